/*
 * Downloads one URL into a named file with a blocking HTTP request, so callers on Android must run
 * it off the main thread. The status is checked before the file is opened, and any exception
 * removes the partial file.
 */
package com.youku.fileutil;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one subtitle file into the download's folder.
 */
public class SubtitleDownloader {
    private static final int TIMEOUT_MS = 15000;

    public SubtitleDownloader(Context context) {
    }

    /** Saves the URL's body as dir/name; 0 on success, -1 on any failure (nothing is kept). */
    public int download(String url, String dir, String name) {
        File target = new File(dir, name);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200, such as 206, returns here before the target is created,
            // so no empty file is left behind.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            // Both streams close before 0 is returned. A write error lands in the catch, which
            // deletes the half-written file.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return 0;
        } catch (Exception e) {
            target.delete();
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
