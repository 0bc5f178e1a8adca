package com.meizu.media.video.youku.online.ui.module.channeldetail;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.meizu.common.widget.CollectingView;
import com.meizu.common.widget.FoldableTextView;
import com.meizu.common.widget.GuidePopupWindow;
import com.meizu.common.widget.PraiseView;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.download.DownloadPaths;
import com.meizu.media.video.base.db.dbhelper.CommentLikeDb;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZDetailActivityV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.player.utils.PlayerPrefs;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.ActivityUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import com.meizu.media.video.base.widget.BaseViewHolder;
import com.meizu.media.video.base.widget.VideoCollectingView;
import com.meizu.media.video.base.widget.VideoPraiseView;
import com.meizu.media.video.youku.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.video.youku.statistics.UtStatisticsUtil;
import com.youku.phone.player.meizu.R;

// Program detail fragment: header view holder binding title, subscribe, favorite, like,
// download, share, comment count and introduction of the current program.
public class ChannelProgramDetailWholeListFragment
    extends BaseRecyclerFragment
    implements
        LoaderManager.LoaderCallbacks,
        OnNetWorkChangeEvent,
        OnSubscribeChangedEvent,
        RefreshRecommendUiEvent {

    private int cardEndPosition = 0;

    OnlineDataManager.PlayPositionListener playPositionListener;
    com.meizu.advertise.api.e adManager;
    boolean isAdShown;

    Handler uiHandler;
    private View contentView;
    private boolean detailLoaded = false;

    private boolean onlyCurrentVideo;
    private boolean hasLoaded = false;

    private String channelType;

    boolean commentEditVisible;

    private String sourceType;
    private String preFromPage;
    private String channelId4;
    private String channelId5;
    private String channelId2;
    private String programId;

    private String channelId;

    private boolean isNightMode;
    private boolean isCommentLoaded = false;
    private boolean fromSelfChannel;
    private boolean isSubscribed;

    private ChannelProgramDetailBean channelDetail;

    boolean allDataLoaded;

    private String cpIdValue;

    private boolean forceReload;

    /**
     * A refresh reloads both the detail and the comment counts. A restore only brings back the
     * comment draft.
     */
    ChannelProgramDetailWholeAbstractActivity.DetailCallback activityCallback = new ChannelProgramDetailWholeAbstractActivity.DetailCallback() {
        @Override
        public void onRefresh() {
            loadDetailData();
            refreshCommentCounts();
        }

        @Override
        public void onRestore() {
            restoreCommentDraft();
        }
    };

    private class StarVoteCallback implements FutureListener<MZStarVoteDeatilListV3Entity> {

        @Override
        public void onFutureDone(Future2<MZStarVoteDeatilListV3Entity> future) {
            // The result is stored even when it is null, and message 108 is always sent. The UI
            // work runs wherever uiHandler's looper runs.
            starVoteDetailList = future.get();
            Message msg = new Message();
            msg.what = 108;
            uiHandler.sendMessage(msg);
        }

    }

    public class ProgramDetailCallback implements FutureListener<ChannelProgramDetailBean> {

        @Override
        public void onFutureDone(Future2<ChannelProgramDetailBean> future) {
            // A null result is ignored. The previous detail stays in place and no 501 message is
            // sent.
            if (future.get() != null) {
                channelDetail = future.get();

                // The player receives the new detail before the UI refresh message is queued.
                OnlinePlayerMethods.getInstance().resetDetail(channelDetail);

                Message msg = new Message();
                msg.what = 501;
                uiHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Header row of the detail list. dimensions are read in loadDimens, applied in applyLayout,
     * and the bind methods fill in each action from a ChannelProgramDetailBean.
     */
    private class HeaderViewHolder
            extends BaseViewHolder {
        TextView titleView;
        TextView introductionView;
        TextView detailDescView;
        ImageView subscribeView;
        VideoCollectingView collectingView;
        ImageView cacheView;
        TextView shareView;
        TextView commentView;
        FoldableTextView introView;

        View vipTagView;
        View titleLayout;
        View introductionLayout;

        VideoPraiseView likeImageView;
        TextView likeView;
        View o2oLayout;
        TextView o2oScore;
        ImageView o2oImage;
        TextView buyTicketView;
        int vipSpacing;
        int padding;
        int introPaddingTop;
        int introPaddingBottom;
        int introTextSpacing;
        int iconPadding;
        int o2oHeight;
        int o2oImagePadding;
        int o2oBtnPadding;
        int maxTitleWidth;
        int o2oScoreMargin;

        int titleHeight;
        int titlePadding;
        int titlePaddingBottom;
        int titleSidePadding;

        GuidePopupWindow popupWindow = null;

        String cpAid = "";

        public void reset() {
        }

        @Override
        public void bind(Object data,
                int position) {
            // A null item binds nothing and leaves the views as they were. bindFavorite is always
            // called without animation here.
            if (data != null) {
                ChannelProgramDetailBean detailBean = (ChannelProgramDetailBean) data;
                bindTitle(detailBean);
                bindSubscribe(detailBean);
                bindFavorite(detailBean, false);
                bindDownload(detailBean);
                bindComment(detailBean);
                bindIntro(detailBean);
                bindPartner(detailBean);
            }
        }

        public void dismissPopup() {
            if (popupWindow != null && popupWindow.isShowing()) {
                // The first-subscribe flag is cleared only when the guide was actually on screen,
                // so the guide keeps appearing until it has been seen. The reference is dropped
                // either way.
                PlayerPrefs.setFirstSubscribe(
                        PlayerPrefs.getPrefs("video-firstsubscribe"), false);
                popupWindow.dismiss();
            }
            popupWindow = null;
        }

        /**
         * Unlike dismissPopup, this keeps the popup reference and leaves the first-subscribe flag
         * untouched.
         */
        public void hidePopup() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        public void bindSummary(String summary) {
            if (introView != null) {
                String header = buildIntroText(channelDetail);
                StringBuilder builder = new StringBuilder();

                // The blank-line separator is added only when the header is non-empty, so a
                // missing header leaves no leading empty lines.
                if (!StringUtils2.isEmpty(header)) {
                    builder.append(header);
                    builder.append("\n\n");
                }

                // The summary goes through getCopyrightText before it is measured, so the padding
                // count is based on the text actually shown.
                summary = getCopyrightText(summary);
                int length = calcMaxCharCount(introView.getPaint(), summary);

                for (int i = 0; i < length; i++) {
                    // Pads the text with one "\b" per character that calcMaxCharCount reports for
                    // the intro paint and the summary. The count depends on the view's paint, so
                    // changing the text size or font changes the padding.
                    builder.append("\b");
                }

                // The span start is taken after the header and the padding, so only the summary
                // gets the color. SPAN_INCLUSIVE_EXCLUSIVE means text inserted at start is colored
                // and text appended at the end is not.
                int start = builder.length();

                builder.append(summary);

                SpannableString spannableString = new SpannableString(builder);
                // 0x4D000000 is black with alpha 0x4D = 77 of 255, about 30% opacity.
                spannableString.setSpan(new ForegroundColorSpan(0x4D000000), start,
                        spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                introView.setText(spannableString);
            }
        }

        public void loadDimens() {
            titleHeight = resourceHelper.getDimen(R.dimen.vb_channelprogram_detail_title_height);
            titlePadding = resourceHelper.getDimen(R.dimen.vb_channelprogram_detail_title_padding);
            titlePaddingBottom = resourceHelper.getDimen(R.dimen.vb_channelprogram_detail_title_padding_bottom);
            titleSidePadding = resourceHelper.getDimen(R.dimen.vb_content_spacing);

            // On pads the side padding comes from a separate dimension; the same applies to the
            // introduction padding and the O2O image padding below.
            if (CommonUtil.isPad()) {  //平板的规范中，左右的padding有变化
                titleSidePadding = resourceHelper
                        .getDimen(R.dimen.vb_channelprogram_detail_title_layout_pad_padding);
            }
            vipSpacing = resourceHelper.getDimen(R.dimen.vb_channelprogram_detail_title_vip_spacing);
            padding = resourceHelper.getDimen(R.dimen.vb_channelprogram_detail_introduction_padding_LR);
            if (CommonUtil.isPad()) {
                padding = resourceHelper
                        .getDimen(R.dimen.vb_channelprogram_detail_introduction_pad_padding_LR);
            }
            introPaddingTop = resourceHelper.getDimen(R.dimen.vb_channelprogram_detail_introduction_padding_T);
            introPaddingBottom = resourceHelper.getDimen(R.dimen.vb_channelprogram_detail_introduction_padding_B);
            introTextSpacing = resourceHelper
                    .getDimen(R.dimen.vb_channelprogram_detail_introduction_text_spacing);
            iconPadding = resourceHelper.getDimen(R.dimen.vb_channelprogram_detail_icon_padding);

            o2oHeight = resourceHelper.getDimen(R.dimen.vb_channelprogram_detail_o2o_height);
            o2oImagePadding = resourceHelper
                    .getDimen(R.dimen.vb_channelprogram_detail_o2o_image_padding);
            if (CommonUtil.isPad()) {
                o2oImagePadding = resourceHelper
                        .getDimen(R.dimen.vb_channelprogram_detail_o2o_image_pad_padding);
            }
            o2oBtnPadding = resourceHelper.getDimen(R.dimen.vb_channelprogram_detail_o2o_btn_padding);
            maxTitleWidth = resourceHelper.getDimen(R.dimen.vb_channelprogram_detail_o2o_text_max_width);
            o2oScoreMargin = resourceHelper.getDimen(R.dimen.vb_channelprogram_detail_o2o_score_margin);
        }

        public void applyLayout() {
            titleLayout.setPadding(titleSidePadding, titlePadding, titleSidePadding,
                    titlePaddingBottom);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vipTagView
                    .getLayoutParams();
            if (params != null) {
                params.rightMargin = vipSpacing;
            }

            introductionLayout.setPadding(padding, introPaddingTop, padding,
                    introPaddingBottom);

            introView.setPadding(0, introPaddingTop, 0, 0);
            // Folds the introduction to two lines, ending in ".." and the "more" label.
            introView.setFolding(2, null);
            introView.setFoldText("..", getString(com.meizu.creator.commons.R.string.more_item_label), false);
            introView
                    .setLinkColor(getResources()
                            .getColor(R.color.vb_video_color));
            // Adds introTextSpacing pixels between lines and keeps the line-height multiplier at
            // 1.
            introView.setLineSpacing(introTextSpacing, 1);

            //O2O模块
            o2oLayout.setPadding(o2oImagePadding, 0, 0, 0);
            // params is reused for each view. Each null check skips only that view's margin.
            params = (ViewGroup.MarginLayoutParams) o2oImage.getLayoutParams();
            if (params != null) {
                params.rightMargin = o2oBtnPadding;
            }

            params = (ViewGroup.MarginLayoutParams) o2oScore.getLayoutParams();
            if (params != null) {
                params.leftMargin = o2oScoreMargin;
            }
            params = (ViewGroup.MarginLayoutParams) o2oLayout.getLayoutParams();
            if (params != null) {
                params.height = o2oHeight;
            }
        }

        public void bindTitle(ChannelProgramDetailBean detailBean) {
            if (detailBean != null) {
                titleView.setText(detailBean.getShownTitle());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailDescView
                        .getLayoutParams();

                if (detailBean.isVip()) {
                    vipTagView.setVisibility(View.VISIBLE);
                } else {
                    vipTagView.setVisibility(View.GONE);
                    // Without the VIP tag, the description is pinned to the parent's start edge so
                    // no gap is left where the tag would be.
                    params.addRule(RelativeLayout.ALIGN_PARENT_START);
                }
                params = (RelativeLayout.LayoutParams) introductionView.getLayoutParams();

                if (StringUtils2.isEmpty(detailBean.getSubDescription())) {
                    detailDescView.setVisibility(View.GONE);
                    // The introduction label moves to the start only when both the description and
                    // the VIP tag are hidden.
                    if (vipTagView.getVisibility() == View.GONE) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                    }
                } else {
                    // With a description present, the introduction label sits at the end edge and
                    // its text is right-aligned.
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                    introductionView.setGravity(Gravity.RIGHT);
                    detailDescView.setText(detailBean.getSubDescription());
                    detailDescView.setVisibility(View.VISIBLE);
                }

                if (detailBean.isSelfChannel()) {
                    introductionView.setText(R.string.vb_author_detail);
                } else {
                    introductionView.setText(R.string.vb_summary);
                }
            }
        }

        public void bindChannelTitle(ChannelProgramDetailBean detailBean) {
            if (detailBean != null) {
                String totalTitle = detailBean.getSelfChannelName(); //显示为channelName "·" videoTitle
                ChannelProgramDetailVideoItemBean videoItem = getCurrentVideoItem();

                if (videoItem != null && !StringUtils2.isEmpty(videoItem.title)) {
                    // The result is "channel name · video title", e.g. "News · Episode 3". If
                    // there is no current item or its title is empty, only the channel name is
                    // shown.
                    totalTitle = totalTitle + " \u00b7 " + videoItem.title;
                }
                titleView.setText(totalTitle);
            }
        }

        public void bindSubscribe(ChannelProgramDetailBean detailBean) {
            if (detailBean != null) {
                boolean subscribeVisible = detailBean.ismIfAlbumCanSubscribe();
                boolean subscribeSelected = detailBean.ismSubscribe();
                Drawable icon = null;
                if (subscribeVisible) {
                    if (!subscribeSelected) {
                        icon = getContext().getResources().getDrawable(
                                R.drawable.mz_video_detail_ic_subscribe_nor);
                        // Icon alphas follow one scale: 255 when selected, 204 (about 80%) when
                        // enabled but not selected, 64 (about 25%) when the action is unavailable.
                        icon.setAlpha(204);
                    } else {
                        icon = getContext().getResources().getDrawable(
                                R.drawable.mz_video_detail_ic_subscribe_sel);
                        icon.setAlpha(255);
                    }
                    subscribeView.setEnabled(true);
                } else {
                    icon = getContext().getResources().getDrawable(
                            R.drawable.mz_video_detail_ic_subscribe_nor);
                    icon.setAlpha(64);
                    subscribeView.setEnabled(false);
                }

                if (icon != null) {
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    subscribeView.setImageDrawable(icon);
                }
            }
        }

        public void bindFavorite(ChannelProgramDetailBean detailBean,
                boolean showAnimation) {
            if (detailBean != null) {
                // After the first load, animation is always suppressed. Before it, the detail is
                // handed to the player as pending.
                if (hasLoaded) {
                    showAnimation = false;
                } else {
                    OnlinePlayerMethods.getInstance().setPendingDetail(detailBean);
                }
                collectingView.setVisibility(View.VISIBLE);
                collectingView.setBackgroundResId(
                        R.drawable.mz_video_detail_ic_favorite_sel,
                        R.drawable.mz_video_detail_ic_favorite_unsel);
                if (detailBean.isCollected()) {
                    collectingView.setState(CollectingView.Stage.COLLECTED,
                            showAnimation);
                    collectingView.setAlpha(1.0f);
                } else {
                    collectingView.setState(CollectingView.Stage.CANCEL,
                            showAnimation);
                    // An uncollected favorite is dimmed to 20% opacity; a collected one is fully
                    // opaque.
                    collectingView.setAlpha(0.2f);
                }
            }
        }

        public void bindShare() {
            Drawable icon;

            ChannelProgramDetailVideoItemBean item = getCurrentVideoItem();

            boolean supportShare = false;
            // Share is enabled only when the current item exists, has a play list, and its first
            // entry's cp passes ifYOUKUTENCENTCP. Otherwise the disabled icon is shown and the
            // view is disabled.
            if (item != null
                    && item.getPlayList() != null
                    && item.getPlayList().get(0) != null
                    && ConstantBusiness.CpSourceContant
                    .ifYOUKUTENCENTCP(item.getPlayList().get(0).cp)) {
                supportShare = true;
            }
            if (supportShare) {
                icon = getContext().getResources().getDrawable(
                        R.drawable.mz_video_detail_ic_share_nor);
            } else {
                icon = getContext().getResources().getDrawable(
                        R.drawable.mz_video_detail_ic_share_dis);
            }

            if (icon != null) {
                // setCompoundDrawables draws nothing unless the drawable has bounds, so setBounds
                // must run before it.
                icon.setBounds(0, 0, icon.getMinimumWidth(),
                        icon.getMinimumHeight());
                shareView.setCompoundDrawables(null, icon, null, null);
                shareView.setCompoundDrawablePadding(iconPadding);
            }
            shareView.setEnabled(supportShare);
        }

        public void bindDownload(ChannelProgramDetailBean detailBean) {
            if (detailBean != null) {
                boolean enableDownload = detailBean
                        .ismIfAlbumHasDownload();
                // For channel type "1" the album flag is used. For other types, onlyCurrentVideo
                // chooses the per-video flag over the album flag.
                if (!CommonUtil.isEqual(
                        detailBean.getChannelType(),
                        "1")) {
                    enableDownload = onlyCurrentVideo ? detailBean
                            .ismIfVideoCanDownload() : detailBean
                            .ismIfAlbumHasDownload();
                }
                // 离线功能屏蔽
                if (!DownloadPaths.enabled) {
                    // DownloadPaths.enabled overrides both flags above. When it is off, the button
                    // is always drawn at alpha 64 and disabled.
                    enableDownload = false;
                }

                Drawable icon = null;
                if (enableDownload) {
                    icon = getContext().getResources().getDrawable(
                            R.drawable.mz_video_detail_ic_download_nor);
                    icon.setAlpha(204);
                } else {
                    icon = getContext().getResources().getDrawable(
                            R.drawable.mz_video_detail_ic_download_nor);
                    icon.setAlpha(64);
                }
                if (icon != null) {
                    icon.setBounds(0, 0, icon.getMinimumWidth(),
                            icon.getMinimumHeight());
                    cacheView.setImageDrawable(icon);
                }
                cacheView.setEnabled(enableDownload);
            }
        }

        public void bindLike(ChannelProgramDetailBean detailBean,
                boolean showAnim) {
            if (channelDetail != null) {
                String source = null;
                Drawable icon = null;
                MZConstantEnumEntity.ContentEnum contentEnum = null;
                // Likes are keyed by aid with ALBUM for channel type "1" and by vid with VIDEO
                // otherwise. The isLiked lookup only matches if it uses the same key and enum
                // pairing.
                if (StringUtils2.contentEquals(channelDetail.getChannelType(),
                        "1")) {
                    source = channelDetail.getAid();
                    contentEnum = MZConstantEnumEntity.ContentEnum.ALBUM;
                } else {
                    source = channelDetail.getVid();
                    contentEnum = MZConstantEnumEntity.ContentEnum.VIDEO;
                }

                likeImageView.setVisibility(View.VISIBLE);
                likeImageView.setBackgroundResId(
                        R.drawable.mz_video_detail_ic_like_sel,
                        R.drawable.mz_video_detail_ic_like_unsel);
                if (CommentLikeDb.getInstance().isLiked(contentEnum,
                        source)) {
                    likeImageView.setState(
                            PraiseView.Stage.PRAISED, showAnim);
                    // If this device has the item liked but the count from the detail is zero, the
                    // count is raised to 1 so the label is never below the user's own like. This
                    // writes into channelDetail, not just the view.
                    if (channelDetail.getPariseCount() == 0) {
                        channelDetail.setPariseCount(1);
                    }
                    icon = getContext()
                            .getResources()
                            .getDrawable(
                                    R.drawable.mz_video_detail_ic_like_sel);
                } else {
                    likeImageView.setState(PraiseView.Stage.CANCEL,
                            showAnim);
                    icon = getContext()
                            .getResources()
                            .getDrawable(
                                    R.drawable.mz_video_detail_ic_like_unsel);
                }

                if (icon != null) {
                    // Bounds must be set before setCompoundDrawables, which does not size the
                    // drawable itself.
                    icon.setBounds(0, 0, icon.getMinimumWidth(),
                            icon.getMinimumHeight());
                    likeView.setCompoundDrawables(null, icon, null, null);
                    likeView.setCompoundDrawablePadding(iconPadding);
                }
                likeView.setText(CommonUtil
                        .formatCount(channelDetail
                                .getPariseCount()));
            }
        }

        public void bindComment(ChannelProgramDetailBean detailBean) {
            if (detailBean != null && getContext() != null) {
                Drawable drawable = null;
                drawable = getContext().getResources().getDrawable(
                        R.drawable.mz_video_detail_ic_comment_nor);
                if (drawable != null) {
                    // Bounds must be set before setCompoundDrawables, which does not size the
                    // drawable itself.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    // 255 * 4 / 5 is integer arithmetic and gives 204, the same alpha the other
                    // enabled icons use.
                    drawable.setAlpha(255 * 4 / 5);
                    commentView.setCompoundDrawables(drawable, null, null, null);
                    commentView.setCompoundDrawablePadding(iconPadding);
                }
                commentView.setText(formatCommentCount(detailBean
                        .getCommentCount()));
            }
        }

        public void bindIntro(ChannelProgramDetailBean detailBean) {
            if (detailBean != null) {
                introView.setVisibility(View.GONE);
                introView.setText(buildIntroText(detailBean));
            }
        }

        private void onFavorite() {
            if (channelDetail != null) {
                // Does nothing when there is no network. The statistics event below is also
                // skipped in that case.
                if (!CommonUtil.checkNetwork(getActivity())) {
                    return;
                }
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        favoriteOrUnFavorite(channelDetail, false);
                    }
                };
                // Favoriting is posted to uiHandler rather than run inline, so it runs after the
                // current click has been handled. The statistics event is sent before it runs.
                uiHandler.post(r);
                //详情页点击收藏 UT
                UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "\u8be6\u60c5\u9875\u70b9\u51fb\u6536\u85cf", null);
            }
        }

        private void onCache() {
            // isFastClick drops rapid repeated taps. A missing detail also makes the click a
            // no-op.
            if (!VideoUtils.isFastClick() && channelDetail != null) {
                Bundle args = new Bundle();
                String currentChannelType;
                if(channelDetail.isSelfChannel()){
                    // Self channels always use channel type "9" here, whatever getChannelType
                    // returns.
                    currentChannelType = "9";
                }else{
                    currentChannelType = channelDetail.getChannelType();
                }

                args.putString("style", channelDetail.getStype());
                args.putString("aid", channelDetail.getAid());
                args.putString("vid", channelDetail.getVid());
                args.putString("selfChannelId", channelDetail.getSelfChannelId());
                args.putString("selfChannelCategoryId", channelDetail.getSelfChannelCategoryId());
                args.putString("channelType", currentChannelType);
                // The saved state starts at item vid "0" and page 0.
                args.putString("itemVid", "0");
                args.putString("filterType", channelDetail.getmFilterTYpe());
                args.putString("sourceTypeStr", channelDetail.getDetailSource());
                args.putInt("currentPage", 0);
                args.putBoolean("onlyCurrentVideo", onlyCurrentVideo);
                if (channelDetail.isSelfChannel()) {
                    args.putString("albumName", channelDetail.getSelfChannelName());
                } else {
                    args.putString("albumName", channelDetail.getAlbumName());
                }
                args.putString("cid", channelDetail.getCid());
                args.putInt("requestNum",
                        channelDetail.getmRequestNum());
                // Passed as an int, 1 for a self channel and 0 otherwise, not as a boolean.
                args.putInt("isSelfChannel", channelDetail.isSelfChannel() ? 1 : 0);
                args.putString("preFromPage","\u8be6\u60c5\u64ad\u653e\u9875");
                ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onSaveState(args);
                //详情页点击缓存 UT
                UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "\u8be6\u60c5\u9875\u70b9\u51fb\u7f13\u5b58", null);
                Log.d("ChannelProgramDetailWholeListFragment", "args.toString()="+args.toString());
            }

        }

        private void onActivityClick() {
            // Returns early without reporting when there is no detail, no activity data or no host
            // activity.
            if (channelDetail == null || channelDetail.getDetailActivityData() == null || getActivity() == null) {
                return;
            }

            MZDetailActivityV3Entity info = channelDetail.getDetailActivityData();
            //统计数据
            String title = info.getActivityTitle();
            int type = info.getActivityOpenType();
            String url = info.getH5Url();
            String schema = info.getSchema();
            // "Downloaded" here means a handler for the schema is available. The report then
            // carries the schema instead of the H5 url.
            boolean isDownloaded = CommonUtil.isSchemaSupported(getContext(), schema);
            String plistId = CommonUtil.nullToEmpty(channelDetail.getCpAid());
            String videoId = CommonUtil.nullToEmpty(channelDetail.getmItemVid());
            StatsReporterProxy.getInstance().reportStatus("\u8be6\u60c5\u64ad\u653e\u9875", isDownloaded, isDownloaded ? schema : url, title, plistId, videoId);

            // An in-app web page opens only for type 1 with a non-empty url and no schema handler.
            // Every other case goes to openUrlWithFallback, and type 3 asks for a new task.
            if (!isDownloaded && !StringUtils2.isEmpty(url) && type == 1) {
                ((ChannelProgramDetailActivity)getActivity()).openWebPage(url, title);
            } else {
                boolean isNewTask = type == 3;
                ActivityUtils.openUrlWithFallback("\u8be6\u60c5\u64ad\u653e\u9875",
                        getActivity(), url, schema, isNewTask, false);
            }
        }
    }

}
