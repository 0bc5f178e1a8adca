/*
 * Read from the answer's dvd part. head and tail stay text, so callers must parse them as numbers
 * themselves.
 */
package com.youku.upsplayer.module;

/**
 * Head and tail times (milliseconds, as text), the marked points, audio languages and attachments.
 */
public class Dvd {
    public String head;
    public String tail;
    public Point[] point;
    public AudioLang[] audiolang;
    public Attachment[] attachment;
}
