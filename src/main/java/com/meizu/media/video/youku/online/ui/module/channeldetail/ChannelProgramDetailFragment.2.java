package com.meizu.media.video.youku.online.ui.module.channeldetail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.transition.Transition;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.advertise.api.ActionCallback;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentPageLauncher;
import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.CommentListenerManager;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.online.ui.module.holder.AdViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.PlaceholderViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.RecommendViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.RelatedVideoHolder;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.fragment.MiniPlayerFragment;
import com.meizu.media.video.base.player.manager.PlayerProxy;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.JobExecutor;
import com.meizu.media.video.base.util.ReflectInnerHelper;
import com.meizu.media.video.base.util.VideoListDataConverter;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import com.meizu.media.video.base.widget.CommentEditText;
import com.meizu.media.video.base.widget.ResizeFrameLayout;
import com.meizu.media.video.base.widget.VideoDetailScrollView;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.youku.phone.player.meizu.R;
import java.util.List;

/**
 * Detail page for one channel program. Everything registered in onCreate (event bus, login,
 * comment and play listeners, night-mode observer, activity callbacks) is removed again in
 * onDestroy, so add and remove new registrations in pairs.
 */
public class ChannelProgramDetailFragment extends BaseRecyclerFragment
        implements LoaderManager.LoaderCallbacks,
        OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {
    private boolean fromSelfChannel;
    private boolean isSubscribed;
    private String channelId;
    private static final String TAG = "ChannelProgramDetailWholeListFragment";
    private String programId;
    private String programTitle;
    private ChannelProgramDetailBean channelDetail;
    private View rootView;
    private VideoDetailScrollView scrollView;
    private LinearLayout contentLayout;
    private int baseInputHeight;
    private FrameLayout.LayoutParams inputContainerParams;

    private CommentEditText commentEditText;
    private Button sendButton;
    private TextView wordCountView;
    private boolean detailRequested;
    private boolean firstLoadPending;
    private boolean isFirstLoad;
    private boolean hasRecommend;
    private boolean hasVideoList;
    private boolean hasStarVote;
    private boolean hasComments;
    private boolean allLoadFinished;

    private PlayPosition currentPlayState;
    private VideoListDataConverter channelDataHelper;
    private PlayPosition adListener;
    private String lastCommentText;
    private View commentRightItems;
    private InputMethodManager inputMethodManager;

    private View loadingView;
    private VideoEmptyView emptyView;
    private DetailPresenter channelInfoView;
    private ChannelVideoListHolder bannerHolder;

    private PlaceholderViewHolder recommendAdapter;

    private RecommendViewHolder commentAdapter;

    private PastEpisodesSection historyHolder;

    private CommentHolder commentHolder;

    private ProgramRatingHolder bottomAdapter;

    private List<ChannelInfoHolder> episodePanels;

    private List<ChannelInfoHolder> extraSectionHolders;

    private RelatedVideoHolder bottomBar;

    private AdViewHolder favoriteTask;

    private AdViewHolder followTask;

    private AdViewHolder fallbackAdSlot;

    private View footerView;
    private CommentView commentView;
    private CommentToolBar commentToolBar;
    private CommentSheetDialog commentSheet;
    boolean commentEditVisible;
    private ChannelProgramDetailVideoItemBean currentVideoItem;
    private ChannelProgramDetailVideoItemBean selectedVideoItem;
    boolean detailReady;
    private String channelType;
    private String preFromPage;
    private String sourcePage;
    private boolean detailLoaded = false;
    private boolean isNightMode = false;
    private boolean firstRequest = true;
    private PlayPosition loginCallbackListener = null;
    private boolean firstVideoLoad = true;
    private boolean isAutoPlayDone = false;
    private boolean destroyed = false;
    private final io.reactivex.disposables.a disposables = new io.reactivex.disposables.a();
    private boolean hasPendingCallbacks = false;

    ChannelProgramDetailWholeAbstractActivity.DetailCallback activityCallback = new ChannelProgramDetailWholeAbstractActivity.DetailCallback() {

        // Leaving the detail saves the comment draft and refreshes the comment counts; coming back
        // restores the draft.
        @Override
        public void onDetailPause() {
            ChannelProgramDetailFragment.this.loadDetailData();
            ChannelProgramDetailFragment.this.refreshCommentCounts();
        }

        @Override
        public void onDetailResume() {
            ChannelProgramDetailFragment.this.restoreCommentDraft();
        }
    };
    Handler uiHandler;
    OnlineDataManager.PlayPositionListener bottomSheetView;
    private MzAccountBaseManager.OnLoginCallBack loginCallback;
    private CommentListenerManager.CommentTokenListener commentTokenListener;
    private CommentListener commentCountListener;
    View inputContainer;
    ActionCallback adManager;
    private boolean isLikeDisabled;
    private ContentObserver nightModeObserver;

    /**
     * A null result is ignored: channelDetail keeps its previous value and no message is posted.
     * Views are not touched here; the work goes through uiHandler.
     */
    public class ProgramDetailCallback implements FutureListener<ChannelProgramDetailBean> {
        @Override
        public void onFutureDone(Future2<ChannelProgramDetailBean> detail) {
            if (detail.get() != null) {
                channelDetail = detail.get();
                OnlinePlayerMethods.getInstance().resetDetail(channelDetail);
                Message msg = new Message();
                msg.what = 501;
                uiHandler.sendMessage(msg);
            }
        }
    }

    private class StarVoteCallback implements FutureListener<MZStarVoteDeatilListV3Entity> {

        @Override
        public void onFutureDone(Future2<MZStarVoteDeatilListV3Entity> future) {
            starVoteList = future.get();
            Message msg = new Message();
            msg.what = 108;
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onDetailLoadFinished(loader, (ResultChannelProgramDetailBean) data);
    }

    /**
     * The play-position listener passed on depends on whether OnlineDataManager reports the detail
     * as invalid.
     */
    public void onDetailLoaded() {
        detailLoaded = true;
        if (OnlineDataManager.getInstance().isDetailInvalid()) {
            onSubscribeUpdated(true, currentPlayState);
            return;
        }
        onSubscribeUpdated(true, adListener);
    }

    @Receiver(posterType = PosterType.MAIN)
    public void startSortVideo() {
        // Guards against a missing, empty or null-headed panel list; otherwise the first video of
        // the first panel is started.
        if (episodePanels == null || episodePanels.size() == 0 || episodePanels.get(0) == null) {
            return;
        }
        episodePanels.get(0).onVideoClicked(0);
    }

    @Receiver(posterType = PosterType.MAIN)
    public void startReloadDetail(String message) {
        formatCount(message);
    }

    /**
     * Order matters: inputMethodManager must be set here, because hideIme, called from
     * onViewCreated, uses it without a null check of its own.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoadPending = true;
        detailLoaded = false;
        hasPendingCallbacks = false;
        EventCast.getInstance().register(this);
        registerLoginReceiver();
        ChannelProgramDetailWholeAbstractActivity.bindReceiverListener(getActivity(), broadcastReceiverCallback);
        ChannelProgramDetailWholeAbstractActivity.bindDetailCallback(getActivity(), activityCallback);
        OnlineDataManager.getInstance().addPlayListener(bottomSheetView);
        MzAccountBaseManager.getInstance().addOnLoginCallBackListener(loginCallback);

        if (this.inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        CommentListenerManager.addCommentTokenListener(this.commentTokenListener);
        CommentManager.getInstance().addListener(this.commentCountListener);
        registerTransitionListener();
        if (getActivity() != null) {
            // The observer also receives changes to descendant URIs of this setting. It is
            // unregistered in onDestroy.
            getActivity().getContentResolver().registerContentObserver(Settings.Global.getUriFor("flymelab_flyme_night_mode"), true, nightModeObserver);
        }
        updateCommentNightMode();
    }

    /**
     * 监听共享元素过度动画这些
     */
    private void registerTransitionListener() {
        // Shared element transitions only exist from API 21, so older devices skip the listener.
        if (getActivity() == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Transition transition = getActivity().getWindow().getSharedElementEnterTransition();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // A 601 message is only re-sent if one is already queued. That moves a pending
                // message up to the end of the transition and never creates one when none was
                // waiting.
                if (uiHandler.hasMessages(601)) {
                    uiHandler.removeMessages(601);
                    uiHandler.sendEmptyMessage(601);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        formatDimension(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        formatDimension(3);
    }

    /**
     * Tears down what onCreate and onViewCreated set up. Listeners held by singletons are removed
     * so those managers stop calling into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.a();
        hasPendingCallbacks = false;
        if (adManager != null) {
            adManager.run();
        }
        if (channelInfoView != null) {
            channelInfoView.release();
        }
        AdViewHolder topAdSlot = getTopAdSlot();
        if (topAdSlot != null) {
            topAdSlot.destroy();
        }
        AdViewHolder adSlot2 = getAvailableAdSlot();
        if (adSlot2 != null) {
            adSlot2.destroy();
        }
        this.isAutoPlayDone = false;
        this.detailLoaded = false;
        this.destroyed = false;
        loginCallbackListener = null;
        EventCast.getInstance().unregister(this);
        unregisterLoginReceiver();
        ChannelProgramDetailWholeAbstractActivity.unbindReceiverListener(getActivity(), broadcastReceiverCallback);
        // Binding a null callback clears the one bound in onCreate.
        ChannelProgramDetailWholeAbstractActivity.bindDetailCallback((Activity) getActivity(), (ChannelProgramDetailWholeAbstractActivity.DetailCallback) null);
        OnlineDataManager.getInstance().removePlayListener(bottomSheetView);
        MzAccountBaseManager.getInstance().removeOnLoginCallBackListener(loginCallback);
        // Clears the shared detail bean so later screens do not read this program's detail.
        OnlineDataManager.getInstance().detailBean = null;
        PlayerProxy.getInstance().setFragmentCallback((MiniPlayerFragment.CollapseListener) null);
        if (commentHolder != null) {
            commentHolder.unregisterLayoutListener();
        }
        if (commentAdapter != null) {
            commentAdapter.dispose();
        }
        //去除监听
        CommentListenerManager.removeCommentTokenListener(commentTokenListener);
        CommentManager.getInstance().removeListener(commentCountListener);
        CommentManager.getInstance().setCommentPageOpener((CommentPageLauncher) null);
        formatDimension(4);
        if (getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(nightModeObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All resume work is skipped while the comment page is enabled; onPause follows the same
        // rule.
        if (!CommentManager.getInstance().isCommentEnabled()) {
            isAutoPlayDone = false;
            restoreCommentDraft();
            // isFullScreen is read here before it is reset a few lines below. Reversing the order
            // would stop the player from being reattached.
            if (VideoUtils.sEnableCache && VideoPlayerCommonData.getInstance().isFullScreen) {
                PlayerProxy.getInstance().attachView(getActivity(), null, 0);
            }
            if (channelInfoView != null) {
                channelInfoView.resume();
            }
            VideoPlayerCommonData.getInstance().isFullScreen = false;
            StatsReporterProxy.getInstance().reportToggle(getActivity(), "详情播放页", false);
            refreshUserInfoAsync();
            formatDimension(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!CommentManager.getInstance().isCommentEnabled()) {
            // The draft is saved on every pause, so leaving the page keeps unsent text.
            isAutoPlayDone = true;
            loadDetailData();
            StatsReporterProxy.getInstance().onToggled(getActivity(), "详情播放页", false);
            formatDimension(2);
        }
    }

    private void loadDetailData() {
        // A non-empty draft is saved and an empty one clears the saved copy, both keyed by
        // channelDetail. Without an edit text nothing happens.
        if (this.commentEditText != null && this.commentEditText.getText().length() > 0) {
            CommentBusiness.getInstance().saveComment(this.commentEditText.getText().toString(), channelDetail);
        } else if (this.commentEditText != null && this.commentEditText.getText().length() == 0) {
            CommentBusiness.getInstance().clearSavedComment(channelDetail);
        }
    }

    private void restoreCommentDraft() {
        // Restores the saved text for the current channelDetail; if nothing was saved for it, the
        // field shows whatever getSavedComment returns.
        if (this.commentEditText != null) {
            this.commentEditText.setText(CommentBusiness.getInstance().getSavedComment(channelDetail));
            onCommentPanelVisibility(commentEditVisible);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused if the view is created again, so view state
        // survives. It is not attached here; the fragment manager adds it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vb_channelprogramdetailvideo_whole_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            this.scrollView = (VideoDetailScrollView) view.findViewById(android.support.design.R.id.scrollView);
            this.scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            this.scrollView.setFocusable(true);
            this.scrollView.setFocusableInTouchMode(true);
            this.contentLayout = (LinearLayout) view.findViewById(android.support.design.R.id.container);
            this.loadingView = view.findViewById(R.id.loading_tv);
            this.emptyView = (VideoEmptyView) view.findViewById(R.id.video_empty_view);
            this.emptyView.setTopMargin(JobExecutor.getDimensionPixelSize(R.dimen.vb_empty_root_top_margin_detail_page));
            this.emptyView.setOnRefrshClickListener(new VideoEmptyView.RefreshClickListener() {
                @Override
                public void onRefreshClick() {
                    retryLoad();
                }
            });
            // The split action bar height sets both the input container height and the bottom
            // padding of the content, so the last item is not covered by the input bar.
            this.baseInputHeight = CommonUtil.getSplitActionBarHeight(getActivity());
            applyBottomPadding();
            this.commentToolBar = (CommentToolBar) view.findViewById(R.id.comment_tool_bar);
            ReflectInnerHelper.invokeMethod(View.class, commentToolBar, "actInMzNightMode", new Class[]{int.class}, new Object[]{2});
            if (CommentManager.getInstance().isTitleEnabled()) {
                this.commentToolBar.setBackgroundColor(getResources().getColor(R.color.mz_comment_sdk_content_bg_night));
            } else {
                this.commentToolBar.setBackgroundColor(Color.WHITE);
            }

            this.inputContainer = LayoutInflater.from(getContext()).inflate(R.layout.vb_comment_edit, null);
            // Returning true consumes every touch on the input container, so taps on it never
            // reach the content underneath.
            this.inputContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            this.inputContainerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, this.baseInputHeight);
            this.inputContainerParams.gravity = Gravity.BOTTOM;
            ((FrameLayout) this.rootView).addView(this.inputContainer, this.inputContainerParams);
            this.commentEditText = (CommentEditText) this.inputContainer.findViewById(R.id.comment_edit);
            this.sendButton = (Button) this.inputContainer.findViewById(R.id.comment_send);
            this.wordCountView = (TextView) this.inputContainer.findViewById(R.id.comment_edit_count);
            this.commentRightItems = this.inputContainer.findViewById(R.id.comment_right_items);
            this.sendButton.setOnClickListener(this.sendCommentClickListener);
            this.commentEditText.setOnTouchListener(this.commentTouchListener);
            this.commentEditText.addTextChangedListener(this.commentTextWatcher);
            this.commentEditText.setOnKeyPreImeListener(new CommentEditText.OnKeyPreImeListener() {
                @Override
                public void onKeyPreIme() {
                    setCommentEditShown(false, false);
                }
            });
            // The keyboard is closed and the edit marked hidden before the container is hidden, so
            // the page starts without the input bar.
            hideIme();
            this.inputContainer.setVisibility(View.GONE);
            // When the scroll view reports a change, the toolbar is toggled only if its visibility
            // really changes, which avoids repeated callbacks.
            this.scrollView.setOnCommentShowListener(new VideoDetailScrollView.OnCommentShowListener() {
                @Override
                public void onCommentShow() {
                    if (commentToolBar != null && commentToolBar.getVisibility() != View.VISIBLE) {
                        commentToolBar.setVisibility(View.VISIBLE);
                        onCommentPanelVisibility(false);
                    }
                }

                @Override
                public void onCommentHide() {
                    if (commentToolBar != null && commentToolBar.getVisibility() != View.GONE) {
                        commentToolBar.setVisibility(View.GONE);
                        onCommentPanelVisibility(false);
                    }
                }

                @Override
                public void onDragUp() {
                    if (commentView != null) {
                        commentView.onDragUp();
                    }
                }
            });
            ((ResizeFrameLayout) this.rootView).setOnResizeListener(new ResizeFrameLayout.OnResizeListener() {
                @Override
                public void onResize(int l, int t, int r, int b) {
                    // Equal values mean no change and are ignored.
                    if (b != t) {
                        // The layout shrank: the soft keyboard has opened
                        boolean isOpened = false;
                        if (t < b) {
                            isOpened = true;
                        }

                        // The open/closed result goes through uiHandler as message 401 with a
                        // Boolean in obj.
                        Message msg = new Message();
                        msg.obj = isOpened;
                        msg.what = 401;
                        uiHandler.sendMessage(msg);

                        // While the keyboard is open, the current video is kept as the selected
                        // item and stored as the temporary key on the detail; closing it clears
                        // both.
                        if (isOpened) {
                            selectedVideoItem = currentVideoItem;
                        } else {
                            selectedVideoItem = null;
                        }

                        if (channelDetail != null) {
                            channelDetail.setCurrentVideoBeanKeyTemp(selectedVideoItem);
                        }

                        if (currentVideoItem != null) {
                            Log.d("COMMENT2", "键盘开启：" + isOpened + " " + currentVideoItem.getTitle());
                        }
                    }
                }
            });
        }
    }

    /**
     * Also runs as an event receiver on the main poster, so other screens can close the comment
     * keyboard.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void hideIme() {
        inputMethodManager.hideSoftInputFromWindow(
                commentEditText.getWindowToken(), 0);

        if (this.commentEditText != null) {
            this.commentEditText.clearFocus();
        }
        // Always marks the edit as hidden, whether or not the keyboard was open.
        commentEditVisible = false;
    }

    private void setCommentEditShown(boolean b, boolean shown) {
        PlayerOutDataBean.getInstance().setIsShowCommentEdit(shown);
    }

    private void onCommentPanelVisibility(boolean visible) {
    }

    private void applyBottomPadding() {
        this.contentLayout.setPadding(0, 0, 0, baseInputHeight);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 is the one reloadWithArguments restarts, and the loader callbacks come to
        // this fragment.
        setupActionBar();
        detailRequested = false;
        hasPendingCallbacks = false;
        getLoaderManager().initLoader(0, null, this);
        Log.d(TAG, getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Screen metrics are refreshed first so every updateLayout call below reads the new size.
        JobExecutor.updateScreenMetrics(getActivity());
        // Each holder is relaid out and its adapter refreshed only if both exist; holders not
        // built yet are skipped.
        if (commentAdapter != null) {
            if (commentAdapter.adapter != null) {
                commentAdapter.updateLayout();
                commentAdapter.adapter.updateLayout();
            }
        }

        if (historyHolder != null) {
            if (historyHolder.albumAdapter != null) {
                historyHolder.updateLayout();
                historyHolder.albumAdapter.notifyDataSetChanged();
            }
        }

        if (channelInfoView != null) {
            channelInfoView.updateLayout();
            channelInfoView.refreshViews();
        }

        if (bannerHolder != null) {
            bannerHolder.updateLayout();
            bannerHolder.refreshViews();
        }

        if (commentSheet != null) {
            commentSheet.updateWindowLayout(newConfig);
        }

        if (episodePanels != null && episodePanels.size() > 0) {
            for (ChannelInfoHolder channelInfoHolder : episodePanels) {
                if (channelInfoHolder != null) {
                    channelInfoHolder.updateLayout();

                    if (channelInfoHolder.videoAdapter != null) {
                        channelInfoHolder.videoAdapter.notifyDataSetChanged();
                    }
                }
            }

        }

        if (commentHolder != null) {
            commentHolder.updateLayout();
            commentHolder.refreshViews();

            if (commentHolder.adapter != null) {
                commentHolder.adapter.updateLayout();
                commentHolder.adapter.notifyDataSetChanged();
            }

        }

        if (bottomAdapter != null) {
            bottomAdapter.updateLayout();

            if (bottomAdapter.adapter != null) {
                // The adapter is assumed to be either an ItemAdapter or a CountAdapter; any other
                // type would fail the cast in the else branch.
                if (bottomAdapter.adapter instanceof ProgramRatingHolder.ItemAdapter) {
                    ((ProgramRatingHolder.ItemAdapter) bottomAdapter.adapter).updateLayout();
                } else {
                    ((ProgramRatingHolder.CountAdapter) bottomAdapter.adapter).updateLayout();
                }

                bottomAdapter.adapter.notifyDataSetChanged();
            }
        }

        // The keyboard is closed after a configuration change so the input bar does not stay open
        // over the new layout.
        hideIme();
    }

    public void retryLoad() {
        // A retry only happens after a request has been made and no detail arrived; before the
        // first request, or once a detail exists, nothing happens.
        if (detailRequested && channelDetail == null) {
            reloadWithArguments(getArguments());
        }
    }

    public void reloadWithArguments(Bundle args) {
        // getLoaderManager and getActivity need the fragment to be attached, so an unattached
        // fragment ignores the reload.
        if (!isAdded()) {
            return;
        }
        // Subscriptions for the previous program are disposed of before the state is reset, so
        // late results cannot fill the new page.
        this.disposables.a();
        this.channelDetail = null;
        this.isLikeDisabled = false;
        this.firstLoadPending = true;
        this.firstRequest = true;
        this.firstVideoLoad = true;
        this.detailReady = false;
        this.isSubscribed = false;
        this.fromSelfChannel = false;
        // The ids stay at "0" only until handleArguments reads them from args below.
        this.channelId = "0";
        this.programId = "0";
        this.programTitle = null;
        // Old sections are removed and the loading view shown until the new detail arrives.
        this.contentLayout.removeAllViews();
        this.emptyView.hide();
        this.loadingView.setVisibility(View.VISIBLE);
        this.scrollView.setView(null);
        inputContainer.setVisibility(View.GONE);
        this.allLoadFinished = false;
        this.detailRequested = false;
        this.hasComments = false;
        this.isFirstLoad = false;
        this.hasStarVote = false;
        this.hasRecommend = false;
        this.hasVideoList = false;
        if (commentHolder != null) {
            commentHolder.unregisterLayoutListener();
        }

        channelDataHelper = null;

        // Holders that own resources are released or disposed of before their references are
        // dropped; the rest are only set to null.
        if (channelInfoView != null) {
            channelInfoView.release();
            channelInfoView = null;
        }

        bannerHolder = null;

        recommendAdapter = null;

        commentHolder = null;

        if (commentAdapter != null) {
            commentAdapter.dispose();
            commentAdapter = null;
        }

        footerView = null;

        if (commentView != null) {
            commentView.destroy();
            commentView = null;
        }

        if (commentSheet != null) {
            commentSheet.release();
            commentSheet = null;
        }

        bottomAdapter = null;

        if (episodePanels != null) {
            episodePanels.clear();
            episodePanels = null;
        }

        if (extraSectionHolders != null) {
            extraSectionHolders.clear();
            extraSectionHolders = null;
        }

        historyHolder = null;

        bottomBar = null;

        favoriteTask = null;

        followTask = null;

        fallbackAdSlot = null;

        lastCommentText = null;
        // Arguments must be applied before the loader restarts so it loads the new program.
        // restartLoader, unlike initLoader, discards any earlier result for id 0.
        this.handleArguments(args);
        this.setupActionBar();
        this.detailRequested = false;
        this.hasPendingCallbacks = false;
        this.getLoaderManager().restartLoader(0, null, this);
        // The padding is applied again so the reset content keeps room for the input bar.
        this.applyBottomPadding();
        if (getActivity() instanceof ChannelProgramDetailWholeAbstractActivity) {
            ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onInitViews();
        }
    }
}
