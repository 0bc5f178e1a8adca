/*
 * Adds the WebViewFragment only on first creation, and offers the back key to the fragment before
 * the activity handles it.
 */
package com.meizu.media.video.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meizu.media.video.base.online.ui.module.WebViewFragment;
import com.meizu.media.video.base.widget.GridDividerDecoration;

/**
 * Shows a web page in the app: the launch extras (url, allLoad, needActionBar, ...) become the
 * arguments of a WebViewFragment that fills the screen.
 */
public class BaseContainerActivity extends VideoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the earlier fragment with its arguments,
        // so adding another would stack a second page.
        if (savedInstanceState == null) {
            Fragment fragment = new WebViewFragment();
            // Passing an empty Bundle means the fragment's arguments are never null.
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A fragment of that type that returns true from handleBackPressed consumes the key;
        // otherwise the default behaviour finishes the activity.
        if (fragment instanceof GridDividerDecoration && ((GridDividerDecoration) fragment).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
