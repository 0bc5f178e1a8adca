// Stand-in for the outside mini-app engine com.taobao.weex (not served; the engine is not rebuilt):
// the engine's settings.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class InitConfig {

    /**
     * Weex's InitConfig.Builder also takes other adapters, such as HTTP and storage; this stub
     * holds only the image adapter.
     */
    private IWXImgLoaderAdapter imgAdapter;

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
