/*
 * Reads entries of a zip stream by name, either one entry as text or several in a single pass with
 * a callback per key. Names on both sides are compared after dropping one leading "/" or "./", so
 * "/app.json", "./app.json" and "app.json" all match. The stream is read forward once and closed
 * in every case, so the caller's InputStream cannot be reused afterwards.
 */
package com.meizu.creator.commons.utils;

import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads files out of a mini app package (an mpk, a zip): texts as UTF-8 strings, .png/.jpg/.webp
 * as Bitmaps.
 */
public class FileUtil {
    private FileUtil() {
    }

    /**
     * Receives the requested key as given, not the stripped name. The result is a String for text,
     * a Bitmap for an image, or null.
     */
    public interface onParseZipCallBack {
        void onResult(String key, Object result);
    }

    /**
     * The named entry as text, or null when the package lacks it.
     */
    public static String parseZIP(InputStream in, String name) {
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            // The first matching entry returns; later entries, even with the same name, are never
            // read.
            while ((entry = zip.getNextEntry()) != null) {
                if (stripSlash(entry.getName()).equals(stripSlash(name))) {
                    // A ZipInputStream reports end of stream at the end of the current entry, so
                    // readAll returns just this entry's bytes.
                    return new String(readAll(zip), "UTF-8");
                }
            }
        } catch (IOException e) {
            // an unreadable package has no entries
        } finally {
            close(zip);
        }
        return null;
    }

    /**
     * Calls back once for each key, in the package's order, then once with null for each key it
     * lacks.
     */
    public static void parseZIP(InputStream in, List<String> keys, onParseZipCallBack callBack) {
        // Working copy of the keys; each key leaves it once answered, so the caller's list is
        // never modified.
        java.util.List<String> left = new java.util.ArrayList<String>(keys);
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            // The loop stops as soon as every key has been answered, so the rest of the package is
            // never decompressed.
            while ((entry = zip.getNextEntry()) != null && !left.isEmpty()) {
                String name = stripSlash(entry.getName());
                // Iterates over a copy because left.remove inside the loop would otherwise break
                // the iteration.
                for (String key : new java.util.ArrayList<String>(left)) {
                    // Null keys never match; they stay in left and are answered with null at the
                    // end.
                    if (key != null && stripSlash(key).equals(name)) {
                        byte[] data = readAll(zip);
                        left.remove(key);
                        // The type is chosen from the entry name's extension (.png, .jpg, .jpeg,
                        // .webp, any case). BitmapFactory returns null for data it cannot decode,
                        // so a broken image reaches the callback as null, the same as a missing
                        // one.
                        callBack.onResult(key, isImage(name)
                                ? BitmapFactory.decodeByteArray(data, 0, data.length) : new String(data, "UTF-8"));
                    }
                }
            }
        } catch (IOException e) {
            // the keys not read yet are answered with null below
        } finally {
            close(zip);
        }
        // This runs after the stream is closed. It also covers keys left unread because an
        // IOException stopped the scan partway.
        for (String key : left) {
            callBack.onResult(key, null);
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp");
    }

    private static String stripSlash(String name) {
        // Only one prefix is removed. Example: "/./a" becomes "./a", which matches neither "a" nor
        // "/a" stripped to "a".
        return name.startsWith("/") ? name.substring(1) : (name.startsWith("./") ? name.substring(2) : name);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
