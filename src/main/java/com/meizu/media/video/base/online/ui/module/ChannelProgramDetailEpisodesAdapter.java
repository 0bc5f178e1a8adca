/*
 * Builds the rows of an episode list in one of two shapes. Display type 1 inflates a row with a
 * thumbnail and title, and display type 10 inflates a compact tile that shows the episode's
 * progression text. The layout type, fixed in the constructor, decides where sizes come from (the
 * player resources for 3 and 5) and whether cache checkboxes driven by SelectionManager appear (2
 * and 5). Selected and enabled states come from OnlineDataManager, keyed by the program id and
 * type given to setEpisodes or setProgramInfo. Nothing is shown until setDisplayType receives 1 or
 * 10 and a non-empty list is set.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.meizu.media.video.base.AppContext;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.player.utils.PlayerUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimensionHelper;
import com.meizu.media.video.base.util.SelectionManager;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.util.ArrayList;

/**
 * Row count, item lookup and view binding all branch on mDisplayType, while styling and sizes
 * branch on mLayoutType. The checks are made against the literal values 1, 2, 3, 5 and 10
 * throughout the class.
 */
public class ChannelProgramDetailEpisodesAdapter extends BaseAdapter {

    /**
     * Used for inflating, for resources and for image loading.
     */
    private Context mContext = null;
    /**
     * Held by reference exactly as setEpisodes receives it. getCount and getEpisode read it only
     * while the display type is 1 or 10.
     */
    private ArrayList<ChannelProgramDetailVideoItemBean> mEpisodes;
    /**
     * Starts at -1, so getCount returns 0 until setDisplayType sets 1 or 10.
     */
    private int mDisplayType = -1;
    /**
     * Together with mProgramType, this keys every OnlineDataManager lookup in isEpisodeSelected
     * and isEpisodeEnabled.
     */
    private String mProgramId;
    private int mProgramType;
    /**
     * Overwritten by the constructor and never changed afterwards, because no setter exists. The
     * defaults here only apply before the constructor body runs.
     */
    private int mLayoutType = 1;
    /**
     * Passed to updateTvLayoutParams as its isHorizontal argument.
     */
    private boolean mEditable = false;
    /**
     * A value of -1 makes the selection and enabled checks use the row position directly. Any
     * value of 0 or more routes them through the "At" lookups of OnlineDataManager.
     */
    private int mSelectedPosition = -1;
    private EpisodeClickListener mClickListener;
    
    /**
     * Source of the sizes for layout types other than 3 and 5. Some values for layouts 3 and 5
     * also come from here.
     */
    private DimensionHelper mDimensionHelper;
    // variety
    private int mLeftPadding;
    private int mRightPadding;
    /**
     * Applied as the height of the content layout in every row for display type 1.
     */
    private int mItemHeight;
    
    private int mSubTitleTopMargin;
    /**
     * Both tile size fields are recomputed by updateTvLayoutParams on every tile bind, so the
     * constructor values are only the starting point.
     */
    private int mTvItemWidth;
    private int mTvItemHeight;
    
    /**
     * The image size fields are written by the constructor and again by updateTvLayoutParams. Rows
     * for display type 1 read whatever value was stored last.
     */
    private int mImageWidth;
    private int mImageHeight;
    
    /**
     * Shown in the thumbnail while ImageLoader fetches the episode icon.
     */
    private Drawable placeholderDrawable;
    
    /**
     * View cache kept in the tag of a display-type-10 tile. startView, endView, topView and
     * bottomView are edge lines that updateDividerVisibility switches on or off.
     */
    class TvEpisodeHolder {
        FrameLayout tvItemContainer;
        FrameLayout tvItemFrame;
        TextView vipTag;
        TextView trailerTag;
        TextView wholeTag;
        ImageView cachedIcon;
        ImageView cachingIcon;
        ImageView forbidCacheIcon;
        TextView buttonText;
        CheckBox cacheCheckBox;
        View startView;
        View endView;
        View topView;
        View bottomView;
    }
    
    /**
     * View cache kept in the tag of a display-type-1 row. It holds two parallel sets of tags and
     * cache icons: the plain set serves layouts other than 3 and 5, and the player-prefixed set
     * serves layouts 3 and 5. getView writes a visibility to both sets on each bind, so a recycled
     * row never keeps leftovers from the other set.
     */
    class VarietyEpisodeHolder {
        ShapedImageView thumbnail;
        RelativeLayout contentLayout;
        TextView titleText;
        TextView vipTag;
        TextView trailerTag;
        TextView wholeTag;
        ImageView cachedIcon;
        ImageView cachingIcon;
        ImageView forbidCacheIcon;
        
        TextView playerVipTag;
        TextView playerTrailerTag;
        TextView playerWholeTag;
        ImageView playerCachedIcon; 
        ImageView playerCachingIcon;
        ImageView playerForbidCacheIcon;

        CheckBox checkBox;
        View dividerView;
    }
    
    /**
     * All row and tile sizes are resolved once here, according to the layout type. Layouts 3 and 5
     * read the player dimensions through PlayerUtils, and several of those values are taken
     * through its scaled variant.
     */
    public ChannelProgramDetailEpisodesAdapter(Context context, int layoutType, boolean editable) {
        mContext = context;
        mLayoutType = layoutType;
        mEditable = editable;
        mDimensionHelper = DimensionHelper.getInstance();
        
        // layout types 3 and 5 take their sizes from the player resources
        if (mLayoutType == 3 || mLayoutType == 5){
            mLeftPadding = PlayerUtils.getInstance().getDimensionPixelSize(R.dimen.vb_player_episodes_variety_item_leftPaddingNum);
            mRightPadding = PlayerUtils.getInstance().getDimensionPixelSize(R.dimen.vb_player_episodes_variety_item_rightPaddingNum);
            mItemHeight = ((PlayerUtils)PlayerUtils.getInstance()).getScaledDimensionPixelSize(R.dimen.vb_episodes_variety_item_height_player);
            mSubTitleTopMargin =((PlayerUtils)PlayerUtils.getInstance()).getScaledDimensionPixelSize(R.dimen.vb_episodes_variety_item_content_subTitle_TopMarginNum);
            mTvItemWidth = PlayerUtils.getInstance().getDimensionPixelSize(R.dimen.vb_player_episodes_tv_item_width);
            mTvItemHeight = ((PlayerUtils)PlayerUtils.getInstance()).getScaledDimensionPixelSize(R.dimen.vb_player_episodes_tv_item_height);
            mImageWidth = PlayerUtils.getInstance().getDimensionPixelSize(R.dimen.vb_episodes_variety_item_img_width);
            mImageHeight = ((PlayerUtils)PlayerUtils.getInstance()).getScaledDimensionPixelSize(R.dimen.vb_episodes_variety_item_img_height);
        }else{
            mLeftPadding = mDimensionHelper.getDimensionSize(R.dimen.vb_episodes_variety_item_leftPaddingNum);
            mRightPadding = mDimensionHelper.getDimensionSize(R.dimen.vb_episodes_variety_item_rightPaddingNum);
            mItemHeight = mDimensionHelper.getDimensionSize(R.dimen.vb_episodes_variety_item_height);
            
            mSubTitleTopMargin = mDimensionHelper.getDimensionSize(R.dimen.vb_episodes_variety_item_content_subTitle_TopMarginNum);
            
            mTvItemWidth = mDimensionHelper.getDimensionSize(R.dimen.vb_episodes_tv_item_width);
            mTvItemHeight = mDimensionHelper.getDimensionSize(R.dimen.vb_episodes_tv_item_height);
            mImageWidth = mDimensionHelper.getDimensionSize(R.dimen.vb_episodes_variety_item_img_width);
            mImageHeight = mDimensionHelper.getDimensionSize(R.dimen.vb_episodes_variety_item_img_height);

        }
        
        // A color resource loaded as a Drawable so it can serve as the image placeholder.
        placeholderDrawable = mContext.getResources().getDrawable(
                R.color.vb_image_background_color);
    }
    
    /**
     * While no listener is set, row clicks are ignored, because each click handler checks for null
     * first.
     */
    public void setOnEpisodeClickListener(EpisodeClickListener clickListener){
        mClickListener = clickListener;
    }

    @Override
    public int getCount() {
        // Returns a non-zero count only when the display type is 1 or 10 and the list is non-null
        // and non-empty. For example, 12 episodes with display type 10 give 12, while the same
        // list with display type -1 gives 0.
        if ((mDisplayType == 1 
                || mDisplayType == 10)
                && mEpisodes != null && mEpisodes.size() > 0) {
            return mEpisodes.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getEpisode(position);
    }
    
    /**
     * Returns null when the display type is not 1 or 10, when the list is missing or empty, or
     * when the position is at or past getCount(). Callers in getView handle a null result.
     */
    public ChannelProgramDetailVideoItemBean getEpisode(int position){
        if ((mDisplayType == 1 
                || mDisplayType == 10)
                && mEpisodes != null
                && getCount() != 0
                && position  < getCount()) {
            return mEpisodes.get(position);
        }
        return null;
    }

    /**
     * Ids are the positions themselves, so an id only stays tied to the same episode while the
     * list order stays unchanged.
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
     * Does not call notifyDataSetChanged. Tiles pick up the new value on their next bind, where it
     * is passed as isHorizontal.
     */
    public void setEditable(boolean editable){
        mEditable = editable;
    }
    
    /**
     * Does nothing unless the display type is 10. Runs on every tile bind, and it overwrites the
     * shared size fields before resizing the tile's container, inner frame and cache checkbox
     * margins.
     */
    public void updateTvLayoutParams(boolean isHorizontal, TvEpisodeHolder holder){
        if (mDisplayType == 10) {
            int mTvContainerWidth;
            int mTvContainerHeight;
            
            // Both locals read the same dimension, so the checkbox is square. For layouts 3 and 5
            // with isHorizontal true, both are replaced by the horizontal variant.
            int mCheckBoxWidth = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.vb_player_widget_cache_tv_player_checkbox_vertical_width_height);
            int mCheckBoxHeight = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.vb_player_widget_cache_tv_player_checkbox_vertical_width_height);
            
            int mCheckBoxRightMargin, mCheckBoxBottomMargin;
            
            if (mLayoutType == 3 || mLayoutType == 5) {
                mTvItemWidth = PlayerUtils.getInstance().getDimensionPixelSize(R.dimen.vb_player_episodes_tv_item_width);
                mTvItemHeight = ((PlayerUtils)PlayerUtils.getInstance()).getScaledDimensionPixelSize(R.dimen.vb_player_episodes_tv_item_height);

                // These replace the PlayerUtils image sizes from the constructor with
                // DimensionHelper values. Rows for display type 1 later read the replaced values.
                mImageWidth = mDimensionHelper.getDimensionSize(R.dimen.vb_episodes_variety_item_img_width);
                mImageHeight = mDimensionHelper.getDimensionSize(R.dimen.vb_episodes_variety_item_img_height);

                mTvContainerWidth = mTvItemWidth;
                mTvContainerHeight = mTvItemHeight;
                
                // In the player layouts the checkbox keeps no right margin, and only its bottom
                // margin is set, from the scaled player dimension.
                mCheckBoxRightMargin = 0; 
                if (isHorizontal) {
                    mCheckBoxWidth = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.vb_player_widget_cache_tv_player_checkbox_horizontal_width_height);
                    mCheckBoxHeight = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.vb_player_widget_cache_tv_player_checkbox_horizontal_width_height);
                }
                mCheckBoxBottomMargin = ((PlayerUtils)PlayerUtils.getInstance()).getScaledDimensionPixelSize(R.dimen.vb_player_widget_cache_tv_player_checkbox_magrinbottom);
            } else {              
                mTvItemWidth = mDimensionHelper.getDimensionSize(R.dimen.vb_episodes_tv_item_width);
                mTvItemHeight = mDimensionHelper.getDimensionSize(R.dimen.vb_episodes_tv_item_height);

                // Outside the player layouts the container is taller than the inner frame by the
                // grid spacing dimension. The frame keeps mTvItemHeight, so the spacing stays
                // inside the container.
                mTvContainerWidth = mTvItemWidth;
                mTvContainerHeight = mTvItemHeight + mContext.getResources().getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_grid_view_player_spacing);
                mCheckBoxRightMargin = PlayerUtils.getInstance().getDimensionPixelSize(R.dimen.vb_player_widget_cache_tv_detail_checkbox_magrinright);
                mCheckBoxBottomMargin = ((PlayerUtils)PlayerUtils.getInstance()).getScaledDimensionPixelSize(R.dimen.vb_player_widget_cache_tv_detail_checkbox_magrinbottom);
            }
            
            // The existing params are changed in place and then set back on the view, which asks
            // the view to lay itself out again with the new size.
            if (holder.tvItemContainer != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.tvItemContainer.getLayoutParams();
                if (lp != null) {
                    lp.width = mTvContainerWidth;
                    lp.height = mTvContainerHeight;
                }
                holder.tvItemContainer.setLayoutParams(lp);
            }
            
            if (holder.tvItemFrame != null) {
                FrameLayout.LayoutParams lpFrame = (FrameLayout.LayoutParams) holder.tvItemFrame.getLayoutParams();
                if (lpFrame != null) {
                    lpFrame.width = mTvItemWidth;
                    lpFrame.height = mTvItemHeight;
                    holder.tvItemFrame.setLayoutParams(lpFrame);
                }
            }

            if (holder.cacheCheckBox != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.cacheCheckBox.getLayoutParams();
                if (lp != null) {
                    lp.rightMargin = mCheckBoxRightMargin;
                    lp.bottomMargin = mCheckBoxBottomMargin;
                }
                holder.cacheCheckBox.setLayoutParams(lp);
            }
        }
    }
    
    /**
     * Does not refresh the list. Values of 0 or more switch the selection and enabled lookups to
     * the position-mapped variants.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    @Override 
    public View getView(final int position, View convertView, ViewGroup parent) {
        VarietyEpisodeHolder varietyHolder;
        TvEpisodeHolder tvHolder;
        if (mDisplayType == 1) {
            // Inflated without a parent and not attached, so the list supplies the layout params
            // later. A reused view is expected to carry the VarietyEpisodeHolder tag set below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.vb_channelprogramdetail_episodes_variety_item, null,
                        false);
                varietyHolder = new VarietyEpisodeHolder();

                varietyHolder.thumbnail = (ShapedImageView) convertView
                        .findViewById(R.id.chanelprogramdetail_episodes_variety_item_image);
                varietyHolder.contentLayout = (RelativeLayout) convertView
                        .findViewById(R.id.chanelprogramdetail_episodes_variety_item_content);
                varietyHolder.titleText = (TextView) convertView
                        .findViewById(R.id.chanelprogramdetail_episodes_variety_item_content_title);
                
                varietyHolder.vipTag = (TextView) convertView
                        .findViewById(R.id.vip_tag);
                varietyHolder.trailerTag = (TextView) convertView
                        .findViewById(R.id.trailer_tag);
                varietyHolder.wholeTag = (TextView) convertView
                        .findViewById(R.id.whole_tag);
                
                varietyHolder.cachedIcon = (ImageView) convertView
                        .findViewById(R.id.cached_id);
                varietyHolder.cachingIcon = (ImageView) convertView
                        .findViewById(R.id.caching_id);
                varietyHolder.forbidCacheIcon = (ImageView) convertView
                        .findViewById(R.id.forbid_cache_id);
                
                varietyHolder.playerVipTag = (TextView) convertView
                        .findViewById(R.id.player_vip_tag);
                varietyHolder.playerTrailerTag = (TextView) convertView
                        .findViewById(R.id.player_trailer_tag);
                varietyHolder.playerWholeTag = (TextView) convertView
                        .findViewById(R.id.player_whole_tag);
                         
                varietyHolder.playerCachedIcon = (ImageView) convertView
                        .findViewById(R.id.player_cached_id);
                varietyHolder.playerCachingIcon = (ImageView) convertView
                        .findViewById(R.id.player_caching_id);
                varietyHolder.playerForbidCacheIcon = (ImageView) convertView
                        .findViewById(R.id.player_forbid_cache_id);

                varietyHolder.checkBox = (CheckBox) convertView
                        .findViewById(android.R.id.checkbox);
                varietyHolder.dividerView = (View) convertView
                        .findViewById(R.id.channelprogramdetail_item_divider);

                convertView.setTag(varietyHolder);
            } else {
                varietyHolder = (VarietyEpisodeHolder) convertView.getTag();
            }
            
            if (varietyHolder != null) {
                // The content layout is given mItemHeight and a left margin. The margin is the
                // divider padding, or the separate padding dimension for layouts 3 and 5.
                int padding = mDimensionHelper.getDimensionSize(R.dimen.vb_video_list_divider_detail_padding);
                LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams) varietyHolder.contentLayout
                        .getLayoutParams();
                int contentLeftPadding = padding;
                
                if (mLayoutType == 3 || mLayoutType == 5) {
                    contentLeftPadding = mContext.getResources().getDimensionPixelSize(R.dimen.vb_video_list_content_padding_type3);       
                }
                
                if (rlParams != null) {
                    rlParams.height = mItemHeight;
                    rlParams.leftMargin = contentLeftPadding;
                }
                varietyHolder.contentLayout.setLayoutParams(rlParams);

                // The divider inset depends on the layout. Layout 5 uses a left inset only, and
                // layout 3 uses equal insets on both sides. Other layouts start the divider past
                // the thumbnail: with padding 16 and an image width of 120, the left margin is 16
                // + 16 + 120 = 152.
                LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) varietyHolder.dividerView
                        .getLayoutParams();

                if (dividerParams != null) {
                    if (mLayoutType == 3 || mLayoutType == 5) {
                        // For layouts 3 and 5, padding is read again through Resources instead of
                        // DimensionHelper. That value also feeds the outer item padding set just
                        // below.
                        padding = mContext.getResources().getDimensionPixelSize(R.dimen.vb_video_list_divider_detail_padding);
                        if (mLayoutType == 5) {
                            dividerParams.setMargins(padding, 0, 0, 0);
                        } else {
                            dividerParams.setMargins(padding, 0, padding, 0);
                        }
                    } else {
                        dividerParams.setMargins(contentLeftPadding + padding + mImageWidth, 0, padding, 0); 
                    }
                }
                convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item).setPadding(padding, 0, padding, 0);

                // A null bean here, from a position out of range, leaves the title and tag
                // visibilities as the recycled view last had them.
                final ChannelProgramDetailVideoItemBean episointsItemBean = getEpisode(position);
                if (episointsItemBean != null) {
                    varietyHolder.titleText.setText(episointsItemBean.getTitle());
                    // the VIP tag takes precedence over the trailer and whole tags
                    int vipTag = View.GONE;
                    int trailerTag = View.GONE;
                    int wholeTag = View.GONE;
                    
                    // Every visibility starts as GONE and is only raised to VISIBLE by the bean's
                    // flags, so both sets of views are always written with a definite value.
                    int cachedIcon = View.GONE;
                    int cachingIcon = View.GONE;
                    
                    int playerVipTag = View.GONE;
                    int playerTrailerTag = View.GONE;
                    int playerWholeTag = View.GONE;
                    int playerCachedIcon = View.GONE; 
                    int playerCachingIcon = View.GONE;
                    
                    // The player layouts fill only the player-prefixed set. The plain set stays
                    // GONE, and the thumbnail is neither resized nor reloaded.
                    if (mLayoutType == 3 || mLayoutType == 5){
                        playerTrailerTag = episointsItemBean.isPrevue() ? View.VISIBLE : View.GONE;
                        playerWholeTag = episointsItemBean.isWhole() ? View.VISIBLE : View.GONE;
                        
                        playerCachedIcon = episointsItemBean.isCached() ? View.VISIBLE : View.GONE;
                        playerCachingIcon = episointsItemBean.isCaching() ? View.VISIBLE : View.GONE;

                        
                        if (episointsItemBean.isVip()){
                            playerVipTag = View.VISIBLE;
                            playerTrailerTag = View.GONE;
                            playerWholeTag = View.GONE;
                        }

                        varietyHolder.dividerView.setVisibility(View.VISIBLE);
                    }else {
                        trailerTag = episointsItemBean.isPrevue() ? View.VISIBLE : View.GONE;
                        wholeTag = episointsItemBean.isWhole() ? View.VISIBLE : View.GONE;
                        
                        cachedIcon = episointsItemBean.isCached() ? View.VISIBLE : View.GONE;
                        cachingIcon = episointsItemBean.isCaching() ? View.VISIBLE : View.GONE;

                        
                        if (episointsItemBean.isVip()){
                            vipTag = View.VISIBLE;
                            trailerTag = View.GONE;
                            wholeTag = View.GONE;
                        }
                        
                        varietyHolder.dividerView.setVisibility(View.VISIBLE);
                        
                        // The thumbnail's params are given the current image size, and the icon is
                        // requested at that same size, with placeholderDrawable shown until it
                        // arrives.
                        varietyHolder.thumbnail.setVisibility(View.VISIBLE);
                        varietyHolder.thumbnail.getLayoutParams().width = mImageWidth;
                        varietyHolder.thumbnail.getLayoutParams().height = mImageHeight;
                        ImageLoader.loadRoundImage(mContext,
                                episointsItemBean.getIcon(), varietyHolder.thumbnail, placeholderDrawable, mImageWidth, mImageHeight, 0);
                    }
                    
                    varietyHolder.vipTag.setVisibility(vipTag);
                    varietyHolder.trailerTag.setVisibility(trailerTag);
                    varietyHolder.wholeTag.setVisibility(wholeTag);
                    
                    varietyHolder.playerVipTag.setVisibility(playerVipTag);
                    varietyHolder.playerTrailerTag.setVisibility(playerTrailerTag);
                    varietyHolder.playerWholeTag.setVisibility(playerWholeTag);
                    
                    varietyHolder.cachedIcon.setVisibility(cachedIcon);
                    varietyHolder.playerCachedIcon.setVisibility(playerCachedIcon);
                    
                    varietyHolder.cachingIcon.setVisibility(cachingIcon);
                    varietyHolder.playerCachingIcon.setVisibility(playerCachingIcon);
                    

                    // Margins for the player VIP tag and the two player cache icons. Layout 5
                    // moves the right-margin dimension to the left side and clears the right side.
                    // Other layouts take the left and right margins from separate dimensions.
                    int DetailMagrinRight = mDimensionHelper.getDimensionOffset(R.dimen.vb_episodes_variety_player_vip_margin_right);
                    int DetailMagrinLeft = mDimensionHelper.getDimensionOffset(R.dimen.vb_episodes_variety_player_vip_margin_left);
                    if(mLayoutType == 5){
                        DetailMagrinLeft = DetailMagrinRight;//使用同一个参数
                        DetailMagrinRight = 0;
                    }
                    LinearLayout.LayoutParams vipTageParams = (LinearLayout.LayoutParams) varietyHolder.playerVipTag.getLayoutParams();
                    if (vipTageParams != null) {
                        vipTageParams.setMargins(DetailMagrinLeft, 0, DetailMagrinRight, 0);
                    }
                    LinearLayout.LayoutParams cachedParams = (LinearLayout.LayoutParams) varietyHolder.playerCachedIcon.getLayoutParams();
                    if (cachedParams != null) {
                        cachedParams.setMargins(DetailMagrinLeft, 0, DetailMagrinRight, 0);
                    }
                    LinearLayout.LayoutParams cachingParams = (LinearLayout.LayoutParams) varietyHolder.playerCachingIcon.getLayoutParams();
                    if (cachingParams != null) {
                        cachingParams.setMargins(DetailMagrinLeft, 0, DetailMagrinRight, 0);
                    }
                    
                }
                
                // Left false when there is no bean, so a row beyond the list is never drawn as
                // selected.
                boolean isItemSelected = false;
                if (episointsItemBean != null) {
                    isItemSelected = isEpisodeSelected(position);
                }
                boolean isItemEnabled = isEpisodeEnabled(position);
                
                // Inverts the enabled flag. An episode that OnlineDataManager reports as not
                // enabled gets a title that is always enabled, and an enabled one gets a title
                // enabled only while it is selected. For example, enabled and unselected gives
                // false, and not enabled gives true.
                isItemEnabled = !isItemEnabled ? true : isItemSelected;

                int forbidden = View.GONE;
                int mplayerforbidden = View.GONE;
                // Layouts 2 and 5 show cache checkboxes. Layout 2 keeps the checkbox right margin
                // and the title left margin at 0, and layout 5 also restyles the checkbox, divider
                // and title and sets both margins from the cache widget dimensions.
                if (mLayoutType == 2 || mLayoutType == 5) {
                    
                    LinearLayout.LayoutParams checkBoxParams = (LinearLayout.LayoutParams) varietyHolder.checkBox
                            .getLayoutParams();
                    RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) varietyHolder.titleText.getLayoutParams();
                    checkBoxParams.rightMargin = 0;
                    titleParams.leftMargin = 0;
                    
                    if(mLayoutType == 5){
                        varietyHolder.checkBox.setBackgroundResource(R.drawable.vb_player_cache_checbox_seletor);
                        varietyHolder.dividerView.setBackgroundColor(mContext.getResources().getColor(R.color.vb_video_list_divider_color));
                        varietyHolder.titleText.setTextAppearance(mContext, R.style.vb_Video_Online_Episode_list_Variety);
                        checkBoxParams.rightMargin = mContext.getResources()
                                .getDimensionPixelOffset(R.dimen.vb_player_widget_cache_checkbox_magrinright);
                        titleParams.leftMargin = mContext.getResources()
                                .getDimensionPixelOffset(R.dimen.vb_player_widget_cache_item_title_magrinleft);
                    }
                    varietyHolder.titleText.setLayoutParams(titleParams);
                    
                    varietyHolder.checkBox.setLayoutParams(checkBoxParams);
                    // A row is selectable for caching only when the bean exists, is not already
                    // present or downloading, and allows download.
                    if (episointsItemBean != null  
                            && !episointsItemBean.isExistOrDownload() && episointsItemBean.isAllownDownload()) {
                        varietyHolder.checkBox.setVisibility(View.VISIBLE);
                        varietyHolder.checkBox.setEnabled(true);

                        Log.d("@@@", "@@@ episodesEntity.vid=" + episointsItemBean.vid
                                + " position=" + position);

                        // A row selected in an active SelectionManager gets activated=true,
                        // checked=false and the layout-specific highlight background. Any other
                        // selectable row gets activated=false, checked=true and a transparent
                        // background.
                        if (SelectionManager.getInstance().isActive()
                                && SelectionManager.getInstance().isSelected(
                                        episointsItemBean)) {
                            varietyHolder.checkBox.setActivated(true);
                            varietyHolder.checkBox.setChecked(false);
                            if(mLayoutType == 5)
                                convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item)
                                    .setBackgroundResource(R.color.vb_player_list_item_choose_bg);
                            else 
                                convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item)
                                    .setBackgroundResource(R.color.vb_list_item_choose_bg);
                        } else {
                            varietyHolder.checkBox.setActivated(false);
                            varietyHolder.checkBox.setChecked(true);
                            convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item)
                                    .setBackgroundResource(R.color.transparent);
                        }

                       // The click only toggles the bean in SelectionManager. This row's checkbox
                       // and background change only when getView binds it again. A new listener is
                       // attached on every bind, so a recycled row never toggles the bean it
                       // showed before.
                       varietyHolder.checkBox
                               .setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       SelectionManager.getInstance().toggleSelection(
                                               episointsItemBean);
                                   }
                               });
                    } else {
                        // INVISIBLE keeps the checkbox's space in the layout, so titles of rows
                        // that cannot be cached stay aligned with the selectable ones.
                        varietyHolder.checkBox.setVisibility(View.INVISIBLE);
                        varietyHolder.checkBox.setEnabled(false);
                        convertView.findViewById(R.id.chanelprogramdetail_episodes_variety_item).setBackgroundResource(
                                R.color.transparent);
                        // The forbid icon appears when there is no bean or the bean disallows
                        // download. A bean that is already downloaded but allowed keeps the icon
                        // GONE. Layout 2 uses the plain icon and layout 5 the player icon.
                        if(mLayoutType == 2){
                            forbidden = (episointsItemBean == null || !episointsItemBean
                                .isAllownDownload()) ? View.VISIBLE : View.GONE;
                        }else{
                            mplayerforbidden = (episointsItemBean == null || !episointsItemBean
                                    .isAllownDownload()) ? View.VISIBLE : View.GONE;
                        }
                    }

                } else if (mLayoutType == 3){
                    varietyHolder.checkBox.setVisibility(View.GONE);
                    varietyHolder.checkBox.setEnabled(false);
                    varietyHolder.titleText.setTextAppearance(
                            mContext, R.style.vb_Video_Online_Episode_list_Variety);
                    varietyHolder.dividerView.setBackgroundColor(mContext.getResources().getColor(R.color.vb_video_list_divider_color));
                } else {
                    varietyHolder.checkBox.setVisibility(View.GONE);
                    varietyHolder.checkBox.setEnabled(false);
                }
                // Both forbid icons are written on each bind. Outside layouts 2 and 5 both remain
                // GONE.
                varietyHolder.forbidCacheIcon.setVisibility(forbidden);
                varietyHolder.playerForbidCacheIcon.setVisibility(mplayerforbidden);
                
                varietyHolder.titleText.setEnabled(isItemEnabled);
                varietyHolder.titleText.setSelected(isItemSelected);

                // Rebound on every call, so the listener receives this bind's position and bean,
                // which may be null.
                convertView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) {
                            mClickListener.onEpisodeClick(position, episointsItemBean);
                        }
                    }
                });
            }
        } else if (mDisplayType == 10) {
            // This log and the one at the end of the branch record timestamps around the tile
            // binding.
            Log.d("ChannelProgramDetailEpisodesAdapter", "onConfigurationChanged getView position="+position+" starttime="+System.currentTimeMillis());
            if (convertView == null) {
                // A reused view is expected to carry the TvEpisodeHolder tag stored below.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.vb_channelprogramdetail_episodes_tv_item, null,
                        false);
                tvHolder = new TvEpisodeHolder();
                
                tvHolder.tvItemContainer = (FrameLayout) convertView
                        .findViewById(R.id.chanelprogramdetail_episodes_tv_item_ly);
                tvHolder.tvItemFrame = (FrameLayout) convertView
                        .findViewById(R.id.chanelprogramdetail_episodes_tv_item);

                tvHolder.buttonText = (TextView) convertView.findViewById(R.id.chanelprogramdetail_episodes_tv_item_button);
                tvHolder.vipTag = (TextView) convertView.findViewById(R.id.vip_tag);
                tvHolder.trailerTag = (TextView) convertView.findViewById(R.id.trailer_tag);
                tvHolder.wholeTag = (TextView) convertView.findViewById(R.id.whole_tag);
                tvHolder.cachedIcon = (ImageView) convertView
                        .findViewById(R.id.tv_cached_id);
                tvHolder.cachingIcon = (ImageView) convertView
                        .findViewById(R.id.tv_caching_id);
                tvHolder.forbidCacheIcon = (ImageView) convertView
                        .findViewById(R.id.tv_forbid_cache_id);
                
                tvHolder.cacheCheckBox = (CheckBox) convertView.findViewById(R.id.cache_seletor);
                tvHolder.startView = convertView.findViewById(R.id.start_view);
                tvHolder.endView = convertView.findViewById(R.id.end_view);
                tvHolder.topView = convertView.findViewById(R.id.top_view);
                tvHolder.bottomView = convertView.findViewById(R.id.bottom_view);
                
                convertView.setTag(tvHolder);
            } else {
                tvHolder = (TvEpisodeHolder) convertView.getTag();
            }
            
            // Runs before the content is bound, because it recomputes the shared size fields and
            // resizes this tile each time.
            updateTvLayoutParams(mEditable, tvHolder);
            updateDividerVisibility(tvHolder, position);
            
            final ChannelProgramDetailVideoItemBean episointsItemBean = getEpisode(position);
  
            if (episointsItemBean != null) {
                // Tiles show the progression text rather than the title.
                tvHolder.buttonText.setText(episointsItemBean.getProgression());
                // the VIP tag takes precedence over the trailer and whole tags
                int vipTag = View.GONE;
                int trailerTag = View.GONE;
                int wholeTag = View.GONE;
                
                int cachedIcon = View.GONE;
                int cachingIcon = View.GONE;

                cachedIcon = episointsItemBean.isCached() ? View.VISIBLE : View.GONE;
                cachingIcon = episointsItemBean.isCaching() ? View.VISIBLE : View.GONE;
                
                trailerTag = episointsItemBean.isPrevue() ? View.VISIBLE : View.GONE;
                wholeTag = episointsItemBean.isWhole() ? View.VISIBLE : View.GONE;
                
                if (episointsItemBean.isVip()){
                    vipTag = View.VISIBLE;
                    trailerTag = View.GONE;
                    wholeTag = View.GONE;
                }
                
                tvHolder.vipTag.setVisibility(vipTag);
                tvHolder.trailerTag.setVisibility(trailerTag);
                tvHolder.wholeTag.setVisibility(wholeTag);
                
                tvHolder.cachedIcon.setVisibility(cachedIcon);
                tvHolder.cachingIcon.setVisibility(cachingIcon);
            }
            
            // For layouts 2 and 5, isItemEnabled starts false and is decided later by
            // SelectionManager. For other layouts it starts as the selected state and becomes true
            // when the episode is not enabled. For example, layout 1 with an enabled, unselected
            // episode gives false, while a disabled episode gives true.
            boolean episodeEnabled = false;
            boolean isItemEnabled = false;
            boolean isItemSelected = false;
            if (episointsItemBean != null) {
                isItemSelected = isEpisodeSelected(position);
                if (mLayoutType == 2 || mLayoutType == 5) {
                    isItemEnabled = false;
                } else {
                    isItemEnabled = isItemSelected;
                }
            }
            
            // episodeEnabled keeps the raw OnlineDataManager answer for the text color choice in
            // layouts 2 and 5.
            if (isEpisodeEnabled(position)) {
                episodeEnabled = true;
            } else if (mLayoutType != 2 && mLayoutType != 5) {
                isItemEnabled = true;
            }

            // The player layouts use plain color backgrounds for tags and a player download
            // background for cache icons. Other layouts use the detail drawables.
            if (mLayoutType == 3 || mLayoutType == 5) {
                tvHolder.vipTag.setBackgroundResource(R.color.vb_label_text_vip_color);
                tvHolder.trailerTag.setBackgroundResource(R.color.vb_video_text_trailer_whole_color);
                tvHolder.wholeTag.setBackgroundResource(R.color.vb_video_text_trailer_whole_color);
                //缓存按钮背景
                tvHolder.cachedIcon.setBackgroundResource(R.drawable.vb_video_tv_download_bg);
                tvHolder.cachingIcon.setBackgroundResource(R.drawable.vb_video_tv_download_bg);
            }else{
                tvHolder.vipTag.setBackgroundResource(R.drawable.vb_label_text_vip_color_detail);
                tvHolder.trailerTag.setBackgroundResource(R.drawable.vb_video_text_trailer_whole_detail);
                tvHolder.wholeTag.setBackgroundResource(R.drawable.vb_video_text_trailer_whole_detail);
                tvHolder.cachedIcon.setBackgroundResource(R.drawable.vb_video_tv_download_bg_detail);
                tvHolder.cachingIcon.setBackgroundResource(R.drawable.vb_video_tv_download_bg_detail);

            }

            // Both visibilities stay GONE unless the caching branch below raises them.
            int cacheCheckBox = View.GONE;
            int forbidden = View.GONE;
            
            if (mLayoutType == 2 || mLayoutType == 5) {
                // Text color for layout 5: the played color is used only for an enabled,
                // unselected episode; otherwise white at 60. Layout 2 ranks selected first, then
                // enabled, then normal.
                if(mLayoutType == 5){
                    if (episodeEnabled && !isItemSelected) { 
                        tvHolder.buttonText.setTextColor(mContext.getResources().getColor(R.color.vb_video_player_episodes_tv_content_played_color));
                    } else {
                        tvHolder.buttonText.setTextColor(mContext.getResources().getColor(R.color.vb_video_white_60_color));
                    }
                    tvHolder.buttonText.setBackgroundResource(R.drawable.vb_video_online_player_cached_episodes_tv_bg_style);
                    tvHolder.forbidCacheIcon.setBackgroundResource(R.drawable.vb_video_tv_forbid_download_bg);
                }else{
                    if (isItemSelected) {
                        tvHolder.buttonText.setTextColor(mContext.getResources().getColor(R.color.vb_channelprogramdetail_episodes_text_tv_select_color));
                    } else if (episodeEnabled) { 
                        tvHolder.buttonText.setTextColor(mContext.getResources().getColor(R.color.vb_channelprogramdetail_episodes_text_tv_enable_color));
                    } else {
                        tvHolder.buttonText.setTextColor(mContext.getResources().getColor(R.color.vb_channelprogramdetail_episodes_text_tv_normal_color));
                    }
                    tvHolder.buttonText.setBackgroundResource(R.drawable.vb_video_online_cache_episodes_tv_bg_style);
                    tvHolder.forbidCacheIcon.setBackgroundResource(R.drawable.vb_video_detail_forbid_download_bg);
                }
                // Uses the same selectable rule as the rows. Selected tiles get an enabled button,
                // a selected VIP tag and a visible cache checkbox. Unselected tiles get a disabled
                // button.
                if (episointsItemBean != null && !episointsItemBean.isExistOrDownload() && episointsItemBean.isAllownDownload()) {
                    if (SelectionManager.getInstance().isActive() && SelectionManager.getInstance().isSelected(episointsItemBean)) {
                        isItemEnabled = true;
                        tvHolder.vipTag.setSelected(true);
                        cacheCheckBox = View.VISIBLE;
                    } else {
                        isItemEnabled = false;
                        tvHolder.vipTag.setSelected(false);
                    }
                } else {
                    isItemEnabled = false;
                    tvHolder.vipTag.setSelected(false);
                    // The forbid icon appears when the bean is null or disallows download. A bean
                    // that is already downloaded but allowed leaves it GONE.
                    forbidden = (episointsItemBean!= null &&  episointsItemBean.isAllownDownload()) ? View.GONE : View.VISIBLE; 
                }
            } else {
                // Outside the caching layouts, the VIP tag's selected state mirrors the episode
                // selection. Layout 3 also applies the player text style and button background.
                if(mLayoutType == 3){
                    tvHolder.buttonText.setTextAppearance(mContext, R.style.vb_Video_Online_Variety_Episode_Tv);
                    tvHolder.buttonText.setBackgroundResource(R.drawable.vb_video_online_player_play_episodes_tv_bg_style); 

                    if(episointsItemBean != null && isEpisodeSelected(position)){
                        tvHolder.vipTag.setSelected(true);
                    }else{
                        tvHolder.vipTag.setSelected(false);
                    }
                
                }else if(episointsItemBean != null && isEpisodeSelected(position)){
                    tvHolder.vipTag.setSelected(true);
                }else{
                    tvHolder.vipTag.setSelected(false);
                }
            }
            
            tvHolder.forbidCacheIcon.setVisibility(forbidden);

            // The enabled and selected states are applied last, so the button's state-based
            // drawable reflects the final values.
            tvHolder.buttonText.setEnabled(isItemEnabled);
            tvHolder.buttonText.setSelected(isItemSelected);
            // Visible only in layouts 2 and 5, for a selectable tile that SelectionManager
            // currently holds as selected.
            tvHolder.cacheCheckBox.setVisibility(cacheCheckBox);

            Log.d("ChannelProgramDetailEpisodesAdapter", "onConfigurationChanged getView position="+position+"   endtime="+System.currentTimeMillis());
            // Rebound on every bind, so the captured position and bean match this tile.
            convertView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onEpisodeClick(position, episointsItemBean);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * With no selected position stored, the row position is checked directly for the program.
     * Otherwise the check goes through isEpisodeSelectedAt with mSelectedPosition.
     */
    private boolean isEpisodeSelected(int position){
        if (mSelectedPosition < 0) {
            return OnlineDataManager.getInstance().isEpisodeSelected(mProgramId, mProgramType, position);
        }else {
            return OnlineDataManager.getInstance().isEpisodeSelectedAt(mProgramId, mSelectedPosition, position);
        }
    }
    
    /**
     * When mSelectedPosition is 0 or more, the row position is first mapped through
     * getEpisodeIndexAt. The enabled check then uses the mapped index.
     */
    private boolean isEpisodeEnabled(int position){
        int pos = (mSelectedPosition) >= 0 ? OnlineDataManager.getInstance().getEpisodeIndexAt(mProgramId, mSelectedPosition, position) : position;
        boolean ret = OnlineDataManager.getInstance().isEpisodeEnabled(mProgramId, mProgramType, pos);
        return ret;
    }
    
    /**
     * Returns without changes if the holder or any of the four edge views is missing. Only layouts
     * 3 and 5 show edges; all other layouts hide all four.
     */
    private void updateDividerVisibility(TvEpisodeHolder tvHolder, int position) {
        if (tvHolder == null) return;
        if (tvHolder.startView == null || tvHolder.endView == null
                || tvHolder.topView == null || tvHolder.bottomView == null) {
            return;
        }
        
        // Tiles per row assumed by the edge logic.
        final int TV_COUNT_HORIZONTAL = 7;
        
        int start, end, top, bottom;
        final int count = getCount();
        
        // True for positions 0 to 6, the first row of 7, which is the only row given a top edge.
        boolean firstTvItem = position < TV_COUNT_HORIZONTAL ? true : false;
        
        if (mLayoutType == 3 || mLayoutType == 5) {
            boolean isLastItem = (position == (count - 1));
            
            start = View.VISIBLE;
            // The end edge closes each row of 7 and the last tile. With 10 tiles, positions 6 and
            // 9 show it, and positions 7 and 8 do not.
            end = (isLastItem || (position + 1) % TV_COUNT_HORIZONTAL == 0) ? View.VISIBLE : View.GONE;
            top = firstTvItem ? View.VISIBLE : View.GONE;
            bottom = View.VISIBLE;

        } else {
            start = end = top = bottom = View.GONE;
        }
        
        tvHolder.startView.setVisibility(start);
        tvHolder.endView.setVisibility(end);
        tvHolder.topView.setVisibility(top);
        tvHolder.bottomView.setVisibility(bottom);
    }
    
    /**
     * Stores the program key before the list and then refreshes. The adapter keeps the caller's
     * list itself, so the caller's later changes appear on the next refresh.
     */
    public void setEpisodes(String programId, int programType, ArrayList<ChannelProgramDetailVideoItemBean> episodes) {
        setProgramInfo(programId, programType);
        mEpisodes = episodes;
        notifyDataSetChanged();
    }
    
    /**
     * Keeps the current list and passes it to CommonUtil.markDownloadedVideos before requesting a
     * refresh.
     */
    public void clearEpisodes() {
        CommonUtil.markDownloadedVideos(mEpisodes);
        notifyDataSetChanged();
    }
    
    /**
     * Does not refresh. Lookups use the new key from the next bind onward.
     */
    public void setProgramInfo(String programId, int programType) {
        mProgramId = programId;
        mProgramType = programType;
    }

    /**
     * Receives the row position and the bean bound to it, which is null when the position had no
     * episode.
     */
    public interface EpisodeClickListener{
        void onEpisodeClick(int position, ChannelProgramDetailVideoItemBean videoBean);
    }

    /**
     * Does not refresh. A caller that changes the type must trigger notifyDataSetChanged, for
     * example through setEpisodes, before getCount and getView reflect the new type.
     */
    public void setDisplayType(int displayType) {
        mDisplayType = displayType;
    }
}
