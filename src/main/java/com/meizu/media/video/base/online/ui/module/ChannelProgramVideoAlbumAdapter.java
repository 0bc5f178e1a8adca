/*
 * Binds a list of album beans to rows showing a poster, title, date and divider, using sizes read
 * once from DimenHelper in the constructor. updateData replaces the list and the selection key
 * together and redraws; refresh redraws without changing data. While binding, a row whose position
 * HistoryAlbumData matches for the current key and type gets a selected, disabled title. Row
 * clicks are passed to an optional OnAlbumClickListener with the position and album.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.HistoryAlbumData;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramVideoAlbumBean;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.util.ArrayList;

public class ChannelProgramVideoAlbumAdapter extends BaseAdapter {

    private Context context = null;

    private OnAlbumClickListener clickListener;

    private ArrayList<ChannelProgramVideoAlbumBean> albums;

    /**
     * Set with selectionType by updateData from the category title and history aid; both are
     * handed to HistoryAlbumData when binding.
     */
    private String selectionKey;
    private int selectionType;

    /**
     * 综艺选集时是否为综艺视频
     */
    private boolean variety = false;

    private DimenHelper displayUtil;

    private int itemPaddingLeft;
    private int itemPaddingRight;
    private int itemHeight;

    private int subTitleTopMargin;
    private int tvItemWidth;
    private int tvItemHeight;
    private int imageWidth;
    private int imageHeight;
    /**
     * Drawn behind the poster until the image loader delivers it.
     */
    private Drawable placeholderDrawable;

    public ChannelProgramVideoAlbumAdapter(Context context, boolean isVariety) {
        this.context = context;

        this.variety = isVariety;

        displayUtil = DimenHelper.getInstance();

        itemPaddingLeft = displayUtil.getDimension(AppResources.DimenRes.vb_episodes_variety_item_leftPaddingNum);
        itemPaddingRight = displayUtil
                .getDimension(AppResources.DimenRes.vb_episodes_variety_item_rightPaddingNum);
        itemHeight = displayUtil.getDimension(AppResources.DimenRes.vb_episodes_variety_item_height);

        subTitleTopMargin = displayUtil
                .getDimension(AppResources.DimenRes.vb_episodes_variety_item_content_subTitle_TopMarginNum);

        tvItemWidth = displayUtil.getDimension(AppResources.DimenRes.vb_episodes_tv_item_width);
        tvItemHeight = displayUtil.getDimension(AppResources.DimenRes.vb_episodes_tv_item_height);

        imageWidth = displayUtil.getDimension(AppResources.DimenRes.vb_episodes_variety_item_img_width);
        imageHeight = displayUtil.getDimension(AppResources.DimenRes.vb_episodes_variety_item_img_height);

        // Built from a color resource id, so the placeholder is a flat color.
        placeholderDrawable = this.context.getResources()
                .getDrawable(AppResources.ColorRes2.vb_image_background_color);
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if (albums != null && albums.size() > 0)
            return albums.size();
        else
            return 0;
    }

    public ChannelProgramVideoAlbumBean getAlbum(int position) {
        // Gives null past the end, so callers of getItem must expect null.
        return albums == null || getCount() == 0 || position >= getCount() ? null : albums
                .get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder = null;

        // View holder pattern: lookups run once per inflated row and recycled rows reuse them from
        // the tag.
        if (convertView == null) {
            holder = new AlbumViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    AppResources.LayoutRes2.vb_channelprogramdetail_album_list_item, null, false);
            holder.posterImage = (ShapedImageView) convertView
                    .findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_variety_item_image);
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_variety_item_content);
            holder.titleView = (TextView) convertView
                    .findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_variety_item_content_title);
            holder.dateView = (TextView) convertView
                    .findViewById(AppResources.IdRes2.tv_date);
            holder.divider = convertView.findViewById(AppResources.IdRes2.channelprogramdetail_item_divider);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        if (holder != null) {
            // The margin is read through DimenHelper for the content; if the divider has layout
            // params it is re-read as a pixel size and that value sets both divider margins and
            // the item padding.
            int leftPadding = displayUtil.getDimension(AppResources.DimenRes.vb_video_list_divider_detail_padding);

            // The cast requires the content layout to sit inside a LinearLayout in the row layout.
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            if (contentParams != null) {
                contentParams.height = itemHeight;
                contentParams.leftMargin = leftPadding;
            }
            holder.contentLayout.setLayoutParams(contentParams);

            LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            if (dividerParams != null) {
                leftPadding = context.getResources().getDimensionPixelSize(AppResources.DimenRes.vb_video_list_divider_detail_padding);
                dividerParams.setMargins(leftPadding, 0, leftPadding, 0);
            }

            View itemView = convertView.findViewById(AppResources.IdRes2.chanelprogramdetail_episodes_variety_item);
            itemView.setPadding(leftPadding, 0, leftPadding, 0);

            // Sizes and padding are applied before this check, so a row past the end of the data
            // is still laid out.
            ChannelProgramVideoAlbumBean album = getAlbum(position);
            if (album == null) {
                return convertView;
            }

            holder.titleView.setText(album.getTitle());
            holder.dateView.setText(album.getDate());
            holder.divider.setVisibility(View.VISIBLE);

            boolean selected = false;
            boolean enabled = true;
            holder.posterImage.setVisibility(View.VISIBLE);

            // The poster is forced to the fixed variety size and loaded as a rounded image at that
            // size.
            int currentWidth = imageWidth;
            int currentHeight = imageHeight;
            holder.posterImage.getLayoutParams().width = imageWidth;
            holder.posterImage.getLayoutParams().height = imageHeight;
            ImageLoader2.loadRoundImage(context, album.getImageUrl(),
                    holder.posterImage, placeholderDrawable, currentWidth, currentHeight, 0);

            // A matching history entry marks the row as the current one: selected and not enabled.
            if (HistoryAlbumData.getInstance().matches(selectionKey, selectionType, position)) {
                selected = true;
                enabled = false;
            }

            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.titleView
                    .getLayoutParams();
            // Recycled rows may carry another margin, so it is reset to 0 on every bind.
            titleParams.leftMargin = 0;
            holder.titleView.setLayoutParams(titleParams);

            holder.titleView.setEnabled(enabled);
            holder.titleView.setSelected(selected);

            // A new click listener is attached on every bind so it captures this row's position
            // and album; the listener field is read at click time, so one set later still applies.
            final ChannelProgramVideoAlbumBean finalAlbum = album;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onAlbumClick(position, finalAlbum);
                }

            });
        }

        return convertView;
    }

    public void updateData(String categoryTitle, int historyAid,
            ArrayList<ChannelProgramVideoAlbumBean> albums) {
        // The list reference itself is kept, so later changes to it appear after refresh().
        setSelectionKey(categoryTitle, historyAid);
        this.albums = albums;

        notifyDataSetChanged();
    }

    public void refresh() {
        // Redraws rows, e.g. to show a new history selection.
        notifyDataSetChanged();
    }

    public void setSelectionKey(String selectionKey, int selectionType) {
        this.selectionKey = selectionKey;
        this.selectionType = selectionType;
    }

    /**
     * Receives the clicked row's position and its album.
     */
    public static interface OnAlbumClickListener {
        public void onAlbumClick(int position, ChannelProgramVideoAlbumBean album);
    }

    class AlbumViewHolder {
        ShapedImageView posterImage;
        RelativeLayout contentLayout;
        TextView titleView;
        TextView dateView;

        View divider;
    }

}
