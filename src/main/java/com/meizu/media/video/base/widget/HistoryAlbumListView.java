/*
 * A LinearLayout that shows history albums as a list, with an optional row of filter tabs above
 * it, fed by the shared HistoryAlbumData singleton. loadAlbums clears the content area, shows a
 * progress view, creates a fresh ListView and asks HistoryAlbumData for the video list. While the
 * view is attached to a window, futureListener receives the results. It filters them by loadTag
 * and cacheKey and posts MSG_SET_CONTENT to handler, which rebuilds the tabs through
 * setScrollTabView and the list through setContentView. Choosing a tab runs loadAlbums again, and
 * album clicks and refresh events are passed on to the host's OnItemListener.
 */
package com.meizu.media.video.base.widget;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.common.widget.ScrollingTabContainerView;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.ui.HistoryAlbumData;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramVideoAlbumBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramVideoAlbumAdapter;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.SelectionManager;

import java.util.ArrayList;

public class HistoryAlbumListView extends LinearLayout {

    private ViewGroup rootView;
    private Context context;
    private FrameLayout tabContainer;
    private ScrollingTabContainerView tabView;
    private View divider;
    private FrameLayout contentContainer;
    private AbsListView listView;
    private ChannelProgramVideoAlbumAdapter adapter;
    /**
     * Key that identifies this view's data in HistoryAlbumData; data callbacks for any other key
     * are ignored, and both setScrollTabView and setContentView look up their AlbumData with it.
     */
    private String cacheKey;
    private OnItemListener itemListener;

    private DimenHelper displayHelper;
    /**
     * Message codes for handler; code 3 (MSG_REMOVE_LOADING) is also sent as a bare literal by
     * RefreshTask, so its value must stay in step with that class.
     */
    private final int MSG_SET_CONTENT = 1;
    private final int MSG_NOTIFY_DATA = 2;
    private final int MSG_REMOVE_LOADING = 3;
    private String programId;
    /**
     * Passed to every adapter this view creates in setContentView.
     */
    private boolean showDetail = false;
    private int currentPage;
    private int currentIndex;
    private String filterType;
    private boolean hasTabs = false;
    private String sourceType;
    /**
     * While null, data callbacks with any tag are accepted; once set, only callbacks carrying an
     * equal tag update this view. The same value is sent with each request in loadAlbums.
     */
    private String loadTag = null;
    /**
     * Index of the selected filter tab: sent with each request, reported with album clicks, and
     * overwritten with the page number of each accepted data callback.
     */
    private int currentTab;
    /**
     * Extra top offset in pixels, applied as the tab row's top margin and added to the list's top
     * margin.
     */
    private int topOffset;
    private String sortType;

    public HistoryAlbumListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public HistoryAlbumListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HistoryAlbumListView(Context context) {
        super(context);
        initViews(context);
    }

    public void setmOnItemListener(OnItemListener mOnItemListener) {
        this.itemListener = mOnItemListener;
    }

    /**
     * Callbacks from this view to its host; isActive decides whether loaded data may be shown at
     * all.
     */
    public static interface OnItemListener {
        public void onAlbumClick(ChannelProgramVideoAlbumBean albumBean, String key,
                int tabIndex, int videoIndex, boolean isRecord);

        public boolean isActive();

        public void onLoadPage(int page);

        public void onRefresh();

        public void onTabPositionSelected(int position);
    }

    /**
     * Registered only between onAttachedToWindow and onDetachedFromWindow, so a detached view
     * receives no data.
     */
    HistoryAlbumData.DataListener futureListener = new HistoryAlbumData.DataListener() {

        @Override
        public void onDataDone(String key, int currentPage, String itemVid, String filterType,
                boolean detailFirst, int index, int size, int in_scale, String loadTag) {
            Log.d(HistoryAlbumListView.class.getSimpleName(),
                    "@@@ onFutureDone key=" + key +
                            " currentPage=" + currentPage +
                            " itemVid=" + itemVid +
                            " filterType=" + filterType +
                            " detailFirst=" + detailFirst
                    );
            // A null local tag acts as a wildcard; otherwise the callback's tag must match
            // exactly.
            if (HistoryAlbumListView.this.loadTag == null
                    || HistoryAlbumListView.this.loadTag.equals(loadTag)) {
                if (StringUtils2.contentEquals(key, HistoryAlbumListView.this.cacheKey)) {
                    // Data is applied only while no adapter holds rows, so a later callback cannot
                    // replace a list that is already filled; loadAlbums resets adapter to null to
                    // open this gate again.
                    if (adapter == null || adapter.getCount() == 0) {
                        AlbumMessage albumMessage = new AlbumMessage();
                        albumMessage.key = key;
                        albumMessage.page = currentPage;
                        albumMessage.itemVid = itemVid;
                        albumMessage.filterType = filterType;
                        albumMessage.detailFirst = detailFirst;
                        albumMessage.index = index;
                        // The callback's page number doubles as the tab index used by the next
                        // request and by click reports.
                        currentTab = albumMessage.page;
                        // The UI update is posted to handler rather than done here, so it runs on
                        // the looper of the thread that created this view.
                        Message msg = new Message();
                        msg.what = MSG_SET_CONTENT;
                        msg.obj = albumMessage;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    };
    /**
     * Payload of the message that shows loaded album data.
     */
    public static class AlbumMessage {
        public String key;

        public int page;

        public String itemVid;

        public String filterType;

        public boolean detailFirst;

        public int index;

        /**
         * When true and the page has no rows, setContentView keeps a progress view instead of
         * showing the empty view; futureListener never sets it, so it stays false there.
         */
        public boolean keepLoading;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case MSG_SET_CONTENT:
                        if (msg.obj != null) {
                            AlbumMessage albumMessage = (AlbumMessage) msg.obj;
                            // If there is no listener or the host is inactive, the message is
                            // dropped and the progress view stays in place.
                            if (itemListener != null && itemListener.isActive()) {
                                // Clears the progress view added by loadAlbums before the list or
                                // the empty view is added.
                                contentContainer.removeAllViews();
                                setScrollTabView(albumMessage.page);
                                setContentView(albumMessage.page, albumMessage.index,
                                        albumMessage.filterType, albumMessage.keepLoading);
                            }
                        }
                        break;
                    case MSG_NOTIFY_DATA:
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        break;
                    // Sent by RefreshTask after a delete; the adapter's refresh() rebuilds its
                    // rows.
                    case MSG_REMOVE_LOADING:
                        if (adapter != null) {
                            adapter.refresh();
                        }
                        break;
                }

            }
        }
    };

    /**
     * Adds a progress view, centred, inside contentContainer with a fixed minimum height; it stays
     * until contentContainer is cleared.
     */
    private void showLoadingView() {
        View footer = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes2.vb_video_progress_view, contentContainer, false);

        footer.setMinimumHeight(displayHelper
                .getDimensionPixelSize(AppResources.DimenRes.vb_load_progress_height));
        footer.findViewById(AppResources.IdRes2.media_progressContainer)
                .setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        contentContainer.addView(footer, params);
    }

    /**
     * Inflating with this as the parent attaches the layout to this view, so rootView is this view
     * itself, and the three child views are looked up from it.
     */
    public void initViews(Context context) {
        this.context = context;
        displayHelper = DimenHelper.getInstance();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (ViewGroup) inflater.inflate(AppResources.LayoutRes2.vb_detail_videolist_item,
                this);
        tabContainer = (FrameLayout) rootView
                .findViewById(AppResources.IdRes2.detail_video_list_item_tab);
        divider = findViewById(AppResources.IdRes2.detail_video_divider);
        contentContainer = (FrameLayout) rootView
                .findViewById(AppResources.IdRes2.detail_video_list_item_content);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HistoryAlbumData.getInstance().addDataListener(futureListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the superclass call keeps the singleton from delivering data to, or
        // holding on to, a detached view.
        HistoryAlbumData.getInstance().removeDataListener(futureListener);
        super.onDetachedFromWindow();
    }

    /**
     * Resets the content area to a single progress view and a new, not yet attached ListView, then
     * starts an asynchronous request whose result comes back through futureListener.
     */
    public void loadAlbums(boolean needRefresh) {
        contentContainer.setVisibility(View.VISIBLE);
        contentContainer.removeAllViews();
        // 添加进度条
        showLoadingView();

        listView = new ListView(context);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setClipToPadding(false);
        // With no adapter, the empty-adapter check in futureListener passes, so the next matching
        // callback fills the new list.
        adapter = null;

        // Any sourceType other than MZ_MIX, including null, is replaced with LS.
        if (RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType().equals(
                sourceType)) {
            sourceType = RequestManagerBusiness.SourceType.MZ_MIX
                    .getmSourceType();
        } else {
            sourceType = RequestManagerBusiness.SourceType.LS.getmSourceType();
        }
        HistoryAlbumData.getInstance().getVideoList(cacheKey, currentTab, programId,
                sortType, selectedTabTag, loadTag);
    }

    /**
     * Shows the tab row only when the album has more than one filter name, reusing a
     * ScrollingTabContainerView that is already the first child of the tab container or else
     * building one. It then places the list below the row.
     */
    public void setScrollTabView(int selectedIndex) {
        Log.d(HistoryAlbumListView.class.getSimpleName(), "video setScrollTabView()");
        int tabHeight = 0;

        HistoryAlbumData.AlbumData albumData = HistoryAlbumData.getInstance().getAlbum(cacheKey);
        if (albumData != null) {
            ArrayList<String> filterList = albumData.getFilterNames();
            int dividerHeight = displayHelper
                    .getDimensionPixelSize(AppResources.DimenRes.vb_divider_height);
            if (filterList != null && filterList.size() > 1) {
                // 有tab
                tabContainer.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                View viewTab = tabContainer.getChildAt(0);
                int tabListSize = 0;
                if (viewTab != null && viewTab.getTag() != null) {
                    tabListSize = ((Integer) viewTab.getTag());
                }
                if (viewTab != null && viewTab instanceof ScrollingTabContainerView) {
                    tabView = (ScrollingTabContainerView) viewTab;
                    // A reused tab view reports its laid-out height, which is 0 if it has not been
                    // laid out yet.
                    tabHeight = tabView.getHeight();
                } else {
                    tabView = new ScrollingTabContainerView(context, null, false);
                    int mPadding = displayHelper.getDimensionPixelSize(AppResources.DimenRes.vb_content_spacing);
                    tabView.setPadding(mPadding, 0, mPadding, 0);
                    tabHeight = displayHelper.getDimensionPixelSize(AppResources.DimenRes.vb_channelprogramdetail_tab_height);
                    tabContainer.setBackgroundColor(getResources().getColor(
                            AppResources.ColorRes2.vb_channeldetail_sub_tab_background_color));
                    tabView.setTabIndicatorDrawable(getResources().getDrawable(
                            AppResources.DrawableRes2.vb_video_tab_selected_normal));
                    tabView.setHeight(tabHeight);
                    tabContainer.removeAllViews();
                    tabContainer.addView(tabView, new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 19));

                    android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, tabHeight);
                    params.topMargin = topOffset;
                    tabContainer.setLayoutParams(params);
                }

                // Tabs are added only while the tab view is empty, so later calls keep the
                // existing tabs and only change the selection.
                if (tabView.getTabItemCount() == 0) {
                    int paddingH = displayHelper.getDimensionPixelSize(AppResources.DimenRes.vb_similar_tabPadding);
                    for (int i = 0; i < filterList.size(); i++) {
                        String vId = filterList.get(i);
                        // Null filter names are skipped, so tab positions can differ from list
                        // indexes: for names A, null, B, tab B sits at position 1.
                        if (vId != null) {
                            Tab tab = tabView.newTab();
                            View viewTabItem = LayoutInflater.from(context).inflate(
                                    AppResources.LayoutRes2.vb_channelprogramdetail_videolist_tab_item, null, false);
                            TextView textView = (TextView) viewTabItem
                                    .findViewById(AppResources.IdRes2.channelprogramdetail_videolist_tab_item_text);
                            textView.setText(vId);
                            textView.setPadding(paddingH, 0, paddingH, 0);
                            tab.setCustomView(viewTabItem);
                            tab.setTabListener(tabListener);
                            // The tag holds the filter name, which onTabSelected copies into
                            // selectedTabTag for the next request.
                            tab.setTag(vId);
                            tabView.addTab(tab, false);
                        }
                    }
                }
                tabView.setTabSelected(selectedIndex);

            } else {
                divider.setVisibility(View.GONE);
                tabContainer.setVisibility(View.GONE);
            }
        } else {
            divider.setVisibility(View.GONE);
            tabContainer.setVisibility(View.GONE);
        }
        // The list's top margin equals topOffset plus the tab height: with topOffset 0 and a 120
        // px tab row the list starts 120 px down, and with no tabs it starts at topOffset.
        if (listView != null) {
            FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            listParams.setMargins(0, topOffset + tabHeight, 0, 0);
            listView.setPadding(0, 0, 0, 0);
            listView.setLayoutParams(listParams);
        }
    }

    /**
     * Forwards list clicks with this view's key and current tab; isRecord is always true here.
     */
    ChannelProgramVideoAlbumAdapter.OnAlbumClickListener adapterListener = new ChannelProgramVideoAlbumAdapter.OnAlbumClickListener() {
        @Override
        public void onAlbumClick(int viewIndex,
                ChannelProgramVideoAlbumBean albumBean) {
            if (itemListener != null) {
                itemListener.onAlbumClick(albumBean, cacheKey, currentTab, viewIndex, true);
            }
        }
    };

    /**
     * Stores the page, index and filter, then fills contentContainer with one of three things: a
     * new list with its adapter when the page has rows, a progress view when keepLoading is set,
     * or the empty view. It needs loadAlbums to have created listView first.
     */
    public void setContentView(int currentPage, int index, String filterType, boolean keepLoading) {
        this.currentPage = currentPage;
        this.currentIndex = index;
        this.filterType = filterType;
        Log.d(HistoryAlbumListView.class.getSimpleName(), "@@@ setContentView page=" + currentPage +
                " index=" + index +
                " filter=" + filterType + " mKey = " + cacheKey
                );
        HistoryAlbumData.AlbumData albumData = HistoryAlbumData.getInstance().getAlbum(cacheKey);
        if (albumData != null) {
            ArrayList<String> filterList = albumData.getFilterNames();
            // hasTabs is only ever set to true here; it is never reset to false.
            if (filterList != null && filterList.size() > 1) {
                hasTabs = true;
            }
            ArrayList<ChannelProgramVideoAlbumBean> videoList = albumData.getVideoList(
                    currentPage, filterType);
            if (videoList != null && videoList.size() > 0) {
                final ListView listView = (ListView) this.listView;
                listView.setDivider(null);
                // A fresh adapter is created on each call, so a non-zero adapter count afterward
                // blocks further data callbacks.
                adapter = new ChannelProgramVideoAlbumAdapter(context, showDetail);
                listView.setAdapter(adapter);
                adapter.updateData(cacheKey, currentPage, videoList);
                contentContainer.addView(listView);

                adapter.setOnAlbumClickListener(adapterListener);
                // Restores the scroll position that HistoryAlbumData recorded: with lastPage equal
                // to the current page, lastIndex 5 and 10 rows, the list scrolls to row 5; a
                // lastIndex of 12 or -1 leaves it at the top.
                int lastPage = HistoryAlbumData.getInstance().currentPage;
                int lastIndex = HistoryAlbumData.getInstance().currentIndex;
                if (currentPage == lastPage && lastIndex >= 0 && lastIndex < adapter.getCount()) {
                    listView.smoothScrollToPosition(lastIndex);
                }
            } else if (keepLoading) {
                adapter = null;
                showLoadingView();
            } else {
                setEmptyView();
            }
        } else {
            setEmptyView();
        }

    }

    /**
     * Adds a full-size empty view with the network-exception image to contentContainer and gives
     * it no refresh click handler.
     */
    public void setEmptyView() {
        VideoEmptyView errorView = new VideoEmptyView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.addView(errorView, params);
        errorView.setVisibility(View.VISIBLE);
        errorView.showImage(AppResources.DrawableRes2.network_exception);
        errorView.setOnRefrshClickListener(null);
    }

    public void setLoadTag(String loadTag) {
        this.loadTag = loadTag;
    }

    private ActionBar.TabListener tabListener = new ActionBar.TabListener() {

        @Override
        public void onTabUnselected(Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabSelected(Tab tab, FragmentTransaction ft) {
            // Stores the new position and its filter name before loadAlbums, because loadAlbums
            // reads both for the request.
            int position = tab.getPosition();
            currentTab = position;
            selectedTabTag = (String) tab.getTag();
            loadAlbums(false);
            if (itemListener != null) {
                itemListener.onTabPositionSelected(position);
            }
        }

        @Override
        public void onTabReselected(Tab tab, FragmentTransaction ft) {
        }

    };
    /**
     * Filter name of the most recently selected tab, sent with each request; null until a tab is
     * chosen.
     */
    private String selectedTabTag;
    /**
     * Asks the host to load page 1 when the empty view's refresh is clicked.
     */
    private VideoEmptyView.RefreshClickListener emptyListener = new VideoEmptyView.RefreshClickListener() {
        @Override
        public void onRefreshClick() {
            if (itemListener != null) {
                itemListener.onLoadPage(1);
            }
        }
    };
    SelectionManager.Listener selectionListener = new SelectionManager.Listener() {
        @Override
        public void onStateChanged(int state) {
            switch (state) {
                // Only state 2 triggers a host refresh; every other state is ignored.
                case 2:
                    if (itemListener != null) {
                        itemListener.onRefresh();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemChanged(Object item, boolean checked) {
            // A change in selection redraws the rows first, then lets the host refresh.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (itemListener != null) {
                itemListener.onRefresh();
            }
        }
    };

}
