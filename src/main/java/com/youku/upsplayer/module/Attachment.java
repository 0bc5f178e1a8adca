/*
 * Elements of Dvd.attachment, each filled from the answer's JSON by field name.
 */
package com.youku.upsplayer.module;

/**
 * An attached file (such as a subtitle) in one language.
 */
public class Attachment {
    public String type;
    public String lang;
    public String url;
}
