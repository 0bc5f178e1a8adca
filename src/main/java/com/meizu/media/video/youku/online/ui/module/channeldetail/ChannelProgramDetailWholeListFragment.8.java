package com.meizu.media.video.youku.online.ui.module.channeldetail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.meizu.advertise.api.ActionCallback;
import com.meizu.common.widget.FoldableTextView;
import com.meizu.media.common.utils.BaseAsyncLoader;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.db.VideoDbManager;
import com.meizu.media.video.base.db.dbhelper.favorites.PlayPositionDbHelper;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.BehaviorInfoBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ParterBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.SelfChannelInfoBean;
import com.meizu.media.video.base.online.ui.bean.VideoPlayListItemBean;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import com.meizu.media.video.base.widget.BaseViewHolder;
import com.meizu.media.video.base.widget.VideoCollectingView;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.youku.phone.player.meizu.R;

import java.util.ArrayList;
import java.util.Map;

public class ChannelProgramDetailWholeListFragment extends BaseRecyclerFragment implements LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent,
		OnSubscribeChangedEvent, RefreshRecommendUiEvent {

	private String channelId;
	private String channelName;
	private boolean forceReload;
	private String categoryId;
	private String albumId;

	private ChannelProgramDetailBean channelDetail;
	private MZStarVoteDeatilListV3Entity starVoteList;

	private String sourceType;
	private String preFromPage;

	private String commentHint;

	boolean commentEditVisible = false;

	private static String adCategoryId;
	boolean isAdShown = false;
	boolean allDataLoaded = false;
	private boolean hasLoaded = false;

	private View headerView;

	Handler uiHandler;
	Map<String, MZConfigAdEntity> adConfigMap;

	ActionCallback adManager;

	OnlineDataManager.PlayPositionListener bottomSheetView;

 	/**
	 * 顶部头布局
	 */
	private class HeaderViewHolder extends BaseViewHolder {

		TextView detailDescView;
		FoldableTextView introView;

		View o2oLayout;
		TextView buyTicketView;
		TextView o2oTitle;
		TextView o2oSubtitle;
		TextView o2oScore;

		/**
		 * Hides the partner block when there is no detail, no partner, or neither an http nor a
		 * schema link. It does nothing if the layout is absent.
		 */
		public void bindPartner(ChannelProgramDetailBean channelDetail){
			if(o2oLayout == null){
				return;
			}
			if(channelDetail == null){
				o2oLayout.setVisibility(View.GONE);
			}else{
				ParterBean partner = channelDetail.getParterObject();
				if(partner == null){
					o2oLayout.setVisibility(View.GONE);
				}else{
					if((partner.getHttpUrl() == null) && (partner.getSchemaUrl() == null)){
						o2oLayout.setVisibility(View.GONE);
					}else{
						o2oLayout.setVisibility(View.VISIBLE);

						buyTicketView.setText(ChannelProgramDetailWholeListFragment.this.getString(R.string.vb_buyticket));
						o2oTitle.setText(partner.getTitle());
						o2oTitle.setMaxWidth(maxTitleWidth);
						o2oSubtitle.setText(partner.getSubTitle());
						o2oScore.setText(partner.getScore());

						//SFDIN-Medium.otf
						try {
							// createFromFile throws when the font file is missing; the catch keeps
							// the default typeface.
							Typeface typeFace = Typeface.createFromFile("/system/fonts/SFDIN-Medium.otf");
							o2oScore.setTypeface(typeFace);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		public String getCopyrightText(String sourceType) {
			Resources res = ChannelProgramDetailWholeListFragment.this.getResources();
			String copyrightInfo = res.getString(R.string.vb_copyright_info);
			String videoSourceType = null;
			String result = "";
			if (StringUtils2.contentEquals(sourceType, "4")) {
				videoSourceType = res.getString(R.string.vb_online_player_iqiyi_video);
			} else if (StringUtils2.contentEquals(sourceType, "6")) {
				videoSourceType = res.getString(R.string.vb_online_player_tudou_video);
			} else if (StringUtils2.contentEquals(sourceType, "2")) {
				videoSourceType = res.getString(R.string.vb_online_player_letv_video);
			} else if (StringUtils2.contentEquals(sourceType, "3")) {
				videoSourceType = res.getString(R.string.vb_online_player_sohu_video);
			} else if (StringUtils2.contentEquals(sourceType, "7")) {
				videoSourceType = res.getString(R.string.vb_online_player_youku_video);
			} else if (StringUtils2.contentEquals(sourceType, "8")) {
				videoSourceType = res.getString(R.string.vb_online_player_tencent_video);
			}
			if (videoSourceType != null) {
				result = String.format(copyrightInfo, videoSourceType);
			}
			return result;
		}

		private String formatCommentCount(int wantCount){
			// A count of zero or below shows a fixed label instead of a number.
			return wantCount <= 0 ? "评论":CommonUtil.formatCount(wantCount);
		}

		/**
		 * Builds the intro followed by one ellipsized line per label. channelDetail must not be
		 * null. A label with key "15" is shown through the update-to format string instead of its
		 * raw value.
		 */
		private String buildIntroText(ChannelProgramDetailBean channelDetail){
			StringBuilder text = new StringBuilder();
			if (!StringUtils2.isEmpty(channelDetail.getIntro())) {
				text.append(channelDetail.getIntro());
			}
			ArrayList<LabelBean> labels = channelDetail.getLabelList();
			if (text.length() > 0 && labels != null && labels.size() > 0) {
				text.append("\n");
			}
			if (labels != null) {
				for (LabelBean label : labels) {
					if (label == null) {
						continue;
					}
					String text1 = label.getValue();
					if (label.getKey().equals("15")) {
						text1 = ChannelProgramDetailWholeListFragment.this.getResources().getString(R.string.vb_update_to_part, label.getValue());
					}
					// Each label is cut to one line of the content width minus padding on both
					// sides.
					CharSequence shortText = TextUtils.ellipsize(text1, introView.getPaint(), displayHelper.getContentWidth() - padding * 2, TextUtils.TruncateAt.END);
					// A newline goes in only between non-empty pieces, so an empty label line adds
					// nothing.
					if (shortText != null && shortText.length() > 0 && text.length() > 0) {
						text.append("\n");
					}
					text.append(shortText);
				}
			}
			return text.toString();
		}

		int maxTitleWidth;
		VideoCollectingView collectingView;
		int padding;

		/**
		 * Returns how many pairs of "\b" glyphs fit in the row width left after s, where the row
		 * is the content width minus padding on both sides. Example: content width 1000, padding
		 * 20, s 360 wide and "\b" 10 wide gives (960 - 360) / 20 = 30. The result is negative when
		 * s is wider than the row.
		 */
		private int calcMaxCharCount(TextPaint tp, String s) {
			int textMaxWidth = (int) displayHelper.getContentWidth() - padding * 2;
			int tw = 0;

			Rect bounds = new Rect();
			tp.getTextBounds(s, 0, s.length(), bounds);
			tw = bounds.width();

			int w = (int) tp.measureText("\b");
			int ww = (textMaxWidth - tw);
			// A zero-width "\b" glyph would make the division fail, so 0 is returned instead.
			if (w != 0) {
				return ww / (w * 2);
			}
			return 0;
		}
	}

	private class VoterListJob implements ThreadPool.Job {
		public ChannelProgramDetailBean channelDetail;

		public VoterListJob(ChannelProgramDetailBean cpd) {
			channelDetail = cpd;
		}

		@Override
		public Object run(ThreadPool.JobContext jc) {
			return loadVoterList(jc);
		}

		public MZStarVoteDeatilListV3Entity loadVoterList(ThreadPool.JobContext jc) {
			MZStarVoteDeatilListV3Entity result = null;
			// Voters are requested only for MZ_MIX details with a real album id. An empty id is
			// turned into "0" and then skipped, and null is returned otherwise.
			if (channelDetail != null) {
				if (channelDetail.getDetailSource().equals(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
					RequestManagerBusiness.SourceType sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
					String albumId = channelDetail.getCpAid();
					String contentTypeof = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
					albumId = StringUtils2.isEmpty(albumId) ? "0" : albumId;
					if (!StringUtils2.isEmpty(albumId) && (!"0".equals(albumId))) {
						result = RequestManagerBusiness.getInstance().getVoterList(sourceType, albumId, contentTypeof, null);
					}
				}
			}
			return result;
		}
	}

	private class BehaviorInfoJob implements ThreadPool.Job {
		private ChannelProgramDetailBean channelDetail;

		public BehaviorInfoJob(ChannelProgramDetailBean cpd) {
			channelDetail = cpd;
		}

		@Override
		public Object run(ThreadPool.JobContext jc) {
			return loadBehaviorInfo(jc);
		}

		/**
		 * Fills the collected and subscribed flags into the same bean it was given and returns
		 * that bean even when the request fails. Only a status of "1" is taken as carrying data.
		 */
		public ChannelProgramDetailBean loadBehaviorInfo(ThreadPool.JobContext jc) {
			if (channelDetail == null) {
				return null;
			}

			RequestManagerBusiness.SourceType sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
			// Non-self channels send "0" as the spid.
			String spid = channelDetail.isSelfChannel() ? channelDetail.getSelfChannelId() : "0";
			int mix_vid = channelDetail.getCpId();
			String vid = channelDetail.getCpVid();
			vid = StringUtils2.isEmpty(vid) ? "" : vid;
			String cpAlbumId = channelDetail.getCpAid();
			cpAlbumId = StringUtils2.isEmpty(cpAlbumId) ? "":cpAlbumId;
			String selfChannelCategory = channelDetail.getCpColumnId();
			selfChannelCategory = StringUtils2.isEmpty(selfChannelCategory) ? "":selfChannelCategory;
			ResultBaseBean result = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(sourceType, commentHint, spid, mix_vid, vid, cpAlbumId, selfChannelCategory, 0, null);
			if (result != null) {
				DataStatusBean status = result.mStatus;
				if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
					BehaviorInfoBean info = (BehaviorInfoBean) result.mData;
					if (info != null) {
						channelDetail.setCollected(info.isCollected());
						channelDetail.setmSubscribe(info.isSubscribed());
					}
				}
			}
			return channelDetail;
		}
	}

	private class StarVoteCallback implements FutureListener<MZStarVoteDeatilListV3Entity> {
		@Override
		public void onFutureDone(Future2<MZStarVoteDeatilListV3Entity> future) {
			// A null result is stored too, and message 108 is posted either way.
			starVoteList = future.get();
			Message message = new Message();
			message.what = 108;
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * 节目获取详情
	 */
	public class ProgramDetailCallback implements FutureListener<ChannelProgramDetailBean> {

		@Override
		public void onFutureDone(Future2<ChannelProgramDetailBean> chanelDetailFuture) {
			// A null detail is ignored. No message is posted and the previous channelDetail stays.
			if (chanelDetailFuture.get() != null) {
				channelDetail = chanelDetailFuture.get();
				OnlinePlayerMethods.getInstance().resetDetail(channelDetail);
				Message message = new Message();
				message.what = 501;
				uiHandler.sendMessage(message);
			}
		}
	}

	/**
	 * 节目获取详情
	 */
	private static class ChannelDetailLoadTask extends BaseAsyncLoader {
		private boolean hasIds = false;
		private RequestManagerBusiness.SourceType sourceType;
		private String channelType;
		private String aid = null;
		private String vid = null;
		private String videoId = null;
		private String channelId = null;
		private String channelColumnId = null;
		private boolean isSelfChannel = false;
		private String selfChannelCategoryName = null;
		private String cpUserChannelId, cpUserColumnId;
		private boolean isLoggedIn = false;
		private String token = null;

		private String mzAid;
		private String mzVid;

		public ChannelDetailLoadTask(Context context, String currentSourceType, String channelType, String aid, String vid, String videoId,
									 String channelId, String channelAlbumCategory, boolean isSelfChannel, String selfChannelCategoryName, boolean hasIds) {
			super(context);
			// sourceType stays null unless the given type is MZ_MIX.
			if (RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType().equals(currentSourceType)) {
				sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
			}
			this.channelType = channelType;
			this.aid = aid;
			this.vid = vid;
			this.videoId = videoId;
			this.hasIds = hasIds;
			this.channelId = channelId;
			this.channelColumnId = channelAlbumCategory;
			this.isSelfChannel = isSelfChannel;
			this.selfChannelCategoryName = selfChannelCategoryName;
		}

		public ResultChannelProgramDetailBean loadResult() {
			// The login state is read before requestDetail, because requestDetail picks between
			// the logged-in and guest vid lookups from it.
			UserOAuthToken userOAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
			if (userOAuthToken != null && userOAuthToken.isLogin()) {
				token = userOAuthToken.getUserToken();
				isLoggedIn = true;
			}

			return processResult(requestDetail());
		}

		@Override
		public Object loadInBackground() {
			return loadResult();
		}

		public ResultChannelProgramDetailBean requestDetail() {
			ResultChannelProgramDetailBean result = null;
			// Any other source type, including null, only logs and returns null. getInitTDVipBean
			// is still called on every path.
			if (sourceType == RequestManagerBusiness.SourceType.MZ_MIX) {
				// A valid videoId overrides vid before the empty check below, so it takes priority
				// over both vid and the history lookup.
				if(!StringUtils2.isEmpty(videoId) &&
						!StringUtils2.contentEquals(videoId, "0")){
					vid = videoId;
				}
				if (StringUtils2.isEmpty(vid) || StringUtils2.contentEquals(vid, "0")) {
					String queryVid;
					// Logged-in users skip the local lookup. Guests take the vid from the value
					// addPlayHistory returns, and only a non-empty, non-"0" result replaces vid.
					if (isLoggedIn) {
						queryVid = null;
					} else {
						queryVid = VideoDbManager.getInstance().addPlayHistory(
								1,
								null,
								aid,
								vid,
								channelType,
								sourceType.getmSourceType()
						);
					}
					if(!StringUtils2.isEmpty(queryVid)
							&& !StringUtils2.contentEquals(queryVid, "0")){
						vid = queryVid;
					}
					Log.d("ChannelProgramDetailWholeListFragment", "ResultChannelProgramDetailBean->run queryVid=" + queryVid);
				}
				prepareRequest();
				result = RequestManagerBusiness.getInstance().getChannelProgramDetailProxy(sourceType, "0", aid, vid,0, null);
				if (result != null) {
					DataStatusBean status = result.mStatus;
					if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
						ChannelProgramDetailBean detailData = result.mChannelProgramDetail;
						if (detailData != null) {

							// Empty vid and filter type are stored as "0" so later comparisons see
							// a fixed value.
							if (StringUtils2.isEmpty(detailData.getVid())) {
								detailData.setVid("0");
							}
							if (StringUtils2.isEmpty(detailData.getmFilterTYpe())) {
								detailData.setmFilterTYpe("0");
							}

							VideoPlayListItemBean originPlayListItem = null;
							// When an album is known but no valid vid is, the vid comes from the
							// stored play list item. That item's title is then synced and written
							// back below.
							if (CommonUtil.isValidId(aid) && !CommonUtil.isValidId(vid)) {
								originPlayListItem = queryPlayListItem();
								if (originPlayListItem != null) {
									vid = CommonUtil.defaultIfEmptyZero(originPlayListItem.getItemVid());
								}
							}
							// The item vid is always recorded, even "0". Vid and CpVid are
							// overwritten only by a valid id, so the "0" default above can
							// survive.
							detailData.setmItemVid(vid);
							if (CommonUtil.isValidId(vid)) {
								detailData.setVid(vid);
								detailData.setCpVid(vid);
							}

							detailData.generateVideoType(vid);

							if (originPlayListItem != null) {
								originPlayListItem.setVideoTitle(detailData.getVideoProgramTitle());
								PlayPositionDbHelper.getInstance().insertOrUpdateByVideoPlayListItem(originPlayListItem);
							}

							// The self-channel fields below are set even when the self-channel
							// request fails. The intro, count, image, name and filter type are
							// replaced only when it succeeds.
							if (isSelfChannel == true) {
								ResultBaseBean GetSelfChannelResult = RequestManagerBusiness.getInstance().getSelfChannelDetail(sourceType, channelId, 0, null);
										if(GetSelfChannelResult != null && StringUtils2.contentEquals(GetSelfChannelResult.mStatus.getStatus(),"1")){
											SelfChannelInfoBean selfChannelInfo = (SelfChannelInfoBean) GetSelfChannelResult.mData;
											if(selfChannelInfo != null ){
												detailData.setIntro(selfChannelInfo.getDescription());
												detailData.setVideoCount(selfChannelInfo.getVideoCount());
												detailData.setSelfChannelImage(selfChannelInfo.getImageUrl());
												detailData.setSelfChannelName(selfChannelInfo.getTitle());
												detailData.setmFilterTYpe(channelColumnId);
											}
                                        }

								detailData.setSelfChannel(isSelfChannel);
								detailData.setSelfChannelId(channelId);
								detailData.setSelfChannelCategoryId(channelColumnId);
								detailData.setCpUserChannelId(cpUserChannelId);
								detailData.setmCpUserColumnId(cpUserColumnId);
								detailData.setSelfChannelCategoryName(selfChannelCategoryName);
								detailData.setVideoType(1);
								detailData.setmIfAlbumCanSubscribe(true);
								detailData.setStype("2");
							}
							// The login state and token captured in loadResult travel with the
							// result.
							result.mIfLogin = isLoggedIn;
							result.mToken = token;
							detailData.setMzAid(mzAid);
							detailData.setMzVid(mzVid);
						}

						// adCategoryId is static, so the last successful load sets it for every
						// instance. It is set even when the detail data is null.
						adCategoryId = result.mDataUrl;
					}
				}

			} else {
				if (sourceType != null) {
					Log.d("ChannelProgramDetailWholeListFragment", "LoadChannelProgramDetailJob->run mCurrentSourceType.getmSourceType()=" + sourceType.getmSourceType());
				} else {
					Log.d("ChannelProgramDetailWholeListFragment", "LoadChannelProgramDetailJob->run mCurrentSourceType is null");
				}
			}
			RequestManagerBusiness.getInstance().getInitTDVipBean(false);
			return result;
		}

	}

	public class ChannelDetailListener {
		public String recordId;
		public int startPosition;
		public int episodeIndex;
		public int sessionType;
		private boolean isFinished;
		private int playCount;
		private boolean isAutoPlay;
		private String videoId;
		private String albumId;
		private boolean isDownloaded;
		private String cacheKey;
		private int mzAid;
		private int sourceFlag;
		private int quality = 0;

		public void initPlayback(String recordId, String type, String pid, String sourceUid,
				String title, String imageOrigin, String imageSmall, String photoId, String date,
				boolean entryFlag, int mzAid, int entryCount, boolean entryState,
				int entryIndex, int sourceFlag, boolean isAutoPlay, boolean isFinished, int playCount,
				String fromPage, String videoId, int startPosition, String albumId,
				boolean isDownloaded, int quality, String cacheKey) {
			// cacheKey and mzAid are stored first, because applyParams ends in startPlayback,
			// which reads cacheKey through updatePlayRecord.
			this.cacheKey = cacheKey;
			this.mzAid = mzAid;
			// createPlayRecord must run before applyParams so that recordId is set when the first
			// load task is submitted.
			createPlayRecord(recordId, type, pid, sourceUid, title, imageOrigin, imageSmall,
					photoId, date, entryFlag, mzAid, entryCount, entryState, entryIndex,
					albumId);
			applyParams(sourceFlag, isAutoPlay, isFinished, playCount, fromPage, videoId,
					startPosition, albumId, isDownloaded, quality);
		}

		private void createPlayRecord(String recordId, String type, String pid, String sourceUid,
				String title, String imageOrigin, String imageSmall, String photoId, String date,
				boolean entryFlag, int mzAid, int entryCount, boolean entryState, int entryIndex,
				String albumId) {
			// recordId becomes whatever putEntry returns, not necessarily the value passed in.
			this.recordId = OnlineDataManager.getInstance().putEntry(recordId, type, pid,
					sourceUid, title, imageOrigin, imageSmall, photoId, date, entryFlag, mzAid,
					entryCount, entryState, entryIndex, albumId);
			OnlineDataManager.getInstance().resetDetailPageIfChanged(this.recordId);
		}

		private void applyParams(int sourceFlag, boolean isAutoPlay, boolean isFinished,
				int playCount, String fromPage, String videoId, int startPosition,
				String albumId, boolean isDownloaded, int quality) {
			this.sourceFlag = sourceFlag;
			this.isAutoPlay = isAutoPlay;
			this.playCount = playCount;
			preFromPage = fromPage;
			// Starts from "0". The caller's videoId is kept only when no active page is restored,
			// or when the detail is not a real video.
			this.videoId = "0";
			this.startPosition = startPosition;
			this.albumId = albumId;
			this.isDownloaded = isDownloaded;
			this.quality = quality;
			this.isFinished = false;
			// An active page is restored only when one exists, no reload is forced and caching is
			// off. The playback then starts at that page and loads by position with video id "0".
			if (OnlineDataManager.getInstance().getActivePage() != -1 && !forceReload && !VideoUtils.sEnableCache) {
				this.startPosition = OnlineDataManager.getInstance().getActivePage();
			} else {
				this.videoId = videoId;
			}
			if (channelDetail != null && channelDetail.isNotRealVideo()) {
				this.videoId = videoId;
			}
			startPlayback();
		}

		public void startPlayback() {
			updatePlayRecord(startPosition, videoId, "INIT");
		}

		public void switchVideo(int position, String loadType, String albumId) {
			this.albumId = albumId;
			// Passes "0" as the video id, so the switch loads by position and the given album
			// only.
			updatePlayRecord(position, "0", loadType);
		}

		public void updatePlayRecord(int position, String videoId, String loadType) {
			// A reload is requested when no page data is held for recordId or when forceReload is
			// set.
			boolean b = !OnlineDataManager.getInstance().hasPageData(recordId) || forceReload;
			OnlineDataManager.getInstance().submitLoadTask(recordId, position, videoId, albumId, b, playCount, cacheKey, loadType);
		}
	}
}
