// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): a button that
// shows whether a program is subscribed ("selected") and briefly fades when it changes.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SubscribeButton extends Button {

    private boolean animating = true;

    public SubscribeButton(Context context) {
        super(context);
    }

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the next change of the subscribed state is animated. */
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /** Marks the button subscribed (selected) or not. */
    public void setSelectedable(boolean subscribed) {
        if (subscribed != isSelected() && animating && isShown()) {
            setAlpha(0.3f);
            animate().alpha(1f).setDuration(200).start();
        }
        setSelected(subscribed);
    }
}
