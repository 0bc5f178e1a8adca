/*
 * Checks a source's raw type and style strings against the shared ConstantBusiness codes. Each
 * check is one string comparison through StringUtils2, so callers can branch on album versus
 * single video and on grid versus list episode layout.
 */
package com.meizu.media.video.base.online.data.letv;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.data.ConstantBusiness;

/**
 * Reads the unified codes that ConstantBusiness maps every source's values into.
 */
public class LSUtil {

    /** True when the media type is an album (MediaTypeContant.sAlbum). */
    public static boolean ifAlbum(String mediaType) {
        return StringUtils2.contentEquals(mediaType, ConstantBusiness.MediaTypeContant.sAlbum);
    }

    /** True when episodes show as a numbered grid (VideoStyleContant.sDrama) rather than a list. */
    public static boolean ifDramaStyle(String style) {
        return StringUtils2.contentEquals(style, ConstantBusiness.VideoStyleContant.sDrama);
    }
}
