/*
 * Lays out the tabs as views in one horizontal TabRow inside this scroll view, and keeps that row
 * in step with the tabs list. A tab's position is its index in both, and addTab fixes it when it
 * appends the tab. The selected field is state that several methods share: setTabSelected writes
 * it, onTabClicked compares against it, and TabRow.dispatchDraw reads it to place the indicator. A
 * click runs TabImpl.select and then onTabClicked, which calls the listeners around
 * setTabSelected. setTabSelected flips each child's selected state, posts a scroll that centres
 * the tab and repaints the row. fillWidth is fixed at construction and decides whether the tabs
 * split the width or keep their own and scroll.
 */
package com.meizu.media.common.widget;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of {@link ActionBar.Tab}s that scrolls sideways when it is wider than the view. A click on
 * a tab selects it and tells its listener; the selected tab has the indicator drawn under it.
 */
public class ScrollingTabContainerView extends HorizontalScrollView {

    /**
     * The scroll view's only child; its child i is the view made for tabs.get(i).
     */
    private final TabRow tabRow;
    /**
     * Tabs are only ever appended here, so TabImpl.position always equals the tab's index in this
     * list and in tabRow.
     */
    private final List<TabImpl> tabs = new ArrayList<TabImpl>();
    private final boolean fillWidth;
    /**
     * Stays null until set, and dispatchDraw draws nothing while it is null.
     */
    private Drawable indicator;
    private int indicatorWidth;
    private int height;
    /**
     * -1 means no tab is selected; setTabSelected stores any value without checking it, so every
     * reader checks the bounds itself.
     */
    private int selected = -1;

    /** fillWidth: the tabs share the view's width instead of keeping their own. */
    public ScrollingTabContainerView(Context context, AttributeSet attrs, boolean fillWidth) {
        super(context, attrs);
        this.fillWidth = fillWidth;
        setHorizontalScrollBarEnabled(false);
        // With fillViewport on, the row is stretched to at least the viewport width, and the
        // weighted tabs then share that width.
        setFillViewport(fillWidth);
        tabRow = new TabRow(context);
        addView(tabRow, new FrameLayout.LayoutParams(fillWidth ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabIndicatorDrawable(Drawable drawable) {
        indicator = drawable;
        // TabRow paints the indicator, so the row is invalidated rather than this view.
        tabRow.invalidate();
    }

    /** Width of the indicator, centred under the tab; 0 spans the whole tab. */
    public void setTabIndicatorWidth(int width) {
        indicatorWidth = width;
        tabRow.invalidate();
    }

    /** Height of the tab row; 0 leaves it to the tabs. */
    public void setHeight(int height) {
        this.height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (height > 0) {
            // For example, a height of 48 makes the spec exactly 48 px whatever the parent offers;
            // 0 keeps the parent's spec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getTabItemCount() {
        return tabs.size();
    }

    public ActionBar.Tab newTab() {
        return new TabImpl();
    }

    /** Adds the tab at the end, selecting it when setSelected. */
    public void addTab(ActionBar.Tab tab, boolean setSelected) {
        final TabImpl t = (TabImpl) tab;
        // Set before the add so that the position matches the index the tab gets in both lists.
        t.position = tabs.size();
        tabs.add(t);
        View view = t.createView(getContext());
        // Clicks go through select, so the listeners are told; a direct setTabSelected would not
        // tell them.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                t.select();
            }
        });
        // Width 0 with weight 1 gives each of n tabs 1/n of the row; wrap-content tabs can make
        // the row wider than the view, which then scrolls.
        LinearLayout.LayoutParams lp = fillWidth
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabRow.addView(view, lp);
        if (setSelected) {
            // The previously selected tab gets no onTabUnselected call here either.
            setTabSelected(t.position);
        }
    }

    /** Marks the tab at position selected and scrolls it into view, without telling listeners. */
    public void setTabSelected(int position) {
        // Out-of-range values such as -1 clear every child's selected state and hide the
        // indicator.
        selected = position;
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            tabRow.getChildAt(i).setSelected(i == position);
        }
        if (position >= 0 && position < tabRow.getChildCount()) {
            final View child = tabRow.getChildAt(position);
            // Posted so that the scroll runs after layout, since a tab added just now has no left
            // or width yet. For example, a view width of 300 with a tab at left 500 and width 100
            // scrolls to 500 - 100 = 400, which centres the tab; smoothScrollTo keeps the target
            // within the scroll range.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
                }
            });
        }
        tabRow.invalidate();
    }

    /**
     * Reselecting the current tab only calls onTabReselected. Otherwise the old tab's
     * onTabUnselected runs first, then the selection moves, then the new tab's onTabSelected runs,
     * so that listener already sees the new state. The FragmentTransaction argument is always
     * null.
     */
    void onTabClicked(TabImpl tab) {
        ActionBar.TabListener listener = tab.listener;
        if (tab.position == selected) {
            if (listener != null) {
                listener.onTabReselected(tab, null);
            }
            return;
        }
        // The bounds check covers -1 and any out-of-range value that setTabSelected stored.
        if (selected >= 0 && selected < tabs.size() && tabs.get(selected).listener != null) {
            tabs.get(selected).listener.onTabUnselected(tabs.get(selected), null);
        }
        setTabSelected(tab.position);
        if (listener != null) {
            listener.onTabSelected(tab, null);
        }
    }

    private class TabRow extends LinearLayout {
        TabRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The children are drawn first so that the indicator lies over them.
            super.dispatchDraw(canvas);
            if (indicator == null || selected < 0 || selected >= getChildCount()) {
                return;
            }
            View tab = getChildAt(selected);
            int w = indicatorWidth > 0 ? indicatorWidth : tab.getWidth();
            // Without an intrinsic height the bar is 2 dp tall; at density 3 that is 6 px.
            int h = indicator.getIntrinsicHeight() > 0 ? indicator.getIntrinsicHeight()
                    : Math.round(2 * getResources().getDisplayMetrics().density);
            // Centres the bar under the tab: a tab at left 100 with width 200 and a w of 60 gives
            // left 170. When w is the full tab width, left is the tab's own left.
            int left = tab.getLeft() + (tab.getWidth() - w) / 2;
            // The bar sits on the bottom edge of the row.
            indicator.setBounds(left, getHeight() - h, left + w, getHeight());
            indicator.draw(canvas);
        }
    }

    /**
     * The setters only store values, and createView reads them once in addTab. Changing the text,
     * icon or custom view after the tab is added does not update the view already shown.
     */
    private class TabImpl extends ActionBar.Tab {
        /**
         * Stays INVALID_POSITION until addTab sets it.
         */
        int position = INVALID_POSITION;
        Drawable icon;
        CharSequence text;
        CharSequence contentDescription;
        View customView;
        Object tag;
        ActionBar.TabListener listener;

        View createView(Context context) {
            if (customView != null) {
                // A view can have only one parent, so it is detached first; otherwise addView
                // would throw.
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                return customView;
            }
            TextView view = new TextView(context);
            view.setText(text);
            // Places the icon to the left of the text.
            view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            view.setContentDescription(contentDescription);
            view.setGravity(android.view.Gravity.CENTER);
            return view;
        }

        @Override
        public int getPosition() {
            return position;
        }

        @Override
        public Drawable getIcon() {
            return icon;
        }

        @Override
        public CharSequence getText() {
            return text;
        }

        @Override
        public ActionBar.Tab setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        @Override
        public ActionBar.Tab setIcon(int resId) {
            // Loads the drawable through the outer view's context.
            return setIcon(getContext().getResources().getDrawable(resId));
        }

        @Override
        public ActionBar.Tab setText(CharSequence text) {
            this.text = text;
            return this;
        }

        @Override
        public ActionBar.Tab setText(int resId) {
            return setText(getContext().getResources().getText(resId));
        }

        @Override
        public ActionBar.Tab setCustomView(View view) {
            customView = view;
            return this;
        }

        @Override
        public ActionBar.Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(getContext()).inflate(layoutResId, null));
        }

        @Override
        public View getCustomView() {
            return customView;
        }

        @Override
        public ActionBar.Tab setTag(Object obj) {
            tag = obj;
            return this;
        }

        @Override
        public Object getTag() {
            return tag;
        }

        @Override
        public ActionBar.Tab setTabListener(ActionBar.TabListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void select() {
            // Takes the same path as a click, so the listeners are called.
            onTabClicked(this);
        }

        @Override
        public ActionBar.Tab setContentDescription(int resId) {
            return setContentDescription(getContext().getResources().getText(resId));
        }

        @Override
        public ActionBar.Tab setContentDescription(CharSequence contentDesc) {
            contentDescription = contentDesc;
            return this;
        }

        @Override
        public CharSequence getContentDescription() {
            return contentDescription;
        }
    }
}
