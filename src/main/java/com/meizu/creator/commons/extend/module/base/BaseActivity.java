/*
 * A template for the SDK's screens: onCreate fixes the order, and subclasses fill in the three
 * hooks.
 */
package com.meizu.creator.commons.extend.module.base;

import android.content.Context;
import android.os.Bundle;

import flyme.support.v7.app.AppCompatActivity;

/**
 * Frame of the SDK's screens: requestFeature (theme and window, before the content exists), the
 * layout of getContentViewLayoutID, then initViewsAndEvents.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first so the hooks can already use it.
        mContext = this;
        // Runs before super.onCreate and setContentView, so a theme or window feature chosen here
        // takes effect on the window being built.
        requestFeature();
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutID());
        initViewsAndEvents();
    }

    protected abstract void requestFeature();

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();
}
