package com.meizu.media.video.youku.online.ui.module.channeldetail;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import com.meizu.advertise.api.ActionCallback;
import com.meizu.media.common.utils.AbstractJob;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxyIdV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.bean.BehaviorInfoBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.VideoPlayListItemBean;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.db.VideoDbManager;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import java.util.Map;

public class ChannelProgramDetailWholeListFragment extends BaseRecyclerFragment implements LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent, OnSubscribeChangedEvent,RefreshRecommendUiEvent {

	private String mChannelId;
	boolean allDataLoaded;
	Handler uiHandler;
	OnlineDataManager dataManager;
    Map<String, MZConfigAdEntity> adConfigMap;
    ActionCallback adManager;
    boolean isAdShown;

	private class StarVoteCallback implements FutureListener<MZStarVoteDeatilListV3Entity> {

		@Override
		public void onFutureDone(Future2<MZStarVoteDeatilListV3Entity> future) {
			// The result is stored and 108 is posted even when it is null, so the handler must
			// accept a null starVoteList.
			starVoteList = future.get();
			Message msg = new Message();
			msg.what = 108;
			uiHandler.sendMessage(msg);
		}

	}

	public class ProgramDetailCallback implements FutureListener<ChannelProgramDetailBean>{

		@Override
		public void onFutureDone(Future2<ChannelProgramDetailBean> future) {
			// A null result posts nothing, so the UI keeps its previous detail and gets no 501
			// message.
			if(future.get() != null){
				channelDetail = future.get();
				// The player is reset before the UI is told, so the 501 handler already finds the
				// new detail there.
				OnlinePlayerMethods.getInstance().resetDetail(channelDetail);
				// tell the UI that the program detail is ready
				Message msg = new Message();
				msg.what = 501;
				uiHandler.sendMessage(msg);
			}
		}

	}

	private static class ChannelDetailLoadTask extends AbstractJob {

        private RequestManagerBusiness.SourceType sourceType;
        private String channelType;
        private String aid;
        private String vid;
        private String mzAid;
        private String mzVid;
        private String channelId;
        private String token;
        private String channelColumnId;
        private String cpUserChannelId;
        private String cpUserColumnId;
        private boolean isLoggedIn;
        private boolean isSelfChannel;
        private boolean hasIds;


        /**
         * Updates the bean in place and returns it. A null bean is returned as null. Any status
         * other than "1" leaves the bean unchanged.
         */
        public ResultChannelProgramDetailBean applyBehaviorInfo(ResultChannelProgramDetailBean bean) {
            if (bean != null) {
                DataStatusBean status = bean.mStatus;
                if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                    ChannelProgramDetailBean channelProgramDetail = bean.mChannelProgramDetail;
                    if (channelProgramDetail != null) {
                        if (bean.mIfLogin) {
                            // Only MZ_MIX details ask the server for their collect and subscribe
                            // state. Logged-in details from other sources keep their flags
                            // unchanged.
                            if (channelProgramDetail.getDetailSource().equals(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                                // 需要登陆的获取一下收藏和订阅
                                ResultBaseBean resultInfo1 = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(RequestManagerBusiness.SourceType.MZ_MIX ,token,
                                        channelProgramDetail.isSelfChannel()?channelProgramDetail.getCpUserChannelId():"0",
                                        channelProgramDetail.getCpId() ,
                                        StringUtils2.isEmpty(channelProgramDetail.getCpVid())?"":channelProgramDetail.getCpVid(),
                                        StringUtils2.isEmpty(channelProgramDetail.getCpAid())?"":channelProgramDetail.getCpAid(),
                                        StringUtils2.isEmpty(channelProgramDetail.getmCpUserColumnId())?"":channelProgramDetail.getmCpUserColumnId(),
                                        0,
                                        null);
                                if (resultInfo1 != null) {
                                    status = resultInfo1.mStatus;
                                    if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                                        BehaviorInfoBean behaviorInfoBean = (BehaviorInfoBean) resultInfo1.mData;
                                        if (behaviorInfoBean != null) {
                                            channelProgramDetail.setCollected(behaviorInfoBean.isCollected());
                                            channelProgramDetail.setmSubscribe(behaviorInfoBean.isSubscribed());
                                        }
                                    } else if (status != null && StringUtils2.contentEquals(status.getStatus(), "5")) {
                                        Log.d("ChannelProgramDetailWholeListFragment", "getBehaviorInfo invalid Token");
                                        // refresh the token and ask once more
										UserOAuthToken userOAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(true);
										if (userOAuthToken != null && userOAuthToken.isLogin()) {
                                            // The refreshed token is written back into the bean so
                                            // the caller receives it along with the result.
                                            bean.mToken = userOAuthToken.getUserToken();
                                            bean.mIfLogin = true;
                                            resultInfo1 = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(RequestManagerBusiness.SourceType.MZ_MIX ,bean.mToken,
                                                    channelProgramDetail.isSelfChannel()?channelProgramDetail.getCpUserChannelId():"0",
                                                    channelProgramDetail.getCpId() ,
                                                    StringUtils2.isEmpty(channelProgramDetail.getCpVid())?"":channelProgramDetail.getCpVid(),
                                                    StringUtils2.isEmpty(channelProgramDetail.getCpAid())?"":channelProgramDetail.getCpAid(),
                                                    StringUtils2.isEmpty(channelProgramDetail.getmCpUserColumnId())?"":channelProgramDetail.getmCpUserColumnId(),
                                                    0,
                                                    null);
                                            if (resultInfo1 != null) {
                                                status = resultInfo1.mStatus;
                                                if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                                                    BehaviorInfoBean behaviorInfoBean = (BehaviorInfoBean) resultInfo1.mData;
                                                    if (behaviorInfoBean != null) {
                                                        channelProgramDetail.setCollected(behaviorInfoBean.isCollected());
                                                        channelProgramDetail.setmSubscribe(behaviorInfoBean.isSubscribed());
                                                    }
                                                }
                                            }
										}
                                    }
                                }
                            }
                        } else {
                            // 本地数据库获取是否收藏过
                            if( VideoDbManager.getInstance().addFavorite(channelProgramDetail) > 0){
                                channelProgramDetail.setCollected(true);
                            }else{
                                channelProgramDetail.setCollected(false);
                            }
                        }
                    }
                }
            }
            return bean;
        }

		/*
		* Converts the ids between Meizu ids and CP ids
		*/
		private void resolveIds() {

            // Empty ids default to "0" before they are logged and checked, so later code never
            // sees an empty aid or vid.
            if(StringUtils2.isEmpty(vid)){
				vid = "0";
			}
			if(StringUtils2.isEmpty(aid)){
				aid = "0";
			}
            Log.d("ChannelProgramDetailWholeListFragment","ResultChannelProgramDetailBean->run mCurrentChannelType=" + channelType + " mCurrentAid=" + aid + " mCurrentVid=" + vid + " mIfLogin=" + isLoggedIn + " mToken=" + token );

            {

                // Ids that are both non-numeric are taken as CP ids and converted to Meizu ids.
                // Otherwise the else branch converts Meizu ids to CP ids. hasIds does not change
                // between the two blocks, so exactly one of them runs.
                if (!hasIds && CommonUtil.isNonNumericId(aid) && CommonUtil.isNonNumericId(vid)) {
                    hasIds = true;
                }
                if(hasIds) {
                    cpUserChannelId = channelId;
                    cpUserColumnId = channelColumnId;
                    // In this direction aid and vid go in the CP slots and the Meizu slots get
                    // "0". The reverse call below swaps them.
                    ResultBaseBean resultMzIds = RequestManagerBusiness.getInstance().convertMZIdToProxyId(sourceType, 16, "0", "0",
                            aid, vid, 0, 0, cpUserChannelId, cpUserColumnId, 0, null);
                    if (resultMzIds != null) {
                        DataStatusBean status = resultMzIds.mStatus;
                        if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                            MZProxyIdV3Entity mZProxyIdEntity = (MZProxyIdV3Entity) resultMzIds.mData;
                            if (mZProxyIdEntity != null) {
                                // A valid incoming aid is kept. Only an invalid one is replaced by
                                // the CP aid from the response.
                                if(!CommonUtil.isValidId(aid))
                                    aid = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpAid());
                                // Here an invalid channel id becomes "0". The reverse branch
                                // instead keeps the previous value.
                                channelId = CommonUtil.isValidId(mZProxyIdEntity.getMzUserChannelId())?mZProxyIdEntity.getMzUserChannelId():"0"; // 个人ID的频道
                                channelColumnId = CommonUtil.isValidId(mZProxyIdEntity.getMzUserChannelColumnId())?mZProxyIdEntity.getMzUserChannelColumnId():"0";
                                // isSelfChannel is true only for a non-null channel id other than
                                // "0". For example, channelId "0" gives false and "57" gives true.
                                isSelfChannel = !(channelId == null || StringUtils2.contentEquals("0", channelId));
                                cpUserChannelId = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpUserChannelId());
                                cpUserColumnId = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpUserChannelColumnId());
                            }
                        }
                    }
                }

                if(!hasIds) {
                    // Unparsable or empty channel ids go to this call as 0 rather than failing.
                    long longChannelId = CommonUtil.parseLongOrZero(channelId);
                    long longChannelColumnId = CommonUtil.parseLongOrZero(channelColumnId);
                ResultBaseBean resultMzIds = RequestManagerBusiness.getInstance().convertMZIdToProxyId(sourceType, 16,
                        aid, vid, "0", "0", longChannelId, longChannelColumnId, 0, null);
                if (resultMzIds != null) {
                    DataStatusBean status = resultMzIds.mStatus;
                    if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                        MZProxyIdV3Entity mZProxyIdEntity = (MZProxyIdV3Entity) resultMzIds.mData;
                        if (mZProxyIdEntity != null) {
                            aid = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpAid());
                            vid = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpVid());
                            // Appending "" turns the Meizu ids into strings whatever their type.
                            // For example, 123 becomes "123".
                            mzAid = mZProxyIdEntity.getMzAid() + "";
                            mzVid = mZProxyIdEntity.getMzVid() + "";
                            channelId = CommonUtil.isValidId(mZProxyIdEntity.getMzUserChannelId())?mZProxyIdEntity.getMzUserChannelId():channelId; // 个人ID的频道
                            channelColumnId = CommonUtil.isValidId(mZProxyIdEntity.getMzUserChannelColumnId())?mZProxyIdEntity.getMzUserChannelColumnId():channelColumnId;
                            isSelfChannel = !(channelId == null || StringUtils2.contentEquals("0", channelId));
                            cpUserChannelId = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpUserChannelId());
                            cpUserColumnId = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpUserChannelColumnId());
                        }else{
							aid = "0";
							vid = "0";
						}
						}
					}
				}
			}
		}



		// Load the album play list from remote
		private VideoPlayListItemBean loadAlbumPlayList() {

			// Stays null on a null result, a status other than "1", or null data. Callers must
			// handle that.
			VideoPlayListItemBean album = null;

			// The request uses aid as it stands when this runs.
			ResultBaseBean result = RequestManagerBusiness.getInstance().getAlbumPlayListProxy(sourceType, 16, aid, token);
			if (result != null) {
				DataStatusBean status = result.mStatus;
				if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
					album = (VideoPlayListItemBean)(result.mData);
				}
			}
			return album;
		}
	}
}
