/*
 * Shows a program list as a paged grid, either collapsed to one row or expanded to a full page
 * with range tabs. Callers pass the list to setData, set grid size, page and mode with setPaging,
 * then call refreshPage. refreshPage copies the visible slice into pageItems, builds tab labels
 * into pageLabels, and redraws the tab strip, grid and collapse button in that order. Clicking the
 * flagged last item of the collapsed row expands the view, the collapse button collapses it, and
 * picking a tab changes the page. Each of these rewrites the paging state, runs refreshPage again
 * and reports to the OnItemListener.
 */
package com.meizu.media.video.base.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meizu.media.common.widget.ScrollingTabContainerView;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramAdapter;
import com.meizu.media.video.base.util.DimenHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomTvStyleView extends LinearLayout {

    private ViewGroup rootView;
    private FrameLayout scrollTabLayout;
    private GridView gridView;
    private ImageView divider;
    private ImageView expandView;
    private DimenHelper screenAdapter;
    /**
     * Defaults are 6 rows by 7 columns, so a full page holds 42 items; currentPage counts from 1.
     */
    private int rowCount = 6, columnCount = 7, currentPage = 1;
    private boolean expanded = false;// 是否已展开
    private boolean tabFlag = false;
    /**
     * Size of data captured by setData and updated nowhere else. getItem and refreshPage bound
     * their indexes by it, not by the live list.
     */
    private int totalCount = 0;
    private ArrayList<ChannelProgramItemBean> data;
    /**
     * Copies of the current page's items, rebuilt by every refreshPage and handed to the grid
     * adapter.
     */
    private ArrayList<ChannelProgramItemBean> pageItems;
    /**
     * One start-end label per page, filled only in expanded mode when there is more than one page.
     */
    private List<String> pageLabels;
    private Context context;
    private OnItemListener mOnItemListener;

    public CustomTvStyleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CustomTvStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomTvStyleView(Context context) {
        super(context);
        initView(context);
    }

    public void setmOnItemListener(OnItemListener l) {
        mOnItemListener = l;
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookups below search the whole inflated tree.
        rootView = (ViewGroup) inflater.inflate(AppResources.LayoutRes2.vb_video_tv_style_view, this);
        scrollTabLayout = (FrameLayout) rootView.findViewById(AppResources.IdRes2.videoTvStyleScrollTab);
        divider = (ImageView) rootView.findViewById(AppResources.IdRes2.videoTvStyleDiver);
        gridView = (GridView) rootView.findViewById(AppResources.IdRes2.videoTvStyleGrid);
        expandView = (ImageView) rootView.findViewById(AppResources.IdRes2.videoTvStyleExpend);
        gridView.setSelector(AppResources.ColorRes2.transparent);
        screenAdapter = DimenHelper.getInstance();
        divider.setPadding(0, 0, 0,
                screenAdapter.getDimensionPixelSize(AppResources.DimenRes.vb_search_content_tv_divider));
        scrollTabLayout.setPadding(screenAdapter.getDimensionPixelSize(AppResources.DimenRes.vb_content_spacing), 0,
                screenAdapter.getDimensionPixelSize(AppResources.DimenRes.vb_content_spacing),
                0);
        gridView.setPadding(screenAdapter.getDimensionPixelSize(AppResources.DimenRes.vb_content_spacing), 0,
                screenAdapter.getDimensionPixelSize(AppResources.DimenRes.vb_content_spacing),
                screenAdapter.getDimensionPixelSize(AppResources.DimenRes.vb_search_content_tv_divider));
        int spacing_v = screenAdapter.getDimensionPixelSize(AppResources.DimenRes.vb_search_content_tv_spacing);
        gridView.setHorizontalSpacing(spacing_v);
        gridView.setVerticalSpacing(spacing_v);
        gridView.setDrawSelectorOnTop(false);

    }

    public void setData(ArrayList<ChannelProgramItemBean> data) {
        this.data = data;
        totalCount = getTotalCount();
    }

    /**
     * Non-positive row, column and page values are ignored, so the previous values stay. The two
     * flags are always overwritten. Nothing is redrawn until refreshPage runs.
     */
    public void setPaging(int rowCount, int columnCount, int currentPage, boolean expanded,
            boolean tabFlag) {
        if (rowCount > 0) {
            this.rowCount = rowCount;
        }
        if (columnCount > 0) {
            this.columnCount = columnCount;
        }
        if (currentPage > 0) {
            this.currentPage = currentPage;
        }
        this.expanded = expanded;
        this.tabFlag = tabFlag;
    }

    public void refreshPage() {
        if (pageItems == null) {
            pageItems = new ArrayList<ChannelProgramItemBean>();
        } else {
            pageItems.clear();
        }
        if (pageLabels == null) {
            pageLabels = new ArrayList<String>();
        } else {
            pageLabels.clear();
        }
        int rowCountPerPage = rowCount * columnCount;
        int startIndex = 0;
        int endIndex = 0;
        int size = totalCount;
        if (size > 0) {
            // Page count rounds up. For example, 100 items at 42 per page give 2 full pages plus
            // one partial, so 3.
            int pageCount = (size / rowCountPerPage);
            if (size % rowCountPerPage != 0) {
                pageCount++;
            }
            // Clamps the page into 1..pageCount, so an out-of-range page from setPaging or a tab
            // lands on the nearest valid one.
            if (currentPage < 1) {
                currentPage = 1;
            }
            if (currentPage > pageCount) {
                currentPage = pageCount;
            }
            startIndex = (currentPage - 1) * rowCountPerPage;
            // Expanded mode shows a whole page. With 100 items and page 3, the slice runs from 84
            // up to 126, which is cut to 100 below.
            if (expanded) {
                endIndex = startIndex + rowCountPerPage * (tabFlag ? 1 : 1);// 展开时显示一整页
                if (pageCount > 1) {// 有超过1页
                    // Labels are 1-based inclusive ranges; for 100 items they are 1-42, 43-84 and
                    // 85-100.
                    for (int i = 0; i < pageCount; i++) {// 生成tab文案
                        int start = i * rowCountPerPage + 1;
                        int end = (i + 1) * rowCountPerPage;
                        if (end > size) {
                            end = size;
                        }
                        String tabText = start + "-" + end;
                        pageLabels.add(tabText);
                    }
                }
            } else {
                // Collapsed mode shows only the first row of the current page; page 3 in the
                // example gives indexes 84 to 90.
                endIndex = startIndex + columnCount * (tabFlag ? 1 : 1);// 未展开时只显示一行
            }
            if (startIndex < 0) {
                startIndex = 0;
            }
            if (endIndex > size) {
                endIndex = size;
            }
            for (int i = startIndex; i < endIndex; i++) {
                ChannelProgramItemBean item = getItem(i);
                if (item != null) {
                    try {
                        // Each item goes through clone() before its flag is set. An item that
                        // getItem returns as null, or whose clone throws
                        // CloneNotSupportedException, is left out of the page.
                        ChannelProgramItemBean currItem = (ChannelProgramItemBean) item.clone();
                        if (currItem != null) {
                            // In collapsed mode, when the list has more items than a row holds,
                            // the last visible item is flagged "2" and acts as the expand control.
                            // Every other item gets an empty flag. In the example, index 90 is
                            // flagged because 100 > 7.
                            if (!expanded && ((totalCount > columnCount) && (i == (endIndex - 1)))) {
                                currItem.setFlag("2");// 最后一个显示展开
                            } else {
                                currItem.setFlag("");
                            }
                            pageItems.add(currItem);
                        }
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Redraws from the fresh pageLabels and pageItems. An empty or null list leaves both
        // empty, which hides the tabs, divider and grid.
        setScrollTabView();
        setGridView();
        setExpandView();
    }

    public void setScrollTabView() {
        if ((this.pageLabels != null) && (this.pageLabels.size() > 0)) {
            divider.setVisibility(View.VISIBLE);
            scrollTabLayout.setVisibility(View.VISIBLE);
            ScrollingTabContainerView mScrollTabView = null;
            // The tab strip is created once and reused afterwards as the container's first child;
            // only its tabs are rebuilt.
            View v = scrollTabLayout.getChildAt(0);
            if ((v != null) && (v instanceof ScrollingTabContainerView)) {
                ScrollingTabContainerView temp = (ScrollingTabContainerView) v;
                mScrollTabView = temp;
            } else {
                // Requires the context passed to initView to be an Activity, or this cast throws.
                mScrollTabView = new ScrollingTabContainerView(context, (Activity) context);
                mScrollTabView.setTabIndicatorDrawable(getResources().getDrawable(
                        AppResources.DrawableRes2.mz_action_bar_tab_indicator_color_tomato));
                scrollTabLayout.addView(mScrollTabView, new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 19f));
            }
            fillTabs(context, mScrollTabView, this.pageLabels);
        } else {
            divider.setVisibility(View.GONE);
            scrollTabLayout.setVisibility(View.GONE);
        }
    }

    public void setGridView() {
        if ((this.pageItems != null) && (pageItems.size() > 0)) {
            gridView.setVisibility(View.VISIBLE);
            ListAdapter adapter = gridView.getAdapter();
            // The adapter and the grid's column count are set up only when the grid has no adapter
            // yet. Later calls reuse the adapter and only replace its program list and click
            // listener.
            if (adapter == null) {
                adapter = new ChannelProgramAdapter(context);
                gridView.setNumColumns(columnCount);
            }
            if ((adapter != null) && (adapter instanceof ChannelProgramAdapter)) {
                ChannelProgramAdapter temp = (ChannelProgramAdapter) adapter;
                gridView.setAdapter(temp);
                temp.setPrograms(pageItems);
                temp.setOnProgramClickListener(new ChannelProgramAdapter.ProgramClickListener() {

                    @Override
                    public void onProgramClick(ChannelProgramItemBean programDataItem) {
                        onItemClicked(programDataItem);

                    }
                });
            }
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a listener. Flag "2" marks the expand item set in refreshPage, and
     * clicking it switches to expanded mode on the same page. Any other item has its program title
     * cleared before it is passed on with mode 1.
     */
    private void onItemClicked(ChannelProgramItemBean itemProgramData) {
        if (itemProgramData != null && mOnItemListener != null) {
            if (StringUtils2.contentEquals((CharSequence) "2", (CharSequence) itemProgramData.getFlag())) {
                expanded = true;
                mOnItemListener.onExpandChanged(expanded);
                setPaging(rowCount, columnCount, currentPage, expanded, tabFlag);
                refreshPage();
            } else {
                // 点击的是节目
                itemProgramData.setProgramTitle("");
                mOnItemListener.onItemClick(1, itemProgramData);
            }

        }

    }

    /**
     * The collapse button is shown only in expanded mode. Its click returns to the one-row view of
     * the current page, but only when a listener is set.
     */
    public void setExpandView() {
        if (expanded) {
            expandView.setVisibility(View.VISIBLE);
            expandView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mOnItemListener != null) {
                        expanded = false;
                        mOnItemListener.onExpandChanged(expanded);
                        setPaging(rowCount, columnCount, currentPage, expanded, tabFlag);
                        refreshPage();
                    }

                }
            });
        } else {
            expandView.setVisibility(View.GONE);
        }
    }

    public int getTotalCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    /**
     * Returns null outside 0..totalCount-1, so a refreshPage range that runs past the list yields
     * no items there.
     */
    public ChannelProgramItemBean getItem(int position) {
        if (position >= 0 && position < totalCount) {
            return data.get(position);
        }
        return null;
    }

    /**
     * Counts the items on the current page, not the whole list.
     */
    public int getCount() {
        if (pageItems != null) {
            return pageItems.size();
        }
        return 0;
    }

    private ActionBar.TabListener tabListener = new ActionBar.TabListener() {

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Tab positions count from 0 and pages from 1, so the first tab selects page 1.
            int page = tab.getPosition() + 1;
            setPaging(rowCount, columnCount, page, expanded, tabFlag);
            refreshPage();
            if (mOnItemListener != null) {
                mOnItemListener.onPageSelected(page);
            }
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }
    };

    /**
     * Rebuilds every tab from the labels, colouring the current page's label as selected, then
     * selects the tab for currentPage.
     */
    private void fillTabs(Context context, ScrollingTabContainerView mTabView, List<String> labels) {
        mTabView.removeAllTabs();
        if ((labels != null) && (labels.size() > 0)) {
            for (int i = 0; i < labels.size(); i++) {
                String label = labels.get(i);
                if (label != null) {
                    ActionBar.Tab tab = mTabView.newTab();
                    View tabView = LayoutInflater.from(context).inflate(
                            AppResources.LayoutRes2.vb_searchcontent_album_episodes_type_item, null, false);
                    TextView text = (TextView) tabView
                            .findViewById(AppResources.IdRes2.searchcontent_album_episodes_type_item_name);
                    if (this.currentPage == i + 1) {
                        text.setTextColor(context.getResources().getColor(
                                AppResources.ColorRes2.vb_channeldetail_type_text_selected_color));
                    } else {
                        text.setTextColor(context.getResources().getColor(
                                AppResources.ColorRes2.vb_channeldetail_type_text_color));
                    }
                    text.setText(label);
                    tab.setCustomView(tabView);
                    tab.setTabListener(tabListener);
                    // Tabs are added unselected, and selection is set once after the loop.
                    mTabView.addTab(tab, false);
                }
            }
        }
        mTabView.setTabSelected(this.currentPage - 1);
    }

    /**
     * Callbacks for page changes from the tabs, program clicks and switches between collapsed and
     * expanded mode. This view passes 1 as the mode on every onItemClick call.
     */
    public interface OnItemListener {
        public void onPageSelected(int position);

        public void onItemClick(int mode, ChannelProgramItemBean itemProgramData);

        public void onExpandChanged(boolean expanded);
    }

}
