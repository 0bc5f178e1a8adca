/*
 * Shortens a hint with a trailing "..." so it fits the field's content width, working after
 * layout. setEllipsizeHint stores the text and posts updateHint. updateHint calls ellipsizeText,
 * which measures through measureTextWidth, and posts again while no width is known yet.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;

/**
 * 支持ellipsize方式的EditText。
 * 可通过{@link CommentEllipsizeHintEditText#setEllipsizeHint(String)}设置ellipsize方式的hint提示，ellipsize发生在textView设定的宽度之内
 */
public class CommentEllipsizeHintEditText extends CommentEditText {
    /**
     * Full hint text; the displayed hint is derived from it and never written back.
     */
    private String ellipsizeHint;

    public CommentEllipsizeHintEditText(Context context) {
        super(context);
    }

    public CommentEllipsizeHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentEllipsizeHintEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEllipsizeHint(final String hint) {
        this.ellipsizeHint = hint;
        // Posted so it runs once the view has been measured; getWidth() is 0 before layout.
        post(new Runnable() {
            @Override
            public void run() {
                updateHint();
            }
        });
    }

    private void updateHint() {
        if (!TextUtils.isEmpty(ellipsizeHint)) {
            String ellipsizeText = ellipsizeText(ellipsizeHint);
            setHint(ellipsizeText);
            // An empty result means the content width was not yet positive; posting again retries
            // on a later message until the view has a width.
            if (TextUtils.isEmpty(ellipsizeText)) {
                setEllipsizeHint(ellipsizeHint);
            }
        } else {
            setHint("");
        }
    }

    private String ellipsizeText(String text) {
        // Width available for text inside the padding; zero or negative makes the result empty.
        int suggestWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final String ellipsis = "...";
        if (!TextUtils.isEmpty(text) && suggestWidth > 0) {
            if (measureTextWidth(getPaint(), text) > suggestWidth) {
                int ellipsisWidth = measureTextWidth(getPaint(), ellipsis);// 单个省略号的宽度
                // Walks down from the full length until the first index-1 characters plus "..."
                // fit strictly, then keeps index-1 characters. Example: ten 10 px characters,
                // "..." 15 px, width 60: index 5 measures 4 characters, 40+15 = 55 < 60, so the
                // hint becomes the first 4 characters, trimmed, plus "...". If nothing fits, the
                // result is just "...".
                int index = text.length() - 1;
                for (; index > 0; index--) {
                    int length = measureTextWidth(getPaint(), text.substring(0, index - 1));// 前index-1个字符的宽度
                    if (length + ellipsisWidth < suggestWidth) {
                        break;
                    }
                }
                index = Math.max(index - 1, 0);
                text = text.substring(0, index).trim() + ellipsis;
            }
        } else {
            text = "";
        }
        return text;
    }

    private int measureTextWidth(Paint paint, String text) {
        // Measures the text as the transformation method displays it, for example masked, so
        // widths match what is drawn; the int cast drops fractions.
        TransformationMethod mTransForm = getTransformationMethod();
        if (mTransForm != null) {
            text = mTransForm.getTransformation(text, this).toString();
        }
        return (int) paint.measureText(text);
    }
}
