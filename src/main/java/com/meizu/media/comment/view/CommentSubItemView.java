/*
 * A CommentFrameLayout subclass that adds no behavior: each of its three constructors only
 * forwards its arguments to the matching superclass constructor.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class CommentSubItemView extends CommentFrameLayout {
    public CommentSubItemView(@NonNull Context context) {
        super(context);
    }

    public CommentSubItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentSubItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
