/*
 * Stores byte arrays as files in a directory under the app's cache directory, one file per key,
 * each named by the MD5 hex of the key's bytes. getBytes, put and removeCacheByKey all map the key
 * through fileOf, so a key always reaches the same file. The directory is created only when put
 * first needs it.
 */
package com.meizu.creator.commons.utils.cache;

import android.content.Context;

import com.meizu.creator.commons.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Byte entries kept as files under cache/<dir>/, one per key (named by the key's MD5).
 */
public class DiskCacheManager {
    /**
     * The directory is not created here; put makes it on demand.
     */
    private final File dir;

    public DiskCacheManager(Context context, String dirName) {
        dir = new File(context.getCacheDir(), dirName);
    }

    private File fileOf(String key) {
        // String.valueOf turns a null key into "null", so null and "null" share one file. The key
        // is encoded with the platform default charset. Example: key "a" maps to file
        // 0cc175b9c0f1b6a831c399e269772661.
        return new File(dir, Utils.getFileMD5(new ByteArrayInputStream(String.valueOf(key).getBytes())));
    }

    public byte[] getBytes(String key) {
        File file = fileOf(key);
        // A key that was never stored, or was removed, gives null.
        if (!file.isFile()) return null;
        // The buffer is sized to the file's length when it is opened.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int off = 0;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public boolean put(String key, byte[] data) {
        // An existing directory is reused; if it cannot be created, put returns false without
        // writing.
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        FileOutputStream out = null;
        try {
            // FileOutputStream replaces any existing file, so a second put with the same key
            // overwrites the first value.
            out = new FileOutputStream(fileOf(key));
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void removeCacheByKey(String key) {
        // The result of delete is ignored; removing an absent key does nothing.
        fileOf(key).delete();
    }
}
