/*
 * Shows the "选集" episode picker: a RecyclerView over the public videoList, in full mode with sized
 * tiles showing the episode number, or compact mode with titles. Scrolling that comes to rest on
 * the last item asks videoListener to load the next page. Coming to rest at the first item asks
 * for the previous page, with the page numbers taken from the PageNavigator in pageInfo. Each
 * episode tile is highlighted when it matches the video that pageInfo resolves for videoListener's
 * page and index within the current cid; otherwise it is dimmed if OnlineDataManager marks it
 * watched. pageInfo and videoListener must both be set before items bind or the list scrolls,
 * since both paths dereference them. bindDetail fills the header and toggles the empty text based
 * on videoList.
 */
package com.meizu.media.video.base.online.ui.module.detail;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailFragment;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.PageNavigator;
import com.meizu.media.video.base.widget.BaseDetailViewHolder;
import com.meizu.media.video.base.widget.ItemSpacingDecoration;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.List;

public class VideoListHolder extends ChannelHeaderHolder {
    /**
     * The "1" sizes apply to full mode and the "2" sizes to compact mode; all are refreshed by
     * updateLayout.
     */
    private int itemWidth1;

    private int itemHeight1;

    private int itemWidth2;

    private int itemHeight2;

    private int itemSpacing1;

    private int itemSpacing2;

    private int moreHeight;

    private int videoPaddingTop;

    private int listPaddingLeft;

    private int itemPaddingLR;

    private int itemPaddingTB;

    private int textSpacing;

    private VideoListAdapter adapter;

    /**
     * Set to the first loaded episode when scrolling comes to rest at the start of the list.
     */
    private ChannelProgramDetailVideoItemBean selectedVideo;

    /**
     * Supplies the cid, page and index of the playing video used for highlighting, and loadPage
     * for paging.
     */
    private ChannelProgramDetailFragment.PlaySourceState videoListener;

    private PageNavigator pageInfo;
    public MzRecyclerView recyclerView;
    private TextView emptyText;

    /**
     * Read directly by the adapter for every count and bind, so callers replace it and then notify
     * the adapter.
     */
    public List<ChannelProgramDetailVideoItemBean> videoList;

    private VideoListListener listener3;

    public void setVideoListener(ChannelProgramDetailFragment.PlaySourceState listener) {
        videoListener = listener;
    }

    public void setPageInfo(PageNavigator pageInfo) {
        this.pageInfo = pageInfo;
    }
    private ItemSpacingDecoration itemDecoration;

    /**
     * Fixed at construction; it chooses the item layout, the item and list height, and the text
     * shown on each tile.
     */
    private boolean fullMode;

    private class VideoItemHolder extends BaseDetailViewHolder {
        TextView titleView;
        TextView vipTag;
        TextView trailerTag;
        TextView wholeTag;
        ImageView cachedTag;
        ImageView cachingTag;

        public VideoItemHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(ResourceIds.Ids.title);
            vipTag = (TextView) view.findViewById(ResourceIds.Ids.vip_tag);
            trailerTag = (TextView) view.findViewById(ResourceIds.Ids.trailer_tag);
            wholeTag = (TextView) view.findViewById(ResourceIds.Ids.whole_tag);
            cachedTag = (ImageView) view.findViewById(ResourceIds.Ids.cached_tag);
            cachingTag = (ImageView) view.findViewById(ResourceIds.Ids.caching_tag);
        }

        @Override
        public void bind(final Object item, final int position) {
            int trailerVisibility;
            int wholeVisibility;
            final ChannelProgramDetailVideoItemBean video = (ChannelProgramDetailVideoItemBean) item;
            final ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();

            // Unit 1 is density-independent pixels, so full-mode text is 13dp; compact mode below
            // calls setTextSize(12), which uses the default scaled-pixel unit.
            if(fullMode) {
                if (layoutParams != null) {
                    layoutParams.width = itemWidth1;
                    layoutParams.height = itemHeight1;
                }
                titleView.setTextSize(1, 13);

                // fullMode模式展示集数
                titleView.setText(video.getProgression());
            } else {
                if (layoutParams != null) {
                    layoutParams.width = itemWidth2;
                    layoutParams.height = itemHeight2;
                }
                titleView.setPadding(itemPaddingTB, itemPaddingLR, itemPaddingLR, 0);
                titleView.setTextSize(12);

                // !fullMode展示标题
                titleView.setText(video.getTitle());
                titleView.setLineSpacing(textSpacing, 1);
            }

            // VIP takes precedence: an episode that is both VIP and a trailer shows only the VIP
            // tag.
            trailerVisibility = video.isPrevue()?View.VISIBLE:View.GONE;
            wholeVisibility = video.isWhole()?View.VISIBLE:View.GONE;
            if (video.isVip()) {
                vipTag.setVisibility(View.VISIBLE);
                trailerVisibility = View.GONE;
                wholeVisibility = View.GONE;
            } else {
                vipTag.setVisibility(View.GONE);
            }
            trailerTag.setVisibility(trailerVisibility);
            wholeTag.setVisibility(wholeVisibility);
            if (video.isCached()) {
                cachedTag.setVisibility(View.VISIBLE);
            } else {
                cachedTag.setVisibility(View.GONE);
            }
            if (video.isCaching()) {
                cachingTag.setVisibility(View.VISIBLE);
            } else {
                cachingTag.setVisibility(View.GONE);
            }
            final String currentCid = OnlineDataManager.getInstance().getCurrentCid();
            if (VideoListHolder.this.pageInfo != null) {
                final ChannelProgramDetailVideoItemBean detailBean = VideoListHolder.this.pageInfo.getVideo(VideoListHolder.this.videoListener.page, VideoListHolder.this.videoListener.index);
                // Highlighted only when the playing channel is the current cid and the vids match;
                // -1 gives white text over the selected background.
                if (VideoListHolder.this.videoListener.cid.equals(currentCid) && detailBean != null && video.vid.equals(detailBean.vid)) {
                    this.titleView.setTextColor(-1);
                    this.itemView.setBackgroundDrawable(VideoListHolder.this.context.getResources().getDrawable(ResourceIds.ResDrawable.vb_video_btn_episode_select_detail));
                } else {
                    // Episodes that pageInfo cannot locate keep whatever background and text color
                    // their recycled view last had.
                    final PageNavigator.Location pair = VideoListHolder.this.pageInfo.findLocation(video);
                    if (pair != null) {
                        this.itemView.setBackgroundDrawable(VideoListHolder.this.context.getResources().getDrawable(ResourceIds.ResDrawable.vb_video_btn_episode_normal_detail));
                        if (OnlineDataManager.getInstance().isWatched(VideoListHolder.this.videoListener.cid, pair.page, pair.index)) {
                            // Watched episodes use black with alpha 0x4C, which is fainter than
                            // the fully opaque black used for unwatched ones.
                            this.titleView.setTextColor(0x4C000000);
                        } else {
                            this.titleView.setTextColor(0xFF000000);
                        }
                    }
                }
            }
        }
    }

    public VideoListHolder(final ViewGroup parent, boolean flag) {
        super(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.ResLayout.vb_channelprogramdetailvideo_list_videochoise, parent, false));

        // Must be set before updateLayout runs at the end of the constructor, since that method
        // sizes the list by mode.
        this.fullMode = flag;

        this.emptyText = (TextView) this.itemView.findViewById(ResourceIds.Ids.video_empty_text);
        this.recyclerView = (MzRecyclerView) this.itemView.findViewById(ResourceIds.Ids.video_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
        // Lets items scroll through the left padding that updateLayout applies.
        this.recyclerView.setClipToPadding(false);
        this.recyclerView.setSelector(this.context.getResources().getDrawable(ResourceIds.ResColor.transparent));
        this.adapter = new VideoListAdapter();
        // The adapter reads videoList, fullMode and context through this back-reference.
        this.adapter.owner = this;
        this.recyclerView.setAdapter(this.adapter);
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener3 != null) {
                    listener3.onEmptyClick();
                }
            }
        });
        // Forwards the raw adapter position; mapping it to an episode is left to the listener.
        recyclerView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(final RecyclerView parent, final View convertView, final int position, final long itemId) {
                if (listener3 != null) {
                    listener3.onItemClick2(parent, convertView, position, itemId);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                if (recyclerView.getAdapter() != null) {
                    final LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // For example, with 20 items, lastItem is 19.
                    int lastItem = recyclerView.getAdapter().getItemCount() - 1;
                    final int lastVisible = mLayoutManager.findLastVisibleItemPosition();
                    final int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
                    final int childCount = recyclerView.getChildCount();
                    // Reacts only once scrolling has stopped and items are laid out; if a short
                    // list shows both ends, the next-page branch wins and no previous page is
                    // requested.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && childCount > 0) {
                        if (lastVisible == lastItem) {
                            int nextPage = VideoListHolder.this.pageInfo.getNextPage();
                            Log.d("mVideoListView", "Load Next: " + nextPage);
                            // getNextPage and getPrevPage return -1 when there is no page in that
                            // direction, so nothing is loaded.
                            if (nextPage != -1) {
                                VideoListHolder.this.videoListener.loadPage(nextPage, "LOAD_NEXT");
                            }
                        } else if (firstVisible == 0) {
                            VideoListHolder.this.selectedVideo = VideoListHolder.this.videoList.get(0);
                            int prevPage = VideoListHolder.this.pageInfo.getPrevPage();
                            Log.d("mVideoListView", "Load Prev: " + prevPage);
                            if (prevPage != -1) {
                                VideoListHolder.this.videoListener.loadPage(prevPage, "LOAD_PREV");
                            }
                        }
                    }
                }
            }
        });
        // Called last because the override reads recyclerView and fullMode, which are only ready
        // at this point.
        this.updateLayout();
    }


    @Override
    public void updateLayout() {
        super.updateLayout();

        videoPaddingTop = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channelprogram_detail_video_padding_top);
        listPaddingLeft = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channelprogram_detail_video_list_padding_left);

        itemSpacing1 = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channelprogram_detail_video_list_item_spacing1);
        itemSpacing2 = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channelprogram_detail_video_list_item_spacing2);
        itemWidth1 = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channelprogram_detail_video_list_width1);
        itemWidth2 = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channelprogram_detail_video_list_width2);
        itemHeight1 = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channelprogram_detail_video_list_height1);
        itemHeight2 = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channelprogram_detail_video_list_height2);
        moreHeight = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channelprogram_detail_video_more_height);
        itemPaddingTB = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channelprogram_detail_video_list_item2_padding_TB);
        itemPaddingLR = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channelprogram_detail_video_list_item2_padding_LR);
        textSpacing = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channelprogram_detail_video_list_item2_text_spacing);

        // The default left padding; it is overwritten just below when logged in, and the bottom
        // padding stays at one pixel either way.
        recyclerView.setPadding(dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channeldetail_tab_filterLayout_padding_left), 0, 0, 1);
        if (CommonUtil.isLoggedIn()){
            recyclerView.setPadding(dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channeldetail_tab_filterLayout_padding_pad_left), 0, 0, 1);
        }

        if (fullMode) {
            // Created once and then reused, so repeated updateLayout calls update the spacing
            // instead of stacking decorations.
            if(itemDecoration == null){
                itemDecoration = new ItemSpacingDecoration(context , itemSpacing2);
                recyclerView.addItemDecoration(itemDecoration);
            }
            itemDecoration.setSpacing(itemSpacing2);
            final ViewGroup.LayoutParams recyclerViewLayoutParams = recyclerView.getLayoutParams();
            if (recyclerViewLayoutParams != null) {
                // The list height is matched to the item height of the active mode.
                recyclerViewLayoutParams.height = itemHeight1;
            }
        } else {
            if(itemDecoration == null){
                itemDecoration = new ItemSpacingDecoration(context, itemSpacing2);
                recyclerView.addItemDecoration(itemDecoration);
            }
            itemDecoration.setSpacing(itemSpacing2);
            final ViewGroup.LayoutParams recyclerViewLayoutParams = recyclerView.getLayoutParams();
            if (recyclerViewLayoutParams != null) {
                recyclerViewLayoutParams.height = itemHeight2;
            }
        }
    }

    @Override
    public void bind(final Object o, final int i) {
        // A null value passes the cast and gets the "查看全部" text; any non-bean type throws
        // ClassCastException.
        this.bindDetail((ChannelProgramDetailBean) o);
    }

    public void bindDetail(final ChannelProgramDetailBean detailBean) {
        // Episode counts appear only in full mode for cid "2" or "4"; for example, a count of 30
        // gives "30 集全" when finished and "更新到 30 集" otherwise.
        if (fullMode && detailBean != null && ("2".equals(detailBean.getCid()) || "4".equals(detailBean.getCid()))) {
            if (detailBean.isEnd()) {
                String text = detailBean.getCurrentCount() + " 集全";
                this.textView.setText(text);
            } else {
                String text = "更新到 " + detailBean.getCurrentCount() + " 集";
                this.textView.setText(text);
            }
        } else {
            String text =  "查看全部";
            this.textView.setText(text);
        }
        this.titleView.setText("选集");
        // The empty text is shown and the side text made invisible only when no episodes are
        // loaded, after its text has been set.
        final boolean noEpisodes = this.videoList == null || this.videoList.isEmpty();
        this.emptyText.setVisibility(noEpisodes ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the header's width, so the title does not shift.
        this.textView.setVisibility(noEpisodes ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Has a single view type; the item layout is chosen by the owner's fullMode.
     */
    private class VideoListAdapter extends RecyclerView.Adapter {

        VideoListHolder owner;
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindItem((BaseDetailViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createItemHolder(parent, viewType);
        }

        public BaseDetailViewHolder createItemHolder(final ViewGroup parent, final int viewType) {
            final int itemLayoutResId = owner.fullMode ? ResourceIds.ResLayout.vb_channelprogramdetailvideo_list_head_video_item : ResourceIds.ResLayout.vb_channelprogramdetailvideo_list_head_video_item2;
            final View v = LayoutInflater.from(owner.context).inflate(itemLayoutResId, parent, false);
            // Uses a qualified new because VideoItemHolder is an inner class that reads the
            // owner's sizes and listeners.
            return owner.new VideoItemHolder(v);
        }

        public void bindItem(final BaseDetailViewHolder holder, final int position) {
            // Skips binding while the list is empty or null; this can only occur if videoList
            // changed without a notify.
            if (owner.videoList != null && owner.videoList.size() > 0) {
                holder.bind(owner.videoList.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return owner.videoList == null ? 0 : owner.videoList.size();
        }
    }

    /**
     * Converts the current page and index from OnlineDataManager into a flat adapter position,
     * then refreshes every item so the highlight follows; pageInfo must be set.
     */
    public void scrollToCurrent(){
        int cpage = OnlineDataManager.getInstance().getCurrentPage();
        int cIndex = OnlineDataManager.getInstance().getCurrentIndex();
        int positon = pageInfo.getPosition(cpage, cIndex);
        recyclerView.scrollToPosition(positon);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the typed listener and also hands it to the base class, so side-text taps reach
     * onHeaderClick on the same object.
     */
    public void setListener(final VideoListListener listener) {
        listener3 = listener;
        super.setOnHeaderClickListener(listener);
    }

    /**
     * onEmptyClick comes from the empty text, onItemClick2 from episode taps, and the inherited
     * onHeaderClick from the header side text.
     */
    public interface VideoListListener extends HeaderClickListener {
        void onEmptyClick();
        void onItemClick2(RecyclerView parent, View view, int position, long id);
    }

}
