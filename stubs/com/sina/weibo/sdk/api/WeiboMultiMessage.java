// Stand-in for the outside Weibo SDK com.sina.weibo.sdk (not served; another app): a message of
// text, image and media.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
