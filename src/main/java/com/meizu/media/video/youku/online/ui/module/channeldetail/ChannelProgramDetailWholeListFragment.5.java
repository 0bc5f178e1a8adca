package com.meizu.media.video.youku.online.ui.module.channeldetail;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.util.ActivityUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import com.meizu.media.video.base.widget.BaseViewHolder;
import com.meizu.media.video.base.widget.DividerItemDecoration;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.video.youku.statistics.UtStatisticsUtil;
import com.youku.phone.player.meizu.R;
import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.jeval.function.FunctionException;

/**
 * Fragment for a program's detail page, built from header-plus-list sections: video modules, a
 * star vote list and past episodes. Every section starts hidden and becomes visible only once its
 * data is bound.
 */
public class ChannelProgramDetailWholeListFragment extends BaseRecyclerFragment implements LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {
    private static final int MSG_LOAD_COMPLETED = 501;

    private int cardEndPosition = 0;
    
    /**
     * Used as the past episodes section title and also inside the channelId label set when an
     * album is clicked.
     */
    private static final String PAST_EPISODES = "往期节目";
    private static final String PAST_EPISODES_ALL = "查看全部";

    private String aid;
    private String channelId;
    private String channelId4;

    private View contentView;

    private PlayPosition adListener;

    private MZStarVoteDeatilListV3Entity starVoteList;

    Handler uiHandler;
    
    boolean commentEditVisible;
    private ChannelProgramDetailBean channelDetail;
    OnlineDataManager.PlayPositionListener bottomSheetView;

    Map<String, MZConfigAdEntity> adConfigMap;

    com.meizu.advertise.api.e adManager;
    boolean allDataLoaded;

    boolean isAdShown;
    
    /**
     * Horizontal list of one video module. isFromCache changes click handling and title
     * highlighting. True means a click refreshes the page by aid/vid and no title is highlighted.
     */
    private class ChannelInfoHolder extends ChannelDetailItemHolder {
        DividerItemDecoration itemDecoration;
        boolean isFromCache;
        int moduleIndex;
        TextView emptyText;
        MzRecyclerView videoList;
        VideoListAdapter videoAdapter;
        Drawable placeholder = getContext().getResources().getDrawable(R.color.vb_image_background_color);
        ArrayList<ChannelProgramDetailVideoItemBean> videos;
        public ChannelInfoHolder(View view, final int index, final String title) {
            super(view);
            itemView.setVisibility(View.GONE);
            moduleIndex = index;
            titleText.setText(title);
            subtitleText.setText(PAST_EPISODES_ALL);
            subtitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With null arguments nothing is added, but onBundleReceived is still called
                    // with null. needReload passes on the current isFromCache value.
                    Bundle bundle = getArguments();
                    if(bundle != null){
                        bundle.putString("title", title);
                        bundle.putInt("videoType", 0);
                        bundle.putInt("moduleIndex", moduleIndex);
                        bundle.putBoolean("needReload", isFromCache);
                    }
                    // In cache mode the module's list is handed to OnlineDataManager before the
                    // activity is told, so the activity can reuse it.
                    initCacheBean();
                    if(isFromCache){
                        OnlineDataManager.getInstance().setVideoList(videos);
                    }
                    ((ChannelProgramDetailWholeAbstractActivity)getActivity()).onBundleReceived(bundle);
                }
            });

            videoList = (MzRecyclerView) view.findViewById(R.id.sort_video_list);
            videoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
            videoList.setClipToPadding(false);

            videoList.setSelector(getResources().getDrawable(R.color.translucent_background));
            itemDecoration = new DividerItemDecoration(getActivity(), dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
            videoList.addItemDecoration(itemDecoration);
            videoList.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, final int position, long id) {
                    // Cache mode rebuilds the page for the clicked item's aid/vid. Otherwise the
                    // section title is recorded in channelId before playing in place.
                    if(isFromCache){
                        ChannelProgramDetailVideoItemBean bean = videos.get(position);
                        String aid = bean.getAid();
                        String vid = bean.getVid();
                        refreshUiByModule(aid, vid);
                    }else{
                        channelId = "详情播放页" + "@" + title;
                        onVideoClicked(position);
                    }
                }
            });

            emptyText = (TextView) view.findViewById(R.id.sort_video_empty_text);
            emptyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (channelDetail == null) {
                    }
                }
            });
            applyPadding();
        }
        public void bindVideos(ArrayList<ChannelProgramDetailVideoItemBean> videosList) {
            itemView.setVisibility(View.VISIBLE);
            videos = videosList;
            videoAdapter = new VideoListAdapter();
            videoList.setAdapter(videoAdapter);
            // The saved scroll position is restored only outside cache mode. adListener must
            // exist, its detailKey must match the current detail key, and its moduleIndex must
            // match this module. This keeps a position from another detail page or module from
            // being applied here.
            if(!isFromCache && adListener != null && adListener.detailKey != null && adListener.detailKey.equals(OnlineDataManager.getInstance().currentDetailKey)){
                if(adListener.moduleIndex == moduleIndex){
                    int position = OnlineDataManager.getInstance().getActiveIndex();
                    videoList.scrollToPosition(position);
                }
            }
            emptyText.setVisibility(View.GONE);
        }

        /**
         * The rebind after scrolling repaints titles, since the highlight colour depends on the
         * requested position.
         */
        public void scrollToItem(int position){
            if(videoAdapter != null && videoList != null){
                videoList.scrollToPosition(position);
                videoAdapter.notifyDataSetChanged();
            }
        }

        /**
         * The value is stored as isFromCache; it is read on later clicks and binds, not applied
         * right away.
         */
        public void setLoading(boolean needReload){
            isFromCache = needReload;
        }
        public void refreshAdapter() {
            // Refreshes the cached/caching flags that VideoItemViewHolder.bind reads for its two
            // icons.
            CommonUtil.markDownloadStatus(videos);
            if(videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }
        }
        /**
         * adListener is dereferenced without a check, so it must be set before any click reaches
         * here. Position and module are stored first so the cached player state sent next carries
         * them.
         */
        public void onVideoClicked(int position){
            adListener.position = position;
            adListener.moduleIndex = moduleIndex;
            if(getActivity() != null){
                notifyPlayerStateCached(true, adListener);
            }
            // Reporting is skipped for an out-of-range position or an empty report URL. The
            // adapter is still refreshed so the new highlight shows.
            if(videos != null && position < videos.size()){
                String url = videos.get(position).getReportUrl();
                if(!StringUtils2.isEmpty(url)){
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(url);
                    UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "详情页花絮点击", list);
                }
            }
            videoAdapter.notifyDataSetChanged();
        }

        @Override
        public void applyPadding() {
            super.applyPadding();
            videoList.setPadding(dimens.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_left), 0, 0, 1);
            // When logged in, the second call overrides the left padding. The bottom padding of 1
            // px is the same in both cases.
            if(CommonUtil.isLoggedIn()){
                videoList.setPadding(dimens.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left), 0, 0, 1);
            }
            itemDecoration.setDividerWidth(dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
        }

        @Override
        public void bind(Object item, int position) {

        }

        private class VideoItemViewHolder extends BaseViewHolder {
            TextView vipTag;
            TextView trailerTag;
            TextView wholeTag;
            TextView titleText;
            ImageView coverImage;
            ImageView cachedIcon;
            ImageView cachingIcon;

            public VideoItemViewHolder(View itemView) {
                super(itemView);
                vipTag = (TextView) itemView.findViewById(R.id.vip_tag);
                trailerTag = (TextView) itemView.findViewById(R.id.trailer_tag);
                wholeTag = (TextView) itemView.findViewById(R.id.whole_tag);
                titleText = (TextView) itemView.findViewById(com.meizu.common.R.id.title);
                coverImage = (ImageView) itemView.findViewById(android.support.design.R.id.image);
                cachedIcon = (ImageView)itemView.findViewById(R.id.highlights_id);
                cachingIcon = (ImageView)itemView.findViewById(R.id.highlightsing_id);
            }

            @Override
            public void bind(Object item, int position) {
                ChannelProgramDetailVideoItemBean bean = ((ChannelProgramDetailVideoItemBean) item);
                // A VIP item shows only the VIP tag. Trailer and whole tags are forced off even
                // when their flags are set.
                int trailerTagVisibility = bean.isPrevue() ? View.VISIBLE : View.GONE;
                int wholeTagVisibility = bean.isWhole() ? View.VISIBLE : View.GONE;
                int vipVisibility = View.GONE;
                if (bean.isVip()) {
                    vipVisibility = View.VISIBLE;
                    trailerTagVisibility = View.GONE;
                    wholeTagVisibility = View.GONE;
                }
                if(bean.isCached()){
                    cachedIcon.setVisibility(View.VISIBLE);
                }else{
                    cachedIcon.setVisibility(View.GONE);
                }
                if(bean.isCaching()){
                    cachingIcon.setVisibility(View.VISIBLE);
                }else{
                    cachingIcon.setVisibility(View.GONE);
                }
                vipTag.setVisibility(vipVisibility);
                trailerTag.setVisibility(trailerTagVisibility);
                wholeTag.setVisibility(wholeTagVisibility);

                ImageLoader2.loadRoundImage(getContext(),bean.getIcon(),coverImage,placeholder, dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_sort_video_img_width),
                        dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_sort_video_img_height), dimens.getDimensionPixelSize(R.dimen.vb_corners_radius_4dp));
                titleText.setText(bean.getTitle());
                // Highlight applies only outside cache mode, and only to the position
                // OnlineDataManager reports as requested for this detail key and module.
                if(!isFromCache) {
                    if (OnlineDataManager.getInstance().isRequestPosition(adListener.detailKey, moduleIndex, position)) {
                        titleText.setTextColor(getContext().getResources().getColor(R.color.vb_video_color));
                    } else {
                        titleText.setTextColor(getContext().getResources().getColor(R.color.vb_black_80_color));
                    }
                }else{
                    titleText.setTextColor(getContext().getResources().getColor(R.color.vb_black_80_color));
                }

            }
        }

        private class VideoListAdapter extends RecyclerView.Adapter {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItemView((BaseViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemView(parent, viewType);
            }

            public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.vb_channelprogramdetailvideo_list_sort_video_item, parent, false);

                return new VideoItemViewHolder(view);
            }

            public void bindItemView(BaseViewHolder holder, int position) {
                // getItemCount already returns 0 for a null list, so this guard only matters if
                // the list is emptied without a new adapter.
                if (videos != null && videos.size() > 0) {
                    holder.bind(videos.get(position), position);
                }
            }

            @Override
            public int getItemCount() {
                return videos == null ? 0 : videos.size();
            }
        }
        
    }

    /**
     * Shared section header of a title and a subtitle link. The right arrow is always hidden.
     * Subclasses call applyPadding from their constructors after their own views exist.
     */
    private abstract class ChannelDetailItemHolder extends BaseViewHolder {
        TextView titleText;
        TextView subtitleText;
        View headerContainer;

        public ChannelDetailItemHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_header_title);
            subtitleText = (TextView) itemView.findViewById(R.id.item_header_text);
            headerContainer = itemView.findViewById(R.id.item_header_container);
            itemView.findViewById(R.id.item_header_right_arrow).setVisibility(View.GONE);
        }

        public void applyPadding(){
            // The logged-in state picks the header's left padding. Top and bottom padding are
            // always 0.
            int padding = CommonUtil.isLoggedIn()? dimens.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left) : dimens.getDimensionPixelSize(R.dimen.vb_content_spacing);
            headerContainer.setPadding(padding , 0, dimens.getDimensionPixelOffset(com.meizu.creator.commons.R.dimen.mz_list_category_1_title_content_padding_right), 0);
        }
    }

    /**
     * A null result is ignored: channelDetail keeps its previous value and no completion message
     * is sent. A non-null result resets the player's detail and then hands the UI update to
     * uiHandler.
     */
    public class ProgramDetailCallback implements FutureListener<ChannelProgramDetailBean> {

        @Override
        public void onFutureDone(Future2<ChannelProgramDetailBean> future) {
            if(future.get() != null){
                channelDetail = future.get();
                OnlinePlayerMethods.getInstance().resetDetail(channelDetail);
                Message model = new Message();
                model.what = MSG_LOAD_COMPLETED;
                uiHandler.sendMessage(model);
            }
        }
    }

    /**
     * Unlike the program callback, this stores the result even when null and always posts the
     * message. ProgramRatingHolder.bind then stays hidden for a null list.
     */
    private class StarVoteCallback implements FutureListener<MZStarVoteDeatilListV3Entity> {
        @Override
        public void onFutureDone(Future2<MZStarVoteDeatilListV3Entity> future) {
            starVoteList = future.get();
            Message message = new Message();
            message.what = 108;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * A FunctionException from setFilter is printed and swallowed, leaving the previous filter in
     * place.
     */
    private void updateFilter(String s) {
        try {
            if (filterView != null) {
                filterView.setFilter(s);
            }
        } catch (FunctionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Star vote section backed by a ListView. It stays hidden unless bind accepts the current
     * starVoteList.
     */
    private class ProgramRatingHolder extends ChannelDetailItemHolder {
        BaseAdapter adapter;
        List<MZStarVoteDataV3Entity> starCpList;
        int leaveNum = 0;
        int remainingVotes = 0;
        int voteLimit = 0;
        ListView listView;
        View emptyLayout;

        public ProgramRatingHolder(View view) {
            super(view);
            itemView.setVisibility(View.GONE);
            listView = (ListView) view.findViewById(R.id.list);
            // A transparent colour with an explicit height from applyPadding gives spacing between
            // rows without a visible line.
            listView.setDivider(new ColorDrawable(0));
            emptyLayout= view.findViewById(R.id.empty_layout);
            emptyLayout.setVisibility(View.GONE);

            subtitleText.setTextSize(12);
            // ARGB with alpha 0x73, about 45% opaque black.
            subtitleText.setTextColor(0x73000000);
            subtitleText.setBackgroundColor(0);
            applyPadding();
        }

        @Override
        public void applyPadding(){
            super.applyPadding();
            listView.setDividerHeight(dimens.getDimensionPixelSize(R.dimen.vb_pk_item_divider_height));
        }

        @Override
        public void bind(Object item, int position) {
            // Returns early, leaving the section hidden, when there is no list, the list is empty,
            // or it has exactly two entries.
            if (starVoteList == null || starVoteList.getStarCpList() == null || starVoteList.getStarCpList().size() == 0 || starVoteList.getStarCpList().size() == 2) return;
            // leaveNum and remainingVotes both start from the same server value.
            leaveNum = starVoteList.getLeaveNum();
            remainingVotes = starVoteList.getLeaveNum();
            voteLimit = starVoteList.getVoteLimitNum();
            starCpList = starVoteList.getStarCpList();
            itemView.setVisibility(View.VISIBLE);
            adapter = new StarVoteListAdapter();
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Binding the vote list always hides the comment panel.
            onCommentPanelVisibility(false);
            if(!StringUtils2.isEmpty(starVoteList.getTitle())){
                titleText.setText(starVoteList.getTitle());
            }
        }
        
    }

    /**
     * Horizontal list of past albums. The current album is found by aid and highlighted.
     */
    private class PastEpisodesSection extends ChannelDetailItemHolder {
        AlbumListAdapter albumAdapter;
        int selectedIndex;
        ArrayList<MZAlbumV3Entity> albums;
        boolean hasCurrentAid = false;
        Drawable placeholder = getContext().getResources().getDrawable(R.color.vb_image_background_color);
        MzRecyclerView videoList;
        DividerItemDecoration itemDecoration;
        TextView emptyText;

        public PastEpisodesSection(View view) {
            super(view);
            itemView.setVisibility(View.GONE);
            titleText.setText(PAST_EPISODES);
            subtitleText.setText(PAST_EPISODES_ALL);

            subtitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initCacheBean();
                    ((ChannelProgramDetailWholeAbstractActivity)getActivity()).onSetupPlayer();
                }
            });

            videoList = (MzRecyclerView) view.findViewById(R.id.sort_video_list);
            videoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
            videoList.setClipToPadding(false);

            videoList.setSelector(getResources().getDrawable(R.color.translucent_background));
            itemDecoration = new DividerItemDecoration(getActivity(), dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
            videoList.addItemDecoration(itemDecoration);
            videoList.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, final int position, long id) {
                        if (getActivity() != null && albums != null) {
                                MZAlbumV3Entity entity = albums.get(position);
                                if (entity != null) {
                                    // An open type that maps to "2" opens the entity's URL in a
                                    // page. Any other type goes through formatCount with the
                                    // album's aid. channelId is updated even when the entity is
                                    // null.
                                    if (StringUtils2.contentEquals(ConstantBusiness.ItemBehaviorContant.changeBehavior(RequestManagerBusiness.SourceType.MZ_MIX, entity.getOpenType()), "2")) {
                                        ActivityUtils.openUrl("往期栏目列表页",getContext(), entity.getUrl(), true, false, false, new Object[0]);
                                    } else {
                                        formatCount(albums.get(position).getAid());
                                    }
                                }
                                channelId = "详情播放页" + "@" + PAST_EPISODES;
                            }
                }
            });

            emptyText = (TextView) view.findViewById(R.id.sort_video_empty_text);
            emptyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry works only after a detail has loaded. The text is disabled and greyed
                    // (alpha 0x4C, about 30%) so repeated taps are ignored until bindAlbums hides
                    // it.
                    if (channelDetail != null) {
                        bindDetailBean(channelDetail);
                        emptyText.setText(getResources().getString(R.string.vb_video_list_loading));
                        emptyText.setEnabled(false);
                        emptyText.setTextColor(0x4C000000);
                    }
                }
            });

            // Fixed at construction from the fragment's aid. Later changes to aid do not switch
            // the highlight mode.
            hasCurrentAid = !StringUtils2.isEmpty(aid);
            applyPadding();
        }

        public void bindAlbums(ArrayList<MZAlbumV3Entity> albumsList) {
            itemView.setVisibility(View.VISIBLE);
            albums = albumsList;
            // channelDetail must be non-null here, and every album must have a non-null aid. The
            // first match wins; selectedIndex stays -1 when none matches.
            String aid = channelDetail.getAid();
            selectedIndex = -1;
            for (int i= 0;  i < albumsList.size(); i++){
                MZAlbumV3Entity info = albumsList.get(i);
                if(info.getAid().equals(aid))
                {
                    selectedIndex = i;
                    break;
                }
            }
            albumAdapter = new AlbumListAdapter();
            videoList.setAdapter(albumAdapter);

            // Index 0 is already at the start, so only later positions need scrolling.
            if (selectedIndex > 0) {
                videoList.scrollToPosition(selectedIndex);
            }

            emptyText.setVisibility(View.GONE);
        }

        @Override
        public void bind(Object item, int position) {

        }

        @Override
        public void applyPadding() {
            super.applyPadding();
            videoList.setPadding(dimens.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_left), 0, 0, 1);
            if(CommonUtil.isLoggedIn()){
                videoList.setPadding(dimens.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left), 0, 0, 1);
            }
            itemDecoration.setDividerWidth(dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
        }

        private class AlbumItemViewHolder extends BaseViewHolder {
            TextView dateText;
            TextView titleText;
            ImageView coverImage;
            TextView tagText;

            public AlbumItemViewHolder(View itemView) {
                super(itemView);
                dateText = (TextView) itemView.findViewById(R.id.tv_date);
                titleText = (TextView) itemView.findViewById(com.meizu.common.R.id.title);
                coverImage = (ImageView) itemView.findViewById(android.support.design.R.id.image);
                tagText = (TextView)itemView.findViewById(R.id.template_tag);
            }

            @Override
            public void bind(Object item, int position) {
                MZAlbumV3Entity bean = ((MZAlbumV3Entity) item);
                ImageLoader2.loadRoundImage(getContext(),bean.getImageUrl(),coverImage,placeholder,dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_sort_video_img_width),
                        dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_sort_video_img_height), dimens.getDimensionPixelSize(R.dimen.vb_corners_radius_4dp));
                titleText.setText(bean.getTitle());
                dateText.setText(bean.getPlayDate());
                // This aid is the fragment field, not the local in bindAlbums. With an aid present
                // at construction, albums are matched by that aid; otherwise only the
                // selectedIndex position is highlighted.
                if (hasCurrentAid ? bean.getAid().equals(aid) : (selectedIndex == position)) {
                    titleText.setTextColor(getContext().getResources().getColor(R.color.vb_video_color));
                } else {
                    titleText.setTextColor(getContext().getResources().getColor(R.color.vb_black_80_color));
                }
                if(bean.isVip()){
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText(getContext().getResources().getText(R.string.vb_label_vip));
                    tagText.setBackgroundResource(R.drawable.vb_label_text_vip_color_detail);
                }else{
                    tagText.setVisibility(View.GONE);
                }
            }
        }

        private class AlbumListAdapter extends RecyclerView.Adapter {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItemView((BaseViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemView(parent, viewType);
            }

            public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.vb_channelprogramdetailvideo_list_history_album_item, parent, false);

                return new AlbumItemViewHolder(view);
            }

            public void bindItemView(BaseViewHolder holder, int position) {
                // getItemCount already covers a null list; the size check only guards an emptied
                // list.
                if (albums != null && albums.size() > 0) {
                    holder.bind(albums.get(position), position);
                }
            }

            @Override
            public int getItemCount() {
                return albums == null ? 0 : albums.size();
            }
        }

    }

}
