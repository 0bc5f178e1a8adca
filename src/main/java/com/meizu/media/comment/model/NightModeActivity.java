/*
 * Base activity that reads CommentManager's night-mode flag once in onCreate and styles the window
 * theme, background and activity theme from it. Subclasses set their content after calling
 * super.onCreate, so that styling is already in place.
 */
package com.meizu.media.comment.model;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.util.CommentDataUtils;

import flyme.support.v7.app.AppCompatActivity;

public class NightModeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isNightMode = CommentManager.getInstance().isNightMode();
        // setWindowTheme receives the inverted flag, while the other two calls receive it as read.
        CommentDataUtils.setWindowTheme(this, !isNightMode);
        CommentDataUtils.setActivityBackground(this, isNightMode);
        CommentDataUtils.updateActivityTheme(this, isNightMode);
    }
}
