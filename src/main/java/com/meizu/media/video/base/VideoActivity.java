/*
 * Each player activity first runs the platform's onCreate, then hands itself to the DimenHelper
 * singleton's init before subclass code continues.
 */
package com.meizu.media.video.base;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.media.video.base.util.DimenHelper;

/**
 * Base of the full-screen player screen: a plain activity whose resources DimenHelper reads.
 */
public abstract class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DimenHelper.getInstance().init(this);
    }
}
