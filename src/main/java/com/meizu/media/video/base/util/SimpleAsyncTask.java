/*
 * Runs a subclass's doWork on a background thread, then onFinished on the main thread.
 */
package com.meizu.media.video.base.util;

import android.os.AsyncTask;

public abstract class SimpleAsyncTask extends AsyncTask<Void, Void, Void>{

    @Override
    protected Void doInBackground(Void... params) {
        doWork();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onFinished();
    }

    protected void onFinished() {

    }

    protected abstract void doWork();

    /**
     * With the serial executor, started tasks run one at a time.
     */
    public void start(){
        executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }
}
