/*
 * Shows a horizontal strip of episodes for a program detail, with tablet and phone sizes chosen by
 * the constructor's flag. The inner EpisodeAdapter reads the public videos list and creates
 * EpisodeViewHolder rows. Each row sizes itself from the dimensions read in applyPadding() and
 * highlights the episode that loadCallback names. When scrolling stops at either end, the scroll
 * listener asks episodeNavigator for the next or previous page index and passes it to
 * loadCallback.loadPage(). setLoadCallback() and setEpisodeNavigator() must be called before the
 * user scrolls to an end, because both fields are used there without null checks.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailFragment;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.VideoListDataConverter;
import com.meizu.media.video.base.widget.BaseViewHolder;
import com.meizu.media.video.base.widget.DividerItemDecoration;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.List;

public class VideoListModule extends HeaderViewHolder {
    /**
     * The adapter reads this list only when it binds, so a replaced or changed list appears after
     * the adapter is notified, as scrollToCurrentEpisode() does.
     */
    public List<ChannelProgramDetailVideoItemBean> videos;
    public MzRecyclerView videoListView;
    private EpisodeAdapter adapter;
    private VideoListListener listener;
    /**
     * These dimension fields are filled by applyPadding(), which the constructor calls last, so
     * they are set before any row is bound.
     */
    private int paddingTop;
    private int paddingLeft;
    private int itemWidth;
    private int itemHeight;
    private int itemWidthSmall;
    private int itemHeightSmall;
    private int itemSpacing;
    private int itemSpacingSmall;
    private int moreHeight;
    private int itemPaddingHorizontal;
    private int itemPaddingVertical;
    private int itemTextSpacing;
    /**
     * Supplies loadPage() for paging, plus the key, groupIndex and itemIndex of the current
     * episode that rows compare against when highlighting.
     */
    private ChannelProgramDetailFragment.DetailPlayParams loadCallback;
    /**
     * Converts between (page, item) pairs and flat list positions, and gives the next and previous
     * page indexes, where -1 means there is none.
     */
    private VideoListDataConverter episodeNavigator;

    private DividerItemDecoration spaceDecoration;

    private boolean isPad;
    private ChannelProgramDetailVideoItemBean selectedVideo;
    private TextView emptyText;

    public void setLoadCallback(ChannelProgramDetailFragment.DetailPlayParams callback) {
        loadCallback = callback;
    }

    public void setEpisodeNavigator(VideoListDataConverter navigator) {
        episodeNavigator = navigator;
    }

    public VideoListModule(ViewGroup parent, boolean tablet) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_videochoise, parent, false));
        // isPad is assigned before applyPadding() runs, because it chooses the list height there
        // and the row layout later.
        isPad = tablet;

        emptyText = (TextView) itemView.findViewById(AppResources.IdRes2.video_empty_text);
        videoListView = (MzRecyclerView) itemView.findViewById(AppResources.IdRes2.video_list);
        videoListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new EpisodeAdapter();
        // EpisodeAdapter reaches all of its data through owner, so owner must be set before the
        // RecyclerView asks for rows.
        adapter.owner = this;
        videoListView.setAdapter(adapter);
        videoListView.setClipToPadding(false);

        videoListView.setSelector(context.getResources()
                .getDrawable(AppResources.ColorRes2.transparent));
        // The empty-text view is made visible by bindDetail() and acts as the "more" entry point.
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onMoreClick();
                }
            }
        });

        videoListView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if(listener != null) {
                    // Item taps go through MzRecyclerView's own item-click listener and are passed
                    // on unchanged, position included.
                    listener.onItemClick2(parent, view, position, id);
                }
            }
        });

        // Loads the next or previous page when scrolling stops at either end of the list
        videoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (recyclerView.getAdapter() == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalCount = recyclerView.getAdapter()
                        .getItemCount();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int itemCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && itemCount > 0) {
                    if (lastItem == (totalCount - 1)) {
                        int index = episodeNavigator.getNextIndex();
                        Log.d("mVideoListView", "Load Next: " + index);
                        if (index != -1) {
                            loadCallback.loadPage(index, "LOAD_NEXT");
                        }
                    } else if (firstItem == 0) {
                        // The first loaded episode is recorded before the previous page is
                        // requested.
                        selectedVideo = videos.get(0);
                        int index = episodeNavigator.getPrevIndex();
                        Log.d("mVideoListView", "Load Prev: " + index);
                        if (index != -1) {
                            loadCallback.loadPage(index, "LOAD_PREV");
                        }
                    }
                }
            }
        });
        applyPadding();
    }

    @Override
    public void bind(Object object, int position) {
        // position is ignored; the object must be a ChannelProgramDetailBean.
        ChannelProgramDetailBean bean = (ChannelProgramDetailBean) object;
        bindDetail(bean);
    }

    @Override
    public void applyPadding() {
        // Re-reads every dimension, so calling this again after a configuration change refreshes
        // the sizes that later row binds use.
        super.applyPadding();
        paddingTop = dimens.getDimen(AppResources.DimenRes.vb_channelprogram_detail_video_padding_top);
        paddingLeft = dimens.getDimen(AppResources.DimenRes.vb_channelprogram_detail_video_list_padding_left);
        itemSpacing = dimens.getDimen(AppResources.DimenRes.vb_channelprogram_detail_video_list_item_spacing1);
        itemSpacingSmall = dimens.getDimen(AppResources.DimenRes.vb_channelprogram_detail_video_list_item_spacing2);
        itemWidth = dimens.getDimen(AppResources.DimenRes.vb_channelprogram_detail_video_list_width1);
        itemWidthSmall = dimens.getDimen(AppResources.DimenRes.vb_channelprogram_detail_video_list_width2);
        itemHeight = dimens.getDimen(AppResources.DimenRes.vb_channelprogram_detail_video_list_height1);
        itemHeightSmall = dimens.getDimen(AppResources.DimenRes.vb_channelprogram_detail_video_list_height2);
        moreHeight = dimens.getDimen(AppResources.DimenRes.vb_channelprogram_detail_video_more_height);
        itemPaddingVertical = dimens.getDimen(AppResources.DimenRes.vb_channelprogram_detail_video_list_item2_padding_TB);
        itemPaddingHorizontal = dimens.getDimen(AppResources.DimenRes.vb_channelprogram_detail_video_list_item2_padding_LR);
        itemTextSpacing = dimens.getDimen(AppResources.DimenRes.vb_channelprogram_detail_video_list_item2_text_spacing);

        // The bottom padding of 1 is always applied. When CommonUtil.isLoggedIn() is true, the
        // second call replaces only the left padding value.
        videoListView.setPadding(dimens.getDimen(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_left), 0, 0, 1);
        if (CommonUtil.isLoggedIn()) {
            videoListView.setPadding(dimens.getDimen(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_pad_left), 0, 0, 1);
        }
        if (isPad) {
            // The null check adds the decoration only once, so repeated applyPadding() calls don't
            // stack extra spacing; later calls only update its width.
            if (spaceDecoration == null) {
                spaceDecoration = new DividerItemDecoration(context, itemSpacingSmall);
                videoListView.addItemDecoration(spaceDecoration);
            }
            spaceDecoration.setDividerWidth(itemSpacingSmall);
            ViewGroup.LayoutParams params = videoListView.getLayoutParams();
            // If the list has no layout params yet, its height is not changed.
            if (params != null) {
                params.height = itemHeight;
            }
        } else {
            if (spaceDecoration == null) {
                spaceDecoration = new DividerItemDecoration(context, itemSpacingSmall);
                videoListView.addItemDecoration(spaceDecoration);
            }
            spaceDecoration.setDividerWidth(itemSpacingSmall);
            ViewGroup.LayoutParams params = videoListView.getLayoutParams();
            if (params != null) {
                params.height = itemHeightSmall;
            }
        }
    }

    public void bindDetail(ChannelProgramDetailBean bean) {
        // On a tablet, for the cid values "2" or "4", the subtitle shows the episode count: for
        // example, "24 集全" when the series has ended, or "更新到 24 集" when it has not. The method
        // ends by making the subtitle INVISIBLE whatever text was set.
        if (isPad && bean != null && ("2".equals(bean.getCid()) || "4".equals(bean.getCid()))) {
            if (bean.isEnd()) {
                subtitleView.setText(bean.getCurrentCount() + " 集全");
            } else {
                subtitleView.setText("更新到 " + bean.getCurrentCount() + " 集");
            }
        } else {
            subtitleView.setText("查看全部");
        }
        titleView.setText("选集");
        // Always shown, so the "more" tap target is available whatever the bean holds.
        emptyText.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.INVISIBLE);
    }

    public void scrollToCurrentEpisode() {
        // The active page and index come from OnlineDataManager and are converted to a flat
        // position by episodeNavigator, which must be set.
        int groupIndex = OnlineDataManager.getInstance().getActivePage();
        int itemIndex = OnlineDataManager.getInstance().getActiveIndex();
        int position = episodeNavigator.indexOfItemAt(groupIndex, itemIndex);

        videoListView.scrollToPosition(position);
        if (adapter != null) {
            // Rebinding every row moves the highlight to the episode that is now current.
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(VideoListListener listener) {
        this.listener = listener;
        // Registers the same object with the base class, so header clicks and episode clicks reach
        // one listener.
        super.setClickListener(listener);
    }

    public interface VideoListListener extends OnHeaderClickListener {
        void onMoreClick();

        void onItemClick2(RecyclerView parent, View view, int position, long id);
    }

    /**
     * Has one view type; owner supplies the tablet flag, the context and the videos list.
     */
    private class EpisodeAdapter extends RecyclerView.Adapter {
        VideoListModule owner;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEpisodeHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createEpisodeHolder(parent, viewType);
        }


        public BaseViewHolder createEpisodeHolder(ViewGroup parent, int viewType) {
            int layoutRes = AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_head_video_item;
            // Tablets use the first row layout, phones the second.
            if (!owner.isPad) {
                layoutRes = AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_head_video_item2;
            }
            // EpisodeViewHolder is an inner class, so it is created through owner and reads
            // owner's dimension fields and callbacks.
            return owner.new EpisodeViewHolder(LayoutInflater.from(owner.context).inflate(layoutRes, parent, false));
        }

        public void bindEpisodeHolder(BaseViewHolder viewHolder, int position) {
            // With a null or empty list nothing is bound, and getItemCount() reports 0 in that
            // case anyway.
            if (owner.videos != null && owner.videos.size() > 0) {
                viewHolder.bind(owner.videos.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return owner.videos == null ? 0 : owner.videos.size();
        }
    }

    private class EpisodeViewHolder extends BaseViewHolder {
        TextView titleView;
        TextView trailerTag;
        TextView wholeTag;
        TextView vipTag;
        ImageView cachedTag;
        ImageView cachingTag;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(AppResources.IdRes2.title);
            vipTag = (TextView) itemView.findViewById(AppResources.IdRes2.vip_tag);
            trailerTag = (TextView) itemView.findViewById(AppResources.IdRes2.trailer_tag);
            wholeTag = (TextView) itemView.findViewById(AppResources.IdRes2.whole_tag);
            cachedTag = (ImageView) itemView.findViewById(AppResources.IdRes2.cached_tag);
            cachingTag = (ImageView) itemView.findViewById(AppResources.IdRes2.caching_tag);
        }

        @Override
        public void bind(Object object, int position) {
            ChannelProgramDetailVideoItemBean bean = (ChannelProgramDetailVideoItemBean) object;
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Tablet rows use the large size and show the progression at 13dp; phone rows use the
            // small size, padding and line spacing, and show the title.
            if (isPad) {
                if (params != null) {
                    params.width = itemWidth;
                    params.height = itemHeight;
                }
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                titleView.setText(bean.getProgression());
            } else {
                if (params != null) {
                    params.width = itemWidthSmall;
                    params.height = itemHeightSmall;
                }
                titleView.setPadding(itemPaddingVertical, itemPaddingHorizontal, itemPaddingHorizontal, 0);
                titleView.setTextSize(12);
                titleView.setText(bean.getTitle());
                titleView.setLineSpacing(itemTextSpacing, 1);
            }
            // The VIP tag takes precedence: a VIP episode that is also a trailer or a full episode
            // shows only the VIP tag.
            int prevue = bean.isPrevue() ? View.VISIBLE : View.GONE;
            int whole = bean.isWhole() ? View.VISIBLE : View.GONE;
            if (bean.isVip()) {
                vipTag.setVisibility(View.VISIBLE);
                prevue = View.GONE;
                whole = View.GONE;
            } else {
                vipTag.setVisibility(View.GONE);
            }
            trailerTag.setVisibility(prevue);
            wholeTag.setVisibility(whole);

            if (bean.isCached()) {
                cachedTag.setVisibility(View.VISIBLE);
            } else {
                cachedTag.setVisibility(View.GONE);
            }

            if (bean.isCaching()) {
                cachingTag.setVisibility(View.VISIBLE);
            } else {
                cachingTag.setVisibility(View.GONE);
            }

            // A row is highlighted when loadCallback.key equals the active key and its vid matches
            // the item at loadCallback's group and item. Other rows get the normal background,
            // with text color set by hasSimilarKey(). If findPosition() returns null, the
            // background and text color stay as the recycled view last had them, and if
            // episodeNavigator is null no styling is applied at all.
            String currentChannel = OnlineDataManager.getInstance().getActiveKey();
            if (episodeNavigator != null) {
                ChannelProgramDetailVideoItemBean videoItemBean = episodeNavigator.getItem(loadCallback.groupIndex, loadCallback.itemIndex);
                if (loadCallback.key.equals(currentChannel) && videoItemBean != null && bean.vid.equals(videoItemBean.vid)) {
                    titleView.setTextColor(0xffffffff);
                    itemView.setBackgroundDrawable(VideoListModule.this.context.getResources()
                            .getDrawable(AppResources.DrawableRes2.vb_video_btn_episode_select_detail));
                } else {
                    VideoListDataConverter.ItemPosition itemPosition = episodeNavigator.findPosition(bean);
                    if (itemPosition != null) {
                        itemView.setBackgroundDrawable(VideoListModule.this.context.getResources()
                                .getDrawable(AppResources.DrawableRes2.vb_video_btn_episode_normal_detail));
                        if (OnlineDataManager.getInstance().hasSimilarKey(loadCallback.key, itemPosition.groupIndex, itemPosition.itemIndex)) {
                            titleView.setTextColor(0x4c000000);
                        } else {
                            titleView.setTextColor(0xff000000);
                        }
                    }
                }
            }
        }


    }
}
