/*
 * Lists the storage volumes for downloads: the primary shared storage when it is mounted, then the
 * roots of the further app folders from Context.getExternalFilesDirs. Each volume is a
 * StorageStats that reports its free space. getStoragePaths appends DownloadPaths.downloadDirPath
 * to each root, and getStoragePath maps a file path back to its volume by prefix.
 */
package com.youku.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.youku.service.download.DownloadPaths;

import java.io.File;
import java.util.ArrayList;

/**
 * The storage volumes that downloads can go to, their download folders and free space.
 */
public class StorageUtils {

    /** A storage volume (or folder on one) and its space. */
    public static class StorageStats {
        public final String path;

        public StorageStats(String path) {
            this.path = path;
        }

        /** Whether the path is an existing folder whose space can be read. */
        public boolean isValid() {
            // Checks only that the folder exists; getAvailableBytes can still return 0.
            return path != null && new File(path).isDirectory();
        }

        public long getAvailableBytes() {
            try {
                // StatFs throws IllegalArgumentException for a path it cannot read, and the catch
                // reports that as 0 free bytes.
                return new StatFs(path).getAvailableBytes();
            } catch (RuntimeException e) {
                return 0;
            }
        }

        public long getFreeSize() {
            return getAvailableBytes();
        }
    }

    /** The primary shared storage's root, or null when it is not mounted. */
    public static String getSdcardPath() {
        // Any state other than mounted, including read-only, counts as absent.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The root of the primary storage, ending with '/'. */
    public static String getDefaultDownloadPath() {
        String root = getSdcardPath();
        return root == null ? null : root + "/";
    }

    /** The mounted volumes: the primary one, then each removable one the app can reach. */
    public static ArrayList<StorageStats> getStorageVolumes() {
        ArrayList<StorageStats> volumes = new ArrayList<StorageStats>();
        String primary = getSdcardPath();
        if (primary != null) {
            volumes.add(new StorageStats(primary));
        }
        Context context = ContextUtils.getContext();
        if (context != null) {
            File[] dirs = context.getExternalFilesDirs(null);
            // Starts at 1 because index 0 is the primary storage, which was already added. An
            // entry is null when its volume is unavailable, and volumeRoot returns null for it.
            for (int i = 1; dirs != null && i < dirs.length; i++) {
                String root = volumeRoot(dirs[i]);
                if (root != null) {
                    volumes.add(new StorageStats(root));
                }
            }
        }
        return volumes;
    }

    /** The root above ".../Android/data/<pkg>/files", or null. */
    private static String volumeRoot(File filesDir) {
        if (filesDir == null) {
            return null;
        }
        String p = filesDir.getAbsolutePath();
        int i = p.indexOf("/Android/data/");
        // i > 0 rejects a path that begins with the marker. For example,
        // "/storage/ABCD-1234/Android/data/pkg/files" gives "/storage/ABCD-1234".
        return i > 0 ? p.substring(0, i) : null;
    }

    /** The download folder on each volume, each ending with '/'. */
    public static ArrayList<String> getStoragePaths() {
        ArrayList<String> paths = new ArrayList<String>();
        for (StorageStats v : getStorageVolumes()) {
            // Adds a trailing '/' only when downloadDirPath lacks one. For example, root
            // "/storage/emulated/0" with "/dl" gives "/storage/emulated/0/dl/".
            paths.add(v.path + DownloadPaths.downloadDirPath + (DownloadPaths.downloadDirPath.endsWith("/") ? "" : "/"));
        }
        return paths;
    }

    public static ArrayList<String> getDownloadRootPaths() {
        return getStoragePaths();
    }

    /** The volume that holds the path, or the path itself when it is on none of them. */
    public static String getStoragePath(String path) {
        if (path == null) {
            return null;
        }
        for (StorageStats v : getStorageVolumes()) {
            // Plain prefix test in volume order, so the primary root is tried first.
            if (path.startsWith(v.path)) {
                return v.path;
            }
        }
        // Falls back to the path itself, so a non-null path never maps to null.
        return path;
    }

    public static String getStatsPath(String path) {
        return getStoragePath(path);
    }
}
