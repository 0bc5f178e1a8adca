/*
 * Holds a process-wide registry of named ArtifactFetchers together with the application context.
 * init stores the application context once and loads the thread fetcher by reflection under the
 * name DBTHREAD. getArtifact then finds a fetcher by name and returns whatever that fetcher
 * produces. getArtifact throws until init has run, and an unknown name gives null.
 */
package com.torrilin.base;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Dragonball {
    private static final Map<String, ArtifactFetcher> fetchers = new HashMap<String, ArtifactFetcher>();
    private static boolean strictMode = false;
    public static Context context = null;

    public static boolean isStrictMode() {
        return strictMode;
    }

    public static synchronized void register(String name, ArtifactFetcher fetcher) {
        // A null fetcher is ignored, and a repeated name replaces the earlier fetcher.
        if (fetcher != null) {
            fetchers.put(name, fetcher);
        }
    }

    public static synchronized Object getArtifact(String fetcher) {
        if (context == null) {
            throw new RuntimeException("please call Dragonball init method first");
        }
        ArtifactFetcher f = fetchers.get(fetcher);
        if (f == null) {
            return null;
        }
        return f.getArtifact();
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new NullPointerException("use null to init Dragonball");
        }
        if (Dragonball.context == null) {
            // The context is set before the fetcher loads, so if loading throws, later init calls
            // skip loading entirely.
            Dragonball.context = context.getApplicationContext();
            // 初始化线程模块
            loadFetcher("DBTHREAD", "com.torrilin.thread.DBThreadFetcher");
        }
    }

    private static void loadFetcher(String name, String clazz) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(clazz)) {
            return;
        }
        try {
            Class<?> fetcherClass = Class.forName(clazz);
            // The class needs a no-argument constructor, and any failure is rethrown as an
            // unchecked exception.
            ArtifactFetcher fetcher = (ArtifactFetcher) fetcherClass.newInstance();
            fetcher.init(context);
            register(name, fetcher);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
