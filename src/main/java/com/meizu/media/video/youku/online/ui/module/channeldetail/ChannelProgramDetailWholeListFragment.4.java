package com.meizu.media.video.youku.online.ui.module.channeldetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.LikeBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.ToastUtil;
import com.meizu.media.video.base.widget.BaseFragment;
import com.meizu.media.video.youku.statistics.UtStatisticsUtil;
import com.youku.phone.player.meizu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.jeval.function.FunctionException;

public class ChannelProgramDetailWholeListFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {

    private static final String ARG_CHANNEL_PROGRAM_NAME = "channelProgramName";
    private static final String ARG_CHANNEL_PROGRAM_VID = "vid";
    private static final String ARG_ITEM_VID = "itemVid";
    private static final String ARG_CID = "cid";
    private static final String ARG_AID = "aid";
    private static final String ARG_COLUMNID = "columnId";
    private static final String ARG_SOURCETYPE_STR = "sourceTypeStr";
    private static final String ARG_CHANNEL_PROGRAM_ID = "id";
    private static final String ARG_CHANNEL_PROGRAM_TYPE = "channelType";
    private static final String ARG_ONLY_CURRENT_VIDEO = "onlyCurrentVideo";
    private static final String ARG_IS_USER_CLICK = "isUserClick";
    private static final String ARG_IS_FOR_SELF_CHANNEL = "isFromSelfChannel";
    private static final String ARG_SELF_CHANNEL_ID = "selfChannelId";
    private static final String ARG_SELF_CHANNEL_TYPE = "selfChannelCategoryId";
    private static final String ARG_SELF_CHANNEL_CATEGORY_NAME = "selfChannelCategoryName";
    private static final String ARG_IS_SELF_CHANNEL = "isSelfChannel";
    private static final String ARG_IS_WIRELESS_DOWNLOAD_ONLY = "isWareless";
    private static final String ARG_IS_PROXY_ID = "isProxyId";

    private static final String SITE_TV = "1";

    private static final String TAG = "ChannelProgramDetailWholeListFragment";

    /**
     * Static, so every instance of this fragment shares it. It is passed as the play data URL.
     */
    private static String adCategoryId;
    private String channelType;

    private String channelId;

    private List<ChannelInfoHolder> episodePanels;
    private String preFromPage;
    Map<String,MZConfigAdEntity> adConfigMap;

    private String channelId4, channelId5;
    private boolean forceReload;
    private boolean onlyCurrentVideo;
    private boolean isLikeDisabled;
    Handler uiHandler;

    private boolean detailLoaded = false;
    private ChannelProgramDetailBean channelDetail;
    private ChannelProgramDetailVideoItemBean currentVideoItem;
    private ChannelProgramDetailVideoItemBean selectedVideoItem;

    private boolean isNightMode = false;
    //评论组件
    private CommentView commentView;
    private CommentToolBar commentToolBar;
    private Button sendButton;
    private View contentView;
    private boolean hasLoaded;
    private boolean isCommentLoaded = false;

    //current播放position
    private PlayPosition currentPlayState;
    private PlayPosition adListener;
    private int cardEndPosition = 0;

    /**
     * Builds the play request from the loaded detail and hands it to the function handler. Needs
     * currentPlayState and the arguments bundle to be set.
     */
    @SuppressWarnings("unchecked")
    public void goToPlayVideo(boolean isFromFullScreen, boolean isUserClick,
                              String contentKey, int page, int episode, boolean canPlayByDetail, int videoPlayFrom) {
        Log.d(TAG, "goToPlayVideo isUserClick:" + isUserClick + " key:" + contentKey + " page:" + page + " index:" + episode
                + " detailFirst:" + canPlayByDetail + " videoType:" + videoPlayFrom);
        // currentPlayState must already be set before this runs. Whether the key matches its
        // record id decides where the report string comes from further down.
        boolean isFeature = StringUtils2.contentEquals(currentPlayState.recordId, contentKey);
        EventCast.getInstance().post("setPlayFeature", Boolean.valueOf(isFeature));
        String packageName = getArguments().getString("packageName");
        String videoTitle = this.channelId4;
        // Once the detail has loaded, every play counts as coming from the detail page and resets
        // the card end position, whatever value was stored before.
        if (detailLoaded) {
            preFromPage = "详情播放页";
            cardEndPosition = 0;
        }
        if (channelDetail != null) {
            // For the TV channel type the album download flag is always used. For any other type,
            // onlyCurrentVideo picks the single video's flag instead of the album's.
            boolean ifHasDownload = !CommonUtil.isSameString(channelDetail.getChannelType(),
                    SITE_TV) ? (onlyCurrentVideo ? channelDetail.ismIfVideoCanDownload()
                    : channelDetail.ismIfAlbumHasDownload()) : channelDetail
                    .ismIfAlbumHasDownload();
            String videoCid = channelDetail.isSelfChannel() ? "9" :
                    channelDetail.getChannelType();
            RemotePlayBean remotePlayBean = new RemotePlayBean();
            // cached state
            remotePlayBean.setCachedBtnEnable(ifHasDownload);
            // is video can cache ?
            remotePlayBean.setNeedDownload(true);
            // pre from page
            remotePlayBean.setmPreFromPage(preFromPage);
            remotePlayBean.setmFromPage("详情播放页");
            // data page
            remotePlayBean.setmKey(contentKey);
            remotePlayBean.setmCurrentPage(page);
            remotePlayBean.setmCurrentPlayIndex(episode);
            // http url
            remotePlayBean.setmDataUrl(adCategoryId);
            // other app request
            remotePlayBean.setmLinkUrl("");
            // The package name is only passed on when the request comes from another app, meaning
            // any name other than this one, including a null name.
            if (!StringUtils2.contentEquals("com.meizu.media.video", packageName)) {
                remotePlayBean.setPackageName(packageName);
            }
            remotePlayBean.setmCid(channelDetail.getCid());
            remotePlayBean.setmAid(channelDetail.getAid());
            remotePlayBean.setmVid(channelDetail.getVid());
            Log.d("PlayTrace", "vid = " + channelDetail.getVid());
            remotePlayBean.setmChannelType(videoCid);
            remotePlayBean.setmDetailSource(channelDetail.getDetailSource());
            remotePlayBean.setUserClick(isUserClick);
            remotePlayBean.setVideoType(videoPlayFrom);
            remotePlayBean.setSelfChannelId(channelDetail.getSelfChannelId());
            remotePlayBean.setSelfChannelCategoryId(channelDetail.getSelfChannelCategoryId());
            remotePlayBean.setmCpUserChannelId(channelDetail.getCpUserChannelId());
            remotePlayBean.setmCpUserChannelId(channelDetail.getmCpUserColumnId());
            remotePlayBean.setVip(channelDetail.isVip());
            if (channelDetail.isSelfChannel()) {
                remotePlayBean.setSelfChannel(true);
                remotePlayBean.setmAlbumName(channelDetail.getSelfChannelName());
            } else {
                remotePlayBean.setmAlbumName(channelDetail.getAlbumName());
                remotePlayBean.setSelfChannel(false);
            }
            remotePlayBean.setDetailShownTitle(channelDetail.getShownTitle());
            remotePlayBean.setOnlyCurrentVideo(onlyCurrentVideo);
            // When playback may not follow the detail, the item vid is forced to "0" instead of
            // the detail's own value.
            if (!canPlayByDetail) {
                remotePlayBean.setmItemVid("0");
            } else {
                remotePlayBean.setmItemVid(channelDetail.getmItemVid());
            }
            remotePlayBean.setmFilterType(channelDetail.getmFilterTYpe());
            // detail style
            remotePlayBean.setIfTvStyle(videoPlayFrom == 1 ? LSUtil.ifDramaStyle(channelDetail.getStype()) : false);
            remotePlayBean.setDataType(0);
            remotePlayBean.setDetailFirst(canPlayByDetail);
            remotePlayBean.setmRequestNum(channelDetail.getmRequestNum());
            remotePlayBean.setDetailVideo(true);
            remotePlayBean.setFromBrown(getArguments().getBoolean("browser", false));
            remotePlayBean.setVideoTitle(videoTitle);
            remotePlayBean.setmCpColumnId(channelDetail.getCpColumnId());
            remotePlayBean.setIfpull(true);
            remotePlayBean.setProxyId(true);
            remotePlayBean.setUcInfoJsonStr(getArguments().getString("ucInfoJsonStr"));
            remotePlayBean.setCardEndPosition(cardEndPosition);
            Log.d(TAG, "report spm info str set,isFeature:" + isFeature);
            // For a non-feature key, the report URL comes from page "0"-filtered cached videos for
            // that key. The size check guards the upper bound only, so episode must not be
            // negative.
            if (!isFeature) {
                OnlineDataManager.ChannelDetailEntry entry = OnlineDataManager.getInstance().findEntryByKey(contentKey);
                if (entry != null) {
                    ArrayList<ChannelProgramDetailVideoItemBean> list = entry.getPageVideos(page, "0");
                    if (list != null && episode < list.size() && list.get(episode) != null) {
                        Log.d(TAG, "report url:" + list.get(episode).getReportUrl());
                        remotePlayBean.setSpmInfoJsonStr(list.get(episode).getReportUrl());
                    }
                }
            } else {
                Log.d(TAG, "report url:" + getArguments().getString("reportUrl"));
                remotePlayBean.setSpmInfoJsonStr(getArguments().getString("spmInfoJsonStr"));
            }
            ChannelProgramDetailVideoItemBean curItem = getCurrentVideoItem();
            // Only the first entry of the current item's play list supplies the real vid and the
            // play report.
            if (curItem != null && curItem.getPlayList() != null && curItem.getPlayList().size() > 0) {
                ChannelProgramDetailVideoItemBean.PlayItem item =
                        (ChannelProgramDetailVideoItemBean.PlayItem) curItem.getPlayList().get(0);
                if (item != null) {
                    remotePlayBean.setRealPlayVid(item.vid);
                    StatsReporterProxy.getInstance().reportPlay(item.vid,videoTitle,channelId, "详情播放页");
                    Log.d("PlayTrace", "playItem.vid = " + item.vid);
                }
            }
            callFunction("function_playVideo", remotePlayBean, null);
        } else {
            // Without loaded detail data, nothing is played and only a toast is shown.
            ToastUtil.show(getActivity(), getString(R.string.vb_no_play_address));
        }
    }

    public void likeChannel() {
        // A pending like sets the flag, which blocks repeat taps when push content is disabled.
        // When push content is enabled, the flag is not checked.
        if (CommonUtil.isPushContentEnabled(getActivity()) || !isLikeDisabled) {
            isLikeDisabled = true;
            if (channelDetail != null){
                LikeBusiness.getInstance().addLikeWithAlbum(channelDetail, new LikeBusiness.LikeListener() {
                    @Override
                    public void onLikeLResult(boolean likeFlag) {
                        // A failed like clears the flag again, so the user can retry. Only a
                        // success bumps the local count and notifies the UI.
                        isLikeDisabled = likeFlag;
                        if (likeFlag){
                            //点赞+1
                            channelDetail.setPariseCount(channelDetail.getPariseCount()+1);
                            uiHandler.sendEmptyMessage(302);
                        }
                    }
                });
            }
        }
    }

    /**
     * 提交评论
     */
    public void submitComment(String comment){
        // Any of these conditions makes the method return silently, with no dialog and the send
        // button left as it was. A null comment throws here rather than returning.
        if (!CommonUtil.isPushContentEnabled(getActivity()) || comment.length() == 0 || channelDetail == null)
            return;
        String realStr = normalizeText(comment);
        // Only newlines and spaces are stripped for this check, so text made only of those two
        // characters gets the dialog, while an empty string has already returned without one.
        String temp = realStr.replaceAll("\n", "").replaceAll(" ", "");
        if (realStr.length() == 0 || temp.length() == 0) {
            CommonUtil.showAlertDialog(getActivity(), "请输入评论内容", false);
            return;
        }

        // The button is disabled before the request is sent. Nothing in this method turns it back
        // on; that is left to whatever handles the result messages.
        sendButton.setEnabled(false);

        String id;
        int contentType;
        if (channelDetail.isSelfChannel()){
            id = channelDetail.getSelfChannelId();
            // The enum's content string must parse as an int, or this throws before any request is
            // made.
            contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent());
        }else {
            id = channelDetail.getAid();
            contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.ALBUM.getmContent());
        }

        // 优先使用选中的视频
        ChannelProgramDetailVideoItemBean curVideoItem;
        if (selectedVideoItem != null){
            curVideoItem = selectedVideoItem;
        }else {
            curVideoItem = currentVideoItem;
        }

        String vId = "0";
        String cpId = "0";
        String vcId = "0";
        String title = null;
        int cpType = channelDetail.getCpId();
        if (curVideoItem != null){
            vId = curVideoItem.vid;
            vcId = curVideoItem.getCpVid();
            if (StringUtils2.isEmpty(vcId)){
                vcId = "0";
            }
            cpId = curVideoItem.getCpAid();
            if (StringUtils2.isEmpty(cpId)){
                cpId = "0";
            }
            title = curVideoItem.title;
            Log.d("COMMENT2", "评论给：" + title);
        }

        if (StringUtils2.isEmpty(id)) {
            id = "0";
        }
        long contentId;
        // An id that is not all digits becomes content id 0, and an empty id has already been
        // turned into "0" above, so parseLong only ever sees digits.
        if (CommonUtil.isDigits(id)) {
            contentId = Long.parseLong(id);
        } else {
            contentId = 0;
        }

        MZCommentMessageEntity entity = new MZCommentMessageEntity();
        entity.setContentId(contentId);
        entity.setContentTitle(channelDetail.getShownTitle());
        entity.setImei(CommonUtil.getDeviceIdentifier(getActivity()));
        entity.setSn(CommonUtil.getSerial());
        entity.setVersion(CommonUtil.getVideoVersionName(getActivity()));
        entity.setContentType(contentType);
        entity.setCommentContent(realStr);
        entity.setVid(vId);
        entity.setCpVid(vcId);
        entity.setVideoTitle(title);
        entity.setCpId(MZConstantEnumEntity.CpEnum.changeCpEnum(cpType));
        entity.setCpContentId(cpId);
        CommentBusiness.getInstance().addComment(entity, new CommentBusiness.CommentListener() {
            @Override
            public void onCommentResult(int type, String content, String errMsg, String vId, String vCid) {
                // The message is only sent for result types 1, 2 and 3. Any other type posts
                // nothing, so the UI gets no update for it.
                Message msg = new Message();
                switch (type) {
                    case 1:
                        Bundle data = new Bundle();
                        data.putString("vid", vId);
                        data.putString("cpVid", vCid);
                        msg.what = 0x00c9;
                        msg.obj = content;
                        msg.setData(data);
                        uiHandler.sendMessage(msg);
                        break;
                    case 2:
                        msg.what = 0x00ca;
                        msg.obj = errMsg;
                        uiHandler.sendMessage(msg);
                        break;
                    case 3:
                        msg.what = 0x00cb;
                        uiHandler.sendMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private String normalizeText(String str) {
        String result = str;
        // A single replaceAll pass is not enough for longer runs, so it loops until no blank pair
        // remains: "\n\n\nabc" becomes "\n\nabc" after one pass and "\nabc" after the second.
        while (result.contains("\n\n")) {
            result = result.replaceAll("\n\n", "\n");
        }

        // After the loop at most one newline can lead the text, so removing the first one is
        // enough: "\nabc" becomes "abc". Newlines in the middle and at the end are kept.
        if (result.startsWith("\n")) {
            result = result.replaceFirst("\n", "");
        }

        return result;
    }

    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent, boolean ifHasSDCard) {
        notifyCachedState();
    }

    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean isJustChangedState, boolean ifCached) {
        notifyCachedState();
    }

    @Receiver(tag = "notifyCachedState")
    public void notifyCachedState() {
        // When the flag is set, the video list refresh runs on a worker thread so it stays off the
        // caller's thread. Both branches end by posting the same message.
        if (ConstansBean.mIsFisrtOrCachedVideoNotify) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.refreshAllVideoList();
                    // uiHandler may not be set yet, in which case the refresh still runs but no UI
                    // update is posted.
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessage(0x006e);
                }
            }).start();
        } else {
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(0x006e);
        }
    }

    @Override
    @Receiver(posterType = PosterType.MAIN, tag = "RefreshRecommendUiEvent")
    public void refreshRecommendUi(TemplateContentBean bean, boolean clickLocal, boolean direct) {
        String contentType = bean.getcMediaType();
        String id;
        String key;
        if (LSUtil.ifAlbum(contentType)) {
            id = bean.getcAid();
            key = bean.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
        } else { // video type
            id = bean.getcVid();
            key = bean.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
        }
        String channelProgramName = bean.getcTitle();
        // This writes into the fragment's own arguments bundle, so these values replace the old
        // ones for every later read of the arguments.
        Bundle bundle = getArguments();
        bundle.putString(ARG_CHANNEL_PROGRAM_NAME, channelProgramName);
        bundle.putString(ARG_CID, "");
        bundle.putString(ARG_CHANNEL_PROGRAM_ID, id);
        bundle.putString(ARG_CHANNEL_PROGRAM_TYPE, contentType);
        bundle.putString(ARG_AID, bean.getcAid());
        bundle.putString(ARG_CHANNEL_PROGRAM_VID, bean.getcVid());
        bundle.putString(ARG_COLUMNID, bean.getColumnId());
        bundle.putString(ARG_ITEM_VID, "0");
        bundle.putString(ARG_SOURCETYPE_STR, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        bundle.putBoolean(ARG_ONLY_CURRENT_VIDEO, false);
        bundle.putBoolean(ARG_IS_USER_CLICK, true);
        bundle.putBoolean(ARG_IS_FOR_SELF_CHANNEL, false);
        bundle.putBoolean(ARG_IS_SELF_CHANNEL, false);
        bundle.putBoolean(ARG_IS_WIRELESS_DOWNLOAD_ONLY, false);
        bundle.putBoolean(ARG_IS_PROXY_ID, true);
        bundle.putString(ARG_SELF_CHANNEL_ID, "0");
        bundle.putString(ARG_SELF_CHANNEL_TYPE, "0");
        bundle.putString(ARG_SELF_CHANNEL_CATEGORY_NAME, null);
        bundle.putString("spmInfoJsonStr", bean.getSpmInfoJsonStr());
        // A non-direct click always counts as the related-videos page. A direct click is split
        // into local or online by clickLocal.
        bundle.putString("preFromPage", !direct ? "详情播放相关视频页" : (clickLocal ? "本地播放推荐页" : "在线播放推荐页"));
        // Here the reload happens before the click report and before channelId is updated. In the
        // widget variant below, the report comes first.
        reloadWithArguments(bundle);
        if (!clickLocal) {
            String fromPage = "详情播放页";
            if (direct) fromPage = "在线播放推荐页";
            if(channelDetail != null && channelDetail.getRecommendBean() != null)
                StatsReporterProxy.getInstance().reportRecommendClick(getActivity(),channelDetail.getRecommendBean(),fromPage,key);
            // channelId is only changed for non-local clicks; local clicks keep the previous
            // value.
            channelId = fromPage + "@相关推荐";
        }
        String spmStr = bean.getSpmInfoJsonStr();
        if (!StringUtils2.isEmpty(spmStr)) {
            ArrayList<String> params = new ArrayList<>();
            params.add(spmStr);
            UtStatisticsUtil.getInstance().sendEvent("click", "", 0, "详情页推荐点击", params);
        }
    }

    @Receiver(posterType = PosterType.MAIN, tag = "RefreshRecommendUiEvent")
    public void refreshForRecommendWidgetClick(TemplateContentBean bean, boolean clickLocal, boolean direct, boolean openPlayInfoPage) {
        String contentType = bean.getcMediaType();
        String id;
        String key;
        if (LSUtil.ifAlbum(contentType)) {
            id = bean.getcAid();
            key = bean.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
        } else { // video type
            id = bean.getcVid();
            key = bean.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
        }
        String channelProgramName = bean.getcTitle();
        Bundle bundle = getArguments();
        bundle.putString(ARG_CHANNEL_PROGRAM_NAME, channelProgramName);
        bundle.putString(ARG_CID, "");
        bundle.putString(ARG_CHANNEL_PROGRAM_ID, id);
        bundle.putString(ARG_CHANNEL_PROGRAM_TYPE, contentType);
        bundle.putString(ARG_AID, bean.getcAid());
        bundle.putString(ARG_CHANNEL_PROGRAM_VID, bean.getcVid());
        bundle.putString(ARG_COLUMNID, bean.getColumnId());
        bundle.putString(ARG_ITEM_VID, "0");
        bundle.putString(ARG_SOURCETYPE_STR, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        bundle.putBoolean(ARG_ONLY_CURRENT_VIDEO, false);
        bundle.putBoolean(ARG_IS_USER_CLICK, true);
        bundle.putBoolean(ARG_IS_FOR_SELF_CHANNEL, false);
        bundle.putBoolean(ARG_IS_SELF_CHANNEL, false);
        bundle.putBoolean(ARG_IS_WIRELESS_DOWNLOAD_ONLY, false);
        // Unlike refreshRecommendUi, the proxy flag follows the caller, and no spm string is put
        // into the arguments.
        bundle.putBoolean(ARG_IS_PROXY_ID, openPlayInfoPage);
        bundle.putString(ARG_SELF_CHANNEL_ID, "0");
        bundle.putString(ARG_SELF_CHANNEL_TYPE, "0");
        bundle.putString(ARG_SELF_CHANNEL_CATEGORY_NAME, null);
        bundle.putString("preFromPage", !direct ? "详情播放相关视频页" : (clickLocal ? "本地播放推荐页" : "在线播放推荐页"));
        if (!clickLocal) {
            String fromPage = "详情播放页";
            if (direct) fromPage = "在线播放推荐页";
            if(channelDetail != null && channelDetail.getRecommendBean() != null)
                StatsReporterProxy.getInstance().reportRecommendClick(getActivity(), channelDetail.getRecommendBean(), fromPage, key);
        }
        reloadWithArguments(bundle);
    }

    public void loadByAid(String aid) {
        // Keys not set here, such as the program name and id, keep whatever values are already in
        // the shared arguments bundle.
        Bundle bundle = getArguments();
        bundle.putString(ARG_CID, "");
        bundle.putString(ARG_AID, aid);
        bundle.putString(ARG_ITEM_VID, "0");
        bundle.putString(ARG_CHANNEL_PROGRAM_VID, "0");
        bundle.putString(ARG_SOURCETYPE_STR, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        bundle.putBoolean(ARG_ONLY_CURRENT_VIDEO, false);
        bundle.putBoolean(ARG_IS_USER_CLICK, true);
        bundle.putBoolean(ARG_IS_FOR_SELF_CHANNEL, false);
        bundle.putBoolean(ARG_IS_SELF_CHANNEL, false);
        bundle.putString(ARG_SELF_CHANNEL_ID, "0");
        bundle.putString(ARG_SELF_CHANNEL_TYPE, "0");
        bundle.putString(ARG_SELF_CHANNEL_CATEGORY_NAME, null);
        bundle.putBoolean(ARG_IS_WIRELESS_DOWNLOAD_ONLY, false);
        bundle.putBoolean(ARG_IS_PROXY_ID, true);
        bundle.putString(ARG_CHANNEL_PROGRAM_TYPE, "1");
        reloadWithArguments(bundle);
    }

    @Receiver(posterType = PosterType.MAIN, tag = "RefreshModuleUiEvent")
    public void refreshUiByModule(String aid, String vid) {
        Bundle bundle = getArguments();
        bundle.putString(ARG_CID, "");
        // A null aid or vid is stored as "0", so the reload never sees a null for these two keys.
        if (aid == null)
            aid = "0";
        bundle.putString(ARG_AID, aid);
        bundle.putString(ARG_ITEM_VID, "0");
        if (vid == null)
            vid = "0";
        bundle.putString(ARG_CHANNEL_PROGRAM_VID, vid);
        bundle.putString(ARG_SOURCETYPE_STR, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        bundle.putBoolean(ARG_ONLY_CURRENT_VIDEO, false);
        bundle.putBoolean(ARG_IS_USER_CLICK, true);
        bundle.putBoolean(ARG_IS_FOR_SELF_CHANNEL, false);
        bundle.putBoolean(ARG_IS_SELF_CHANNEL, false);
        bundle.putString(ARG_SELF_CHANNEL_ID, "0");
        bundle.putString(ARG_SELF_CHANNEL_TYPE, "0");
        bundle.putString(ARG_SELF_CHANNEL_CATEGORY_NAME, null);
        bundle.putBoolean(ARG_IS_WIRELESS_DOWNLOAD_ONLY, false);
        bundle.putBoolean(ARG_IS_PROXY_ID, true);
        reloadWithArguments(bundle);
    }

    private void setSelectedTab(final int speId) {
        if (episodePanels != null && episodePanels.size() > 0){
            // adListener must be non-null when there are panels. Its index follows the active
            // index even when that index is out of range.
            int index = OnlineDataManager.getInstance().getActiveIndex();
            if (adListener.index != index){
                adListener.index = index;
            }
            // An out-of-range index skips the loop, so no panel is scrolled and no stale selection
            // is cleared.
            if (index < episodePanels.size()){
                for (int i=0;i<episodePanels.size();i++){
                    ChannelInfoHolder holder = episodePanels.get(i);
                    if (holder != null){
                        // Only the active panel scrolls to the item; every other panel is
                        // refreshed so it drops its selection.
                        if (i == index){
                            //设置选中
                            holder.scrollToItem(speId);
                        }else {
                            //清除选中
                            holder.refreshAdapter();
                        }
                    }
                }
            }
        }
    }

    //清楚选中的item
    private void clearItemStates() {
        if (episodePanels != null && episodePanels.size() > 0){
            for (ChannelInfoHolder holder:episodePanels){
                if (holder != null){
                    holder.refreshAdapter();
                }
            }
        }
    }

    private void updateCommentNightMode() {
        if (getActivity() != null) {
            // A missing setting reads as 0. Only the value 1 turns the comment night mode on.
            int nightModeValue = Settings.Global.getInt(getActivity().getContentResolver(), "flymelab_flyme_night_mode", 0);
            Log.d(TAG, "commendSdk isNightMode nightMode = " + nightModeValue);
            if (nightModeValue == 1)
                CommentManager.getInstance().setConfigFlag(true);
            else
                CommentManager.getInstance().setConfigFlag(false);
        }
    }

    private void refreshCommentTheme(){
        if (commentView != null){
            //theme
            commentView.refreshTheme();
        }
        if (commentToolBar != null){
            commentToolBar.refreshColors();
            // The night background is used when titles are enabled; otherwise the toolbar gets
            // opaque white (ARGB 0xffffffff).
            if (CommentManager.getInstance().isTitleEnabled())
                commentToolBar.setBackgroundColor(getResources()
                        .getColor(R.color.mz_comment_sdk_content_bg_night));
            else
                commentToolBar.setBackgroundColor(0xffffffff);
        }
    }

    private void initCacheBean() {
        // This only fills the shared cache when it is empty. A bean that is already stored is
        // never replaced.
        if (OnlineDataManager.getInstance().detailBean == null)
            OnlineDataManager.getInstance().detailBean = channelDetail;
    }

    private <Param> void callFunction(String function, Param obj, Param back) {
        try {
            // With no function handler this is a no-op. A FunctionException is printed and
            // swallowed, so callers cannot tell whether playback was started.
            if (functionHandler != null)
                functionHandler.invoke(function, obj, back);
        } catch (FunctionException e) {
            e.printStackTrace();
        }
    }
}
