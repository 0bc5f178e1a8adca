/*
 * Text view that places itself in a RelativeLayout by margins measured from one chosen corner, and
 * can slide along its vertical margin. Callers first store the corner, the size mode and the
 * margin values with the setters. setExtraLayoutParams then writes them to the layout params in
 * one step, while animateMarginTo rewrites the same params on every frame with the vertical margin
 * animated. animatedMargin holds where the last animation finished. setHighlightText separately
 * colors one substring.
 */
package com.meizu.media.video.base.player.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

public class MoveTextview extends AppCompatTextView {
    public MoveTextview(Context context) {
        super(context);
    }

    public MoveTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chooses which horizontal margin (left or right) and which vertical margin (top or bottom)
     * get written. The other two are left untouched.
     */
    public enum Position {
        TOP_RIGHT, BOTTOM_RIGHT, TOP_LEFT, BOTTOM_LEFT
    }

    /**
     * Chooses whether heightValue, widthValue, both or neither replace the size in the layout
     * params.
     */
    public enum Type {
        HEIGHT, WIDTH, BOTH, NONE
    }

    private Position position = Position.TOP_RIGHT;
    private Type type = Type.NONE;
    /**
     * Start value for the next animateMarginTo. It is set to the target when an animation ends and
     * back to 0 by resetAnimatedMargin.
     */
    private int animatedMargin = 0;
    private int leftMargin = 0;
    private int rightMargin = 0;
    private int topMargin = 0;
    private int bottomMargin = 0;
    private int heightValue = 0;
    private int widthValue = 0;


    /**
     * @param position 以哪里为基准(右上，左上，左下，右下)
     */
    public void setPosition(Position position){
        this.position = position;
    }

    public void setType(Type type){
        this.type = type;
    }

    public void setMarginValue(int leftMargin,int rightMargin,int topMargin,int bottomMargin){
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    public void setHWidthValue(int heightValue,int widthValue){
        this.heightValue = heightValue;
        this.widthValue = widthValue;
    }


    public void setExtraLayoutParams(){
        // The cast throws unless the layout params exist and are RelativeLayout ones, so the view
        // needs a RelativeLayout parent, or such params set, before this runs.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        switch (position){
            case TOP_LEFT:
                params.leftMargin = leftMargin;
                params.topMargin = topMargin;
                break;
            case TOP_RIGHT:
                params.rightMargin = rightMargin;
                params.topMargin = topMargin;
                break;
            case BOTTOM_LEFT:
                params.leftMargin = leftMargin;
                params.bottomMargin = bottomMargin;
                break;
            case BOTTOM_RIGHT:
                params.rightMargin = rightMargin;
                params.bottomMargin = bottomMargin;
                break;
        }
        // NONE matches no case, so the size given in the layout is kept.
        switch (type){
            case HEIGHT:
                params.height = heightValue;
                break;
            case WIDTH:
                params.width = widthValue;
                break;
            case BOTH:
                params.height = heightValue;
                params.width = widthValue;
                break;
        }
        this.setLayoutParams(params);
    }

    public void animateMarginTo(final int margin) {
        // Animates from the last finished margin, not from the margin currently in the params;
        // after resetAnimatedMargin the slide starts at 0.
        ValueAnimator value = ValueAnimator.ofInt(animatedMargin, margin);
        value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int newMargin = (int) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MoveTextview.this.getLayoutParams();
                // Only the vertical margin animates, while the stored horizontal margin is
                // rewritten each frame. Example: BOTTOM_RIGHT with margin 120 keeps rightMargin
                // and moves bottomMargin from 0 to 120.
                switch (position){
                    case TOP_LEFT:
                        params.leftMargin = leftMargin;
                        params.topMargin = newMargin;
                        break;
                    case TOP_RIGHT:
                        params.rightMargin = rightMargin;
                        params.topMargin = newMargin;
                        break;
                    case BOTTOM_LEFT:
                        params.leftMargin = leftMargin;
                        params.bottomMargin = newMargin;
                        break;
                    case BOTTOM_RIGHT:
                        params.rightMargin = rightMargin;
                        params.bottomMargin = newMargin;
                        break;
                }

                switch (type){
                    case HEIGHT:
                        params.height = heightValue;
                        break;
                    case WIDTH:
                        params.width = widthValue;
                        break;
                    case BOTH:
                        params.height = heightValue;
                        params.width = widthValue;
                        break;
                }

                // setLayoutParams requests a new layout, which is what moves the view on each
                // frame.
                MoveTextview.this.setLayoutParams(params);
            }
        });
        value.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Records the target so a later call animates onward from here.
                animatedMargin = margin;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // 240 ms, easing in and out.
        value.setDuration(240);
        value.setInterpolator(new AccelerateDecelerateInterpolator());
        value.start();
    }

    public void resetAnimatedMargin() {
        // Changes only the start point of the next animation; the view itself does not move.
        animatedMargin = 0;
    }

    public void setHighlightText(String fullText,String subText,int color) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(fullText);
        // Only the first occurrence is colored. Example: "Next: Episode 2" with "Episode" gives
        // start 6 and a span from 6 to 13. An empty subText matches at 0 with a zero-length span,
        // so nothing is colored, and a null argument throws.
        int start=fullText.indexOf(subText);
        if (start!=-1) {
            spannableString.setSpan(span, start, start+subText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        } else {
            setText(fullText);
        }
    }

    public void updateTopMargin(int margin) {
        // Despite the name, for BOTTOM_LEFT and BOTTOM_RIGHT this animates the bottom margin.
        animateMarginTo(margin);
    }
}
