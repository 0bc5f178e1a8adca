/*
 * Two-child horizontal row with a custom measure. After the normal LinearLayout measure, it checks
 * whether the first child's icon and label plus the second child's text fit the measured width.
 * When they do not fit, it measures both children again at exact sizes. The second child gets the
 * full width of its text and the first child gets whatever width is left. Text widths come from
 * measureTextWidth, which reuses the one Paint created in each constructor.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomLinearLayout extends LinearLayout {

    private Paint textPaint;

    public CustomLinearLayout(Context context) {
        super(context);
        textPaint = new Paint();
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any other orientation or child count keeps the plain LinearLayout result.
        if (getOrientation() != HORIZONTAL) {
            return;
        }
        int childSize = getChildCount();
        if (childSize != 2) {
            return;
        }
        View contentView = getChildAt(0);
        View buttomView = getChildAt(1);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // 获取第一个LinearLayout中的图片和文字长度
        ImageView imageView = (ImageView) ((LinearLayout) contentView).getChildAt(0);
        TextView textView = (TextView) ((LinearLayout) contentView).getChildAt(1);
        int childSum = 0;// 用来保存当前已对的子View总值
        childSum += (imageView.getDrawable().getIntrinsicWidth() + imageView.getPaddingLeft() + imageView.getPaddingRight());
        childSum += (measureTextWidth(textView) + textView.getPaddingLeft() + textView.getPaddingRight());
        // 获取第二个控件的实际文字占用长度
        int view2Width = measureTextWidth(buttomView);

        LinearLayout.LayoutParams mContentLayout = (LayoutParams) contentView.getLayoutParams();
        LinearLayout.LayoutParams mBtnParam = (LayoutParams) buttomView.getLayoutParams();
        if (null != mContentLayout && null != mBtnParam) {
            // Compares the measured width with everything the children need: icon and label
            // widths, the second text, and all paddings and margins. For example, take a width of
            // 300 with no row padding or margins, a 48 icon, a 200 label, and an 80 second text
            // with 10 side padding. That needs 48+200+80+20 = 348, so this branch runs, and the
            // content part is measured at 300-100 = 200.
            if (width < childSum + view2Width + getPaddingLeft() + getPaddingRight() + contentView.getPaddingLeft()
                    + contentView.getPaddingRight() + mContentLayout.leftMargin + mContentLayout.rightMargin
                    + buttomView.getPaddingLeft() + buttomView.getPaddingRight() + mBtnParam.leftMargin
                    + mBtnParam.rightMargin) {
                // contentView可用的宽度
                int buttomViewDeltaSum = width
                        - (getPaddingLeft() + getPaddingRight() + mContentLayout.leftMargin + mContentLayout.rightMargin
                                + view2Width + buttomView.getPaddingLeft() + buttomView.getPaddingRight()
                                + mBtnParam.leftMargin + mBtnParam.rightMargin);
                // 强制设置contentView和buttomView的宽度
                contentView.measure(buttomViewDeltaSum + MeasureSpec.EXACTLY,
                        MeasureSpec.EXACTLY + height - getPaddingTop() - getPaddingBottom()
                                - mContentLayout.topMargin - mContentLayout.bottomMargin);
                // Adding MeasureSpec.EXACTLY to a pixel size forms an exact spec for that size.
                // Here the width is the text width plus padding, so 100 in the example. Each
                // height is the row height less the row's vertical padding and the child's
                // vertical margins.
                buttomView.measure(MeasureSpec.EXACTLY + view2Width
                        + buttomView.getPaddingLeft() + buttomView.getPaddingRight(),
                        MeasureSpec.EXACTLY + height - getPaddingTop() - getPaddingBottom()
                                - mBtnParam.topMargin - mBtnParam.bottomMargin);
                // The row keeps the size from the first pass; only the children's sizes change.
                setMeasuredDimension(width, height);
            }
        }
    }

    /**
     * Returns 0 for null or non-TextView views. Otherwise it measures the text with only the
     * view's text size set on the Paint, so typeface is not taken into account, and the float
     * width is truncated to int.
     */
    private int measureTextWidth(View view) {
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textPaint.setTextSize(textView.getTextSize());
            String text = textView.getText().toString();
            int textWidth = (int) textPaint.measureText(text);
            return textWidth;
        } else
            return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}
