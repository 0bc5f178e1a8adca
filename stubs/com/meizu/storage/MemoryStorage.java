// Stand-in for com.meizu.storage's MemoryStorage (outside code, not served): entries in memory.
package com.meizu.storage;

import java.util.HashMap;
import java.util.Map;

public class MemoryStorage extends KeyValueStorage {

    private final Map<String, Entry> entries = new HashMap<String, Entry>();

    @Override
    public void init() {
    }

    @Override
    public synchronized Entry get(String key) {
        return entries.get(key);
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        entries.put(key, entry);
    }

    @Override
    public synchronized void remove(String key) {
        entries.remove(key);
    }

    @Override
    public synchronized void clear() {
        entries.clear();
    }
}
