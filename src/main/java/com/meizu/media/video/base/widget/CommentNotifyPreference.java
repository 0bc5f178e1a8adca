/*
 * Preference row that hosts a CommentPushNotifyView and links the two. When the row view is
 * created, it looks up the switch view and binds this preference to it, so the row's enabled state
 * follows the switch. It then gives the view the source value "3" and applies the stored switch
 * state. setSwitchChecked and setSource do nothing until onCreateView has found the view.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.AppResources;

public class CommentNotifyPreference extends Preference {

    private CommentPushNotifyView pushNotifyView;
    private boolean notifyEnabled = false;

    public CommentNotifyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public CommentNotifyPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View v = super.onCreateView(parent);
        // The row layout must contain a CommentPushNotifyView with this id, or the cast or the
        // bindPreference call below fails.
        pushNotifyView = (CommentPushNotifyView) v.findViewById(AppResources.IdRes2.setting_push_switch);
        pushNotifyView.bindPreference(this);
        this.setSource("3");
        this.setSwitchChecked(notifyEnabled);
        Log.d("CommentNotify", "createView , getNotifyView : " + pushNotifyView.toString());
        return v;
    }

    public void setSwitchChecked(boolean enabled) {
        if (pushNotifyView != null) {
            pushNotifyView.setSwitchState(enabled);
        }
    }

    public void setSource(String source) {
        if (pushNotifyView != null) {
            pushNotifyView.setSource(source);
        }
    }

}
