// Stand-in for com.meizu.storage's FileStorage (outside code, not served): one file per entry in a
// folder, named after the key.
package com.meizu.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FileStorage extends KeyValueStorage {

    private final File dir;

    public FileStorage(File dir) {
        this.dir = dir;
    }

    @Override
    public void init() {
        dir.mkdirs();
    }

    private File fileOf(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized Entry get(String key) {
        File f = fileOf(key);
        if (!f.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] raw = new byte[(int) f.length()];
            int off = 0;
            while (off < raw.length) {
                int n = in.read(raw, off, raw.length - off);
                if (n < 0) break;
                off += n;
            }
            return Entry.fromBytes(raw);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(entry.toBytes());
        } catch (IOException e) {
            fileOf(key).delete();
        }
    }

    @Override
    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    @Override
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
