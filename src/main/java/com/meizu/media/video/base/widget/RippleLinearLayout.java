/*
 * While attached to a window, this layout watches its own layout changes and does two things each
 * time. When it is narrower than 56 dp, it installs a TouchDelegate on its parent that widens its
 * touchable area to 56 dp. When its left and right or top and bottom padding differ, it recenters
 * its background's hotspot bounds on the content area.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;

public class RippleLinearLayout extends LinearLayout {

    public RippleLinearLayout(Context context) {
        super(context);
    }

    public RippleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added here and removed on detach, so it only runs while the view is in a
        // window.
        this.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.removeOnLayoutChangeListener(layoutChangeListener);
    }

    OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                int oldTop, int oldRight, int oldBottom) {

            // TouchDelegate: 当View的touch区域变化时，去解决点不中的问题
            View parent = (View) v.getParent();
            int touchSize = (int) (getResources().getDisplayMetrics().density * 56);
            if (right - left < touchSize) {
                // With density 3, touchSize is 168 px. A 100 px wide view gets diffX 34, so the
                // touch bounds extend 34 px on each side to 168 px in total, in parent
                // coordinates.
                int diffX = (touchSize - (right - left)) / 2;
                Rect bounds = new Rect(left - diffX, top, right + diffX, bottom);
                TouchDelegate delegate = new TouchDelegate(bounds, v);
                // A parent holds one TouchDelegate, so this replaces any delegate already set on
                // it.
                parent.setTouchDelegate(delegate);
            }

            // setHotspot区域，当touch区域变化时，去解决点击效果范围问题
            Drawable d = v.getBackground();
            int hotWidth = right - left;
            int hotHeight = bottom - top;
            int paddingHorizontal = v.getPaddingLeft() - v.getPaddingRight();
            int paddingVertical = v.getPaddingTop() - v.getPaddingBottom();

            if (d != null) {
                if (paddingHorizontal != 0 || paddingVertical != 0) {
                    // Adding the padding difference moves the center onto the content area. Width
                    // 100 with left padding 20 and right padding 0 gives centerX 60 and horizontal
                    // hotspot bounds from 10 to 110.
                    int centerX = (hotWidth + paddingHorizontal) / 2;
                    int centerY = (hotHeight + paddingVertical) / 2;
                    int halfWidth = hotWidth / 2;
                    int halfHeight = hotHeight / 2;
                    DrawableCompat.setHotspotBounds(d, centerX - halfWidth, centerY - halfHeight,
                            centerX + halfWidth, centerY + halfHeight);
                }
            }
        }
    };
}
