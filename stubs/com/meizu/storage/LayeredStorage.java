// Stand-in for com.meizu.storage's LayeredStorage (outside code, not served): stores in front of
// each other, the first (fastest) first. A read found in a later layer is copied to the earlier.
package com.meizu.storage;

public class LayeredStorage extends KeyValueStorage {

    private final KeyValueStorage[] layers;

    public LayeredStorage(KeyValueStorage... layers) {
        this.layers = layers;
    }

    @Override
    public void init() {
        for (KeyValueStorage s : layers) {
            s.init();
        }
    }

    @Override
    public Entry get(String key) {
        for (int i = 0; i < layers.length; i++) {
            Entry e = layers[i].get(key);
            if (e != null) {
                for (int j = 0; j < i; j++) {
                    layers[j].put(key, e);
                }
                return e;
            }
        }
        return null;
    }

    @Override
    public void put(String key, Entry entry) {
        for (KeyValueStorage s : layers) {
            s.put(key, entry);
        }
    }

    @Override
    public void remove(String key) {
        for (KeyValueStorage s : layers) {
            s.remove(key);
        }
    }

    @Override
    public void clear() {
        for (KeyValueStorage s : layers) {
            s.clear();
        }
    }
}
