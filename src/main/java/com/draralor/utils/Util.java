/*
 * Static helpers used across the player: MD5 hex, reading a stream to text, address and file
 * checks, dp-to-pixel scaling and active-network checks. The device helpers read the context
 * stored by Profile.initProfile. When none was set they give neutral answers: density 1 and no
 * network. TIME_STAMP and SECRET are shared mutable statics that other classes set and read.
 */
package com.draralor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The player SDK's small helpers: hashes, streams, network state, the server time offset.
 */
public class Util {
    /** Offset in seconds of the server's clock from this device's; -7 means none is known. */
    public static Long TIME_STAMP = -7L;
    /** The platform secret that signs API requests (ApiServiceParamsInfo sets it). */
    public static String SECRET = "";

    public static boolean isTimeStampValid() {
        // TIME_STAMP is a boxed Long, but comparing it with the long -7L unboxes it, so the test
        // is by value. A null also counts as no offset.
        return TIME_STAMP != null && TIME_STAMP != -7L;
    }

    /** Seconds since the epoch, as this device counts them. */
    public static String getTime() {
        // Integer division drops the milliseconds, so any moment within a second gives that same
        // second.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashing the UTF-8 bytes gives the same digest whatever the device's default charset
            // is. A null input or a missing algorithm gives "".
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff makes the byte unsigned, so byte -16 formats as "f0". The sixteen
                // digest bytes give thirty-two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return "";
        }
    }

    /** Reads the stream to its end as UTF-8 text and closes it; lines are joined with '\n'. */
    public static String convertStreamToString(InputStream is) {
        if (is == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // try-with-resources closes the reader, and with it the wrapped stream, even when reading
        // fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A newline follows every line, the last one too, so "a\nb" comes back as "a\nb\n"
                // and "\r\n" endings become "\n".
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // On a read error, the text read so far is returned.
            SDKLogger.e(LOG_MODULE.NETWORK, e);
        }
        return sb.toString();
    }

    /** Whether the text is a network address to play as it is (not a local file to open). */
    public static boolean isFinalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://")
                || lower.startsWith("rtmp://") || lower.startsWith("rtsp://");
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are removed first because a directory must be empty before it can
                    // be deleted. Their results are ignored, so the return value reflects only the
                    // top-level delete.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static int dip2px(float dp) {
        Context context = Profile.getContext();
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5, which is 5 px.
        return (int) (dp * density + 0.5f);
    }

    private static NetworkInfo activeNetwork() {
        Context context = Profile.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives null when there is no context or no service, and the callers below read that as no
        // network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean hasInternet() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 when there is none. */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
