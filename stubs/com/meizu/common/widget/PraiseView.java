// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): the "like" icon,
// praised or not.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PraiseView extends TwoStateImageView {

    public enum Stage { PRAISED, CANCEL }

    /** Told when the view turns praised or cancelled. */
    public interface PraiseCallBack {
        void onStateChanged(PraiseView view, Stage stage);
    }

    private PraiseCallBack callBack;

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, android.R.drawable.btn_star_big_on, android.R.drawable.btn_star_big_off);
    }

    public void setPraiseCallBack(PraiseCallBack callBack) {
        this.callBack = callBack;
    }

    /** Animated unless setAnimationPerform turned the bounce off. */
    public void setState(Stage stage) {
        change(stage, true);
    }

    public void setState(Stage stage, boolean animate) {
        change(stage, animate);
    }

    private void change(Stage stage, boolean animate) {
        boolean praised = stage == Stage.PRAISED;
        boolean changed = praised != isOn();
        turn(praised, animate);
        if (changed && callBack != null) {
            callBack.onStateChanged(this, stage);
        }
    }
}
