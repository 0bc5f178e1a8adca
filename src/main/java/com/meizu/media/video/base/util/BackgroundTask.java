/*
 * Runs doWork in the background, then onWorkFinished on the main thread; start uses the serial
 * executor, so started tasks run one at a time.
 */
package com.meizu.media.video.base.util;

import android.os.AsyncTask;

public abstract class BackgroundTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        doWork();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onWorkFinished();
    }

    protected abstract void doWork();


    protected void onWorkFinished(){

    }

    public void start(){
        executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }




}
