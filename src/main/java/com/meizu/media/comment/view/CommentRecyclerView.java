/*
 * Extends MzRecyclerView with theme switching and with view posting that works before the view is
 * attached. Two style resources, keyed "default" and "custom", are resolved at construction;
 * onLinkClick applies the one for the current theme name to this view and rebinds items. The name
 * is also pushed to every ThemeAware descendant as children are attached or laid out. Runnables
 * posted while detached are queued and handed to the real post once attached, and removeCallbacks
 * cancels from both places. Touch and long-press overrides track long-press and peek flags, which
 * reset on each down, up or cancel.
 */
package com.meizu.media.comment.view;

import com.meizu.media.comment.util.CommentDataUtils;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.util.CommentUtils;
import com.meizu.media.comment.util.ThemeAttrHelper;

import flyme.support.v7.widget.MzRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentRecyclerView extends MzRecyclerView implements ThemeAware {
    private String theme;
    /**
     * Maps a theme name to a style resource id; 0 means no style for that name.
     */
    private HashMap<String, Integer> themeValues = new HashMap<>(5);
    private boolean inLongPress;

    public CommentRecyclerView(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public CommentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, CommentResources.AttrRes.commentViewTheme);
    }

    public CommentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewConfiguration.get(this.getContext());
        int[] themeAttrs = new int[]{0, 0};
        // Stored only when the helper returns true; otherwise themeValues stays empty and
        // onLinkClick does not restyle until addThemeValue is called.
        if (ThemeAttrHelper.resolveViewThemeAttrs(context, attrs, defStyleAttr, themeAttrs)) {
            addThemeValue("default", themeAttrs[0]);
            addThemeValue("custom", themeAttrs[1]);
            onLinkClick(CommentDataUtils.getThemeName());
        }
    }

    // Runnables posted before the view is attached, run once it is attached
    private List<Runnable> pendingPosts = new ArrayList<>();
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onLinkClick(CommentDataUtils.getThemeName());
        // pendingPosts can be null if post is called from the superclass constructor, because
        // field initializers run only after it returns; hence the null checks here and in post and
        // removeCallbacks. Queued runnables are re-posted in the order they were added.
        if (pendingPosts != null) {
            for (int i = 0; i < pendingPosts.size(); i++) {
                super.post(pendingPosts.get(i));
            }
            pendingPosts.clear();
        }
    }

    @Override
    public boolean post(Runnable runnable) {
        // A queued runnable also returns true even though it is not yet in the handler's queue.
        boolean ret = false;
        if (isAttachedToWindow()) {
            ret = super.post(runnable);
        } else {
            if (pendingPosts != null) {
                pendingPosts.add(runnable);
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean removeCallbacks(Runnable action) {
        // True when the runnable was removed from either the handler or the pending list.
        boolean ret = super.removeCallbacks(action);
        if (pendingPosts != null) {
            ret = ret | pendingPosts.remove(action);
        }
        return ret;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        onLinkClick(CommentDataUtils.getThemeName());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onLinkClick(String theme) {
        // theme must be non-null. An unchanged name is a no-op, and a name is recorded even when
        // it has no style, so a style added later for that name applies only after the theme
        // changes. Example: with "custom" mapped to 0, switching to "custom" records the name and
        // keeps the current look.
        if(!theme.equals(this.theme)) {
            this.theme = theme;
            Integer value = themeValues.get(this.theme);
            if (value != null && value.intValue()!=0) {
                ThemeAttrHelper.applyViewAttrs(this, value.intValue());
                ThemeAttrHelper.applyCommentRecyclerViewAttrs(this, value.intValue());
                if(getAdapter() != null) {
                    // Rebinding every item lets item views pick up the new styling.
                    getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    public void addThemeValue(String theme, int value) {
        themeValues.put(theme, value);
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
        // Recycled children attached again may have been styled for an older theme, so the current
        // name is pushed through their whole subtree here and in both addViewInLayout overrides.
        applyThemeRecursive(child, CommentDataUtils.getThemeName());
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        boolean ret = super.addViewInLayout(child, index, params);
        applyThemeRecursive(child, CommentDataUtils.getThemeName());
        return ret;
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        boolean ret = super.addViewInLayout(child, index, params, preventRequestLayout);
        applyThemeRecursive(child, CommentDataUtils.getThemeName());
        return ret;
    }

    /**
     * Walks depth-first over a view and all its descendants, calling onLinkClick on each
     * ThemeAware one.
     */
    private void applyThemeRecursive(View view, String theme) {
        if(view != null) {
            if (view instanceof ThemeAware) {
                ((ThemeAware) view).onLinkClick(theme);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int childCount = group.getChildCount();
                for (int i = 0; i< childCount; i++) {
                    applyThemeRecursive(group.getChildAt(i), theme);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Each down, up or cancel starts the gesture fresh, so a peek flag from an earlier gesture
        // cannot block the next long click.
        if(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            inLongPress = false;
            hasLaunchedPeek = false;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean hasLaunchedPeek;
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode actionMode = super.startActionMode(callback);
        if(actionMode != null) {
            inLongPress = true;
        }
        return actionMode;
    }

    @Override
    public boolean performLongClick() {
        // Once setHasLunchedPeek has been called in this gesture, the long click is reported as
        // handled and the normal long-click handling is skipped.
        if(hasLaunchedPeek) {
            return true;
        }
        inLongPress = true;
        return super.performLongClick();
    }

    public void setHasLunchedPeek() {
        hasLaunchedPeek = true;
    }

    /**
     * Adapter position of the last child on screen, or NO_POSITION.
     */
    public int getLastPosition() {
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(getChildCount() - 1)) : NO_POSITION;
    }

    /**
     * The number of items of the adapter, headers and footers included.
     */
    public int getCount() {
        return getAdapter() != null ? getAdapter().getItemCount() : 0;
    }
}
