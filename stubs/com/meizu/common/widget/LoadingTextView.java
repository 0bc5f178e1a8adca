// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): a text followed by
// three dots that light up in turn while it is animating.
package com.meizu.common.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LoadingTextView extends TextView {

    private static final long STEP_MS = 400;
    private CharSequence loadText = "";
    private int dotColor;
    private int step;
    private boolean animating;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step = (step + 1) % 4;
            render();
            if (animating) {
                postDelayed(this, STEP_MS);
            }
        }
    };

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        dotColor = getCurrentTextColor();
        startAnim();
    }

    public void setLoadText(String text) {
        loadText = text == null ? "" : text;
        render();
    }

    public void setLoadingTextColor(int color) {
        setTextColor(color);
    }

    public void setDotColor(int color) {
        dotColor = color;
        render();
    }

    public void startAnim() {
        if (!animating) {
            animating = true;
            postDelayed(tick, STEP_MS);
        }
    }

    public void stopAnimator() {
        animating = false;
        removeCallbacks(tick);
        step = 0;
        render();
    }

    private void render() {
        SpannableStringBuilder s = new SpannableStringBuilder(loadText);
        if (animating) {
            int start = s.length();
            s.append("...");
            s.setSpan(new ForegroundColorSpan(dotColor), start, start + step, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(0), start + step, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(s);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating) {
            removeCallbacks(tick);
            postDelayed(tick, STEP_MS);
        }
    }
}
