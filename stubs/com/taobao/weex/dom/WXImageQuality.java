// Stand-in for the outside mini-app engine com.taobao.weex (not served; the engine is not rebuilt):
// the quality an image is loaded at.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
