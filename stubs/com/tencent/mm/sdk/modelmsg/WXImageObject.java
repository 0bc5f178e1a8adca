// Stand-in for the outside WeChat SDK com.tencent.mm.sdk (not served; another app): an image to
// share.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
