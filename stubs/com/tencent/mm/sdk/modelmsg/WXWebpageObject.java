// Stand-in for the outside WeChat SDK com.tencent.mm.sdk (not served; another app): a web page to
// share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
