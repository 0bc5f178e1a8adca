// Stand-in for the outside key-value store library com.meizu.storage (not served): a store of byte
// entries with load and expiry times, under string keys.
package com.meizu.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class KeyValueStorage {

    public static class Entry {
        public byte[] data;
        public long loadTime;
        public long timestamp;
        /** Absolute expiry in ms; 0 never expires. */
        public long expireTime;

        public boolean isExpired() {
            return expireTime > 0 && System.currentTimeMillis() > expireTime;
        }

        byte[] toBytes() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeLong(loadTime);
                out.writeLong(timestamp);
                out.writeLong(expireTime);
                out.writeInt(data == null ? -1 : data.length);
                if (data != null) {
                    out.write(data);
                }
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        static Entry fromBytes(byte[] raw) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
            Entry e = new Entry();
            e.loadTime = in.readLong();
            e.timestamp = in.readLong();
            e.expireTime = in.readLong();
            int len = in.readInt();
            if (len >= 0) {
                e.data = new byte[len];
                in.readFully(e.data);
            }
            return e;
        }

        @Override
        public String toString() {
            return "Entry{loadTime=" + loadTime + ", expireTime=" + expireTime
                    + ", size=" + (data == null ? 0 : data.length) + "}";
        }
    }

    /** Prepares the store; called once before use. */
    public abstract void init();

    /** The entry under key, or null. */
    public abstract Entry get(String key);

    public abstract void put(String key, Entry entry);

    public abstract void remove(String key);

    public abstract void clear();
}
