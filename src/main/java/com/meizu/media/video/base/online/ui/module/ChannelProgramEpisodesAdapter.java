/*
 * Supplies the rows of an episode list for one program, in one of two layouts chosen by
 * setViewType: 1 builds a row with a thumbnail, a title and status tags, and 10 builds a compact
 * tile labelled with the episode's progression. The style passed to the constructor picks
 * player-sized or page-sized dimensions (3 and 5 use player sizes) and decides whether rows act as
 * cache-download choices (2 and 5), whose state lives in SelectionManager. Which row counts as
 * current, and whether it is enabled, comes from OnlineDataManager using programId, programType
 * and groupIndex. Callers must set a view type of 1 or 10 and supply episodes through
 * setProgramEpisodes, or the adapter reports no rows. Row clicks go to the registered
 * OnEpisodeClickListener.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.SelectionManager;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.util.ArrayList;

public class ChannelProgramEpisodesAdapter extends BaseAdapter {
    private static final String TAG = "ChannelProgramDetailEpisodesAdapter";
    private Context context = null;
    /**
     * Starts at -1, so getCount returns 0 and getView hands back convertView untouched until
     * setViewType picks 1 (row layout) or 10 (tile layout).
     */
    private int viewType = -1;
    /**
     * Styles 3 and 5 take player dimensions. Styles 2 and 5 show cache-selection controls. Style 3
     * gets the player's text and background look without selection controls.
     */
    private int style = 1;
    /**
     * Passed to updateTvItemLayout on every tile bind. setCheckable only stores it and does not
     * refresh rows.
     */
    private boolean checkable = false;
    private String programId;
    private int programType;
    /**
     * A negative value means positions are indexes into the whole program. A value of 0 or more
     * means positions are relative to that group and are translated through OnlineDataManager.
     */
    private int groupIndex = -1;
    /**
     * Set in the constructor and overwritten by updateTvItemLayout on each tile bind, so it holds
     * whatever that method last computed.
     */
    private int tvItemWidth;//TV item 宽度
    private int tvItemHeight;//TV item 高度
    /**
     * Thumbnail size for row layout. It is used both to size the image request and to offset the
     * divider past the thumbnail in page styles.
     */
    private int imageWidth;
    private int imageHeight;
    private int itemLeftPadding;
    private int itemRightPadding;
    private int itemHeight;
    private int subTitleTopMargin;
    private int cornerRadius;
    /**
     * Placeholder handed to ImageLoader2 while a thumbnail loads.
     */
    private Drawable defaultBackground;
    private DimenHelper dimens;
    private OnEpisodeClickListener listener;
    /**
     * Stored as given, with no copy, so later changes to the caller's list show up after
     * notifyDataSetChanged.
     */
    private ArrayList<ChannelProgramDetailVideoItemBean> episodes;

    /**
     * Receives the row position and the bean that getEpisode returned for that row, which is null
     * when no episode exists at that position.
     */
    public interface OnEpisodeClickListener {
        void onEpisodeClick(int index, ChannelProgramDetailVideoItemBean bean);
    }

    /**
     * Resolves every size once from DimenHelper, so a style change needs a new adapter. Only tile
     * sizes are re-read later, in updateTvItemLayout.
     */
    public ChannelProgramEpisodesAdapter(Context context, int style, boolean checkable) {
        this.context = context;
        this.style = style;
        this.checkable = checkable;
        dimens = DimenHelper.getInstance();

        // Player styles read sizes through getPlayerDimension, and every other style reads them
        // through getDimension from the same family of resource names.
        if (this.style == 3 || this.style == 5) {
            itemLeftPadding = dimens.getPlayerDimension(AppResources.DimenRes.vb_player_episodes_variety_item_leftPaddingNum);
            itemRightPadding = dimens.getPlayerDimension(AppResources.DimenRes.vb_player_episodes_variety_item_rightPaddingNum);
            itemHeight = dimens.getPlayerDimension(AppResources.DimenRes.vb_episodes_variety_item_height_player);
            subTitleTopMargin = dimens.getPlayerDimension(AppResources.DimenRes.vb_episodes_variety_item_content_subTitle_TopMarginNum);

            this.tvItemWidth = dimens.getPlayerDimension(AppResources.DimenRes.vb_player_episodes_tv_item_width);
            this.tvItemHeight = dimens.getPlayerDimension(AppResources.DimenRes.vb_player_episodes_tv_item_height);

            imageWidth = dimens.getPlayerDimension(AppResources.DimenRes.vb_episodes_variety_item_img_width);
            imageHeight = dimens.getPlayerDimension(AppResources.DimenRes.vb_episodes_variety_item_img_height);
        } else {
            itemLeftPadding = dimens.getDimension(AppResources.DimenRes.vb_episodes_variety_item_leftPaddingNum);
            itemRightPadding = dimens.getDimension(AppResources.DimenRes.vb_episodes_variety_item_rightPaddingNum);
            itemHeight = dimens.getDimension(AppResources.DimenRes.vb_episodes_variety_item_height);
            subTitleTopMargin = dimens.getDimension(AppResources.DimenRes.vb_episodes_variety_item_content_subTitle_TopMarginNum);

            this.tvItemWidth = dimens.getDimension(AppResources.DimenRes.vb_episodes_tv_item_width);
            this.tvItemHeight = dimens.getDimension(AppResources.DimenRes.vb_episodes_tv_item_height);

            imageWidth = dimens.getDimension(AppResources.DimenRes.vb_episodes_variety_item_img_width);
            imageHeight = dimens.getDimension(AppResources.DimenRes.vb_episodes_variety_item_img_height);
        }
        // Corner radius and placeholder are shared by all styles.
        cornerRadius = dimens.getDimension(AppResources.DimenRes.vb_corners_radius_4dp);
        defaultBackground = context.getResources().getDrawable(AppResources.ColorRes2.vb_image_background_color);
    }

    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Only the two known view types have rows. For example, viewType 1 with 12 episodes gives
        // 12, while viewType 1 with a null or empty list, or viewType -1, gives 0.
        if ((viewType == 1 || viewType == 10)) {
            return episodes != null && episodes.size() > 0 ? episodes.size() : 0;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getEpisode(position);
    }

    /**
     * Returns null instead of throwing when the view type is unknown, the list is empty or null,
     * or position is at or past getCount.
     */
    public ChannelProgramDetailVideoItemBean getEpisode(int position) {
        if ((viewType == 1 || viewType == 10)) {
            if (episodes == null || getCount() == 0 || position >= getCount())
                return null;
            return episodes.get(position);
        }
        return null;
    }

    /**
     * Ids are the positions themselves, so an id stays stable only as long as the episode order
     * does not change.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes effect on the next tile bind; call notifyDataSetChanged to apply it to visible tiles.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * View cache for viewType 1 rows. It holds two parallel sets of tags and icons: plain ones for
     * page styles and player-prefixed ones for styles 3 and 5. getView fills only the set matching
     * the style and sets the other to GONE.
     */
    class VarietyViewHolder {
        ShapedImageView image;
        RelativeLayout content;
        TextView title;
        LinearLayout playerMark;
        TextView vipTag;
        TextView trailerTag;
        TextView wholeTag;
        ImageView cachedIcon;// 缓存完成显示的Icon
        ImageView cachingIcon;// 缓存状态显示的Icon

        ImageView forbidCacheIcon;//禁缓存中图标 普通样式

        TextView playerVipTag;// 播放器 付费标志
        TextView playerTrailerTag;//预告标志
        TextView playerWholeTag;//正片标志

        ImageView playerCachedIcon;// 播放器 缓存完成显示的Icon
        ImageView playerCachingIcon;// 播放器 缓存状态显示的Icon
        ImageView playerForbidCacheIcon;//禁缓存中图标 播放器样式
        CheckBox checkBox;
        View divider;
    }

    /**
     * View cache for viewType 10 tiles, attached to the tile's root view through setTag.
     */
    class TvViewHolder {
        FrameLayout tvContainer;
        FrameLayout tvItem;
        TextView titleButton;

        TextView vipTag;
        TextView trailerTag;
        TextView wholeTag;

        ImageView cachedIcon;// 缓存完成显示的Icon
        ImageView cachingIcon;// 缓存状态显示的Icon
        ImageView forbidCacheIcon;//禁缓存中图标
        CheckBox cacheSelector;

        View startView;
        View endView;
        View topView;
        View bottomView;
    }

    /**
     * 更新TV布局
     */
    public void updateTvItemLayout(boolean checkable, TvViewHolder tvHolder) {
        // Re-reads tile dimensions on every call, since getView calls it for each tile bind, and
        // writes them into the shared size fields. Player styles also refresh the thumbnail sizes.
        // Nothing happens unless viewType is 10.
        if ((viewType == 10)) {

            // Reads through the application context rather than the adapter's context.
            Resources resources = AppConfig.getAppContext().getResources();
            int checkBoxVerticalW = resources.getDimensionPixelSize(AppResources.DimenRes.vb_player_widget_cache_tv_player_checkbox_vertical_width_height);
            int checkBoxVerticalH = resources.getDimensionPixelSize(AppResources.DimenRes.vb_player_widget_cache_tv_player_checkbox_vertical_width_height);
            int containerHeight;

            int marginRight;
            int marginBottom;

            if (style == 3 || style == 5) {
                tvItemWidth = dimens.getPlayerDimension(AppResources.DimenRes.vb_player_episodes_tv_item_width);
                tvItemHeight = dimens.getPlayerDimension(AppResources.DimenRes.vb_player_episodes_tv_item_height);

                imageWidth = dimens.getPlayerDimension(AppResources.DimenRes.vb_episodes_variety_item_img_width);
                imageHeight = dimens.getPlayerDimension(AppResources.DimenRes.vb_episodes_variety_item_img_height);

                if (checkable) {
                    checkBoxVerticalW = dimens.getPlayerDimension(AppResources.DimenRes.vb_player_widget_cache_tv_player_checkbox_horizontal_width_height);
                    checkBoxVerticalH = dimens.getPlayerDimension(AppResources.DimenRes.vb_player_widget_cache_tv_player_checkbox_horizontal_width_height);
                }

                marginRight = dimens.getPlayerDimension(AppResources.DimenRes.vb_player_widget_cache_tv_player_checkbox_magrinright);
                marginBottom = dimens.getPlayerDimension(AppResources.DimenRes.vb_player_widget_cache_tv_player_checkbox_magrinbottom);
                // In player styles the container is exactly the tile height, so there is no gap
                // between tiles.
                containerHeight = tvItemHeight;

            } else {
                tvItemWidth = dimens.getDimension(AppResources.DimenRes.vb_episodes_tv_item_width);
                tvItemHeight = dimens.getDimension(AppResources.DimenRes.vb_episodes_tv_item_height);

                // In page styles the container is taller than the tile by the grid spacing. For
                // example, a 40px tile with 8px spacing gives a 48px container, which leaves a gap
                // under each tile.
                containerHeight = tvItemHeight + dimens.getDimension(AppResources.DimenRes.vb_channelprogram_detail_video_grid_view_player_spacing);
                marginRight = dimens.getDimension(AppResources.DimenRes.vb_player_widget_cache_tv_detail_checkbox_magrinright);
                marginBottom = dimens.getDimension(AppResources.DimenRes.vb_player_widget_cache_tv_detail_checkbox_magrinbottom);
            }

            // The container width equals the tile width in both styles; only its height differs.
            int width = tvItemWidth;
            if (tvHolder.tvContainer != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvHolder.tvContainer.getLayoutParams();
                if (params != null) {
                    params.width = width;
                    params.height = containerHeight;
                }
                tvHolder.tvContainer.setLayoutParams(params);
            }

            if (tvHolder.tvItem != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvHolder.tvItem.getLayoutParams();
                if (params != null) {
                    params.width = tvItemWidth;
                    params.height = tvItemHeight;
                    tvHolder.tvItem.setLayoutParams(params);
                }
            }

            // The right and bottom margins place the cache selector against the tile's lower right
            // edge. Player and page styles use different values.
            if (tvHolder.cacheSelector != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvHolder.cacheSelector.getLayoutParams();
                if (params != null) {
                    params.rightMargin = marginRight;
                    params.bottomMargin = marginBottom;
                }
                tvHolder.cacheSelector.setLayoutParams(params);
            }
        }
    }

    /**
     * Does not refresh the list; set it before data arrives or call notifyDataSetChanged
     * afterwards.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        if (viewType == 1) {
            VarietyViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent. The later casts to LinearLayout and RelativeLayout
                // params assume content and divider sit in a LinearLayout and playerMark sits in a
                // RelativeLayout inside this layout.
                rootView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.vb_channelprogramdetail_episodes_variety_item, null, false);
                holder = new VarietyViewHolder();
                holder.image = (ShapedImageView) rootView.findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_variety_item_image);
                holder.content = (RelativeLayout) rootView.findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_variety_item_content);
                holder.title = (TextView) rootView.findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_variety_item_content_title);
                holder.playerMark = (LinearLayout) rootView.findViewById(AppResources.IdRes2.player_mark);

                holder.vipTag = (TextView) rootView.findViewById(AppResources.IdRes2.vip_tag);
                holder.trailerTag = (TextView) rootView.findViewById(AppResources.IdRes2.trailer_tag);
                holder.wholeTag = (TextView) rootView.findViewById(AppResources.IdRes2.whole_tag);

                holder.cachedIcon = (ImageView) rootView.findViewById(AppResources.IdRes2.cached_id);
                holder.cachingIcon = (ImageView) rootView.findViewById(AppResources.IdRes2.caching_id);
                holder.forbidCacheIcon = (ImageView) rootView.findViewById(AppResources.IdRes2.forbid_cache_id);

                holder.playerVipTag = (TextView) rootView.findViewById(AppResources.IdRes2.player_vip_tag);
                holder.playerTrailerTag = (TextView) rootView.findViewById(AppResources.IdRes2.player_trailer_tag);
                holder.playerWholeTag = (TextView) rootView.findViewById(AppResources.IdRes2.player_whole_tag);

                holder.playerCachedIcon = (ImageView) rootView.findViewById(AppResources.IdRes2.player_cached_id);
                holder.playerCachingIcon = (ImageView) rootView.findViewById(AppResources.IdRes2.player_caching_id);
                holder.playerForbidCacheIcon = (ImageView) rootView.findViewById(AppResources.IdRes2.player_forbid_cache_id);

                holder.checkBox = (CheckBox) rootView.findViewById(android.R.id.checkbox);

                holder.divider = rootView.findViewById(AppResources.IdRes2.channelprogramdetail_item_divider);
                rootView.setTag(holder);
            } else {
                // A recycled row reuses the holder stored by setTag. Every visibility below is set
                // again on each bind so that no state carries over from the previous row.
                holder = (VarietyViewHolder) convertView.getTag();
                rootView = convertView;
            }
            if (holder != null) {

                int showLeftMarginTag = 0;
                int padding = dimens.getDimension(AppResources.DimenRes.vb_video_list_divider_detail_padding);

                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) holder.content.getLayoutParams();
                int contentLeftMargin;
                // Page styles indent the content by the list padding. Player styles leave the
                // indent at 0 so the content sits flush.
                if (style != 3 && style != 5) {
                    contentLeftMargin = padding;
                } else {
                    contentLeftMargin = 0;
                }
                if (contentParams != null) {
                    contentParams.height = itemHeight;
                    contentParams.leftMargin = contentLeftMargin;
                }
                holder.content.setLayoutParams(contentParams);

                LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
                if (dividerParams != null) {
                    if (style != 3 && style != 5) {
                        // Starts the divider under the title rather than under the thumbnail. For
                        // example, with 16px padding and a 120px image, the left margin is
                        // 16+16+120 = 152 and the right margin is 16.
                        dividerParams.setMargins(contentLeftMargin + padding + imageWidth, 0, padding, 0);
                    } else {
                        //播放器的分割线和页面两边对齐
                        padding = this.context.getResources().getDimensionPixelSize(AppResources.DimenRes.vb_video_list_divider_detail_padding);
                        dividerParams.setMargins(padding, 0, padding, 0);
                    }
                }

                rootView.findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_variety_item).setPadding(padding, 0, padding, 0);
                // Can be null. In that case tags are left as they were, the title stays
                // disabled-unselected, and the click listener passes null.
                final ChannelProgramDetailVideoItemBean episodesEntity = getEpisode(position);
                boolean hasNormalData = episodesEntity != null;
                if (episodesEntity != null) {
                    holder.title.setText(episodesEntity.getTitle());
                    // Each flag starts GONE, so a tag shows only when the entity sets it in this
                    // bind.
                    int vipVis = View.GONE;
                    int trailerVis = View.GONE;
                    int cachedVis = View.GONE;
                    int cachingVis = View.GONE;
                    int wholeVis = View.GONE;

                    int playerVipVis = View.GONE;
                    int playerTrailerVis = View.GONE;
                    int playerCachedVis = View.GONE;
                    int playerCachingVis = View.GONE;
                    int playerWholeVis = View.GONE;

                    //付费标识处理
                    boolean hasStatus = false;//标签状态
                    // Player styles turn on only the player-prefixed tags and never touch the
                    // thumbnail. The page set stays GONE.
                    if (style == 3 || style == 5) {

                        if (episodesEntity.isPrevue()) {
                            hasStatus = true;
                            playerTrailerVis = View.VISIBLE;
                            // Any visible player tag sets this to 1. It is read later in the style
                            // 5 title-margin branch.
                            showLeftMarginTag = 1;
                        }
                        if (episodesEntity.isWhole()) {

                            hasStatus = true;
                            playerWholeVis = View.VISIBLE;
                            showLeftMarginTag = 1;
                        }

                        if (episodesEntity.isCached()) {
                            hasStatus = true;
                            playerCachedVis = View.VISIBLE;
                            showLeftMarginTag = 1;
                        }

                        if (episodesEntity.isCaching()) {
                            hasStatus = true;
                            playerCachingVis = View.VISIBLE;
                            showLeftMarginTag = 1;
                        }

                        // VIP overrides trailer and full-episode tags but leaves the cache icons.
                        // For example, an episode that is both a trailer and VIP shows only the
                        // VIP tag.
                        if (episodesEntity.isVip()) {
                            hasStatus = true;
                            playerVipVis = View.VISIBLE;

                            playerTrailerVis = View.GONE;
                            playerWholeVis = View.GONE;
                            showLeftMarginTag = 1;
                        }

                    } else {
                        if (episodesEntity.isPrevue()) {
                            hasStatus = true;
                            trailerVis = View.VISIBLE;
                        }

                        if (episodesEntity.isWhole()) {
                            hasStatus = true;
                            wholeVis = View.VISIBLE;
                        }

                        if (episodesEntity.isCached()) {
                            hasStatus = true;
                            cachedVis = View.VISIBLE;
                        }

                        if (episodesEntity.isCaching()) {
                            hasStatus = true;
                            cachingVis = View.VISIBLE;
                        }

                        //如果该剧集 是付费剧集 则显示vip标识
                        if (episodesEntity.isVip()) {
                            hasStatus = true;
                            trailerVis = View.GONE;
                            wholeVis = View.GONE;
                            vipVis = View.VISIBLE;
                        }

                        // Only page styles show a thumbnail. The size is set before loading so the
                        // rounded image is requested at imageWidth by imageHeight.
                        holder.image.setVisibility(View.VISIBLE);
                        holder.image.getLayoutParams().width = imageWidth;
                        holder.image.getLayoutParams().height = imageHeight;
                        ImageLoader2.loadRoundImage(context, episodesEntity.getIcon(), holder.image, defaultBackground, imageWidth, imageHeight, cornerRadius);
                    }

                    // Hides the tag container when no flag applied, in both styles, so an empty
                    // container takes no room.
                    if (!hasStatus) {
                        holder.playerMark.setVisibility(View.GONE);
                    } else {
                        holder.playerMark.setVisibility(View.VISIBLE);
                    }
                    holder.vipTag.setVisibility(vipVis);
                    holder.trailerTag.setVisibility(trailerVis);
                    holder.wholeTag.setVisibility(wholeVis);

                    holder.playerVipTag.setVisibility(playerVipVis);
                    holder.playerTrailerTag.setVisibility(playerTrailerVis);
                    holder.playerWholeTag.setVisibility(playerWholeVis);

                    holder.cachedIcon.setVisibility(cachedVis);
                    holder.playerCachedIcon.setVisibility(playerCachedVis);

                    holder.cachingIcon.setVisibility(cachingVis);
                    holder.playerCachingIcon.setVisibility(playerCachingVis);
                    // The same right margin spaces every player tag and icon, and the container
                    // itself, from its neighbour.
                    int flagerMargin = dimens.getMarginDimension(AppResources.DimenRes.vb_episodes_variety_player_vip_margin_right);
                    LinearLayout.LayoutParams playerWholeTagParam = (LinearLayout.LayoutParams) holder.playerWholeTag.getLayoutParams();
                    if (playerWholeTagParam != null) {
                        playerWholeTagParam.setMargins(0, 0, flagerMargin, 0);
                    }

                    LinearLayout.LayoutParams playerVipTagParam = (LinearLayout.LayoutParams) holder.playerVipTag.getLayoutParams();
                    if (playerVipTagParam != null) {
                        playerVipTagParam.setMargins(0, 0, flagerMargin, 0);
                    }
                    LinearLayout.LayoutParams cachedIconTagParam = (LinearLayout.LayoutParams) holder.playerCachedIcon.getLayoutParams();
                    if (cachedIconTagParam != null) {
                        cachedIconTagParam.setMargins(0, 0, flagerMargin, 0);
                    }

                    LinearLayout.LayoutParams cachingIconTagParam = (LinearLayout.LayoutParams) holder.playerCachingIcon.getLayoutParams();
                    if (cachingIconTagParam != null) {
                        cachingIconTagParam.setMargins(0, 0, flagerMargin, 0);
                    }
                    LinearLayout.LayoutParams forbidCacheIconTagParam = (LinearLayout.LayoutParams) holder.playerForbidCacheIcon.getLayoutParams();
                    if (forbidCacheIconTagParam != null) {
                        forbidCacheIconTagParam.setMargins(0, 0, flagerMargin, 0);
                    }

                    LinearLayout.LayoutParams playerTrailerTagParams = (LinearLayout.LayoutParams) holder.playerTrailerTag.getLayoutParams();
                    if (playerTrailerTagParams != null) {
                        playerTrailerTagParams.setMargins(0, 0, flagerMargin, 0);
                    }
                    RelativeLayout.LayoutParams playerMarkParams = (RelativeLayout.LayoutParams) holder.playerMark.getLayoutParams();
                    if (playerMarkParams != null) {
                        playerMarkParams.setMargins(0, 0, flagerMargin, 0);
                    }
                }

                // The title is enabled when OnlineDataManager reports no matching key for this
                // episode's index, or when the row is the current episode. A row without data is
                // never selected.
                boolean selected = hasNormalData ? isEpisodeSelected(position) : false;
                boolean isEnabled = !isEpisodeEnabled(position) || selected;

                int forbidCacheIconVis = View.GONE;
                int playerForbidCacheIconVis = View.GONE;
                // Styles 2 and 5 make each row a cache choice. Style 5 also restyles the checkbox,
                // divider and title for the player.
                if (style == 2 || style == 5) {
                    //缓存管理界面，直接设置可选
                    LinearLayout.LayoutParams checkParams = (LinearLayout.LayoutParams) holder.checkBox.getLayoutParams();
                    RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
                    if (style == 5) {

                        holder.checkBox.setBackgroundResource(AppResources.DrawableRes2.vb_player_cache_checbox_seletor);
                        holder.divider.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes2.vb_video_list_divider_color));
                        holder.title.setTextAppearance(context, AppResources.StyleRes2.vb_Video_Online_Episode_list_Variety);

                        int titleMargin = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.vb_player_widget_cache_item_title_magrinleft);
                        if (showLeftMarginTag != 0) {
                            titleMargin = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.vb_player_widget_cache_item_title_showtag_magrinleft);
                        }
                    }

                    holder.title.setLayoutParams(titleParams);
                    holder.checkBox.setLayoutParams(checkParams);

                    // A row can be picked only if it has data, is not already present or
                    // downloaded, and downloads are allowed. For example, an allowed episode that
                    // is already downloaded gets a hidden checkbox and no forbid icon.
                    boolean canEnable = episodesEntity != null && !episodesEntity.isExistOrDownload() && episodesEntity.isAllownDownload();
                    if (canEnable) {

                        //满足条件的可以设置可选
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setEnabled(true);
                        Log.d("@@@", "@@@ episodesEntity.vid=" + episodesEntity.vid + " position=" + position);
                        // The checkbox state is derived from SelectionManager on every bind,
                        // because a recycled checkbox would otherwise keep the state of the row it
                        // showed before.
                        if (SelectionManager.getInstance().isActive() && SelectionManager.getInstance().isSelected(episodesEntity)) {
                            holder.checkBox.setActivated(true);
                            holder.checkBox.setChecked(false);
                            rootView.findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_variety_item).setBackgroundResource(AppResources.ColorRes2.transparent);
                        } else {
                            holder.checkBox.setActivated(false);
                            holder.checkBox.setChecked(true);
                            rootView.findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_variety_item).setBackgroundResource(AppResources.ColorRes2.transparent);
                        }
                        // Only toggles membership in SelectionManager. The activated look is
                        // recomputed from SelectionManager the next time the row is bound.
                        holder.checkBox.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                SelectionManager.getInstance().toggleSelected(episodesEntity);
                            }
                        });

                    } else {
                        // INVISIBLE rather than GONE keeps the checkbox's space, so titles stay
                        // aligned with rows that can be picked.
                        holder.checkBox.setVisibility(View.INVISIBLE);
                        holder.checkBox.setEnabled(false);
                        rootView.findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_variety_item).setBackgroundResource(AppResources.ColorRes2.transparent);
                        // The forbid icon appears only when downloading is disallowed or there is
                        // no data, not for episodes that are already present. Style 5 uses the
                        // player icon.
                        if (episodesEntity == null || !episodesEntity.isAllownDownload()) {
                            if (style == 5) {
                                playerForbidCacheIconVis = View.VISIBLE;
                            } else {
                                forbidCacheIconVis = View.VISIBLE;
                            }
                        }
                    }

                } else if (style == 3) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.checkBox.setEnabled(false);
                    holder.title.setTextAppearance(context, AppResources.StyleRes2.vb_Video_Online_Episode_list_Variety);
                    holder.divider.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes2.vb_video_list_divider_color));
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.checkBox.setEnabled(false);
                }

                // Applied after all branches, so styles other than 2 and 5 always end with both
                // forbid icons GONE.
                holder.forbidCacheIcon.setVisibility(forbidCacheIconVis);
                holder.playerForbidCacheIcon.setVisibility(playerForbidCacheIconVis);
                holder.title.setEnabled(isEnabled);
                holder.title.setSelected(selected);

                // Replaced on each bind so the captured position and entity match the row
                // currently shown in this recycled view.
                rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onEpisodeClick(position, episodesEntity);
                        }
                    }

                });
            }
        } else if ((viewType == 10)) {
            Log.d(TAG, "onConfigurationChanged getView" + " position=" + position + " starttime=" + System.currentTimeMillis());
            TvViewHolder holder;
            if (convertView == null) {
                rootView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.vb_channelprogramdetail_episodes_tv_item, null, false);
                holder = new TvViewHolder();
                holder.tvContainer = (FrameLayout) rootView.findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_tv_item_ly);
                holder.tvItem = (FrameLayout) rootView.findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_tv_item);

                holder.titleButton = (TextView) rootView.findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_tv_item_button);

                holder.vipTag = (TextView) rootView.findViewById(AppResources.IdRes2.vip_tag);
                holder.trailerTag = (TextView) rootView.findViewById(AppResources.IdRes2.trailer_tag);
                holder.wholeTag = (TextView) rootView.findViewById(AppResources.IdRes2.whole_tag);

                holder.cachedIcon = (ImageView) rootView.findViewById(AppResources.IdRes2.tv_cached_id);
                holder.cachingIcon = (ImageView) rootView.findViewById(AppResources.IdRes2.tv_caching_id);
                holder.forbidCacheIcon = (ImageView) rootView.findViewById(AppResources.IdRes2.tv_forbid_cache_id);
                holder.cacheSelector = (CheckBox) rootView.findViewById(AppResources.IdRes2.cache_seletor);

                holder.startView = rootView.findViewById(AppResources.IdRes2.start_view);
                holder.endView = rootView.findViewById(AppResources.IdRes2.end_view);
                holder.topView = rootView.findViewById(AppResources.IdRes2.top_view);
                holder.bottomView = rootView.findViewById(AppResources.IdRes2.bottom_view);
                rootView.setTag(holder);
            } else {
                holder = (TvViewHolder) convertView.getTag();
                rootView = convertView;
            }

            // Runs on every tile bind because the tile sizes depend on style and are written into
            // the shared fields.
            updateTvItemLayout(checkable, holder);
            bindTvHolder(holder, position);

            final ChannelProgramDetailVideoItemBean videoItemBean = getEpisode(position);

            if (videoItemBean != null) {
                // Tiles show the progression label rather than the title.
                holder.titleButton.setText(videoItemBean.getProgression());

                int cachedVis = View.GONE;
                int cachingVis = View.GONE;
                int trailerVis = View.GONE;
                int wholeVis = View.GONE;
                int vipVis = View.GONE;
                if (videoItemBean.isCached()) {
                    cachedVis = View.VISIBLE;
                }
                if (videoItemBean.isCaching()) {
                    cachingVis = View.VISIBLE;
                }

                if (videoItemBean.isPrevue()) {
                    trailerVis = View.VISIBLE;
                }
                if (videoItemBean.isWhole()) {
                    wholeVis = View.VISIBLE;
                }
                // As in row layout, VIP hides trailer and full-episode tags but leaves the cache
                // icons.
                if (videoItemBean.isVip()) {
                    trailerVis = View.GONE;
                    wholeVis = View.GONE;
                    vipVis = View.VISIBLE;
                }

                //付费标识
                holder.vipTag.setVisibility(vipVis);
                holder.trailerTag.setVisibility(trailerVis);
                holder.wholeTag.setVisibility(wholeVis);

                holder.cachedIcon.setVisibility(cachedVis);
                holder.cachingIcon.setVisibility(cachingVis);
            }

            int cacheSelectorVis = View.GONE;
            boolean isEnabled = false;
            boolean hasNormalData = videoItemBean != null;

            boolean selected = hasNormalData ? isEpisodeSelected(position) : false;
            // Outside the cache styles, a tile is enabled when it is current or when
            // OnlineDataManager has no matching key for it. For example, style 1 with selected
            // false and a matching key gives false.
            if (style != 2 && style != 5) {
                isEnabled = selected;
            }
            if (!isEpisodeEnabled(position) && style != 2 && style != 5) {
                isEnabled = true;
            }

            // The VIP tag background is rebuilt with fixed radii and the VIP colour on each bind.
            float[] radius = new float[]{6, 6, 12, 12, 6, 6, 6, 6};
            GradientDrawable drawable = ImageLoader2.createRoundedDrawable(radius);
            drawable.setColor(context.getResources().getColor(AppResources.ColorRes2.vb_label_text_vip_color));
            holder.vipTag.setBackground(drawable);
            int forbidCacheIconVis;
            if (style == 2 || style == 5) {
                //缓存管理界面，直接设置可选
                boolean canEnable = false;
                // Style 2 colours text by whether the tile is current. Style 5 uses one fixed
                // colour and the player background.
                if (style == 2) {
                    if (selected) {
                        holder.titleButton.setTextColor(context.getResources().getColor(AppResources.ColorRes2.vb_channelprogramdetail_episodes_text_tv_select_color));
                    } else {
                        holder.titleButton.setTextColor(context.getResources().getColor(AppResources.ColorRes2.vb_channelprogramdetail_episodes_text_tv_normal_color));
                    }
                    holder.titleButton.setBackgroundResource(AppResources.DrawableRes2.vb_video_online_cache_episodes_tv_bg_style);
                } else {
                    holder.titleButton.setTextColor(context.getResources().getColor(AppResources.ColorRes2.vb_white_80_color));
                    holder.titleButton.setBackgroundResource(AppResources.DrawableRes2.vb_video_online_player_cached_episodes_tv_bg_style);
                }
                canEnable = videoItemBean != null && !videoItemBean.isExistOrDownload() && videoItemBean.isAllownDownload();
                if (canEnable) {
                    // Only tiles held in an active SelectionManager show the cache selector and
                    // are enabled. Other pickable tiles stay disabled with the selector GONE.
                    if (SelectionManager.getInstance().isActive() && SelectionManager.getInstance().isSelected(videoItemBean)) {
                        cacheSelectorVis = View.VISIBLE;
                        isEnabled = true;
                        holder.vipTag.setSelected(true);
                        forbidCacheIconVis = View.GONE;
                    } else {
                        holder.vipTag.setSelected(false);
                        forbidCacheIconVis = View.GONE;
                    }
                } else {
                    isEnabled = false;
                    holder.vipTag.setSelected(false);
                    // Non-pickable tiles get the forbid icon only when download is disallowed or
                    // there is no data.
                    if (videoItemBean == null || !videoItemBean.isAllownDownload()) {
                        forbidCacheIconVis = View.VISIBLE;
                    } else {
                        forbidCacheIconVis = View.GONE;
                    }
                }

            } else {
                // In non-cache styles the forbid icon is always GONE, and the VIP tag's selected
                // state mirrors whether the tile is current.
                if (style == 3) {
                    holder.titleButton.setTextAppearance(context, AppResources.StyleRes2.vb_Video_Online_Variety_Episode_Tv);
                    holder.titleButton.setBackgroundResource(AppResources.DrawableRes2.vb_video_online_player_play_episodes_tv_bg_style);
                    if (hasNormalData && isEpisodeSelected(position)) {
                        holder.vipTag.setSelected(true);
                        forbidCacheIconVis = View.GONE;
                    } else {
                        holder.vipTag.setSelected(false);
                        forbidCacheIconVis = View.GONE;
                    }
                } else {
                    if (hasNormalData && isEpisodeSelected(position)) {
                        holder.vipTag.setSelected(true);
                        forbidCacheIconVis = View.GONE;
                    } else {
                        holder.vipTag.setSelected(false);
                        forbidCacheIconVis = View.GONE;
                    }
                }

            }
            holder.forbidCacheIcon.setVisibility(forbidCacheIconVis);
            holder.titleButton.setEnabled(isEnabled);
            holder.titleButton.setSelected(selected);

            // The current tile uses the bold font family name and the others use medium. Both are
            // looked up by name through Typeface.create.
            String fontStyle = selected ? "SFDIN-bold" : "SFDIN-Medium";
            Typeface typefaceMedium = Typeface.create(fontStyle, Typeface.NORMAL);
            holder.titleButton.setTypeface(typefaceMedium);

            // GONE unless the cache branch found the tile selected in SelectionManager.
            holder.cacheSelector.setVisibility(cacheSelectorVis);
            Log.d(TAG, "onConfigurationChanged getView" + " position=" + position + "   endtime=" + System.currentTimeMillis());
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEpisodeClick(position, videoItemBean);
                    }
                }
            });
        }

        // For a viewType other than 1 or 10, this is convertView unchanged.
        return rootView;
    }

    private void bindTvHolder(TvViewHolder holder, int position) {
    }

    /**
     * Sets the program before swapping the list, so the refresh already uses the new id and type
     * in isEpisodeSelected and isEpisodeEnabled.
     */
    public void setProgramEpisodes(String programId, int programType, ArrayList<ChannelProgramDetailVideoItemBean> episodes) {
        setProgram(programId, programType);

        this.episodes = episodes;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current list. It passes the list to CommonUtil.markDownloadStatus and redraws so
     * the rows reflect what that call changed.
     */
    public void clearEpisodes() {
        CommonUtil.markDownloadStatus(episodes);
        notifyDataSetChanged();
    }

    /**
     * Stores only and does not redraw; use setProgramEpisodes or notifyDataSetChanged to refresh
     * rows.
     */
    public void setProgram(String programId, int programType) {
        this.programId = programId;
        this.programType = programType;
    }

    /**
     * Switches how positions are interpreted by the two lookups below. It does not redraw.
     */
    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    /**
     * With no group, the current episode is found by whole-program position using id and type.
     * With a group, the position inside that group is compared using id and group.
     */
    private boolean isEpisodeSelected(int position) {
        return groupIndex < 0 ?
                OnlineDataManager.getInstance().isSameVideo(programId, programType, position) :
                OnlineDataManager.getInstance().isRequestPosition(programId, groupIndex, position);
    }

    /**
     * Group positions are first turned into program-wide indexes, then checked with id and type.
     * For example, groupIndex -1 and position 4 check index 4 directly.
     */
    private boolean isEpisodeEnabled(int position) {
        int index = groupIndex >= 0 ? OnlineDataManager.getInstance().getGlobalIndex(programId, groupIndex, position) : position;
        return OnlineDataManager.getInstance().hasSimilarKey(programId, programType, index);
    }
}
