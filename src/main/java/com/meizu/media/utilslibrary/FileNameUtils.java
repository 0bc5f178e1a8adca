/*
 * File and url helpers on java.io.File that report success as a boolean instead of throwing. A
 * null path or url gives null or false without touching the file system.
 */
package com.meizu.media.utilslibrary;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * File name and file system helpers.
 */
public class FileNameUtils {
    private static final String TAG = "FileNameUtils";

    /** The last path segment of the url, without its query, e.g. "a.apk" for "http://h/d/a.apk?x=1". */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    /** Makes the directory and its missing parents; true when it exists afterwards. */
    public static boolean ensureDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates the empty file when it is missing; true when it exists afterwards. */
    public static boolean createNewFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        try {
            // exists is also true for a directory, so a directory at the path returns true as
            // well.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            Log.w(TAG, "createNewFile failed: " + path + " " + e);
            return false;
        }
    }

    /** Deletes the file; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // A file that was never there counts as deleted.
        return !file.exists() || file.delete();
    }

    /** Deletes the directory with everything under it; true when all of it is gone. */
    public static boolean deleteDirectory(File dir) {
        // listFiles gives null when dir is not a directory or cannot be listed; in that case only
        // dir itself is deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                boolean ok = child.isDirectory() ? deleteDirectory(child) : child.delete();
                if (!ok) {
                    // Stops at the first failure, which leaves the remaining children and dir in
                    // place.
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
