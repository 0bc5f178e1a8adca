package com.meizu.media.video.youku.online.ui.module.channeldetail;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.FavoriteBusiness;
import com.meizu.media.video.base.online.data.VoteBusiness;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.account.MzUserInfoHelper;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoPageV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailSortModuleItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.util.ReflectInnerHelper;
import com.meizu.media.video.base.util.VideoListDataConverter;
import com.meizu.media.video.base.util.JobExecutor;
import com.meizu.media.video.base.widget.DetailVideoListView;
import com.meizu.media.video.base.widget.VideoDetailScrollView;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.utilslibrary.StringUtils2;
import com.youku.phone.player.meizu.R;

import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Detail page for one channel program. Sections are inflated into contentLayout the first time a
 * detail result needs them. Each holder is kept in a field and reused on later results. The order
 * of the addView calls sets the on-screen order of the sections.
 */
public class ChannelProgramDetailFragment extends com.meizu.media.video.base.widget.BaseRecyclerFragment implements LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {
    private ChannelVideoListHolder.VideoListListener mVideoListListener;
    private String aid;
    private String channelId4;
    private String channelId5;
    private String channelName;
    private String channelType;
    private ChannelDetailListener currentPlayState;
    private String currentTitle;
    private String preFromPage;
    private VideoListDataConverter channelDataHelper;

    private boolean isNightMode = false;

    private boolean onlyCurrentVideo;
    private String sourceType;

    /**
     * 评论面板以及互动栏目相关
     */
    private View commentEditView;

    private View commentContainer;

    private CommentToolBar commentToolBar;

    private CommentView commentView;

    private boolean isCommentLoaded = false;

    private View rootView;

    // Content Layout
    private LinearLayout contentLayout;

    // Data related information
    private ChannelProgramDetailBean channelDetail;

    // Data store and threads
    private JobExecutor jobExecutor = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);

    private boolean detailRequested;
    private String commentHint;
    private boolean isInputFocused;
    private boolean isFirstLoad;
    private boolean firstLoadPending;

    private View loadingView;

    private VideoEmptyView emptyView3;

    private boolean hasRecommend, hasVideoList, hasStarVote, hasComments;

    Handler uiHandler;
    private HeaderViewHolder channelInfoView;
    private ChannelVideoListHolder bannerHolder;
    private com.meizu.media.video.base.online.ui.module.holder.RecommendViewHolder commentAdapter;
    private PastEpisodesSection historyHolder;
    private List<ChannelInfoHolder> episodePanels;
    private List<ChannelInfoHolder> extraSectionHolders;
    private com.meizu.media.video.base.online.ui.module.holder.AdViewHolder favoriteTask;
    private com.meizu.media.video.base.online.ui.module.holder.AdViewHolder followTask;
    private com.meizu.media.video.base.online.ui.module.holder.AdViewHolder fallbackAdSlot;
    private ProgramRatingHolder bottomAdapter;

    private com.meizu.media.common.utils.FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>> detailDataCallback;

    private BroadcastReceiver broadcastReceiver;

    private VideoDetailScrollView scrollView;

    boolean commentEditVisible;

    Map<String, MZConfigAdEntity> adConfigMap;

    com.meizu.advertise.api.AdData adData;

    boolean adFlag;

    private com.meizu.media.video.base.online.ui.module.holder.RecommendViewHolder.OnRecommendClickListener commentListenerImpl;

    public class ProgramDetailCallback implements com.meizu.media.common.utils.FutureListener<ChannelProgramDetailBean> {
        @Override
        public void onFutureDone(com.meizu.media.common.utils.Future2<ChannelProgramDetailBean> future) {
            // A null result is ignored and the previous detail stays. The message carries no
            // payload, so channelDetail is assigned before it is sent.
            if (future.get() != null) {
                ChannelProgramDetailFragment.this.channelDetail = future.get();
                OnlinePlayerMethods.getInstance().resetDetail(ChannelProgramDetailFragment.this.channelDetail);
                Message msg = new Message();
                msg.what = 501;
                ChannelProgramDetailFragment.this.uiHandler.sendMessage(msg);
            }
        }
    }

    private class StarVoteCallback implements com.meizu.media.common.utils.FutureListener<MZStarVoteDeatilListV3Entity> {
        @Override
        public void onFutureDone(com.meizu.media.common.utils.Future2<MZStarVoteDeatilListV3Entity> future) {
            // The result is stored and the message posted even when the result is null.
            ChannelProgramDetailFragment.this.starVoteDetail = future.get();
            Message msg = new Message();
            msg.what = 108;
            ChannelProgramDetailFragment.this.uiHandler.sendMessage(msg);
        }
    }

    /**
     * Does nothing once the fragment is detached, since getContext() is null then. Every path with
     * a non-null result ends by reporting load finished and setting detailRequested. networkFine
     * is true only when status "1" came with a detail bean.
     */
    private void handleDetailResult(ResultChannelProgramDetailBean result) {
        boolean networkFine = false;
        ChannelProgramDetailBean intent = null;

        if (getContext() != null) {
            // 8 is View.GONE. 0 below is View.VISIBLE.
            this.loadingView.setVisibility(8);
            if (result == null) {
                // A cached start clears firstLoadPending only on a null result.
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
                        this.isInputFocused = result.mIfLogin;
                        this.commentHint = result.mToken;
                        this.channelDetail = result.mChannelProgramDetail;
                        intent = result.mChannelProgramDetail;
                        this.aid = this.channelDetail.getAid();
                        if (!StringUtils2.isEmpty(this.channelDetail.getCpColumnId())) {
                            this.channelId5 = this.channelDetail.getCpColumnId();
                        }

                        OnlinePlayerMethods.getInstance().resetDetail(this.channelDetail);
                        // The detail is published to the player and the data manager before any
                        // section binds it.
                        OnlineDataManager.getInstance().detailBean = this.channelDetail;
                        // Comment and vote services take the token from the result before anything
                        // is loaded.
                        CommentBusiness.getInstance().setToken(this.commentHint);
                        VoteBusiness.getInstance().setToken(this.commentHint);
                        if (!StringUtils2.isEmpty(this.channelDetail.getProgramTitle())) {
                            this.channelId4 = this.channelDetail.getShownTitle();
                        }

                        ActionBar actionBar = this.getActionBarCompat();
                        if (actionBar != null) {
                            actionBar.setTitle("");
                        }

                        // Request size is 1 when only the current video is wanted, otherwise 100.
                        // Self channels always use 500, even when onlyCurrentVideo is set. The
                        // value is stored on the bean and later feeds the entry key and both
                        // initPlayback calls.
                        int requestNum = this.onlyCurrentVideo ? 1 : 100;
                        if (this.channelDetail.isSelfChannel()) {
                            requestNum = 500;
                        }

                        this.channelDetail.setmRequestNum(requestNum);
                        this.channelDetail.setCommentCount(0);
                        this.onBeanUpdated(this.channelDetail);

                        // Holders are created only while their field is null, so a repeated result
                        // rebinds the same sections and adds none twice. Header, video list, ad
                        // slot and rating section come first.
                        if (this.channelInfoView == null) {
                            View favoriteView = LayoutInflater.from(this.getContext()).inflate(com.youku.phone.player.meizu.R.layout.vb_channelprogramdetailvideo_list_head, this.contentLayout, false);
                            this.channelInfoView = new HeaderViewHolder(favoriteView);
                            this.contentLayout.addView(favoriteView);
                        }

                        if (this.bannerHolder == null) {
                            this.bannerHolder = new ChannelVideoListHolder(this.contentLayout, LSUtil.ifDramaStyle(this.channelDetail.getStype()));
                            this.bannerHolder.setListener(this.mVideoListListener);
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
                        // The past-episodes section exists only for cpId 32 with a column id that
                        // is neither empty nor "0". bindDetailBean posts only when a history album
                        // is present.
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

                        // Episode panels are built once. Null entries are skipped, but the loop
                        // index is still passed, so a holder's index is its position in the source
                        // list. For example, [A, null, C] gives holders 0 and 2.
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

                        // The list stays null when there are no modules, so a later result can
                        // still build it. Message 511 is posted only when these holders are built.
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
                        // Self channels report channel "9" instead of their own channel type.
                        if (this.channelDetail.isSelfChannel()) {
                            channel3 = "9";
                        } else {
                            channel3 = this.channelDetail.getChannelType();
                        }

                        String notRealVid = "0";
                        String cid1;
                        int ifhasVid;
                        // For a not-real video the item vid goes to adListener as notRealVid, cid1
                        // becomes "0" and ifhasVid 0. Otherwise the item vid is passed to
                        // currentPlayState as cid1 and ifhasVid is 1.
                        if (this.channelDetail.isNotRealVideo()) {
                            notRealVid = this.channelDetail.getmItemVid();
                            cid1 = "0";
                            ifhasVid = 0;
                        } else {
                            cid1 = this.channelDetail.getmItemVid();
                            ifhasVid = 1;
                        }

                        // The key is built from the same values given to initPlayback below. It is
                        // posted so listeners of "initDetailSimilarData" find the matching entry.
                        entryKey = OnlineDataManager.getInstance().buildEntryKey(this.channelDetail.getDetailSource(), channel3, this.channelDetail.getAid(), this.channelDetail.getVid(), this.channelDetail.getmFilterTYpe(), ifhasVid, this.channelDetail.getmRequestNum());
                        EventCast.getInstance().post("initDetailSimilarData", entryKey);

                        int count = this.channelDetail.getmCount();
                        if (this.adListener == null) {
                            this.adListener = new ChannelDetailListener();
                        }

                        // Only non-self channels start adListener's playback, with isFirstLoad
                        // false. Self channels skip it and mark isFirstLoad true.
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

                        String filterType;
                        // currentPlayState filters by the bean's filter type only for self
                        // channels. Others use "-1".
                        if (this.channelDetail.isSelfChannel()) {
                            filterType = this.channelDetail.getmFilterTYpe();
                        } else {
                            filterType = "-1";
                        }

                        // Index of the first page marked current, or 0 when there is no video info
                        // or no page is marked.
                        int pageIndex = this.channelDetail.getVideoInfo() != null ? this.findCurrentPageIndex(this.channelDetail.getVideoInfo().getVideoPageItemList()) : 0;
                        this.currentPlayState.initPlayback(this.channelDetail.getDetailSource(), channel3, this.channelDetail.getAid(), this.channelDetail.getVid(), this.channelDetail.getCid(), this.channelDetail.getSelfChannelId(), this.channelDetail.getSelfChannelCategoryId(), this.channelDetail.getVideoOrder(), this.channelDetail.getVideoIfMerge(), this.channelDetail.isVideoOnlyPositive(), 1, this.channelDetail.getmRequestNum(), true, count, 5, LSUtil.ifDramaStyle(this.channelDetail.getStype()), false, 1, this.channelDetail.getDetailSource(), cid1, pageIndex, filterType, this.onlyCurrentVideo, 0, (Map) null);
                        // Created once from the first recordId. Later results keep this converter.
                        if (this.channelDataHelper == null) {
                            this.channelDataHelper = new VideoListDataConverter(this.currentPlayState.recordId);
                        }

                        // These flags are cleared before the asynchronous loads below start, so
                        // results from those loads can set them again.
                        this.hasVideoList = false;
                        this.hasStarVote = false;
                        this.hasComments = false;

                        checkAndLoadAds();
                        // Load Star vote
                        jobExecutor.submit(new VoterListJob(channelDetail), new StarVoteCallback());

                        loadRecommendData();

                        onCommentPanelVisibility(false);

                        // Loader and pager are attached only after currentPlayState and
                        // channelDataHelper both exist.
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

                this.callFunction("function_onLoadFished", intent, networkFine);
                this.detailRequested = true;
            }
        }
    }

    /**
     * Returns the index of the first current page. Returns 0 for a null list or when no page is
     * current.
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
        // isCommentLoaded follows fromWhere even when detailBean is null.
        isCommentLoaded = fromWhere;
        if (detailBean != null) {
            detailBean.mIsProxyId = isNightMode;
            detailBean.preFromPage = preFromPage;
            // The collected flag changes only when the favorite service returns an id above 0.
            // After favoriting, the header is updated only on success. After unfavoriting, it is
            // updated either way.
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

    private ChannelDetailListener adListener;

    /**
     * Builds the key by plain concatenation and remembers the last one. For example, key "k", page
     * 2, index 5 gives "k25". The first such call returns false and stores it. An identical call
     * right after returns true.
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
     * Does nothing until channelDataHelper exists. msg.spare ends as 3 for an invalid entry and 1
     * when page videos are found. It ends as 4 when none are found on a page change, and 2
     * otherwise or when no entry matches the key.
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
                        // The play position is recorded only when checking is requested and the
                        // detail is a real video.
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
            if (entry != null) {
                List filterList = entry.getFilterNames();
                boolean hasFilters;
                // Filtering counts only when the range is invalid and there is more than one
                // filter name.
                if (!this.channelDataHelper.isRangeValid() && filterList != null && filterList.size() > 1) {
                    hasFilters = true;
                } else {
                    hasFilters = false;
                }

                // With needList and no items for the page, the page is kept and checking stops.
                // With filters, fewer than 10 items step to the previous index. With 10 or more,
                // checking resumes only if computePrevIndexForPlay returns -1. Any page other than
                // -1 switches currentPlayState to that filter page.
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
                    page = -1;
                    needChecking = true;
                }

                if (page != -1) {
                    String vid = OnlineDataManager.getInstance().getFilterValue2(msg.key, page);
                    currentPlayState.switchVideo(page, "MORE", vid);
                }
            }

            // Index and page are replaced by the active ones, mirrored into the listener, and
            // forwarded under the caller's message code.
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
        // The token is fetched on the thread pool executor. onPostExecute then applies it on the
        // main thread through onTokenLoaded. loadToken and onTokenLoaded are plain methods,
        // reached only through those two callbacks.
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
                // A logged-in user gets the user token as commentHint and a reload of behavior
                // info. isInputFocused is forced true only when invalidating.
                if (token != null && token.isLogin()) {
                    ChannelProgramDetailFragment.this.commentHint = token.getUserToken();
                    if (invalidate) {
                        ChannelProgramDetailFragment.this.isInputFocused = true;
                    }

                    ChannelProgramDetailFragment.this.jobExecutor.submit(new BehaviorInfoJob(ChannelProgramDetailFragment.this.channelDetail), new ProgramDetailCallback());
                } else {
                    // Logged out, the hint is cleared. With invalidate but no prior account check,
                    // the login state is re-checked here.
                    ChannelProgramDetailFragment.this.commentHint = "";
                    if (invalidate) {
                        ChannelProgramDetailFragment.this.isInputFocused = false;
                    }

                    if (!ifNeedCheckAccount && invalidate) {
                        ChannelProgramDetailFragment.this.isInputFocused = MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                    }
                }

                // Both services get the hint in both branches, so a logout also clears their
                // token.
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
     * Refreshes user info on a plain thread without invalidating the token.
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
     * Applies only to cpId 32 and only when both the detail and the header exist.
     */
    private void updateVipState(Boolean isLogin) {
        if (this.channelDetail != null && this.channelInfoView != null && this.channelDetail.getCpId() == 32) {
            this.isInputFocused = isLogin.booleanValue();
            this.channelInfoView.refreshDetail(this.channelDetail);
        }

    }

    /**
     * Must be paired with unregisterLoginReceiver on the same activity. Unregistering a receiver
     * that was never registered throws IllegalArgumentException.
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter("com.meizu.media.video.MZ_LOGIN_SUCCESS");
        filter.addCategory("com.meizu.media.video");
        this.getActivity().registerReceiver(this.broadcastReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        this.getActivity().unregisterReceiver(this.broadcastReceiver);
    }

    public void refreshCommentCounts() {
        if(channelInfoView != null) {
            channelInfoView.resetViews();
        }
    }

    /**
     * The comment view is inflated once and moved to the end of contentLayout on each call.
     * scrollView and commentToolBar must already be set, since both are used unchecked. The
     * toolbar ends hidden.
     */
    private void setupCommentView() {
        if (commentEditView == null) {
            commentEditView = LayoutInflater.from(this.getActivity()).inflate(R.layout.vb_comment_view_layout, contentLayout, false);
            commentView = (CommentView) commentEditView.findViewById(R.id.channel_comment_view);
            // Called by name through reflection with an int argument.
            ReflectInnerHelper.invokeMethod(View.class, commentView, "actInMzNightMode", new Class[]{int.class}, new Object[]{Integer.valueOf(2)});
            commentContainer = commentEditView.findViewById(com.meizu.common.R.id.divider);
        }

        // addView throws IllegalStateException for a child that already has a parent. The view is
        // therefore detached first.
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
                    // Scrolls to the comment view's top inside its parent. The offsets passed in
                    // are not used.
                    scrollView.smoothScrollTo(0, (int) commentEditView.getY());
                }
            }
        });

        commentToolBar.setVisibility(View.GONE);
    }

}
