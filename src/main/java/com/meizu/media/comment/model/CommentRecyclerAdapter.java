/*
 * Adapts a list of CommentBean rows to a RecyclerView. Each bean's display type picks both the
 * layout that is inflated and the branch of bindViewHolder that fills it. Binding reads night
 * mode, theme colour and the signed-in user from the CommentManager singleton. Each tappable view
 * gets a small listener that forwards a fixed integer code and its bean to the CommentFilter, or
 * to the CommentViewFilter for long presses. The owner fills the list with setBeans and then
 * updates single rows through refreshItem, removeItem and refreshPraise; refreshPraise reads the
 * header count of the MzRecyclerView stored in onAttachedToRecyclerView, so it is meant to be
 * called while the adapter is attached.
 */
package com.meizu.media.comment.model;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meizu.common.widget.EmptyView;
import com.meizu.common.widget.PraiseView;
import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.callback.CommentFilter;
import com.meizu.media.comment.callback.CommentViewFilter;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentUtils;
import com.meizu.media.comment.util.GlideImageUtils;
import com.meizu.media.comment.view.CircleCrop;
import com.meizu.media.comment.view.CommentExpandableTextView;
import com.meizu.media.comment.view.CommentImageView;
import com.meizu.media.comment.view.CommentLoveUserIconView;
import com.meizu.media.comment.view.SubCommentLayout;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommentRecyclerAdapter extends RecyclerView.Adapter {
    private final String tag = "CommentRecyclerAdapter";
    private Context context;
    /**
     * Owned by the adapter: setBeans copies into it and removeItem removes from it, so indexes
     * here are adapter positions that do not count the list's header views.
     */
    private List<CommentBean> beans = new ArrayList();
    /**
     * Receives every tap as shouldShow(code, bean); while it is null, taps are ignored.
     */
    private CommentFilter clickListener;
    private CommentViewFilter longClickListener;
    /**
     * Content width for normal rows (types 1 and 2), 0 until the first such view has been laid
     * out, then reused by every normal row; cachedHeaderWidth does the same for reply rows (type
     * 4).
     */
    private int cachedWidth;
    private int cachedHeaderWidth;
    /**
     * Set only while attached; refreshPraise reads its header count and the bottom row reads its
     * first visible position.
     */
    private MzRecyclerView recyclerView;

    public CommentRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(CommentFilter clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(CommentViewFilter listener) {
        this.longClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Maps a display type to its layout: 0 header, 1 and 2 share the normal item, 3 divider, 4
     * reply, 5 footer, 6 empty, 7 bottom, 8 middle, 9 simple empty. Types 3 and 8 get a layout
     * here but no branch in bindViewHolder, so they show the layout exactly as inflated.
     */
    public CommentViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        int resId = 0;
        switch (viewType) {
            case 0:
                resId = ResourceIds.CommentLayoutRes.layout_comment_view_item_header;
                break;
            case 1:
            case 2:
                resId = ResourceIds.CommentLayoutRes.layout_comment_view_item_normal;
                break;
            case 3:
                resId = ResourceIds.CommentLayoutRes.layout_comment_view_item_divider;
                break;
            case 4:
                resId = ResourceIds.CommentLayoutRes.layout_comment_view_item_reply;
                break;
            case 5:
                resId = ResourceIds.CommentLayoutRes.layout_comment_view_item_footer;
                break;
            case 6:
                resId = ResourceIds.CommentLayoutRes.layout_comment_view_item_empty;
                break;
            case 7:
                resId = ResourceIds.CommentLayoutRes.layout_comment_view_item_bottom;
                break;
            case 8:
                resId = ResourceIds.CommentLayoutRes.layout_comment_view_item_middle;
                break;
            case 9:
                resId = ResourceIds.CommentLayoutRes.layout_comment_view_item_empty_simple;
                break;
        }
        CommentViewHolder holder = CommentViewHolder.inflate(LayoutInflater.from(parent.getContext()), parent, resId);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommentViewHolder) holder, position);
    }

    /**
     * Binds one row from the bean at position. The holder's layout was chosen from the same bean's
     * display type through getItemViewType, so the findView casts in each branch match that
     * layout.
     */
    public void bindViewHolder(CommentViewHolder holder, int position) {
        final CommentBean bean = beans.get(position);
        if(holder != null && holder.getRootView() != null) {
            // Default tap code 10 for every row; normal rows replace it with 2 and reply rows with
            // 7 further down, so it only stays on the other types.
            holder.getRootView().setOnClickListener(new ItemClickListener(10,bean));
        }
        // The night-mode palette follows CommentManager.isNightMode() throughout this adapter,
        // in both binding and refreshPraise.
        boolean isNightMode = CommentManager.getInstance().isNightMode();
        // Both like icons are built fresh on each bind: the unliked one is tinted with the day or
        // night like colour, the liked one with the theme colour. They are then handed to
        // PraiseView in the normal and reply branches.
        VectorDrawableCompat oriDrawable = VectorDrawableCompat.create(
                context.getResources(), ResourceIds.CommentDrawableRes.mz_comment_ic_like_normal, context.getTheme());
        VectorDrawableCompat doneDrawable = VectorDrawableCompat.create(
                context.getResources(), ResourceIds.CommentDrawableRes.mz_comment_ic_like_press, context.getTheme());
        if (oriDrawable != null){
            int likeColor = isNightMode ? context.getResources().getColor(ResourceIds.ColorResources.praise_view_like_bg_color_night) :
                    context.getResources().getColor(ResourceIds.ColorResources.praise_view_like_bg_color);
            oriDrawable.setTint(likeColor);
        }
        if (doneDrawable != null) {
            doneDrawable.setTint(context.getResources().getColor(CommentManager.getInstance().getThemeColor()));
        }
        // Each branch finds its views by id and sets them from this bean, since the holder may be
        // recycled from another bean of the same type.
        switch (bean.getDisplayType()) {
            case 0:
                TextView tvHeaderTitle = (TextView) holder.findView(ResourceIds.CommentIdRes.tv_comment_view_item_header_title);
                TextView tvPublish = (TextView) holder.findView(ResourceIds.CommentIdRes.tv_comment_view_item_header_publish);
                FrameLayout publishLayout = (FrameLayout) holder.findView(ResourceIds.CommentIdRes.tv_comment_view_item_header_publish_layout);

                tvHeaderTitle.setText(bean.getDisplayTitle());
                // The publish text and its container are shown or hidden together, and the click
                // with code 11 goes on the container.
                tvPublish.setVisibility(bean.isShowPublishComment() ? View.VISIBLE : View.GONE);
                publishLayout.setVisibility(bean.isShowPublishComment()?View.VISIBLE:View.GONE);
                publishLayout.setOnClickListener(new ItemClickListener(11,bean));
                tvPublish.setTextColor(tvPublish.getResources().getColor(CommentManager.getInstance().getThemeColor()));
                // Falls back to the built-in add-comment string when the bean carries no publish
                // text.
                tvPublish.setText(bean.getPublishCommentText() != null ? bean.getPublishCommentText() : context.getText(ResourceIds.CommentStringRes.tool_bar_add_comment));
                break;
            case 1:
            case 2:
                // Outline for the author badge: a corner drawable with a 2-pixel stroke in the
                // theme colour, applied as the badge background below.
                final GradientDrawable drawable = GlideImageUtils.createCornerDrawable(4);
                drawable.setStroke(2, context.getResources().getColor(CommentManager.getInstance().getThemeColor()));
                final CommentExpandableTextView commentExpandableTextView = (CommentExpandableTextView) holder.findView(ResourceIds.CommentIdRes.view_comment_view_item_content);
                TextView tvAuthor = (TextView) holder.findView(ResourceIds.CommentIdRes.author_tv);
                TextView tvUserName = (TextView) holder.findView(ResourceIds.CommentIdRes.tv_comment_view_item_user_name);
                CommentImageView ivUserIcon = (CommentImageView) holder.findView(ResourceIds.CommentIdRes.iv_comment_view_item_user_icon);
                TextView tvCommentTime = (TextView) holder.findView(ResourceIds.CommentIdRes.tv_comment_view_item_time);
                TextView tvReplyNum = (TextView) holder.findView(ResourceIds.CommentIdRes.tv_comment_view_item_reply_num);
                TextView tvLoveNum = (TextView) holder.findView(ResourceIds.CommentIdRes.tv_comment_view_item_love_num);
                PraiseView ivLove = (PraiseView) holder.findView(ResourceIds.CommentIdRes.iv_comment_view_item_love_icon);
                SubCommentLayout subCommentLayout = (SubCommentLayout) holder.findView(ResourceIds.CommentIdRes.view_comment_view_item_sub_item);
                TextView tvDelComment = (TextView)holder.findView(ResourceIds.CommentIdRes.tv_comment_view_item_comment_delete);
                // The delete button shows only on the signed-in user's own comments.
                // getCurrentUserId returns 0 when there is no account listener, and the uid > 0
                // test keeps the button hidden then, even for beans whose user id is also 0.
                long uid = getCurrentUserId();
                tvDelComment.setVisibility(uid > 0 && bean.getUserId() == uid ? View.VISIBLE : View.GONE);
                RatingBar ratingBar = (RatingBar) holder.findView(ResourceIds.CommentIdRes.rb_comment_view_item_star);
                // On the first bind the width is still 0, so this posts a read of the measured
                // width for after layout. Rows bound before that runnable runs get 0; later rows
                // get the real width.
                if (cachedWidth == 0) {
                    commentExpandableTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            cachedWidth = commentExpandableTextView.getWidth();
                        }
                    });
                }
                commentExpandableTextView.setExpandListener(new ContentExpandListener(bean));
                // The third argument is 1 when the bean is marked expanded, else 0.
                // ContentExpandListener keeps that flag on the bean, so a recycled view comes back
                // in the same state.
                commentExpandableTextView.setExpandableText(bean.getContent(), cachedWidth, bean.isExpanded() ? 1 : 0);

                String flowName = bean.getFlowName();

                tvUserName.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                // Shows the plain name when there is no flow name or it equals the user name.
                // Otherwise CommentDataUtils.setReplyText builds the label with two clickable
                // spans: the first reports code 8 and the second code 12, both for this bean.
                if (TextUtils.isEmpty(flowName) || TextUtils.equals(flowName, bean.getUserName())) {
                    tvUserName.setText(bean.getUserName());

                    int tint = isNightMode ? ResourceIds.ColorResources.comment_title_text_color_night
                            : ResourceIds.ColorResources.comment_title_text_color;
                    int color = context.getResources().getColor(tint);
                    tvUserName.setTextColor(color);

                    tvUserName.setOnClickListener(new ItemClickListener(8,bean));

                } else {
                    CommentDataUtils.setReplyText(bean.getUserName(), flowName, tvUserName,
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    new ItemClickListener(8, bean).onClick(view);
                                }
                            }, new ColorClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    new ItemClickListener(12,bean).onClick(view);
                                }
                            }
                    );
                }
                tvAuthor.setTextColor(context.getResources().getColor(CommentManager.getInstance().getThemeColor()));
                tvAuthor.setBackground(drawable);
                if (bean.isShowLouZhuIcon())
                    tvAuthor.setVisibility(View.VISIBLE);
                else
                    tvAuthor.setVisibility(View.GONE);
                tvCommentTime.setText(bean.getDisplayTime());
                tvReplyNum.setText(String.format(context.getString(ResourceIds.CommentStringRes.comment_view_item_reply_format),
                        CommentDataUtils.formatCount(bean.getReplyNum())));

                int reply_bg = isNightMode ? ResourceIds.CommentDrawableRes.comment_sdk_reply_num_bg_night :
                        ResourceIds.CommentDrawableRes.comment_sdk_reply_num_bg;
                // The reply count gets a background only when the count is above 0; passing null
                // otherwise clears whatever a previous bean left on a recycled view.
                tvReplyNum.setBackgroundDrawable(bean.getReplyNum() > 0 ?
                        context.getResources().getDrawable(reply_bg) : null);
                tvLoveNum.setText(CommentDataUtils.formatCount(bean.getLoveNum()));
                subCommentLayout.setSubCommentValue(bean.getReplyNum(), bean.getUserId(), bean.getSubComments());
                // A user id of 0 takes the avatar from getIcon, any other id from getUserIcon. The
                // default user icon serves as placeholder and the image is cropped to a circle.
                GlideImageUtils.loadImage(context, ivUserIcon, bean.getUserId() == 0 ? bean.getIcon() :
                                bean.getUserIcon(), ResourceIds.CommentDrawableRes.mz_comment_user_icon_default,
                        CircleCrop.CIRCLE_CROP);
                // The avatar overlay is set when getXb() is non-empty; otherwise -1 is passed.
                if (!TextUtils.isEmpty(bean.getXb())) {
                    ivUserIcon.setDrawableSub(ResourceIds.CommentDrawableRes.mz_ic_content_avatar_mark_v_tiny_light_nor);
                } else {
                    ivUserIcon.setDrawableSub(-1);
                }
                // Animation is left off and the callback cleared before setState, so a bind sets
                // the like state directly; refreshPraise enables animation only around its own
                // setState.
                ivLove.setAnimationPerform(false);
                ivLove.setPraiseCallBack(null);
                ivLove.setBackgroundDrawable(doneDrawable, oriDrawable);
                ivLove.setState(bean.isLoved() ? PraiseView.Stage.PRAISED : PraiseView.Stage.CANCEL);
                // Opacity depends on state and mode: unliked is 0.45 by day and 0.25 at night,
                // liked is 1.0 by day and 0.5 at night.
                if (!bean.isLoved()){
                    ivLove.setAlpha(isNightMode ? 0.25f : 0.45f);
                } else {
                    ivLove.setAlpha(isNightMode ? 0.5f : 1.0f);
                }
                // The star rating is shown only for a positive star value, and the bar is dimmed
                // to half opacity at night.
                if (bean.getStar() > 0) {
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setRating(bean.getStar());
                    ratingBar.setAlpha(isNightMode ? 0.5f : 1.0f);
                } else {
                    ratingBar.setVisibility(View.GONE);
                }
                int loveColor = isNightMode ? context.getResources().getColor(ResourceIds.ColorResources.praise_view_like_text_color_night)
                        : context.getResources().getColor(ResourceIds.ColorResources.praise_view_like_text_color);
                int color = context.getResources().getColor(CommentManager.getInstance().getThemeColor());
                int normalColor = isNightMode ? context.getResources().getColor(ResourceIds.ColorResources.praise_view_normal_text_color_night)
                        : context.getResources().getColor(ResourceIds.ColorResources.praise_view_normal_text_color);
                // The like count takes the theme colour when liked, else the normal day or night
                // text colour.
                tvLoveNum.setTextColor(bean.isLoved() ? color : normalColor);

                // Tap codes for normal rows: 0 avatar, 1 like icon or count, 6 sub-comment area, 5
                // delete, 2 the row itself. A long press on the row reports 2 to the long-click
                // filter.
                ivUserIcon.setOnClickListener(new ItemClickListener(0,bean));
                tvLoveNum.setOnClickListener(new ItemClickListener(1,bean));
                ivLove.setOnClickListener(new ItemClickListener(1,bean));
                subCommentLayout.setOnClickListener(new ItemClickListener(6,bean));
                // Taps on single sub-comments and on the more entry go through
                // SubCommentClickHandler rather than the layout's own click listener.
                subCommentLayout.setSubCommentClickListener(new SubCommentClickHandler(bean));

                holder.getRootView().setOnLongClickListener(new LongClickListener(2, bean));

                // Replaces the code 10 set at the top of this method.
                holder.getRootView().setOnClickListener(new ItemClickListener(2,bean));

                tvDelComment.setOnClickListener(new ItemClickListener(5,bean));
                break;
            case 4:
                CommentExpandableTextView etSubContent = (CommentExpandableTextView) holder.findView(ResourceIds.CommentIdRes.view_comment_view_item_content);

                CommentLoveUserIconView flUserIcons = (CommentLoveUserIconView) holder.findView(ResourceIds.CommentIdRes.fl_comment_view_item_love_user_icons);
                TextView tvSubUserName = (TextView) holder.findView(ResourceIds.CommentIdRes.tv_comment_view_item_user_name);
                CommentImageView sdvSubUserIcon = (CommentImageView) holder.findView(ResourceIds.CommentIdRes.iv_comment_view_item_user_icon);
                TextView tvSubCommentTime = (TextView) holder.findView(ResourceIds.CommentIdRes.tv_comment_view_item_time);
                TextView tvSubLoveNum = (TextView) holder.findView(ResourceIds.CommentIdRes.tv_comment_view_item_love_num);
                TextView tvSubLoveTips = (TextView) holder.findView(ResourceIds.CommentIdRes.tv_comment_view_item_love_tips);
                PraiseView ivSubLove = (PraiseView) holder.findView(ResourceIds.CommentIdRes.iv_comment_view_item_love_icon);
                RatingBar rbComment = (RatingBar) holder.findView(ResourceIds.CommentIdRes.rb_comment_view_item_star);
                if (!TextUtils.isEmpty(bean.getXb())) {
                    sdvSubUserIcon.setDrawableSub(ResourceIds.CommentDrawableRes.mz_ic_content_avatar_mark_v_tiny_light_nor);
                } else {
                    sdvSubUserIcon.setDrawableSub(-1);
                }
                // Same lazy width capture as for normal rows, kept in a separate field because
                // reply rows use a different layout. Reply content is always passed with state 1.
                if (cachedHeaderWidth == 0) {
                    etSubContent.post(new Runnable() {
                        @Override
                        public void run() {
                            cachedHeaderWidth = etSubContent.getWidth();
                        }
                    });
                }
                etSubContent.setExpandableText(bean.getContent(), cachedHeaderWidth, 1);
                tvSubUserName.setText(bean.getUserName());
                // When the user center can't be opened, the name is drawn in the unclickable
                // colour; the tap listener with code 8 is still set below.
                if (!CommentManager.getInstance().canOpenUserCenter()) {
                    int nameTint = isNightMode ? ResourceIds.ColorResources.user_name_unclickable_color_night
                            : ResourceIds.ColorResources.user_name_unclickable_color;
                    int color1 = context.getResources().getColor(nameTint);
                    tvSubUserName.setTextColor(color1);
                }
                tvSubCommentTime.setText(bean.getDisplayTime());
                tvSubLoveNum.setText(CommentDataUtils.formatCount(bean.getLoveNum()));
                tvSubLoveNum.setOnClickListener(new ItemClickListener(1,bean));
                ivSubLove.setAnimationPerform(false);
                ivSubLove.setPraiseCallBack(null);
                ivSubLove.setState(bean.isLoved() ? PraiseView.Stage.PRAISED : PraiseView.Stage.CANCEL);
                ivSubLove.setBackgroundDrawable(doneDrawable, oriDrawable);
                if (!bean.isLoved()){
                    ivSubLove.setAlpha(isNightMode ? 0.25f : 0.45f);
                } else {
                    ivSubLove.setAlpha(isNightMode ? 0.5f : 1.0f);
                }
                int likeColor = isNightMode ? context.getResources().getColor(ResourceIds.ColorResources.praise_view_like_text_color_night)
                        : context.getResources().getColor(ResourceIds.ColorResources.praise_view_like_text_color);
                int subNormalColor = isNightMode ? context.getResources().getColor(ResourceIds.ColorResources.praise_view_normal_text_color_night)
                        : context.getResources().getColor(ResourceIds.ColorResources.praise_view_normal_text_color);
                tvSubLoveNum.setTextColor(bean.isLoved() ? likeColor : subNormalColor);
                GlideImageUtils.loadImage(context, sdvSubUserIcon, bean.getUserId() == 0 ? bean.getIcon()
                                : bean.getUserIcon(), ResourceIds.CommentDrawableRes.mz_comment_user_icon_default,
                        CircleCrop.CIRCLE_CROP);
                sdvSubUserIcon.setOnClickListener(new ItemClickListener(0,bean));
                tvSubUserName.setOnClickListener(new ItemClickListener(8,bean));

                // Reply rows read the bean's CommentItemEntity without a null check. Its praise
                // counts drive the tip text and the liker avatars.
                CommentItemEntity subCommentItemEntity = bean.getCommentItemEntity();
                // No praises gives the fixed no-love tip. Otherwise the love count is formatted
                // into the tourist tip when isOnlyTrourist() is true, else into the commit tip.
                if (subCommentItemEntity.getPraiseCount() <= 0) {
                    // 数量为0
                    tvSubLoveTips.setText(ResourceIds.CommentStringRes.comment_no_love_tips);
                } else {
                    if (bean.isOnlyTrourist()) {
                        tvSubLoveTips.setText(String.format(
                                context.getString(ResourceIds.CommentStringRes.tourist_love_tips),
                                CommentDataUtils.formatCount(bean.getLoveNum())));
                    } else {
                        tvSubLoveTips.setText(String.format(
                                context.getString(ResourceIds.CommentStringRes.commit_love_tips),
                                CommentDataUtils.formatCount(bean.getLoveNum())));
                    }
                }
                // Liker avatars show only when getPraiseCount() exceeds getPraiseCount2(). For
                // example, 5 and 5 give 0, so the strip goes invisible and its images are cleared
                // with nulls, while 5 and 3 give 2 and the strip is shown.
                if (subCommentItemEntity.getPraiseCount() - subCommentItemEntity.getPraiseCount2() <= 0) {
                    flUserIcons.setVisibility(View.INVISIBLE);
                    flUserIcons.setImages(null,null);
                } else {
                    flUserIcons.setVisibility(View.VISIBLE);

                    // getPraiseUIds() is comma separated, so "a,b" becomes two entries; an empty
                    // or null string passes null to setImages.
                    String praiseUIds = subCommentItemEntity.getPraiseUIds();
                    String[] split = null;
                    if (!TextUtils.isEmpty(praiseUIds)) {
                        split = praiseUIds.split(",");
                    }
                    flUserIcons.setImages(context,split);
                }
                if (bean.getStar() > 0) {
                    rbComment.setVisibility(View.VISIBLE);
                    rbComment.setRating(bean.getStar());
                    rbComment.setAlpha(isNightMode ? 0.5f : 1.0f);
                } else {
                    rbComment.setVisibility(View.GONE);
                }
                // Reply rows: long press reports 2, a row tap 7, the like icon or count 1, the
                // avatar strip and tip 4, the avatar 0 and the name 8.
                holder.getRootView().setOnLongClickListener(new LongClickListener(2, bean));

                holder.getRootView().setOnClickListener(new ItemClickListener(7,bean));

                ivSubLove.setOnClickListener(new ItemClickListener(1,bean));
                flUserIcons.setOnClickListener(new ItemClickListener(4,bean));
                tvSubLoveTips.setOnClickListener(new ItemClickListener(4,bean));
                break;
            case 5:
                TextView tvIntoAllComment = (TextView) holder.findView(ResourceIds.CommentIdRes.tv_commit_view_item_footer_into_all_comments);
                tvIntoAllComment.setText(bean.getDisplayTitle());
                // The footer text uses the page manager's day or night colour when a page manager
                // is set, else the theme colour.
                if (CommentManager.getInstance().getPageManager() != null) {
                    int colorInDes = CommentManager.getInstance().isNightMode() ? CommentManager.getInstance().getPageManager().getNightColor() :
                            CommentManager.getInstance().getPageManager().getDayColor();
                    tvIntoAllComment.setTextColor(colorInDes);
                } else {
                    int colorInDes = context.getResources().getColor(CommentManager.getInstance().getThemeColor());
                    tvIntoAllComment.setTextColor(colorInDes);
                }
                tvIntoAllComment.setOnClickListener(new ItemClickListener(3,bean));
                break;
            case 9:
                TextView textView = (TextView) holder.findView(ResourceIds.CommentIdRes.view_empty_simple);
                textView.setText(bean.getDisplayTitle());
                break;
            case 6:
                EmptyView emptyView = (EmptyView) holder.findView(ResourceIds.CommentIdRes.et_comment_view_tips);
                emptyView.setTitle(bean.getDisplayTitle());
                // bindEmptyView resizes the view before alpha and title colour are set. At night
                // the view is half opaque with a white title; by day it is fully opaque with the
                // mz_comment_sdk_black_40 title colour.
                bindEmptyView(emptyView, bean);
                emptyView.setAlpha(isNightMode ? 0.5f : 1.0f);
                int color1 = isNightMode ? ResourceIds.ColorResources.mz_comment_sdk_white : ResourceIds.ColorResources.mz_comment_sdk_black_40;
                emptyView.setTitleColor(emptyView.getResources().getColor(color1));
                break;
            case 7:
                // The bottom row's divider shows whether the list is scrolled. It is shown when
                // the first visible position is past 0, or when it is 0 but that first child's top
                // is above the list top. It is hidden only when the first child sits at or below
                // the top. With no attached list, or a negative first position, the divider keeps
                // its current visibility.
                if (recyclerView != null) {
                    View viewDivide = holder.getRootView().findViewById(ResourceIds.CommentIdRes.view_bottom);
                    int firstVisibleItemPosition = recyclerView.getFirstPosition();
                    if (firstVisibleItemPosition > 0) {
                        //露出可滑动item,显示分割线
                        viewDivide.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItemPosition == 0) {
                        View firstVisibleItem = recyclerView.getChildAtExt(0);
                        if (firstVisibleItem != null && firstVisibleItem.getTop() >= 0) {
                            //隐藏分割线
                            viewDivide.setVisibility(View.GONE);
                        } else {
                            //显示分割线
                            viewDivide.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Uses the small height and the bottom margin when the bean asks for a small empty view or the
     * screen is landscape, otherwise the big height with no margin. The view's existing
     * LayoutParams are changed in place, so they must be RecyclerView.LayoutParams.
     */
    private void bindEmptyView(EmptyView view, CommentBean bean) {
        boolean isSmall = bean.getSmallEmpty();
        boolean isLandscape = view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int marginBottom = view.getResources().getDimensionPixelSize(ResourceIds.CommentDimenRes.mz_comment_sdk_empty_bottom_margin);
        int height = (isSmall || isLandscape)
                ? view.getResources().getDimensionPixelSize(ResourceIds.CommentDimenRes.mz_comment_sdk_empty_small_height)
                : view.getResources().getDimensionPixelSize(ResourceIds.CommentDimenRes.mz_comment_sdk_empty_big_height);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.height = height;
        lp.bottomMargin = (isSmall || isLandscape) ? marginBottom : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = (MzRecyclerView) recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * 0 stands for no signed-in user when no account listener is registered.
     */
    private long getCurrentUserId() {
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        return listener != null ? listener.getUid() : 0;
    }

    /**
     * Forwards a long press to the CommentViewFilter with the code given at construction, held in
     * the field named position; both call sites pass 2.
     */
    private class LongClickListener implements View.OnLongClickListener {
        private int position;
        private CommentBean bean;

        LongClickListener(int position, CommentBean bean) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            // The press is consumed by returning true even when no filter is set.
            if (longClickListener != null) {
                longClickListener.shouldShowWithView(position, bean, view);
            }
            return true;
        }
    }


    /**
     * Holds a fixed code and its bean for the CommentFilter; a new instance is made per bind, so
     * the bean is the one bound at that time.
     */
    class ItemClickListener implements View.OnClickListener {
        private CommentBean bean;
        private int type;

        ItemClickListener(int type, CommentBean bean) {
            this.bean = bean;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.shouldShow(type, bean);
            }
        }
    }
    /**
     * The bean's display type is the view type, which ties the layout chosen in inflateViewHolder
     * to the branch taken in bindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return beans.get(position).getDisplayType();
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Looks the bean up with equals, and a bean not in the list is ignored. Only that row is
     * rebound, from the bean's current fields.
     */
    public void refreshItem(CommentBean bean) {
        int position = beans.indexOf(bean);
        if (position < 0) {
            return;
        }
        notifyItemChanged(position);
    }

    /**
     * indexOf and remove(Object) both find the first equal bean, so the notified position is the
     * one actually removed.
     */
    public void removeItem(CommentBean bean) {
        int position = beans.indexOf(bean);
        if (position < 0) {
            return;
        }
        beans.remove(bean);
        notifyItemRemoved(position);
    }

    /**
     * Updates the like views of a row that is already visible, without a full rebind. The bean's
     * index is shifted by the header count of the attached MzRecyclerView before the holder is
     * looked up in the list passed in. When no holder exists at that position, nothing changes.
     */
    public void refreshPraise(CommentBean comment, RecyclerView recyclerView) {
        int position = beans.indexOf(comment);
        int headerCount = this.recyclerView.getHeaderViewsCount();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position + headerCount);
        if (holder != null) {
            // These lookups may return null because normal and reply rows contain different views;
            // the count and avatar blocks below check for their own view.
            PraiseView loveIcon = (PraiseView) ((CommentViewHolder) holder).findView(ResourceIds.CommentIdRes.iv_comment_view_item_love_icon);
            TextView tvLoveNum = (TextView) ((CommentViewHolder) holder).findView(ResourceIds.CommentIdRes.tv_comment_view_item_love_num);
            CommentLoveUserIconView flUserIcons = (CommentLoveUserIconView) ((CommentViewHolder) holder).findView(ResourceIds.CommentIdRes.fl_comment_view_item_love_user_icons);
            if (tvLoveNum != null) {
                boolean isNightMode = CommentManager.getInstance().isNightMode();

                int colorInLike = isNightMode ? context.getResources().getColor(ResourceIds.ColorResources.praise_view_like_text_color_night)
                        : context.getResources().getColor(ResourceIds.ColorResources.praise_view_like_text_color);

                int color = context.getResources().getColor(CommentManager.getInstance().getThemeColor());
                int normalColor = isNightMode ? context.getResources().getColor(ResourceIds.ColorResources.praise_view_normal_text_color_night)
                        : context.getResources().getColor(ResourceIds.ColorResources.praise_view_normal_text_color);

                tvLoveNum.setTextColor(comment.isLoved() ? color : normalColor);
                tvLoveNum.setText(CommentDataUtils.formatCount(comment.getLoveNum()));
            }
            if (loveIcon != null) {
                // Animation is switched on only for this setState, so the change animates, then
                // turned off again so later binds set state without it.
                loveIcon.setAnimationPerform(true);
                loveIcon.setState(comment.isLoved() ? PraiseView.Stage.PRAISED : PraiseView.Stage.CANCEL);
                loveIcon.setAnimationPerform(false);
            }
            if (!comment.isLoved()){
                loveIcon.setAlpha(0.45f);
            } else {
                loveIcon.setAlpha(1.0f);
            }

            // Only reply rows have the avatar strip and tip. The praise-count rules match those
            // used in binding, except that any positive count uses the commit tip.
            if (flUserIcons != null && comment.getCommentItemEntity() != null) {
                CommentItemEntity subCommentItemEntity = comment.getCommentItemEntity();
                TextView tvSubLoveTips = (TextView) ((CommentViewHolder) holder).findView(ResourceIds.CommentIdRes.tv_comment_view_item_love_tips);
                if (subCommentItemEntity.getPraiseCount() <= 0) {
                    // 数量为0
                    tvSubLoveTips.setText(ResourceIds.CommentStringRes.comment_no_love_tips);
                } else {
                    tvSubLoveTips.setText(String.format(
                            context.getString(ResourceIds.CommentStringRes.commit_love_tips),
                            CommentDataUtils.formatCount(comment.getLoveNum())));
                }
                if (subCommentItemEntity.getPraiseCount() - subCommentItemEntity.getPraiseCount2() <= 0) {
                    flUserIcons.setVisibility(View.INVISIBLE);
                    flUserIcons.setImages(null,null);

                } else {
                    flUserIcons.setVisibility(View.VISIBLE);

                    String praiseUIds = subCommentItemEntity.getPraiseUIds();
                    String[] split = null;
                    if (!TextUtils.isEmpty(praiseUIds)) {
                        split = praiseUIds.split(",");
                    }
                    flUserIcons.setImages(context,split);
                }
            }

        }
    }


    /**
     * Bridges SubCommentLayout clicks to the CommentFilter. A tapped sub-comment reports code 8
     * with that sub-comment, and the more entry reports 6 with the parent bean, the same code as
     * tapping the layout itself.
     */
    private class SubCommentClickHandler implements SubCommentLayout.SubCommentClickListener {
        private CommentBean bean;

        public SubCommentClickHandler(CommentBean comment) {
            this.bean = comment;
        }

        @Override
        public void onCommentClick(CommentBean comment) {
            if (clickListener != null) {
                clickListener.shouldShow(8, comment);
            }
        }

        @Override
        public void onMoreClick() {
            if (clickListener != null) {
                clickListener.shouldShow(6, bean);
            }
        }
    }

    /**
     * A span that paints in its own colour, black unless setTextColor changes it, and drops the
     * underline. Its onClick does nothing, so the instances in bindViewHolder override it.
     */
    public class ColorClickableSpan extends ClickableSpan {
        private int textColor = Color.BLACK;

        @Override
        public void onClick(View view) {

        }

        public void setTextColor(int color) {
            textColor = color;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(textColor);
            paint.setUnderlineText(false);
        }
    }

    /**
     * Keeps the expanded flag on the bean and on whichever of its two item entities exist, so the
     * state survives rebinds.
     */
    private class ContentExpandListener implements CommentExpandableTextView.ExpandListener {
        private CommentBean bean;

        public ContentExpandListener(CommentBean comment) {
            this.bean = comment;
        }

        /**
         * Marks the bean expanded even when expand is false. In that case a set CommentFilter
         * receives code 9 and its return value answers the request; otherwise the answer is true.
         */
        @Override
        public boolean onExpandRequested(boolean expand) {
            bean.setExpanded(true);
            if (bean.getCommentItemEntity() != null) {
                bean.getCommentItemEntity().setExpanded(true);
            }
            if (bean.getSubCommentItemEntity() != null) {
                bean.getSubCommentItemEntity().setExpanded(true);
            }
            if (!expand && clickListener != null) {
                return clickListener.shouldShow(9, bean);
            }
            return true;
        }

        /**
         * Clears the same flags and always allows the collapse.
         */
        @Override
        public boolean onCollapseRequested() {
            bean.setExpanded(false);
            if (bean.getCommentItemEntity() != null) {
                bean.getCommentItemEntity().setExpanded(false);
            }
            if (bean.getSubCommentItemEntity() != null) {
                bean.getSubCommentItemEntity().setExpanded(false);
            }
            return true;
        }
    }

    /**
     * Runs the adapter's current list through CommentUtils.filterComments with the given sequence,
     * reply id and reply text, and returns that result.
     */
    public List<CommentBean> filterBeans(long downloadSeq, long replyId, String replyContent) {
        return CommentUtils.filterComments(beans, downloadSeq, replyId, replyContent);
    }

    /**
     * Replaces the contents by copying, so later changes to the caller's list don't reach the
     * adapter. No change notification is sent here, so the caller must notify the adapter for the
     * list to redraw.
     */
    public void setBeans(List<CommentBean> commentBeans) {
        beans.clear();
        beans.addAll(commentBeans);
    }
}
