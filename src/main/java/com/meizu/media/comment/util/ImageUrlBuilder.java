/*
 * Maps an image hash to a relative storage path and to a full download URL. buildImageUrl only
 * prefixes a fixed base to the path that buildImagePath produces.
 */
package com.meizu.media.comment.util;

public class ImageUrlBuilder {
    public static String buildImagePath(String imgMd5, String size) {
        int length = imgMd5.length();
        StringBuilder sb = new StringBuilder(imgMd5);
        // Pads the hash with zeros to at least ten characters and keeps the last ten. For example,
        // abc becomes abc0000000, which yields the directory segments ab, c0, 00, 00 and 00.
        int count = 10 - length;
        for (;count > 0; count--) {
            sb.append("0");
        }
        String newMd5 = sb.substring(sb.length() - 10);

        String path = "";
        for (int i = 0; i < 5; i++) {
            path = PathUtils.resolve(path, newMd5.substring(2 * i, 2 * i + 2));
        }

        // Backslashes in the joined path are turned into slashes so the result reads as a URL
        // path.
        path = StringUtils2.replace(path, "\\", "/");

        // The full, unpadded hash follows the five directory levels, then /size when a size is
        // given.
        StringBuffer url = new StringBuffer("/");
        url.append(path);
        url.append("/");
        url.append(imgMd5);

        if (size != null) {
            url.append("/"+size);
        }
        return url.toString();
    }


    public static String buildImageUrl(String imgMd5, String size) {

        StringBuffer url = new StringBuffer("http://img.cdn.example/img/download/uc");
        url.append(buildImagePath(imgMd5, size));
        return url.toString();
    }
}
