/*
 * Elements of Dvd.audiolang, filled from the JSON by matching field names.
 */
package com.youku.upsplayer.module;

/**
 * An audio language offered for the video, with the vid that plays it.
 */
public class AudioLang {
    public String lang;
    public String vid;
    public String langcode;
}
