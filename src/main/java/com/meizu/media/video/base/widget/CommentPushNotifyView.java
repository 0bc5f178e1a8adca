/*
 * Comment notification switch view that copies its switch's enabled state onto a bound Preference,
 * so the settings row is enabled or disabled together with the switch.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.meizu.media.comment.view.CommentNotifyView;

public class CommentPushNotifyView extends CommentNotifyView {

    private Preference preference;

    public CommentPushNotifyView(Context context) {
        super(context);
    }

    public CommentPushNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentPushNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindPreference(Preference preference) {
        this.preference = preference;
        // Copies the switch's current state at bind time. Later changes arrive through
        // setSwitchEnable, which forwards them only once a preference is bound.
        this.preference.setEnabled(switchView.isEnabled());
    }

    @Override
    protected void setSwitchEnable(boolean enabled) {
        super.setSwitchEnable(enabled);
        if (preference != null) {
            preference.setEnabled(enabled);
        }
    }
}
