/*
 * Lazily built singleton through which every server call passes. Each public method wraps one
 * MZRequestManager call in an anonymous Request so request() can reissue it against every redirect
 * address. It then turns the final MZTotalEntity into a DataStatusBean with status() and copies
 * the value into screen beans only when ok() holds. A few calls skip parts of this and hand back a
 * raw entity, a bare value or null, so callers must check which shape they get. Shared state lives
 * in ConstansBean's statics sTDVipBean, sCpBean, sConfigBean and sAdConfig, which some methods
 * here read or overwrite.
 */
package com.meizu.media.video.base.online.data;

import android.util.Log;

import com.meizu.media.common.utils.JsonParser2;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.online.data.ConstantBusiness.ItemBehaviorContant;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBehaviorInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZComboDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZComboInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMyPointEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZOrderInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecSimpleDataYouku;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserChannelDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoPlayList;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVipInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MzVipIconItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxyIdV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZRecommendUserV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZRecommendV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MzPlayHistoryV3Entity;
import com.meizu.media.video.base.online.data.tudou.TDRequestManager;
import com.meizu.media.video.base.online.data.tudou.entity.TDBaseEntity;
import com.meizu.media.video.base.online.data.tudou.entity.TDOpenIdEntity;
import com.meizu.media.video.base.online.ui.bean.BehaviorInfoBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramVideoAlbumBean;
import com.meizu.media.video.base.online.ui.bean.CheckNoticeBean;
import com.meizu.media.video.base.online.ui.bean.ComboActivityGiftNoticeBean;
import com.meizu.media.video.base.online.ui.bean.ConfigAdBean;
import com.meizu.media.video.base.online.ui.bean.ConfigBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.MemberComboBean;
import com.meizu.media.video.base.online.ui.bean.MemberComboDataBean;
import com.meizu.media.video.base.online.ui.bean.MemberOrderInfoBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipIconBean;
import com.meizu.media.video.base.online.ui.bean.MyPointBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailVideoListBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramHistoryVideoListBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.SelfChannelInfoBean;
import com.meizu.media.video.base.online.ui.bean.TDOpenIdBean;
import com.meizu.media.video.base.online.ui.bean.TDVipBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.meizu.media.video.base.online.ui.bean.VideoPlayListItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The one door of the screens to the servers: each call names the source it asks, goes to that
 * source's request manager, follows the server's redirects (code 300) up to MZUtil's limit and
 * hands back the screens' beans with a status: "1" done, "2" no network, "3" server error,
 * "4" no data, "5" the user's token was refused.
 */
public class RequestManagerBusiness {
    private static final String TAG = "RequestManagerBusiness";

    /**
     * Statuses are text, not ints, so callers compare them with equals; status() picks one, and
     * syncResult may override its choice.
     */
    public static final String STATUS_SUCCESS = "1";
    public static final String STATUS_NET_ERROR = "2";
    public static final String STATUS_SERVER_ERROR = "3";
    public static final String STATUS_NO_DATA = "4";
    public static final String STATUS_INVALID_TOKEN = "5";

    /** Page size of the detail page's lists when the caller gives none. */
    private static final String DEFAULT_PAGE_SIZE = "20";

    /**
     * getmSourceType gives the text form stored in beans; for example, LS gives "ls" and MZ_MIX
     * gives "mz_mix".
     */
    public enum SourceType {
        LS("ls"), MZ("mz"), MZ_MIX("mz_mix"), YOUKU("youku"), TUDOU("tudou");

        private final String mSourceType;

        SourceType(String sourceType) {
            mSourceType = sourceType;
        }

        public String getmSourceType() {
            return mSourceType;
        }
    }

    /**
     * One attempt at a call. request() passes the caller's redirectUrl, which may be null, on the
     * first attempt and the server's redirect address on each later one, so implementations must
     * use the argument rather than a captured URL.
     */
    private interface Request<E> {
        MZTotalEntity<E> load(String redirectUrl);
    }

    /**
     * Not volatile; getInstance is synchronized, so every read of the instance happens under the
     * class lock, and the first call builds it.
     */
    private static RequestManagerBusiness sInstance;

    public static synchronized RequestManagerBusiness getInstance() {
        if (sInstance == null) {
            sInstance = new RequestManagerBusiness();
        }
        return sInstance;
    }

    /**
     * Looked up on every call instead of being kept in a field, so this class holds no reference
     * of its own to the manager.
     */
    private MZRequestManager mz() {
        return MZRequestManager.getInstance();
    }

    /** Asks once, then again at each redirect the server gives, until MZUtil's limit. */
    private <E> MZTotalEntity<E> request(Request<E> request, int redirectNum, String redirectUrl) {
        // redirectNum is the count of redirects already followed, so a chain that began in another
        // call keeps only its remaining budget.
        MZTotalEntity<E> entity = request.load(redirectUrl);
        // Stops on no reply, a non-redirect code, an empty redirect address, or when
        // MZUtil.ifMaxRedirectNum says the count is spent. Trace, assuming that check first holds
        // at 2 and the server keeps redirecting: load at count 0, redirect, count 1, load,
        // redirect, count 2, load, then stop. The third reply, still a redirect, is returned for
        // status() to judge.
        while (entity != null && MZUtil.ifCodeRedirect(entity.getCode())
                && !StringUtils2.isEmpty(entity.getRedirect()) && !MZUtil.ifMaxRedirectNum(redirectNum)) {
            redirectNum++;
            entity = request.load(entity.getRedirect());
        }
        return entity;
    }

    /**
     * Null means no reply at all, and MZRequestManager.isNetError splits it into the network
     * status or the server status. For a reply, the code and message are always copied. A normal
     * code gives success, or no data when the value is null; a refused-token code gives its own
     * status, and any other code a server error. Example: a normal code with a null value gives
     * "4", with that code still in the error code.
     */
    private DataStatusBean status(MZTotalEntity<?> entity) {
        DataStatusBean status = new DataStatusBean();
        if (entity == null) {
            status.setStatus(mz().isNetError() ? STATUS_NET_ERROR : STATUS_SERVER_ERROR);
            return status;
        }
        status.setErrorCode(entity.getCode());
        status.setMessage(entity.getMessage());
        if (MZUtil.ifCodeNormal(entity.getCode())) {
            status.setStatus(entity.getValue() == null ? STATUS_NO_DATA : STATUS_SUCCESS);
        } else if (MZUtil.InvailedToken(entity.getCode())) {
            status.setStatus(STATUS_INVALID_TOKEN);
        } else {
            status.setStatus(STATUS_SERVER_ERROR);
        }
        return status;
    }

    /**
     * True only for a reply with a normal code and a non-null value; mappers that test this first
     * can call getValue without their own null check.
     */
    private static boolean ok(MZTotalEntity<?> entity) {
        return entity != null && MZUtil.ifCodeNormal(entity.getCode()) && entity.getValue() != null;
    }

    /**
     * Shared mapping for calls whose value reaches the screen unchanged. Status is always set,
     * mDataUrl whenever any reply came back, and mData only when ok() holds, so a failed call
     * leaves mData null.
     */
    private <E> ResultBaseBean<E> result(MZTotalEntity<E> entity) {
        ResultBaseBean<E> result = new ResultBaseBean<E>();
        result.mStatus = status(entity);
        if (entity != null) {
            result.mDataUrl = entity.getDataUrl();
            if (ok(entity)) {
                result.mData = entity.getValue();
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- detail page

    public ResultChannelProgramDetailBean getChannelProgramDetail(SourceType sourceType, String channelType,
            String aid, String vid, String cp, int redirectNum, String redirectUrl) {
        // The proxy takes cp before aid and vid, unlike this method's own argument order. A
        // non-empty channelType then overrides the built detail's channel type; a null or empty
        // one, or a failed lookup with no detail, leaves things as they are.
        ResultChannelProgramDetailBean result = getChannelProgramDetailProxy(sourceType, cp, aid, vid, redirectNum, redirectUrl);
        if (result.mChannelProgramDetail != null && !StringUtils2.isEmpty(channelType)) {
            result.mChannelProgramDetail.setChannelType(channelType);
        }
        return result;
    }

    public ResultChannelProgramDetailBean getChannelProgramDetailProxy(final SourceType sourceType, final String cp,
            final String aid, final String vid, int redirectNum, String redirectUrl) {
        // Each redirect retry asks again with the same aid, cp and vid; only the URL changes.
        MZTotalEntity<MZAlbumDataV3Entity> entity = request(new Request<MZAlbumDataV3Entity>() {
            @Override
            public MZTotalEntity<MZAlbumDataV3Entity> load(String url) {
                return mz().getAlbumDetailProxyFromMZ(aid, cp, vid, url);
            }
        }, redirectNum, redirectUrl);
        ResultChannelProgramDetailBean result = new ResultChannelProgramDetailBean();
        result.mStatus = status(entity);
        // mDataUrl is kept for any reply, even an error one, while the detail bean is built only
        // for an ok reply; on failure mChannelProgramDetail stays null and the caller must go by
        // mStatus.
        if (entity != null) {
            result.mDataUrl = entity.getDataUrl();
        }
        if (ok(entity)) {
            result.mChannelProgramDetail = toDetail(sourceType, cp, entity.getValue());
        }
        return result;
    }

    private ChannelProgramDetailBean toDetail(SourceType sourceType, String cp, MZAlbumDataV3Entity data) {
        ChannelProgramDetailBean detail = new ChannelProgramDetailBean();
        detail.setDetailSource(sourceType.getmSourceType());
        // cp arrives as text. A null or non-numeric value makes parseInt throw
        // NumberFormatException, and the cp last named by the server is used instead. Example: "7"
        // gives cp id 7, while null falls back to getCpFromCache, which gives 16 when no cp bean
        // is kept.
        try {
            detail.setCpId(Integer.parseInt(cp));
        } catch (NumberFormatException e) {
            detail.setCpId(getCpFromCache(sourceType));
        }
        // String concatenation converts cid to text, whatever its type.
        detail.setCid("" + data.getCid());
        detail.setAid(data.getAid());
        detail.setVid(data.getVid());
        // The proxy reply carries a single id pair, so the cp ids are filled with the same aid and
        // vid.
        detail.setCpAid(data.getAid());
        detail.setCpVid(data.getVid());
        detail.setCpColumnId(data.getColumnId());
        detail.setProgramTitle(data.getTitle());
        detail.setVideoProgramTitle(data.getVideoTitle());
        detail.setSubDescription(data.getSubDescription());
        detail.setVip(data.isVip());
        detail.setCollected(data.isCollected());
        detail.setmSubscribe(data.isSubscribe());
        detail.setmIfVideoCanDownload(data.isDownload());
        detail.setPariseCount(data.getPariseCount());
        // The introduction block is optional; without it, the intro text and image URL stay unset
        // instead of causing a failure.
        if (data.getIntroduction() != null) {
            detail.setIntro(data.getIntroduction().getDescription());
            detail.setImageUrl(data.getIntroduction().getImageUrl());
        }
        detail.setVideoInfo(data.getVideoInfo());
        detail.setHistoryAlbum(data.getAlbumInfo());
        detail.setFeatureList(data.getFeatureList());
        detail.setRecommendList(data.getRecommendList());
        detail.setVideoModule(data.getOtherVideoInfo());
        detail.setDetailActivityFlag(data.isDetailActivityFlag());
        detail.setDetailActivityData(data.getDetailActivityData());
        // The show type is translated with MZ_MIX whatever sourceType was passed, and stype stays
        // unset when the reply has no show type.
        if (data.getVideoShowTypeEnum() != null) {
            detail.setStype(ConstantBusiness.VideoStyleContant.changeVideoStyle(SourceType.MZ_MIX,
                    data.getVideoShowTypeEnum().getmShowType()));
        }
        return detail;
    }

    public ResultChannelProgramDetailVideoListBean getChannelProgramDetailVideoListProxy(SourceType sourceType,
            final String columnId, final String page, final String pageSize, final String aid, final String vid,
            final String order, int redirectNum, String redirectUrl) {
        MZTotalEntity<MZVideoListV3Entity> entity = request(new Request<MZVideoListV3Entity>() {
            @Override
            public MZTotalEntity<MZVideoListV3Entity> load(String url) {
                // Evaluated on every attempt: a null, empty or "0" page size becomes
                // DEFAULT_PAGE_SIZE. Example: "0" asks for 20 items, while "30" is passed through
                // as "30".
                return mz().getVideoPlayListFromProxy(aid, columnId, vid, page,
                        StringUtils2.isEmpty(pageSize) || "0".equals(pageSize) ? DEFAULT_PAGE_SIZE : pageSize, order, url);
            }
        }, redirectNum, redirectUrl);
        ResultChannelProgramDetailVideoListBean result = new ResultChannelProgramDetailVideoListBean();
        result.mStatus = status(entity);
        // The order is echoed as mFilterType even on failure, so the result records which order it
        // answers even when it carries no list.
        result.mFilterType = order;
        if (ok(entity)) {
            result.mVideoList = toVideoItems(entity.getValue().getVideoList());
            // mTotal is the number of items on this page only, not a server-wide total; a failed
            // call leaves mVideoList and mTotal unset.
            result.mTotal = result.mVideoList.size();
        }
        return result;
    }

    public ResultChannelProgramDetailVideoListBean getSelfChannelVideoList(SourceType sourceType, final String channelId,
            final String columnId, final int page, final int pageSize) {
        // A single attempt with no redirect handling: the URL argument is null and no Request
        // wrapper is used.
        MZTotalEntity<MZSimpleDataListEntity> entity = mz().getSelfChannelVideosFromMZ(channelId, columnId, page, pageSize, null);
        ResultChannelProgramDetailVideoListBean result = new ResultChannelProgramDetailVideoListBean();
        result.mStatus = status(entity);
        // mCurrentPage echoes the requested page whether or not the call succeeded.
        result.mCurrentPage = page;
        if (ok(entity)) {
            ArrayList<ChannelProgramDetailVideoItemBean> list = new ArrayList<ChannelProgramDetailVideoItemBean>();
            List<MZSimpleDataEntity> dataList = entity.getValue().getDataList();
            if (dataList != null) {
                for (MZSimpleDataEntity data : dataList) {
                    list.add(toVideoItem(data));
                }
            }
            result.mVideoList = list;
            // Unlike the proxy list, mTotal here is the server's total count, which can exceed the
            // size of this page; a null data list still gives an empty mVideoList.
            result.mTotal = entity.getValue().getTotalCount();
        }
        return result;
    }

    private ArrayList<ChannelProgramDetailVideoItemBean> toVideoItems(List<MZVideoV3Entity> videos) {
        ArrayList<ChannelProgramDetailVideoItemBean> list = new ArrayList<ChannelProgramDetailVideoItemBean>();
        // A null server list gives an empty list, never null, so the caller can always take its
        // size.
        if (videos == null) {
            return list;
        }
        for (MZVideoV3Entity video : videos) {
            ChannelProgramDetailVideoItemBean item = new ChannelProgramDetailVideoItemBean();
            item.setTitle(video.getTitle());
            item.setAid(video.getAid());
            item.setVid(video.getVid());
            item.setIcon(video.getImageUrl());
            item.setProgression(video.getSortStr());
            item.setVip(video.isVip());
            item.setReportUrl(video.getReportUrl());
            item.setAllownDownload(video.isDownload());
            // Completed videos get ext type 1 and all others 0.
            item.setVideoExtType(video.isCompleted() ? 1 : 0);
            // Each item holds exactly one play entry, so play index 0 always selects it.
            item.setPlayIndex(0);
            ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList = new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();
            ChannelProgramDetailVideoItemBean.PlayItem play = new ChannelProgramDetailVideoItemBean.PlayItem();
            play.aid = video.getAid();
            play.vid = video.getVid();
            play.duration = video.getDuration();
            play.url = video.getLinkUrl();
            play.contentType = ConstantBusiness.MediaTypeContant.sVideo;
            play.ifDownload = video.isDownload();
            play.openType = ItemBehaviorContant.changeBehavior(SourceType.MZ_MIX, video.getOpenType());
            // The cp comes from the cached server cp through currentCpSource, not from the video,
            // so items take the cached cp rather than their own.
            play.cp = currentCpSource();
            playList.add(play);
            item.setPlayList(playList);
            list.add(item);
        }
        return list;
    }

    private ChannelProgramDetailVideoItemBean toVideoItem(MZSimpleDataEntity data) {
        ChannelProgramDetailVideoItemBean item = new ChannelProgramDetailVideoItemBean();
        item.setTitle(data.getTitle());
        // Here aid and vid take the entry's cp-side ids, and the play entry's cp comes from the
        // entry's own cpSource instead of the cached one.
        item.setAid(data.getCpAid());
        item.setVid(data.getCpVid());
        item.setIcon(data.getImageUrl());
        item.setVip(data.isVip());
        item.setAllownDownload(data.isDownload());
        item.setPlayIndex(0);
        ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList = new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();
        ChannelProgramDetailVideoItemBean.PlayItem play = new ChannelProgramDetailVideoItemBean.PlayItem();
        play.aid = data.getCpAid();
        play.vid = data.getCpVid();
        play.duration = data.getDuration();
        play.url = data.getUrl();
        play.contentType = ConstantBusiness.MediaTypeContant.sVideo;
        play.ifDownload = data.isDownload();
        play.openType = ItemBehaviorContant.changeBehavior(SourceType.MZ_MIX, data.getOpenType());
        play.cp = ConstantBusiness.CpSourceContant.changeCpSource(SourceType.MZ_MIX, data.getCpSource());
        playList.add(play);
        item.setPlayList(playList);
        return item;
    }

    /**
     * Chooses one of the two CpEnum values in the ternary. A cached cp bean whose r_cp is 32 picks
     * the first; any other r_cp, or no cached bean, picks the second. changeCpSource then maps the
     * choice for MZ_MIX.
     */
    private static String currentCpSource() {
        return ConstantBusiness.CpSourceContant.changeCpSource(SourceType.MZ_MIX,
                ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32
                        ? MZConstantEnumEntity.CpEnum.TENCENT : MZConstantEnumEntity.CpEnum.YOUKU);
    }

    public ResultChannelProgramHistoryVideoListBean getChannelProgramDetailAlbumHistoryList(final String vid,
            final String aid, String filterType, int redirectNum, String redirectUrl) {
        MZTotalEntity<MZAlbumListV3Entity> entity = request(new Request<MZAlbumListV3Entity>() {
            @Override
            public MZTotalEntity<MZAlbumListV3Entity> load(String url) {
                return mz().getAlbumHistoryListProxyFromMZ(aid, vid, url);
            }
        }, redirectNum, redirectUrl);
        ResultChannelProgramHistoryVideoListBean result = new ResultChannelProgramHistoryVideoListBean();
        result.mStatus = status(entity);
        result.mFilterType = filterType;
        result.mItemVid = vid;
        // -1 means the current video is not in the list; it stays -1 on failure and when no
        // album's vid matches.
        result.mCurrentIndex = -1;
        if (ok(entity)) {
            ArrayList<ChannelProgramVideoAlbumBean> list = new ArrayList<ChannelProgramVideoAlbumBean>();
            ArrayList<MZAlbumV3Entity> albums = entity.getValue().getAlbumList();
            if (albums != null) {
                for (MZAlbumV3Entity album : albums) {
                    ChannelProgramVideoAlbumBean bean = new ChannelProgramVideoAlbumBean();
                    bean.setAlbumId(album.getAid());
                    bean.setTitle(album.getTitle());
                    bean.setImageUrl(album.getImageUrl());
                    bean.setDate(album.getSubtitle());
                    // Records the index the matching album is about to take, so a later match
                    // overwrites an earlier one. Example: album vids a, b, c with vid b give
                    // mCurrentIndex 1.
                    if (StringUtils2.contentEquals(album.getVid(), vid)) {
                        result.mCurrentIndex = list.size();
                    }
                    list.add(bean);
                }
            }
            result.mVideoList = list;
            result.mTotal = list.size();
        }
        return result;
    }

    // ---------------------------------------------------------------- recommend

    public ResultPersonaliseRecommendBean<TemplateContentBean> getChannelProgramDetailRecommendProxy(
            final SourceType sourceType, final String aid, final String cp, final String vid, int redirectNum, String redirectUrl) {
        MZTotalEntity<MZRecommendV3Entity> entity = request(new Request<MZRecommendV3Entity>() {
            @Override
            public MZTotalEntity<MZRecommendV3Entity> load(String url) {
                return mz().getDetailRecommendFromProxy(aid, cp, vid, url);
            }
        }, redirectNum, redirectUrl);
        // Unlike the detail calls, this can return null when no reply came back at all, so callers
        // must null-check it before reading status.
        return toRecommend(sourceType, entity);
    }

    public ResultPersonaliseRecommendBean<TemplateContentBean> getChannelProgramDetailRecommendListProxy(
            final SourceType sourceType, final String dataKey, final String dataType, final String pageContext,
            final String columnId, final String aid, final String vid, int redirectNum, String redirectUrl) {
        MZTotalEntity<MZRecommendV3Entity> entity = request(new Request<MZRecommendV3Entity>() {
            @Override
            public MZTotalEntity<MZRecommendV3Entity> load(String url) {
                // Always asks for DEFAULT_PAGE_SIZE items; pageContext is the paging token a
                // previous result carried.
                return mz().getDetailRecommendListFromProxy(aid, columnId, vid, pageContext, DEFAULT_PAGE_SIZE, dataKey, url);
            }
        }, redirectNum, redirectUrl);
        ResultPersonaliseRecommendBean<TemplateContentBean> result = toRecommend(sourceType, entity);
        if (result != null) {
            // A reply that leaves dataKey or dataType empty gets the caller's values back, so the
            // next page request can reuse them; a null result from no reply skips this.
            if (StringUtils2.isEmpty(result.dataKey)) {
                result.dataKey = dataKey;
            }
            if (StringUtils2.isEmpty(result.dataType)) {
                result.dataType = dataType;
            }
        }
        return result;
    }

    /**
     * The personalised list on the detail page: what the server recommends after the programme
     * (cp album and video), page by page; recommendParam tells the server the kind of list.
     */
    public ResultPersonaliseRecommendBean<TemplateContentBean> getChannelProgramDetailRecommendFromMZ(
            SourceType sourceType, boolean isVideo, final String recommendParam, final String cid, String aid,
            String vid, final String cpVid, final int page, final String cpAid, String extra, int redirectNum,
            String redirectUrl) {
        MZTotalEntity<MZRecommendDataListEntity> entity = request(new Request<MZRecommendDataListEntity>() {
            @Override
            public MZTotalEntity<MZRecommendDataListEntity> load(String url) {
                return mz().getDetailRecommendFromMZ(cpVid, cid, cpAid, page, recommendParam, url);
            }
        }, redirectNum, redirectUrl);
        if (entity == null) {
            return null;
        }
        ResultPersonaliseRecommendBean<TemplateContentBean> result = new ResultPersonaliseRecommendBean<TemplateContentBean>();
        // status here is the raw server code, not one of the STATUS_ strings, and it is set even
        // for error codes.
        result.status = entity.getCode();
        // dataType comes from isVideo, not from the reply.
        result.dataType = isVideo ? ConstantBusiness.MediaTypeContant.sVideo : ConstantBusiness.MediaTypeContant.sAlbum;
        // pageContext holds the next page to ask for, as text. Example: page 2 gives "3".
        result.pageContext = String.valueOf(page + 1);
        result.itemBeanList = new ArrayList<TemplateContentBean>();
        // Items are built only for an ok reply with a data list; otherwise itemBeanList stays
        // empty, but the result is still returned.
        if (ok(entity) && entity.getValue().getDataList() != null) {
            for (MZRecSimpleDataYouku data : entity.getValue().getDataList()) {
                result.itemBeanList.add(new TemplateContentBean.Builder().build(sourceType, data));
            }
        }
        // More data is assumed whenever this page had at least one item; only an empty page,
        // including one from an error reply, ends paging.
        result.hasMoreData = !result.itemBeanList.isEmpty();
        return result;
    }

    public ResultPersonaliseRecommendBean<TemplateContentBean> getRecommendProxyByPlayer(final SourceType sourceType,
            final String videoId, String redirectUrl) {
        MZTotalEntity<MZRecommendUserV3Entity> entity = request(new Request<MZRecommendUserV3Entity>() {
            @Override
            public MZTotalEntity<MZRecommendUserV3Entity> load(String url) {
                return mz().getRecommendProxyByPlayer(videoId, url);
            }
        }, 0, redirectUrl);
        if (entity == null) {
            return null;
        }
        ResultPersonaliseRecommendBean<TemplateContentBean> result = new ResultPersonaliseRecommendBean<TemplateContentBean>();
        result.status = entity.getCode();
        result.itemBeanList = new ArrayList<TemplateContentBean>();
        MZRecommendUserV3Entity value = entity.getValue();
        // Only the value is checked, not the code, so items are built from any reply that carries
        // a value.
        if (value != null) {
            if (value.getRecommendInfo() != null) {
                // The numeric type fields become text through concatenation; recom_ver and
                // source_id are copied as they are.
                result.recom_type = "" + value.getRecommendInfo().getRecom_type();
                result.recom_ver = value.getRecommendInfo().getRecom_ver();
                result.source_id = value.getRecommendInfo().getSource_id();
                result.source_id_type = "" + value.getRecommendInfo().getSource_id_type();
            }
            if (value.getDataList() != null) {
                for (MZSimpleDataV3Entity data : value.getDataList()) {
                    result.itemBeanList.add(toTemplate(data));
                }
            }
        }
        return result;
    }

    private static TemplateContentBean toTemplate(MZSimpleDataV3Entity data) {
        TemplateContentBean bean = new TemplateContentBean();
        // An entry is an album when its aid is present and not "0". Example: aid "123" gives an
        // album with aid "123", while aid "0" or a missing aid gives a video whose aid is "0".
        boolean album = !StringUtils2.isEmpty(data.getAid()) && !"0".equals(data.getAid());
        bean.setcMediaType(album ? ConstantBusiness.MediaTypeContant.sAlbum : ConstantBusiness.MediaTypeContant.sVideo);
        bean.setcAid(album ? data.getAid() : "0");
        // A missing vid is stored as "0", so the bean's vid is never empty.
        bean.setcVid(StringUtils2.isEmpty(data.getVid()) ? "0" : data.getVid());
        bean.setcTitle(data.getTitle());
        bean.setImageTitle(data.getImageTitle());
        bean.setcImageUrl(data.getImageUrl());
        bean.setcBehavior(ItemBehaviorContant.changeBehavior(SourceType.MZ_MIX, data.getOpenType()));
        // Every item built here uses the same fixed template name.
        bean.setTemplate("D2");
        return bean;
    }

    private ResultPersonaliseRecommendBean<TemplateContentBean> toRecommend(SourceType sourceType,
            MZTotalEntity<MZRecommendV3Entity> entity) {
        if (entity == null) {
            return null;
        }
        ResultPersonaliseRecommendBean<TemplateContentBean> result = new ResultPersonaliseRecommendBean<TemplateContentBean>();
        result.status = entity.getCode();
        // itemBeanList is always a fresh list, left empty when the reply has no value or no
        // recommend list.
        result.itemBeanList = new ArrayList<TemplateContentBean>();
        MZRecommendV3Entity value = entity.getValue();
        if (value != null) {
            result.title = value.getTitle();
            result.dataKey = value.getDataKey();
            result.dataType = value.getDataType();
            result.pageContext = value.getPageContext();
            // Paging follows the reply's own hasNextPage flag rather than the item count, unlike
            // the list built from MZRecommendDataListEntity.
            result.hasMoreData = value.isHasNextPage();
            if (value.getRecommendList() != null) {
                for (MZAlbumV3Entity album : value.getRecommendList()) {
                    result.itemBeanList.add(new TemplateContentBean.Builder().build(sourceType, album));
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- ids, behaviour, votes

    public ResultBaseBean<MZProxyIdV3Entity> convertMZIdToProxyId(SourceType sourceType, int type, String aid,
            String vid, String cpAid, String cpVid, long channelId, long columnId, int redirectNum, String redirectUrl) {
        // Fills cpUserChannelId and cpUserColumnId with "0" for callers that have no user channel.
        return convertMZIdToProxyId(sourceType, type, aid, vid, cpAid, cpVid, channelId, columnId, "0", "0",
                redirectNum, redirectUrl);
    }

    public ResultBaseBean<MZProxyIdV3Entity> convertMZIdToProxyId(SourceType sourceType, final int type, final String aid,
            final String vid, final String cpAid, final String cpVid, final long channelId, final long columnId,
            final String cpUserChannelId, final String cpUserColumnId, int redirectNum, String redirectUrl) {
        // The proxy-id entity goes to the caller unchanged inside the generic result, with data
        // only on an ok reply.
        return result(request(new Request<MZProxyIdV3Entity>() {
            @Override
            public MZTotalEntity<MZProxyIdV3Entity> load(String url) {
                return mz().convertMZIdToProxyId(type, aid, vid, cpAid, cpVid, channelId, columnId,
                        cpUserChannelId, cpUserColumnId, url);
            }
        }, redirectNum, redirectUrl));
    }

    public ResultBaseBean<BehaviorInfoBean> getBehaviorInfo(SourceType sourceType, final String contentId,
            final String categoryId, final String mediaType, final String userToken, final String channelId,
            final int cpId, final String cpVid, final String cpAid, final String cpUserColumnId, int redirectNum,
            String redirectUrl) {
        // Both behaviour lookups share toBehavior, so they differ only in the ids they send.
        return toBehavior(request(new Request<MZBehaviorInfoEntity>() {
            @Override
            public MZTotalEntity<MZBehaviorInfoEntity> load(String url) {
                return mz().getBehaviorInforFromMZ(userToken, contentId, categoryId, mediaType, channelId, cpId,
                        cpVid, cpAid, cpUserColumnId, url);
            }
        }, redirectNum, redirectUrl));
    }

    public ResultBaseBean<BehaviorInfoBean> getBehaviorInfoProxy(SourceType sourceType, final String userToken,
            final String cpUserChannelId, final int cpId, final String cpVid, final String cpAid,
            final String cpUserColumnId, int redirectNum, String redirectUrl) {
        return toBehavior(request(new Request<MZBehaviorInfoEntity>() {
            @Override
            public MZTotalEntity<MZBehaviorInfoEntity> load(String url) {
                return mz().getBehaviorInfoFromProxy(userToken, cpUserChannelId, cpId, cpVid, cpAid, cpUserColumnId, url);
            }
        }, redirectNum, redirectUrl));
    }

    /**
     * Status is always set, and the bean is built only for an ok reply.
     */
    private ResultBaseBean<BehaviorInfoBean> toBehavior(MZTotalEntity<MZBehaviorInfoEntity> entity) {
        ResultBaseBean<BehaviorInfoBean> result = new ResultBaseBean<BehaviorInfoBean>();
        result.mStatus = status(entity);
        if (ok(entity)) {
            MZBehaviorInfoEntity value = entity.getValue();
            BehaviorInfoBean bean = new BehaviorInfoBean();
            bean.setCollected(value.isCollected());
            bean.setSubscribed(value.isSubscribed());
            // The play-list part is optional; without it, the bean carries only the collected and
            // subscribed flags.
            MZVideoPlayList playList = value.getVideoPlayList();
            if (playList != null) {
                VideoPlayListItemBean item = new VideoPlayListItemBean();
                item.setItemVid(playList.getItemVid());
                item.setVideoTitle(playList.getItemTitle());
                item.setFilter(playList.getFilter());
                // The last play's end position becomes the resume position in the bean.
                item.setPosition(playList.getEndPosition());
                item.setDuration(playList.getDuration());
                item.setLastAccess(playList.getLastAccess());
                item.setRealPlayTime(playList.getRealPlayTime());
                item.setPlayUri(playList.getLocalUrl());
                bean.setVideoPlayList(item);
            }
            result.mData = bean;
        }
        return result;
    }

    public ResultBaseBean<VideoPlayListItemBean> getAlbumPlayListProxy(SourceType sourceType, int cp, String aid, String token) {
        // A single attempt with a null URL and no redirect handling; the end position below is
        // cast to int for the bean.
        MZTotalEntity<MzPlayHistoryV3Entity> entity = mz().getAlbumPlayListProxy(cp, aid, token, null);
        ResultBaseBean<VideoPlayListItemBean> result = new ResultBaseBean<VideoPlayListItemBean>();
        result.mStatus = status(entity);
        if (ok(entity)) {
            MzPlayHistoryV3Entity history = entity.getValue();
            VideoPlayListItemBean item = new VideoPlayListItemBean();
            item.setItemVid(history.getItemVid());
            item.setVideoTitle(history.getTitle());
            item.setFilter(history.getFilter());
            item.setPosition((int) history.getEndPosition());
            item.setDuration(history.getDuration());
            item.setLastAccess(history.getLastAccess());
            item.setRealPlayTime(history.getRealPlayTime());
            result.mData = item;
        }
        return result;
    }

    public MZStarVoteDeatilListV3Entity getVoterList(SourceType sourceType, String voteId, String contentType, String redirectUrl) {
        MZTotalEntity<MZStarVoteDeatilListV3Entity> entity = mz().getVoterListFromProxy(voteId, contentType, redirectUrl);
        // Returns the bare value: no reply, an error code and an empty value all give null, so the
        // caller cannot tell them apart.
        return ok(entity) ? entity.getValue() : null;
    }

    /**
     * Casts count votes for the poll voteId on the content; the reply carries the votes after it.
     * The caller signs the request with a comment token first.
     */
    public MZTotalEntity<Long> addVote(SourceType sourceType, final int voteId, final int count, final String contentId,
            String contentType, String imei, String serial, String signedToken, final String token, String redirectUrl) {
        return request(new Request<Long>() {
            @Override
            public MZTotalEntity<Long> load(String url) {
                // The reply is returned raw, without status mapping, so the caller reads its code
                // and the vote total itself; a null return means no reply.
                return mz().addVoteProxy(voteId, count, token, contentId, url);
            }
        }, 0, redirectUrl);
    }

    public ResultBaseBean<SelfChannelInfoBean> getSelfChannelDetail(SourceType sourceType, final String channelId,
            int redirectNum, String redirectUrl) {
        MZTotalEntity<MZUserChannelDataEntity> entity = request(new Request<MZUserChannelDataEntity>() {
            @Override
            public MZTotalEntity<MZUserChannelDataEntity> load(String url) {
                return mz().getSelfChannelDetailFromMZ(channelId, url);
            }
        }, redirectNum, redirectUrl);
        ResultBaseBean<SelfChannelInfoBean> result = new ResultBaseBean<SelfChannelInfoBean>();
        // A failed call leaves mData null; only the title, description, image and video count are
        // copied from the channel reply.
        result.mStatus = status(entity);
        if (ok(entity)) {
            MZUserChannelDataEntity value = entity.getValue();
            SelfChannelInfoBean bean = new SelfChannelInfoBean();
            bean.setTitle(value.getTitle());
            bean.setDescription(value.getDescription());
            bean.setImageUrl(value.getImageUrl());
            bean.setVideoCount(value.getVideoCount());
            result.mData = bean;
        }
        return result;
    }

    // ---------------------------------------------------------------- comments and likes

    public ResultBaseBean<MZCommentDataListEntity> getCommentList(SourceType sourceType, final String redirectUrl,
            final String channelId, final int contentType, final long lastPostTime, final int pageOffset,
            final int pageSize, final String vid, final String cpVid, final int cpId) {
        // Always starts at a redirect count of 0; the paging values pass through unchanged on
        // every attempt.
        return result(request(new Request<MZCommentDataListEntity>() {
            @Override
            public MZTotalEntity<MZCommentDataListEntity> load(String url) {
                return mz().getCommentDataListFromMZ(channelId, contentType, lastPostTime, pageOffset, pageSize,
                        vid, cpVid, cpId, url);
            }
        }, 0, redirectUrl));
    }

    /** A one-time token that signs the next comment, like or vote. */
    public ResultBaseBean<String> getCommentToken(SourceType sourceType, final int behaviorType, final String deviceId,
            final String serial, String redirectUrl) {
        // Always starts at a redirect count of 0; the token string comes back through the generic
        // result, so a failed request leaves mData null.
        return result(request(new Request<String>() {
            @Override
            public MZTotalEntity<String> load(String url) {
                return mz().getCommentTokentFromMZ(behaviorType, deviceId, serial, url);
            }
        }, 0, redirectUrl));
    }

    public MZTotalEntity<String> addCommentMessage(SourceType sourceType, final String redirectUrl, final String token,
            final MZCommentMessageEntity comment, final String sign) {
        // Returned raw so the caller can read the server code of the posted comment; null means no
        // reply.
        return request(new Request<String>() {
            @Override
            public MZTotalEntity<String> load(String url) {
                return mz().addCommentMessage(token, url, comment, sign);
            }
        }, 0, redirectUrl);
    }

    public ResultBaseBean<String> addLikeProxy(SourceType sourceType, final String cpVid, final int behaviorType,
            final String id, String redirectUrl) {
        return result(request(new Request<String>() {
            @Override
            public MZTotalEntity<String> load(String url) {
                // CommonUtil.isLoggedIn is read on each attempt, so a redirected retry reports the
                // login state at that moment.
                return mz().addLikeFromProxy(cpVid, id, behaviorType, 1, CommonUtil.isLoggedIn(), url);
            }
        }, 0, redirectUrl));
    }

    // ---------------------------------------------------------------- member

    public ResultBaseBean<MemberVipBean> getVipInfo(SourceType sourceType, final String token, int redirectNum, String redirectUrl) {
        MZTotalEntity<MZVipInfoEntity> entity = request(new Request<MZVipInfoEntity>() {
            @Override
            public MZTotalEntity<MZVipInfoEntity> load(String url) {
                return mz().getVipInfoFromMZ(token, url);
            }
        }, redirectNum, redirectUrl);
        ResultBaseBean<MemberVipBean> result = new ResultBaseBean<MemberVipBean>();
        // getTDVipBean reads only ifVip from this result and treats a null mData as not vip.
        result.mStatus = status(entity);
        if (ok(entity)) {
            MZVipInfoEntity value = entity.getValue();
            MemberVipBean bean = new MemberVipBean();
            bean.setIfVip(value.isVIP());
            bean.setVipContentIcon(value.getVipIcon());
            bean.setUnfinishedOrder(value.getUnfinishedOrder());
            bean.setVipIconId(value.getVipIconId());
            bean.setVipEndTime(value.getVidEndTime());
            bean.setSystemTimes(value.getSystemTimes());
            bean.setRemark(value.getRemark());
            result.mData = bean;
        }
        return result;
    }

    /**
     * A failed call leaves mData null rather than an empty list.
     */
    public ResultBaseBean<List<MemberComboDataBean>> getCombo(SourceType sourceType, final String cp, int redirectNum, String redirectUrl) {
        MZTotalEntity<List<MZComboDataEntity>> entity = request(new Request<List<MZComboDataEntity>>() {
            @Override
            public MZTotalEntity<List<MZComboDataEntity>> load(String url) {
                return mz().getComboFromMZ(cp, url);
            }
        }, redirectNum, redirectUrl);
        ResultBaseBean<List<MemberComboDataBean>> result = new ResultBaseBean<List<MemberComboDataBean>>();
        result.mStatus = status(entity);
        if (ok(entity)) {
            List<MemberComboDataBean> list = new ArrayList<MemberComboDataBean>();
            // Each server combo group becomes one bean holding its offers, a default offer and its
            // vip icons, in server order.
            for (MZComboDataEntity data : entity.getValue()) {
                MemberComboDataBean bean = new MemberComboDataBean();
                bean.setTitle(data.getTitle());
                bean.setDescription(data.getDescription());
                bean.setCpSource(data.getCpSource());
                bean.setComboType(data.getComboType());
                bean.setRemark(data.getRemark());
                List<MemberComboBean> combos = new ArrayList<MemberComboBean>();
                if (data.getDataList() != null) {
                    for (MZComboInfoEntity info : data.getDataList()) {
                        MemberComboBean combo = new MemberComboBean();
                        combo.setId(info.getId());
                        combo.setName(info.getName());
                        combo.setIcon(info.getIcon());
                        combo.setPrice(info.getPrice());
                        combo.setOriginalPrice(info.getOriginalPrice());
                        combo.setRecommend(info.isRecommend());
                        combos.add(combo);
                        // The first offer flagged recommend becomes the default; later recommended
                        // offers don't replace it.
                        if (combo.isRecommend() && bean.getDefaultData() == null) {
                            bean.setDefaultData(combo);
                        }
                    }
                }
                // Without any recommended offer, the first offer becomes the default, and an empty
                // group has no default. Example: offers A, B*, C*, with a star for recommend, give
                // B; offers A, B give A.
                if (bean.getDefaultData() == null && !combos.isEmpty()) {
                    bean.setDefaultData(combos.get(0));
                }
                bean.setDataList(combos);
                List<MemberVipIconBean> icons = new ArrayList<MemberVipIconBean>();
                if (data.getVipIcons() != null) {
                    for (MzVipIconItemEntity iconEntity : data.getVipIcons()) {
                        MemberVipIconBean icon = new MemberVipIconBean();
                        icon.setType(iconEntity.getType());
                        icon.setIconTitle(iconEntity.getIconTitle());
                        icon.setIconSubTitle(iconEntity.getIconSubTitle());
                        icon.setIconUrl(iconEntity.getIconUrl());
                        icon.setVipIconUrl(iconEntity.getVipIconUrl());
                        icon.setNotVipIconUrl(iconEntity.getNotVipIconUrl());
                        icons.add(icon);
                    }
                }
                bean.setVipIconList(icons);
                list.add(bean);
            }
            result.mData = list;
        }
        return result;
    }

    public MyPointBean getMyPoint(SourceType sourceType, final String token, String redirectUrl) {
        MZTotalEntity<MZMyPointEntity> entity = request(new Request<MZMyPointEntity>() {
            @Override
            public MZTotalEntity<MZMyPointEntity> load(String url) {
                return mz().getMyPointFromMZ(token, url);
            }
        }, 0, redirectUrl);
        // Any failure, including a reply without data, gives null instead of a status.
        if (!ok(entity)) {
            return null;
        }
        MyPointBean bean = new MyPointBean();
        bean.setTotalPoint(entity.getValue().getTotalPoint());
        bean.setUrl(entity.getValue().getUrl());
        return bean;
    }

    public ResultBaseBean<MemberOrderInfoBean> getOrder(SourceType sourceType, final String tudouId, final String comboId,
            final int count, final String imei, final String version, final String token, int redirectNum, String redirectUrl) {
        MZTotalEntity<MZOrderInfoEntity> entity = request(new Request<MZOrderInfoEntity>() {
            @Override
            public MZTotalEntity<MZOrderInfoEntity> load(String url) {
                // Each attempt sends the same order arguments; only the URL changes between
                // redirects.
                return mz().getOrderFromMZ(tudouId, comboId, count, imei, version, token, url);
            }
        }, redirectNum, redirectUrl);
        ResultBaseBean<MemberOrderInfoBean> result = new ResultBaseBean<MemberOrderInfoBean>();
        result.mStatus = status(entity);
        if (ok(entity)) {
            MZOrderInfoEntity value = entity.getValue();
            MemberOrderInfoBean bean = new MemberOrderInfoBean();
            // The order's own status and message are copied separately from mStatus, which only
            // tells whether the request went through.
            bean.setStatus(value.getStatus());
            bean.setMessage(value.getMessage());
            bean.setOrderNumber(value.getOrderNumber());
            bean.setPartner(value.getPartner());
            bean.setSubject(value.getSubject());
            bean.setBody(value.getBody());
            bean.setAmount(value.getAmount());
            bean.setNotifyUrl(value.getNotifyUrl());
            bean.setParams(value.getParams());
            bean.setSign(value.getSign());
            bean.setSign_type(value.getSign_type());
            bean.setPay_accounts(value.getPay_accounts());
            bean.setExt_content(value.getExt_content());
            result.mData = bean;
        }
        return result;
    }

    /** Subscription updates, unread messages and a gift notice, for the member tab's badge. */
    public ResultBaseBean<CheckNoticeBean> checkIsSubscribeUpdate(SourceType sourceType, final String token, String redirectUrl) {
        // Starts at a redirect count of 0, with the user token as the only argument besides the
        // URL.
        MZTotalEntity<Integer> entity = request(new Request<Integer>() {
            @Override
            public MZTotalEntity<Integer> load(String url) {
                return mz().checkIsSubscribeUpdateProxy(token, url);
            }
        }, 0, redirectUrl);
        ResultBaseBean<CheckNoticeBean> result = new ResultBaseBean<CheckNoticeBean>();
        result.mStatus = status(entity);
        if (ok(entity)) {
            CheckNoticeBean bean = new CheckNoticeBean();
            // The reply value is taken as the count of subscription updates.
            bean.setSubscribeCount(entity.getValue());
            // The gift notice is read from the reply itself, not from its value.
            if (entity.getComboActivityGiftNotice() != null) {
                bean.setGiftNoticeBean(new ComboActivityGiftNoticeBean.Builder().build(entity.getComboActivityGiftNotice()));
            }
            // A second single-attempt request, made only after the first succeeded; if it fails,
            // the unread count stays unset and mStatus still reports success.
            MZTotalEntity<Integer> unread = mz().checkHasUnreadMessage(token);
            if (ok(unread)) {
                bean.setmUnreadMessageCount(unread.getValue());
            }
            result.mData = bean;
        }
        return result;
    }

    // ---------------------------------------------------------------- tudou vip

    /** The tudou account behind the user, found by the user's id. */
    public TDOpenIdBean getOpenIdString(SourceType sourceType, String userId, String token, int redirectNum, String redirectUrl) {
        // One request to TDRequestManager with no redirect handling; no reply or no body gives
        // null.
        TDBaseEntity<TDOpenIdEntity> entity = TDRequestManager.getInstance().getOpenIdString(userId);
        if (entity == null || entity.getBody() == null) {
            return null;
        }
        TDOpenIdEntity body = entity.getBody();
        TDOpenIdBean bean = new TDOpenIdBean();
        bean.setStatus(body.getStatus());
        bean.setTudouId(body.getTudouId());
        bean.setPtoken(body.getPtoken());
        bean.setStoken(body.getStoken());
        // The cookie comes from the outer reply, not from its body.
        bean.setCookie(entity.getCookie());
        return bean;
    }

    /**
     * The vip state of the signed-in user, kept in ConstansBean.sTDVipBean. It is asked again when
     * forced, when another user signed in, or when it was never asked.
     */
    public TDVipBean getTDVipBean(SourceType sourceType, boolean force, String flymeName, boolean withVipInfo) {
        // The false argument fills the same parameter that tokenOf fills from p.invalidateToken.
        UserOAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
        // A non-empty flymeName from the caller wins; otherwise the account's name is looked up
        // only when a token exists, and the name is null when there is no token.
        String name = !StringUtils2.isEmpty(flymeName) ? flymeName
                : (token != null ? MzAccountBaseManager.getInstance().getFlymeName() : null);
        TDVipBean vipBean = ConstansBean.sTDVipBean;
        // The kept bean is created on first use and then reused and changed in place, so anyone
        // holding it sees later refreshes.
        if (vipBean == null) {
            vipBean = ConstansBean.sTDVipBean = new TDVipBean();
        }
        // Locks the shared bean so that two callers can't clear and refill it at the same time.
        synchronized (vipBean) {
            // A kept state counts only when it has a name matching the current one, so a bean
            // without a name is never reused. Example: kept name X and current X return at once
            // unless forced, while a current name Y clears and refetches.
            boolean known = vipBean.getFlymeName() != null && StringUtils2.contentEquals(vipBean.getFlymeName(), name);
            if (!force && known) {
                return vipBean;
            }
            // Cleared first so that no field of the previous user survives; ifLogin and ifVip are
            // then set afresh.
            vipBean.clear();
            vipBean.setFlymeName(name);
            vipBean.setIfLogin(token != null && token.isLogin());
            vipBean.setIfVip(false);
            if (vipBean.isIfLogin() && withVipInfo) {
                // Runs only for a logged-in user when withVipInfo is set, inside the lock and on
                // the caller's thread; a failed lookup counts as not vip.
                ResultBaseBean<MemberVipBean> vip = getVipInfo(sourceType, token.getUserToken(), 0, null);
                vipBean.setIfVip(vip.mData != null && vip.mData.isIfVip());
            }
            return vipBean;
        }
    }

    public TDVipBean getInitTDVipBean(boolean force) {
        // Always asks for vip info; force true skips the kept state even for the same user.
        return getTDVipBean(SourceType.MZ_MIX, force, null, true);
    }

    /** The kept vip state when it belongs to the signed-in user, else a fresh one. */
    public TDVipBean getTDVipBeanByFlymeName() {
        return getTDVipBean(SourceType.MZ_MIX, false, null, true);
    }

    /** 1 for a kept vip state of a vip, 0 for one of a non-vip, -1 when none is kept yet. */
    public int getCacheTDVip() {
        // Reads the kept bean without locking and without any request; a bean refreshed while no
        // name was known also gives -1.
        TDVipBean vipBean = ConstansBean.sTDVipBean;
        if (vipBean == null || vipBean.getFlymeName() == null) {
            return -1;
        }
        return vipBean.isIfVip() ? 1 : 0;
    }

    // ---------------------------------------------------------------- config and cp

    /** The cp the server last named (ConstansBean.sCpBean), or the server's default 16. */
    public int getCpFromCache(SourceType sourceType) {
        // A direct read of the kept cp bean with no request; toDetail relies on it when the cp
        // text can't be parsed.
        return ConstansBean.sCpBean != null ? ConstansBean.sCpBean.getR_cp() : 16;
    }

    /**
     * The server's config, or, when the server can't be asked, the config text kept from an
     * earlier answer.
     */
    public MZConfigEntity getMZConfig(SourceType sourceType, String redirectUrl, String cachedConfig) {
        MZTotalEntity<MZConfigEntity> entity = request(new Request<MZConfigEntity>() {
            @Override
            public MZTotalEntity<MZConfigEntity> load(String url) {
                return mz().getConfigFromMZ(url);
            }
        }, 0, redirectUrl);
        // An ok reply is returned directly and is not written back into the cached text here.
        if (ok(entity)) {
            return entity.getValue();
        }
        if (!StringUtils2.isEmpty(cachedConfig)) {
            // The anonymous TypeReference subclass keeps the generic target type, so the parser
            // builds an MZConfigEntity.
            return JsonParser2.parse(cachedConfig, new TypeReference<MZConfigEntity>() {});
        }
        return null;
    }

    /** Asks the server's config and keeps it in ConstansBean.sConfigBean. */
    public ConfigBean getConfig(SourceType sourceType, String redirectUrl) {
        // ConstansBean.sAdConfig is passed as the cached config text for the fallback.
        MZConfigEntity config = getMZConfig(sourceType, redirectUrl, ConstansBean.sAdConfig);
        if (config == null) {
            // With neither a reply nor cached text, the last kept ConfigBean is returned as it is,
            // which may be null.
            return ConstansBean.sConfigBean;
        }
        ConfigBean bean = new ConfigBean();
        bean.setPrePages(config.getPrePages());
        bean.setLastConfigTime(config.getLastConfigTime());
        List<ConfigAdBean> ads = new ArrayList<ConfigAdBean>();
        if (config.getAds() != null) {
            for (MZConfigAdEntity ad : config.getAds()) {
                ConfigAdBean adBean = new ConfigAdBean();
                adBean.setAdType(ad.getAdType());
                adBean.setAdId(ad.getAdId());
                adBean.setAdPosition(ad.getAdPosition());
                adBean.setColumnId(ad.getColumnId());
                ads.add(adBean);
            }
        }
        bean.setAds(ads);
        // Overwrites the kept config after every successful build, including one parsed from the
        // cached text.
        ConstansBean.sConfigBean = bean;
        return bean;
    }

    // ---------------------------------------------------------------- user data sync

    public ResultBean<PlayHistoryEntity> getPlayHistoryListSync(SourceType sourceType, final int num, final int offset,
            String accountName, int redirectNum, String redirectUrl) {
        MZTotalEntity<List<MzPlayHistoryV3Entity>> entity = request(new Request<List<MzPlayHistoryV3Entity>>() {
            @Override
            public MZTotalEntity<List<MzPlayHistoryV3Entity>> load(String url) {
                // Only num and offset come from the caller; the other two arguments are fixed on
                // every attempt.
                return mz().getPlayHistoryListSyncProxy(num, offset, true, "0", url);
            }
        }, redirectNum, redirectUrl);
        ResultBean<PlayHistoryEntity> result = new ResultBean<PlayHistoryEntity>();
        result.mStatus = status(entity);
        if (ok(entity)) {
            List<PlayHistoryEntity> list = new ArrayList<PlayHistoryEntity>();
            for (MzPlayHistoryV3Entity history : entity.getValue()) {
                PlayHistoryEntity item = new PlayHistoryEntity();
                // accountName stamps each row with the account it was synced for.
                item.setAccount(accountName);
                item.setAid(history.getAid());
                item.setVid(history.getVid());
                // The history reply has one id pair, copied into both the plain and the cp ids.
                item.setCpAid(history.getAid());
                item.setCpVid(history.getVid());
                item.setItemVid(history.getItemVid());
                item.setVideoTitle(history.getTitle());
                item.setImageUrl(history.getImageUrl());
                item.setDuration(history.getDuration());
                item.setPosition((int) history.getEndPosition());
                item.setLastAccess(history.getLastAccess());
                item.setRealPlaytime(history.getRealPlayTime());
                item.setVip(history.isVip());
                item.setDetailSource(sourceType.getmSourceType());
                // Every row from this sync is flagged as carrying proxy ids.
                item.setProxyId(true);
                list.add(item);
            }
            result.mData = list;
            // mTotalCount is the size of this batch, not a server total.
            result.mTotalCount = list.size();
        }
        return result;
    }

    public ResultBaseBean<List<Long>> getSubscribeIds(SourceType sourceType, final String content, final String userId,
            int redirectNum, String redirectUrl) {
        // The subscribed ids come back as the bare list inside the generic result; no reply, an
        // error or an empty value all leave mData null.
        return result(request(new Request<List<Long>>() {
            @Override
            public MZTotalEntity<List<Long>> load(String url) {
                return mz().getSubscribeIdsFromMZ(userId, content, url);
            }
        }, redirectNum, redirectUrl));
    }

    /**
     * Reports a favourite, a play or another behaviour of the user. mData is the reply's code as
     * text, so that MZUtil.Success/InvailedToken can tell whether the user's token was taken.
     */
    public ResultSyncBean<UserDataReportSyncParamBean, Object> getUserDataReportSync(SourceType sourceType,
            final UserDataReportSyncParamBean p, int redirectNum, String redirectUrl) {
        // Resolved once before the first attempt, so redirect retries send the same token.
        final String token = tokenOf(p);
        MZTotalEntity<String> entity = request(new Request<String>() {
            @Override
            public MZTotalEntity<String> load(String url) {
                return mz().getUserDataReportSyncFromMZ(token, p.mzAid, p.id, p.type, p.cpId, p.cpVid, p.cpSource,
                        p.bhvType, p.opType, p.isPlayAd, p.playtime, p.imei, p.sessionId, p.net, p.rate,
                        p.startposition, p.endposition, p.ifpull, p.categoryId, p.refer, p.cpIdTypes,
                        p.preFromPage, p.fromPage, p.duration, p.lastAccess, p.itemVid, p.ifOTO, url,
                        p.isUserChannel, p.screenType, p.cpAid, p.cpColumnId, p.videoTitle);
            }
        }, redirectNum, redirectUrl);
        // All three user-data calls share syncResult, so they return the same shape: the parameter
        // bean echoed as mParam and the code as text in mData.
        return syncResult(p, entity);
    }

    public ResultSyncBean<UserDataReportSyncParamBean, Object> getTuDouRegister(SourceType sourceType,
            final UserDataReportSyncParamBean p, int redirectNum, String redirectUrl) {
        final String token = tokenOf(p);
        MZTotalEntity<String> entity = request(new Request<String>() {
            @Override
            public MZTotalEntity<String> load(String url) {
                // The timestamp is taken on each attempt, so a redirected retry sends a fresh
                // time.
                return mz().getTuDouRegisterFromMZ(p.imei, p.version, p.supportSDK, p.deviceType, token, p.type,
                        System.currentTimeMillis(), p.preFromPage, url);
            }
        }, redirectNum, redirectUrl);
        return syncResult(p, entity);
    }

    public ResultSyncBean<UserDataReportSyncParamBean, Object> getSubcribe(SourceType sourceType,
            final UserDataReportSyncParamBean p, int redirectNum, String redirectUrl) {
        final String token = tokenOf(p);
        MZTotalEntity<String> entity = request(new Request<String>() {
            @Override
            public MZTotalEntity<String> load(String url) {
                // Reads only the token, id, type, opType, user-channel flag and imei from the
                // parameter bean.
                return mz().getSubscribeFromProxy(token, p.id, p.type, p.opType, p.isUserChannel, p.imei, url);
            }
        }, redirectNum, redirectUrl);
        return syncResult(p, entity);
    }

    /**
     * An explicit accessToken wins; otherwise the account manager supplies one, with
     * p.invalidateToken passed along, and no account token gives null.
     */
    private static String tokenOf(UserDataReportSyncParamBean p) {
        if (!StringUtils2.isEmpty(p.accessToken)) {
            return p.accessToken;
        }
        UserOAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(p.invalidateToken);
        return token != null ? token.getUserToken() : null;
    }

    private ResultSyncBean<UserDataReportSyncParamBean, Object> syncResult(UserDataReportSyncParamBean p,
            MZTotalEntity<String> entity) {
        ResultSyncBean<UserDataReportSyncParamBean, Object> result = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
        result.mParam = p;
        DataStatusBean status = status(entity);
        // Both a normal and a refused-token code end as STATUS_SUCCESS, while the error code and
        // message from status() stay, so the real outcome is in mData. Example: a refused-token
        // reply gives status "1" with mData holding that code as text. No reply, or any other
        // code, keeps status()'s verdict and leaves mData null.
        if (entity != null && (MZUtil.ifCodeNormal(entity.getCode()) || MZUtil.InvailedToken(entity.getCode()))) {
            status.setStatus(STATUS_SUCCESS);
            result.mData = String.valueOf(entity.getCode());
        }
        result.mStatus = status;
        return result;
    }
}
