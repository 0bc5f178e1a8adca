/*
 * Shows a paged list of episodes for one entry held by OnlineDataManager, with an optional row of
 * filter tabs and a divider above it. loadDetail registers the entry and keeps the returned key in
 * mKey. applyParams then calls showList, which builds a fresh GridView or ListView behind a
 * progress view and asks the manager to load the current page. Results arrive through dataListener
 * and are posted to the handler, which rebuilds the tabs with setScrollTabView and then the rows
 * with setContentView, but only while the caller's OnItemListener.canUpdate allows it. Data
 * callbacks arrive only between registerListener and unregisterListener, and releaseListeners
 * detaches the selection listener that applyParams adds. The code checks mViewType for the values
 * 1, 2, 3 and 5; with 1 or 3 a click changes playback, and with any other value a click toggles
 * download selection.
 */
package com.meizu.media.video.base.widget;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.common.widget.ScrollingTabContainerView;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramEpisodesAdapter;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.SelectionManager;

import java.util.ArrayList;

/**
 * Video list view component with optional filter tabs.
 */
public class DetailVideoListView<T> extends LinearLayout {
    private final static String TAG = "DetailVideoListView";

    private Context context;
    private ViewGroup rootView;
    private FrameLayout tabContainer;
    private View divider;
    private FrameLayout contentContainer;
    /**
     * The current list widget. showList replaces it on every call, so any reference taken earlier,
     * including gridView, points at the previous widget.
     */
    private AbsListView listView;
    /**
     * Holds null from showList until setContentView or setContentListView finds rows. hasData and
     * dataListener's view-type check rely on that null.
     */
    private ChannelProgramEpisodesAdapter adapter;

    private int numColumns;
    private boolean useGrid;
    /**
     * Chooses layout margins, padding, click behaviour and empty-state text. The code tests only
     * the values 1, 2, 3 and 5, and any other value takes the generic branches.
     */
    private int mViewType;

    /**
     * showList rewrites this to either the MZ_MIX or the LS source type, so any other value, null
     * included, ends up as LS.
     */
    private String sourceType;
    /**
     * Comes from the resource argument of loadDetail and is passed to loadVideoList. Selecting a
     * tab resets it to "0" together with secondFilterType.
     */
    private String filterType;
    private String secondFilterType;
    
    private GridView gridView;
    /**
     * For view types 3 and 5, setContentView recomputes this from the current orientation and
     * onConfigurationChanged sets it. It then picks the horizontal or vertical paddings.
     */
    private boolean isHorizontal = false;
    /**
     * setContentView sets this to true once the entry reports more than one filter name, and
     * nothing here sets it back to false. It adds extra top spacing for view types 3 and 5.
     */
    private boolean hasTabList = false;
    private ScrollingTabContainerView tabView = null;
    private DimenHelper resourceHelper;
    /**
     * When non-null, dataListener drops every data callback whose extraTag differs; when null, all
     * tags are accepted.
     */
    private String loadTag = null;
    /**
     * The index passed to loadDetail. It is stored as the tab view's tag to detect when tabs must
     * be rebuilt, passed to onRetry, and the value 1 selects the "no episodes" empty text.
     */
    private int episodeIndex;
    /**
     * currentPage, currentIndex and currentItemVid are recorded by setContentView so that
     * refreshView can rebuild the same page later.
     */
    private int currentPage;
    private int currentIndex;
    private String currentItemVid;
    private boolean loaded;

    /**
     * A one-shot listener used when an existing tab view is reused for view types other than 3 and
     * 5. After the first layout it removes itself and offsets the list by the tab view's real
     * measured height instead of a dimension resource.
     */
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v != null) {
                v.removeOnLayoutChangeListener(this);
                setVideoListViewLayoutParams(v.getHeight());
            }
        }
    };

    public DetailVideoListView(Context context) {
        super(context);
        initViews(context);
    }

    public DetailVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DetailVideoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Receives results from OnlineDataManager once registerListener has added it. It never touches
     * views directly; it posts messages to handler, which runs them on the looper of the thread
     * that created this view.
     */
    OnlineDataManager.PlayPositionListener dataListener = new OnlineDataManager.PlayPositionListener() {
        @Override
        public void onDataDone(String key, int currentPage, String itemVid, String filterType, boolean detailFirst, int index, int viewType, int spare, String extraTag) {
            Log.d(TAG, "@@@ onFutureDone key=" + key + " currentPage=" + currentPage + " itemVid=" + itemVid + " filterType=" + filterType + " detailFirst=" + detailFirst);
            // A callback is accepted only when three things hold: the tag matches or no tag is
            // set, the key equals mKey, and either the view type matches or nothing is shown yet.
            // For example, with loadTag "a" a callback tagged "b" is ignored, and while adapter is
            // null any view type is accepted.
            if ((loadTag == null || loadTag.equals(extraTag)) && StringUtils2.contentEquals(key, mKey) && (mViewType == viewType || adapter == null || adapter.getCount() == 0)) {
                ListMessage message = new ListMessage();
                message.key = key;
                message.page = currentPage;
                message.itemVid = itemVid;
                message.filterType = filterType;
                message.detailFirst = detailFirst;
                message.index = index;
                // currentTab is updated right away, before the handler runs, so item clicks report
                // the new page even if the rebuild is then refused by canUpdate.
                currentTab = message.page;
                Message msg = new Message();
                msg.what = msgRefreshContent;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onPlayPositionChanged(String key, int currentPage, int index, boolean ifPageChange) {
            Log.d(TAG, "@@@ onPlayChange key=" + key + " currentPage=" + currentPage + " index=" + index +" ifPageChange="+ifPageChange+ " mViewType=" + mViewType);
            // Only view types 1 and 3 follow play-position changes. A page change rebuilds tabs
            // and content for the new page with ifPageChange set, while a change within the page
            // only redraws the existing rows.
            if (mViewType == 1 || mViewType == 3) {
                if (StringUtils2.contentEquals(mKey, key) && ifPageChange) {
                    ListMessage message = new ListMessage();
                    message.key = key;
                    message.page = currentPage;
                    message.itemVid = null;
                    message.detailFirst = false;
                    message.index = index;
                    message.ifPageChange = true;
                    currentTab = message.page;
                    Message msg = new Message();
                    msg.what = msgRefreshContent;
                    msg.obj = message;
                    handler.sendMessage(msg);
                } else if (StringUtils2.contentEquals(mKey, key) && !ifPageChange) {
                    Message msg = new Message();
                    msg.what = msgNotifyData;
                    handler.sendMessage(msg);
                }
            }
        }
    };

    public void setmOnItemListener(OnItemListener mOnItemListener) {
        this.listener = mOnItemListener;
    }

    /**
     * Carries the fields of a data or play callback from dataListener to handler through
     * Message.obj.
     */
    public static class ListMessage {
        public String key;
        public int page;
        public String itemVid;
        public String filterType;
        public boolean detailFirst;
        public int index;
        public boolean ifPageChange;
        public int spare;
        public boolean spareFlag;
        public String extraTag;
    }

    public interface OnItemListener {
        /*
         * Called when an episode is clicked.
         */
        public void onItemClick(ChannelProgramDetailVideoItemBean currentBean, String key, int page, int index, boolean ifPageChange);

        /*
         * Whether the list content may be rebuilt now.
         */
        public boolean canUpdate();

        /*
         * Called when a filter tab is selected.
         */
        public void onTabPositionSelected(int newTab);

        /**
         * Called when SelectionManager reports state 2 or any change in selection.
         */
        public void onReload();
        
        /*
         * Called from the empty view's refresh action.
         */
        public void onRetry(int index);
    }

    private OnItemListener listener;

    /**
     * What codes for handler: 1 rebuilds tabs and content, 2 redraws the adapter, 3 clears the
     * adapter's episodes, and 4 fills the list from getVideoList.
     */
    private final int msgRefreshContent = 1;
    private final int msgNotifyData = 2;
    private final int msgRefreshAdapter = 3;
    private final int msgSetContentList = 4;

    /**
     * Serialises all view changes triggered by data callbacks, cache updates and layout changes
     * onto one thread. With no OnItemListener set, msgRefreshContent does nothing at all.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            switch (msg.what) {
                case msgRefreshContent: {
                    if (msg.obj != null) {
                        ListMessage message = (ListMessage) msg.obj;
                        if (null != listener) {
                            // When canUpdate returns false the old content stays, but a
                            // detailFirst message still reports the play position below.
                            if (listener.canUpdate()) {
                                // The container is cleared first because setScrollTabView and
                                // setContentView only add views; without this the progress view or
                                // old rows would stay underneath.
                                contentContainer.removeAllViews();
                                // Tabs are built before content. As a result, on the first build
                                // hasTabList is still false inside setScrollTabView and its extra
                                // top padding is 0.
                                setScrollTabView(message.page);
                                setContentView(message.page, message.index, message.itemVid,message.ifPageChange);
                            }
                            if (message.detailFirst) {
                                // For detailFirst loads the loaded page and index are pushed back
                                // as the play position with false as the last flag, whereas clicks
                                // pass true.
                                OnlineDataManager.getInstance().setCurrentPlayPosition(message.key, message.page, message.index, false);
                            }
                        }
                    }
                }
                    break;
                case msgNotifyData: {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                    break;
                case msgRefreshAdapter: {
                    if (adapter != null) {
                        // Posted by onCacheUpdated once a cache update is reported.
                        adapter.clearEpisodes();
                    }
                }
                    break;
                case msgSetContentList: {
                    // Used when needReloadDetail is set. The progress view is replaced by the list
                    // filled from getVideoList.
                    contentContainer.removeAllViews();
                    setContentListView();
                }
                    break;
                default:
                    break;
            }
        }
    };
	// Keep the current selected tab position
	private int currentTab = 0;
	/**
	 * An extra offset added above the tab row and, depending on the view type, above the list.
	 */
	private int topMargin = 0;

	/**
	 * The mergeValue argument of loadDetail, forwarded to loadVideoList as the extra key.
	 */
	private String extraKey = null;
	/**
	 * -1 means rows come from the entry's pages. Values from 0 up select one module's sorted
	 * videos and map click indexes through getModuleVideoIndex.
	 */
	private int moduleIndex = -1;
	/**
	 * When true, showList takes rows from getVideoList instead of loading a page, and clicks post
	 * RefreshModuleUiEvent instead of changing the play position.
	 */
	private boolean needReloadDetail = false;

    /**
     * For view types other than 1 and 3, a click toggles selection of an item only if it is
     * allowed to download and is not already present or downloaded; other items ignore the click.
     */
    ChannelProgramEpisodesAdapter.OnEpisodeClickListener itemClickListener = new ChannelProgramEpisodesAdapter.OnEpisodeClickListener() {
        @Override
        public void onEpisodeClick(int index, ChannelProgramDetailVideoItemBean bean) {
            if (mViewType != 1 && mViewType != 3) {
                if (bean != null && !bean.isExistOrDownload() && bean.isAllownDownload()) {
                    SelectionManager.getInstance().toggleSelected(bean);
                }
            } else {
                if (moduleIndex >= 0) {
                    // The adapter's row index is translated into the module's index within the
                    // entry before it is reported.
                    index = OnlineDataManager.getInstance().getModuleVideoIndex(mKey, moduleIndex, index);
                }
                if (needReloadDetail && bean != null) {
                    String aid = bean.getAid();
                    // A null aid or vid is replaced by "0", so the event always carries two
                    // non-null strings.
                    if (aid == null) {
                        aid = "0";
                    }
                    String vid = bean.getVid();
                    if (vid == null) {
                        vid = "0";
                    }
                    Log.d("Maren", "click currentBean.vid = " + vid);
                    EventCast.getInstance().post("RefreshModuleUiEvent", aid, vid);
                } else {
                    if (listener != null) {
                        // The listener is told first, with a null bean and ifPageChange true, and
                        // then the play position is set with the same page and index.
                        listener.onItemClick(null, mKey, currentTab, index, true);
                    }
                    OnlineDataManager.getInstance().setCurrentPlayPosition(mKey, currentTab, index, true);
                }
            }
        }
    };

    /**
     * Inflating with this view as the root attaches the layout to it, so rootView is this view and
     * all lookups search the same tree. The constructors call this, so the three containers exist
     * before any other method runs.
     */
    public void initViews(Context context) {

        this.context = context;
        resourceHelper = DimenHelper.getInstance();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (ViewGroup) inflater.inflate(AppResources.LayoutRes2.vb_detail_videolist_item, this);
        tabContainer = (FrameLayout) rootView.findViewById(AppResources.IdRes2.detail_video_list_item_tab);
        divider = findViewById(AppResources.IdRes2.detail_video_divider);
        contentContainer = (FrameLayout) rootView.findViewById(AppResources.IdRes2.detail_video_list_item_content);
    }

    /**
     * Must be paired with unregisterListener. Until this is called, loaded pages never reach the
     * handler and only the progress view is shown.
     */
    public void registerListener(){
        OnlineDataManager.getInstance().addPlayListener(dataListener);
    }
    
    public void unregisterListener(){
        OnlineDataManager.getInstance().removePlayListener(dataListener);
    }

	/**
	 * Must be set before content is built. It is read in setContentView, in the click handler and
	 * by the adapter through setGroupIndex.
	 */
	public void setModuleIndex(int moduleIndex) {
		this.moduleIndex = moduleIndex;
	}
	
	/**
	 * Must be set before loadDetail, because applyParams calls showList, which reads this flag
	 * straight away.
	 */
	public void setIfNeedReloadDetail(boolean needReloadDetail) {
		this.needReloadDetail = needReloadDetail;
	}
	
    /**
     * The order matters: requestKey must set mKey before applyParams, since showList passes mKey
     * to loadVideoList. loaded turns true only after both steps have returned.
     */
    public void loadDetail(String source, String filterName, String filterValue, String channelType, String aid, String vid,
            String recentAid, String recentVid, String recentType, boolean detailFirst, int index, int playedFlag, boolean reverse,
			int pageSize, int numColumns, boolean useGrid, boolean needShowContent, int viewType, String sourceType,
			String resource, int currentTab, String filterSub, boolean isAllOpen, int topMargin, String mergeValue) {
		this.extraKey = mergeValue;
        this.episodeIndex = index;
        requestKey(source, filterName, filterValue, channelType, aid, vid, recentAid, recentVid, recentType, detailFirst, index,
                playedFlag,reverse, pageSize, filterSub);

        applyParams(numColumns, useGrid, needShowContent, viewType, sourceType, resource, currentTab, filterSub,isAllOpen,topMargin);
        loaded = true;
    }

    private void requestKey(String source, String filterName, String filterValue, String channelType, String aid, String vid,
            String recentAid, String recentVid, String recentType, boolean detailFirst, int index, int playedFlag,
            boolean reverse,int pageSize, String resource) {
        // The returned key identifies the entry in every later call: findEntryByKey, hasPageData,
        // loadVideoList and the play-position calls.
        mKey = OnlineDataManager.getInstance().putEntry(source, filterName, filterValue, channelType, aid, vid, recentAid, recentVid,
				recentType, detailFirst, index, playedFlag,reverse, pageSize, resource);
    }

	private String mKey;

    private void applyParams(int numColumns, boolean useGrid, boolean needShowContent, int viewType, String sourceType, String resource,
            int currentTab, String filterSub,boolean isAllOpen,int topMargin) {
        this.numColumns = numColumns;
        this.useGrid = useGrid;
        this.mViewType = viewType;
        this.sourceType = sourceType;
        this.filterType = resource;
        this.currentTab = currentTab;
        this.secondFilterType = filterSub;
        this.mIsAllOpen = isAllOpen;
        this.topMargin = topMargin;

        // isHorizontal and gridView are reset for the new load; setContentView and
        // onConfigurationChanged set them again.
        isHorizontal = false;

        gridView = null;
        // The selection listener is added on every call, and releaseListeners removes it and also
        // resets SelectionManager.
        SelectionManager.getInstance().addListener(eventListener);

        // showIcon is true only when the manager has no page data for this key and the caller did
        // not ask for content to be shown. For example, a fresh key with needShowContent false
        // loads with the icon.
        showList(!OnlineDataManager.getInstance().hasPageData(mKey) && !needShowContent);
    }

    public void releaseListeners() {
        SelectionManager.getInstance().removeListener(eventListener);
        SelectionManager.getInstance().reset();
    }

    /**
     * Shows a progress view and creates a new, empty list widget that is not yet attached;
     * setContentView or setContentListView adds it once rows exist.
     */
    public void showList(boolean showIcon) {
        contentContainer.setVisibility(View.VISIBLE);
        contentContainer.removeAllViews();
        addProgressView();
        // Both branches create the same widget types. Only view types other than 1 and 3 also turn
        // off header and footer dividers on a ListView.
        if (mViewType != 1 && mViewType != 3) {

            if (useGrid) {
                listView = new GridView(context);
            } else {
                listView = new ListView(context);
                ((ListView) listView).setFooterDividersEnabled(false);
                ((ListView) listView).setHeaderDividersEnabled(false);
            }

            listView.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
            listView.setClipToPadding(false);
        } else {
            if (useGrid) {
                listView = new GridView(context);
            } else {
                listView = new ListView(context);
            }
            listView.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
            listView.setClipToPadding(false);
        }

        // Dropping the adapter makes hasData false and lets dataListener accept the next result
        // whatever its view type.
        adapter = null;
        if (RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType().equals(sourceType)) {
            sourceType = RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType();
        } else {
            sourceType = RequestManagerBusiness.SourceType.LS.getmSourceType();
        }
        // The needReloadDetail path posts msgSetContentList instead of calling the manager, so the
        // list is filled on the handler's next turn from getVideoList.
        if(needReloadDetail){
        	Message msg = new Message();
            msg.what = msgSetContentList;
            handler.sendMessage(msg);
        } else {
        	OnlineDataManager.getInstance().loadVideoList(mKey, currentTab, filterType, secondFilterType, showIcon, mViewType,extraKey,loadTag);
        }
    }

    /**
     * Adds a loading view to the container without clearing it. For view type 1 it is centred with
     * wrap-content size, and otherwise it keeps the params from the inflated layout.
     */
    private void addProgressView() {
    	LayoutInflater inflater = LayoutInflater.from(context);
        View progressView = inflater.inflate(AppResources.LayoutRes2.vb_video_progress_view, contentContainer, false);
        progressView.setMinimumHeight(resourceHelper.getPixelOffset(AppResources.DimenRes.vb_load_progress_height));
        progressView.findViewById(AppResources.IdRes2.media_progressContainer).setVisibility(View.VISIBLE);
        // View types 3 and 5 use a different loading-text colour.
        if (mViewType == 3 || mViewType == 5){
        	TextView mMediaProgressText = (TextView) progressView.findViewById(AppResources.IdRes2.media_progress_text);
        	mMediaProgressText.setTextColor(getResources().getColor(AppResources.ColorRes.vb_video_loading_cp_tip_color));
        }
		if (mViewType == 1) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);
			contentContainer.addView(progressView, layoutParams);
		} else {
			contentContainer.addView(progressView);
		}
	}

    /**
     * Shows a tab row only when the entry has more than one filter name and mIsAllOpen is false;
     * otherwise the tab row and divider are hidden and the list gets no tab offset. The existing
     * tab view is reused unless it is missing, is not a ScrollingTabContainerView, or carries a
     * tag different from episodeIndex.
     */
    public void setScrollTabView(int newTab) {
        Log.d(TAG, "video setScrollTabView()");
        // stays true while the list position is left to the tab view's layout listener
        boolean layoutFlag = true;
        int topPadding = 0;
        int tabHeight = 0;
        // With no entry for mKey, the else branch at the end hides the tabs and lays the list out
        // with a tab height of 0.
        OnlineDataManager.ChannelDetailEntry entry = OnlineDataManager.getInstance().findEntryByKey(mKey);
        if (entry != null) {
            ArrayList<String> tabList = entry.getFilterNames();
            resourceHelper.getPixelOffset(AppResources.DimenRes.vb_divider_height);
            if (!mIsAllOpen && tabList != null && tabList.size() > 1) {
                tabContainer.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                View child = tabContainer.getChildAt(0);
                boolean needReBuild = false;
                if (child != null && child.getTag() != null) {
                    int index = (int) child.getTag();
                    // The tag was stored as episodeIndex when the tab view was built, so a
                    // different episodeIndex forces a new tab view.
                    needReBuild = (index != episodeIndex);
                }
                if (child == null || !(child instanceof ScrollingTabContainerView) || needReBuild) {
                    FrameLayout.LayoutParams dividerParams = (FrameLayout.LayoutParams) divider.getLayoutParams();

                    tabView = new ScrollingTabContainerView(context, null, false);
                    tabView.setTag(episodeIndex);

                    if (mViewType == 3 || mViewType == 5) {
                        int padding = 0;
                        if (isHorizontal) {
                            padding = resourceHelper.getPixelSize(AppResources.DimenRes.vb_pagertitle_left_padding_horizontal);
                        } else {
                            padding = resourceHelper.getPixelSize(AppResources.DimenRes.vb_pagertitle_left_margin);
                        }
                        // The extra top padding applies only once setContentView has seen a tab
                        // list, and the handler calls that after this method.
                        topPadding = hasTabList ? resourceHelper.getPixelSize(AppResources.DimenRes.vb_video_online_top_margin) : 0;
                        tabView.setPadding(padding, topPadding, padding,
                                resourceHelper.getPixelSize(AppResources.DimenRes.vb_pagertitle_bottom_padding));
                        tabHeight = resourceHelper.getPixelSize(AppResources.DimenRes.vb_video_tv_varietylist_player_tab_height);
                        divider.setBackgroundColor(this.getResources().getColor(AppResources.ColorRes.vb_video_list_divider_color));
                        tabView.setTabIndicatorDrawable(getResources().getDrawable(AppResources.DrawableRes2.vb_video_tab_selected));
                    } else {
                        int padding = resourceHelper.getPixelOffset(AppResources.DimenRes.vb_content_spacing);
                        divider.setBackgroundColor(this.getResources().getColor(AppResources.ColorRes.vb_video_list_detail_divider_color));
                        tabView.setPadding(padding, 0, padding,
                                resourceHelper.getPixelSize(AppResources.DimenRes.vb_pagertitle_bottom_padding));
                        tabHeight = resourceHelper.getPixelOffset(AppResources.DimenRes.vb_channelprogramdetail_tab_height);
                        tabView.setTabIndicatorDrawable(getResources().getDrawable(AppResources.DrawableRes2.vb_video_tab_selected_normal));
                    }   
                    if (dividerParams != null) {
                        // The divider is placed directly under the tab row. For example, a tab
                        // height of 40 px puts the divider's top at 40 px.
                        dividerParams.topMargin = (tabHeight);
                        dividerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        dividerParams.height = resourceHelper.getPixelSize(AppResources.DimenRes.vb_divider_height);
                        divider.setLayoutParams(dividerParams);
                    }

                    Resources res = getResources();
                    int indicatoerWidth = res.getDimensionPixelSize(AppResources.DimenRes.vb_video_tv_varietylist_tabindicator_width);
                    tabView.setTabIndicatorWidth(indicatoerWidth);
                    
                    tabView.setHeight(tabHeight);
                    tabContainer.removeAllViews();
                    tabContainer.addView(tabView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            Gravity.LEFT | Gravity.CENTER_VERTICAL));

                    FrameLayout.LayoutParams layoutParamsTab = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            tabHeight);
                    // The tab row is shifted down by topMargin, while the list's offset is added
                    // separately in setVideoListViewLayoutParams.
                    layoutParamsTab.topMargin = topMargin;
                    tabContainer.setLayoutParams(layoutParamsTab);
                    // A newly built tab view has a known height, so the list is offset right away
                    // instead of waiting for a layout pass.
                    layoutFlag = false;
                } else {
                    tabView = (ScrollingTabContainerView) child;
                    tabHeight = resourceHelper.getPixelSize(AppResources.DimenRes.vb_video_tv_varietylist_tab_height);
                    if (mViewType == 3 || mViewType == 5) {
                        // A reused tab view for view types 3 and 5 takes the player tab height
                        // once hasTabList is true, and otherwise the default variety-list tab
                        // height.
                        tabHeight = hasTabList ? resourceHelper.getPixelSize(AppResources.DimenRes.vb_video_tv_varietylist_player_tab_height)
                                : tabHeight;
                        divider.setBackgroundColor(this.getResources().getColor(AppResources.ColorRes.vb_video_list_divider_color));
                        layoutFlag = false;
                    } else {
                        divider.setBackgroundColor(this.getResources().getColor(AppResources.ColorRes.vb_video_list_detail_divider_color));
                        // For other view types the list offset waits for the tab view's next
                        // layout, because layoutFlag stays true.
                        tabView.addOnLayoutChangeListener(layoutChangeListener);
                    }
                }
                // Tabs are added only to an empty tab view, so a reused view keeps its tabs. Null
                // titles are skipped, so tab positions count only non-null titles, and
                // onTabSelected reports those positions.
                if (tabView.getTabItemCount() == 0) {
                    ActionBar.Tab tab;

                    int padding = resourceHelper.getPixelOffset(AppResources.DimenRes.vb_similar_tabPadding);
                    for (int i = 0; i < tabList.size(); i++) {
                        String title = tabList.get(i);
                        if (title == null)
                            continue;
                        tab = tabView.newTab();
                        View tabItemView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.vb_channelprogramdetail_videolist_tab_item,
                                null, false);
                        TextView textView = (TextView) tabItemView.findViewById(AppResources.IdRes2.channelprogramdetail_videolist_tab_item_text);
                        textView.setText(title);
                        if (mViewType == 3 || mViewType == 5) {
                            // View types 3 and 5 switch to the horizontal tab padding and the
                            // player tab text style for every tab.
                            padding = resourceHelper.getPixelSize(AppResources.DimenRes.vb_similar_horizontal_tabPadding);
                            textView.setTextAppearance(context, AppResources.StyleRes2.vb_Video_Online_Episode_player_tab);
                        }
                        textView.setPadding(padding, 0, padding, 0);
                        tab.setCustomView(tabItemView);
                        // Each tab shares tabListener, so selecting a tab resets the filters and
                        // reloads through showList.
                        tab.setTabListener(tabListener);
                        tabView.addTab(tab, false);
                    }
                }
                tabView.setTabSelected(newTab);
            } else {
                tabContainer.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                layoutFlag = false;
                tabHeight = 0;
            }
        } else {
            tabContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            layoutFlag = false;
            tabHeight = 0;
        }
        // Example: for a freshly built 40 px tab row the list is offset by 40 now. For a reused
        // row outside view types 3 and 5, layoutChangeListener applies the offset after layout.
        if (!layoutFlag) {
            setVideoListViewLayoutParams(tabHeight);
        }
    }

    /**
     * For view types 1, 3 and 5 the list's top offset becomes a margin: type 1 moves its current
     * padding into the margins, and 3 and 5 drop the padding. Type 2 gets a margin of topPadding
     * only, and other types get top padding instead. Example for type 1: padding top 10, tab 40
     * and topMargin 20 give a top margin of 70 and zero padding, so a second call no longer counts
     * the 10.
     */
    private void setVideoListViewLayoutParams(int topPadding) {
        if (listView != null) {
            if (mViewType == 1 || mViewType == 3 || mViewType == 5) {
                FrameLayout.LayoutParams gridViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                if (mViewType == 1) {
                    gridViewParams.setMargins(listView.getPaddingLeft(), (listView.getPaddingTop() + topPadding + topMargin), listView.getPaddingRight(), listView.getPaddingBottom());
                	listView.setPadding(0, 0, 0, 0);
                } else {
                	gridViewParams.setMargins(0, (topPadding + topMargin), 0, 0);
                    listView.setPadding(0, 0, 0, 0);
                }
                listView.setLayoutParams(gridViewParams);
            } else if (mViewType == 2) {
                FrameLayout.LayoutParams listViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                listViewParams.setMargins(0, topPadding, 0, 0);
                listView.setLayoutParams(listViewParams);
                listView.setPadding(0, 0, 0, 0);
            } else {
                listView.setPadding(listView.getPaddingLeft(), (topPadding + topMargin), listView.getPaddingRight(), 0);
            }
        }
    }

    /**
     * Changes the existing params objects in place and does not call setLayoutParams; the new
     * values apply on the next layout pass. Example: with topMargin 100 and a 2 px divider, the
     * divider's top margin becomes 98.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        if (tabContainer != null) {
            FrameLayout.LayoutParams tabParams = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
            if (tabParams != null)
                tabParams.topMargin = this.topMargin;
        }
        if (divider != null) {
            FrameLayout.LayoutParams dividerParams = (FrameLayout.LayoutParams) divider.getLayoutParams();
            if (dividerParams != null) {
                int dividerHeight = (int) context.getResources().getDimension(AppResources.DimenRes.vb_divider_height);
                dividerParams.topMargin = this.topMargin - dividerHeight;
            }
        }
        // For view type 1 only, the list's top margin also includes the standard tab height while
        // the tab row is visible.
        if (mViewType == 1 && listView != null) {
            FrameLayout.LayoutParams listViewParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
            if (listViewParams != null)
                listViewParams.topMargin = (tabContainer != null && tabContainer.getVisibility() == View.VISIBLE) ? (topMargin + resourceHelper
                        .getPixelOffset(AppResources.DimenRes.vb_channelprogramdetail_tab_height)) : topMargin;
        }
        if (handler != null) {
            handler.sendEmptyMessage(msgNotifyData);
        }
    }

    /**
     * Only view types 3 and 5 change padding here. Every call then posts msgNotifyData so the
     * adapter redraws with the new horizontal flag.
     */
    public void onConfigurationChanged(boolean isHorizontal) {
        Log.d(TAG, "video onConfigurationChanged isHorizontal = " + isHorizontal);

		if (mViewType == 5 || mViewType == 3) {
			int bottomPadding = resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_padding_bottom);
			int topPaddingTemp = resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_padding_top);

            this.isHorizontal = isHorizontal;

            int listPadding = 0;
            int topPaddingTab = 0;
            listPadding = resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogramdetail_video_list_padding);
			if (this.isHorizontal) {
				topPaddingTab = resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_padding_horizontal_top);
				listPadding = resourceHelper.getPixelSize(AppResources.DimenRes.vb_pagertitle_left_padding_horizontal);
                topPaddingTab = resourceHelper.getPixelSize(AppResources.DimenRes.vb_player_channelprogramdetail_video_list_horizontal_padding);
            } else {
                listPadding = resourceHelper.getPixelSize(AppResources.DimenRes.vb_pagertitle_left_margin);
                topPaddingTab = resourceHelper.getPixelSize(AppResources.DimenRes.vb_player_channelprogramdetail_video_list_vertical_padding);
            }

            // For view types 3 and 5 the adapter's checkable state follows orientation, becoming
            // checkable in landscape.
            if (adapter != null) {
                adapter.setCheckable(this.isHorizontal);
            }
            // The tab view gets top padding only after a tab list has been seen.
            int topTab = hasTabList ? resourceHelper.getPixelSize(AppResources.DimenRes.vb_video_online_top_margin) : 0;
            
			if (mViewType == 5) {
                topPaddingTab = resourceHelper.getPixelSize(AppResources.DimenRes.vb_player_widget_cache_tv_padding);
                topPaddingTemp = hasTabList ? resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_padding_top) : 0;
            } else if (this.isHorizontal) {
                topPaddingTemp = hasTabList ? resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_padding_top) : 
                    resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_no_tab_padding_horizontal_top);
            } else {
                topPaddingTemp = hasTabList ? resourceHelper.getPixelSize(AppResources.DimenRes.vb_player_widget_cache_top_tab_padding) :
                    resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_no_tab_padding_top);
            }

			// Resetting the adapter on the grid makes it rebuild its rows with the new padding.
			// The grid's left and right padding take topPaddingTab.
			if (useGrid && gridView != null) {
                gridView.setPadding(topPaddingTab, topPaddingTemp, topPaddingTab, bottomPadding);
                gridView.setAdapter(adapter);
            }

			if (tabView != null) {
                tabView.setPadding(listPadding, topTab, listPadding, resourceHelper.getPixelSize(AppResources.DimenRes.vb_pagertitle_bottom_padding));
            }
        }

        if (handler != null) {
            handler.sendEmptyMessage(msgNotifyData);
        }
    }

    /**
     * Records the page, index and vid so refreshView can rebuild them, then fills the list widget
     * made by showList. The fourth argument only decides what to show when there are no rows:
     * false shows the empty view and true shows the progress view. The handler passes
     * ifPageChange, so a page change whose rows are not ready keeps loading.
     */
    public void setContentView(int page, int index, String itemVid, boolean detailFirst) {
        currentPage = page;
        currentIndex = index;
        currentItemVid = itemVid;

        Log.d(TAG, "@@@ setContentView page=" + page + " index=" + index + " itemVid=" + itemVid);

        OnlineDataManager.ChannelDetailEntry entry = OnlineDataManager.getInstance().findEntryByKey(mKey);

        if (entry != null) {
            ArrayList<String> tabList = entry.getFilterNames();
            if (tabList != null && tabList.size() > 1) {
                hasTabList = true;
            }
            ArrayList<ChannelProgramDetailVideoItemBean> list;
            // With moduleIndex below 0, rows come from the requested page filtered by itemVid;
            // otherwise they are the module's sorted videos and page is only passed to the
            // adapter.
            if(moduleIndex < 0)
                list = entry.getPageVideos(page, itemVid);
            else
                list = entry.getSortModuleVideos(moduleIndex);
            if (list != null && list.size() > 0) {
                if (useGrid) {
                    // The cast needs useGrid to be unchanged since showList built the widget,
                    // because showList made a GridView only when useGrid was true.
                    gridView = (GridView) listView;
                    int paddingLeft = resourceHelper.getPixelOffset(AppResources.DimenRes.vb_channelprogramdetail_video_list_padding);

                    int paddingBottom = resourceHelper
                            .getPixelOffset(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_padding_horizontal_bottom);
                    int paddingTop = resourceHelper.getPixelOffset(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_padding_horizontal_top);
                    int vertical_spacing = resourceHelper.getPixelOffset(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_spacing);
                    
					// View types 3 and 5 choose paddings by the current orientation. Type 5 adds
					// top padding only when tabs exist, and type 3 uses separate tab and no-tab
					// values for each orientation.
					if (mViewType == 5 || mViewType == 3) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            isHorizontal = true;
                            paddingLeft = resourceHelper.getPixelSize(AppResources.DimenRes.vb_player_channelprogramdetail_video_list_horizontal_padding);
                            paddingBottom = resourceHelper
                                    .getPixelOffset(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_padding_bottom);
						} else {
                            isHorizontal = false;
                            paddingLeft = resourceHelper.getPixelSize(AppResources.DimenRes.vb_player_channelprogramdetail_video_list_vertical_padding);
                            paddingBottom = resourceHelper
                                    .getPixelOffset(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_padding_horizontal_bottom);
                        }
						if (mViewType == 5) {
							paddingTop = hasTabList ? resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_padding_top) : 0;
                        } else if (isHorizontal) {
                            paddingTop = hasTabList ? resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_padding_top) : 
                                resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_no_tab_padding_horizontal_top);
                        } else {
                            paddingTop = hasTabList ? resourceHelper.getPixelSize(AppResources.DimenRes.vb_player_widget_cache_top_tab_padding) :
                                resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_no_tab_padding_top);
                        }
                    }

					adapter = new ChannelProgramEpisodesAdapter(context, mViewType, isHorizontal);
                    adapter.setGroupIndex(this.moduleIndex);
					gridView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingBottom);
					gridView.setSelector(AppResources.ColorRes.transparent);
					gridView.setNumColumns(numColumns);
                    
					if (mViewType == 3 || mViewType == 5){
                        vertical_spacing = resourceHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_player_spacing);
                    }
                    gridView.setVerticalSpacing(vertical_spacing);
                    
                    gridView.setClipToPadding(false);
                    gridView.setAdapter(adapter);
                    // Grid adapters get view type 10 and list adapters get 1, whatever mViewType
                    // is.
                    adapter.setViewType(10);
                    adapter.setProgramEpisodes(mKey, page, list);
                    contentContainer.addView(gridView);
                    // The click listener is attached after the adapter already holds its rows.
                    adapter.setOnEpisodeClickListener(itemClickListener);
                } else {
                    ListView lv = (ListView) listView;
                    lv.setDivider(null);
                    if (mViewType == 3 || mViewType == 5) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            isHorizontal = true;
                        } else {
                            isHorizontal = false;
                        }
                    }
					adapter = new ChannelProgramEpisodesAdapter(context, mViewType, isHorizontal);
                    adapter.setGroupIndex(this.moduleIndex);

                    lv.setAdapter(adapter);
                    adapter.setViewType(1);
                    adapter.setProgramEpisodes(mKey, page, list);
                    contentContainer.addView(lv);
                    adapter.setOnEpisodeClickListener(itemClickListener);
                }
            } else {
                // When the entry itself is missing, the empty view is always shown, whatever the
                // flag.
                if (!detailFirst) {
                    setEmptyView();
                } else {
                    adapter = null;
                    addProgressView();
                }
            }
        } else {
            setEmptyView();
        }
    }

    /**
     * Fills the list from the manager's shared video list as page 0. It casts listView to
     * ListView, so it needs useGrid to be false; with no rows it shows the empty view instead.
     */
    public void setContentListView() {

        ArrayList<ChannelProgramDetailVideoItemBean> list = OnlineDataManager.getInstance().getVideoList();
        if (list != null && list.size() > 0) {
            ListView lv = (ListView) listView;
            lv.setDivider(null);
			if (mViewType == 3 || mViewType == 5) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isHorizontal = true;
                } else {
                    isHorizontal = false;
                }
			}
			adapter = new ChannelProgramEpisodesAdapter(context, mViewType, isHorizontal);
            adapter.setGroupIndex(this.moduleIndex);

            lv.setAdapter(adapter);
            adapter.setViewType(1);
            adapter.setProgramEpisodes(mKey, 0, list);
            contentContainer.addView(lv);
            adapter.setOnEpisodeClickListener(itemClickListener);
        }else{
            setEmptyView();
        }
    }

    /**
     * Rebuilds tabs and content only when the container's first child is not a list, such as a
     * progress or empty view. When a list is already shown, only the tab selection is moved back
     * to currentPage.
     */
    public void refreshView() {
        boolean needRefresh = true;
        if (contentContainer.getChildCount() > 0) {
            View view = contentContainer.getChildAt(0);
            if (view instanceof GridView || view instanceof ListView) {
                needRefresh = false;
            }
        }
        Log.d(TAG, "video refreshView needFresh = " + needRefresh);
        if (tabView != null)
            tabView.setTabSelected(currentPage); // 返回该页，需要跳转到这一页的选项卡
        if (needRefresh) {
            contentContainer.removeAllViews();
            setScrollTabView(currentPage);
            setContentView(currentPage, currentIndex, currentItemVid, false);
        }
    }

    /**
     * When ConstansBean.mIsFisrtOrCachedVideoNotify is set, refreshAllVideoList runs on a new
     * thread and msgRefreshAdapter is posted afterwards. The handler still clears the episodes on
     * its own thread, and nothing is posted unless mCacheUpdated is true.
     */
    public void onCacheUpdated(final boolean mCacheUpdated) {

        if (ConstansBean.mIsFisrtOrCachedVideoNotify) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    CommonUtil.refreshAllVideoList();
                    if (mCacheUpdated) {
						if (handler != null) {
							handler.sendEmptyMessage(msgRefreshAdapter);
						}
                    }
                }
            }).start();
        } else {
            if (mCacheUpdated) {
				if (handler != null) {
					handler.sendEmptyMessage(msgRefreshAdapter);
				}
            }
        }
    }

    /**
     * The retry action passes episodeIndex, the index given to loadDetail, back to the caller.
     */
    private VideoEmptyView.RefreshClickListener retryClickListener = new VideoEmptyView.RefreshClickListener() {

        @Override
        public void onRefreshClick() {
            if (DetailVideoListView.this.listener != null) {
                DetailVideoListView.this.listener.onRetry(episodeIndex);
            }
        }
    };

    /**
     * Adds the empty view on top of whatever the container holds; the content-building callers
     * reach it with the container already cleared. When the network is up and the view type is 2
     * or 5, a text message is shown with a retry action, "no episodes" for episodeIndex 1 and "no
     * behind scenes" otherwise. Every other case shows the network-exception image with no retry.
     */
    public void setEmptyView() {
    	VideoEmptyView weatherView = new VideoEmptyView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentContainer.addView(weatherView, params);
		if (CommonUtil.isNetworkConnected(context)) {
			if (mViewType != 2 && mViewType != 5){
        		int emptyViewResId = AppResources.DrawableRes2.network_exception;
        		weatherView.setVisibility(VISIBLE);
	 			weatherView.showImage(emptyViewResId);
				weatherView.setOnRefrshClickListener(null);
        	} else {
				if (episodeIndex == 1) {
					if (mViewType == 2) {
						weatherView.showEmptyStateDefault(AppResources.StringRes.vb_no_episodes);
					} else if (mViewType == 5) {
						weatherView.showEmptyState(AppResources.StringRes.vb_no_episodes, AppResources.ColorRes.vb_video_color);
					}
				} else {
					if (mViewType == 2) {
						weatherView.showEmptyStateDefault(AppResources.StringRes.vb_no_behind_scenes);
					} else if (mViewType == 5) {
						weatherView.showEmptyState(AppResources.StringRes.vb_no_behind_scenes, AppResources.ColorRes.vb_video_color);
					}
				}
				weatherView.setOnRefrshClickListener(retryClickListener);
            }
        } else {
			weatherView.setVisibility(VISIBLE);
			weatherView.showImage(AppResources.DrawableRes2.network_exception);
			weatherView.setOnRefrshClickListener(null);
        }
    }

	/**
	 * When true, setScrollTabView never shows tabs, even when the entry has several filter names.
	 */
	private boolean mIsAllOpen;
	/**
	 * Selecting a tab sets currentTab and resets both filters to "0". It then reloads with
	 * showList(false), which replaces the list and adapter, before telling the listener the new
	 * position.
	 */
	private ActionBar.TabListener tabListener = new ActionBar.TabListener() {

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            int tabPos = tab.getPosition();

            currentTab = tabPos;
            filterType = "0";
            secondFilterType = "0";

            showList(false);

            if (null != listener) {
                listener.onTabPositionSelected(tabPos);
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    };

    /**
     * Reacts to SelectionManager. State 2 asks the caller to reload, and any selection change
     * redraws the rows and then asks for a reload as well.
     */
    SelectionManager.SelectionListener eventListener = new SelectionManager.SelectionListener() {
        @Override
        public void onStateChanged(int state) {
            switch (state) {
                case 2:
                    if (null != listener) {
                        listener.onReload();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSelectionChanged(Object newItem, boolean addOrRemove) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (null != listener) {
                listener.onReload();
            }
        }
    };

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * False while showList is waiting for data, since it sets adapter to null, and false when the
     * loaded page was empty.
     */
    public boolean hasData(){
    	return ((adapter != null) && adapter.getCount() > 0);
    }

    /**
     * Sets the tag that data callbacks in {@link #dataListener} must match.
     * @param loadTag
     */
    public void setLoadTag(String loadTag) {
        this.loadTag = loadTag;
    }

    /**
     * Turns true at the end of the first loadDetail, and nothing here resets it.
     */
    public boolean isLoaded(){
        return loaded;
    }
}
