// Stand-in for the outside mini-app engine com.taobao.weex (not served; the engine is not rebuilt):
// hands a result back to the script.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
