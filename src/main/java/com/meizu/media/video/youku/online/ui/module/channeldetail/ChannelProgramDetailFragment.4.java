package com.meizu.media.video.youku.online.ui.module.channeldetail;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.meizu.advertise.api.ActionCallback;
import com.meizu.common.widget.FoldableTextView;
import com.meizu.common.widget.GuidePopupWindow;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.db.dbhelper.CommentLikeDb;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.LikeBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZDetailActivityV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ParterBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.online.ui.module.CommentAdapter;
import com.meizu.media.video.base.online.ui.module.holder.PlaceholderViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.RecommendViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.RelatedVideoHolder;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.ActivityUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.VideoShareActivity;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import com.meizu.media.video.base.widget.BaseViewHolder;
import com.meizu.media.video.base.widget.CommentEditText;
import com.meizu.media.video.base.widget.VideoCollectingView;
import com.meizu.media.video.base.widget.VideoDetailScrollView;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.meizu.media.video.base.widget.VideoPraiseView;
import com.meizu.media.video.youku.statistics.UtStatisticsUtil;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.sharewidget.utils.WidgetUtils;
import com.youku.phone.player.meizu.R;

import flyme.support.v7.app.ActionBar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Channel program detail page: header with actions, hot comments and detail loading callbacks.
public class ChannelProgramDetailFragment extends BaseRecyclerFragment implements
	LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {

	private VideoEmptyView emptyView3;
	private HeaderViewHolder channelInfoView;
	private ChannelVideoListHolder bannerHolder;
	private RecommendViewHolder commentAdapter;
	private PlaceholderViewHolder recommendAdapter;
	private PastEpisodesSection historyHolder;
	private CommentHolder commentHolder;
	private RelatedVideoHolder bottomBar;
	private ActionBar actionBar;
	private ChannelProgramDetailBean channelDetail;
	private VideoDetailScrollView scrollView;
	private MZCommentDataListEntity commentDataList;
    private MZStarVoteDeatilListV3Entity starVoteList;
	private CommentEditText commentEditText;
	private View contentContainer;

	boolean commentEditVisible;
	boolean allDataLoaded;
	private static String adCategoryId;

	private String channelId3;
	private String channelId4;
	private String channelType;
	private String channelName;
	private String channelId5;
	private String preFromPage;

    private int cardEndPosition=0;
    private boolean hasLoaded;

    private boolean isRefreshPending=false;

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

	Handler uiHandler;
	
	OnlineDataManager.PlayPositionListener bottomSheetView;
	Map<String, MZConfigAdEntity> adConfigMap;
	ActionCallback adManager;
	boolean isAdShown;

    public class ProgramDetailCallback implements FutureListener<ChannelProgramDetailBean> {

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

	}

    private class StarVoteCallback implements FutureListener<MZStarVoteDeatilListV3Entity> {

        @Override
        public void onFutureDone(Future2<MZStarVoteDeatilListV3Entity> future) {
            starVoteList = future.get();

            Message msg = new Message();
            msg.what = 108;
            uiHandler.sendMessage(msg);
        }
    }

	private boolean isLikeDisabled;
	private PlaceholderViewHolder.ActionListener recommendListenerImpl;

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


		private void onSubscribe(){
			if(!isRefreshPending){
				isRefreshPending=true;
			}else{
				return;
			}
			recommendListenerImpl.onPrimaryAction();
			updateSubscribeView();
			StatsReporterProxy.getInstance().reportUrl("");
		}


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

        private void unregisterLayoutListener() {
            if(fragment.scrollView!=null){
                fragment.scrollView.removeOnLayoutChangeListener(layoutListener);
            }
        }


        @Override
        public void bind(Object o, int position) {
            itemView.setVisibility(View.VISIBLE);
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(fragment.getActivity());
                commentAdapter.setForceRefresh(true);
                commentAdapter.setLikeListener(new CommentAdapter.OnLikeClickListener() {
                    @Override
                    public void onLike(CommentAdapter.CommentItem item) {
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
            fragment.emptyView3.hide();
            fragment.commentEditText.setText("");
            updateEmptyState();
        }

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

}
