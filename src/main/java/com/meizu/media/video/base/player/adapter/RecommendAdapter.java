/*
 * Binds recommended-video entries into RecyclerView cards, each with a blurred, tinted cover
 * image, a title and an optional subtitle. A "more" entry shows a fixed drawable instead. The
 * compact flag picks either large (type 0) or small (type 1) card dimensions. updateLayout stores
 * those sizes in adapter fields, and later image loads read them. When a recommendBean is set, the
 * first bind of position 0 in a holder sends an exposure report under the block name chosen by
 * setLocalPlayback.
 */
package com.meizu.media.video.base.player.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.player.bean.VideoRecommendData;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.BitmapUtils;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.ShapedImageView;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter {
    private ArrayList<VideoRecommendData> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared by all holders: each updateLayout call overwrites these, and bindRecommendItem reads
     * them for the image request.
     */
    private int imageWidth, subtitleTextSize, imageHeight, radius, blurHeight;
    private DimenHelper screenDimens;
    /**
     * Both fields are overwritten by each createRecommendViewHolder call, so they always hold the
     * views of the last created item; updateLayout resizes this contentLayout.
     */
    private RelativeLayout contentLayout;
    private FrameLayout itemRoot;
    private boolean compact;
    private String blockName;
    private boolean localPlayback = false;
    private ResultPersonaliseRecommendBean<?> recommendBean;

    private ScaledResources resources = (ScaledResources) ScaledResources.getInstance();
    
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public ShapedImageView imageView;
        public TextView titleView;
        public TextView subtitleView;
        /**
         * Set once this holder has sent the exposure report, so binding it at position 0 again
         * does not report twice.
         */
        public boolean bound;
        
        public RecommendViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder recommendHolder = (RecommendViewHolder) holder;
        bindRecommendItem(recommendHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecommendViewHolder(parent, viewType);
    }
    
    public RecommendAdapter(Context context, ArrayList<VideoRecommendData> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.screenDimens = DimenHelper.getInstance();
    }

    /**
     * Passing update false swaps the list without a refresh, so the caller must notify later for
     * the change to show.
     */
    public void setData(ArrayList<VideoRecommendData> list, boolean update) {
        this.items = list;
        if (update) {
            notifyDataSetChanged();
        }
    }

    public void setRecommendBean(ResultPersonaliseRecommendBean<?> bean) {
        this.recommendBean = bean;
    }

    public void setCompact(boolean isCompact) {
        this.compact = isCompact;
        notifyDataSetChanged();
    }

    /**
     * True only when a recommendBean is set and the list is non-empty; items alone are not enough.
     */
    public boolean hasData() {
        return this.recommendBean != null && this.items != null && this.items.size() > 0;
    }
    
    /**
     * viewType 0 means a large card. Layout runs once at creation with the subtitle shown and is
     * then redone on every bind.
     */
    public RecommendViewHolder createRecommendViewHolder(ViewGroup parent, int viewType) {
        Log.d("VideoRecommendAdapter", "video onCreateViewHolder viewType = " + viewType);
        itemRoot = (FrameLayout) inflater.inflate(AppResources.LayoutRes2.vb_video_player_recommend_item, null);
        contentLayout = (RelativeLayout) itemRoot.findViewById(AppResources.IdRes2.recommend_item_content_layout);
        RecommendViewHolder holder = new RecommendViewHolder(itemRoot);
        holder.imageView = (ShapedImageView) itemRoot.findViewById(AppResources.IdRes2.recommend_item_image);
        holder.titleView = (TextView) itemRoot.findViewById(AppResources.IdRes2.recommend_item_title);
        holder.subtitleView = (TextView) itemRoot.findViewById(AppResources.IdRes2.recommend_item_subtitle);

        updateLayout(holder, viewType == 0, true);
        return holder;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type at any moment. After setCompact flips it,
        // RecyclerView creates holders of the new type, so the two sizes are never mixed.
        return this.compact ? 1 : 0;
    }
    
    public void bindRecommendItem(RecommendViewHolder holder, int position) {
        // With an empty list the bind returns early, and a recycled holder keeps its earlier
        // content.
        if (this.items == null || this.items.size() == 0) {
            return;
        }
        
        boolean showSubtitle = true; 
        // Clears the old cover first so a recycled card does not show the previous image while the
        // new one loads.
        holder.imageView.setImageDrawable(null);
        if (!items.get(position).isMore()) {
            // The sizes passed here are the adapter fields left by the most recent updateLayout
            // call; the updateLayout at the end of this method sets them again for this holder's
            // type.
            ImageLoader2.loadBlurImageTinted(
                    context,
                    items.get(position).getDisplayImage(),
                    holder.imageView,
                    new ColorDrawable(context.getResources().getColor(AppResources.ColorRes2.vb_image_background_color)),
                    imageWidth, imageHeight,
                    radius,
                    BitmapUtils.BlurStyleMode.Invert, blurHeight, 0x4c000000);

            holder.titleView.setText(items.get(position).getDisplayTitle());
            holder.titleView.setVisibility(items.get(position).getDisplayTitle().isEmpty() ? View.GONE : View.VISIBLE);
            holder.subtitleView.setText(items.get(position).getDisplaySubtitle());
            // The subtitle shows only when it has text and the card is not compact.
            showSubtitle = !items.get(position).getDisplaySubtitle().isEmpty() && !compact;
            Log.d("VideoRecommendAdapter", "video onBindViewHolder item:" + items.get(position).getDisplayTitle()
                        + ";" + items.get(position).getDisplaySubtitle());
            
            //统计
            if(recommendBean!=null && holder.bound==false && position == 0 ){
                // The report depends only on position 0 and the holder's flag, not on which item
                // is bound there.
                StatsReporterProxy.getInstance().reportRecommend(context, recommendBean, blockName);
                holder.bound = true;
            }
            
        } else {
            Log.d("VideoRecommendAdapter", "video onBindViewHolder more");
            ImageLoader2.loadImage(
                    context,
                    holder.imageView,
                    Integer.valueOf(AppResources.DrawableRes2.video_player_recommend_item_more),
                    imageWidth,
                    imageHeight);

            // The "more" tile rounds its corners directly and clears the title, so updateLayout
            // hides the title view.
            holder.imageView.setupRoundRect(radius);
            holder.titleView.setText("");
            holder.titleView.setVisibility(View.GONE);
            showSubtitle = false;
        }

        updateLayout(holder, getItemViewType(position) == 0, showSubtitle);
    }

    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0);
    }

    /**
     * Large cards take the full-size dimensions and 13 dip text. Compact cards take the F
     * dimensions and 10 dip text. If context is null, the compact branch keeps the earlier image
     * sizes but still sets the padding and text size.
     */
    private void updateLayout(RecommendViewHolder holder, boolean isLarge, boolean isShowSubtitle) {
        int subtitleColor = resources.getColor(AppResources.ColorRes2.vb_recomment_block_subtitle_color);
        int titlePadding = screenDimens
                .getDimension(AppResources.DimenRes.vb_video_player_recommend_title_padding_start_end);
        int topPadding = screenDimens
                .getDimension(AppResources.DimenRes.vb_video_player_recommend_subtitle_margin_top);
        if(isLarge) {
            imageWidth = screenDimens.getDimension(AppResources.DimenRes.vb_video_player_recommend_image_width);
            imageHeight = screenDimens.getDimension(AppResources.DimenRes.vb_video_player_recommend_image_height);
            blurHeight = screenDimens.getDimension(AppResources.DimenRes.vb_video_player_recommend_blur_height);
            radius = screenDimens.getDimension(AppResources.DimenRes.vb_video_player_recommend_radius);
            subtitleTextSize = 13;
        } else {
            if (context != null) {
                imageWidth = screenDimens
                        .getDimension(AppResources.DimenRes.vb_video_player_recommend_image_F_width);
                imageHeight = screenDimens
                        .getDimension(AppResources.DimenRes.vb_video_player_recommend_image_F_height);
                blurHeight = screenDimens
                        .getDimension(AppResources.DimenRes.vb_video_player_recommend_blur_F_height);
                radius = screenDimens.getDimension(AppResources.DimenRes.vb_video_player_recommend_F_radius);
                subtitleColor = context.getResources().getColor(AppResources.ColorRes2.vb_recomment_block_subtitle_F_color);
            }
            titlePadding = screenDimens
                    .getDimension(AppResources.DimenRes.vb_video_player_recommend_title_F_padding_start_end);
            subtitleTextSize = 10;
        }
        // The content layout's height is set to blurHeight so that the text area covers the
        // blurred band of the image.
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentLayout
                .getLayoutParams();
        if(contentParams!=null){
            contentParams.height = blurHeight;
        }
        contentLayout.setLayoutParams(contentParams);
        
        // The subtitle's top margin is adjusted only when the subtitle is shown; otherwise the
        // view is GONE.
        if(isShowSubtitle) {
            LinearLayout.LayoutParams subtitleParams = (LinearLayout.LayoutParams)holder.subtitleView.getLayoutParams();
            subtitleParams.topMargin = topPadding;
            holder.subtitleView.setLayoutParams(subtitleParams);
        }
        holder.imageView.setSize(imageWidth, imageHeight);
        holder.imageView.setVisibility(View.VISIBLE);
        // Despite its name, subtitleTextSize sets the title view's text size, in dip.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subtitleTextSize);
        holder.titleView.setMaxWidth(imageWidth);
        holder.titleView.setPadding(titlePadding, 0, titlePadding, 0);
        // Visibility follows the text now set, so at creation, before any text is bound, the title
        // stays hidden.
        holder.titleView.setVisibility(holder.titleView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        holder.subtitleView.setTextColor(subtitleColor);
        holder.subtitleView.setMaxWidth(imageWidth);
        holder.subtitleView.setPadding(titlePadding, 0, titlePadding, 0);
        holder.subtitleView.setVisibility(isShowSubtitle ? View.VISIBLE : View.GONE);
    }

    /**
     * Until this is called, blockName is null and the exposure report passes null. After it, one
     * of two fixed labels is used.
     */
    public void setLocalPlayback(boolean local){
        this.localPlayback = local;
        if(this.localPlayback){
            blockName = "本地播放推荐页";
        } else {
            blockName = "在线播放推荐页";
        }
    }
}
