/*
 * Application subclass whose onCreate only runs the framework's default setup.
 */
package com.youku.player;

import android.app.Application;

public class YoukuApplication extends Application {

    private static final String TAG = "YoukuApplication";

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
