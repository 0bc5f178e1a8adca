/*
 * Contract for a named Dragonball plugin: it is initialized with a context, then asked for
 * objects.
 */
package com.torrilin.base;

import android.content.Context;

public interface ArtifactFetcher {
    public void init(Context context);
    public Object getArtifact();
}
