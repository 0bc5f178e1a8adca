/*
 * A one-method interface through which a theme name string is passed to a comment view.
 */
package com.meizu.media.comment.view;

/**
 * A comment view that restyles itself for a theme name ("default" or "custom", see
 * CommentDataUtils.getThemeName); CommentRecyclerView hands the theme down to such children.
 */
public interface ThemeAware {

    void onLinkClick(String theme);
}
