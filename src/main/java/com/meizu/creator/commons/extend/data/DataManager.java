/*
 * A process-wide single holder of the open mini app's manifest text.
 */
package com.meizu.creator.commons.extend.data;

/**
 * The manifest (manifest.js) of the mini app that is open, shared by its pages.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();
    private String manifest;

    private DataManager() {
    }

    public static DataManager getInstance() {
        return INSTANCE;
    }

    /**
     * The getter and setter share one lock, so a reader never sees a half-published reference; a
     * new app's manifest replaces the old one.
     */
    public synchronized void setMainiFest(String manifest) {
        this.manifest = manifest;
    }

    public synchronized String getMainiFest() {
        return manifest;
    }
}
