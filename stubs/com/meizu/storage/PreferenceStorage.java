// Stand-in for com.meizu.storage's PreferenceStorage (outside code, not served): entries in a
// SharedPreferences file, Base64-encoded.
package com.meizu.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;

public class PreferenceStorage extends KeyValueStorage {

    private final Context context;
    private final String name;
    private final int mode;
    private SharedPreferences prefs;

    public PreferenceStorage(Context context, String name, int mode) {
        this.context = context;
        this.name = name;
        this.mode = mode;
    }

    @Override
    public synchronized void init() {
        if (prefs == null) {
            prefs = context.getSharedPreferences(name, mode);
        }
    }

    @Override
    public synchronized Entry get(String key) {
        init();
        String s = prefs.getString(key, null);
        if (s == null) {
            return null;
        }
        try {
            return Entry.fromBytes(Base64.decode(s, Base64.NO_WRAP));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        init();
        prefs.edit().putString(key, Base64.encodeToString(entry.toBytes(), Base64.NO_WRAP)).apply();
    }

    @Override
    public synchronized void remove(String key) {
        init();
        prefs.edit().remove(key).apply();
    }

    @Override
    public synchronized void clear() {
        init();
        prefs.edit().clear().apply();
    }
}
