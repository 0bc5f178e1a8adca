/*
 * Works as a no-UI entry point: onCreate reads the caller's extras, may clear the shared
 * removed-ad store, reports a startup statistic, starts the video service connection on a
 * background task and finishes at once, logging how long onCreate took.
 */
package com.youku.phone.player.meizu.entry;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.util.SimpleAsyncTask;
import com.meizu.media.video.youku.statistics.YoukuStatistics;

public class EntryServiceActivity extends Activity {
    private String preFromPage = null;
    private boolean isRemovedAdCleared = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long startTime = System.currentTimeMillis();
        if (getIntent() != null) {
            preFromPage = getIntent().getStringExtra("preFromPage");
            // A missing extra counts as true, so the clear below runs only when a caller
            // explicitly passes false.
            isRemovedAdCleared = getIntent().getBooleanExtra("isRemovedAdCleared", true);
        }

        if (ConstansBean.sRemovedAd != null && !isRemovedAdCleared) {
            ConstansBean.sRemovedAd.clear();
        }

        reportStartupFlag(preFromPage);

        new SimpleAsyncTask() {

            @Override
            protected void doWork() {
                // connect runs off the main thread, and finish below does not wait for it.
                VideoServiceImplHelper.getInstance().connect();
            }

        }.start();
        finish();
        long endTime = System.currentTimeMillis();
        Log.d("EntryServiceActivity", "onCreate time=" + (endTime-startTime));
    }

    private void reportStartupFlag(String preFromPage) {
        YoukuStatistics.getInstance().reportStartupFlag(this, preFromPage);
    }

}
