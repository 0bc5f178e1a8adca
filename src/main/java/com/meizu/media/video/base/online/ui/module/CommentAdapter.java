/*
 * Backs a list of comments. setData fills one flat list with the first page's hot comments
 * followed by its new comments, and later pages only append new comments. addComment inserts a
 * posted comment right after the hot block. getView binds each row, reads like state lazily from
 * CommentLikeDb, and uses hotCommentCount to decide where the divider disappears and the header
 * appears. Like-button taps go to an OnLikeClickListener and scroll-state changes at the last row
 * go to an OnBottomReachedListener; if either listener is unset, those events are dropped.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.db.dbhelper.CommentLikeDb;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.util.ArrayList;
import java.util.List;

/***
 *   类描述: 公共评论Adapter
 */
public class CommentAdapter extends BaseAdapter implements View.OnClickListener, AbsListView.OnScrollListener {

    private Context context;
    /**
     * Hot comments occupy indices 0 to hotCommentCount-1 and new comments follow them. The list is
     * null until the first setData or addComment, and getCount and getComment treat null as empty.
     */
    private List<CommentItem> comments;
    private LayoutInflater mInflater;
    private DimenHelper dimens;
    private Drawable defaultAvatar;
    /**
     * 评论头像大小
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Server time of the last loaded page, or the first posted comment's time. Each CommentItem
     * reads it in its constructor to build its relative time text, so it must be set before items
     * are created.
     */
    private long systemTime;
    private OnLikeClickListener likeListener;
    private OnBottomReachedListener bottomListener;//滑到底部事件监听
    /**
     * When true, every bound row re-reads its like state from CommentLikeDb instead of trusting
     * the cached likeStatus.
     */
    private boolean forceRefresh;
    /**
     * 热评数量
     */
    private int hotCommentCount;

    public CommentAdapter(Context context) {
        this.context = context;
        dimens = DimenHelper.getInstance();
        defaultAvatar = this.context.getResources().getDrawable(AppResources.DrawableRes2.comment_user_default);
        mInflater = LayoutInflater.from(context);
        updateImageSize();
    }

    public void updateImageSize() {
        imageWidth = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_img_width);
        imageHeight = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_img_width);
    }

    /**
     * 重新读取头像大小并刷新列表
     */
    public void refresh() {
        updateImageSize();
        notifyDataSetChanged();
    }

    public void onReset() {
    }

    /**
     * A first page replaces everything and resets hotCommentCount; later pages only append their
     * new-comment list and ignore any hot list. Example: page one with 3 hot and 10 new comments
     * gives 13 items and hotCommentCount 3; page two with 10 new comments gives 23 items and
     * hotCommentCount stays 3.
     */
    public void setData(MZCommentDataListEntity dataList, boolean firstPage) {
        if (comments == null) {
            comments = new ArrayList<CommentItem>();
        } else if (firstPage) {
            if (comments.size() > 0) {
                comments.clear();
            }
        }

        if (firstPage) {
            hotCommentCount = 0;
        }

        if (dataList != null) {
            // Set before the CommentItem constructors below run, since each item formats its time
            // against this value.
            systemTime = dataList.getSystemTime();
            if (dataList.getHotCommentList() != null) {
                if (firstPage) {
                    hotCommentCount = dataList.getHotCommentList().size();
                    for (MZCommentDataEntity comment : dataList.getHotCommentList()) {
                        comments.add(new CommentItem(comment));
                    }
                }
            }

            if (dataList.getNewCommentList() != null) {
                for (MZCommentDataEntity comment : dataList.getNewCommentList()) {
                    comments.add(new CommentItem(comment));
                }
            }
        }
        notifyDataSetChanged();
    }

    /***
     * 增加一条评论，并通知UI更新
     * @return 热评数量
     */
    public int addComment(String json) {
        if (comments == null)
            comments = new ArrayList<CommentItem>();
        // Null or empty json, or json that parses to null, leaves the list unchanged; only the
        // current hot count is returned.
        if (json != null && !json.equals("")) {
            final MZCommentDataEntity comment = JsonParser2.parseObject(json, new TypeReference<MZCommentDataEntity>() {
            });
            if (comment != null) {
                // With no page loaded there is no server time yet, so the comment's own post time
                // becomes the reference and its age is measured from itself.
                if (systemTime == 0) {
                    systemTime = comment.getPostTime();
                }
                CommentItem item = new CommentItem(comment);
                // Inserted at index hotCommentCount, which makes it the first of the new comments.
                // With 3 hot comments it lands at index 3, the same value this method returns.
                comments.add(hotCommentCount, item);
                notifyDataSetChanged();
            }
        }
        return hotCommentCount;
    }

    /***
     * @param forceRefresh true 强制刷新，更新评论点赞状态
     */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setLikeListener(OnLikeClickListener listener) {
        likeListener = listener;
    }

    @Override
    public int getCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    /**
     * Negative or too-large positions, or a null list, give null; getView and loadAvatar both
     * check for that.
     */
    public CommentItem getComment(int position) {
        return (position >= 0 && comments != null && position < comments.size()) ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows themselves never take clicks; only the like button inside a row reacts, through
     * onClick.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Non-static, so the constructor reads the adapter's current systemTime. timeText is fixed at
     * creation and is not recomputed later.
     */
    public class CommentItem {
        long postTime;
        public long commentId;
        public String userName;
        public String content;
        public String avatar;
        public int praiseCount;
        public int likeStatus = 0;// 0 未查询，1 已赞, -1 未赞
        public String timeText;
        boolean isVip;

        public CommentItem(MZCommentDataEntity mzData) {
            if (mzData != null) {
                commentId = mzData.getCommentId();
                userName = mzData.getUserName();
                content = mzData.getContent();
                avatar = mzData.getAvatar();
                praiseCount = mzData.getPraiseCount();
                postTime = mzData.getPostTime();
                timeText = CommonUtil.formatTime(postTime, systemTime);
                isVip = mzData.isVIP();
            }
        }
    }

    /**
     * Adapter 的缓存控件类
     */
    private class ViewHolder {
        ShapedImageView avatarView;// 用户头像
        TextView userNameView;// 用户名
        View likeButton;// 点赞按钮
        ImageView crownView; // 用户vip
        TextView contentView;// 评论内容
        TextView likeCountView;// 赞数
        TextView timeView;// 评论时间
        TextView headerTextView;// 头部文字
        View headerView; // 头部占位区
        View dividerView;
    }

    /**
     * Runs on every bind to size the like button and set margins. On a pad, the avatar's left
     * margin is replaced by the pad padding, and the content and divider shift by the same
     * difference. Example: content margin 60, pad padding 30 and avatar margin 16 give 60+30-16 =
     * 74 px.
     */
    private void applyLayoutParams(ViewHolder holder) {
        LinearLayout.LayoutParams likeParams = null;
        likeParams = (LinearLayout.LayoutParams) holder.likeButton.getLayoutParams();
        if (likeParams != null) {
            likeParams.width = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_like_btn_width);
            likeParams.height = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_like_btn_height);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_img_left_margin);
            layoutParams.rightMargin = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_img_right_margin);
            if (CommonUtil.isPad()) {
                layoutParams.leftMargin = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_padport_left);
            }
        }

        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) holder.contentView.getLayoutParams();
        if (contentLayoutParams != null) {
            contentLayoutParams.rightMargin = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_content_right_margin);
            contentLayoutParams.leftMargin = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_content_left_margin);
            contentLayoutParams.bottomMargin = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_content_bottom_margin);
            if (CommonUtil.isPad()) {
                contentLayoutParams.leftMargin = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_content_left_margin)
                        + dimens.getDimensionPixelSize(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_padport_left)
                        - dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_img_left_margin);
            }
        }

        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) holder.dividerView.getLayoutParams();
        if (dividerParams != null) {
            dividerParams.rightMargin = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_content_spacing);
            dividerParams.leftMargin = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_content_left_margin);
            if (CommonUtil.isPad()) {
                dividerParams.leftMargin = dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_content_left_margin)
                        + dimens.getDimensionPixelSize(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_padport_left)
                        - dimens.getDimensionPixelSize(AppResources.DimenRes.vb_comment_img_left_margin);
            }
        }


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflated without a parent. Child views are found once and cached in a ViewHolder stored
        // as the row's tag, so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(AppResources.LayoutRes2.vb_comment_item, null);
            holder = new ViewHolder();
            holder.avatarView = (ShapedImageView) convertView.findViewById(AppResources.IdRes2.comment_user_icon);
            holder.likeButton = convertView.findViewById(AppResources.IdRes2.comment_like);
            holder.contentView = (TextView) convertView.findViewById(AppResources.IdRes2.comment_content);
            holder.likeCountView = (TextView) convertView.findViewById(AppResources.IdRes2.comment_like_count);
            holder.userNameView = (TextView) convertView.findViewById(AppResources.IdRes2.comment_user_name);
            holder.timeView = (TextView) convertView.findViewById(AppResources.IdRes2.comment_time);
            holder.headerTextView = (TextView) convertView.findViewById(AppResources.IdRes2.comment_item_header_text);
            holder.headerView = convertView.findViewById(AppResources.IdRes2.comment_item_header);
            holder.crownView = (ImageView) convertView.findViewById(AppResources.IdRes2.comment_user_crown);
            holder.dividerView = convertView.findViewById(AppResources.IdRes2.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommentItem comment = getComment(position);
        if (comment != null) {
            // Each visibility below is set in both branches because recycled rows keep the
            // previous row's state. The divider hides under the last hot comment and under the
            // final row; with no hot comments the first test compares against -1 and never
            // matches.
            if (position == hotCommentCount - 1 || position == getCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            // The header sits on the first new comment after the hot block, e.g. position 3 when
            // there are 3 hot comments. With no hot comments, position 0 is excluded, so no header
            // shows.
            if (position == hotCommentCount && position != 0) {
                holder.headerView.setVisibility(View.VISIBLE);
                holder.headerTextView.setText("以上为最热评论");
            } else {
                holder.headerView.setVisibility(View.GONE);
            }
            holder.avatarView.setSize(imageWidth, imageHeight);
            loadAvatar(position, holder.avatarView);
            holder.likeButton.setOnClickListener(this);
            holder.contentView.setText(comment.content);
            holder.userNameView.setText(comment.userName);
            holder.timeView.setText(comment.timeText);
            // The tag carries the item so onClick knows which comment was tapped.
            holder.likeButton.setTag(comment);

            // likeStatus 0 means not looked up yet. Once looked up, the value stays cached on the
            // item unless forceRefresh is set.
            if (comment.likeStatus == 0 || forceRefresh) { // 本地没有数据
                int status = CommentLikeDb.getInstance().isLiked(MZConstantEnumEntity.ContentEnum.COMMENT,
                        String.valueOf(comment.commentId)) ? 1 : -1;
                //赞成功修改本地状态，UI加1
                if ((comment.likeStatus == -1) && (status == 1)) {
                    // A change from -1 to liked means the like was stored locally after this item
                    // was built, so the displayed server count is raised by one.
                    comment.praiseCount = comment.praiseCount + 1;
                }
                comment.likeStatus = status;
            }

            if (comment.likeStatus == 1) {// 已经点过赞, 不可再点
                if (holder.likeButton.getBackground() != null && holder.likeButton.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) holder.likeButton.getBackground();
                    // A running like animation is left to finish; otherwise it is stopped and
                    // parked on its last frame to show the liked look.
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(animationDrawable.getNumberOfFrames() - 1);
                    }
                }
                // Disabling the button blocks a second like from this row.
                holder.likeButton.setEnabled(false);
                holder.likeCountView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.vb_comment_time_liked_text_color));
                // A liked comment shows at least 1, even if the server count was 0.
                if (comment.praiseCount == 0) comment.praiseCount = 1;
            } else {
                // Setting the resource again gives the button a fresh drawable, so a liked row's
                // last frame does not carry over into a recycled unliked row; it is then held on
                // frame 0.
                holder.likeButton.setBackgroundResource(AppResources.DrawableRes2.mz_fa_smiling_face);
                if (holder.likeButton.getBackground() != null && holder.likeButton.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) holder.likeButton.getBackground();
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
                holder.likeButton.setEnabled(true);
                holder.likeCountView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.vb_comment_time_text_color));
            }

            holder.likeCountView.setText(CommonUtil.formatCount(comment.praiseCount));
            if (comment.isVip) {
                holder.crownView.setVisibility(View.VISIBLE);
            } else {
                holder.crownView.setVisibility(View.GONE);
            }

            // A count of zero hides the count view entirely instead of showing 0.
            if (comment.praiseCount > 0) {
                holder.likeCountView.setVisibility(View.VISIBLE);
            } else {
                holder.likeCountView.setVisibility(View.GONE);
            }
        }

        // Runs even when no comment exists for the position, so the row's dimensions are applied
        // in every case.
        applyLayoutParams(holder);
        return convertView;
    }

    /**
     * Draws the avatar as a circle by passing half the width as the corner radius, with
     * defaultAvatar as placeholder. Always returns null.
     */
    protected com.meizu.media.common.fade.ImageRequest loadAvatar(int position, ImageView avatarView) {
        if (position < getCount()) {
            final CommentItem comment = getComment(position);
            if (comment != null) {
                ImageLoader2.loadRoundImage(context, comment.avatar, avatarView, defaultAvatar, imageWidth, imageHeight, imageWidth / 2);
            }
        }
        return null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滑到底部
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            if (bottomListener != null) {
                bottomListener.onBottomReached();
            }
        }


    }

    public interface OnLikeClickListener {
        void onLike(CommentItem likeComment);
    }

    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    public void setBottomListener(OnBottomReachedListener listener) {
        bottomListener = listener;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == AppResources.IdRes2.comment_like) {
            if (v.getTag() != null && v.getTag() instanceof CommentItem) {
                if (likeListener != null) {
                    final CommentItem item = (CommentItem) v.getTag();
                    // The tap animation only restarts for a known comment that is not yet liked.
                    // The listener itself is called for any CommentItem tag, whatever its like
                    // state or id.
                    if (item != null && item.likeStatus == -1 && item.commentId != 0) {
                        // Stopping before starting makes the animation replay from its first
                        // frame.
                        if (v.getBackground() != null && v.getBackground() instanceof Animatable) {
                            ((Animatable) v.getBackground()).stop();
                            ((Animatable) v.getBackground()).start();
                        }
                    }
                    likeListener.onLike(item);
                }
            }
        }
    }
}
