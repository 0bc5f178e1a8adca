// Stand-in for the outside Weibo SDK com.sina.weibo.sdk (not served; another app): a text to share.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
