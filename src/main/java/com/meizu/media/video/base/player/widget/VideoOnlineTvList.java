/*
 * Shows an episode picker for the player that switches between a cached list, filled from the
 * VideoPlayerDataBean singleton, and a DetailVideoListView that loads its items through
 * loadDetail. Construction inflates the layout, registers with EventCast and picks the visible
 * list from the current network flags. The dataLoaded flag ties the flow together: while it is
 * false, setListData refills and shows the cached list; once loadDetail has issued a detail
 * request, show and loadDetail keep the detail list in front. A pick in either list goes to
 * PlayerListener.onVideoSelected and then hides the widget, and release ends EventCast delivery.
 */
package com.meizu.media.video.base.player.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meizu.common.widget.LoadingView;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.adapter.VideoListAdapter;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.DetailVideoListView;

public class VideoOnlineTvList extends BaseWidget {

    private VideoOnlineTvList.PlayerListener playerListener;
    private DetailVideoListView<ChannelProgramDetailVideoItemBean> detailVideoListView;
    private ListView cacheListView;
    private VideoListAdapter adapter;
    /**
     * Index of the episode last picked in the cached list, so a second tap on that row is ignored.
     */
    private int currentIndex;
    private View rootView;
    private DimenHelper dimensionHelper;
    private LoadingView loadingView;
    private Activity activity;
    /**
     * Set by the boolean constructor before initView, which lays the view out from it; the
     * attribute constructors leave it false and get the bottom layout.
     */
    private boolean horizontal = false;
    /**
     * True only after loadDetail has issued a detail request; release resets it so the cached list
     * takes over again.
     */
    private boolean dataLoaded = false;

    public VideoOnlineTvList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoOnlineTvList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VideoOnlineTvList(Context context, boolean horizontal) {
        super(context);
        // Assigned before initView because initView calls onVisibilityFlagChanged with this value.
        this.horizontal = horizontal;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dimensionHelper = DimenHelper.getInstance();
        // Inflated with no parent, so rootView carries no layout params until
        // onVisibilityFlagChanged creates and sets them.
        rootView = inflater.inflate(AppResources.LayoutRes2.vb_tv_variety_list_layout, null);

        detailVideoListView = (DetailVideoListView<ChannelProgramDetailVideoItemBean>)rootView.findViewById(AppResources.IdRes2.tv_videolist);
        cacheListView = (ListView) rootView.findViewById(AppResources.IdRes2.cache_videolist);
        loadingView = (LoadingView) rootView.findViewById(AppResources.IdRes2.cache_loading);
        setChildView(rootView);

        setFocusable(true);

        // The widget starts invisible and appears only through show().
        setVisibility(View.INVISIBLE);

        // Must run after rootView and loadingView are looked up, because it reads the layout
        // params of both.
        onVisibilityFlagChanged(horizontal);

        // Lets the @Receiver methods below get events until release unregisters this instance.
        EventCast.getInstance().register(this);

        dataLoaded = false;
        // The context must be an Activity or this cast throws; setListData uses it to post work to
        // the UI thread.
        activity = (Activity) context;
        // When CommonUtil.isNetworkClassZero is true for the current flags the cached list is made
        // visible, otherwise the detail list.
        if (CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(AppConfig.getAppContext()))) {
            showListView();
        } else {
            showDetailView();
        }
        // currentIndex starts at mCurrentPlayIndex, so reselecting the playing episode returns
        // early in onSelect.
        currentIndex = VideoPlayerDataBean.getInstance().mCurrentPlayIndex;
        adapter = new VideoListAdapter(AppConfig.getAppContext(), VideoPlayerDataBean.getInstance().mCurrentPlayIndex, VideoPlayerDataBean.getInstance().mVideoList);
        cacheListView.setAdapter(adapter);
        // Scrolls the cached list so the playing episode is in view.
        cacheListView.setSelection(VideoPlayerDataBean.getInstance().mCurrentPlayIndex);
        adapter.setOnVideoSelectListener(new VideoListAdapter.OnVideoSelectListener() {
            @Override
            public void onSelect(int index) {
                if (currentIndex == index) {
                    return;
                }
                if (VideoOnlineTvList.this.playerListener != null) {
                    // Passes needSet true, no vids, position 0 and isGoto true, unlike the detail
                    // path, which passes its own values.
                    VideoOnlineTvList.this.playerListener.onVideoSelected(true, false, "", 0, index, true);
                }
                // The adapter is moved to the new row only after the listener has been told, and
                // currentIndex is updated last.
                adapter.selectPosition(index);
                hide();
                currentIndex = index;
            }
        });
    }

    private void showListView() {
        if (cacheListView != null && !cacheListView.isShown()) {
            cacheListView.setVisibility(View.VISIBLE);
        }
    }

    private void hideListView() {
        if (cacheListView != null && cacheListView.isShown()) {
            cacheListView.setVisibility(View.GONE);
        }
    }

    private void showDetailView() {
        if (detailVideoListView != null && !detailVideoListView.isShown()) {
            detailVideoListView.setVisibility(View.VISIBLE);
        }
    }

    private void hideDetailView() {
        if (detailVideoListView != null && detailVideoListView.isShown()) {
            detailVideoListView.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loadingView != null && !loadingView.isShown()) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        // Unlike the other helpers, this sets GONE without first checking isShown.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setOnPlayerListener(VideoOnlineTvList.PlayerListener listener) {
        this.playerListener = listener;
    }

    public interface PlayerListener {
        /**
         * Called from the cached list with the tapped index, and from the detail list with the
         * item vid, request number and page.
         */
        void onVideoSelected(boolean needSet, boolean continuePlay, String vids, int currentPosition, int index, boolean isGoto);
    }

    public void loadDetail(RemotePlayBean remotePlayBean) {
        // Clears any spinner left by onNetWorkChange before the lists are updated.
        hideLoading();
        setListData();
        // Skips the detail branch only on a first call where isNetworkClassZero is true; then only
        // the cached list is refreshed and dataLoaded stays false.
        if (dataLoaded || !CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(AppConfig.getAppContext()))) {
            hideListView();
            showDetailView();
            if (detailVideoListView != null && remotePlayBean != null) {
                // A bean that needs its detail fetched and is not from others sends no request
                // here, so dataLoaded stays false.
                if (!remotePlayBean.isNeedGetDetail() || remotePlayBean.isFromOthers()) {
                    detailVideoListView.loadDetail(
                            remotePlayBean.getmDetailSource(),//detailSource
                            remotePlayBean.getmChannelType(),//channelType
                            remotePlayBean.getmAid(),        //aid
                            remotePlayBean.getmVid(),        //vid
                            remotePlayBean.getmCid(),        //cid
                            remotePlayBean.getSelfChannelId(),    //channelID
                            remotePlayBean.getSelfChannelCategoryId(),//categoryId
                            null,
                            null,
                            false,
                            remotePlayBean.getVideoType(),    //videoType
                            remotePlayBean.getmRequestNum(),      //mRequestNum
                            true,
                            0,
                            7,
                            remotePlayBean.isIfTvStyle(),
                            false,
                            3,
                            remotePlayBean.getmChannelType(),
                            remotePlayBean.getmItemVid(),                            //itemVid
                            remotePlayBean.getmCurrentPage(),                                //currentPage
                            remotePlayBean.getmFilterType(),    //filterType
                            remotePlayBean.isOnlyCurrentVideo(),//OnlyCurrentVideo
                            0,
                            remotePlayBean.getmSearchKey()                            //search key
                    );
                    detailVideoListView.refreshView();
                    dataLoaded = true;
                }
            }
        }
    }

    /**
     * 初始化剧集
     */
    public void isRapidTouch() {
        // Registers the detail list's listeners and attaches detailListener; until this runs,
        // detail-list clicks do not reach playerListener.
        Log.d("VideoOnlineTvList", "video initDetailVideoListView()");
        if (detailVideoListView != null) {
            Log.d("VideoOnlineTvList", "video initDetailVideoListView() in ");
            detailVideoListView.registerListener();
            detailVideoListView.setmOnItemListener(detailListener);
        }
    }

    /**
     * Only onItemClick acts: it passes isGoto as needSet, requestNum as currentPosition and
     * currentPage as index, with isGoto false, then hides the widget.
     */
    DetailVideoListView.OnItemListener detailListener = new DetailVideoListView.OnItemListener() {

        @Override
        public void onTabPositionSelected(int pageNum) {
        }

        @Override
        public void onRetry(int pageNum) {
        }

        @Override
        public void onReload() {
        }

        @Override
        public void onItemClick(ChannelProgramDetailVideoItemBean channelProgramDetailVideoBean,
                                String itemVid, int requestNum, int currentPage, boolean isGoto) {
            Log.d("VideoOnlineTvList", "video onItemClick");
            if (VideoOnlineTvList.this.playerListener != null) {
                VideoOnlineTvList.this.playerListener.onVideoSelected(isGoto, false, itemVid, requestNum, currentPage,
                        false);
            }
            hide();
        }

        @Override
        public boolean canUpdate() {
            // Always allows the detail list to update.
            return true;
        }
    };

    public void removeDetailVideoListView() {
        Log.d("VideoOnlineTvList", "video removeDetailVideoListView()");
        if (detailVideoListView != null) {
            // Once the field is null, every null-checked use below skips the detail list, and
            // loadDetail sends no more requests.
            detailVideoListView.releaseListeners();
            detailVideoListView.unregisterListener();
            detailVideoListView = null;
        }
    }

    private Resources getResource() {
        return ScaledResources.getInstance();
    }

    @Override
    public void onVisibilityFlagChanged(boolean isHorizontal) {
        this.horizontal = isHorizontal;
        // Hides the widget if it is on screen; it must be shown again after the layout change.
        if (isShown()) {
            setVisibility(View.INVISIBLE);
        }
        if (detailVideoListView != null) {
            detailVideoListView.onConfigurationChanged(isHorizontal);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        // Covers the first call from initView, when the inflated rootView has no params yet.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Landscape gives a fixed-width, full-height panel on the right; portrait gives a
        // full-width, fixed-height panel at the bottom.
        if (isHorizontal) {
            params.width = dimensionHelper.getDimen(AppResources.DimenRes.vb_video_tv_varietylist_layout_horizontal_width);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setChildViewPosition(BaseWidget.Position.RIGHT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = dimensionHelper.getDimen(AppResources.DimenRes.vb_video_tv_varietylist_layout_vertical_height);
            setChildViewPosition(BaseWidget.Position.BOTTOM);
        }
        rootView.setLayoutParams(params);

        RelativeLayout.LayoutParams indicatorLP = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        // The loading view is centred in its parent on every call; adding the same rule again has
        // no further effect.
        indicatorLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(indicatorLP);
    }

    @Override
    public void show() {
        super.show();
        // Without a detail request, whichever list was last chosen stays visible.
        if (dataLoaded) {
            hideListView();
            showDetailView();
        }
    }

    @Receiver(posterType = PosterType.MAIN)
    public void setListData() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs rather than when it is posted, so a
                    // loadDetail in between stops the cached list from coming back.
                    if (!dataLoaded && cacheListView != null) {
                        hideDetailView();
                        showListView();
                        if (adapter != null) {
                            // Resetting currentIndex to the playing episode makes a tap on that
                            // row in the new data a no-op.
                            currentIndex = VideoPlayerDataBean.getInstance().mCurrentPlayIndex;
                            adapter.setData(VideoPlayerDataBean.getInstance().mCurrentPlayIndex,
                                    VideoPlayerDataBean.getInstance().mVideoList);
                        }
                    }
                }
            });
        }
    }

    @Receiver(posterType = PosterType.MAIN)
    public void notifyDetailData() {
        if (detailVideoListView != null) {
            // Tells the detail list that the cached episode data has changed.
            detailVideoListView.onCacheUpdated(true);
        }
    }

    @Receiver(posterType = PosterType.MAIN)
    public void onNetWorkChange() {
        Log.d("VideoOnlineTvList", "video onNetWorkChange()");
        // The spinner stays up until the next loadDetail hides it; the detail list's visibility is
        // left unchanged.
        showLoading();
        hideListView();
    }

    public void release() {
        dataLoaded = false;
        EventCast.getInstance().unregister(this);
    }
}
