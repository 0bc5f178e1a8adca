package com.meizu.media.video.youku.online.ui.module.channeldetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.module.detail.DetailBottomBar;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.VideoDataStore;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import com.meizu.media.video.base.widget.VideoDetailScrollView;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Map;

public class ChannelProgramDetailWholeListFragment extends BaseRecyclerFragment implements LoaderManager.LoaderCallbacks,
        OnNetWorkChangeEvent,OnSubscribeChangedEvent, RefreshRecommendUiEvent {

    private static final String TAG = "ChannelProgramDetailWholeListFragment";

    // Loaded data.
    private ChannelProgramDetailBean channelDetail;
    private boolean hasLoaded;
    private boolean forceReload;

    // Fragment arguments and parsed request parameters.
    private String channelId4;
    private String channelType;
    private String aid;
    private String channelName;
    private String channelId5;
    private String cpIdValue;
    private String sourceType;
    private String preFromPage;
    private boolean onlyCurrentVideo;
    private String programId;
    private String channelId;

    // Data-loading state and result handling.
    private boolean detailLoaded = false;
    private boolean isNightMode = false;
    private boolean detailRequested;
    private boolean isFirstLoad;
    private boolean hasRecommend;
    private boolean hasVideoList;
    private boolean hasComments;
    private boolean allLoadFinished;

    // Playback and screen-related state.
    private int endPosition = 0;
    private boolean firstRequest = true;
    private ResultChannelProgramDetailBean resultBean;
    private boolean hasPendingCallbacks = false;
    private PlayPosition currentPlayState;

    // Views and sections of the page.
    private View rootView;
    private VideoDetailScrollView scrollView;
    private View commentEditView;
    private CommentToolBar commentToolBar;
    private ChannelInfoView channelInfoView;
    private ChannelVideoListView videoListView;
    private CommentHolder commentHolder;
    private DetailBottomBar bottomBar;
    boolean isActive;
    Handler uiHandler;
    Map<String, MZConfigAdEntity> configAdMap;

    @Override
    protected void handleArguments(Bundle args) {
        // Without arguments every field keeps its previous or default value, including the static
        // rsqJson map, which is not cleared.
        if (args == null) {
            return;
        }
        if (args.containsKey("channelProgramName")) {
            channelId4 = args.getString("channelProgramName");
        }
        if (args.containsKey("channelType")) {
            channelType = args.getString("channelType");
        }
        if (args.containsKey("aid")) {
            aid = args.getString("aid");
        }
        if (args.containsKey("vid")) {
            channelName = args.getString("vid");
        }
        // A missing or empty "vid" falls back to "0", so the loader never gets an empty video id.
        if (StringUtils2.isEmpty(channelName)) {
            channelName = "0";
        }
        if (args.containsKey("columnId")) {
            channelId5 = args.getString("columnId");
        }
        if (args.containsKey("itemVid")) {
            cpIdValue = args.getString("itemVid");
        }
        if (args.containsKey("sourceTypeStr")) {
            sourceType = args.getString("sourceTypeStr");
        }
        if (args.containsKey("onlyCurrentVideo")) {
            // Reset explicitly when the key is absent, so a value from an earlier bundle is not
            // carried over.
            onlyCurrentVideo = args.getBoolean("onlyCurrentVideo");
        } else {
            onlyCurrentVideo = false;
        }
        if(args.containsKey("preFromPage")){
            preFromPage = args.getString("preFromPage");
        }
        if (args.containsKey("isUserClick")) {
            hasLoaded = args.getBoolean("isUserClick");
        } else {
            hasLoaded = false;
        }
        if(args.containsKey("endPosition")){
            endPosition = args.getInt("endPosition");
        }
        // Starts as the previous page label; the play and second-UI event handlers later overwrite
        // it with their own labels.
        channelId = preFromPage ;
        isNightMode = args.getBoolean("isProxyId", false);
        boolean isWareless = args.getBoolean("isWareless");
        // Only when a remote play bean exists do its aid and vid replace the ones from the
        // arguments, and the source type is then forced to MZ_MIX.
        if (isWareless) {
            RemotePlayBean remoteBean = VideoDataStore.getRemotePlayBean();
            if (remoteBean != null) {
                aid = remoteBean.getmAid();
                channelName = remoteBean.getmVid();
                sourceType = RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType();
            }
        }
        // 我的频道页
        isFromSelfChannel = args.getBoolean("isFromSelfChannel", false);
        boolean isSubscribe = args.getBoolean("isSelfChannel",false);
        String pageCpId = args.getString("selfChannelId","0");
        String catId = args.getString("selfChannelCategoryId","0");
        // This local shadows the field; the field channelName, which holds the vid, stays
        // unchanged and only programTitle gets the category name.
        String channelName = args.getString("selfChannelCategoryName",null);
        this.isSubscribed = isSubscribe;
        this.channelId2 = pageCpId;
        this.programId = catId;
        this.programTitle = channelName;
        // The static map is emptied on every call, so after this it holds at most the single entry
        // from these arguments.
        if(ConstansBean.sCpVidRsqJsonMap != null) ConstansBean.sCpVidRsqJsonMap.clear();
        if(args.containsKey("cpVid") && args.containsKey("rsqJson")){
            String cpVid = args.getString("cpVid","0");
            String rsqJson = args.getString("rsqJson", null);
            // Key is "rsqJson@" plus the cpVid, e.g. cpVid "123" gives "rsqJson@123".
            String key = "rsqJson" + "@" + cpVid;
            ConstansBean.sCpVidRsqJsonMap.put(key,rsqJson);
        }
        if(ConstansBean.sCpVidRsqJsonMap != null) {
            Log.d(TAG,"rsqJson " + ConstansBean.sCpVidRsqJsonMap.toString());
        }
        // True only when the previous page label is exactly the cache-list page value; any other
        // or null label gives false.
        forceReload = ("缓存列表页".equals(preFromPage)) ;
    }

    // UI state and event handlers.
    private ActionBar actionBar;
    private String channelId2;
    private String programTitle;
    private boolean isFromSelfChannel;
    private boolean isSubscribed;
    private boolean isRefreshPendingFlag = false;
    private void setupActionBar() {
        Log.d("setupActionBar", "ChannelDetailTabFragment " + System
                .currentTimeMillis());
        if (actionBar == null) {
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }

        if (actionBar != null) {
            if (Constant.danmakuEnabled) {
                actionBar.setBackgroundDrawable(null);
            }
            actionBar.setDisplayOptions(28);
            setActionBarTitle(actionBar, "");
        }
    }

    private void setActionBarTitle(ActionBar actionBar, String title) {

        // Any failure while resolving the color or size resources is logged and swallowed, leaving
        // the action bar title as it was.
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppConfig.getAppContext().getResources().getColor(com.meizu.creator.commons.R.color.white));
            builder.setSpan(colorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(AppConfig.getAppContext().getResources().getDimensionPixelSize(com.youku.phone.player.meizu.R.dimen.vb_title_text_size), false);
            builder.setSpan(sizeSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(builder);
        } catch (Exception e) {
            Log.d(TAG, "video Exception e: " + e);
        }
    }

    public void onBeanUpdated(ChannelProgramDetailBean info) {
    }

    public String buildChannelKey(ChannelProgramDetailBean channelBean) {
        // Key is type and aid joined by "_", e.g. type "2" and aid "abc" give "2_abc"; a null bean
        // gives "".
        return channelBean != null ? channelBean.getChannelType() + "_" + channelBean.getAid() : "";
    }

    // Only on the first request: finds the current item video in the cached page and marks it as playing.
    private boolean locateCurrentVideo(String channelKey, int defaultSortPosition) {
        if (!firstRequest) {
            return false;
        }
        firstRequest = false;
        OnlineDataManager.ChannelDetailEntry entry = OnlineDataManager.getInstance().findEntryByKey(channelKey);
        if (entry == null) {
            return false;
        }
        ArrayList<ChannelProgramDetailVideoItemBean> videos = entry.getPageVideos(defaultSortPosition, "0");
        if (videos == null) {
            return false;
        }
        int videoPosition = -1;
        // The first video whose vid matches wins.
        for (int index = 0; index < videos.size(); index++) {
            if (StringUtils2.contentEquals(channelDetail.getmItemVid(), videos.get(index).getVid())) {
                videoPosition = index;
                break;
            }
        }
        if (videoPosition < 0) {
            return false;
        }
        currentPlayState.sortType = defaultSortPosition;
        currentPlayState.videoIndex = videoPosition;
        // The player is notified only while attached to an activity, but the list is refreshed
        // either way.
        if (getActivity() != null) {
            notifyPlayerState(null, true, currentPlayState);
        }
        channelDetail.setVideoType(MZConstantEnumEntity.VideoAlbumTypeEnum.MOVIE.getType());
        videoListView.refresh();

        return true;
    }

    private void checkLoadFinished() {
        Log.d(TAG, "video setupCommentEditView: " + (commentEditView == null));
        if (scrollView != null && commentEditView != null) {
            // All five flags and both views are required; until then only the current flags are
            // logged.
            if (detailRequested && isFirstLoad && hasRecommend && hasVideoList && hasComments) {
                Log.i(TAG, "all finish");
                allLoadFinished = true;
                //all load finish, then check if comment bar should be visible
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateCommentToolBarVisibility();
                    }
                });
            } else {
                Log.i(TAG, "not finish All" + " mLoadFinish " + detailRequested + " mLoadVideoFinish " + isFirstLoad + " mLoadSortVideoFinish " + hasRecommend + " mLoadRecommendFinish " + hasVideoList + " mLoadVoteFinish " + hasComments);
            }
        }
    }

    private void updateCommentToolBarVisibility() {
        if (commentEditView == null || commentToolBar == null || scrollView == null)
            return;

        int[] loc = new int[2];
        commentEditView.getLocationOnScreen(loc);
        int y = loc[1];
        int height = commentEditView.getMeasuredHeight();
        scrollView.getLocationOnScreen(loc);
        int bottom = loc[1] + scrollView.getMeasuredHeight();

        Log.d(TAG, "video onLoadFinished: y = " + y + " height = " + height + " bottom = " + bottom);
        // Shown when the edit view's top is at or above the scroll view's bottom and some part of
        // it is at or below the screen top. Example: y = -50, height = 80 gives -50 + 80 = 30 >=
        // 0, so the bar is shown.
        if ((y <= bottom) && ((y >= 0) || (y + height >= 0))) {
            //show commentToolBar
            if (commentToolBar != null && commentToolBar.getVisibility() != View.VISIBLE) {
                commentToolBar.setVisibility(View.VISIBLE);
                onCommentPanelVisibility(false);
            }
        } else {
            //hide commentToolBar
            if (commentToolBar != null && commentToolBar.getVisibility() != View.GONE) {
                commentToolBar.setVisibility(View.GONE);
                onCommentPanelVisibility(false);
            }
        }
    }

    @Override
    @Receiver(posterType = PosterType.MAIN, tag = "OnSubscribeChangedEvent")
    public void onSubscribeChanged(String type, String aid, boolean isSubscribed){
        if (channelDetail != null) {

            // Album events match on the album id; user-channel events match on the channel's user
            // channel id instead.
            if (StringUtils2.contentEquals(type, MZConstantEnumEntity.ContentEnum.ALBUM.getmContent())) {
                if (channelDetail.getAid().equals(aid)) {
                    channelDetail.setmSubscribe(isSubscribed);

                    if (channelInfoView != null) {
                        channelInfoView.refreshDetail(channelDetail);
                    }
                }
            } else if (StringUtils2.contentEquals(type, MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent())) {
                if (channelDetail.getCpUserChannelId() != null && channelDetail.getCpUserChannelId().equals(aid)) {
                    channelDetail.setmSubscribe(isSubscribed);


                    if (channelInfoView != null) {
                        channelInfoView.refreshDetail(channelDetail);
                    }
                }
            }
            // Cleared whenever detail data exists, even if the event matched neither id.
            isRefreshPendingFlag = false;
        }
    }

    @Receiver(posterType = PosterType.MAIN, tag = "DetailPlayEvent")
    public void onDetailPlayEvent(boolean isTrySee, boolean isFreeImax,
                                  String videoId, int position, int fromSrc,
                                  boolean mIsLand,int curPosition) {
        // The source label is set before playback starts so the play request carries it.
        detailLoaded = true;
        channelId = "详情播放页@半屏@往期节目";
        goToPlayVideo(isTrySee, isFreeImax, videoId, position, fromSrc, mIsLand,curPosition);
    }

    // 刷新评论
    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_AddCommentEvent")
    public void onAddComment(String dataType) {
        if (dataType != null && commentHolder != null) {
            commentHolder.refreshComments(dataType);
        }
        if (channelInfoView != null) {
            channelInfoView.updateCommentCount(channelDetail);
        }
        if (bottomBar != null) {
            bottomBar.bindCommentCount(channelDetail);
        }
    }

    // 刷新评论点赞
    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_LikeCommentEvent")
    public void onAddCommentLike() {
        if (commentHolder != null && commentHolder.adapter != null) {
            commentHolder.adapter.notifyDataSetChanged();
        }
    }


    @Receiver(posterType = PosterType.MAIN)
    public void onNewIntentBySecondUI(Bundle bundle) {
        if (bundle != null) {
            reloadWithArguments(bundle);
        }

    }

    @Receiver(posterType = PosterType.MAIN , tag = "ChannelProgramDetail_intentBySecondUi")
    public void onNewIntentProxy(Bundle bundle) {
        if (bundle != null) {
            reloadWithArguments(bundle);
        }
        // Set after the reload, so this label is the value held afterwards.
        channelId = "详情播放页@半屏@相关推荐";
    }

    // 检查网络变化，监听 OnNetWorkChangeEvent 事件
    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isNetAvailable) {

        // 网络可用的时候才尝试重新获取数据
        if (isNetAvailable) {
            // Only a transition to an available network triggers a retry; losing the network does
            // nothing.
            retryLoad();
        }
    }

    @Override
    public Loader<ResultChannelProgramDetailBean> onCreateLoader(int id, Bundle args) {

        // The loader is given the vid held in channelName, not the category name passed as
        // programTitle.
        ChannelProgramDetailLoader loader = new ChannelProgramDetailLoader(getContext(),sourceType, channelType, aid, channelName, cpIdValue,channelId2,programId,isSubscribed,programTitle, isNightMode);
        return loader;
    }

    public void onLoadFinished2(Loader<ResultChannelProgramDetailBean> loader, ResultChannelProgramDetailBean data) {

        // Once set, any later result returns early here, so only the first delivered result is
        // handled.
        if (hasPendingCallbacks) {

            return;
        }
        hasPendingCallbacks = true;

        // The delayed message carries no data, so the result is kept in resultBean for whoever
        // handles it.
        resultBean = data;

        // Coming from the discovery channel page, handling is deferred by 300 ms through message
        // 601; every other source handles the result immediately.
        if (CommonUtil.isSameString(preFromPage,
                CommonUtil.joinWithAt(new Object[]{"发现频道页"}))) {

            //delay 0.3s
            uiHandler.sendEmptyMessageDelayed(601, 300L);
        } else {
            handleDetailResult(data);
        }

    }

}
