/*
 * Supplies DBThread objects to Dragonball: every request returns a new, unstarted DBThreadImpl,
 * and init needs nothing from the context.
 */
package com.torrilin.thread;

import android.content.Context;

import com.torrilin.base.ArtifactFetcher;
import com.torrilin.thread.impl.DBThreadImpl;

public class DBThreadFetcher implements ArtifactFetcher {

    @Override
    public void init(Context context) {

    }

    @Override
    public Object getArtifact() {
        return new DBThreadImpl();
    }
}
