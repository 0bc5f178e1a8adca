/*
 * A LinearLayout that restyles itself by theme name and holds posted runnables until it is
 * attached to a window. Construction resolves two style resources and stores them in styleValues
 * under the keys "default" and "custom", then calls onLinkClick with the name from
 * CommentDataUtils. Attaching and the end of a temporary detach repeat that check, and a style is
 * only applied when the name changes and its stored value is nonzero. While detached, post queues
 * actions in a list that onAttachedToWindow hands to the real queue, and removeCallbacks clears an
 * action from both places.
 */
package com.meizu.media.comment.view;

import com.meizu.media.comment.util.CommentDataUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meizu.media.comment.util.CommentUtils;
import com.meizu.media.comment.util.ThemeAttrHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentLinearLayout extends LinearLayout implements OnLinkClickListener {

    /**
     * Last theme name given to onLinkClick; it starts null, so the first call always gets past the
     * equality check.
     */
    private String currentState;

    private HashMap<String, Integer> styleValues = new HashMap<>(5);

    private List<Runnable> pendingRunnables = new ArrayList<>();

    public CommentLinearLayout(@NonNull Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public CommentLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public CommentLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        // Slot 0 is stored under "default" and slot 1 under "custom", and only when
        // resolveViewThemeAttrs returns true.
        int[] attrValues = new int[]{0, 0};
        if (ThemeAttrHelper.resolveViewThemeAttrs(context, attrs, defStyleAttr, attrValues)) {
            setStyleValue("default", attrValues[0]);
            setStyleValue("custom", attrValues[1]);
            String link = CommentDataUtils.getThemeName();
            onLinkClick(link);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Padding is saved before the background change and restored after it, since setting a
        // drawable can replace it with the drawable's own padding; all-zero padding is left as
        // super set it.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();

        super.setBackground(background);

        if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            setPadding(left, top, right, bottom);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onLinkClick(CommentDataUtils.getThemeName());
        if (pendingRunnables != null) {
            for (int i = 0; i < pendingRunnables.size(); i++) {
                super.post(pendingRunnables.get(i));
            }
            pendingRunnables.clear();
        }
    }

    @Override
    public boolean post(Runnable action) {
        // While detached, the action is queued and true is returned as if it had been posted;
        // onAttachedToWindow later passes it to super.post in the order it was added.
        if (isAttachedToWindow()) {
            return super.post(action);
        }
        if (pendingRunnables != null) {
            pendingRunnables.add(action);
        }
        return true;
    }

    @Override
    public boolean removeCallbacks(Runnable action) {
        boolean ret = super.removeCallbacks(action);
        if (pendingRunnables != null) {
            // The result is true if the action was removed from either the view's queue or the
            // pending list.
            ret |= pendingRunnables.remove(action);
        }
        return ret;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        onLinkClick(CommentDataUtils.getThemeName());
    }

    @Override
    public void onLinkClick(String link) {
        if (!link.equals(currentState)) {
            currentState = link;
            Integer themeId = styleValues.get(currentState);
            // A stored 0 counts as no style, so switching to a name with 0 or no entry updates
            // currentState but leaves the current attributes as they are.
            if (themeId != null && themeId == 0) {
                themeId = null;
            }
            int theme = themeId == null ? 0 : themeId;
            if (theme != 0) {
                ThemeAttrHelper.applyViewAttrs(this, theme);
            }
        }
    }

    public void setStyleValue(String link, int theme) {
        styleValues.put(link, theme);
    }
}
