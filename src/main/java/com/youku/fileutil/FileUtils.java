/*
 * Checks and removes paths on disk. Both delete entry points share one recursive helper, and a
 * null path returns false without touching the disk.
 */
package com.youku.fileutil;

import java.io.File;

/**
 * File helpers of the download engine.
 */
public class FileUtils {
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the folder and everything in it; a plain file is deleted too. */
    public static boolean deleteDirectory(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return deleteDirectory(path);
    }

    /**
     * Empties a folder depth first and ignores each child's result, so only the last delete
     * decides the return value. It is false when a leftover child kept the folder non-empty.
     */
    private static boolean delete(File f) {
        File[] children = f.isDirectory() ? f.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return f.delete();
    }
}
