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
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.transition.Transition;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.ui.module.holder.AdViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.PlaceholderViewHolder;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.fragment.MiniPlayerFragment;
import com.meizu.media.video.base.player.manager.PlayerProxy;
import com.meizu.media.video.base.util.JobExecutor;
import com.meizu.media.video.base.util.ReflectInnerHelper;
import com.meizu.media.video.base.widget.ResizeFrameLayout;
import com.meizu.media.video.base.widget.VideoDetailScrollView;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.youku.phone.player.meizu.R;
import android.content.IntentFilter;
import android.os.AsyncTask;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.online.data.FavoriteBusiness;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzUserInfoHelper;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.utilslibrary.StringUtils2;
import flyme.support.v7.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import com.meizu.common.widget.FoldableTextView;
import com.meizu.common.widget.GuidePopupWindow;
import com.meizu.media.video.base.db.dbhelper.CommentLikeDb;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.LikeBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZDetailActivityV3Entity;
import com.meizu.media.video.base.online.ui.bean.ParterBean;
import com.meizu.media.video.base.online.ui.module.CommentAdapter;
import com.meizu.media.video.base.util.ActivityUtils;
import com.meizu.media.video.base.util.VideoShareActivity;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.BaseViewHolder;
import com.meizu.media.video.base.widget.VideoCollectingView;
import com.meizu.media.video.base.widget.VideoPraiseView;
import com.meizu.sharewidget.utils.WidgetUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the loader callbacks for the detail result plus the network, subscription and
 * recommend-refresh event interfaces. Most fields below are either section holders, created lazily
 * and nulled on reload, or boolean flags that uiHandler flips as each asynchronous piece arrives.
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
    /**
     * When true, the first list result in uiHandler that is able to start playback clears it and
     * calls autoPlay, so one pending request produces at most one playback start.
     */
    private boolean autoPlayPending;
    /**
     * Per-section completion flags. Each is set by its uiHandler case even when the data turns out
     * empty, so an empty section does not keep the page in its loading state.
     */
    private boolean videoListLoaded;
    private boolean sortListLoaded;
    private boolean historyLoaded;
    private boolean recommendLoaded;
    private boolean starVoteLoaded;
    /**
     * Once true, uiHandler stops calling checkLoadFinished after each message.
     */
    private boolean allLoadFinished;
    /**
     * Its key identifies the main episode list's data in OnlineDataManager callbacks; its page and
     * position track the playing item in that list and are written on item clicks and on
     * play-position refreshes.
     */
    private PlayPosition videoListIniter;
    private VideoListDataConverter channelDataHelper;
    /**
     * Counterpart of videoListIniter for the sort-module panels; events whose key matches this one
     * are routed to the sort-list message codes instead of the episode-list codes.
     */
    private PlayPosition sortListIniter;
    private String listTitle;
    private ResultChannelProgramDetailBean resultBean;
    private View loadingView;
    private HeaderViewHolder channelInfoView;
    private ChannelVideoListHolder videoListHolder;
    private RecommendViewHolder recommendHolder;
    private PastEpisodesSection historyHolder;
    private ProgramRatingHolder starVoteHolder;
    private List<ChannelInfoHolder> episodePanels;
    private List<ChannelInfoHolder> extraSectionHolders;
    private RelatedVideoHolder bottomBar;
    private boolean isLogin;
    private String userToken;
    /**
     * True while the comment input counts as open; hideIme clears it, and the login-change case
     * closes the input panel when it is set.
     */
    boolean commentEditVisible;
    /**
     * Item treated as playing. A posted comment whose vid or cpVid matches it is inserted locally,
     * and opening the keyboard copies it into selectedVideoItem.
     */
    private ChannelProgramDetailVideoItemBean currentVideoItem;
    boolean allDataLoaded;
    private String albumId;
    private String videoId;
    private String sourceType;
    private String channelType;
    private boolean isDataRequested = false;
    private boolean isRefreshing = false;
    /**
     * Cleared by the MSG_DETAIL_REFRESHED case once the answer to a favorite request has arrived.
     */
    private boolean isSyncingCollect = false;
    private int pageState = 0;
    /**
     * Cleared when the episode list reports its error state; while it is false, a sort-list result
     * may set the play position and consume a pending autoplay instead.
     */
    private boolean videoListAvailable = true;
    /**
     * Message codes for uiHandler. Several posts in this file use the raw numbers (108, 111, 301,
     * 401, 501, 511, 601), so renumbering a code means updating those literals as well.
     * MSG_DETAIL_REFRESHED must stay directly above MSG_PLAY_CHANGED in the switch, because it
     * falls through into it.
     */
    private final int MSG_VIDEO_LIST_INIT = 101, MSG_RECOMMEND_LOADED = 102, MSG_COMMENT_COUNT_UPDATE = 103,
            MSG_VIDEO_LIST_REFRESH = 104, MSG_VIDEO_LIST_PAGE = 105, MSG_SORT_LIST_LOADED = 106,
            MSG_SORT_PLAY_CHANGED = 107, MSG_STAR_VOTE_LOADED = 108, MSG_DETAIL_REFRESHED = 109,
            MSG_VIDEO_LIST_UPDATE = 110, MSG_HISTORY_LOADED = 111, MSG_MODULE_LOADED = 511, MSG_PAGE_DELAY = 1000,
            MSG_COMMENT_ADDED = 201, MSG_COMMENT_TOAST = 202, MSG_COMMENT_ERROR = 203, MSG_COMMENT_LIKE = 301,
            MSG_COMMENT_LIKE_DONE = 302, MSG_LOGIN_CHANGED = 401, MSG_DETAIL_UPDATE = 501, MSG_PLAY_CHANGED = 502,
            MSG_NONE = -1, MSG_VIDEO_INFO_LOADED = 601;

    /**
     * Public no-argument constructor so the framework can re-create the fragment; all set-up
     * happens in the lifecycle callbacks.
     */
    public ChannelProgramDetailFragment() {
    }

    // 获取详情数据
    public class DetailCallback implements FutureListener<ChannelProgramDetailBean> {
        /**
         * Runs on whatever thread completes the future, so it only swaps the shared channelDetail,
         * pushes it to the player-methods singleton and posts MSG_DETAIL_UPDATE; the header is
         * redrawn later on the main thread. A null result leaves the current detail and views
         * untouched.
         */
        @Override
        public void onFutureDone(Future<ChannelProgramDetailBean> future) {
            if (future.get() != null) {
                channelDetail = future.get();
                OnlinePlayerMethods.getInstance().resetDetail(channelDetail);
                Message msg = new Message();
                msg.what = MSG_DETAIL_UPDATE;
                uiHandler.sendMessage(msg);
            }
        }
    }

    private class StarVoteCallback implements FutureListener<MZStarVoteDeatilListV3Entity> {
        /**
         * Stores the result even when it is null and always posts MSG_STAR_VOTE_LOADED, so that
         * the handler can mark the rating section as done and the page does not wait on it.
         */
        @Override
        public void onFutureDone(Future<MZStarVoteDeatilListV3Entity> future) {
            starVoteList = future.get();
            Message msg = new Message();
            msg.what = MSG_STAR_VOTE_LOADED;
            uiHandler.sendMessage(msg);
        }
    

        /**
         * Same handling for the Future2 form of the result; 108 is the value of
         * MSG_STAR_VOTE_LOADED.
         */
        @Override
        public void onFutureDone(Future2<MZStarVoteDeatilListV3Entity> future) {
            starVoteList = future.get();
            Message msg = new Message();
            msg.what = 108;
            uiHandler.sendMessage(msg);
        }
    
    }

    /**
     * Single dispatcher for all view updates. The Handler binds to the looper of the thread that
     * constructs the fragment, and every asynchronous callback in this file routes its result
     * through here. Messages that arrive after the fragment has lost its context are ignored, and
     * the method returns false in every path.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (getContext() != null) {
                switch (message.what) {
                    // obj is the ListMessage prepared in updateVideoPage. State 1 renders the
                    // list, 2 shows empty, 3 shows the error and disables the list as a playback
                    // source, and 4 shows loading. Without a list holder or a detail, only the
                    // loaded flag is set.
                    case MSG_VIDEO_LIST_INIT: {
                        if (videoListHolder != null && channelDetail != null) {
                            loadingView.setVisibility(View.GONE);
                            DetailVideoListView.ListMessage listMessage = (DetailVideoListView.ListMessage) message.obj;
                            switch (listMessage.state) {
                                case 1:
                                    videoListHolder.showVideoList(listMessage);
                                    // For a real video the pending autoplay starts from
                                    // videoListIniter. For a detail that is not a real video, the
                                    // handler instead tries to locate the current video by the
                                    // list key and drops the autoplay request only when that
                                    // succeeds; otherwise autoPlayPending stays set for the sort
                                    // list to use.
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
                            // List state and header layout are refreshed for every state,
                            // including empty and error, so their sizes match what the list now
                            // shows.
                            refreshVideoListState();
                            if (channelInfoView != null) {
                                channelInfoView.refreshLayout();
                            }
                            videoListLoaded = true;
                            checkAndLoadAds();
                            break;
                        }
                        videoListLoaded = true;
                        break;
                    }
                    case MSG_RECOMMEND_LOADED: {
                        if (channelDetail != null && channelDetail.getRecommendBean() != null
                                && channelDetail.getRecommendBean().itemBeanList != null
                                && channelDetail.getRecommendBean().itemBeanList.size() != 0) {
                            // The recommendation holder is inflated once and appended at the end
                            // of contentLayout, so it lands after whatever sections exist when
                            // this message first arrives; later messages only rebind it.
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
                        recommendLoaded = true;
                        break;
                    }
                    case MSG_COMMENT_COUNT_UPDATE:
                        if (channelDetail != null && commentDataList != null) {
                            // The total from the comment service is a long and is narrowed to int
                            // here; values above Integer.MAX_VALUE would wrap.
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
                            // arg1 is the new position inside the page already on screen, sent by
                            // onPlayPositionChanged when the page did not change, so only the
                            // highlight moves and the list is not reloaded. The position is stored
                            // only when a list holder exists.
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
                                // Without sort modules every panel is hidden and the highlights
                                // flag posted below is false.
                                if (!listData.hasSortModules) {
                                    for (ChannelInfoHolder holder : episodePanels) {
                                        holder.itemView.setVisibility(View.GONE);
                                    }
                                    hasHighlights = false;
                                } else {
                                    ArrayList<ChannelProgramDetailSortModuleItemBean> list = listData.getSortModules(listMessage.page);
                                    if (list != null && list.size() > 0) {
                                        // Panel i receives the video list of module i for the page
                                        // named in the message, so panels and modules are paired
                                        // purely by index.
                                        for (int i = 0; i < episodePanels.size(); i++) {
                                            episodePanels.get(i).setVideoList(list.get(i).mVideoList);
                                        }
                                        // The sort list becomes the playback source when the
                                        // detail is not a real video or the episode list failed;
                                        // in that case it writes the play position and consumes
                                        // any pending autoplay.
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
                            // Posted on every path through this case; the value is true only when
                            // the page produced at least one sort module.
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
                        // arg1 is the position within the sort list; getSortIndex turns it into a
                        // panel index so the right panel highlights the playing item.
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
                            // When rating data exists but the holders are not ready, the handler
                            // returns early: starVoteLoaded stays false and the loading checks
                            // after the switch are skipped for this message.
                            if (videoListHolder != null && starVoteHolder != null) {
                                starVoteHolder.bind(channelDetail, 0);
                                starVoteLoaded = true;
                                break;
                            }
                            return false;
                        }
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
                        // Reached from a play change, where arg1 is the page and arg2 the
                        // position, and by falling through from MSG_DETAIL_REFRESHED. The message
                        // from detailDataCallback carries 0 and 0, so after a favorite request
                        // initDatas(0, 0, false) runs.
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
                        // Albums fill the history section; an empty album list hides the section
                        // and disables its status text. A missing album object leaves the section
                        // as it is, but historyLoaded is still set.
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
                            // The bundle names the video the comment was written for, by vid and
                            // by cpVid. If either matches the playing item, the count grows by one
                            // and the text is inserted locally; for any other video the input is
                            // cleared and only a success toast appears. Without a detail the
                            // handler returns before the load checks.
                            if (message.getData() != null) {
                                vid = message.getData().getString("vid");
                                cpVid = message.getData().getString("cpVid");
                            } else {
                                cpVid = null;
                                vid = null;
                            }
                            if (currentVideoItem != null && (currentVideoItem.vid.equals(vid) || currentVideoItem.vid.equals(cpVid))) {
                                String body = (String) message.obj;
                                if (body != null) {
                                    channelDetail.setCommentCount(channelDetail.getCommentCount() + 1);
                                    onAddComment(body);
                                }
                                break;
                            }
                            commentEditText.setText("");
                            CompleteToast.makeText(AppConfig.getAppContext(),
                                    getResources().getString(com.youku.phone.player.meizu.R.string.vb_add_comment_success), 0)
                                    .show();
                            break;
                        }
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
                        // obj is a Boolean. The root resize listener posts this code with its
                        // keyboard-open flag, so an open input panel is closed first and the flag
                        // is then handed to updateLoginState.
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
                        // Filled after handleDetailResult has created the extra module holders;
                        // holder i is paired with module bean i, expanded, and given that bean's
                        // video list.
                        if (extraSectionHolders != null && extraSectionHolders.size() > 0 && channelDetail != null) {
                            ArrayList<ChannelProgramDetailSortModuleItemBean> moduleBeanList = channelDetail.getModuleBeanList();
                            for (int i = 0; i < extraSectionHolders.size(); i++) {
                                ChannelInfoHolder holder = extraSectionHolders.get(i);
                                ChannelProgramDetailSortModuleItemBean bean = moduleBeanList.get(i);
                                if (holder != null && bean != null) {
                                    holder.setExpanded(true);
                                    holder.setVideoList(bean.mVideoList);
                                }
                            }
                        }
                        break;
                    case MSG_VIDEO_INFO_LOADED:
                        // Renders the stored resultBean. The transition listener may resend this
                        // code when the shared-element enter transition ends.
                        handleDetailResult(resultBean);
                        break;
                    default:
                        break;
                }
                // Runs after every handled message except those that returned early, so the page
                // leaves its loading state as soon as the last section flag is set.
                if (!allLoadFinished) {
                    checkLoadFinished();
                }
                updateLoadingState();
            }
            return false;
        }
    });

    /**
     * Completion of a favorite request. An mTotalCount above zero marks the returned detail as
     * collected. Any non-null result posts MSG_DETAIL_REFRESHED with the detail as obj and both
     * args 0, which also re-runs initDatas through the handler's fall-through.
     */
    private FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>> detailDataCallback = new FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>>() {
        @Override
        public void onFutureDone(Future<ResultSyncBean<ChannelProgramDetailBean, Object>> future) {
            ResultSyncBean result = future.get();
            if (result != null) {
                int status = result.mTotalCount;
                ChannelProgramDetailBean detail = (ChannelProgramDetailBean) result.mParam;
                if (detail != null && status > 0) {
                    detail.setCollected(true);
                }
                Message msg = uiHandler.obtainMessage(MSG_DETAIL_REFRESHED, 0, 0, detail);
                uiHandler.sendMessage(msg);
            }
        }
    };

    OnlineDataManager.PlayPositionListener onlineDataListener = new OnlineDataManager.PlayPositionListener() {
        // Data for a list page has arrived. The key selects the target, checking the episode list
        // first and then the sort list; events for any other key are ignored.
        @Override
        public void onDataDone(String key, int page, String url, String extension, boolean downloaded, int position, int total, int state, String tip) {
            Log.d("ChannelProgramDetailWholeListFragment", "mOnlineDataListener onFutureDone:");
            PlayPosition pos = null;
            int msg = 0;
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
                // For the episode list only the tips INIT, MORE, LOAD_PREV and LOAD_NEXT are
                // handled. refresh is set for INIT and MORE, and only INIT asks updateVideoPage to
                // sync the play position; a LOAD_NEXT tip, for example, passes needList false and
                // needChecking false.
                if (msg == MSG_VIDEO_LIST_INIT) {
                    boolean init = "INIT".equals(tip);
                    boolean more = "MORE".equals(tip);
                    boolean prev = "LOAD_PREV".equals(tip);
                    boolean next = "LOAD_NEXT".equals(tip);
                    if (init || more || prev || next) {
                        listTitle = OnlineDataManager.getInstance().getTitle();
                        message.refresh = more || init;
                        message.loadType = tip;
                        updateVideoPage(message, msg, (ChannelDetailListener) pos, false, init);
                    }
                } else if (msg == MSG_SORT_LIST_LOADED && (pos.total == total && page == OnlineDataManager.getInstance().currentPlayPage
                        || episodePanels == null || episodePanels.size() == 0 || episodePanels.get(0).videoAdapter == null)) {
                    // Sort-list data gets here only when its total matches the known total and its
                    // page is the page currently playing, or when the panels are not built yet (no
                    // panels, or no adapter in the first one). This keeps results for other pages
                    // from overwriting the panels.
                    pos.page = page;
                    pos.position = position;
                    Message data = new Message();
                    data.what = msg;
                    data.obj = message;
                    uiHandler.sendMessage(data);
                }
            }
        }

        // Play position moved. The header and ads are refreshed, then MSG_PLAY_CHANGED is posted
        // unless isRepeatRequest saw the same key, page and position last time. After that the
        // list owning the key is updated: within the same page and without reset only the
        // highlight moves; otherwise a new ListMessage marked fromPlayChange rebuilds that list.
        @Override
        public void onPlayPositionChanged(String key, int page, int position, boolean reset) {
            Log.d("ChannelProgramDetailWholeListFragment", "mOnlineDataListener onPlayChange:");
            invokeFunction("function_hidefragment");
            checkAndLoadAds();
            if (channelDetail != null && channelInfoView != null && channelDetail.isSelfChannel()) {
                channelInfoView.updateSelfChannel(channelDetail);
            }
            if (!isRepeatRequest(key, page, position)) {
                Message msg = Message.obtain();
                msg.what = MSG_PLAY_CHANGED;
                msg.arg1 = page;
                msg.arg2 = position;
                uiHandler.sendMessage(msg);
            }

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
                // Example: an episode-list key with pos.page 2, an event for page 2 and reset
                // false sends MSG_VIDEO_LIST_REFRESH with arg1 set to the position; an event for
                // page 3 goes to updateVideoPage with needList and needChecking both true.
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
                        updateVideoPage(message, listViewMsg, (ChannelDetailListener) pos, true, true);
                    } else {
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

    /**
     * Reacts to login state flips. Signing in loads a fresh token (invalidate true, no forced
     * account check, not a retry). Signing out clears the token in the comment and vote services,
     * resets the collected and subscribed flags on the current detail and redraws the header.
     */
    private MzAccountBaseManager.OnLoginCallBack loginCallback = new MzAccountBaseManager.OnLoginCallBack() {
        @Override
        public void OnLoginChange() {
            if (MzAccountBaseManager.getInstance().isLogin()) {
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
            // Only the login-success action is handled. When the intent lacks the state extra, the
            // current isLogin value is passed on instead.
            if (StringUtils.contentEquals("com.meizu.media.video.MZ_LOGIN_SUCCESS", intent.getAction())) {
                boolean loginState = intent.getBooleanExtra("mz_login_state", isLogin);
                doLogin(Boolean.valueOf(loginState));
            }
        }
    };

    private CommentListenerManager.CommentTokenListener commentTokenListener = new CommentListenerManager.CommentTokenListener() {
        @Override
        public void onTokenError(boolean update) {
            // A token rejected by the comment service triggers a forced refresh that also
            // re-checks the account first.
            loadUserOAuthToken(true, true, false);
        }
    };

    private CommentPageLauncher commentListener = new CommentPageLauncher() {
        // Comment pages are not opened here; each request is forwarded to the host through
        // callFunction, with the comment id boxed for the detail variant and no arguments for the
        // list variant.
        @Override
        public void launchCommentPageWithConfig(Activity activity, int appId, int sourceId, String sourceType, long commentId, int sourceInfo,
                                                Bundle configBundle, PageConfig pageConfig) {
            callFunction("function_openDetailComment", Long.valueOf(commentId), null);
        }

        @Override
        public void launchCommentPage(Activity activity, int appId, int sourceId, String sourceType, int sourceInfo) {
            callFunction("function_openComment", null, null);
        }
    };

    /**
     * Keeps the local comment count in step with the comment SDK: operation 1 adds one, 2
     * subtracts one, and any other operation writes the same value back. Example: a count of 10
     * and a deletion give 9, and the header then shows 9.
     */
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
     * Ad configuration by key and the ad action callback; when adManager is set, onDestroy runs it
     * once.
     */
    Map<String, MZConfigAdEntity> adConfigMap = new HashMap<>();
    ActionCallback adManager = null;
    boolean isAdShown = false;
    private boolean adRequested = false;

    private ChannelVideoListHolder.VideoListListener videoListListener = new ChannelVideoListHolder.VideoListListener() {
        @Override
        public void onEmptyClick() {
            // A tap on the empty or error view of the episode list reloads it through
            // videoListIniter and shows the loading state; without an initer the tap is only
            // logged.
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
            // index counts header rows, so the header count is subtracted before the data helper
            // maps it to a page (groupIndex) and an item (itemIndex). Example: index 5 with one
            // header looks up flat item 4. Taps that map to no item return null and are ignored.
            int headCount = videoListHolder.videoListView.getHeaderViewsCount();
            VideoListDataConverter.ItemPosition position = channelDataHelper.findPositionAt(index - headCount);
            if (position != null) {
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
            // Opens the full list through the activity by adding keys to the fragment's own
            // argument bundle, so they stay in later reads of getArguments. Subtitle keys are
            // added only for a non-empty list title, and hasTabView only when there are at least
            // two pages. Fast repeated clicks are dropped.
            if (!VideoUtils.isFastClick()) {
                Bundle bundle = getArguments();
                if (bundle != null) {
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
                initCacheBean();
                ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onBundleReceived(bundle);
            }
        }
    };

    private SubscribeViewHolder.OnSubscribeClickListener subscribeListener = new SubscribeViewHolder.OnSubscribeClickListener() {
        @Override
        public void onSubscribeClick() {
            // Acts only when there is a detail and CommonUtil.checkWifiSettingDialog passes. Self
            // channels are subscribed by their cp user channel id with type "9", other content by
            // album id and its channel type. The request always asks for the opposite of the
            // current subscribe state.
            if (channelDetail != null && CommonUtil.checkWifiSettingDialog(getActivity())) {
                String channelIds;
                String type;
                if (channelDetail.isSelfChannel()) {
                    channelIds = channelDetail.getCpUserChannelId();
                    type = "9";
                } else {
                    channelIds = channelDetail.getAid();
                    type = channelDetail.getChannelType();
                }
                SubscribeProxy.getInstance().changeSubscribe(getActivity(), channelIds, type, !channelDetail.ismSubscribe(), buildChannelKey(channelDetail),
                        channelDetail.getCpId(), channelDetail.getCpVid(), channelDetail.getCpAid(), channelDetail.getCpColumnId());
                UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "\u8be6\u60c5\u9875\u8ba2\u9605\u70b9\u51fb", null);
            }
        }

        @Override
        public void onChannelClick() {
            // Handles self channels only. If the page was opened from that channel, finishing
            // returns to it; otherwise the channel page is launched in another package by building
            // a package context and an explicit component. Any failure, such as that package being
            // absent, is caught and printed, so the tap then does nothing.
            if (channelDetail != null && channelDetail.isSelfChannel()) {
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

    /**
     * Recommendation taps reuse refreshRecommendUi with both flags false; the refresh button
     * resets the cached bean and lets the activity rebuild its UI.
     */
    private RecommendViewHolder.OnRecommendClickListener recommendListener = new RecommendViewHolder.OnRecommendClickListener() {
        @Override
        public void onRecommendClick(TemplateContentBean content) {
            refreshRecommendUi(content, false, false);
        }

        @Override//换一批
        public void onRefresh(View v) {
            initCacheBean();
            ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onRefreshUi();
        }
    };

    /**
     * Fires for any change in the observed tree but reacts only to the night-mode global setting,
     * re-theming the comment area. It is registered in onCreate and removed in onDestroy.
     */
    private ContentObserver nightModeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (uri.equals(Settings.Global.getUriFor("flymelab_flyme_night_mode"))) {
                updateCommentNightMode();
                refreshCommentTheme();
            }
        }
    };
    private boolean isSubscribed;
    private String channelId;
    /**
     * Log tag; the literal tags passed to Log in the listeners above use the same text.
     */
    private static final String TAG = "ChannelProgramDetailWholeListFragment";
    private String programId;
    private String programTitle;
    private View rootView;
    private VideoDetailScrollView scrollView;
    /**
     * Height of the comment input bar, taken from the split action bar height. It is also used as
     * the bottom padding of contentLayout, so the last section can scroll clear of the bar.
     */
    private int baseInputHeight;
    private FrameLayout.LayoutParams inputContainerParams;
    private Button sendButton;
    private TextView wordCountView;
    private boolean detailRequested;
    private boolean firstLoadPending;
    private boolean isFirstLoad;
    private boolean hasRecommend;
    private boolean hasVideoList;
    private boolean hasStarVote;
    private boolean hasComments;

    /**
     * Play-position object that drives the displayed episode list. It is initialised in
     * handleDetailResult and is also used by updateVideoPage to switch pages.
     */
    private PlayPosition currentPlayState;
    /**
     * Second play-position object, initialised only for details that are not self channels;
     * onDetailLoaded uses it unless the detail is marked invalid.
     */
    private PlayPosition adListener;
    private String lastCommentText;
    private View commentRightItems;
    private InputMethodManager inputMethodManager;
    private VideoEmptyView emptyView;
    private ChannelVideoListHolder bannerHolder;

    private PlaceholderViewHolder recommendAdapter;

    private RecommendViewHolder commentAdapter;

    private CommentHolder commentHolder;

    private ProgramRatingHolder bottomAdapter;

    private AdViewHolder favoriteTask;

    private AdViewHolder followTask;

    private AdViewHolder fallbackAdSlot;

    private View footerView;
    private CommentView commentView;
    private CommentToolBar commentToolBar;
    private CommentSheetDialog commentSheet;
    private ChannelProgramDetailVideoItemBean selectedVideoItem;
    boolean detailReady;
    private String preFromPage;
    private String sourcePage;
    private boolean detailLoaded = false;
    private boolean isNightMode = false;
    private boolean firstRequest = true;
    private PlayPosition loginCallbackListener = null;
    private boolean firstVideoLoad = true;
    private boolean isAutoPlayDone = false;
    private boolean destroyed = false;
    /**
     * Holds pending subscriptions; cleared in onDestroy and at the start of reloadWithArguments.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private boolean hasPendingCallbacks = false;

    /**
     * Hooks the activity calls around its own pause and resume: on pause the comment draft is
     * saved and the header views are reset, and on resume the draft is put back.
     */
    ChannelProgramDetailWholeAbstractActivity.DetailCallback activityCallback = new ChannelProgramDetailWholeAbstractActivity.DetailCallback() {

        @Override
        public void onDetailPause() {
            ChannelProgramDetailFragment.this.loadDetailData();
            ChannelProgramDetailFragment.this.refreshCommentCounts();
        }

        @Override
        public void onDetailResume() {
            ChannelProgramDetailFragment.this.restoreCommentDraft();
        }
    };
    OnlineDataManager.PlayPositionListener bottomSheetView;
    View inputContainer;
    private boolean isLikeDisabled;

    /**
     * Receives the detail re-fetched by the behavior job after a login token loads; 501 is
     * MSG_DETAIL_UPDATE, which redraws the header and the subscribe state.
     */
    public class ProgramDetailCallback implements FutureListener<ChannelProgramDetailBean> {
        @Override
        public void onFutureDone(Future2<ChannelProgramDetailBean> detail) {
            if (detail.get() != null) {
                channelDetail = detail.get();
                OnlinePlayerMethods.getInstance().resetDetail(channelDetail);
                Message msg = new Message();
                msg.what = 501;
                uiHandler.sendMessage(msg);
            }
        }
    
    }

    /**
     * The loader started with id 0 delivers a ResultChannelProgramDetailBean; data of any other
     * type would fail this cast.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onDetailLoadFinished(loader, (ResultChannelProgramDetailBean) data);
    }

    /**
     * Marks the detail as loaded and reports a subscription update through one of the two
     * play-position objects: currentPlayState when OnlineDataManager flags the detail as invalid,
     * adListener otherwise.
     */
    public void onDetailLoaded() {
        detailLoaded = true;
        if (OnlineDataManager.getInstance().isDetailInvalid()) {
            onSubscribeUpdated(true, currentPlayState);
            return;
        }
        onSubscribeUpdated(true, adListener);
    }

    /**
     * Event receiver on the main poster: starts the first item of the first sort panel, and does
     * nothing when no panel exists.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void startSortVideo() {
        if (episodePanels == null || episodePanels.size() == 0 || episodePanels.get(0) == null) {
            return;
        }
        episodePanels.get(0).onVideoClicked(0);
    }

    @Receiver(posterType = PosterType.MAIN)
    public void startReloadDetail(String message) {
        formatCount(message);
    }

    /**
     * Registers everything this page listens to: the event bus, the login broadcast, the
     * activity's receiver and detail callbacks, play positions, login changes, comment tokens,
     * comment counts and the night-mode setting. Each of these has a matching removal in
     * onDestroy. The input method manager is fetched once here, and getContext must already be
     * available.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoadPending = true;
        detailLoaded = false;
        hasPendingCallbacks = false;
        EventCast.getInstance().register(this);
        registerLoginReceiver();
        ChannelProgramDetailWholeAbstractActivity.bindReceiverListener(getActivity(), broadcastReceiverCallback);
        ChannelProgramDetailWholeAbstractActivity.bindDetailCallback(getActivity(), activityCallback);
        OnlineDataManager.getInstance().addPlayListener(onlineDataListener);
        MzAccountBaseManager.getInstance().addOnLoginCallBackListener(loginCallback);

        if (this.inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        CommentListenerManager.addCommentTokenListener(this.commentTokenListener);
        CommentManager.getInstance().addListener(this.commentCountListener);
        registerTransitionListener();
        if (getActivity() != null) {
            getActivity().getContentResolver().registerContentObserver(Settings.Global.getUriFor("flymelab_flyme_night_mode"), true, nightModeObserver);
        }
        updateCommentNightMode();
    }

    /**
     * 监听共享元素过度动画这些
     */
    private void registerTransitionListener() {
        // Shared-element transitions need API 21, so older systems skip the listener.
        if (getActivity() == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Transition transition = getActivity().getWindow().getSharedElementEnterTransition();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // When the enter transition ends, a still-queued MSG_VIDEO_INFO_LOADED (601) is
                // removed and sent again at once, so a page render waiting in the queue runs now;
                // if none is queued, nothing happens.
                if (uiHandler.hasMessages(601)) {
                    uiHandler.removeMessages(601);
                    uiHandler.sendEmptyMessage(601);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
    }

    /**
     * Each lifecycle callback passes its own code to formatDimension: start 0, resume 1, pause 2,
     * stop 3 and destroy 4.
     */
    @Override
    public void onStart() {
        super.onStart();
        formatDimension(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        formatDimension(3);
    }

    /**
     * Tears down in this order: pending subscriptions, the ad callback, header and ad slots, then
     * every listener registered in onCreate, the shared detail in OnlineDataManager, the player's
     * fragment callback, and the comment listeners and page opener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        hasPendingCallbacks = false;
        if (adManager != null) {
            adManager.run();
        }
        if (channelInfoView != null) {
            channelInfoView.release();
        }
        AdViewHolder topAdSlot = getTopAdSlot();
        if (topAdSlot != null) {
            topAdSlot.destroy();
        }
        AdViewHolder adSlot2 = getAvailableAdSlot();
        if (adSlot2 != null) {
            adSlot2.destroy();
        }
        this.isAutoPlayDone = false;
        this.detailLoaded = false;
        this.destroyed = false;
        loginCallbackListener = null;
        EventCast.getInstance().unregister(this);
        unregisterLoginReceiver();
        ChannelProgramDetailWholeAbstractActivity.unbindReceiverListener(getActivity(), broadcastReceiverCallback);
        ChannelProgramDetailWholeAbstractActivity.bindDetailCallback(getActivity(), null);
        OnlineDataManager.getInstance().removePlayListener(onlineDataListener);
        MzAccountBaseManager.getInstance().removeOnLoginCallBackListener(loginCallback);
        // Clears the detail that handleDetailResult shared through OnlineDataManager.
        OnlineDataManager.getInstance().detailBean = null;
        PlayerProxy.getInstance().setFragmentCallback((MiniPlayerFragment.CollapseListener) null);
        if (commentHolder != null) {
            commentHolder.unregisterLayoutListener();
        }
        if (commentAdapter != null) {
            commentAdapter.dispose();
        }
        //去除监听
        CommentListenerManager.removeCommentTokenListener(commentTokenListener);
        CommentManager.getInstance().removeListener(commentCountListener);
        CommentManager.getInstance().setCommentPageOpener((CommentPageLauncher) null);
        formatDimension(4);
        if (getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(nightModeObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All resume work is skipped while CommentManager reports comments as enabled. Otherwise
        // the draft is restored, a cached full-screen player is attached again to this activity,
        // the header resumes, the full-screen flag is cleared, the page is reported and user info
        // is refreshed off the main thread.
        if (!CommentManager.getInstance().isCommentEnabled()) {
            isAutoPlayDone = false;
            restoreCommentDraft();
            if (VideoUtils.sEnableCache && VideoPlayerCommonData.getInstance().isFullScreen) {
                PlayerProxy.getInstance().attachView(getActivity(), null, 0);
            }
            if (channelInfoView != null) {
                channelInfoView.resume();
            }
            VideoPlayerCommonData.getInstance().isFullScreen = false;
            StatsReporterProxy.getInstance().reportToggle(getActivity(), "详情播放页", false);
            refreshUserInfoAsync();
            formatDimension(1);
        }
    }

    /**
     * Mirror of onResume under the same comment check: the draft is saved through loadDetailData
     * and the page statistics are closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!CommentManager.getInstance().isCommentEnabled()) {
            isAutoPlayDone = true;
            loadDetailData();
            StatsReporterProxy.getInstance().onToggled(getActivity(), "详情播放页", false);
            formatDimension(2);
        }
    }

    /**
     * Saves the comment draft for the current detail: non-empty text is stored, empty text clears
     * any stored draft, and a missing edit text does nothing.
     */
    private void loadDetailData() {
        if (this.commentEditText != null && this.commentEditText.getText().length() > 0) {
            CommentBusiness.getInstance().saveComment(this.commentEditText.getText().toString(), channelDetail);
        } else if (this.commentEditText != null && this.commentEditText.getText().length() == 0) {
            CommentBusiness.getInstance().clearSavedComment(channelDetail);
        }
    }

    /**
     * Puts the stored draft for the current detail back into the edit text; this does nothing
     * before the input views exist.
     */
    private void restoreCommentDraft() {
        if (this.commentEditText != null) {
            this.commentEditText.setText(CommentBusiness.getInstance().getSavedComment(channelDetail));
            onCommentPanelVisibility(commentEditVisible);
        }
    }

    /**
     * The root view is inflated once and returned again on later calls, so the same hierarchy is
     * reused when the view is re-created.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vb_channelprogramdetailvideo_whole_list, container, false);
        }
        return rootView;
    }

    /**
     * Binds the scroll view, section container, loading and empty views, builds the comment input
     * bar over the root, and wires keyboard, comment-visibility and resize listeners.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            this.scrollView = (VideoDetailScrollView) view.findViewById(android.support.design.R.id.scrollView);
            this.scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            this.scrollView.setFocusable(true);
            this.scrollView.setFocusableInTouchMode(true);
            this.contentLayout = (LinearLayout) view.findViewById(android.support.design.R.id.container);
            this.loadingView = view.findViewById(R.id.loading_tv);
            this.emptyView = (VideoEmptyView) view.findViewById(R.id.video_empty_view);
            // Same object as emptyView; the detail-handling and comment code use this name.
            this.emptyView3 = this.emptyView;
            this.emptyView.setTopMargin(JobExecutor.getDimensionPixelSize(R.dimen.vb_empty_root_top_margin_detail_page));
            this.emptyView.setOnRefrshClickListener(new VideoEmptyView.RefreshClickListener() {
                @Override
                public void onRefreshClick() {
                    retryLoad();
                }
            });
            // Input bar height is read before applyBottomPadding, which uses it to reserve space
            // at the bottom of contentLayout.
            this.baseInputHeight = CommonUtil.getSplitActionBarHeight(getActivity());
            applyBottomPadding();
            this.commentToolBar = (CommentToolBar) view.findViewById(R.id.comment_tool_bar);
            ReflectInnerHelper.invokeMethod(View.class, commentToolBar, "actInMzNightMode", new Class[]{int.class}, new Object[]{2});
            if (CommentManager.getInstance().isNightMode()) {
                this.commentToolBar.setBackgroundColor(getResources().getColor(R.color.mz_comment_sdk_content_bg_night));
            } else {
                this.commentToolBar.setBackgroundColor(Color.WHITE);
            }

            this.inputContainer = LayoutInflater.from(getContext()).inflate(R.layout.vb_comment_edit, null);
            // The input bar swallows every touch so that taps on it never reach the scroll view
            // underneath.
            this.inputContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // The bar sits at the bottom of the root with the action bar height; the root must be
            // a FrameLayout here and a ResizeFrameLayout for the resize listener further down.
            this.inputContainerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, this.baseInputHeight);
            this.inputContainerParams.gravity = Gravity.BOTTOM;
            ((FrameLayout) this.rootView).addView(this.inputContainer, this.inputContainerParams);
            this.commentEditText = (CommentEditText) this.inputContainer.findViewById(R.id.comment_edit);
            this.sendButton = (Button) this.inputContainer.findViewById(R.id.comment_send);
            this.wordCountView = (TextView) this.inputContainer.findViewById(R.id.comment_edit_count);
            this.commentRightItems = this.inputContainer.findViewById(R.id.comment_right_items);
            this.sendButton.setOnClickListener(this.sendCommentClickListener);
            this.commentEditText.setOnTouchListener(this.commentTouchListener);
            this.commentEditText.addTextChangedListener(this.commentTextWatcher);
            this.commentEditText.setOnKeyPreImeListener(new CommentEditText.OnKeyPreImeListener() {
                @Override
                public void onKeyPreIme() {
                    setCommentEditShown(false, false);
                }
            });
            // The input starts closed, with the keyboard hidden and the bar gone.
            hideIme();
            this.inputContainer.setVisibility(View.GONE);
            // The scroll view reports when the comment section enters or leaves view; the comment
            // toolbar is shown or hidden to match, only on a real change of visibility. Drag-up
            // gestures are passed on to the comment view.
            this.scrollView.setOnCommentShowListener(new VideoDetailScrollView.OnCommentShowListener() {
                @Override
                public void onCommentShow() {
                    if (commentToolBar != null && commentToolBar.getVisibility() != View.VISIBLE) {
                        commentToolBar.setVisibility(View.VISIBLE);
                        onCommentPanelVisibility(false);
                    }
                }

                @Override
                public void onCommentHide() {
                    if (commentToolBar != null && commentToolBar.getVisibility() != View.GONE) {
                        commentToolBar.setVisibility(View.GONE);
                        onCommentPanelVisibility(false);
                    }
                }

                @Override
                public void onDragUp() {
                    if (commentView != null) {
                        commentView.onDragUp();
                    }
                }
            });
            ((ResizeFrameLayout) this.rootView).setOnResizeListener(new ResizeFrameLayout.OnResizeListener() {
                @Override
                public void onResize(int l, int t, int r, int b) {
                    // Reacts only when the two reported values differ. Example: onResize(0, 800,
                    // 0, 1200) has t below b, so isOpened is true; code 401 is posted with true,
                    // and the playing item is remembered as the selected one and stored on the
                    // detail. The opposite order stores null instead.
                    if (b != t) {
                        // The layout shrank: the soft keyboard has opened
                        boolean isOpened = false;
                        if (t < b) {
                            isOpened = true;
                        }

                        Message msg = new Message();
                        msg.obj = isOpened;
                        msg.what = 401;
                        uiHandler.sendMessage(msg);

                        if (isOpened) {
                            selectedVideoItem = currentVideoItem;
                        } else {
                            selectedVideoItem = null;
                        }

                        if (channelDetail != null) {
                            channelDetail.setCurrentVideoBeanKeyTemp(selectedVideoItem);
                        }

                        if (currentVideoItem != null) {
                            Log.d("COMMENT2", "键盘开启：" + isOpened + " " + currentVideoItem.getTitle());
                        }
                    }
                }
            });
        }
    }

    /**
     * Receiver-annotated so events can close the keyboard. Besides hiding the soft input, it drops
     * focus from the edit text and marks the input as not visible, which the login-change case
     * checks.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void hideIme() {
        inputMethodManager.hideSoftInputFromWindow(
                commentEditText.getWindowToken(), 0);

        if (this.commentEditText != null) {
            this.commentEditText.clearFocus();
        }
        commentEditVisible = false;
    }

    private void setCommentEditShown(boolean b, boolean shown) {
        PlayerOutDataBean.getInstance().setIsShowCommentEdit(shown);
    }

    private void onCommentPanelVisibility(boolean visible) {
    }

    private void applyBottomPadding() {
        this.contentLayout.setPadding(0, 0, 0, baseInputHeight);
    }

    /**
     * The loader is started here with id 0 and this fragment as its callbacks; reloadWithArguments
     * restarts the same id, so both paths end in onLoadFinished.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();
        detailRequested = false;
        hasPendingCallbacks = false;
        getLoaderManager().initLoader(0, null, this);
        Log.d(TAG, getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Screen metrics are recomputed before the holders re-lay out; each holder that exists then
     * updates its layout, and its adapter is notified. Any open keyboard is closed at the end.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        JobExecutor.updateScreenMetrics(getActivity());
        if (commentAdapter != null) {
            if (commentAdapter.adapter != null) {
                commentAdapter.updateLayout();
                commentAdapter.adapter.updateLayout();
            }
        }

        if (historyHolder != null) {
            if (historyHolder.albumAdapter != null) {
                historyHolder.updateLayout();
                historyHolder.albumAdapter.notifyDataSetChanged();
            }
        }

        if (channelInfoView != null) {
            channelInfoView.updateLayout();
            channelInfoView.refreshViews();
        }

        if (bannerHolder != null) {
            bannerHolder.updateLayout();
            bannerHolder.refreshViews();
        }

        if (commentSheet != null) {
            commentSheet.updateWindowLayout(newConfig);
        }

        if (episodePanels != null && episodePanels.size() > 0) {
            for (ChannelInfoHolder channelInfoHolder : episodePanels) {
                if (channelInfoHolder != null) {
                    channelInfoHolder.updateLayout();

                    if (channelInfoHolder.videoAdapter != null) {
                        channelInfoHolder.videoAdapter.notifyDataSetChanged();
                    }
                }
            }

        }

        if (commentHolder != null) {
            commentHolder.updateLayout();
            commentHolder.refreshViews();

            if (commentHolder.adapter != null) {
                commentHolder.adapter.updateLayout();
                commentHolder.adapter.notifyDataSetChanged();
            }

        }

        if (bottomAdapter != null) {
            bottomAdapter.updateLayout();

            if (bottomAdapter.adapter != null) {
                // The rating holder's adapter is either an ItemAdapter or a CountAdapter, and each
                // has its own updateLayout.
                if (bottomAdapter.adapter instanceof ProgramRatingHolder.ItemAdapter) {
                    ((ProgramRatingHolder.ItemAdapter) bottomAdapter.adapter).updateLayout();
                } else {
                    ((ProgramRatingHolder.CountAdapter) bottomAdapter.adapter).updateLayout();
                }

                bottomAdapter.adapter.notifyDataSetChanged();
            }
        }

        hideIme();
    }

    /**
     * The empty view's refresh button reloads only after a request has finished without producing
     * a detail; while a request is running or a detail is shown, it does nothing.
     */
    public void retryLoad() {
        if (detailRequested && channelDetail == null) {
            reloadWithArguments(getArguments());
        }
    }

    /**
     * Rebuilds the page from scratch and returns at once when detached. Pending subscriptions are
     * cancelled, flags and ids reset (ids back to "0"), every section view removed and every
     * holder released or nulled, because handleDetailResult creates a holder only when its field
     * is null. The new arguments are then parsed, the action bar is set up again and loader 0 is
     * restarted.
     */
    public void reloadWithArguments(Bundle args) {
        if (!isAdded()) {
            return;
        }
        this.disposables.clear();
        this.channelDetail = null;
        this.isLikeDisabled = false;
        this.firstLoadPending = true;
        this.firstRequest = true;
        this.firstVideoLoad = true;
        this.detailReady = false;
        this.isSubscribed = false;
        this.fromSelfChannel = false;
        this.channelId = "0";
        this.programId = "0";
        this.programTitle = null;
        this.contentLayout.removeAllViews();
        this.emptyView.hide();
        this.loadingView.setVisibility(View.VISIBLE);
        this.scrollView.setView(null);
        inputContainer.setVisibility(View.GONE);
        this.allLoadFinished = false;
        this.detailRequested = false;
        this.hasComments = false;
        this.isFirstLoad = false;
        this.hasStarVote = false;
        this.hasRecommend = false;
        this.hasVideoList = false;
        if (commentHolder != null) {
            commentHolder.unregisterLayoutListener();
        }

        channelDataHelper = null;

        if (channelInfoView != null) {
            channelInfoView.release();
            channelInfoView = null;
        }

        bannerHolder = null;

        recommendAdapter = null;

        commentHolder = null;

        if (commentAdapter != null) {
            commentAdapter.dispose();
            commentAdapter = null;
        }

        footerView = null;

        if (commentView != null) {
            commentView.destroy();
            commentView = null;
        }

        if (commentSheet != null) {
            commentSheet.release();
            commentSheet = null;
        }

        bottomAdapter = null;

        if (episodePanels != null) {
            episodePanels.clear();
            episodePanels = null;
        }

        if (extraSectionHolders != null) {
            extraSectionHolders.clear();
            extraSectionHolders = null;
        }

        historyHolder = null;

        bottomBar = null;

        favoriteTask = null;

        followTask = null;

        fallbackAdSlot = null;

        lastCommentText = null;
        this.handleArguments(args);
        this.setupActionBar();
        this.detailRequested = false;
        this.hasPendingCallbacks = false;
        this.getLoaderManager().restartLoader(0, null, this);
        this.applyBottomPadding();
        if (getActivity() instanceof ChannelProgramDetailWholeAbstractActivity) {
            ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onInitViews();
        }
    }
    private ChannelVideoListHolder.VideoListListener mVideoListListener;
    private String aid;
    private String channelId4;
    private String channelId5;
    private String channelName;
    private String currentTitle;

    /**
     * 评论面板以及互动栏目相关
     */
    private View commentEditView;

    private View commentContainer;

    private boolean isCommentLoaded = false;

    // Data store and threads
    private JobExecutor jobExecutor = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);
    /**
     * Holds the user token; it is set from the detail result and by loadUserOAuthToken, and then
     * handed to the comment and vote services.
     */
    private String commentHint;
    /**
     * Login flag taken from the detail result or the token load; updateVipState also writes it.
     */
    private boolean isInputFocused;

    /**
     * Assigned from emptyView in onViewCreated, so both names refer to one view.
     */
    private VideoEmptyView emptyView3;

    com.meizu.advertise.api.AdData adData;

    boolean adFlag;

    private com.meizu.media.video.base.online.ui.module.holder.RecommendViewHolder.OnRecommendClickListener commentListenerImpl;

    /**
     * Turns the loader result into the page. A null result clears the sections and shows the
     * network error; without a network, the host also gets an empty detail bean. Status "1" with a
     * detail stores it, shares it with the player and data singletons, sets the tokens, creates
     * any missing section holders and starts the list, rating, recommend and ad loads. Any other
     * outcome shows the error view. The host is told through function_onLoadFished in every case,
     * and detailRequested becomes true.
     */
    private void handleDetailResult(ResultChannelProgramDetailBean result) {
        boolean networkFine = false;
        ChannelProgramDetailBean intent = null;

        if (getContext() != null) {
            this.loadingView.setVisibility(8);
            if (result == null) {
                // A cached launch whose load failed also clears firstLoadPending.
                if (this.getArguments() != null && this.getArguments().getBoolean("isCached", false)) {
                    this.firstLoadPending = false;
                }

                this.contentLayout.removeAllViews();
                this.emptyView3.setVisibility(0);
                if (com.meizu.media.video.base.util.CommonUtil.isNetworkAvailable(this.getActivity())) {
                    this.emptyView3.showNetworkError();
                } else {
                    this.emptyView3.showNetworkError();
                    intent = new ChannelProgramDetailBean();
                }

                this.callFunction("function_onLoadFished", intent, false);
                this.detailRequested = true;
            } else {
                DataStatusBean status = result.mStatus;
                if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                    if (result.mChannelProgramDetail != null) {
                        this.emptyView3.hide();
                        // The login flag and token from the result are kept in isInputFocused and
                        // commentHint and passed to the comment and vote services below.
                        this.isInputFocused = result.mIfLogin;
                        this.commentHint = result.mToken;
                        this.channelDetail = result.mChannelProgramDetail;
                        intent = result.mChannelProgramDetail;
                        this.aid = this.channelDetail.getAid();
                        if (!StringUtils2.isEmpty(this.channelDetail.getCpColumnId())) {
                            this.channelId5 = this.channelDetail.getCpColumnId();
                        }

                        OnlinePlayerMethods.getInstance().resetDetail(this.channelDetail);
                        OnlineDataManager.getInstance().detailBean = this.channelDetail;
                        CommentBusiness.getInstance().setToken(this.commentHint);
                        VoteBusiness.getInstance().setToken(this.commentHint);
                        if (!StringUtils2.isEmpty(this.channelDetail.getProgramTitle())) {
                            this.channelId4 = this.channelDetail.getShownTitle();
                        }

                        ActionBar actionBar = this.getActionBarCompat();
                        if (actionBar != null) {
                            actionBar.setTitle("");
                        }

                        // Items to request per list load: 1 when only the current video is wanted
                        // and 100 otherwise, replaced by 500 for self channels. Example: a self
                        // channel with onlyCurrentVideo true still requests 500.
                        int requestNum = this.onlyCurrentVideo ? 1 : 100;
                        if (this.channelDetail.isSelfChannel()) {
                            requestNum = 500;
                        }

                        this.channelDetail.setmRequestNum(requestNum);
                        // Reset to zero here; the real total arrives later through
                        // MSG_COMMENT_COUNT_UPDATE or the comment listener.
                        this.channelDetail.setCommentCount(0);
                        this.onBeanUpdated(this.channelDetail);

                        // In this method sections are appended in this order: header, episode
                        // list, ad slot, rating, optional history, sort panels, extra modules, ad
                        // slot, recommendations, ad slot, and the comment view last. Each is
                        // created only when its field is null, so a repeated result reuses the
                        // existing views.
                        if (this.channelInfoView == null) {
                            View favoriteView = LayoutInflater.from(this.getContext()).inflate(com.youku.phone.player.meizu.R.layout.vb_channelprogramdetailvideo_list_head, this.contentLayout, false);
                            this.channelInfoView = new HeaderViewHolder(favoriteView);
                            this.contentLayout.addView(favoriteView);
                        }

                        if (this.bannerHolder == null) {
                            this.bannerHolder = new ChannelVideoListHolder(this.contentLayout, LSUtil.ifDramaStyle(this.channelDetail.getStype()));
                            this.bannerHolder.setListener(this.videoListListener);
                            this.videoListHolder = this.bannerHolder;
                            this.contentLayout.addView(this.bannerHolder.itemView);
                        }

                        if (this.favoriteTask == null) {
                            this.favoriteTask = new com.meizu.media.video.base.online.ui.module.holder.AdViewHolder(this.contentLayout);
                            this.contentLayout.addView(this.favoriteTask.itemView);
                        }

                        if (this.bottomAdapter == null) {
                            View view = LayoutInflater.from(this.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_pk, this.contentLayout, false);
                            this.bottomAdapter = new ProgramRatingHolder(view);
                            this.contentLayout.addView(view);
                        }

                        String columnId = this.channelDetail.getCpColumnId();
                        // The history section exists only for cp id 32 with a column id that is
                        // neither empty nor "0"; bindDetailBean then asks the handler to fill it.
                        if (this.channelDetail.getCpId() == 32 && !StringUtils2.isEmpty(columnId) && !"0".equals(columnId)) {
                            if (this.historyHolder == null) {
                                View view = LayoutInflater.from(this.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_sort_video, this.contentLayout, false);
                                this.historyHolder = new PastEpisodesSection(view);
                                this.contentLayout.addView(view);
                            }

                            this.bindDetailBean(this.channelDetail);
                        }

                        ChannelInfoHolder programHolder;
                        List playlist;

                        // Built only when no panel list exists yet: one panel per non-null module
                        // item, each given its loop index i and the item's title.
                        if (this.episodePanels == null) {
                            this.episodePanels = new ArrayList();
                            if (this.channelDetail.getVideoModule() != null && this.channelDetail.getVideoModule().getVideoListData() != null) {
                                playlist = this.channelDetail.getVideoModule().getVideoListData();

                                for (int i = 0; i < playlist.size(); i++) {
                                    MZModuleItemV3Entity dataBean = (MZModuleItemV3Entity) playlist.get(i);
                                    if (dataBean != null) {
                                        View section = LayoutInflater.from(this.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_sort_video, this.contentLayout, false);
                                        programHolder = new ChannelInfoHolder(section, i, dataBean.getTitle());
                                        this.episodePanels.add(programHolder);
                                        this.contentLayout.addView(section);
                                    }
                                }
                            }
                        }

                        if (this.extraSectionHolders == null && this.channelDetail.getModuleBeanList() != null && this.channelDetail.getModuleBeanList().size() > 0) {
                            this.extraSectionHolders = new ArrayList();
                            ArrayList relatedModules = this.channelDetail.getModuleBeanList();
                            for (int i = 0; i < relatedModules.size(); i++) {
                                ChannelProgramDetailSortModuleItemBean moduleBean = (ChannelProgramDetailSortModuleItemBean) relatedModules.get(i);
                                if (moduleBean != null) {
                                    View view = LayoutInflater.from(this.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_sort_video, this.contentLayout, false);
                                    programHolder = new ChannelInfoHolder(view, i, moduleBean.mTitle);
                                    this.extraSectionHolders.add(programHolder);
                                    this.contentLayout.addView(view);
                                }
                            }

                            // 511 (MSG_MODULE_LOADED) is sent only when this call created the
                            // extra module holders, after they are already in the layout.
                            this.uiHandler.sendEmptyMessage(511);
                        }

                        if (this.followTask == null) {
                            this.followTask = new com.meizu.media.video.base.online.ui.module.holder.AdViewHolder(this.contentLayout);
                            this.contentLayout.addView(this.followTask.itemView);
                        }

                        if (this.commentAdapter == null) {
                            View recommendView = LayoutInflater.from(this.getContext()).inflate(R.layout.vb_channelprogramdetail_recommend_list_item, this.contentLayout, false);
                            this.commentAdapter = new com.meizu.media.video.base.online.ui.module.holder.RecommendViewHolder(recommendView);
                            this.commentAdapter.setClickListener(this.commentListenerImpl);
                            this.contentLayout.addView(recommendView);
                        }

                        if (this.fallbackAdSlot == null) {
                            this.fallbackAdSlot = new com.meizu.media.video.base.online.ui.module.holder.AdViewHolder(this.contentLayout);
                            this.contentLayout.addView(this.fallbackAdSlot.itemView);
                        }

                        // initialize comment view on first demand
                        this.setupCommentView();

                        String entryKey;
                        String channel3;
                        if (this.channelDetail.isSelfChannel()) {
                            channel3 = "9";
                        } else {
                            channel3 = this.channelDetail.getChannelType();
                        }

                        // Video ids differ by kind. For a detail that is not a real video, the
                        // item vid goes into notRealVid, cid1 is "0" and ifhasVid is 0; otherwise
                        // the item vid becomes cid1 and ifhasVid is 1.
                        String notRealVid = "0";
                        String cid1;
                        int ifhasVid;
                        if (this.channelDetail.isNotRealVideo()) {
                            notRealVid = this.channelDetail.getmItemVid();
                            cid1 = "0";
                            ifhasVid = 0;
                        } else {
                            cid1 = this.channelDetail.getmItemVid();
                            ifhasVid = 1;
                        }

                        // The entry key built here is also announced to other listeners through
                        // the "initDetailSimilarData" event.
                        entryKey = OnlineDataManager.getInstance().buildEntryKey(this.channelDetail.getDetailSource(), channel3, this.channelDetail.getAid(), this.channelDetail.getVid(), this.channelDetail.getmFilterTYpe(), ifhasVid, this.channelDetail.getmRequestNum());
                        EventCast.getInstance().post("initDetailSimilarData", entryKey);

                        int count = this.channelDetail.getmCount();
                        if (this.adListener == null) {
                            this.adListener = new ChannelDetailListener();
                        }

                        // adListener is initialised only for details that are not self channels,
                        // and isFirstLoad records the self-channel case. It receives notRealVid,
                        // page index 0, and a 0 in the slot where currentPlayState passes 1.
                        if (!this.channelDetail.isSelfChannel()) {
                            this.isFirstLoad = false;
                            this.adListener.initPlayback(this.channelDetail.getDetailSource(), channel3, this.channelDetail.getAid(), this.channelDetail.getVid(), this.channelDetail.getCid(), this.channelDetail.getSelfChannelId(), this.channelDetail.getSelfChannelCategoryId(), this.channelDetail.getVideoOrder(), this.channelDetail.getVideoIfMerge(), this.channelDetail.isVideoOnlyPositive(), 0, this.channelDetail.getmRequestNum(), true, count, 5, LSUtil.ifDramaStyle(this.channelDetail.getStype()), false, 1, this.channelDetail.getDetailSource(), notRealVid, 0, this.channelDetail.getmFilterTYpe(), this.onlyCurrentVideo, 0, (Map) null);
                        } else {
                            this.isFirstLoad = true;
                        }

                        if (this.currentPlayState == null) {
                            this.currentPlayState = new ChannelDetailListener();
                        }
                        this.hasRecommend = false;

                        // Self channels keep their own filter type; all other content passes "-1".
                        String filterType;
                        if (this.channelDetail.isSelfChannel()) {
                            filterType = this.channelDetail.getmFilterTYpe();
                        } else {
                            filterType = "-1";
                        }

                        // Start page for the episode list: the page flagged as current in the
                        // video info, or 0 when there is no video info.
                        int pageIndex = this.channelDetail.getVideoInfo() != null ? this.findCurrentPageIndex(this.channelDetail.getVideoInfo().getVideoPageItemList()) : 0;
                        this.currentPlayState.initPlayback(this.channelDetail.getDetailSource(), channel3, this.channelDetail.getAid(), this.channelDetail.getVid(), this.channelDetail.getCid(), this.channelDetail.getSelfChannelId(), this.channelDetail.getSelfChannelCategoryId(), this.channelDetail.getVideoOrder(), this.channelDetail.getVideoIfMerge(), this.channelDetail.isVideoOnlyPositive(), 1, this.channelDetail.getmRequestNum(), true, count, 5, LSUtil.ifDramaStyle(this.channelDetail.getStype()), false, 1, this.channelDetail.getDetailSource(), cid1, pageIndex, filterType, this.onlyCurrentVideo, 0, (Map) null);
                        if (this.channelDataHelper == null) {
                            // The data helper is tied to currentPlayState's recordId and created
                            // only once per page build; reloadWithArguments nulls it.
                            this.channelDataHelper = new VideoListDataConverter(this.currentPlayState.recordId);
                        }

                        this.hasVideoList = false;
                        this.hasStarVote = false;
                        this.hasComments = false;

                        // Ads, the rating job on jobExecutor (its result posts
                        // MSG_STAR_VOTE_LOADED) and the recommendations all start here, before the
                        // list and header are bound.
                        checkAndLoadAds();
                        // Load Star vote
                        jobExecutor.submit(new VoterListJob(channelDetail), new StarVoteCallback());

                        loadRecommendData();

                        onCommentPanelVisibility(false);

                        // The list holder gets its play-position object, page helper and titles
                        // before the header binds the detail.
                        this.bannerHolder.setVideoLoader(this.currentPlayState);
                        this.bannerHolder.setPager(this.channelDataHelper);
                        this.bannerHolder.updateTitles(this.channelDetail);
                        // Normal initialization of detail page view
                        this.channelInfoView.bind(this.channelDetail, 0);
                        networkFine = true;
                    } else {
                        this.contentLayout.removeAllViews();
                        this.emptyView3.setVisibility(0);
                        if (com.meizu.media.video.base.util.CommonUtil.isNetworkAvailable(this.getActivity())) {
                            this.emptyView3.showNetworkError();
                        } else {
                            this.emptyView3.showNetworkError();
                        }
                    }
                } else {
                    // Any status other than "1" shows the network error view, and the host
                    // receives a null detail below.
                    this.contentLayout.removeAllViews();
                    this.emptyView3.setVisibility(0);
                    if (com.meizu.media.video.base.util.CommonUtil.isNetworkAvailable(this.getActivity())) {
                        this.emptyView3.showNetworkError();
                    } else {
                        this.emptyView3.showNetworkError();
                    }

                    if (status != null && !StringUtils2.contentEquals(status.getStatus(), "2")
                            && !StringUtils2.contentEquals(status.getStatus(), "3")
                            && StringUtils2.contentEquals(status.getStatus(), "4")) {
                        // status "4" needs no further handling here
                    }
                }

                // intent holds the detail on success and null after a failed status; networkFine
                // is true only when the page was actually built.
                this.callFunction("function_onLoadFished", intent, networkFine);
                this.detailRequested = true;
            }
        }
    }

    /**
     * Returns the index of the first page flagged as current, or 0 when the list is null or no
     * page is flagged. Example: flags false, true, true give 1.
     */
    private int findCurrentPageIndex(ArrayList<MZVideoPageV3Entity> dataBeans) {
        if (dataBeans != null) {
            for (int i = 0; i < dataBeans.size(); i++) {
                MZVideoPageV3Entity bean = dataBeans.get(i);
                if (bean.isCurrentPage()) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Posts 111 (MSG_HISTORY_LOADED) only for a detail with a history album; without one, this
     * path does not run the history case.
     */
    private void bindDetailBean(ChannelProgramDetailBean detailBean) {
        if (detailBean.getHistoryAlbum() != null) {
            Message msg = new Message();
            msg.what = 111;
            this.uiHandler.sendMessage(msg);
        }
    }

    // Interactive events for favorite or unfavorite
    @Receiver(tag = "favoriteOrUnFavorite")
    public void favoriteOrUnFavorite(ChannelProgramDetailBean detailBean, boolean fromWhere) {
        // Event receiver that toggles the favorite after copying two fields onto the bean. A bean
        // not yet collected is favorited with detailDataCallback as completion and marked
        // collected at once when the returned id is positive; a collected one is removed and
        // marked uncollected on a positive id. The header is refreshed every time on removal, but
        // on adding only when it succeeds.
        isCommentLoaded = fromWhere;
        if (detailBean != null) {
            detailBean.mIsProxyId = isNightMode;
            detailBean.preFromPage = preFromPage;
            if (!detailBean.isCollected()) {
                detailBean.setDataStatus(1);
                int favId = FavoriteBusiness.getInstance().favorite(detailBean, true, detailDataCallback);
                if (favId > 0) {
                    detailBean.setCollected(true);
                    if (channelInfoView != null) {
                        channelInfoView.updateFavorite(detailBean, true);
                    }
                }
            } else {
                int favId = FavoriteBusiness.getInstance().unFavorites(detailBean);
                if (favId > 0) {
                    detailBean.setCollected(false);
                }

                if (channelInfoView != null) {
                    channelInfoView.updateFavorite(detailBean, true);
                }
            }
        }
    }

    /**
     * Skips duplicate play-change messages by joining key, page and index into one string and
     * comparing it with the last one kept in currentTitle. Example: ("k", 2, 5) gives "k25"; an
     * identical second call returns true and nothing is posted, while a different call stores its
     * own string and returns false.
     */
    private boolean isRepeatRequest(String key, int page, int index) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append(String.valueOf(page)).append(String.valueOf(index));
        boolean occurs = StringUtils2.contentEquals(currentTitle, sb.toString());
        if (!occurs) {
            currentTitle = sb.toString();
        }

        return occurs;
    }

    /**
     * Prepares a ListMessage for the episode list. spare receives a code: 3 for an invalid entry,
     * 1 when page videos exist, 4 for a page change without videos, and 2 otherwise or when no
     * entry is found. With needChecking and a real video, the play position is also synced to this
     * page and index.
     */
    private void updateVideoPage(DetailVideoListView.ListMessage msg, int what, ChannelDetailListener listener, boolean needList, boolean needChecking) {
        if (this.channelDataHelper != null) {
            String key = msg.key;
            int page = msg.page;

            OnlineDataManager.ChannelDetailEntry entry = OnlineDataManager.getInstance().findEntryByKey(key);

            if (entry != null) {
                if (!entry.isValid) {
                    msg.spare = 3;
                } else {
                    ArrayList<ChannelProgramDetailVideoItemBean> pageVideos = entry.getPageVideos(msg.page, msg.itemVid);
                    if (pageVideos != null && pageVideos.size() >= 0) {
                        if (needChecking && this.channelDetail != null && !this.channelDetail.isNotRealVideo()) {
                            OnlineDataManager.getInstance().setCurrentPlayPosition(msg.key, msg.page, msg.index, false);
                            listener.startPosition = msg.page;
                            listener.quality = msg.index;
                        }

                        msg.spare = 1;
                    } else if (msg.ifPageChange) {
                        msg.spare = 4;
                    } else {
                        msg.spare = 2;
                    }
                }
            } else {
                msg.spare = 2;
            }

            // update range
            this.channelDataHelper.initRange(listener.startPosition);
            // With a filtered list and an invalid range, another page may be loaded: below 10
            // items the previous index is used, and from 10 items up a previous index is computed
            // for the playing item. When a list is needed but the helper has no items for the
            // page, that page itself is loaded. Whenever a page is chosen, switchVideo loads it
            // with tip MORE and the message is not posted now.
            if (entry != null) {
                List filterList = entry.getFilterNames();
                boolean hasFilters;
                if (!this.channelDataHelper.isRangeValid() && filterList != null && filterList.size() > 1) {
                    hasFilters = true;
                } else {
                    hasFilters = false;
                }

                if (needList && !this.channelDataHelper.hasItems(page)) {
                    needChecking = false;
                } else if (this.channelDataHelper.getItems().size() < 10 && hasFilters) {
                    // 过滤 窗口数据不够， 做前一个索引
                    page = this.channelDataHelper.computePrevIndex(listener.startPosition, page);
                    needChecking = false;
                } else if (this.channelDataHelper.getItems().size() >= 10 && hasFilters) {
                    page = this.channelDataHelper.computePrevIndexForPlay(listener.startPosition, listener.quality, page);
                    if (page > -1) {
                        needChecking = false;
                    } else {
                        needChecking = true;
                    }
                } else {
                    // No other page is needed: -1 skips switchVideo and the message is posted.
                    page = -1;
                    needChecking = true;
                }

                if (page != -1) {
                    String vid = OnlineDataManager.getInstance().getPageFilterValue(msg.key, page);
                    currentPlayState.switchVideo(page, "MORE", vid);
                }
            }

            // Before posting, the message and listener take the active page and index from
            // OnlineDataManager so the list highlights the item that is playing.
            if (needChecking) {
                msg.index = OnlineDataManager.getInstance().getActiveIndex();
                msg.page = OnlineDataManager.getInstance().getActivePage();
                listener.startPosition = msg.page;
                listener.quality = msg.index;
                Message pageMessage = new Message();
                pageMessage.what = what;
                pageMessage.obj = msg;
                this.uiHandler.sendMessage(pageMessage);
            }
        }
    }

    /**
     * Loads the account token in the background and passes it to the comment and vote services.
     *
     * @param invalidate            是否强制刷新ACCOUNT TOKEN
     * @param ifNeedCheckAccount    是否先强制检查登录状态
     * @param ifRetry               是否为重试
     */
    public void loadUserOAuthToken(boolean invalidate, boolean ifNeedCheckAccount, boolean ifRetry) {
        // Token work runs on AsyncTask's thread pool: loadToken runs in the background (optional
        // forced account check, token fetch, user-info update) and onTokenLoaded on the main
        // thread.
        AsyncTask task = new AsyncTask() {
            protected UserOAuthToken loadToken(Void... params) {
                if (ifNeedCheckAccount) {
                    MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                }

                Log.d("ChannelProgramDetailWholeListFragment", "OnLoadUserOAuthToken : ifNeedCheckAccount" + ifNeedCheckAccount + " ifRetry:" + ifRetry + " invalidate:" + invalidate);
                UserOAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(invalidate);
                MzUserInfoHelper.updateUserInfo(token);
                return token;
            }

            protected void onTokenLoaded(UserOAuthToken token) {
                // Logged in: the token goes into commentHint, invalidate sets isInputFocused, and
                // the detail is fetched again with the behavior job, whose result arrives in
                // ProgramDetailCallback. Logged out: the token becomes an empty string, and with
                // invalidate but no account check the login flag is read again with a forced
                // check.
                if (token != null && token.isLogin()) {
                    ChannelProgramDetailFragment.this.commentHint = token.getUserToken();
                    if (invalidate) {
                        ChannelProgramDetailFragment.this.isInputFocused = true;
                    }

                    ChannelProgramDetailFragment.this.jobExecutor.submit(new BehaviorInfoJob(ChannelProgramDetailFragment.this.channelDetail), new ProgramDetailCallback());
                } else {
                    ChannelProgramDetailFragment.this.commentHint = "";
                    if (invalidate) {
                        ChannelProgramDetailFragment.this.isInputFocused = false;
                    }

                    if (!ifNeedCheckAccount && invalidate) {
                        ChannelProgramDetailFragment.this.isInputFocused = MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                    }
                }

                // Both outcomes push the current token, possibly empty, to the comment and vote
                // services.
                CommentBusiness.getInstance().setToken(ChannelProgramDetailFragment.this.commentHint);
                VoteBusiness.getInstance().setToken(ChannelProgramDetailFragment.this.commentHint);
            }

            protected Object doInBackground(Object[] params) {
                return loadToken((Void[]) params);
            }

            protected void onPostExecute(Object result) {
                onTokenLoaded((UserOAuthToken) result);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Fire-and-forget thread that reads the token without forcing a refresh and updates the stored
     * user info; nothing is reported back to the page.
     */
    private void refreshUserInfoAsync() {
        (new Thread(new Runnable() {
            public void run() {
                UserOAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
                MzUserInfoHelper.updateUserInfo(token);
            }
        })).start();
    }

    /**
     * Applies only to cp id 32 details that have a header: records the login flag in
     * isInputFocused and lets the header redraw.
     */
    private void updateVipState(Boolean isLogin) {
        if (this.channelDetail != null && this.channelInfoView != null && this.channelDetail.getCpId() == 32) {
            this.isInputFocused = isLogin.booleanValue();
            this.channelInfoView.refreshDetail(this.channelDetail);
        }

    }

    /**
     * Matches the login-success action only when it also carries the given category; registered on
     * the activity, so getActivity must be available, and removed in onDestroy.
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter("com.meizu.media.video.MZ_LOGIN_SUCCESS");
        filter.addCategory("com.meizu.media.video");
        this.getActivity().registerReceiver(this.broadcastReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        this.getActivity().unregisterReceiver(this.broadcastReceiver);
    }

    /**
     * Resets the header's views; called through the activity's pause hook and when the keyboard
     * hides.
     */
    public void refreshCommentCounts() {
        if(channelInfoView != null) {
            channelInfoView.resetViews();
        }
    }

    /**
     * The comment view is inflated once and then moved to the end of contentLayout on each call,
     * so it is the last section even when earlier holders were just added. The scroll view is told
     * which view holds the comments, keyboard hides close the toolbar input, and scroll requests
     * from the comment view move the page to the view's top edge. The toolbar starts hidden.
     */
    private void setupCommentView() {
        if (commentEditView == null) {
            commentEditView = LayoutInflater.from(this.getActivity()).inflate(R.layout.vb_comment_view_layout, contentLayout, false);
            commentView = (CommentView) commentEditView.findViewById(R.id.channel_comment_view);
            ReflectInnerHelper.invokeMethod(View.class, commentView, "actInMzNightMode", new Class[]{int.class}, new Object[]{Integer.valueOf(2)});
            commentContainer = commentEditView.findViewById(com.meizu.common.R.id.divider);
        }

        if ((ViewGroup) commentEditView.getParent() != null) {
            this.contentLayout.removeView(commentEditView);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(commentEditView, layoutParams);

        // Trigger when sys. keyboard hide
        scrollView.setOnKeyboardHideListener(new VideoDetailScrollView.OnKeyboardHideListener() {
            @Override
            public void onKeyboardHide() {
                commentToolBar.dismissInput();
                refreshCommentCounts();
            }
        });

        scrollView.setView(commentEditView);

        // Scroll to the comment view
        commentView.setToolBar(commentToolBar, new CommentView.CommentViewListener() {
            @Override
            public void onScrollToOffset(CommentView commentView, int i, int i1) {
                if (commentEditView != null) {
                    scrollView.smoothScrollTo(0, (int) commentEditView.getY());
                }
            }
        });

        commentToolBar.setVisibility(View.GONE);
    }
	private ActionBar actionBar;
	private View contentContainer;
	private static String adCategoryId;

	private String channelId3;

    private int cardEndPosition=0;
    private boolean hasLoaded;

    /**
     * Blocks repeated subscribe taps: once it is set, onSubscribe returns at once.
     */
    private boolean isRefreshPending=false;
	private PlaceholderViewHolder.ActionListener recommendListenerImpl;

	/**
	 * Header section: title, introduction, subscribe, favorite, like, cache, share and comment
	 * actions, an optional activity entry and a partner area. It reads the shared channelDetail
	 * when it is built, so the activity entry reflects the detail present at that moment.
	 */
	private class HeaderViewHolder extends BaseViewHolder{
		int contentPaddingY;
		int iconBottomMargin;
		int iconWidth;
		int iconSideMargin;
		int titleMargin;
		int subscribeImageSize;
		int descTextSize;
		int subtitleTextSize;
		int subscribePaddingHorizontal;
		int subscribePaddingVertical;
		int descMarginTop;
		int descMarginBottom;
		int headerPaddingX;
		int headerPaddingY;
		int contentPaddingX;

		TextView titleView;
		View vipTagView;
		View titleLayout;
		TextView  introductionView;
		TextView  detailDescView;
		ImageView subscribeView;
		TextView activityView;

		View introductionLayout;
		VideoCollectingView collectingView;
		VideoPraiseView likeImageView;
		TextView likeView;
		ImageView cacheView;
		TextView shareView;
		TextView commentView;
		FoldableTextView introView;
		// o2o recommendation
		View o2oLayout;
		TextView buyTicketView;
		ImageView o2oImage;
		TextView o2oTitle;
		TextView o2oSubtitle;
		TextView o2oScore;

		GuidePopupWindow popupWindow=null;
		MZDetailActivityV3Entity activityData=null;
		boolean hasLiked=false;
		String cpAid="";
		String cpVid="";
        boolean hasActivity = false;

		/**
		 * All action views share clickListener, which dispatches on view id. The activity entry is
		 * shown only when the detail flags it and supplies data; in image mode the icon loads
		 * asynchronously and becomes the background when ready, otherwise the activity title is
		 * shown.
		 */
		public HeaderViewHolder(View itemView) {
			super(itemView);
			titleView=(TextView)itemView.findViewById(com.meizu.common.R.id.title);
			vipTagView=itemView.findViewById(R.id.vip_tag);
			titleLayout=itemView.findViewById(com.meizu.common.R.id.title_layout);
			introductionView=(TextView)itemView.findViewById(R.id.introduction);
			detailDescView =(TextView)itemView.findViewById(R.id.detail_desc);
			subscribeView=(ImageView) itemView.findViewById(R.id.subscribe);
            if(channelDetail!=null){
                cpAid= channelDetail.getCpAid();
                cpVid=channelDetail.getCpVid();
                hasActivity = channelDetail.isDetailActivityFlag();
                activityData = channelDetail.getDetailActivityData();
            }
            activityView=(TextView)itemView.findViewById(R.id.tv_detail_activity);
            if(hasActivity && activityData != null){
                activityView.setVisibility(View.VISIBLE);
                if(activityData.isShowAsImage()) {
                    int w = dimens.c(R.dimen.vb_channelprogram_detail_activity_width);
                    int h = dimens.c(R.dimen.vb_channelprogram_detail_activity_height);
                    ImageLoader2.loadDrawableCallback(getContext(), activityData.getImageIcon(), w, h, new ImageLoader2.DrawableCallback() {
                        @Override
                        public void onLoaded(Drawable entry) {
                            activityView.setBackground(entry);
                        }
                    });
                } else {
                    activityView.setText(activityData.getActivityTitle());
                }
                showActivityEntry(activityData);
            }else{
                activityView.setVisibility(View.GONE);
            }

			introductionLayout=itemView.findViewById(R.id.introduction_layout);
			collectingView= (VideoCollectingView)itemView.findViewById(R.id.favorite_image);
			likeImageView=(VideoPraiseView)itemView.findViewById(R.id.like_image);
			likeView=(TextView)itemView.findViewById(R.id.like);
			cacheView= (ImageView)itemView.findViewById(R.id.cache);
			shareView=(TextView)itemView.findViewById(R.id.share);
			commentView=(TextView)itemView.findViewById(R.id.comment);
			introView=(FoldableTextView)itemView.findViewById(R.id.introductionText);

			// o2o introduction
			o2oLayout=itemView.findViewById(R.id.o2o_layout);
			buyTicketView=(TextView)itemView.findViewById(R.id.o2o_button);
			o2oImage=(ImageView)itemView.findViewById(R.id.o2o_image);
			o2oTitle=(TextView)itemView.findViewById(R.id.o2o_title);
			o2oSubtitle=(TextView)itemView.findViewById(R.id.o2o_subtitle);
			o2oScore=(TextView)itemView.findViewById(R.id.o2o_score);
            collectingView.setOnClickListener(clickListener);
			cacheView.setOnClickListener(clickListener);
			shareView.setOnClickListener(clickListener);
			likeView.setOnClickListener(clickListener);
			buyTicketView.setOnClickListener(clickListener);
			commentView.setOnClickListener(clickListener);
			introductionView.setOnClickListener(clickListener);
			subscribeView.setOnClickListener(clickListener);
            activityView.setOnClickListener(clickListener);
			applyTheme();
			applyLayout();
		}

		/**
		 * Reports the activity entry to the stats service with the schema URL when
		 * CommonUtil.canOpenUrl accepts it, and with the web URL otherwise. Ids pass through
		 * CommonUtil.defaultIfEmptyZero; without a detail the album id stays empty and the video
		 * id is "0".
		 */
		private void showActivityEntry(MZDetailActivityV3Entity data){
			if ( data == null || getContext() == null ){
				return;
			}

			String title = data.getActivityTitle();
			String httpUrl = data.getH5Url();
			String schemaUrl = data.getSchema();
			boolean supported = CommonUtil.canOpenUrl(getContext(), schemaUrl);
			String aid = "";
			String mVid ="0";
			if (channelDetail!=null){
				aid = CommonUtil.defaultIfEmptyZero(channelDetail.getCpAid());
				mVid = CommonUtil.defaultIfEmptyZero(channelDetail.getmItemVid());
			}
			StatsReporterProxy.getInstance()
					.onStatusChanged("", supported, supported?schemaUrl:httpUrl, title, aid, mVid);
		}

		View.OnClickListener clickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ids not listed here fall through the switch and are ignored.
				switch(v.getId()) {
					case R.id.subscribe:
						onSubscribe();
						break;
					case R.id.introduction:
						onIntroduction();
						break;
					case R.id.favorite_image:
						onFavorite();
						break;
					case R.id.cache:
						onCache();
						break;
					case R.id.share:
						onShare();
						break;
					case R.id.like:
						onLike();
						break;
					case R.id.o2o_button:
						onO2oButton();
						break;
					case R.id.comment:
						onComment();
						break;
                    case R.id.tv_detail_activity:
                        onActivityClick();
                        break;
				}
			}
		};


		/**
		 * The first tap sets isRefreshPending, subscribes through the fragment's subscribeListener
		 * and refreshes the button; while the flag stays set, later taps return.
		 */
		private void onSubscribe(){
			if(!isRefreshPending){
				isRefreshPending=true;
			}else{
				return;
			}
			subscribeListener.onSubscribeClick();
			updateSubscribeView();
			StatsReporterProxy.getInstance().reportUrl("");
		}


		/**
		 * Self channels hand the tap to recommendListenerImpl; other content resets the cached
		 * bean and passes channelId3 to the activity. Missing details and fast repeated taps are
		 * ignored.
		 */
		private void onIntroduction(){
			if(channelDetail==null||VideoUtils.isFastClick()){
				return;
			}else{
				if(channelDetail.isSelfChannel()){
					recommendListenerImpl.onSecondaryAction();
				}else{
					initCacheBean();
					((ChannelProgramDetailWholeAbstractActivity)getActivity()).onTitleReceived(channelId3);
				}
			}
		}

		/**
		 * Asks the activity to open comments by passing a JSON object with commentPageType 0; a
		 * JSON error is only printed, and the statistic below is still reported.
		 */
		private void onComment(){
			if(VideoUtils.isFastClick()){
				return;
			}else{
				ChannelProgramDetailWholeAbstractActivity activity=(ChannelProgramDetailWholeAbstractActivity)getActivity();
				if(activity!=null){
					JSONObject jsonObject=new JSONObject();
					try {
						jsonObject.put("commentPageType",0);
						jsonObject.put("",0);
						activity.onJsonDataLoaded(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
                UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "", null);
			}
		}


		/**
		 * The category placeholder statistic is reported first, even when there is no partner. The
		 * partner is opened only when it has a package name, with both its web URL and its schema
		 * URL passed to the opener.
		 */
		private void onO2oButton(){
			if(channelDetail!=null){
				StatsReporterProxy.getInstance().reportPlaceholder(
						getActivity(),
						"0",
						MZConstantEnumEntity.AdTypeEnum.category.getAdType(),
						"0",
						adCategoryId,
						1);
				ParterBean parterBean=channelDetail.getParterObject();
				if(parterBean==null||StringUtils2.isEmpty(parterBean.getPackageName())){
					return;
				}
				ActivityUtils.openUrlWithFallback("",getContext(),
								parterBean.getHttpUrl(),
								parterBean.getSchemaUrl(),
								true,
								false);
			}
		}

		/**
		 * Likes are keyed by content kind: channel type "1" likes the album by aid, everything
		 * else likes the video by vid. Disabled likes, a missing detail or a like already stored
		 * in CommentLikeDb stop here; otherwise a statistic is reported and likeChannel sends the
		 * like.
		 */
		private void onLike() {
			if (channelDetail == null || isLikeDisabled) {
				return;
			}
			String aid;
			MZConstantEnumEntity.ContentEnum ce;
			if (StringUtils2.contentEquals(channelDetail.getChannelType(), "1")) {
				aid = channelDetail.getAid();
				ce =MZConstantEnumEntity.ContentEnum.ALBUM;
			}else{
				aid = channelDetail.getVid();
				ce = MZConstantEnumEntity.ContentEnum.VIDEO;
			}
			if (CommentLikeDb.getInstance().isLiked(ce, aid)) {
				return;
			}

            UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "", null);
			likeChannel();
		}

		/**
		 * The share work is posted to uiHandler, so it runs after the click returns. It needs the
		 * current item, its play list and the detail, takes the link and cp source from the first
		 * play entry, passes "0" for the aid and vid extras, and opens the share screen with
		 * request code 0.
		 */
		private void onShare() {
			if(VideoUtils.isFastClick()){
				return;
			}else{
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        ChannelProgramDetailVideoItemBean itemBean = getCurrentVideoItem();
                        if(itemBean == null || itemBean.getPlayList() == null || channelDetail == null){
                            return;
                        }
                        ChannelProgramDetailVideoItemBean.PlayItem playItem = (ChannelProgramDetailVideoItemBean.PlayItem) itemBean.getPlayList().get(0);
                        Intent i = new Intent();
                        Log.d("ChannelProgramDetailWholeListFragment", "getProgramTitle = " + channelDetail.getShownTitle() + "  title = " + itemBean.title);
                        channelDetail.getAid();
                        String vid = itemBean.vid;
                        String link = playItem.url;

                        PlayerOutDataBean.getInstance().setIsClickShareBtn(true);
                        i.setClass(getActivity(), VideoShareActivity.class);
                        i.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_TITLE", channelDetail.getShownTitle());
                        i.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_SHARE_CONTENT", itemBean.title);
                        i.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_IMAGE_URL", itemBean.icon);
                        i.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_CHANNEL_TYPE", "2");
                        i.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_AID", "0");
                        i.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_VID", "0");
                        i.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_CP_SOURCE",String.valueOf(
                                ConstantBusiness.CpSourceContant.getCp(RequestManagerBusiness.SourceType.MZ_MIX, playItem.cp)));
                        i.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_FROME_PAGE", "");
                        i.putExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_LINK_URL", link);
                        i.putExtra("CUSTOM_SHARE_FILTER", true);
                        i.putExtra("IS_HAVE_NAVIGATIONBAR", WidgetUtils.hasNavigationBar(getActivity()));
                        i.putExtra("NAVIGATIONBAR_HEIGHT", WidgetUtils.getNavigationBarHeight(getActivity()));
                        startActivityForResult(i, 0);
                    }
                };
                uiHandler.post(callback);
				UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "", null);
			}
		}

    }

    /**
     * Hot-comment section. It reads fragment state through its fragment field (detail, comment
     * data, dimensions, scroll view, other holders), so that field must be set before any method
     * runs.
     */
    private class CommentHolder extends ChannelDetailItemHolder{

        ListView listView;
        View emptyLayout;
        TextView emptyText;
        View dividerTop;
        View dividerBottom;
        View.OnLayoutChangeListener layoutListener;
        View.OnClickListener moreClickListener;
        CommentAdapter commentAdapter;
	    ChannelProgramDetailFragment fragment;

	    protected CommentHolder(){
            super((View) null);
	    }

        /**
         * Both dividers get left and right margins equal to the content spacing dimension, on top
         * of the base padding.
         */
        @Override
        public void applyPadding() {
            super.applyPadding();
            int hPadding = fragment.dimens.c(R.dimen.vb_content_spacing);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)dividerTop.getLayoutParams();
            lp.leftMargin = hPadding;
            lp.rightMargin = hPadding;
            lp = (ViewGroup.MarginLayoutParams)dividerBottom.getLayoutParams();
            lp.leftMargin = hPadding;
            lp.rightMargin = hPadding;
        }

        /**
         * Detaches the layout listener from the fragment's scroll view; onDestroy and
         * reloadWithArguments call it before the holder is dropped.
         */
        private void unregisterLayoutListener() {
            if(fragment.scrollView!=null){
                fragment.scrollView.removeOnLayoutChangeListener(layoutListener);
            }
        }


        /**
         * Shows the section and creates the comment adapter only once; later binds just replace
         * its data with commentDataList and attach it to the list again.
         */
        @Override
        public void bind(Object o, int position) {
            itemView.setVisibility(View.VISIBLE);
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(fragment.getActivity());
                commentAdapter.setForceRefresh(true);
                commentAdapter.setLikeListener(new CommentAdapter.OnLikeClickListener() {
                    @Override
                    public void onLike(CommentAdapter.CommentItem item) {
                        // A like is sent only for an item whose likeStatus is -1, with a non-zero
                        // id, a detail present and push content enabled. Setting likeStatus to 0
                        // before the request stops a second tap from sending again; success posts
                        // 301 (MSG_COMMENT_LIKE).
                        if(item==null||item.likeStatus!=-1||item.commentId==0||fragment.channelDetail==null
								||!CommonUtil.isPushContentEnabled(fragment.getActivity())){
                            return;
                        }else{
                            item.likeStatus=0;
                        }
                        LikeBusiness.getInstance().addLike(item, fragment.channelDetail, new LikeBusiness.LikeListener() {
                            @Override
                            public void onLikeLResult(boolean isSuccess) {
                                if(isSuccess){
					fragment.uiHandler.sendEmptyMessage(301);
				}
                            }
                        });
                    }

                });
            }
            commentAdapter.setData(fragment.commentDataList,true);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(commentAdapter);
            updateEmptyState();
        }

        /**
         * Height used for scroll offsets: the title height plus the measured heights of the first
         * size minus one rows. Example: 4 hot comments add rows 0, 1 and 2. Rows not yet created
         * add 0, and a missing list or missing data gives 0.
         */
        @Override
        public int getItemHeight() {
            if(listView != null && fragment.commentDataList != null && fragment.commentDataList.getHotCommentList() != null) {
                int height = 0;
                height += fragment.dimens.c(com.meizu.creator.commons.R.dimen.mz_list_category_1_title_height); // title
                for (int i = 0; i < fragment.commentDataList.getHotCommentList().size() - 1; i++) {
                    View view = listView.getChildAt(i);
                    if (view != null) {
                        height += view.getMeasuredHeight(); // each hot comment
                    }
                }
                return height;
            }
            return 0;
        }

        /**
         * Inserts the new comment, then scrolls to the sum of the section heights above the
         * comment list (header, episode list, recommend, comment title, hot comments, bottom bar)
         * plus one spacing each for a present header and comment title. Example: 600 + 400 + 0 +
         * 120 + 0 + 0 with spacing 24 scrolls to 1168.
         */
        public void refreshComments(final String commentText){
                if(commentAdapter!=null){
                    commentAdapter.addComment(commentText);

                    int spacing = fragment.getResources().getDimensionPixelSize(R.dimen.vb_content_spacing);

					int channelInfoHeight = 0;
					if(fragment.channelInfoView != null){
						channelInfoHeight = fragment.channelInfoView.getItemHeight();
					}

					int bannerHeight = 0;
					if(fragment.bannerHolder != null){
						bannerHeight = fragment.bannerHolder.getItemHeight();
					}

					int recommendHeight = 0;
					if(fragment.recommendAdapter != null){
						recommendHeight = fragment.recommendAdapter.getItemHeight();
					}

					int commentTitleHeight = 0;
					if(fragment.commentAdapter != null){
						commentTitleHeight = fragment.commentAdapter.getItemHeight();
					}

					int hotCommentHeight = 0;
					if(fragment.commentHolder != null){
						hotCommentHeight = fragment.commentHolder.getItemHeight();
					}

					int bottomBarHeight = 0;
					if(fragment.bottomBar != null){
						bottomBarHeight = fragment.bottomBar.getItemHeight();
					}

					if(fragment.historyHolder != null){
						fragment.historyHolder.getItemHeight();
					}

					int total = channelInfoHeight + bannerHeight + recommendHeight + commentTitleHeight + hotCommentHeight + bottomBarHeight;

					if(channelInfoHeight != 0){
						// has intro
						total += spacing;
					}

					if(commentTitleHeight != 0){
						// has comment
						total += spacing;
					}

                    fragment.scrollView.scrollTo(0, total);
                }
            // These steps run even without an adapter: the empty view hides, the input is cleared
            // and the empty state is evaluated again.
            fragment.emptyView3.hide();
            fragment.commentEditText.setText("");
            updateEmptyState();
        }

        /**
         * Switches the row under the list between two roles. With an adapter holding no items, the
         * list and bottom divider hide and the row shows the no-comment text, is not clickable and
         * uses the empty height. Otherwise the row becomes a tappable more row showing the
         * formatted comment count at the more height. With no detail nothing changes.
         */
        public void updateEmptyState() {
            if(fragment.channelDetail!=null){
                if (commentAdapter != null && commentAdapter.getCount() <= 0) {
                    listView.setVisibility(View.GONE);
                    dividerBottom.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setOnClickListener(null);
                    emptyText.setTextColor(fragment.getResources().getColor(R.color.vb_sub_title_color));
                    ViewGroup.LayoutParams params = emptyLayout.getLayoutParams();
                    if(params != null) {
                        params.height = fragment.dimens.c(R.dimen.vb_channel_detail_comment_empty_layout_height);
                    }
                    emptyText.setText(R.string.vb_no_comment);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    dividerBottom.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setOnClickListener(moreClickListener);
                    emptyText.setTextColor(fragment.getResources().getColor(R.color.vb_video_color));
                    ViewGroup.LayoutParams params = emptyLayout.getLayoutParams();
                    if(params != null) {
                        params.height = fragment.dimens.c(R.dimen.vb_channel_detail_comment_more_layout_height);
                    }
                    String commentCounts="";
                    int commentCount=fragment.channelDetail.getCommentCount();
                    commentCounts+=CommonUtil.formatCount(commentCount);
                    commentCounts+="";
                    emptyText.setText(commentCounts);
                    subtitleText.setText("");
                }
            }
        }

    }
    /* CONFLICT: differing duplicates to merge by hand
    ---- ('field', 'uiHandler') from ChannelProgramDetailFragment.2.java

    Handler uiHandler;
    ---- ('field', 'loginCallback') from ChannelProgramDetailFragment.2.java

    private MzAccountBaseManager.OnLoginCallBack loginCallback;
    ---- ('field', 'commentTokenListener') from ChannelProgramDetailFragment.2.java

    private CommentListenerManager.CommentTokenListener commentTokenListener;
    ---- ('field', 'commentCountListener') from ChannelProgramDetailFragment.2.java

    private CommentListener commentCountListener;
    ---- ('field', 'adManager') from ChannelProgramDetailFragment.2.java

    ActionCallback adManager;
    ---- ('field', 'nightModeObserver') from ChannelProgramDetailFragment.2.java

    private ContentObserver nightModeObserver;
    ---- ('field', 'currentPlayState') from ChannelProgramDetailFragment.3.java

    private ChannelDetailListener currentPlayState;
    ---- ('field', 'hasComments') from ChannelProgramDetailFragment.3.java


    private boolean hasRecommend, hasVideoList, hasStarVote, hasComments;
    ---- ('field', 'uiHandler') from ChannelProgramDetailFragment.3.java


    Handler uiHandler;
    ---- ('field', 'commentAdapter') from ChannelProgramDetailFragment.3.java

    private com.meizu.media.video.base.online.ui.module.holder.RecommendViewHolder commentAdapter;
    ---- ('field', 'favoriteTask') from ChannelProgramDetailFragment.3.java

    private com.meizu.media.video.base.online.ui.module.holder.AdViewHolder favoriteTask;
    ---- ('field', 'followTask') from ChannelProgramDetailFragment.3.java

    private com.meizu.media.video.base.online.ui.module.holder.AdViewHolder followTask;
    ---- ('field', 'fallbackAdSlot') from ChannelProgramDetailFragment.3.java

    private com.meizu.media.video.base.online.ui.module.holder.AdViewHolder fallbackAdSlot;
    ---- ('field', 'detailDataCallback') from ChannelProgramDetailFragment.3.java


    private com.meizu.media.common.utils.FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>> detailDataCallback;
    ---- ('field', 'broadcastReceiver') from ChannelProgramDetailFragment.3.java


    private BroadcastReceiver broadcastReceiver;
    ---- ('field', 'adConfigMap') from ChannelProgramDetailFragment.3.java


    Map<String, MZConfigAdEntity> adConfigMap;
    ---- ('field', 'adListener') from ChannelProgramDetailFragment.3.java


    private ChannelDetailListener adListener;
    ---- ('field', 'activityCallback') from ChannelProgramDetailFragment.4.java


    ChannelProgramDetailWholeAbstractActivity.DetailCallback activityCallback = new ChannelProgramDetailWholeAbstractActivity.DetailCallback() {
        @Override
        public void onDataRefresh() {
            loadDetailData();
            refreshCommentCounts();
        }

        @Override
        public void onDraftRestore() {
            restoreCommentDraft();
        }
    };
    ---- ('field', 'uiHandler') from ChannelProgramDetailFragment.4.java


	Handler uiHandler;
    ---- ('field', 'adConfigMap') from ChannelProgramDetailFragment.4.java

	Map<String, MZConfigAdEntity> adConfigMap;
    ---- ('field', 'adManager') from ChannelProgramDetailFragment.4.java

	ActionCallback adManager;
    ---- ('field', 'isAdShown') from ChannelProgramDetailFragment.4.java

	boolean isAdShown;
    ---- ('inner', 'method', 'onFutureDone', ('Future2',)) from ChannelProgramDetailFragment.4.java


		@Override
		public void onFutureDone(Future2<ChannelProgramDetailBean> future2) {
			if(future2.get()!=null){
				channelDetail=future2.get();
	            OnlinePlayerMethods.getInstance().resetDetail(channelDetail);
				Message msg=new Message();
				msg.what=501;
				uiHandler.sendMessage(msg);
			}

		}
    */

}
