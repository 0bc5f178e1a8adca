package com.meizu.media.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page titles of a {@link ViewPager} in a row that scrolls sideways. A click on a title shows
 * its page; the indicator under the current title follows the pages as they scroll.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;

    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int indicatorWidth;
    private int underlineColor = 0x1A000000;
    private int underlineHeight;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int textSize;
    private int tabPadding;
    private Typeface typeface;
    private boolean textHeightMatchParent;
    private boolean autoTabEqualization = true;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(3 * density);
        underlineHeight = Math.round(1 * density);
        tabPadding = Math.round(12 * density);
        textSize = Math.round(14 * getResources().getDisplayMetrics().scaledDensity);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the pager's page titles and follows its pages. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
            }
        });
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Builds the titles again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams lp = autoTabEqualization
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            textHeightMatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            tabsContainer.addView(tab, lp);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        int current = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(typeface);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextColor(i == current ? selectedTextColor : textColor);
            tab.setSelected(i == current);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + Math.round(offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        View tab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentOffset > 0f && next != null) {
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        if (indicatorWidth > 0) {
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    /** Width of the indicator, centred under the title; 0 spans the whole title. */
    public void setIndicatorWidth(int px) {
        indicatorWidth = px;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setTabTextSelectColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles();
    }

    /** The font family of the titles, e.g. "sans-serif-medium". */
    public void setTypeface(String family) {
        typeface = Typeface.create(family, Typeface.NORMAL);
        updateTabStyles();
    }

    public void setTabPadding(int px) {
        tabPadding = px;
        updateTabStyles();
    }

    /** Titles take the strip's full height (with setIsAutoTabEqualization false). */
    public void setTextHeightMatchParent(boolean matchParent) {
        textHeightMatchParent = matchParent;
    }

    /** true: the titles share the width equally; false: each keeps its own width. */
    public void setIsAutoTabEqualization(boolean equalization) {
        autoTabEqualization = equalization;
    }
}
