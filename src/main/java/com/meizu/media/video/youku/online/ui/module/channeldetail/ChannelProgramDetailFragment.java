package com.meizu.media.video.youku.online.ui.module.channeldetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import com.meizu.advertise.api.ActionCallback;
import com.meizu.common.widget.CompleteToast;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.CommentPageLauncher;
import com.meizu.media.comment.PageConfig;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.Interfaces.subscribe.SubscribeProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.CommentListenerManager;
import com.meizu.media.video.base.online.data.VoteBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumInfoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoInfoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoPageV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailSortModuleItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.online.ui.module.holder.RecommendViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.RelatedVideoHolder;
import com.meizu.media.video.base.online.ui.module.holder.SubscribeViewHolder;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.VideoListDataConverter;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import com.meizu.media.video.base.widget.CommentEditText;
import com.meizu.media.video.base.widget.DetailVideoListView;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.video.youku.statistics.UtStatisticsUtil;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Program detail page. Async callbacks only store results and post messages, and uiHandler applies
 * them to the views in order.
 */
public class ChannelProgramDetailFragment extends BaseRecyclerFragment implements LoaderManager.LoaderCallbacks,
        OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {
    private String fromPage;
    private boolean forceReload;
    private boolean onlyCurrentVideo;
    private boolean fromSelfChannel;
    private ChannelProgramDetailBean channelDetail;
    private MZCommentDataListEntity commentDataList;
    private MZStarVoteDeatilListV3Entity starVoteList;
    private View headerView;
    private LinearLayout contentLayout;
    private CommentEditText commentEditText;
    private boolean autoPlayPending;
    private boolean videoListLoaded;
    private boolean sortListLoaded;
    private boolean historyLoaded;
    private boolean recommendLoaded;
    private boolean starVoteLoaded;
    private boolean allLoadFinished;
    private PlayPosition videoListIniter;
    private VideoListDataConverter channelDataHelper;
    private PlayPosition sortListIniter;
    private String listTitle;
    private ResultChannelProgramDetailBean resultBean;
    private View loadingView;
    private DetailPresenter channelInfoView;
    private ChannelVideoListHolder videoListHolder;
    private RecommendViewHolder recommendHolder;
    private PastEpisodesSection historyHolder;
    private ProgramRatingHolder starVoteHolder;
    private List<ChannelInfoHolder> episodePanels;
    private List<ChannelInfoHolder> extraSectionHolders;
    private RelatedVideoHolder bottomBar;
    private boolean isLogin;
    private String userToken;
    boolean commentEditVisible;
    private ChannelProgramDetailVideoItemBean currentVideoItem;
    boolean allDataLoaded;
    private String albumId;
    private String videoId;
    private String sourceType;
    private String channelType;
    private boolean isDataRequested = false;
    private boolean isRefreshing = false;
    private boolean isSyncingCollect = false;
    private int pageState = 0;
    private boolean videoListAvailable = true;
    private final int MSG_VIDEO_LIST_INIT = 101, MSG_RECOMMEND_LOADED = 102, MSG_COMMENT_COUNT_UPDATE = 103,
            MSG_VIDEO_LIST_REFRESH = 104, MSG_VIDEO_LIST_PAGE = 105, MSG_SORT_LIST_LOADED = 106,
            MSG_SORT_PLAY_CHANGED = 107, MSG_STAR_VOTE_LOADED = 108, MSG_DETAIL_REFRESHED = 109,
            MSG_VIDEO_LIST_UPDATE = 110, MSG_HISTORY_LOADED = 111, MSG_MODULE_LOADED = 511, MSG_PAGE_DELAY = 1000,
            MSG_COMMENT_ADDED = 201, MSG_COMMENT_TOAST = 202, MSG_COMMENT_ERROR = 203, MSG_COMMENT_LIKE = 301,
            MSG_COMMENT_LIKE_DONE = 302, MSG_LOGIN_CHANGED = 401, MSG_DETAIL_UPDATE = 501, MSG_PLAY_CHANGED = 502,
            MSG_NONE = -1, MSG_VIDEO_INFO_LOADED = 601;

    public ChannelProgramDetailFragment() {
    }

    // 获取详情数据
    public class DetailCallback implements FutureListener<ChannelProgramDetailBean> {
        @Override
        public void onFutureDone(Future<ChannelProgramDetailBean> future) {
            if (future.get() != null) {
                // Only a non-null result replaces the detail. The player is reset with it before
                // the UI is told to redraw.
                channelDetail = future.get();
                OnlinePlayerMethods.getInstance().resetDetail(channelDetail);
                Message msg = new Message();
                msg.what = MSG_DETAIL_UPDATE;
                uiHandler.sendMessage(msg);
            }
        }
    }

    private class StarVoteCallback implements FutureListener<MZStarVoteDeatilListV3Entity> {
        @Override
        public void onFutureDone(Future<MZStarVoteDeatilListV3Entity> future) {
            // Stored even when null; the handler then treats null as loaded with nothing to show.
            starVoteList = future.get();
            Message msg = new Message();
            msg.what = MSG_STAR_VOTE_LOADED;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * The handler has no explicit Looper, so it runs on the thread that creates the fragment.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Messages that arrive after the fragment loses its context are ignored. The callback
            // always returns false.
            if (getContext() != null) {
                switch (message.what) {
                    case MSG_VIDEO_LIST_INIT: {
                        if (videoListHolder != null && channelDetail != null) {
                            loadingView.setVisibility(View.GONE);
                            DetailVideoListView.ListMessage listMessage = (DetailVideoListView.ListMessage) message.obj;
                            switch (listMessage.state) {
                                case 1:
                                    videoListHolder.showVideoList(listMessage);
                                    // Real videos auto-play the main list at most once. For
                                    // non-real videos the current video is looked up on page 0,
                                    // and autoPlayPending is cleared only if it is found, leaving
                                    // the sort list to auto-play otherwise.
                                    if (!channelDetail.isNotRealVideo()) {
                                        if (autoPlayPending) {
                                            autoPlayPending = false;
                                            autoPlay(videoListIniter);
                                        }
                                        break;
                                    }
                                    if (locateCurrentVideo(listMessage.key, 0)) {
                                        autoPlayPending = false;
                                    }
                                    break;
                                case 2:
                                    videoListHolder.showEmpty();
                                    break;
                                case 3:
                                    videoListHolder.showError();
                                    videoListAvailable = false;
                                    break;
                                case 4:
                                    videoListHolder.showLoading();
                                    break;
                                default:
                                    break;
                            }
                            refreshVideoListState();
                            if (channelInfoView != null) {
                                channelInfoView.refreshLayout();
                            }
                            videoListLoaded = true;
                            checkAndLoadAds();
                            break;
                        }
                        // Without a holder or detail the list still counts as loaded, so
                        // completion tracking is not left waiting on a view that will never show
                        // it.
                        videoListLoaded = true;
                        break;
                    }
                    case MSG_RECOMMEND_LOADED: {
                        if (channelDetail != null && channelDetail.getRecommendBean() != null
                                && channelDetail.getRecommendBean().itemBeanList != null
                                && channelDetail.getRecommendBean().itemBeanList.size() != 0) {
                            // The recommend view is inflated and appended once. Later messages
                            // only rebind it.
                            if (recommendHolder == null) {
                                View view = LayoutInflater.from(getContext())
                                        .inflate(com.youku.phone.player.meizu.R.layout.vb_channelprogramdetail_recommend_list_item,
                                                contentLayout, false);
                                recommendHolder = new RecommendViewHolder(view);
                                recommendHolder.setOnRecommendClickListener(recommendListener);
                                contentLayout.addView(view);
                            }
                            recommendHolder.bind(channelDetail, 0);
                            recommendLoaded = true;
                            break;
                        }
                        // An empty or missing recommend list still counts as loaded.
                        recommendLoaded = true;
                        break;
                    }
                    case MSG_COMMENT_COUNT_UPDATE:
                        if (channelDetail != null && commentDataList != null) {
                            // The total comment count is narrowed from long to int.
                            channelDetail.setCommentCount((int) commentDataList.getTotalCount());
                            if (channelInfoView != null) {
                                channelInfoView.updateCommentCount(channelDetail);
                            }
                            if (bottomBar != null) {
                                bottomBar.bind(channelDetail);
                            }
                        }
                        break;
                    case MSG_VIDEO_LIST_REFRESH:
                        if (videoListHolder != null) {
                            // videoListIniter is assumed non-null whenever videoListHolder exists.
                            videoListIniter.position = message.arg1;
                            videoListHolder.refreshPlayPosition();
                        }
                        refreshVideoListState();
                        break;
                    case MSG_SORT_LIST_LOADED: {
                        if (episodePanels != null && episodePanels.size() != 0 && channelDetail != null) {
                            Log.d("ChannelProgramDetailWholeListFragment", "LOAD_SORT_VIDEO_LIST_DATA_COMPLETE");
                            DetailVideoListView.ListMessage listMessage = (DetailVideoListView.ListMessage) message.obj;
                            OnlineDataManager.ListData listData = OnlineDataManager.getInstance()
                                    .getListData(sortListIniter.key);
                            boolean hasHighlights;
                            if (listData != null) {
                                if (!listData.hasSortModules) {
                                    for (ChannelInfoHolder holder : episodePanels) {
                                        holder.itemView.setVisibility(View.GONE);
                                    }
                                    hasHighlights = false;
                                } else {
                                    ArrayList<ChannelProgramDetailSortModuleItemBean> list = listData.getSortModules(listMessage.page);
                                    if (list != null && list.size() > 0) {
                                        // Indexes the module list by panel position, so the list
                                        // for this page must hold at least episodePanels.size()
                                        // entries.
                                        for (int i = 0; i < episodePanels.size(); i++) {
                                            episodePanels.get(i).setVideoList(list.get(i).mVideoList);
                                        }
                                        // The sort list takes over play position and auto-play
                                        // when the detail is not a real video, or when the main
                                        // video list failed (videoListAvailable cleared on state
                                        // 3).
                                        if (channelDetail.isNotRealVideo() || !videoListAvailable) {
                                            OnlineDataManager.getInstance()
                                                    .setPlayPosition(listMessage.key, listMessage.page, listMessage.position, true);
                                            if (autoPlayPending) {
                                                autoPlayPending = false;
                                                autoPlay(sortListIniter);
                                            }
                                        }
                                        hasHighlights = true;
                                    } else {
                                        hasHighlights = false;
                                    }
                                }
                            } else {
                                hasHighlights = false;
                            }
                            // Posted in every branch, so listeners always get the current
                            // highlights state, including false when there is no list data.
                            EventCast.getInstance().post("setHighlights", Boolean.valueOf(hasHighlights));
                            if (videoListHolder != null) {
                                videoListHolder.refreshAdapter();
                            }
                            if (channelInfoView != null) {
                                channelInfoView.refreshLayout();
                            }
                            sortListLoaded = true;
                            checkAndLoadAds();
                            break;
                        }
                        sortListLoaded = true;
                        break;
                    }
                    case MSG_SORT_PLAY_CHANGED: {
                        Log.d("ChannelProgramDetailWholeListFragment", "Sort_VIDEO_LIST_PLAY_ITEM_CHANGED");
                        // arg1 is the play position within the sort list, mapped to its sort
                        // index.
                        int sortIndex = OnlineDataManager.getInstance().getSortIndex(sortListIniter.key, message.arg1);
                        updateSortPlayIndex(sortIndex);
                        if (videoListHolder != null) {
                            videoListHolder.refreshAdapter();
                        }
                        break;
                    }
                    case MSG_STAR_VOTE_LOADED: {
                        if (starVoteList != null && starVoteList.getStarCpList() != null
                                && starVoteList.getStarCpList().size() != 0) {
                            if (videoListHolder != null && starVoteHolder != null) {
                                starVoteHolder.bind(channelDetail, 0);
                                starVoteLoaded = true;
                                break;
                            }
                            // Returns before starVoteLoaded is set and before the
                            // checkLoadFinished / updateLoadingState tail below. Non-empty vote
                            // data that arrives before both holders exist is dropped without
                            // counting as loaded.
                            return false;
                        }
                        // Null or empty vote data counts as loaded with nothing to show.
                        starVoteLoaded = true;
                        break;
                    }
                    case MSG_DETAIL_REFRESHED: {
                        if (channelInfoView != null) {
                            channelInfoView.updateDetail((ChannelProgramDetailBean) message.obj, true);
                        }
                        isSyncingCollect = false;
                    }
                    // falls through to MSG_PLAY_CHANGED
                    case MSG_PLAY_CHANGED:
                        initDatas(message.arg1, message.arg2, false);
                        break;
                    case MSG_VIDEO_LIST_UPDATE:
                        if (videoListHolder != null) {
                            videoListHolder.refreshList();
                        }
                        refreshVideoListState();
                        break;
                    case MSG_HISTORY_LOADED: {
                        if (channelDetail == null) {
                            historyLoaded = true;
                            break;
                        }
                        Log.d("ChannelProgramDetailWholeListFragment", "LOAD_HISTORY_DATA_COMPLETE");
                        MZAlbumInfoV3Entity historyAlbum = channelDetail.getHistoryAlbum();
                        channelDetail.getHistoryBean();
                        if (historyAlbum != null) {
                            ArrayList<MZAlbumV3Entity> albumList = historyAlbum.getAlbumList();
                            if (albumList != null && albumList.size() != 0) {
                                historyHolder.setAlbumList(albumList);
                            } else {
                                historyHolder.itemView.setVisibility(View.GONE);
                                historyHolder.statusText.setEnabled(false);
                                historyHolder.statusText.setText(getResources()
                                        .getString(com.youku.phone.player.meizu.R.string.vb_no_video_list));
                                historyHolder.statusText.setTextColor(1275068416);
                            }
                        }
                        historyLoaded = true;
                        break;
                    }
                    case MSG_COMMENT_ADDED:
                        if (channelDetail != null) {
                            String cpVid;
                            String vid;
                            if (message.getData() != null) {
                                vid = message.getData().getString("vid");
                                cpVid = message.getData().getString("cpVid");
                            } else {
                                cpVid = null;
                                vid = null;
                            }
                            // The comment counts only if it belongs to the video now shown,
                            // matched by either vid or cpVid. A null vid or cpVid never matches.
                            if (currentVideoItem != null && (currentVideoItem.vid.equals(vid) || currentVideoItem.vid.equals(cpVid))) {
                                String body = (String) message.obj;
                                if (body != null) {
                                    channelDetail.setCommentCount(channelDetail.getCommentCount() + 1);
                                    onAddComment(body);
                                }
                                break;
                            }
                            // A comment for another video only clears the input and shows the
                            // success toast; the count is left alone.
                            commentEditText.setText("");
                            CompleteToast.makeText(AppConfig.getAppContext(),
                                    getResources().getString(com.youku.phone.player.meizu.R.string.vb_add_comment_success), 0)
                                    .show();
                            break;
                        }
                        // With no detail, the message is handled without the tail below, so the
                        // load-finished check and loading state are not updated for it.
                        return false;
                    case MSG_COMMENT_TOAST: {
                        String text = (String) message.obj;
                        if (!StringUtils.isEmpty(text)) {
                            CommonUtil.showToast(getActivity(), text, false);
                        }
                        break;
                    }
                    case MSG_COMMENT_LIKE:
                        onAddCommentLike();
                        break;
                    case MSG_COMMENT_LIKE_DONE:
                        if (channelInfoView != null) {
                            channelInfoView.updateComments(channelDetail, true);
                        }
                        break;
                    case MSG_LOGIN_CHANGED:
                        // The comment editor is hidden before the login state changes under it.
                        if (commentEditVisible) {
                            setCommentEditVisible(false, false);
                        }
                        updateLoginState(((Boolean) message.obj).booleanValue());
                        break;
                    case MSG_DETAIL_UPDATE:
                        if (channelDetail != null && channelInfoView != null) {
                            channelInfoView.updateDetail(channelDetail, false);
                            channelInfoView.updateSubscribeState(channelDetail);
                        }
                        break;
                    case MSG_MODULE_LOADED:
                        if (extraSectionHolders != null && extraSectionHolders.size() > 0 && channelDetail != null) {
                            ArrayList<ChannelProgramDetailSortModuleItemBean> moduleBeanList = channelDetail.getModuleBeanList();
                            for (int i = 0; i < extraSectionHolders.size(); i++) {
                                ChannelInfoHolder holder = extraSectionHolders.get(i);
                                // moduleBeanList must be non-null and hold at least
                                // extraSectionHolders.size() entries. Only null entries are
                                // skipped.
                                ChannelProgramDetailSortModuleItemBean bean = moduleBeanList.get(i);
                                if (holder != null && bean != null) {
                                    holder.setExpanded(true);
                                    holder.setVideoList(bean.mVideoList);
                                }
                            }
                        }
                        break;
                    case MSG_VIDEO_INFO_LOADED:
                        handleDetailResult(resultBean);
                        break;
                    default:
                        break;
                }
                // Runs after every handled message until allLoadFinished is set. The loading state
                // is refreshed every time.
                if (!allLoadFinished) {
                    checkLoadFinished();
                }
                updateLoadingState();
            }
            return false;
        }
    });

    /**
     * Result of a detail refresh with collect status, handed to the UI thread as
     * MSG_DETAIL_REFRESHED.
     */
    private FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>> detailDataCallback = new FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>>() {
        @Override
        public void onFutureDone(Future<ResultSyncBean<ChannelProgramDetailBean, Object>> future) {
            ResultSyncBean result = future.get();
            if (result != null) {
                // mTotalCount is read as the collect status. Any value above 0 marks the detail as
                // collected.
                int status = result.mTotalCount;
                ChannelProgramDetailBean detail = (ChannelProgramDetailBean) result.mParam;
                if (detail != null && status > 0) {
                    detail.setCollected(true);
                }
                // arg1 and arg2 are 0 here, and they become the page and position for initDatas
                // through the fall-through on MSG_DETAIL_REFRESHED.
                Message msg = uiHandler.obtainMessage(MSG_DETAIL_REFRESHED, 0, 0, detail);
                uiHandler.sendMessage(msg);
            }
        }
    };

    OnlineDataManager.PlayPositionListener onlineDataListener = new OnlineDataManager.PlayPositionListener() {
        @Override
        public void onDataDone(String key, int page, String url, String extension, boolean downloaded, int position, int total, int state, String tip) {
            Log.d("ChannelProgramDetailWholeListFragment", "mOnlineDataListener onFutureDone:");
            PlayPosition pos = null;
            int msg = 0;
            // Routes by key. Data for the main list becomes MSG_VIDEO_LIST_INIT, data for the sort
            // list becomes MSG_SORT_LIST_LOADED, and any other key is ignored.
            if (videoListIniter != null && StringUtils.contentEquals(key, videoListIniter.key)) {
                pos = videoListIniter;
                msg = MSG_VIDEO_LIST_INIT;
            } else if (sortListIniter != null && StringUtils.contentEquals(key, sortListIniter.key)) {
                pos = sortListIniter;
                msg = MSG_SORT_LIST_LOADED;
            }
            if (pos != null && StringUtils.contentEquals(key, pos.key)) {
                DetailVideoListView.ListMessage message = new DetailVideoListView.ListMessage();
                message.key = key;
                message.page = page;
                message.url = url;
                message.extension = extension;
                message.downloaded = downloaded;
                message.position = position;
                if (msg == MSG_VIDEO_LIST_INIT) {
                    // Only these four tips reach the main list. MORE and INIT ask for a full
                    // refresh, and INIT is also passed on as the init flag.
                    boolean init = "INIT".equals(tip);
                    boolean more = "MORE".equals(tip);
                    boolean prev = "LOAD_PREV".equals(tip);
                    boolean next = "LOAD_NEXT".equals(tip);
                    if (init || more || prev || next) {
                        listTitle = OnlineDataManager.getInstance().getTitle();
                        message.refresh = more || init;
                        message.loadType = tip;
                        updateVideoPage(message, msg, pos, false, init);
                    }
                } else if (msg == MSG_SORT_LIST_LOADED && (pos.total == total && page == OnlineDataManager.getInstance().currentPlayPage
                        || episodePanels == null || episodePanels.size() == 0 || episodePanels.get(0).videoAdapter == null)) {
                    pos.page = page;
                    pos.position = position;
                    Message data = new Message();
                    data.what = msg;
                    data.obj = message;
                    uiHandler.sendMessage(data);
                }
            }
        }

        @Override
        public void onPlayPositionChanged(String key, int page, int position, boolean reset) {
            Log.d("ChannelProgramDetailWholeListFragment", "mOnlineDataListener onPlayChange:");
            invokeFunction("function_hidefragment");
            checkAndLoadAds();
            if (channelDetail != null && channelInfoView != null && channelDetail.isSelfChannel()) {
                channelInfoView.updateSelfChannel(channelDetail);
            }
            // The play-change reload is skipped for a repeated key/page/position. The hide, ad
            // check and self-channel update above still run every time.
            if (!isRepeatRequest(key, page, position)) {
                Message msg = Message.obtain();
                msg.what = MSG_PLAY_CHANGED;
                msg.arg1 = page;
                msg.arg2 = position;
                uiHandler.sendMessage(msg);
            }

            // sortListMsg holds the same-page message and listViewMsg the page-change message, for
            // whichever list owns the key.
            PlayPosition pos;
            int sortListMsg;
            int listViewMsg;
            if (videoListIniter != null && StringUtils.contentEquals(key, videoListIniter.key)) {
                pos = videoListIniter;
                sortListMsg = MSG_VIDEO_LIST_REFRESH;
                listViewMsg = MSG_VIDEO_LIST_INIT;
            } else if (sortListIniter != null && StringUtils.contentEquals(key, sortListIniter.key)) {
                pos = sortListIniter;
                listViewMsg = MSG_SORT_LIST_LOADED;
                sortListMsg = MSG_SORT_PLAY_CHANGED;
            } else {
                sortListMsg = 0;
                listViewMsg = 0;
                pos = null;
            }
            if (pos != null) {
                // A move within the current page only shifts the highlighted position. A reset or
                // page change rebuilds that list's page.
                if (!reset && pos.page == page) {
                    Message data = new Message();
                    data.what = sortListMsg;
                    data.arg1 = position;
                    uiHandler.sendMessage(data);
                } else {
                    DetailVideoListView.ListMessage message = new DetailVideoListView.ListMessage();
                    message.key = key;
                    message.page = page;
                    message.url = null;
                    message.downloaded = false;
                    message.position = position;
                    message.fromPlayChange = true;
                    message.refresh = true;
                    if (listViewMsg == MSG_VIDEO_LIST_INIT) {
                        updateVideoPage(message, listViewMsg, pos, true, true);
                    } else {
                        // The sort list records the new page before it is reloaded, so later
                        // same-page checks compare against it.
                        pos.page = message.page;// 当前视图播放页
                        Message data = new Message();
                        data.what = listViewMsg;
                        data.obj = message;
                        uiHandler.sendMessage(data);
                    }
                }
            }
        }
    };

    private MzAccountBaseManager.OnLoginCallBack loginCallback = new MzAccountBaseManager.OnLoginCallBack() {
        @Override
        public void OnLoginChange() {
            if (MzAccountBaseManager.getInstance().isLogin()) {
                // On login the OAuth token is reloaded. On logout the tokens are cleared and
                // collect/subscribe flags reset before the detail is redrawn.
                loadUserOAuthToken(true, false, false);
            } else {
                isLogin = false;
                userToken = null;
                CommentBusiness.getInstance().setToken(userToken);
                VoteBusiness.getInstance().setToken(userToken);
                if (channelDetail != null && uiHandler != null) {
                    channelDetail.setCollected(false);
                    channelDetail.setmSubscribe(false);
                    Message message = new Message();
                    message.what = MSG_DETAIL_UPDATE;
                    uiHandler.sendMessage(message);
                }
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.contentEquals("com.meizu.media.video.MZ_LOGIN_SUCCESS", intent.getAction())) {
                // A missing extra falls back to the current isLogin, so the login state is
                // unchanged.
                boolean loginState = intent.getBooleanExtra("mz_login_state", isLogin);
                doLogin(Boolean.valueOf(loginState));
            }
        }
    };

    private CommentListenerManager.CommentTokenListener commentTokenListener = new CommentListenerManager.CommentTokenListener() {
        @Override
        public void onTokenError(boolean update) {
            // The token is reloaded whatever the update flag says.
            loadUserOAuthToken(true, true, false);
        }
    };

    private CommentPageLauncher commentListener = new CommentPageLauncher() {
        @Override
        public void launchCommentPageWithConfig(Activity activity, int appId, int sourceId, String sourceType, long commentId, int sourceInfo,
                                                Bundle configBundle, PageConfig pageConfig) {
            // Both comment entry points are routed through callFunction. The detail variant passes
            // the comment id boxed as a Long.
            callFunction("function_openDetailComment", Long.valueOf(commentId), null);
        }

        @Override
        public void launchCommentPage(Activity activity, int appId, int sourceId, String sourceType, int sourceInfo) {
            callFunction("function_openComment", null, null);
        }
    };

    private CommentListener commentCountListener = new CommentListener() {
        @Override
        public void onCommentEvent(int operation, int appId, int sourceId, String sourceKey,
                                   int sourceInfo, CommentItemEntity entity, int position) {
            if (channelDetail != null) {
                int count = channelDetail.getCommentCount();
                // 1: comment added, 2: comment deleted
                if (operation == 1) {
                    count++;
                } else if (operation == 2) {
                    count--;
                }
                channelDetail.setCommentCount(count);
                if (channelInfoView != null) {
                    channelInfoView.updateCommentCount(channelDetail);
                }
            }
        }

        @Override
        public void onSubCommentEvent(int operation, int appId, int sourceId, String sourceKey,
                                      int sourceInfo, SubCommentItemEntity entity, int position) {
        }
    };

    /**
     * Ad configs are keyed by string.
     */
    Map<String, MZConfigAdEntity> adConfigMap = new HashMap<>();
    ActionCallback adManager = null;
    boolean isAdShown = false;
    private boolean adRequested = false;

    private ChannelVideoListHolder.VideoListListener videoListListener = new ChannelVideoListHolder.VideoListListener() {
        @Override
        public void onEmptyClick() {
            if (channelDetail != null) {
                if (videoListIniter == null) {
                    Log.d("ChannelProgramDetailWholeListFragment", "mVideoEmptyText click: mVideoListIniter is null");
                } else {
                    videoListIniter.reload();
                    videoListHolder.showLoading();
                }
            }
        }

        @Override
        public void onItemClick(RecyclerView videoListView, View view, int index, long rowId) {
            // List indices include header rows. With 1 header, a tap at index 3 looks up data item
            // 2.
            int headCount = videoListHolder.videoListView.getHeaderViewsCount();
            VideoListDataConverter.ItemPosition position = channelDataHelper.findPositionAt(index - headCount);
            if (position != null) {
                // groupIndex becomes the page and itemIndex the position in that page.
                videoListIniter.page = position.groupIndex;
                videoListIniter.position = position.itemIndex;
                //修改页面来源
                fromPage = "\u8be6\u60c5\u64ad\u653e\u9875@\u5267\u96c6";
                if (getActivity() != null) {
                    notifyPlayerState(null, true, videoListIniter);
                }
                videoListHolder.refreshAdapter();
            }
        }

        @Override//更多
        public void onMoreClick(View view) {
            // Repeated quick taps are ignored.
            if (!VideoUtils.isFastClick()) {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    // getArguments() returns the fragment's own Bundle, so these values stay on
                    // the fragment's arguments. hasTabView is only ever set to true here, when
                    // there is more than one page.
                    bundle.putInt("videoType", 1);
                    bundle.putString("listTitle", listTitle);
                    bundle.putInt("moduleIndex", -1);
                    bundle.putBoolean("needReload", false);
                    if (channelDetail != null) {
                        MZVideoInfoV3Entity videoInfo = channelDetail.getVideoInfo();
                        if (videoInfo != null) {
                            String subTitle = videoInfo.getVideoListTitle();
                            if (!StringUtils.isEmpty(subTitle)) {
                                bundle.putBoolean("needShowSubTitle", videoInfo.isListPageShowTitleFlag());
                                bundle.putString("subTitle", subTitle);
                                List<MZVideoPageV3Entity> pagerItemList = videoInfo.getVideoPageItemList();
                                if (pagerItemList != null && pagerItemList.size() > 1) {
                                    bundle.putBoolean("hasTabView", true);
                                }
                            }
                        }
                    }
                }
                // The host activity must be a ChannelProgramDetailWholeAbstractActivity, or the
                // cast throws ClassCastException.
                initCacheBean();
                ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onBundleReceived(bundle);
            }
        }
    };

    private SubscribeViewHolder.OnSubscribeClickListener subscribeListener = new SubscribeViewHolder.OnSubscribeClickListener() {
        @Override
        public void onSubscribeClick() {
            // Proceeds only when there is a detail and the wifi check returns true.
            if (channelDetail != null && CommonUtil.checkWifiSettingDialog(getActivity())) {
                String channelIds;
                String type;
                // A self channel subscribes by its cp user channel id with type "9". Others use
                // the album id and the detail's channel type.
                if (channelDetail.isSelfChannel()) {
                    channelIds = channelDetail.getCpUserChannelId();
                    type = "9";
                } else {
                    channelIds = channelDetail.getAid();
                    type = channelDetail.getChannelType();
                }
                // Requests the opposite of the current subscribe state.
                SubscribeProxy.getInstance().changeSubscribe(getActivity(), channelIds, type, !channelDetail.ismSubscribe(), buildChannelKey(channelDetail),
                        channelDetail.getCpId(), channelDetail.getCpVid(), channelDetail.getCpAid(), channelDetail.getCpColumnId());
                UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "\u8be6\u60c5\u9875\u8ba2\u9605\u70b9\u51fb", null);
            }
        }

        @Override
        public void onChannelClick() {
            if (channelDetail != null && channelDetail.isSelfChannel()) {
                // When this page was opened from a self channel, closing it returns there instead
                // of stacking another channel page.
                if (fromSelfChannel) {
                    getActivity().finish();
                } else {
                    try {
                        Bundle extras = new Bundle();
                        extras.putString("id", channelDetail.getSelfChannelId());
                        extras.putString("title", channelDetail.getSelfChannelName());
                        extras.putString("imageUrl", channelDetail.getSelfChannelImage());
                        extras.putString("sourceTypeStr", sourceType);
                        extras.putBoolean("isSubscribe", channelDetail.ismSubscribe());
                        // The ComponentName is built against another package's context. If that
                        // package or class is missing, the exception is caught and only printed.
                        Context otherContext = getContext().createPackageContext(
                                "com.meizu.media.video", Context.CONTEXT_IGNORE_SECURITY);
                        ComponentName componentName = new ComponentName(otherContext,
                                "com.meizu.media.video.online.ui.module.SelfChannelDetailActivity");
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        intent.putExtras(extras);
                        getActivity().startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    };

    private RecommendViewHolder.OnRecommendClickListener recommendListener = new RecommendViewHolder.OnRecommendClickListener() {
        @Override
        public void onRecommendClick(TemplateContentBean content) {
            refreshRecommendUi(content, false, false);
        }

        @Override//换一批
        public void onRefresh(View v) {
            // The cache is reset before the activity rebuilds the UI. The host must be a
            // ChannelProgramDetailWholeAbstractActivity.
            initCacheBean();
            ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onRefreshUi();
        }
    };

    /**
     * new Handler() binds to the looper of the thread that creates the fragment.
     */
    private ContentObserver nightModeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Only the night-mode setting URI triggers a comment theme refresh. Other URIs are
            // ignored.
            if (uri.equals(Settings.Global.getUriFor("flymelab_flyme_night_mode"))) {
                updateCommentNightMode();
                refreshCommentTheme();
            }
        }
    };
}
