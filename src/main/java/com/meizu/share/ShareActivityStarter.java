/*
 * Starts the share chooser with a copy of the caller's chooser intent. Optional settings collected
 * by the Builder (an IntentSender and components to leave out) are added as extras that
 * ChooserActivity reads back in onCreate. Build once, then call start with any Context. The
 * Builder's values are copied at build time, so later setter calls on the Builder do not change a
 * starter already built.
 */
package com.meizu.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.meizu.share.activity.ChooserActivity;

/**
 * Opens the share chooser for a chooser intent, with the settings made by its Builder: the
 * IntentSender that is told the chosen target (instead of the chooser starting it) and the
 * components to leave out.
 */
public class ShareActivityStarter {
    private final IntentSender intentSender;
    private final ComponentName[] filteredComponents;

    private ShareActivityStarter(Builder builder) {
        this.intentSender = builder.intentSender;
        this.filteredComponents = builder.filteredComponents;
    }

    public void start(Context context, Intent chooserIntent) {
        // Works on a copy, so the caller's intent keeps its own component and extras.
        Intent intent = new Intent(chooserIntent);
        // A component the caller already set is kept; only an intent without one is routed to
        // ChooserActivity.
        if (intent.getComponent() == null) {
            intent.setClass(context, ChooserActivity.class);
        }
        if (intentSender != null) {
            intent.putExtra(ChooserActivity.EXTRA_INTENT_SENDER, intentSender);
        }
        if (filteredComponents != null) {
            intent.putExtra(ChooserActivity.EXTRA_FILTERED_COMPONENTS, filteredComponents);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class Builder {
        private IntentSender intentSender;
        private ComponentName[] filteredComponents;

        public Builder setIntentSender(IntentSender intentSender) {
            this.intentSender = intentSender;
            return this;
        }

        public Builder setFilteredComponents(ComponentName[] filteredComponents) {
            this.filteredComponents = filteredComponents;
            return this;
        }

        public ShareActivityStarter build() {
            return new ShareActivityStarter(this);
        }
    }
}
