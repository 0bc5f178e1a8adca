/*
 * Shows a horizontal strip of episode tiles inside a header view holder and pages through them
 * with a VideoListDataConverter and a ChannelDetailListener. Call setPager and setVideoLoader
 * before the strip scrolls or binds, because the scroll listener and item binding both use them.
 * When scrolling stops on the last item, the next page is requested with a LOAD_NEXT tag. When it
 * stops on the first item, the first video is kept as an anchor and the previous page is requested
 * with LOAD_PREV. The owner then passes the pager's items to showList or setVideoItems, which
 * restores the scroll position, re-attaches the load-more views and toggles the empty text.
 */
package com.meizu.media.video.youku.online.ui.module.channeldetail;

import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.module.holder.HeaderViewHolder;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.VideoListDataConverter;
import com.meizu.media.video.base.widget.BaseViewHolder;
import com.meizu.media.video.base.widget.DetailVideoListView;
import com.meizu.media.video.base.widget.DividerItemDecoration;
import com.meizu.media.video.youku.online.ui.module.channeldetail.ChannelProgramDetailWholeListFragment.ChannelDetailListener;
import com.youku.phone.player.meizu.R;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChannelVideoListHolder extends HeaderViewHolder {
    public MzRecyclerView videoListView;
    private TextView emptyText;
    private VideoListAdapter adapter;
    /**
     * Supplies recordId, startPosition and quality, and receives the switchVideo page requests
     * made while scrolling.
     */
    private ChannelDetailListener videoLoader;
    private VideoListListener listener;
    /**
     * Pages the flat item list: it gives next and previous page indexes (-1 when there is none),
     * reports hasNext and hasPrevious, and maps items or page/index pairs to list positions.
     */
    private VideoListDataConverter pager;
    /**
     * The header and footer use the same load-more layout. The header stands for an earlier page
     * and the footer for a later one, and setVideoItems attaches each only while the pager reports
     * that page.
     */
    private LoadMoreHolder headerLoadMoreHolder;
    private LoadMoreHolder footerLoadMoreHolder;
    /**
     * First item, saved when a previous page is requested. setVideoItems scrolls back to it after
     * the earlier page arrives with the LOAD_PREV tag, then clears it.
     */
    private ChannelProgramDetailVideoItemBean anchorVideo;
    /**
     * The adapter reads this list directly, and setVideoItems replaces the reference.
     */
    public List<ChannelProgramDetailVideoItemBean> videoItems;

    /**
     * Picks big tiles (episode number, 14dp) or small tiles (title, 12dp) for layouts, sizes,
     * spacing and fonts.
     */
    private boolean isLargeLayout;
    /**
     * Created on the first applyPadding call. Later calls only change its width, so decorations
     * are never added to the list twice.
     */
    private DividerItemDecoration itemDecoration;
    /**
     * These dimension fields are filled by applyPadding from dimension resources, and the list,
     * decoration and tile sizes are read from them.
     */
    private int paddingTop;
    private int paddingLeft;
    private int bigItemWidth;
    private int bigItemHeight;
    private int smallItemWidth;
    private int smallItemHeight;
    private int smallItemSpacing;
    private int bigItemSpacing;
    private int moreHeight;
    private int itemPaddingHorizontal;
    private int itemPaddingVertical;
    private int itemTextSpacing;
    /**
     * Set by updateTitles: each default is replaced on its own when the model's video info has a
     * non-empty value.
     */
    private String titleText;
    private String moreText;

    public void setVideoLoader(ChannelDetailListener videoLoader) {
        this.videoLoader = videoLoader;
    }

    public void setPager(VideoListDataConverter pager) {
        this.pager = pager;

    }

    /**
     * Inflates the list layout against host without attaching it. The layout must contain the
     * empty text, the list and the header arrow.
     */
    public ChannelVideoListHolder(ViewGroup host, boolean isLarge) {
        super(LayoutInflater.from(host.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_videochoise, host, false));
        this.isLargeLayout = isLarge;
        emptyText = (TextView) itemView.findViewById(R.id.video_empty_text);
        videoListView = (MzRecyclerView) itemView.findViewById(R.id.video_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        videoListView.setLayoutManager(layoutManager);
        // Lets tiles scroll into the left padding instead of being cut off at its edge.
        videoListView.setClipToPadding(false);
        videoListView.setSelector(context.getResources().getDrawable(R.color.translucent_background));
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can be set after construction, so each click checks for it.
                if (listener != null) {
                    listener.onEmptyClick();
                }

            }
        });
        videoListView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(recyclerView, view, position, id);
                }

            }
        });
        videoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // There is no adapter until setVideoItems first runs, and videoItems may still be
                // null before then.
                if (recyclerView.getAdapter() == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Counts the attached child views, so zero means nothing has been laid out yet.
                int visibleItemCount = recyclerView.getChildCount();
                int position;
                // The last-item check runs first, so a short list that fits fully on screen asks
                // for the next page, not the previous one. For example, with 20 items and last
                // visible position 19, the pager's next index is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0 && lastVisibleItem == (itemCount - 1)) {
                    position = pager.getNextIndex();
                    Log.d("mVideoListView", "Load Next: " + position);
                    if (position != -1) {
                        // The page key comes from the shared data manager, looked up by this
                        // record id and the page index.
                        String key = OnlineDataManager.getInstance().getPageFilterValue(videoLoader.recordId, position);
                        videoLoader.switchVideo(position, "LOAD_NEXT", key);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0 && firstVisibleItem == 0) {
                    // The current first item is saved before the earlier page is prepended, so the
                    // view can return to it afterwards.
                    anchorVideo = videoItems.get(0);
                    position = pager.getPrevIndex();
                    Log.d("mVideoListView", "Load Prev: " + position);
                    if (position != -1) {
                        String key = OnlineDataManager.getInstance().getPageFilterValue(videoLoader.recordId, position);
                        videoLoader.switchVideo(position, "LOAD_PREV", key);
                    }
                }

            }
        });
        // Runs after isLargeLayout is set, because every size below depends on it.
        applyPadding();
        itemView.findViewById(R.id.item_header_right_arrow).setVisibility(View.VISIBLE);
    }

    /**
     * Only the header titles come from the bean; the episodes arrive through showList or
     * setVideoItems.
     */
    @Override
    public void bind(Object valueBean, int position) {
        ChannelProgramDetailBean model = (ChannelProgramDetailBean) valueBean;
        setTitleFromBean(model);
    }

    @Override
    public void applyPadding() {
        // Dimensions are read again on every call, so the fields follow the current dimens source.
        super.applyPadding();
        paddingTop = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_padding_top);
        paddingLeft = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_padding_left);
        smallItemSpacing = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_item_spacing1);
        bigItemSpacing = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_item_spacing2);
        bigItemWidth = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_width1);
        smallItemWidth = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_width2);
        bigItemHeight = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_height1);
        smallItemHeight = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_height2);
        moreHeight = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_more_height);
        itemPaddingVertical = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_item2_padding_TB);
        itemPaddingHorizontal = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_item2_padding_LR);
        itemTextSpacing = dimens.getDimen(R.dimen.vb_channelprogram_detail_video_list_item2_text_spacing);
        // Both paths use a bottom padding of 1. When the user is logged in, the second call
        // replaces the left padding with the pad value.
        videoListView.setPadding(dimens.getDimen(R.dimen.vb_channeldetail_tab_filterLayout_padding_left), 0, 0, 1);
        if (CommonUtil.isLoggedIn()) {
            videoListView.setPadding(dimens.getDimen(R.dimen.vb_channeldetail_tab_filterLayout_padding_pad_left), 0, 0, 1);
        }
        if (isLargeLayout) {
            if (itemDecoration == null) {
                itemDecoration = new DividerItemDecoration(context, bigItemSpacing);
                videoListView.addItemDecoration(itemDecoration);
            }
            itemDecoration.setDividerWidth(bigItemSpacing);
            ViewGroup.LayoutParams layoutParams = videoListView.getLayoutParams();
            if (layoutParams != null) {
                // The list height matches one big tile, and the new layout params apply on the
                // next layout pass.
                layoutParams.height = bigItemHeight;
            }

        } else {
            if (itemDecoration == null) {
                itemDecoration = new DividerItemDecoration(context, smallItemSpacing);
                videoListView.addItemDecoration(itemDecoration);
            }
            itemDecoration.setDividerWidth(smallItemSpacing);
            ViewGroup.LayoutParams layoutParams = videoListView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = smallItemHeight;
            }
        }
    }

    /**
     * In the large layout, the subtitle for cid "2" or "4" shows the current episode count. For
     * example, a count of 30 with isEnd gives "30 集全"; without isEnd it becomes the updated-to
     * text. Every other case uses a fixed label. The subtitle is then hidden and the empty text
     * shown until setVideoItems gets items.
     */
    public void setTitleFromBean(ChannelProgramDetailBean model) {
        String title;
        if (isLargeLayout) {
            if (model != null && ("2".equals(model.getCid()) || "4".equals(model.getCid()))) {
                if (model.isEnd()) {
                    title = model.getCurrentCount() + " 集全";
                    subtitleView.setText(title);
                } else {
                    title = "更新到 " + model.getCurrentCount() + " 集";
                    subtitleView.setText(title);
                }
            } else {
                title = "全部";
                subtitleView.setText(title);
            }
        } else {
            title = "全部";
            subtitleView.setText(title);
        }
        title = "选集";
        titleView.setText(title);
        emptyText.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.INVISIBLE);
    }

    public void updateTitles(ChannelProgramDetailBean model) {

        titleText = "选集";
        moreText = "查看全部";
        // The defaults stay when the model is null, has no video info, or is a self channel.
        if (model != null && model.getVideoInfo() != null && !model.isSelfChannel()) {
            String text = model.getVideoInfo().getVideoListTitle();
            if (!StringUtils2.isEmpty((CharSequence) text)) {
                moreText = text;
            }
            text = model.getVideoInfo().getGuidTitle();
            if (!StringUtils2.isEmpty((CharSequence) text)) {
                titleText = text;
            }
        }
        titleView.setText(titleText);
        subtitleView.setText(moreText);
        // Stays hidden here as well; only a non-empty setVideoItems makes the subtitle visible.
        subtitleView.setVisibility(View.INVISIBLE);
    }

    /**
     * The adapter and both load-more holders are created on the first call and reused after that.
     */
    public void setVideoItems(List<ChannelProgramDetailVideoItemBean> items, DetailVideoListView.ListMessage lm) {
        videoItems = items;
        if (adapter == null) {
            adapter = new VideoListAdapter();
            videoListView.setAdapter(adapter);
        }
        if (headerLoadMoreHolder == null) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.vb_channelprogramdetail_videolist_load_more, null);
            headerLoadMoreHolder = new LoadMoreHolder(footerView);
        }
        if (footerLoadMoreHolder == null) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.vb_channelprogramdetail_videolist_load_more, null);
            footerLoadMoreHolder = new LoadMoreHolder(footerView);

        }
        // A null or empty list only shows the empty text. Scroll position, load-more views and the
        // subtitle are left as they were.
        if (items != null && items.size() > 0) {
            // 如果当前spare就滚动到播放的位置
            if (lm.spareFlag && videoLoader != null && videoLoader.recordId != null
                    && videoLoader.recordId.equals(OnlineDataManager.getInstance().currentDetailKey)) {
                scrollToPlaying();

            } else if (!lm.spareFlag) { // 如果不是spare,则看是否向头部插入的视频
                LinearLayoutManager layoutManager = (LinearLayoutManager) videoListView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Restores the view only after a LOAD_PREV page while it still sits at position 0.
                // For example, if the pager places the anchor at 20 after prepending, the list
                // scrolls to 20.
                if (firstVisibleItem == 0 && anchorVideo != null && LOAD_PREV.equals(lm.extraTag)) {
                    int anchorPose = pager.indexOfItem(anchorVideo);
                    videoListView.scrollToPosition(anchorPose);
                    // Cleared so a later refresh does not jump back again.
                    anchorVideo = null;
                }
            }
            // Both views are removed first and then re-added only as the pager allows, so neither
            // is attached twice across refreshes.
            videoListView.removeFooterView(footerLoadMoreHolder);
            videoListView.removeHeaderView(headerLoadMoreHolder);
            if (pager.hasNext()) {
                videoListView.addFooterView(footerLoadMoreHolder);
            }
            if (pager.hasPrevious()) {
                videoListView.addHeaderView(headerLoadMoreHolder);
            }
            emptyText.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);

        } else {
            emptyText.setVisibility(View.VISIBLE);

        }
    }

    public void refreshList() {
        // Marks download status on each item in place before redrawing. The cast requires
        // videoItems to be an ArrayList.
        CommonUtil.markDownloadStatus((ArrayList<ChannelProgramDetailVideoItemBean>) videoItems);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToPlaying() {
        int page, index;
        // The data manager's active page and in-page index are mapped by the pager to a flat list
        // position. Redrawing afterwards moves the playing highlight.
        page = OnlineDataManager.getInstance().getActivePage();
        index = OnlineDataManager.getInstance().getActiveIndex();
        int n = pager.indexOfItemAt(page, index);
        videoListView.scrollToPosition(n);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Must match the tag the scroll listener passes to switchVideo for previous pages, because
     * setVideoItems compares it with ListMessage.extraTag.
     */
    static final String LOAD_PREV = "LOAD_PREV";

    public void showError() {
        itemView.setVisibility(View.VISIBLE);
        // Only the error state enables the empty text, and a disabled view does not fire its click
        // listener, so onEmptyClick fires only here.
        emptyText.setEnabled(true);
        emptyText.setText(context.getResources().getString(R.string.vb_video_list_error));
        emptyText.setTextColor(context.getResources().getColor(R.color.vb_video_color));


    }

    public void showEmpty() {
        // Hides the whole holder; the empty text is still updated for when the holder is shown
        // again.
        itemView.setVisibility(View.GONE);
        emptyText.setEnabled(false);
        emptyText.setText(context.getResources().getString(R.string.vb_no_video_list));
        emptyText.setTextColor(0x4c000000);

    }

    public void showLoading() {
        itemView.setVisibility(View.VISIBLE);
        emptyText.setEnabled(false);
        emptyText.setText(context.getResources().getString(R.string.vb_video_list_loading));
        emptyText.setTextColor(0x4c000000);


    }

    public void showList(DetailVideoListView.ListMessage lm) {


        itemView.setVisibility(View.VISIBLE);
        // Reads the pager's current items, so setPager must have been called first.
        setVideoItems(pager.getItems(), lm);

    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(VideoListListener listener) {
        this.listener = listener;
        // Also registered as the header click listener, since VideoListListener extends that
        // interface.
        super.setClickListener(listener);
    }

    /**
     * Uses one view type. Its count follows videoItems, so null gives zero rows.
     */
    private class VideoListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            bindVideoHolder(holder, position);

        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createVideoHolder(parent, viewType);
        }


        public BaseViewHolder createVideoHolder(ViewGroup parent, int viewType) {
            // The tile layout is chosen by isLargeLayout each time a holder is created.
            int r = isLargeLayout ? R.layout.vb_channelprogramdetailvideo_list_head_video_item : R.layout.vb_channelprogramdetailvideo_list_head_video_item2;
            View videoItemView = LayoutInflater.from(context).inflate(r, parent, false);
            return new VideoItemHolder(videoItemView);
        }


        public void bindVideoHolder(BaseViewHolder holder, int position) {
            if (videoItems != null && videoItems.size() > 0) {
                holder.bind(videoItems.get(position), position);
            }
        }


        @Override
        public int getItemCount() {
            return videoItems == null ? 0 : videoItems.size();
        }
    }

    /**
     * Reads the outer holder's sizes, pager and loader when it binds, not when it is created.
     */
    private class VideoItemHolder extends BaseViewHolder {
        TextView episodeTitle, vipTag, trailerTag, wholeTag;
        ImageView cachedTag, cachingTag;

        public VideoItemHolder(View itemView) {
            super(itemView);
            episodeTitle = (TextView) itemView.findViewById(com.meizu.common.R.id.title);
            vipTag = (TextView) itemView.findViewById(R.id.vip_tag);
            trailerTag = (TextView) itemView.findViewById(R.id.trailer_tag);
            wholeTag = (TextView) itemView.findViewById(R.id.whole_tag);
            cachedTag = (ImageView) itemView.findViewById(R.id.cached_tag);
            cachingTag = (ImageView) itemView.findViewById(R.id.caching_tag);
        }

        @Override
        public void bind(Object valueBean, int position) {
            ChannelProgramDetailVideoItemBean item = (ChannelProgramDetailVideoItemBean) valueBean;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            int trailerVisibility, wholeVisibility;
            // Sizes are set on each bind because recycled views may come from either layout.
            if (isLargeLayout) {
                if (layoutParams != null) {
                    layoutParams.width = bigItemWidth;
                    layoutParams.height = bigItemHeight;
                }
                episodeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                episodeTitle.setText(item.getProgression());
            } else {
                if (layoutParams != null) {
                    layoutParams.width = smallItemWidth;
                    layoutParams.height = smallItemHeight;
                }
                episodeTitle.setPadding(itemPaddingVertical, 0, itemPaddingHorizontal, 0);
                episodeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                episodeTitle.setText(item.getTitle());
                episodeTitle.setLineSpacing(itemTextSpacing, 1.0f);
            }
            // The trailer and whole tags are decided separately, so both can show on one item.
            trailerVisibility = wholeVisibility = View.GONE;
            if (item.isPrevue()) {
                trailerVisibility = View.VISIBLE;
            }
            if (item.isWhole()) {
                wholeVisibility = View.VISIBLE;
            }
            // the VIP tag hides the trailer and whole tags
            if (item.isVip()) {
                trailerVisibility = wholeVisibility = View.GONE;
                vipTag.setVisibility(View.VISIBLE);
            } else {
                vipTag.setVisibility(View.GONE);
            }
            trailerTag.setVisibility(trailerVisibility);
            wholeTag.setVisibility(wholeVisibility);
            // The cached and caching icons are set separately, so both can be visible at once.
            if (item.isCached()) {
                cachedTag.setVisibility(View.VISIBLE);
            } else {
                cachedTag.setVisibility(View.GONE);
            }
            if (item.isCaching()) {
                cachingTag.setVisibility(View.VISIBLE);
            } else {
                cachingTag.setVisibility(View.GONE);
            }
            String activeKey = OnlineDataManager.getInstance().getActiveKey();

            if (pager != null) {
                // The playing item is looked up from the loader's start position and quality.
                ChannelProgramDetailVideoItemBean activeItem = pager.getItem(videoLoader.startPosition,
                        videoLoader.quality);
                // Small tiles keep the medium sans-serif face in every case. Large tiles switch to
                // the SFDIN faces only in the two matched branches.
                String typef = "sans-serif-medium";
                // Highlighted only when this record is the active key and the vids match. Items
                // that findPosition returns null for get neither branch.
                if (videoLoader.recordId.equals(activeKey) && activeItem != null && item.vid.equals(activeItem.vid)) {
                    episodeTitle.setTextColor(0xffffffff);
                    itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vb_video_btn_episode_select_detail));
                    if (ChannelVideoListHolder.this.isLargeLayout) {
                        typef = "SFDIN-bold";
                    }
                } else if (pager.findPosition(item) != null) {
                    itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vb_video_btn_episode_normal_detail));
                    if (ChannelVideoListHolder.this.isLargeLayout) {
                        typef = "SFDIN-Medium";
                    }
                    episodeTitle.setTextColor(0xe6000000);
                }
                Typeface tf = Typeface.create(typef, Typeface.NORMAL);
                episodeTitle.setTypeface(tf);
            }

        }

    }

    /**
     * Matches the current tile height so the load-more view lines up with the episodes. bind does
     * nothing because it carries no data.
     */
    private class LoadMoreHolder extends BaseViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Inflated with a null parent, so the view has no layout params and gets wrap-content
            // ones here.
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (ChannelVideoListHolder.this.isLargeLayout) {
                layoutParams.height = bigItemHeight;
            } else {
                layoutParams.height = smallItemHeight;

            }
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(Object valueBean, int position) {

        }
    }

    /**
     * onItemClick receives item clicks from the episode strip, and onEmptyClick receives taps on
     * the empty text.
     */
    public interface VideoListListener extends HeaderViewHolder.OnHeaderClickListener {
        void onEmptyClick();

        void onItemClick(RecyclerView recyclerView, View view, int position, long id);
    }
}
