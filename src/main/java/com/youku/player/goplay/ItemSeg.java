/*
 * An immutable value: the constructor fixes all four strings, and they are only read afterwards.
 */
package com.youku.player.goplay;

/**
 * One segment of a stream as the player lists it: file id, length in milliseconds, size in bytes
 * and address, all as the answer gives them.
 */
public class ItemSeg {
    private final String fileId;
    private final String milliseconds;
    private final String size;
    private final String url;

    /**
     * Nothing is parsed or checked here. Length and size stay text, so a malformed value surfaces
     * only where a caller converts it.
     */
    public ItemSeg(String fileId, String milliseconds, String size, String url) {
        this.fileId = fileId;
        this.milliseconds = milliseconds;
        this.size = size;
        this.url = url;
    }

    public String getFileId() {
        return fileId;
    }

    public String getMilliseconds() {
        return milliseconds;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
