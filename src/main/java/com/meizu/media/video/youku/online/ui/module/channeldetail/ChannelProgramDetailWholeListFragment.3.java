package com.meizu.media.video.youku.online.ui.module.channeldetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.View;

import com.meizu.advertise.api.ActionCallback;
import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdLoadListener;
import com.meizu.advertise.api.AdManager;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentPageLauncher;
import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.PageConfig;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.MZConstant;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.online.ui.module.holder.AdViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.RecommendViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.RelatedVideoHolder;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.rx.RequestObservables;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.SimpleAsyncTask;
import com.meizu.media.video.base.util.VideoListDataConverter;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Detail page fragment for a channel program: it loads the detail, the recommendations, the
 * comments and the ads, and drives auto-play. Most UI updates arrive as messages on uiHandler.
 */
public class ChannelProgramDetailWholeListFragment extends BaseRecyclerFragment
        implements LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {
    private static final String TAG = "ChannelProgramDetailWholeListFragment";
    private static final String KEY_IS_CACHED = "isCached";
    /**
     * The message codes handled by uiHandler; recommendation and detail results are posted with
     * these values.
     */
    final int MSG_PERSONALISE_RECOMMEND_GET_FINISHED = 102;
    final int MSG_UPDATE_DETAIL = 501;
    Handler uiHandler;
    Map<String, MZConfigAdEntity> adConfigMap;
    boolean isAdShown;
    boolean allDataLoaded;
    ActionCallback adManager;
    private String channelId;
    private String channelId4;
    private String channelId5;
    private String cpIdValue;
    private String sourceType;
    private String preFromPage;
    private View contentView;
    private CommentSheetDialog commentSheet;
    private ProgramRatingHolder bottomAdapter;
    private HeaderViewHolder channelInfoView;
    private ChannelVideoListHolder bannerHolder;
    private List<ChannelInfoHolder> episodePanels;
    private RelatedVideoHolder bottomBar;
    private AdViewHolder fallbackAdSlot;
    private AdViewHolder followTask;
    private AdViewHolder favoriteTask;
    private RecommendViewHolder commentAdapter;
    private VideoListDataConverter channelDataHelper;
    private View commentContainer;
    private CommentView commentView;
    private CommentToolBar commentToolBar;
    private PageConfig commentConfig;
    private PageConfig commentSheetConfig;
    private CommentPageLauncher commentListener;
    private int currentPage;
    private ChannelProgramDetailVideoItemBean currentVideoItem;
    private View commentRightItems;
    private boolean isFirstLoad;
    private boolean hasRecommend;
    private boolean hasVideoList;
    private boolean hasComments;
    private boolean hasStarVote;
    private PlayPosition adListener;
    private boolean hasLoaded;
    private boolean detailLoaded = false;
    private PlayPosition loginCallbackListener = null;
    private boolean detailRequested;
    private boolean isRecommendLoaded;
    private boolean isAutoPlayDone = false;
    private boolean destroyed = false;
    private boolean forceReload;
    private final io.reactivex.disposables.a disposables = new io.reactivex.disposables.a();
    private final int configuredValue;
    private ChannelProgramDetailBean channelDetail;
    private boolean onlyCurrentVideo;
    boolean commentEditVisible;

    private void setupComments() {
        String businessId = getBusinessId();
        Log.d("Corvin", "BusinessId = " + businessId);
        commentContainer.setVisibility(View.VISIBLE);
        // Both configs are created together and only once. The peek height below is refreshed on
        // every call, so a re-run after a video switch keeps the old configs but applies the new
        // height.
        if (commentConfig == null || commentSheetConfig == null) {
            commentConfig = new PageConfig();
            commentConfig.setShowToolBarAddBtn(false);
            commentConfig.setToolBarAddBtnText("添加评论");

            commentSheetConfig = new PageConfig();
            commentSheetConfig.setShowSoftKeyBoardOfEnter(true);
        }
        // currentPage records the height used as the peek height. updateCommentHeight pushes new
        // configs only when the content height differs from this value.
        currentPage = contentView.getHeight();
        commentConfig.setPeekHeight(currentPage);
        commentSheetConfig.setPeekHeight(currentPage);
        commentView.startCommentPage(getActivity(), MZConstant.COMMENT_BUSINESS_TYPE, 0, businessId,
                commentConfig, commentSheetConfig);
        commentToolBar.setVisibility(View.GONE);
        if (channelInfoView != null) {
            channelInfoView.updateCounts(channelDetail);
        }
        // Embedded mode and counting are set before the listener is added and the count is
        // requested.
        CommentManager.getInstance().getCommentConfig().setEmbedded(true);
        CommentManager.getInstance().getCommentConfig().setCountEnabled(true);
        CommentManager.getInstance().addListener(commentListener);
        CommentManager.getInstance().requestCommentCount(MZConstant.COMMENT_BUSINESS_TYPE, 0, businessId, new CommentManager.CountCallback() {
            @Override
            public void onCountLoaded(int commentCount, long materialId) {
                // The count callback can arrive after the detail or the views are gone, so each
                // target is null-checked. channelDetail is updated before the views read it.
                if (channelDetail != null) {
                    channelDetail.setCommentCount(commentCount);
                    channelDetail.setMaterielId(materialId);
                }
                if (channelInfoView != null) {
                    channelInfoView.updateCounts(channelDetail);
                }
                if (bottomBar != null) {
                    bottomBar.bindCommentCount(channelDetail);
                }
            }
        });
    }

    /**
     * Precondition: both currentVideoItem and channelDetail are non-null. An empty vid becomes
     * "0", so cpId "12" with no vid gives "12_1_0".
     */
    private String getBusinessId() {
        String vid = currentVideoItem.getCpVid();
        vid = StringUtils2.isEmpty(vid) ? "0" : vid;
        return channelDetail.getCpId() + "_1_" + vid;
    }

    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_updateCommentHeight")
    public void updateCommentHeight() {
        if (commentView != null && contentView != null && commentConfig != null && commentSheetConfig != null) {
            int h = contentView.getHeight();
            if (h != currentPage) {
                commentConfig.setPeekHeight(h);
                commentSheetConfig.setPeekHeight(h);
                commentView.setPageConfigs(commentConfig, commentSheetConfig);
                if (commentSheet != null) {
                    commentSheet.updatePageConfig(commentConfig, commentSheetConfig);
                }
            }
        }

        // This runs even when the height is unchanged or the comment views do not exist yet.
        refreshCommentCounts();
    }

    public void pauseComments() {
        if (commentView != null) {
            commentView.cancelDialogs();
        }
        if (commentSheet != null) {
            commentSheet.closeSheet();
        }
    }

    // Forwards lifecycle states 0..4 to the comment view and the comment sheet
    private void formatDimension(int dimen) {
        // Mapping: 0 start, 1 resume, 2 pause, 3 stop, 4 destroy. Any other value does nothing.
        switch (dimen) {
            case 0:
                if (commentView != null) {
                    commentView.handleStart();
                }
                if (commentSheet != null) {
                    commentSheet.handleStart();
                }
                break;
            case 1:
                if (commentView != null) {
                    commentView.handleResume();
                }
                if (commentSheet != null) {
                    commentSheet.handleResume();
                }
                break;
            case 2:
                if (commentView != null) {
                    commentView.handlePause();
                }
                if (commentSheet != null) {
                    commentSheet.handlePause();
                }
                break;
            case 3:
                if (commentView != null) {
                    commentView.handleStop();
                }
                if (commentSheet != null) {
                    commentSheet.handleStop();
                }
                break;
            case 4:
                if (commentView != null) {
                    commentView.handleDestroy();
                }
                if (commentSheet != null) {
                    commentSheet.handleDestroy();
                }
                break;
        }
    }

    private void loadRecommendData() {
        if (channelDetail != null) {
            // Tencent CP details fetch recommendations over the network. All other details build
            // them from the recommend list already in the detail. Nothing happens while the detail
            // is null.
            if (channelDetail.isTencentCp()) {
                requestRecommendData();
            } else {
                loadPersonaliseRecommend();
            }
        }
    }

    private void loadPersonaliseRecommend() {
        // This flag stops a second task from starting while one is running. onFinished clears it,
        // so a later call rebuilds the list.
        if (!isRecommendLoaded) {
            isRecommendLoaded = true;
            new SimpleAsyncTask() {
                @Override
                protected void doWork() {
                    // onFinished still posts MSG_PERSONALISE_RECOMMEND_GET_FINISHED when this
                    // early return is taken.
                    if (channelDetail == null) {
                        return;
                    }

                    ResultPersonaliseRecommendBean resultPersonaliseRecommendBean = new ResultPersonaliseRecommendBean();
                    resultPersonaliseRecommendBean.itemBeanList = new ArrayList<TemplateContentBean>();

                    StringBuffer spmInfoJsonStr = new StringBuffer();
                    List<MZAlbumV3Entity> relateRecommds = channelDetail.getRecommendList();
                    if (relateRecommds != null && relateRecommds.size() > 0) {
                        for (MZAlbumV3Entity entity : relateRecommds) {
                            if (entity != null) {
                                TemplateContentBean item = new TemplateContentBean.Builder().build(RequestManagerBusiness.SourceType.MZ_MIX, entity);
                                item.setSpmInfoJsonStr(entity.getReportUrl());
                                item.setIsRecommend(true);
                                // Every item points back to the same result bean that holds the
                                // list.
                                item.setRecommendUBAData(resultPersonaliseRecommendBean);
                                resultPersonaliseRecommendBean.itemBeanList.add(item);
                                // recom_id is each aid followed by ':', joined with commas. Aids
                                // 11 and 22 give "11:,22:". Null entries are skipped, and an empty
                                // or null list gives "".
                                if (spmInfoJsonStr.length() > 0) {
                                    spmInfoJsonStr.append(',');
                                }
                                spmInfoJsonStr.append(entity.getAid());
                                spmInfoJsonStr.append(':');
                            }
                        }
                    }
                    resultPersonaliseRecommendBean.recom_id = spmInfoJsonStr.toString();

                    // The bean is built inside doWork. The UI learns of it only through the
                    // message posted in onFinished.
                    channelDetail.setRecommendBean(resultPersonaliseRecommendBean);
                }

                @Override
                protected void onFinished() {
                    Message msg = Message.obtain();
                    msg.what = MSG_PERSONALISE_RECOMMEND_GET_FINISHED;
                    uiHandler.sendMessage(msg);
                    isRecommendLoaded = false;
                }
            }.start();
        }
    }

    private void requestRecommendData() {
        RequestManagerBusiness.SourceType sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
        String cp_column_id = channelDetail.getCpColumnId();
        // Empty column, vid or aid values are sent as "0".
        cp_column_id = StringUtils2.isEmpty(cp_column_id) ? "0" : cp_column_id;

        String vid = channelDetail.getCpVid();
        vid = StringUtils2.isEmpty(vid) ? "0" : vid;

        String aid = channelDetail.getCpAid();
        aid = StringUtils2.isEmpty(aid) ? "0" : aid;

        io.reactivex.disposables.b disposable = RequestObservables.getRecommendDetailProxy(sourceType, cp_column_id, aid,
                vid, 0, null).b(io.reactivex.schedulers.a.a()).a(io.reactivex.android.schedulers.a.a()).b(new io.reactivex.observers.b() {

            @Override
            public void onNext(Object object) {
                // Here the detail is updated and the UI message is posted. The flag that counts
                // toward the ad gate is set only in onError and onComplete.
                applyRecommend((ResultPersonaliseRecommendBean<TemplateContentBean>) object);
            }

            public void applyRecommend(ResultPersonaliseRecommendBean<TemplateContentBean> resultPersonaliseRecommendBean) {
                channelDetail.setRecommendBean(resultPersonaliseRecommendBean);

                Message msg = new Message();
                msg.what = MSG_PERSONALISE_RECOMMEND_GET_FINISHED;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable) {
                // Error and completion both set hasVideoList, so a failed request still counts as
                // finished for checkAndLoadAds.
                hasVideoList = true;
                Log.d(TAG, "getRecommendData onError");
            }

            @Override
            public void onComplete() {
                hasVideoList = true;

            }
        });
        // The recommendation request is kept in disposables together with the ad list request.
        disposables.a(disposable);
    }

    public class ProgramDetailCallback implements FutureListener<ChannelProgramDetailBean> {

        @Override
        public void onFutureDone(Future2<ChannelProgramDetailBean> future) {
            // A null result is ignored and the previous detail stays. Otherwise the player is
            // reset with the new detail before the UI update is posted.
            if (future.get() != null) {
                channelDetail = future.get();
                OnlinePlayerMethods.getInstance().resetDetail(channelDetail);

                Message msg = new Message();
                msg.what = MSG_UPDATE_DETAIL;
                uiHandler.sendMessage(msg);
            }
        }

    }

    private void checkAndLoadAds() {
        // allDataLoaded makes the ad list request happen at most once. The detail, first-load,
        // recommend, video list and comment flags must all be set. hasStarVote is only logged.
        if (!allDataLoaded) {
            if (!detailRequested || !isFirstLoad || !hasRecommend || !hasVideoList || !hasComments) {
                Log.i(TAG, "not finish All " + detailRequested + " " + isFirstLoad + " " + hasRecommend
                        + " " + hasVideoList + " " + hasComments + " " + hasStarVote);
            } else {
                Log.i(TAG, "all finish");
                allDataLoaded = true;
                io.reactivex.disposables.b disposable = RequestObservables.getMzAdList().b(
                        io.reactivex.schedulers.a.a()).a(io.reactivex.android.schedulers.a.a()).a(new io.reactivex.b.g() {
                    @Override
                    public void accept(Object object) throws Exception {
                        applyAdList((List<MZConfigAdEntity>) object);
                    }

                    public void applyAdList(List<MZConfigAdEntity> adEntities) throws Exception {
                        // The previous map is emptied before refilling. Only the three detail ad
                        // types are kept, keyed by ad id, so a repeated id keeps the last entity.
                        if (adConfigMap != null && adConfigMap.size() > 0) {
                            adConfigMap.clear();
                        }

                        String adType;
                        for (MZConfigAdEntity adEntity : adEntities) {
                            if (!CommonUtil.isAdRemoved(adEntity)) {
                                adType = adEntity.getAdType();
                                if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_FIRST.getmType().equals(adType)) {
                                    adConfigMap.put(adEntity.getAdId(), adEntity);
                                } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_SECOND.getmType().equals(adType)) {
                                    adConfigMap.put(adEntity.getAdId(), adEntity);
                                } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_RECOMMEND.getmType().equals(adType)) {
                                    adConfigMap.put(adEntity.getAdId(), adEntity);
                                }
                            }
                        }

                        // The first display binds every slot from position 0.
                        showAds(0, 0, true);
                    }
                });
                disposables.a(disposable);
            }
        }
    }

    private void showAds(final int personRecomPos, final int relateRecomPos, final boolean needRecoverPos) {
        // isAdShown blocks overlapping loads. Each of the three loader callbacks clears it.
        if (adConfigMap == null || adConfigMap.size() == 0) {
            return;
        }
        if (isAdShown) {
            return;
        }
        Log.d("Corvin", "loadAd");
        isAdShown = true;

        Set<String> adSet = adConfigMap.keySet();
        String[] mZids = adSet.toArray(new String[adSet.size()]);
        if (mZids.length > 0) {
            adManager = AdManager.getAdDataLoader().load(mZids, new AdLoadListener() {

                @Override
                public void onAdsLoaded(AdData[] adDatas) {
                    // Only the first DETAIL_RECOMMEND ad in a batch is inserted with recovery on.
                    // Later ones pass false.
                    boolean needRecoverPos2 = true;
                    for (int i = 0; i < adDatas.length; i++) {
                        Log.d(TAG, "AdManager.getAdDataLoader().load onSuccess = " + adDatas[i]);
                        AdData aData = adDatas[i];

                        String mZid = aData.getMzid();
                        if (adConfigMap != null && adConfigMap.containsKey(mZid)) {
                            MZConfigAdEntity configAdEntity = adConfigMap.get(mZid);
                            // A key can map to null. Such ads are skipped.
                            if (configAdEntity == null) {
                                continue;
                            }
                            String adType = configAdEntity.getAdType();
                            if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_FIRST.getmType().equals(adType)) {
                                AdViewHolder adViewHolder = getTopAdSlot();
                                if (adViewHolder != null) {
                                    // With recovery on, the ad is bound fresh at position 0 with
                                    // its report bean. Otherwise it is rebound only if changed,
                                    // using the caller's positions.
                                    if (needRecoverPos) {
                                        adViewHolder.bindAd(aData, 0, new MzAdBean(configAdEntity.getAdType(),
                                                configAdEntity.getAdId(), "" + configAdEntity.getColumnId(), "" + configAdEntity.getAdPosition(), "详情播放视频页"));
                                    } else {
                                        adViewHolder.bindAdIfChanged(aData, personRecomPos, relateRecomPos);
                                    }
                                }
                            } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_SECOND.getmType().equals(adType)) {
                                // This may be null when no second slot fits, in which case the ad
                                // is dropped.
                                AdViewHolder adViewHolder = getAvailableAdSlot();
                                if (adViewHolder != null) {
                                    if (needRecoverPos) {
                                        adViewHolder.bindAd(aData, 0, new MzAdBean(configAdEntity.getAdType(),
                                                configAdEntity.getAdId(), "" + configAdEntity.getColumnId(), "" + configAdEntity.getAdPosition(), "详情播放评论页"));
                                    } else {
                                        adViewHolder.bindAdIfChanged(aData, personRecomPos, relateRecomPos);
                                    }
                                }
                            } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_RECOMMEND.getmType().equals(
                                    adType)) {
                                if (commentAdapter != null) {
                                    commentAdapter.insertAd(configAdEntity, aData,
                                            needRecoverPos2);
                                }
                                needRecoverPos2 = false;
                            }
                        }
                    }
                    isAdShown = false;
                }

                @Override
                public void onTimeUpdate(long timeSpanMS) {
                    isAdShown = false;
                    Log.d(TAG, "AdManager.getAdDataLoader().load onNoAd, " + timeSpanMS);
                }

                @Override
                public void onError(String reason) {
                    isAdShown = false;
                    Log.d(TAG, "AdManager.getAdDataLoader().load onFailure, " + reason);
                }
            });
        }
    }

    /**
     * favoriteTask is used when the banner row is visible. Otherwise followTask is used.
     */
    public AdViewHolder getTopAdSlot() {
        if (bannerHolder != null && bannerHolder.itemView.getVisibility() == View.VISIBLE) {
            return favoriteTask;
        }
        return followTask;
    }

    public AdViewHolder getAvailableAdSlot() {
        AdViewHolder topAdSlot = getTopAdSlot();
        boolean hideProgramRating = false;
        boolean hideEpisodePanel = false;
        boolean hideCommentHolder = false;
        boolean hideCommentTabs = false;
        if (bottomAdapter == null || bottomAdapter.itemView.getVisibility() != View.VISIBLE) {
            hideProgramRating = true;
        }
        if (episodePanels == null || episodePanels.size() == 0
                || episodePanels.get(0).itemView.getVisibility() != View.VISIBLE) {
            hideEpisodePanel = true;
        }
        if (commentAdapter == null || commentAdapter.itemView.getVisibility() != View.VISIBLE) {
            hideCommentHolder = true;
        }
        if (bottomBar == null || bottomBar.headerContainer2.getVisibility() != View.VISIBLE) {
            hideCommentTabs = true;
        }

        // No second slot when nothing is shown below the top ad
        if (topAdSlot == favoriteTask
                && hideProgramRating && hideEpisodePanel && hideCommentHolder && hideCommentTabs) {
            return null;
        }
        // Under followTask, a second slot is offered only if the comment holder is visible.
        if (topAdSlot == followTask && hideCommentHolder) {
            return null;
        }
        return fallbackAdSlot;
    }

    private ChannelProgramDetailVideoItemBean getCurrentVideoItem() {
        ChannelProgramDetailVideoItemBean currItem = null;
        if (bannerHolder == null) {
            return null;
        }

        // An item is looked up only when the banner list or the first episode panel has items.
        // Otherwise the result is null.
        if ((bannerHolder.videoItems != null && bannerHolder.videoItems.size() > 0
                || (episodePanels != null && episodePanels.size() != 0
                && episodePanels.get(0).videoAdapter != null && episodePanels.get(0).videoAdapter.getItemCount() > 0))) {
            // When the detail is invalid, the item comes from channelDataHelper at the active page
            // and index. The other branch needs adListener to be non-null.
            if (OnlineDataManager.getInstance().isDetailInvalid()) {
                if (bannerHolder.videoItems != null) {
                    currItem = channelDataHelper.getItem(OnlineDataManager.getInstance().getActivePage(),
                            OnlineDataManager.getInstance().getActiveIndex());
                }
            } else {
                OnlineDataManager.ChannelDetailEntry entry = OnlineDataManager.getInstance().findEntryByKey(
                        adListener.key);
                List<ChannelProgramDetailVideoItemBean> items = entry == null ? null : entry.getPageVideos(
                        adListener.pageIndex, "0");
                if (items != null && items.size() > 0) {
                    // An active index outside the page range gives null rather than an
                    // out-of-range read.
                    if (items.size() > OnlineDataManager.getInstance().getActiveIndex()
                            && OnlineDataManager.getInstance().getActiveIndex() >= 0) {
                        currItem = items.get(OnlineDataManager.getInstance().getActiveIndex());
                    } else {
                        currItem = null;
                    }
                }
            }
        }
        return currItem;
    }

    private synchronized void updateCurrentVideo() {
        ChannelProgramDetailVideoItemBean item = getCurrentVideoItem();
        // Comments are rebuilt only when the current vid changes, so repeated calls for the same
        // video do not restart the comment page.
        if (item != null
                && (currentVideoItem == null || !currentVideoItem.vid
                .equals(item.vid))) {
            currentVideoItem = item;
            channelDetail.setCurrentVideoBean(currentVideoItem);
            setupComments();
        }
    }

    public void startAutoPlayIfReady() {
        // The saved listener is replayed once. Setting destroyed afterwards makes later calls
        // return until autoPlay runs again and clears it.
        if (loginCallbackListener == null || destroyed) {
            return;
        }
        callFunction("function_setStartPlayState", true, null);
        isAutoPlayDone = false;
        autoPlay(loginCallbackListener);
        destroyed = true;
    }

    /**
     * autoPlay clears destroyed at the start. Only the direct onSubscribeUpdated call below sets
     * it again, which decides whether start-play-state false is sent.
     */
    private void autoPlay(PlayPosition listener) {
        destroyed = false;
        boolean isAutoPlay = false;
        Log.d(TAG, "video sAutoplay = " + VideoUtils.sEnableCache);
        if (channelDetail != null) {
            String id = "";
            ChannelProgramDetailVideoItemBean currItem2 = getCurrentVideoItem();
            // The redirect id is the first play URL of the current item, or "" when there is no
            // item or play list.
            if (currItem2 != null) {
                if (currItem2.getPlayList() != null) {
                    id = currItem2.getPlayList().get(0).url;
                }
            }


            String channelType = channelDetail.getChannelType();

            if (!StringUtils2.contentEquals(channelType, "1")) {
                channelDetail.getVid();
            } else {
                channelDetail.getAid();
            }
            String url = CommonUtil.formatString(
                    "http://show.v.video.example/video/h5/details?type=%s&id=%s&cpSource=%s&source=%s&autoplay=1&redirectUrl=%s",
                    new Object[]{ConstantBusiness.MediaTypeContant.getMediaType(
                            RequestManagerBusiness.SourceType.MZ_MIX, channelType), "0", "16", "pick-全局提取", id});
            Bundle args = new Bundle();
            args.putString("h5_url", url);
            if (getActivity() instanceof ChannelProgramDetailWholeAbstractActivity) {
                ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onArgsReady(args);
            }

        }
        // On the cached path, the listener is kept for a later startAutoPlayIfReady. Playback
        // starts here only if isAutoPlayDone is false.
        if (VideoUtils.sEnableCache || hasLoaded || getArguments().getBoolean(KEY_IS_CACHED, false)) {
            loginCallbackListener = listener;
            if (!isAutoPlayDone) {
                destroyed = true;
                this.onSubscribeUpdated(hasLoaded, listener);
                isAutoPlay = true;
            }

            // On this path, auto-play stays on only in floating-window mode.
            if (!VideoPlayerDataBean.getInstance().mIsFloatWindow) {
                isAutoPlay = false;
            }
        } else {
            // On the uncached path, nothing is replayed. Auto-play is on when the page is cached
            // or the player's page key matches this listener.
            loginCallbackListener = null;
            if (getArguments().getBoolean(KEY_IS_CACHED, false)
                    || StringUtils2.contentEquals(VideoPlayerDataBean.getInstance().mPageKey, listener.key)) {
                isAutoPlay = true;
            }
        }
        if (!destroyed) {
            callFunction("function_setStartPlayState", false, null);
        }
        // isAutoPlayDone is always reset before the final auto-play call.
        isAutoPlayDone = false;
        callFunction("function_startIfNeedAutoPlay", isAutoPlay, null);
    }

    public void notifyPlayerState(String playType, boolean triggerPlay, PlayPosition listener) {
        // The play position is stored before playback, so the data manager already holds it when
        // goToPlayVideo runs.
        OnlineDataManager.getInstance().setCurrentPlayPosition(listener.key, listener.pageIndex, listener.itemIndex, true);
        int idx = listener.playIndex;
        detailLoaded = true;
        goToPlayVideo(false, triggerPlay, listener.key, listener.pageIndex, listener.itemIndex, false, idx);
    }

    public void notifyPlayerStateCached(boolean triggerPlay, PlayPosition listener) {
        // The request position uses requestPage, but playback uses the detail index from the data
        // manager, not listener.itemIndex.
        OnlineDataManager.getInstance().setRequestPosition(listener.key, listener.requestPage, listener.itemIndex, true);
        int idx = listener.playIndex;
        detailLoaded = true;
        int index = OnlineDataManager.getInstance().getDetailIndex();
        goToPlayVideo(false, triggerPlay, listener.key, listener.pageIndex, index, false, idx);
    }

    public void onSubscribeUpdated(boolean isLogin, PlayPosition position) {
        if (channelDetail != null) {
            int page = 0;
            int index = 0;
            boolean isForceReload;
            // Existing page data is reused unless the channel type is "2" in current-video-only
            // mode. Without reuse, playback force-reloads from page 0, index 0.
            if (OnlineDataManager.getInstance().hasPageData(position.key)
                    && (!StringUtils2.contentEquals(channelDetail.getChannelType(), "2") || !onlyCurrentVideo)) {
                // The position is taken from the data manager only for the detail key. Any other
                // key plays from page 0, index 0.
                if (StringUtils2.contentEquals(position.key, OnlineDataManager.getInstance().getDetailKey())) {
                    // forceReload selects the detail position. Otherwise the active position is
                    // used.
                    if (forceReload) {
                        page = OnlineDataManager.getInstance().getDetailPage();
                        index = OnlineDataManager.getInstance().getDetailIndex();
                    } else {
                        page = OnlineDataManager.getInstance().getActivePage();
                        index = OnlineDataManager.getInstance().getActiveIndex();
                    }
                }
                isForceReload = false;
            } else {
                isForceReload = true;
            }

            if (StringUtils2.contentEquals(channelDetail.getChannelType(), "2") && onlyCurrentVideo) {
                // markEntryPlayed is called only when both aid and vid match, because of
                // short-circuit evaluation. A mismatch or a result other than 1 sets the page key
                // to " ".
                if (!StringUtils2.contentEquals(VideoPlayerDataBean.getInstance().mAid, channelDetail.getAid())
                        || !StringUtils2.contentEquals(VideoPlayerDataBean.getInstance().getVid(), channelDetail.getVid())
                        || OnlineDataManager.getInstance().markEntryPlayed(position.key) != 1) {
                    VideoPlayerDataBean.getInstance().mPageKey = " ";
                }
            }
            goToPlayVideo(false, isLogin, position.key, page, index, isForceReload, position.playIndex);
            // notifyEnabled is cleared before the position is stored.
            if (VideoUtils.sEnableCache || isLogin) {
                OnlineDataManager.getInstance().notifyEnabled = false;
                OnlineDataManager.getInstance().setCurrentPlayPosition(position.key, page, index, true);
            }
        }
    }
}
