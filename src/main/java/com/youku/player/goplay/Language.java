/*
 * VideoUrlInfo matches these entries by vid and by langCode.
 */
package com.youku.player.goplay;

/**
 * An audio language of the video: its name, code and the vid that plays it.
 */
public class Language {
    public String lang;
    public String langCode;
    public String vid;
}
