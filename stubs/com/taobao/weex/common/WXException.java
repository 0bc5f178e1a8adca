// Stand-in for the outside mini-app engine com.taobao.weex (not served; the engine is not rebuilt):
// a failure of the engine.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
