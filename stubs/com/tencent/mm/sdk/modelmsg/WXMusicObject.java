// Stand-in for the outside WeChat SDK com.tencent.mm.sdk (not served; another app): a piece of
// music to share.
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
}
