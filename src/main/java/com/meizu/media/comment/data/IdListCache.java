/*
 * Keeps one mutable list of ids for the most recently requested business key, handed out by a
 * lazily created singleton.
 */
package com.meizu.media.comment.data;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class IdListCache {
    private SparseArray<List<Long>> cache;

    private static class IdCacheHolder {
        static IdListCache INSTANCE = new IdListCache();
    }

    public static IdListCache getInstance() {
        return IdCacheHolder.INSTANCE;
    }

    private IdListCache() {
        cache = new SparseArray<>();
    }

    public List<Long> getCachedIds(int businessType, int businessSubType, String businessId) {
        int key = buildKey(businessType, businessSubType, businessId);
        List<Long> result = cache.get(key);
        if (result == null) {
            result = new ArrayList<>();
        }
        // Clearing before the put leaves only this key cached: asking for A, then B, then A again
        // returns a new empty list for A. The stored list itself is returned, so a caller's
        // additions persist while its key stays current.
        cache.clear();
        cache.put(key, result);
        return result;
    }

    private int buildKey(int businessType, int businessSubType, String businessId) {
        // The key is the hash of text such as "abc-1-2" for businessId abc, type 1 and subtype 2;
        // a null businessId becomes "null".
        return (businessId + "-" + businessType + "-" + businessSubType).hashCode();
    }

}
