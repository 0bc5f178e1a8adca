package com.draralor.network;

import android.os.AsyncTask;

/**
 * The SDK's background task: work in doInBackground on a pool thread, result on the main thread.
 */
public abstract class YoukuAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
