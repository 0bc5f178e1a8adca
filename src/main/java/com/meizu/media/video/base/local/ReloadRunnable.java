/*
 * Restarts loader 0 of the fragment, first clearing loadFinished so that onDataLoaded processes
 * the new result; onSDCardStateChanged posts it with a delay.
 */
package com.meizu.media.video.base.local;

class ReloadRunnable implements Runnable {

    private final CacheListFragment fragment;

    ReloadRunnable(CacheListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadFinished = false;
        fragment.getLoaderManager().restartLoader(0, fragment.getLoaderArgs(), fragment);
    }

}
