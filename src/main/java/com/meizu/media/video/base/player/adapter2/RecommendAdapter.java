/*
 * Shows recommended videos in a RecyclerView, in a large or a compact item style chosen by the
 * compact flag. getItemViewType maps the flag to type 0 or 1, and createItemViewHolder inflates a
 * row for that type. bindItem re-sizes the row through updateLayout and then loads its image using
 * the sizes updateLayout just stored in the adapter's fields. An item whose isMore() is true shows
 * only a fixed image; other items show a blurred cover, a title and a subtitle. When a personalise
 * bean is set, binding position 0 reports an exposure event once per holder.
 */
package com.meizu.media.video.base.player.adapter2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.Interfaces.StatsHelper;
import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.player.bean.VideoRecommendData;
import com.meizu.media.video.base.player.utils.PlayerUtils;
import com.meizu.media.video.base.util.imageutil.BitmapUtils;
import com.meizu.media.video.base.util.imageutil.GlideRoundTransform;
import com.meizu.media.video.base.widget.ShapedImageView;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 *
 * @desc 推荐列表的Adapter
 */

public class RecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The singleton is cast to PlayerUtils so the adjusted-dimension lookup used by the compact
     * style is available.
     */
    private PlayerUtils resUtils = (PlayerUtils) PlayerUtils.getInstance();
    private ArrayList<VideoRecommendData> videoList;
    /**
     * Each createItemViewHolder call overwrites these, so they refer to the most recently created
     * row. updateLayout sizes contentLayout through this field.
     */
    private FrameLayout rootLayout;
    private LinearLayout contentLayout;
    private ResultPersonaliseRecommendBean<?> personaliseBean;

    /**
     * When true, every item has view type 1 and is drawn in the small style.
     */
    private boolean compact;

    /**
     * updateLayout writes these sizes and bindItem reads them right after for the image load. All
     * rows share them, and they hold the values of the last style applied.
     */
    private int imageWidth;
    private int imageHeight;
    private int titleTextSize;
    private int radius;
    private int blurHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((RecommendViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // RecyclerView passes the view type in this argument, and it reaches createItemViewHolder
        // as viewType.
        return createItemViewHolder(viewGroup, position);
    }

    public RecommendAdapter(Context context, ArrayList<VideoRecommendData> videoList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.videoList = videoList;
    }

    /**
     * The list is refreshed only when hasDataChanged is true; otherwise the caller must notify the
     * adapter before the new list shows.
     */
    public void setVideoList(ArrayList<VideoRecommendData> videoList, boolean hasDataChanged) {
        this.videoList = videoList;
        if (hasDataChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * This does not refresh the list. The bean is read by hasData and by the exposure report on
     * the next bind.
     */
    public void setPersonaliseBean(ResultPersonaliseRecommendBean<?> bean) {
        this.personaliseBean = bean;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
        // All items must be rebound because the view type and every size depend on compact.
        this.notifyDataSetChanged();
    }

    public boolean hasData() {
        // Both the bean and a non-empty list are needed; an empty list or a missing bean gives
        // false.
        return personaliseBean != null && videoList != null && videoList.size() > 0;
    }

    /**
     * Create view based on type
     *
     * @param viewType  view type
     *
     * @return  RecommendViewHolder
     */
    public RecommendAdapter.RecommendViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        Log.d("VideoRecommendAdapter", "video onCreateViewHolder viewType = " + viewType);
        rootLayout = (FrameLayout) inflater.inflate(
                ResourceIds.Layouts.vb_video_player_recommend_item, null);
        contentLayout = (LinearLayout) rootLayout
                .findViewById(ResourceIds.Ids.recommend_item_content_layout);


        RecommendViewHolder holder = new RecommendViewHolder(rootLayout);
        holder.imageView = (ShapedImageView) rootLayout
                .findViewById(ResourceIds.Ids.recommend_item_image);
        holder.titleView = (TextView) rootLayout.findViewById(ResourceIds.Ids.recommend_item_title);
        holder.subtitleView = (TextView) rootLayout
                .findViewById(ResourceIds.Ids.recommend_item_subtitle);

        // Type 0 means the large style. Example: with compact false, getItemViewType gives 0, so
        // updateLayout applies the full-size dimensions and a 14dp title.
        updateLayout(holder, viewType == 0);

        return holder;
    }

    /**
     * Get video item view type
     *
     * @param position  the position of video item
     *
     * @return  the item type
     */
    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type; only the compact flag decides it.
        return compact ? 1 : 0;
    }

    /**
     * Bind view for video item
     *
     * @param holder  the holder of video item
     * @param position  the position of video item
     */
    public void bindItem(RecommendViewHolder holder, int position) {
        if (videoList == null || videoList.size() == 0) {
            return;
        }

        // The image is cleared first so a recycled holder does not keep showing the previous
        // item's picture while the new one loads.
        holder.imageView.setImageDrawable(null);

        // This must run before the image load below, which reads imageWidth, imageHeight, radius
        // and blurHeight from the fields this call sets.
        updateLayout(holder, getItemViewType(position) == 0);

        if (!videoList.get(position).isMore()) {
            // recommend item

            GlideRoundTransform.loadBlurImage(context, videoList.get(position).getDisplayImage(),
                    holder.imageView, new ColorDrawable(context.getResources().getColor(
                            ResourceIds.ResColor.vb_image_background_color)),
                    imageWidth, imageHeight, radius, BitmapUtils.BlurStyleMode.Invert, blurHeight);

            holder.titleView.setText(videoList.get(position).getDisplayTitle());
            // getDisplayTitle() must not return null here, since isEmpty is called on it. An empty
            // title hides the view instead of leaving blank space.
            holder.titleView.setVisibility(videoList.get(position).getDisplayTitle().isEmpty() ? View.GONE : View.VISIBLE);

            holder.subtitleView.setText(videoList.get(position).getDisplaySubtitle());
            // Example: in compact mode the subtitle stays GONE even when it has text.
            holder.subtitleView.setVisibility(videoList.get(position).getDisplaySubtitle().isEmpty() ||
                    compact ? View.GONE : View.VISIBLE);
            Log.d("VideoRecommendAdapter", "video onBindViewHolder item:"
                    + videoList.get(position).getDisplayTitle() + ";" +
                    videoList.get(position).getDisplaySubtitle());

            // 上报埋点，每个holder只上报一次
            if (personaliseBean != null && !holder.exposed && position == 0) {
                // Only position 0 reports, and the bean as a whole is passed rather than the item.
                // The exposed flag is never cleared here, so a holder that has already reported
                // stays silent when reused for position 0.
                StatsHelper.EventTracker.getInstance().reportRecommendExposure(context, personaliseBean, "本地播放推荐页");
                holder.exposed = true;
            }
        } else {
            // more item
            Log.d("VideoRecommendAdapter", "video onBindViewHolder more");
            // The more item loads a fixed resource instead of item data, then rounds it with the
            // same radius as the other items.
            GlideRoundTransform.loadImage(context, holder.imageView, ResourceIds.DimenIds.video_player_recommend_item_more,
                    imageWidth, imageHeight);
            holder.imageView.setupRoundRect(radius);

            holder.subtitleView.setVisibility(View.GONE);
            // Both texts are hidden here because updateLayout has just made the title visible.
            holder.titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Get video list size
     *
     * @return  the size of video list
     */
    @Override
    public int getItemCount() {
        return videoList != null ? videoList.size() : 0;
    }

    /**
     * Update title and image layout width and height
     *
     * @param holder  the item view holder
     */
    private void updateLayout(RecommendAdapter.RecommendViewHolder holder, boolean largeStyle) {
        // Example: the large style reads plain pixel sizes and uses a 14dp title, while the
        // compact style reads adjusted sizes and a 12dp title. If context is null, the compact
        // sizes are not read and the fields keep their previous values.
        if (largeStyle) {
            imageWidth = resUtils.getDimensionPixelSize(ResourceIds.ColorIds.vb_video_player_recommend_image_width);
            imageHeight = resUtils.getDimensionPixelSize(ResourceIds.ColorIds.vb_video_player_recommend_image_height);
            blurHeight = resUtils.getDimensionPixelSize(ResourceIds.ColorIds.vb_video_player_recommend_blur_height);
            radius = resUtils.getDimensionPixelSize(ResourceIds.ColorIds.vb_video_player_recommend_radius);
            titleTextSize = 14;
        } else {
            if(context != null){
                imageWidth = resUtils.getAdjustedDimensionPixelSize(ResourceIds.ColorIds.vb_video_player_recommend_image_F_width);
                imageHeight = resUtils.getAdjustedDimensionPixelSize(ResourceIds.ColorIds.vb_video_player_recommend_image_F_height);
                blurHeight = resUtils.getAdjustedDimensionPixelSize(ResourceIds.ColorIds.vb_video_player_recommend_blur_F_height);
                radius = resUtils.getAdjustedDimensionPixelSize(ResourceIds.ColorIds.vb_video_player_recommend_F_radius);
            }

            titleTextSize = 12;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout
                .getLayoutParams();
        if (params != null) {
            params.height = blurHeight;
        }
        // The content layout's height is set to blurHeight, the same value bindItem passes as the
        // blur height to the image load.
        contentLayout.setLayoutParams(params);

        holder.imageView.setSize(imageWidth, imageHeight);
        holder.imageView.setVisibility(View.VISIBLE);

        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
        holder.titleView.setMaxWidth(imageWidth);
        // setPadding takes pixels, so this padding stays 12 pixels at any density, unlike the dp
        // text size above.
        holder.titleView.setPadding(12, 0, 12, 0);
        holder.titleView.setVisibility(View.VISIBLE);

        holder.subtitleView.setMaxWidth(imageWidth);
        holder.subtitleView.setPadding(12, 0, 12, 0);
        // The subtitle shows only in the large style, and bindItem still hides it when its text is
        // empty.
        holder.subtitleView.setVisibility(largeStyle ? View.VISIBLE : View.GONE);
    }

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is set once this holder has reported the exposure event.
         */
        public boolean exposed;
        public ShapedImageView imageView;
        public TextView titleView;
        public TextView subtitleView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }
}
