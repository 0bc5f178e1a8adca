/*
 * Hosts a ShareViewGroup built in code and configured from the launch extras. It passes a copy of
 * the launch intent, without its component, to the view as the share target. The activity acts as
 * the view's resolve filter and, when CUSTOM_SHARE_CLICK is set, as its click listener. Both
 * default implementations do nothing special, so subclasses override accept and onShare. The view
 * is released in onDestroy.
 */
package com.meizu.sharewidget.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import com.meizu.sharewidget.ResolveFilter;
import com.meizu.sharewidget.widget.ShareViewGroup;

/**
 * Screen of the share panel for the intent it was started with (action and type). Extras:
 * IS_FORCE_KEEP keeps the screen after a target starts, IS_HIDE_SUMMARY hides the title and
 * summary row, CUSTOM_SHARE_CLICK hands each tap to onShare instead of starting the target.
 * Subclasses can leave targets out through accept.
 */
public class ShareViewGroupActivity extends Activity
        implements ShareViewGroup.OnShareClickListener, ResolveFilter {
    protected ShareViewGroup shareViewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent target = new Intent(intent);
        // The launch intent names this activity; clearing the component leaves action, type and
        // extras for the panel to resolve.
        target.setComponent(null);
        shareViewGroup = new ShareViewGroup(this, null);
        shareViewGroup.setResolveFilter(this);
        shareViewGroup.setShareActivityNotFinish(intent.getBooleanExtra("IS_FORCE_KEEP", false));
        if (intent.getBooleanExtra("CUSTOM_SHARE_CLICK", false)) {
            shareViewGroup.setOnShareClickListener(this);
        }
        setContentView(shareViewGroup);
        // The summary row is shown unless IS_HIDE_SUMMARY is true.
        shareViewGroup.setTargetIntent(target, !intent.getBooleanExtra("IS_HIDE_SUMMARY", false));
    }

    /**
     * A tapped target, with the intent prepared for it.
     */
    @Override
    public void onShare(Intent shareIntent, ResolveInfo resolveInfo, View view, int position, long id) {
    }

    @Override
    public boolean accept(ResolveInfo resolveInfo) {
        // By default every target is kept.
        return true;
    }

    @Override
    protected void onDestroy() {
        shareViewGroup.release();
        super.onDestroy();
    }
}
