// Stand-in for the outside push-channel SDK com.taobao.accs (not served; the service is not
// rebuilt): a client's settings.
package com.taobao.accs;

public class AccsClientConfig {

    String appKey, inappHost, channelHost, authCode, tag;
    int inappPubKey, channelPubKey;
    boolean autoUnit;

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) { config.appKey = appKey; return this; }
        public Builder setInappHost(String host) { config.inappHost = host; return this; }
        public Builder setChannelHost(String host) { config.channelHost = host; return this; }
        public Builder setInappPubKey(int key) { config.inappPubKey = key; return this; }
        public Builder setChannelPubKey(int key) { config.channelPubKey = key; return this; }
        public Builder setAutoCode(String code) { config.authCode = code; return this; }
        public Builder setAutoUnit(boolean autoUnit) { config.autoUnit = autoUnit; return this; }
        public Builder setTag(String tag) { config.tag = tag; return this; }

        public AccsClientConfig build() {
            return config;
        }
    }
}
