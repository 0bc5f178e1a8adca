/*
 * Starts a plugin update check through UpdateChecker, or downloads a plugin on a new thread named
 * plugin-download. The download streams the response into a file named after the version in the
 * plugin's cache folder while computing its MD5. The listener is called on that download thread,
 * so code that touches the UI must switch threads itself. Any failure deletes the partly written
 * file.
 */
package com.meizu.update.component;

import android.content.Context;

import com.meizu.update.check.UpdateChecker;
import com.meizu.update.plugin.PluginCache;
import com.meizu.update.util.Logger2;
import com.meizu.update.util.PluginConfig;
import com.meizu.update.util.PluginUpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Entry of the plugin update component: checks for newer plugins and downloads one. Both run on
 * their own thread and answer through the listener there.
 */
public class PluginUpdater {
    private PluginUpdater() {
    }

    public static void checkPluginUpdate(Context context, PluginCheckListener listener, PluginConfig config) {
        new UpdateChecker(context, listener, config).checkInBackground();
    }

    /**
     * Downloads info's file into the plugin cache; code 0 gives its path. A plugin without an
     * update, a failed download or a file whose MD5 differs from info's digest gives code 1.
     */
    public static void downloadPlugin(final Context context, final PluginUpdateInfo info,
                                      final PluginDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this thread for the whole transfer; on a normal return the listener gets
                // exactly one call.
                File file = download(context, info);
                if (file != null) {
                    listener.onDownloadFinished(0, file.getAbsolutePath());
                } else {
                    listener.onDownloadFinished(1, null);
                }
            }
        }, "plugin-download").start();
    }

    private static File download(Context context, PluginUpdateInfo info) {
        // Only an info marked as an update and carrying a URL is downloaded.
        if (info == null || !info.mExistsUpdate || info.mUpdateUrl == null) {
            return null;
        }
        File dir = PluginCache.getPluginDir(context, info.mPluginName);
        // Creates the folder if it is missing; failing to create it gives null before any
        // connection is made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The same version name maps to the same file, so a repeated download overwrites it.
        File file = new File(dir, info.mVersionName + ".apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.mUpdateUrl).openConnection();
            connection.setConnectTimeout(8000);
            // The read timeout applies to each wait for data, not to the whole transfer, and is
            // longer than the check's 8 seconds.
            connection.setReadTimeout(30000);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getInputStream throws for HTTP error statuses of 400 and above, which lands in the
            // catch below and deletes the file.
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    // The digest is fed the same bytes that are written, so it matches the file
                    // without a second read.
                    md5.update(buffer, 0, n);
                }
            } finally {
                // Both streams are closed before the digest check, and an exception from close
                // also lands in the catch.
                out.close();
                in.close();
            }
            // Only a digest sent by the server is compared, ignoring case, so an upper-case hex
            // digest still matches the lower-case output of toHex.
            if (info.mDigest != null && !info.mDigest.equalsIgnoreCase(toHex(md5.digest()))) {
                Logger2.error("plugin digest mismatch: " + info.mPluginName);
                file.delete();
                return null;
            }
            return file;
        } catch (Exception e) {
            Logger2.error("plugin download failed: " + e);
            // The file may not exist yet if the failure came before FileOutputStream opened it.
            file.delete();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns a signed byte into 0 to 255, so -1 prints as ff; each byte gives two
            // digits, 32 in all for MD5.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
