/*
 * Shows the episode list of a program detail page, driven by a host that calls onShown and
 * onHidden through PageCallback. The host hands over a ChannelProgramDetailBean through
 * applyDetailArguments, and that must happen before loader 0 is created, because onCreateLoader
 * copies the bean into the loader at that moment. When shown, the fragment starts the loader,
 * whose background step wraps the bean in a result with status "1" (or returns null without one);
 * handleLoadResult then passes the bean's fields to DetailVideoListView.loadDetail or shows the
 * empty view. EventCast events reload on network return and refresh cache marks, and item clicks
 * are broadcast as "DetailPlayEvent" with the chosen video, index and page.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.common.widget.LoadingView;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.ActivityListenerFragment;
import com.meizu.media.video.base.widget.DetailVideoListView;

/**
 * 展示视频详情选集数据的列表（包括视频列表以及loading相关）
 */
public class ChannelProgramDetailVideoFragment extends ActivityListenerFragment implements
        LoaderManager.LoaderCallbacks<ResultChannelProgramDetailBean>, OnNetWorkChangeEvent,
        ChannelProgramDetailWholeAbstractActivity.PageCallback {
    /**
     * Passed to the list view as its load tag.
     */
    private String logTag = "ChannelProgramDetailVideoFragment";

    /**
     * Static, so one flag is shared by every instance of this fragment in the process;
     * handleLoadResult clears it and reload skips non-forced reloads while it is set.
     */
    private static boolean isLoading = false;

    private View rootView;

    private LinearLayout progressContainer;
    private LoadingView loadingView;

    private View emptyView;// 视图
    private TextView emptyTextView;// 提示文字
    private ImageView emptyImageView;// 提示图标

    private Resources resources;

    private ChannelProgramDetailBean channelProgramDetail;

    /**
     * Read from the arguments; passed to loadDetail and re-applied as the list's top margin on
     * configuration change.
     */
    private int pagerTitlesHeight = 0;
    private boolean onlyCurrentVideo = false;
    private String preFromPage = "";
    private int currentIndex = 0;
    private String dataUrl = "";
    /**
     * True only after a result whose status is "1"; while false, a non-forced reload may restart
     * the loader.
     */
    private boolean statusOk = false;

    private DetailVideoListView<ChannelProgramDetailVideoItemBean> videoListView;
    private String currentVideoId;
    private int currentPageIndex;

    private DimenHelper displayUtil;

    /**
     * Taken from the fragment's "position" argument (default 0) and handed to each loader it
     * creates.
     */
    private int position = 0;

    /**
     * Set when onShown arrives before the fragment is added; onActivityCreated replays onShown and
     * clears it.
     */
    private boolean loadPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayUtil = DimenHelper.getInstance();

        if (getArguments() != null) {
            if (getArguments().containsKey("position")) {
                position = getArguments().getInt("position");
            }
        }

        // Enables the @Receiver methods below; paired with unregister in onDestroy.
        EventCast.getInstance().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root survives onDestroyView, which detaches it, so a later call returns the
        // same views without rebinding; it is inflated again, with initViews and setupListView
        // rerun, only when missing or still attached to a parent.
        if (rootView == null || rootView.getParent() != null) {
            rootView = inflater.inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_main,
                    container, false);
            initViews();

            setupListView();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (resources == null) {
            resources = getResources();
        }

        // Replays a show request that came in before the fragment was added, now that the loader
        // manager can be used.
        if (loadPending) {
            onShown();
        }
    }

    @Override
    public void onDestroy() {
        getActivity().getSupportLoaderManager().destroyLoader(0);
        super.onDestroy();
        EventCast.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        Log.d("@@@", "ChannelProgramDetailFragment onDestroyView");
        // The list outlives the view hierarchy because rootView is cached, so its listeners are
        // released here rather than with the views.
        if (videoListView != null) {
            videoListView.releaseListeners();
            videoListView.unregisterListener();
        }

        // Detaching the cached root lets onCreateView hand it to a new container later.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsReporterProxy.getInstance().onToggled(getActivity(), "", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsReporterProxy.getInstance().reportToggle(getActivity(), "", false);
    }

    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean hasNet) {
        // Only a regained connection matters; reload(false) then acts only if the last load failed
        // or the list has no data.
        if (hasNet) {
            reload(false);
        }
    }

    @Override
    public void onShown() {
        // The loader manager needs an attached fragment, so the load is deferred until
        // onActivityCreated otherwise.
        if (isAdded()) {
            loadPending = false;
            // initLoader reuses an existing loader 0 and its last result; reload uses
            // restartLoader when a new run is needed.
            getLoaderManager().initLoader(0, null, this);
        } else {
            loadPending = true;
        }

    }

    @Override
    public void onHidden() {

    }

    @Override
    public Loader<ResultChannelProgramDetailBean> onCreateLoader(int id, Bundle args) {
        // channelProgramDetail已经在外面创建
        loader = new ChannelProgramDetailLoader(getActivity().getApplicationContext(), position);
        // The bean is captured now; a bean set later by applyDetailArguments reaches a loader only
        // after restartLoader creates a new one.
        loader.setDetailBean(channelProgramDetail);

        return loader;
    }

    private ChannelProgramDetailLoader loader;

    @Override
    public void onLoadFinished(Loader<ResultChannelProgramDetailBean> loader,
            ResultChannelProgramDetailBean data) {
        // All result handling happens in handleLoadResult, which is public so a result can be
        // applied without the loader.
        handleLoadResult(loader, data);
    }

    public void handleLoadResult(Loader<ResultChannelProgramDetailBean> loader,
            ResultChannelProgramDetailBean data) {
        // Four outcomes follow: null data shows the network error image; status "1" with a bean
        // loads the list; status "1" without a bean or any other status shows the no-data text.
        progressContainer.setVisibility(View.GONE);
        isLoading = false;
        if (data != null) {
            DataStatusBean status = data.mStatus;
            if (status != null
                    && StringUtils2.contentEquals(status.getStatus(),
                    "1")) {
                statusOk = true;
                dataUrl = data.mDataUrl;
                if (data.mChannelProgramDetail != null) {
                    emptyView.setVisibility(View.GONE);
                    channelProgramDetail = data.mChannelProgramDetail;

                    if (channelProgramDetail != null) {
                        // The bean's count is passed to loadDetail as the current program type.
                        int currentProgramType = data.mChannelProgramDetail.getmCount();
                        String itemVid = "";
                        // itemVid stays empty unless videoType is 1 and the manager's detailPage
                        // is -1.
                        if(videoType == 1 && OnlineDataManager.getInstance().detailPage == -1) {
                            itemVid = channelProgramDetail.getmItemVid();
                        }

                        boolean isVariety = false;
                        int filterType;
                        // videoType 1 takes its filter type from firstPage and checks the drama
                        // style; any other type uses secondPage and keeps isVariety false.
                        if (videoType == 1) {
                            isVariety = LSUtil.ifDramaStyle(channelProgramDetail.getStype());
                            filterType = OnlineDataManager.getInstance().firstPage;
                        } else {
                            filterType = OnlineDataManager.getInstance().secondPage;
                        }

                        // A self channel is reported with channel type "9" instead of the bean's
                        // own channel type.
                        String channelTypeStr = channelProgramDetail.isSelfChannel()?
                                "9" : channelProgramDetail.getChannelType();
                        // Only a true needReload is pushed to the list; a false value leaves the
                        // list's earlier setting unchanged.
                        if (needReload) {
                            videoListView.setIfNeedReloadDetail(needReload);
                        }
                        // List view加载详情
                        videoListView.setModuleIndex(moduleIndex);
                        // Arguments are positional and must follow loadDetail's order; the detail
                        // source is passed both first and again after the variety flag.
                        videoListView.loadDetail(channelProgramDetail.getDetailSource(),
                                channelTypeStr, channelProgramDetail.getAid(),
                                channelProgramDetail.getVid(), channelProgramDetail.getCid(),
                                channelProgramDetail.getSelfChannelId(), channelProgramDetail.getSelfChannelCategoryId(),
                                channelProgramDetail.getVideoOrder(),
                                channelProgramDetail.getVideoIfMerge(),
                                channelProgramDetail.isVideoOnlyPositive(), videoType,
                                channelProgramDetail.getmRequestNum(), true, currentProgramType, 7,
                                isVariety, false, 1, channelProgramDetail.getDetailSource(),
                                itemVid, filterType, channelProgramDetail.getmFilterTYpe(),
                                onlyCurrentVideo, pagerTitlesHeight, channelProgramDetail.getSearchKey());
                    }

                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyTextView.setText(AppResources.StringRes2.vb_no_return_data);
                }
            } else {
                // Reached for a null status as well as for any status other than "1".
                statusOk = false;
                emptyView.setVisibility(View.VISIBLE);
                emptyTextView.setText(AppResources.StringRes2.vb_no_return_data);

                if (status != null
                        && !StringUtils2.contentEquals(status.getStatus(),
                        "2")
                        && !StringUtils2.contentEquals(status.getStatus(),
                        "3")) {
                    if (StringUtils2.contentEquals(status.getStatus(),
                            "4")) {
                    }
                }
            }
        } else {
            // A null result is what the loader returns when no bean was set; the empty text is
            // left as it was.
            statusOk = false;
            emptyView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
            emptyImageView.setImageResource(AppResources.DrawableRes2.network_exception);
        }
    }

    @Override
    public void onLoaderReset(Loader<ResultChannelProgramDetailBean> loader) {

    }

    /**
     * A forced call skips the checks; otherwise it proceeds only when nothing is loading and
     * either the last status failed or the list is empty, so after a good load with data a network
     * change does nothing.
     */
    public void reload(boolean force) {
        if (force || (!isLoading && (!statusOk
                || (videoListView != null && !videoListView.hasData())))) {
            // Even a forced reload only re-shows the list when the list already reports itself
            // loaded; the loader restarts only otherwise.
            if (videoListView != null && videoListView.isLoaded()) {
                videoListView.showList(false);
            } else {
                getLoaderManager().restartLoader(0, null, this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Dimension helpers are refreshed for the new configuration first, because updatePadding
        // and the margin below read from them.
        super.onConfigurationChanged(newConfig);

        // 重新刷新参数
        displayUtil.refresh(getActivity());
        ((ScaledResources) ScaledResources.getInstance()).initialize(getActivity());

        // 刷新Padding
        updatePadding();

        videoListView.setTopMargin(pagerTitlesHeight);
    }

    private void initViews() {
        // Requires rootView to be inflated; called only from onCreateView.
        progressContainer = (LinearLayout) rootView
                .findViewById(AppResources.IdRes2.media_progressContainer);
        // Hidden at start; handleLoadResult hides it again once a result arrives.
        progressContainer.setVisibility(View.GONE);

        TextView progressText = (TextView) progressContainer
                .findViewById(AppResources.IdRes2.media_progress_text);
        progressText.setText(AppResources.StringRes2.vb_video_loading_text);

        emptyView = rootView.findViewById(AppResources.IdRes2.media_empty_view);
        emptyTextView = (TextView) emptyView
                .findViewById(AppResources.IdRes2.media_empty_text);
        emptyImageView = (ImageView) emptyView
                .findViewById(AppResources.IdRes2.media_empty_image);
        loadingView = (LoadingView) rootView.findViewById(AppResources.IdRes2.media_progress_bar);
        loadingView.startAnimator();

        videoListView = (DetailVideoListView) rootView
                .findViewById(AppResources.IdRes2.chanelProgramDetail_videolist);
        videoListView.setLoadTag(logTag);

        // Uses displayUtil, which onCreate sets before any view is created.
        updatePadding();
    }

    public void setupListView() {
        // Paired with unregisterListener in onDestroyView.
        videoListView.registerListener();
        // 每个Item的点击事件
        videoListView.setmOnItemListener(onItemListener);
    }

    /**
     * 每个Item的点击事件
     */
    DetailVideoListView.OnItemListener onItemListener = new DetailVideoListView.OnItemListener() {

        @Override
        public void onItemClick(ChannelProgramDetailVideoItemBean itemBean, String videoId,
                int index, int pageIndex, boolean isClientUrl) {
            // The selection is stored in fields so postDetailPlayEvent can read it.
            currentVideoId = videoId;
            currentIndex = index;
            currentPageIndex = pageIndex;

            if (getActivity() != null) {
                postDetailPlayEvent(null, isClientUrl);
            }
        }

        @Override
        public void onReload() {

        }

        @Override
        public void onTabPositionSelected(int selectIndex) {
            // Only the index changes, so the next play event keeps the last clicked video id and
            // page.
            currentIndex = selectIndex;
        }

        @Override
        public void onRetry(int dramaIndex) {

        }

        @Override
        public boolean canUpdate() {
            // The list applies updates only while this fragment is visible.
            return isVisible();
        }
    };

    /**
     * Copied from the "needReload" argument; handleLoadResult passes a true value to the list.
     */
    private boolean needReload = false;
    // 通知播放页 播放当前vid下的这一集
    public void postDetailPlayEvent(String videoSetIds, boolean clientHandleLevel) {
        // The event carries a false free flag together with clientHandleLevel, the stored id,
        // index and page, and videoType, in that order; videoSetIds is not part of it.
        boolean isFreeVideo = false;

        // 发送一个播放事件
        EventCast.getInstance().post("DetailPlayEvent", false, clientHandleLevel, currentVideoId,
                currentIndex, currentPageIndex, isFreeVideo, videoType);

    }

    // 刷新Padding
    public void updatePadding() {
        int leftPadding;
        int topPadding;
        int rightPadding;
        int bottomPadding;

        leftPadding = displayUtil.getDimension(AppResources.DimenRes.vb_channelprogramdetail_leftMarginNum);
        topPadding = displayUtil.getDimension(AppResources.DimenRes.vb_channelprogramdetail_topMarginNum);
        rightPadding = displayUtil.getDimension(AppResources.DimenRes.vb_channelprogramdetail_rightMarginNum);
        bottomPadding = displayUtil
                .getDimension(AppResources.DimenRes.vb_channelprogramdetail_bottomMarginNum);

        // The root gets only vertical padding, taken from the top and bottom dimension resources.
        rootView.setPadding(0, topPadding, 0, bottomPadding);

        // The progress area is pushed down by the head image height so the loading view clears the
        // header.
        int progressTopMargin = displayUtil.getDimension(AppResources.DimenRes.vb_channelprogramdetailtab_headImage_height);
        // 注意loading\empty带padding
        if (progressContainer != null) {
            progressContainer.setPadding(0, progressTopMargin, 0, 0);
        }
        if (emptyView != null) {
            emptyView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Stays -1 until arguments supply "videoType"; 1 selects the first-page filter and the drama
     * check in handleLoadResult.
     */
    private int videoType = -1;
    private int moduleIndex = -1;

    /**
     * Stores the bean, then reads the optional keys; onlyCurrentVideo falls back to false when
     * absent, while videoType and moduleIndex fall back to -1.
     */
    public void applyDetailArguments(ChannelProgramDetailBean bean, Bundle arguments, boolean needReload) {
        channelProgramDetail = bean;

        if (arguments != null) {
            if (arguments.containsKey("pagerTitlesHeight")) {
                pagerTitlesHeight = arguments.getInt("pagerTitlesHeight");
            }
            if (arguments.containsKey("preFromPage")) {
                preFromPage = arguments.getString("preFromPage");
            }
            if (arguments.containsKey("onlyCurrentVideo")) {
                onlyCurrentVideo = arguments.getBoolean("onlyCurrentVideo");
            } else {
                onlyCurrentVideo = false;
            }
            videoType = arguments.getInt("videoType", -1);
            moduleIndex = arguments.getInt("moduleIndex", -1);
            // The argument key sets the field used later by handleLoadResult, separately from the
            // method parameter of the same name.
            this.needReload = arguments.getBoolean("needReload", false);
        }

        // This is the parameter, not the field; when true it forces a reload so the new bean is
        // picked up.
        if (needReload) {
            reload(needReload);
        }
    }

    /**
     * Does no request of its own: it wraps the bean given by the fragment in a result marked
     * status "1", or returns null when no bean was set.
     */
    private static class ChannelProgramDetailLoader extends com.meizu.media.common.utils.BaseAsyncTaskLoader {

        private int position = 0;
        public ChannelProgramDetailBean detailBean;

        public ChannelProgramDetailLoader(Context context, int position) {
            super(context);
            this.position = position;
        }

        public void setDetailBean(ChannelProgramDetailBean detailBean) {
            this.detailBean = detailBean;
        }

        @Override
        public ResultChannelProgramDetailBean loadInBackground() {
            return buildResult();
        }

        public ResultChannelProgramDetailBean buildResult() {
            ResultChannelProgramDetailBean result = null;
            RequestManagerBusiness.SourceType dataSource = RequestManagerBusiness.SourceType.MZ_MIX;

            if (detailBean != null) {
                result = new ResultChannelProgramDetailBean();
                result.mStatus = new DataStatusBean();
                result.mStatus.setStatus("1");

                result.mChannelProgramDetail = detailBean;

                Log.d("@@@",
                        "ChannelProgramDetailLoader -> loadInBackground -> result is == " + result
                                .getContentString());
            }

            return result;
        }
    }

    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent, boolean mounted) {
        // Any mount change, mounted or not, makes the list refresh its cache state.
        if (videoListView != null) {
            videoListView.onCacheUpdated(true);
        }
    }

    // 缓存状态变化时通知列表刷新
    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean isSuccess, boolean isLavisComplete) {
        // Sets the shared ConstansBean flag before the list refreshes.
        ConstansBean.mIsFisrtOrCachedVideoNotify = true;
        if (videoListView != null) {
            videoListView.onCacheUpdated(true);
        }

    }
}
