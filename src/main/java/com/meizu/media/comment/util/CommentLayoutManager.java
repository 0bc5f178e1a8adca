/*
 * Subclass of the Flyme LinearLayoutManager, built with its default orientation, that gives the
 * comment lists one named layout manager type.
 */
package com.meizu.media.comment.util;

import android.content.Context;

import flyme.support.v7.widget.LinearLayoutManager;

/**
 * The vertical layout manager of the comment lists.
 */
public class CommentLayoutManager extends LinearLayoutManager {

    public CommentLayoutManager(Context context) {
        super(context);
    }
}
