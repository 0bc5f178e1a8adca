/*
 * Shows the detail page for one program as a vertical stack of sections inside a custom scroll
 * view, with a comment input bar pinned to the bottom of the root layout. The sections are an info
 * header, an episode list, a vote panel, optional past albums, highlights, recommendations, three
 * ad slots and hot comments. handleArguments copies the launch bundle into fields, a static
 * background loader fetches and normalises the detail from those fields, and onDetailLoaded builds
 * the sections, creates the play parameters and starts the recommendation, vote, history and list
 * requests, each of which sets a completion flag. A wireless mode skips the loader and builds a
 * smaller page from a RemotePlayBean. Play requests leave through EventCast as RemotePlayBean
 * objects, and singletons such as OnlineDataManager, PlayerOutDataBean and ConstansBean carry
 * state shared with other screens.
 */
package com.meizu.media.video.base.online.ui.module;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.advertise.api.ActionCallback;
import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdLoadListener;
import com.meizu.advertise.api.AdManager;
import com.meizu.common.widget.CollectingView;
import com.meizu.common.widget.FoldableTextView;
import com.meizu.common.widget.PraiseView;
import com.meizu.common.widget.SubscribeButton;
import com.meizu.media.common.utils.BaseAsyncTaskLoader;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.db.VideoDbManager;
import com.meizu.media.video.base.db.dbhelper.CommentLikeDb;
import com.meizu.media.video.base.db.dbhelper.favorites.PlayPositionDbHelper;
import com.meizu.media.video.base.download.DownloadPaths;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.FavoriteBusiness;
import com.meizu.media.video.base.online.data.LikeBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.VoteBusiness;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxyIdV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.BehaviorInfoBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramVideoAlbumBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ParterBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramHistoryVideoListBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.ResultSearchContentBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.SelfChannelInfoBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.holder.AdViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.PlaceholderViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.RecommendViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.RelatedVideoHolder;
import com.meizu.media.video.base.online.ui.module.holder.VideoListModule;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.rx.RequestObservables;
import com.meizu.media.video.base.util.ActivityUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.JobExecutor;
import com.meizu.media.video.base.util.ShareHelper;
import com.meizu.media.video.base.util.ToastUtils;
import com.meizu.media.video.base.util.VideoDataStore;
import com.meizu.media.video.base.util.VideoListDataConverter;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import com.meizu.media.video.base.widget.BaseViewHolder;
import com.meizu.media.video.base.widget.CommentEditText;
import com.meizu.media.video.base.widget.DividerItemDecoration;
import com.meizu.media.video.base.widget.PkProgressView;
import com.meizu.media.video.base.widget.PkProgressView2;
import com.meizu.media.video.base.widget.ResizeFrameLayout;
import com.meizu.media.video.base.widget.VideoCollectingView;
import com.meizu.media.video.base.widget.VideoDetailScrollView;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.meizu.media.video.base.widget.VideoPraiseView;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment that hosts the whole detail page. It is the loader callback for the detail request and
 * an EventCast receiver for network, subscription, comment and recommendation-refresh events.
 * onCreate registers it with the event bus, the login broadcast, the host activity's callbacks,
 * the shared play-position manager and the account manager, and onDestroy undoes each of these.
 * Every instance must therefore pass through both lifecycle calls.
 */
@Deprecated
public class ChannelProgramDetailFragment extends BaseRecyclerFragment implements LoaderManager.LoaderCallbacks,OnNetWorkChangeEvent,OnSubscribeChangedEvent, RefreshRecommendUiEvent{

    /**
     * Static so that the static ChannelProgramDetailLoader can write the detail response's data
     * URL from its background thread. Every play bean built later and the partner-button stats
     * report read it, and one value is shared by all instances of this fragment.
     */
    private static String dataUrl;
    /**
     * Name shown for the program: it comes from the arguments and is replaced by the detail's
     * shown title after a load whose program title is non-empty. playFromDetailEvent sends it as
     * the video title.
     */
    private String channelProgramName;
    private String channelType;
    /**
     * Album id from the arguments. onCreateLoader passes it to the loader, and SortVideoHolder
     * compares album ids against it to mark the current album.
     */
    private String aid;
    /**
     * Video id from the arguments. handleArguments turns an empty value into "0", so the loader
     * always receives a non-empty id.
     */
    private String vid;
    private String itemVid;
    private String sourceTypeStr;
    /**
     * When true the page is about one video. The list request size becomes 1 instead of 100, the
     * download button follows the single video's flag, and playDetailVideo treats a channel-type
     * "2" detail specially.
     */
    private boolean onlyCurrentVideo;
    /**
     * Page the user came from. It is copied into favorites and play beans, and playFromDetailEvent
     * overwrites it with this page's own name once hasPlayRequest is set.
     */
    private String preFromPage;
    private boolean isUserClick;
    /**
     * Set by every explicit play path (goToPlayVideo, onDetailPlayEvent, playDetailVideoWithKey)
     * and cleared in onCreate and onDestroy. While set, the play bean reports this page as the
     * previous page.
     */
    private boolean hasPlayRequest;
    /**
     * True when preFromPage equals the cache-list page name. A cached page always refreshes its
     * list and resumes from the detail position rather than the active one.
     */
    private boolean isCachedPage;
    private boolean isFromSelfChannel;
    private boolean isSelfChannel;
    private String selfChannelId;
    private String selfChannelCategoryId;
    private String selfChannelCategoryName;
    /**
     * Detail currently shown. It is null before the first successful load and right after
     * reloadWithArguments, so handlers and network callbacks that can fire in between check it
     * first.
     */
    private ChannelProgramDetailBean detailBean;
    private MZCommentDataListEntity hotCommentList;
    /**
     * Vote data delivered by StarVoteCallback. PkVoteHolder.bind reads this field rather than its
     * own argument.
     */
    private MZStarVoteDeatilListV3Entity starVoteDetail;
    private ActionBar actionBar;

    private View rootView;
    private VideoDetailScrollView scrollView;
    private LinearLayout contentContainer;

    /**
     * Height of the bottom bar. It is used as the collapsed height of the comment input and as
     * bottom padding of the content, so the last section can scroll above the input.
     */
    private int splitActionBarHeight;
    private View commentEditLayout;
    /**
     * Kept so that updateCommentEditState can reset the input bar to its collapsed height.
     */
    private FrameLayout.LayoutParams commentEditLayoutParams;
    private CommentEditText commentEdit;
    private Button commentSendButton;
    private TextView commentCountView;
    private View commentRightItems;
    private InputMethodManager inputMethodManager;

    private View loadingView;
    private VideoEmptyView emptyView2;

    private DetailInfoHolder detailInfoHolder;
    View.OnClickListener commentSendClickListener;
    /**
     * Play parameters for the main episode list, built with videoType 0. They are not filled for
     * self channels, so onVideoItemSelected and HighlightItemHolder.bind depend on a
     * non-self-channel detail having been loaded.
     */
    private DetailPlayParams sortParams;
    private boolean reloadPending;
    /**
     * Tracks the pause state between onPause and onResume; onDestroy resets it.
     */
    private boolean isPaused;
    private String titleArg;
    private String channelTitle;
    /**
     * True when the page was opened with a RemotePlayBean instead of ids. No loader runs then, and
     * the gates in checkCommentVisibility and loadStarVoteAndAds wait only for recommendLoaded.
     */
    private boolean isWireless;
    /**
     * Whether the aid and vid in the arguments are partner ids that the loader must convert.
     * handleArguments reads it once and then clears it in the bundle.
     */
    private boolean isProxyId;
    private RemotePlayBean remotePlayBean;
    /**
     * Holds every Rx request made for the current detail. It is cleared on reload and on destroy
     * so that callbacks from an old detail never write into a new one.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set to 1 whenever the input bar expands.
     */
    private int commentState;
    private TextWatcher commentTextWatcher;
    private FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>> favoriteCallback;
    private MzAccountBaseManager.OnLoginCallBack loginCallback;
    private BroadcastReceiver loginReceiver;
    private ChannelProgramDetailVideoItemBean currentVideoItem;
    /**
     * Item remembered while the root view is shrunk. onResize copies currentVideoItem here when
     * the height drops, clears it when the height grows, and mirrors it into the detail's
     * temporary current-video key.
     */
    private ChannelProgramDetailVideoItemBean pendingVideoItem;
    /**
     * Guards the album like. It is set before the request and then replaced by the request's
     * result, so a failed like can be tried again.
     */
    private boolean liked;
    private VideoListModule.Listener videoListListener;
    private PlaceholderViewHolder.OnActionListener detailActionListener;
    private RecommendViewHolder.OnRecommendClickListener recommendClickListener;
    private RelatedVideoHolder.OnRelatedClickListener relatedVideoListener;
    /**
     * Section holders are created lazily by onDetailLoaded or showWirelessDetail and set to null
     * by reloadWithArguments, so each one is built once per detail and its view added to
     * contentContainer exactly once.
     */
    private VideoListModule videoListModule;
    private PlaceholderViewHolder placeholderHolder;
    private RecommendViewHolder recommendHolder;
    private SortVideoHolder sortVideoHolder;
    private CommentHolder commentHolder;
    private PkVoteHolder pkVoteHolder;
    private HighlightsHolder highlightsHolder;
    private RelatedVideoHolder relatedVideoHolder;
    /**
     * Three ad slots. In the full layout adHolder sits under the episode list, adHolder2 under the
     * highlights and adHolder3 under the recommendations. getActiveHeaderAdapter and
     * getNextHeaderAdapter choose among them.
     */
    private AdViewHolder adHolder;
    private AdViewHolder adHolder2;
    private AdViewHolder adHolder3;
    /**
     * Runs StarVoteJob away from the main thread; its result comes back through StarVoteCallback.
     */
    private JobExecutor jobExecutor = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);
    private boolean ifLogin;
    private String token;
    /**
     * Completion flags. Each request sets its flag when it ends, whether it succeeded or failed.
     * checkCommentVisibility and loadStarVoteAndAds go ahead only when their required flags are
     * all true; historyLoaded is not part of either gate.
     */
    private boolean detailLoaded;
    /**
     * Set true on create and on reload; cleared when a cached-page load returns no result at all.
     */
    private boolean pendingFirstLoad;
    private boolean relatedLoaded;
    private boolean videoLoaded;
    private boolean historyLoaded;
    private boolean recommendLoaded;
    private boolean adsLoaded;
    private boolean starVoteLoaded;
    /**
     * Set when checkCommentVisibility first finds all its gate flags true; reset on reload.
     */
    private boolean fullyLoaded;
    /**
     * Play parameters for the related list, built with videoType 1. Its playKey identifies this
     * page's own online list: playFromDetailEvent compares keys with it and needs it to be set
     * before any play.
     */
    private DetailPlayParams relatedParams;
    /**
     * Maps a page and index of the related list to video items. It is created once per detail from
     * relatedParams' key and handed to the episode module.
     */
    private VideoListDataConverter videoListConverter;
    /**
     * True while the comment input is in its expanded, multi-line state.
     */
    boolean commentInputExpanded;
    View.OnTouchListener commentTouchListener;
    ChannelProgramDetailWholeAbstractActivity.ReceiverListener intentListener;
    ChannelProgramDetailWholeAbstractActivity.DetailCallback detailCallback;
    /**
     * Bound to the main looper so that worker threads and Rx callbacks can post UI work. Several
     * paths send it numeric messages.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    OnlineDataManager.PlayPositionListener playListener;
    /**
     * Makes loadStarVoteAndAds go ahead at most once per detail; reset on reload.
     */
    boolean adRequested;
    /**
     * Ad configurations keyed by ad id, filled by the ad-list response. loadAdData sends its keys
     * to the ad loader and looks each returned ad up here to find its type.
     */
    Map<String, MZConfigAdEntity> adDetailMap;
    /**
     * Callback returned by the ad loader when a load starts; onDestroy runs it.
     */
    ActionCallback adLoaderCall;
    /**
     * Blocks overlapping ad loads. It is set when a load starts and cleared by each of the
     * loader's three callbacks.
     */
    boolean adLoading;

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        // The loader made in onCreateLoader always returns a ResultChannelProgramDetailBean or
        // null from loadInBackground, so the cast holds.
        onDetailLoaded(loader, (ResultChannelProgramDetailBean) o);
    }

    /**
     * Event that asks for playback. In wireless mode the remote bean is replayed as it is.
     * Otherwise the request is marked explicit and the detail-invalid state of OnlineDataManager
     * picks the list: the related list when the detail is invalid, the main episode list when it
     * is not.
     */
    @Receiver(tag = "goToPlayVideo")
    public void goToPlayVideo(){
        if(isWireless) {
            playCurrentVideo();
        }else {
            hasPlayRequest = true;
            if(OnlineDataManager.getInstance().isDetailInvalid()){
                playDetailVideo(true,relatedParams);
            }else{
                playDetailVideo(true,sortParams);
            }
        }
    }

    /**
     * Event that starts the first highlight. It does nothing until a detail has built the
     * highlights section.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void startSortVideo(){
        if(highlightsHolder != null) {
            highlightsHolder.onVideoItemSelected(0);
        }
    }

    /**
     * Event that reloads the page for another album id through reloadWithAid.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void startReloadDetail(String aid){
        reloadWithAid(aid);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first load is pending from the start. The registrations below are undone one by one in
        // onDestroy.
        pendingFirstLoad = true;
        hasPlayRequest = false;
        EventCast.getInstance().register(this);
        registerLoginReceiver();
        ChannelProgramDetailWholeAbstractActivity.bindReceiverListener(getActivity(), intentListener);
        ChannelProgramDetailWholeAbstractActivity.bindDetailCallback(getActivity(),detailCallback);
        OnlineDataManager.getInstance().addPlayListener(playListener);
        MzAccountBaseManager.getInstance().addOnLoginCallBackListener(loginCallback);
        if (inputMethodManager == null) {
            // Fetched once and reused by hideIme.
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Outstanding requests are disposed first, so that no Rx callback touches views after
        // destroy.
        disposables.clear();
        if(adLoaderCall!= null){
            // Runs the ad loader's callback when an ad load was started.
            adLoaderCall.run();
        }
        isPaused = false;
        hasPlayRequest = false;
        EventCast.getInstance().unregister(this);
        unregisterLoginReceiver();
        ChannelProgramDetailWholeAbstractActivity.unbindReceiverListener(getActivity(), intentListener);
        // Binding null releases the detail callback held by the activity.
        ChannelProgramDetailWholeAbstractActivity.bindDetailCallback(getActivity(),null);
        OnlineDataManager.getInstance().removePlayListener(playListener);
        MzAccountBaseManager.getInstance().removeOnLoginCallBackListener(loginCallback);
        // Clears the shared detail so that other screens no longer see the detail of a page that
        // is gone.
        OnlineDataManager.getInstance().detailBean = null;
        if(commentHolder!= null){
            // The comment holder's layout listener sits on scrollView and would otherwise keep
            // firing.
            commentHolder.removeLayoutListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Restores any draft saved in onPause for the same detail.
        restoreComment();
        // Reports to stats under a fixed page name that this page is visible again.
        StatsReporterProxy.getInstance().reportToggle(getActivity(), "详情播放页", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // Saves the draft so that it survives leaving the page.
        saveUnsentComment();
        StatsReporterProxy.getInstance().onToggled(getActivity(), "详情播放页", false);
    }

    /**
     * Stores a non-empty draft for the current detail, and clears the stored draft when the box is
     * empty. Nothing happens before the input view exists.
     */
    private void saveUnsentComment() {
        if(commentEdit!= null && commentEdit.getText().length() > 0) {
            CommentBusiness.getInstance().saveComment(commentEdit.getText().toString(),detailBean);
        }else if(commentEdit!= null && commentEdit.getText().length() == 0) {
            CommentBusiness.getInstance().clearSavedComment(detailBean);
        }
    }

    private void restoreComment() {
        if(commentEdit!= null) {
            // The text is set first and updateCommentEditState runs next, so the bar's height and
            // line count match commentInputExpanded for the restored text.
            commentEdit.setText(CommentBusiness.getInstance().getSavedComment(detailBean));
            updateCommentEditState(commentInputExpanded);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept when the view is re-created, so the sections already built
        // survive; only the first call inflates.
        if(rootView == null) {
            rootView = inflater.inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_whole_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            scrollView = (VideoDetailScrollView) view.findViewById(AppResources.IdRes2.scrollView);
            // Lets the scroll view take focus before any of its children.
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            scrollView.setFocusable(true);
            scrollView.setFocusableInTouchMode(true);
            contentContainer = (LinearLayout) view.findViewById(AppResources.IdRes2.container);
            loadingView = view.findViewById(AppResources.IdRes2.loading_tv);
            emptyView2 = (VideoEmptyView) view.findViewById(AppResources.IdRes2.video_empty_view);
            // A refresh tap only reloads after a load has finished without a detail; see
            // reloadDetail.
            emptyView2.setOnRefrshClickListener(new VideoEmptyView.RefreshClickListener() {
                @Override
                public void onRefreshClick() {
                    reloadDetail();
                }
            });

            splitActionBarHeight = CommonUtil.getSplitBarHeight(getActivity());
            // Bottom padding equal to the bar height keeps the last section scrollable above the
            // comment bar.
            updateListPadding();

            commentEditLayout = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.vb_comment_edit, null);
            // Returning true consumes every touch on the bar, so touches never fall through to the
            // content beneath it.
            commentEditLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // The collapsed bar is as tall as the bottom bar and is pinned to the bottom of the
            // root FrameLayout.
            commentEditLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, splitActionBarHeight);
            commentEditLayoutParams.gravity = Gravity.BOTTOM;
            ((FrameLayout) rootView).addView(commentEditLayout, commentEditLayoutParams);

            commentEdit = (CommentEditText) commentEditLayout.findViewById(AppResources.IdRes2.comment_edit);
            commentSendButton = (Button) commentEditLayout.findViewById(AppResources.IdRes2.comment_send);
            commentCountView = (TextView) commentEditLayout.findViewById(AppResources.IdRes2.comment_edit_count);
            commentRightItems = commentEditLayout.findViewById(AppResources.IdRes2.comment_right_items);
            commentSendButton.setOnClickListener(commentSendClickListener);
            commentEdit.setOnTouchListener(commentTouchListener);
            commentEdit.addTextChangedListener(commentTextWatcher);
            // A back key pressed while the IME is up passes false to PlayerOutDataBean through
            // setCommentEditShown.
            commentEdit.setOnKeyPreImeListener(new CommentEditText.OnKeyPreImeListener() {
                @Override
                public void onKeyPreIme() {
                    setCommentEditShown(false,false);
                }
            });
            // The bar starts hidden. The scroll view's show and hide callbacks below and
            // checkCommentVisibility toggle it later.
            hideIme();
            commentEditLayout.setVisibility(View.GONE);

            scrollView.setOnCommentShowListener(new VideoDetailScrollView.OnCommentShowListener() {
                @Override
                public void onCommentShow() {
                    // Each callback changes visibility and collapses the input only when the state
                    // actually changes, so repeated callbacks do not reset the text.
                    if(commentEditLayout!= null && commentEditLayout.getVisibility()!= View.VISIBLE) {
                        commentEditLayout.setVisibility(View.VISIBLE);
                        updateCommentEditState(false);
                    }
                }

                @Override
                public void onCommentHide() {
                    if(commentEditLayout!= null && commentEditLayout.getVisibility()!= View.GONE) {
                        commentEditLayout.setVisibility(View.GONE);
                        updateCommentEditState(false);
                    }
                }

                @Override
                public void onDragUp() {
                }
            });

            ((ResizeFrameLayout)rootView).setOnResizeListener(new ResizeFrameLayout.OnResizeListener() {
                @Override
                public void onResize(int width, int height, int oldWidth, int oldHeight) {
                    // Only height changes count. A shrink, as when the soft keyboard opens, sets
                    // ifVisible and remembers the current item; a growth clears it. Example: old
                    // height 1800 and new height 1000 give true. The flag is also posted to
                    // mainHandler.
                    if (oldHeight != height) {
                        boolean ifVisible = height < oldHeight;
                        Message msg = new Message();
                        msg.obj = ifVisible;
                        msg.what = 401;
                        mainHandler.sendMessage(msg);
                        if(ifVisible) {
                            pendingVideoItem = currentVideoItem;
                        } else {
                            pendingVideoItem = null;
                        }
                        if(detailBean != null) {
                            // Mirrors the pending item into the detail's temporary key; on growth
                            // it passes null, which clears it.
                            detailBean.setCurrentVideoBeanKeyTemp(pendingVideoItem);
                        }
                        if(currentVideoItem!= null) {
                            Log.d("COMMENT2", "键盘开启：" + ifVisible + " "+currentVideoItem.getTitle());
                        }
                    }
                }
            });
        }
    }

    /**
     * Event that hides the soft keyboard for the input's window and drops its focus. The expanded
     * flag is cleared even when the input view does not exist yet.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void hideIme() {
        if (commentEdit != null) {
            inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
            commentEdit.clearFocus();
        }
        commentInputExpanded = false;
    }

    /**
     * Only isShown is forwarded to PlayerOutDataBean.
     */
    private void setCommentEditShown(boolean shown,boolean isShown) {
        PlayerOutDataBean.getInstance().setIsShowCommentEdit(isShown);
    }

    /**
     * Switches the bottom input between two states. Expanded means up to three lines, aligned to
     * the bottom, cursor at the end. Collapsed means trimmed text, one line, vertically centred,
     * bar height. It needs the views from onViewCreated and the text watcher.
     */
    private void updateCommentEditState(boolean expanded) {
        commentInputExpanded = expanded;
        if (expanded) {
            commentState = 1;
            commentEdit.setSelection(commentEdit.length());
            // Runs the text watcher again on the current text, so anything it updates is correct
            // as soon as the input expands.
            commentTextWatcher.afterTextChanged(commentEdit.getText());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentEdit.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                // Passing 0 to addRule removes CENTER_VERTICAL. Aligning to the parent bottom then
                // makes the growing box expand upward.
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) commentRightItems.getLayoutParams();
                if (rightParams != null) {
                    // Copies the bottom margin of the right-hand items so that the bottom of the
                    // text box lines up with them.
                    layoutParams.bottomMargin = rightParams.bottomMargin;
                }
            }
            commentEdit.setMaxLines(3);
        } else {
            commentEdit.clearFocus();
            // strip trailing spaces and line breaks
            int offset = commentEdit.length();
            if (offset > 0) {
                // Walks back from the end one character at a time. For "hi \n", offset goes 4 → 3
                // → 2 and the text becomes "hi". An all-blank text ends at offset 0 and becomes
                // empty, and an empty text skips the loop.
                String lastString = commentEdit.getText().subSequence(offset - 1, offset).toString();
                while ((lastString.equals(" ") || lastString.equals("\n")) && offset > 0) {
                    offset--;
                    if(offset > 0) {
                        lastString = commentEdit.getText().subSequence(offset - 1, offset).toString();
                    }
                }
            }
            commentEdit.setText(commentEdit.getText().subSequence(0,offset));
            // Collapsing resets the bar to the bottom-bar height and hides the character counter.
            commentEditLayoutParams.height = splitActionBarHeight;
            commentCountView.setVisibility(View.GONE);
            commentEditLayout.setLayoutParams(commentEditLayoutParams);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentEdit.getLayoutParams();
            if (layoutParams != null) {
                // One line tall and vertically centred; rule value 0 removes the
                // ALIGN_PARENT_BOTTOM that the expanded state set.
                layoutParams.height = commentEdit.getLineHeight();
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            commentEdit.setMaxLines(1);
            // Posted so that the scroll reset runs after the new single-line layout and brings the
            // start of the text into view.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    commentEdit.scrollTo(0,0);
                }
            });
        }
    }

    /**
     * Keeps content clear of the bar; reloadWithArguments applies it again after the sections are
     * removed.
     */
    private void updateListPadding() {
        contentContainer.setPadding(0, 0, 0,splitActionBarHeight);
    }

    /**
     * The action bar is set up, then the page is either built locally or loaded.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();
        // Cleared before choosing the path; onDetailLoaded sets it again.
        detailLoaded = false;
        // A wireless page with a remote bean is built locally. Anything else starts loader 0,
        // whose onCreateLoader reads the fields that handleArguments filled.
        if (isWireless && remotePlayBean != null) {
            showWirelessDetail();
        }else{
            getLoaderManager().initLoader(0, null, this);
        }
        Log.d("CPDWLF", getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Builds the reduced wireless page. A detail made from remotePlayBean is shared through
     * OnlineDataManager and announced with success true. The related section then hosts the
     * episode list and the first ad, followed by the third ad slot and the comments.
     * relatedVideoHolder guards the setup, so it runs once per page.
     */
    private void showWirelessDetail() {
        if(getContext() == null){
            return ;
        }
        detailBean = buildDetailFromRemote(remotePlayBean);
        OnlineDataManager.getInstance().detailBean = detailBean;
        if(VideoUtils.sEnableCache){
            // Auto-play is requested only when caching is enabled.
            EventCast.getInstance().post("startIfNeedAutoPlay",true);
        }
        EventCast.getInstance().post("onLoadFished",detailBean,true);
        if(relatedVideoHolder == null) {
            View relatedView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_item_wareless, contentContainer, false);
            contentContainer.addView(relatedView);
            relatedVideoHolder = new RelatedVideoHolder(relatedView);
            relatedVideoHolder.setClickListener(relatedVideoListener);
            relatedVideoHolder.setSubtitle(remotePlayBean.getVideoTitle());
            // The same kind of entry key that onDetailLoaded announces, built from the
            // remote-based detail's own video type and request count.
            String key = OnlineDataManager.getInstance().buildEntryKey(detailBean.getDetailSource(),detailBean.getChannelType(), detailBean.getAid(),detailBean.getVid(),detailBean.getmFilterTYpe(),detailBean.getVideoType(),detailBean.getmRequestNum());
            EventCast.getInstance().post("initDetailSimilarData",key);

            relatedParams = new DetailPlayParams();
            // Related parameters for wireless: videoType from the detail, item vid equal to the
            // detail's vid, count 0, page size 5 and TV style from the remote bean. setParams also
            // starts the first list load.
            relatedParams.setParams(detailBean.getDetailSource(),detailBean.getChannelType(),detailBean.getAid(),detailBean.getVid(),detailBean.getCid(),detailBean.getSelfChannelId(),detailBean.getSelfChannelCategoryId(),null,null,false,detailBean.getVideoType(),detailBean.getmRequestNum(),true,0,5,remotePlayBean.isIfTvStyle(),false,1,detailBean.getDetailSource(),detailBean.getVid(),0,detailBean.getmFilterTYpe(),onlyCurrentVideo,0,detailBean.getSearchKey());
            if(videoListConverter == null){
                videoListConverter = new VideoListDataConverter(relatedParams.playKey);
            }
            if(videoListModule == null) {
                videoListModule = new VideoListModule(contentContainer,remotePlayBean.isIfTvStyle());
                videoListModule.setListener(videoListListener);
                ((LinearLayout)relatedView.findViewById(AppResources.IdRes2.video_layout)).addView(videoListModule.itemView);
            }
            if(adHolder == null) {
                adHolder = new AdViewHolder(contentContainer);
                ((LinearLayout)relatedView.findViewById(AppResources.IdRes2.video_layout)).addView(adHolder.itemView);
            }
            if(adHolder3 == null) {
                adHolder3 = new AdViewHolder(contentContainer);
                contentContainer.addView(adHolder3.itemView);
            }
            if(commentHolder== null){
                View commentView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_comment, contentContainer, false);
                commentHolder = new CommentHolder(commentView);
                contentContainer.addView(commentView);
            }
            videoListModule.setLoadCallback(relatedParams);
            videoListModule.setEpisodeNavigator(videoListConverter);
            videoListModule.bindDetail(detailBean, 0);
        }
    }

    /**
     * Copies the remote bean's ids, titles, filter, request count and flags into a new detail.
     * stype is "1" for TV style and "2" otherwise, and the cp id is resolved through
     * ConstantBusiness for the mix source.
     */
    private ChannelProgramDetailBean buildDetailFromRemote(RemotePlayBean remote) {
        ChannelProgramDetailBean detailBean = new ChannelProgramDetailBean();
        detailBean.setImageUrl(remote.getImageUrl());
        detailBean.setAid(remote.getmAid());
        detailBean.setVid(remote.getmVid());
        detailBean.setCid(remote.getmCid());
        detailBean.setmItemVid(remote.getmItemVid());
        detailBean.setDetailSource(remote.getmDetailSource());
        detailBean.setChannelType(remote.getmChannelType());
        detailBean.setSelfChannelId(remote.getSelfChannelId());
        detailBean.setSelfChannelCategoryId(remote.getSelfChannelCategoryId());
        detailBean.setVip(remote.isVip());
        detailBean.setAlbumName(remote.getmAlbumName());
        detailBean.setProgramTitle(remote.getVideoTitle());
        detailBean.setmFilterTYpe(remote.getmFilterType());
        detailBean.setmRequestNum(remote.getmRequestNum());
        detailBean.setVideoType(remote.getVideoType());
        detailBean.setSearchKey(remote.getmSearchKey());
        detailBean.setStype(remote.isIfTvStyle()?"1":"2");
        detailBean.setWareless(isWireless);
        detailBean.setCpId(ConstantBusiness.CpSourceContant.getCp(RequestManagerBusiness.SourceType.MZ_MIX, remote.getCp()));
        return detailBean;
    }

    /**
     * Cached dimensions are refreshed first; then each existing section re-applies padding and
     * rebinds for the new configuration, and the keyboard is hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dimenHelper.update(getActivity());
        if(recommendHolder!= null && recommendHolder.adapter!= null){
            recommendHolder.refreshLayout();
        }
        if(sortVideoHolder!= null && sortVideoHolder.adapter != null){
            sortVideoHolder.applyPadding();
            sortVideoHolder.adapter.notifyDataSetChanged();
        }
        if(detailInfoHolder!= null){
            detailInfoHolder.bindHeader();
            detailInfoHolder.applyPadding();
        }
        if(videoListModule!= null){
            videoListModule.applyPadding();
            videoListModule.scrollToCurrentEpisode();
        }
        if(highlightsHolder!= null){
            highlightsHolder.applyPadding();
            if(highlightsHolder.adapter != null) {
                highlightsHolder.adapter.notifyDataSetChanged();
            }
        }
        if(commentHolder!= null){
            commentHolder.applyPadding();
            commentHolder.updateCommentListState();
            if(commentHolder.commentAdapter!= null){
                commentHolder.commentAdapter.refresh();
                commentHolder.commentAdapter.notifyDataSetChanged();
            }
        }
        if(pkVoteHolder!= null){
            pkVoteHolder.applyPadding();
            if(pkVoteHolder.adapter != null){
                // The vote panel's adapter is one of two types, depending on the number of stars;
                // each reloads its own dimensions.
                if(pkVoteHolder.adapter instanceof PkVoteHolder.PkVoteAdapter) {
                    ((PkVoteHolder.PkVoteAdapter) pkVoteHolder.adapter).loadDimens();
                } else {
                    ((PkVoteHolder.PkDualVoteAdapter) pkVoteHolder.adapter).loadDimens();
                }
                pkVoteHolder.adapter.notifyDataSetChanged();
            }
        }
        hideIme();
    }

    public void reloadDetail(){
        // Reloads only after a load has finished and produced no detail, the state left by every
        // failure branch of onDetailLoaded. A page that is still loading or already loaded ignores
        // reconnect events and refresh taps.
        if(detailLoaded && detailBean == null) {
            reloadWithArguments(getArguments());
        }
    }

    /**
     * Tears the page down and loads a new detail from args. Requests are disposed first, flags and
     * holders reset next, then handleArguments fills the fields that onCreateLoader reads, and
     * only after that is the loader restarted; restarting earlier would build a loader with the
     * old ids. Nothing happens while the fragment is not attached.
     */
    public void reloadWithArguments(Bundle args){
        if(isAdded()){
            disposables.clear();
            detailBean = null;
            liked = false;
            pendingFirstLoad = true;
            reloadPending = true;
            adRequested = false;
            isSelfChannel = false;
            isFromSelfChannel = false;
            selfChannelId = "0";
            selfChannelCategoryId = "0";
            selfChannelCategoryName = null;
            // Removes every section view; the holders are set to null below so that onDetailLoaded
            // builds fresh ones.
            contentContainer.removeAllViews();
            emptyView2.hide();
            loadingView.setVisibility(View.VISIBLE);
            scrollView.setView(null);
            commentEditLayout.setVisibility(View.GONE);
            fullyLoaded = false;
            detailLoaded = false;
            starVoteLoaded = false;
            relatedLoaded = false;
            adsLoaded = false;
            videoLoaded = false;
            recommendLoaded = false;
            if(commentHolder != null){
                // The old comment holder must drop its scroll listener before it is discarded.
                commentHolder.removeLayoutListener();
            }
            videoListConverter = null;
            detailInfoHolder = null;
            videoListModule = null;
            placeholderHolder = null;
            commentHolder = null;
            recommendHolder = null;
            pkVoteHolder = null;
            highlightsHolder = null;
            sortVideoHolder = null;
            relatedVideoHolder = null;
            adHolder = null;
            adHolder2 = null;
            adHolder3 = null;
            channelTitle = null;
            handleArguments(args);
            // A reload is never wireless: isWireless is forced false after handleArguments has
            // read the flag from args.
            isWireless = false;
            PlayerOutDataBean.getInstance().setIsWareless(false);
            remotePlayBean = null;
            setupActionBar();
            detailLoaded = false;
            // restartLoader rather than initLoader, so that a new loader is built from the new
            // fields instead of the previous result being delivered again.
            getLoaderManager().restartLoader(0, null, this);
            updateListPadding();
            // Lets the host activity set up its own views again.
            if(getActivity() instanceof ChannelProgramDetailWholeAbstractActivity){
                ((ChannelProgramDetailWholeAbstractActivity)getActivity()).onInitViews();
            }
        }
    }

    @Override
    protected void handleArguments(Bundle args) {
        if (args != null) {
            if(args.containsKey("channelProgramName")){
                channelProgramName = args.getString("channelProgramName");
            }
            if(args.containsKey("channelType")){
                channelType = args.getString("channelType");
            }
            if(args.containsKey("aid")){
                aid = args.getString("aid");
            }
            if(args.containsKey("vid")){
                vid = args.getString("vid");
            }
            // A vid that is absent or empty becomes "0".
            if(StringUtils2.isEmpty(vid)){
                vid = "0";
            }
            if(args.containsKey("itemVid")){
                itemVid = args.getString("itemVid");
            }
            if(args.containsKey("sourceTypeStr")){
                sourceTypeStr = args.getString("sourceTypeStr");
            }
            if(args.containsKey("onlyCurrentVideo")){
                onlyCurrentVideo = args.getBoolean("onlyCurrentVideo");
            }else{
                onlyCurrentVideo = false;
            }
            if(args.containsKey("preFromPage")){
                preFromPage = args.getString("preFromPage");
            }
            if(args.containsKey("isUserClick")){
                isUserClick = args.getBoolean("isUserClick");
            }else{
                isUserClick = false;
            }
            // Read and then cleared in the bundle, so that a later reload from the same bundle
            // does not convert the ids a second time.
            isProxyId = args.getBoolean("isProxyId", false);
            args.putBoolean("isProxyId", false);

            isWireless = args.getBoolean("isWareless");
            PlayerOutDataBean.getInstance().setIsWareless(isWireless);
            // Wireless pages take their remote bean from VideoDataStore, and a stored search
            // result is registered in ConstansBean under its key.
            ResultSearchContentBean search = VideoDataStore.getSearchContent();
            if(isWireless){
                remotePlayBean = VideoDataStore.getRemotePlayBean();
                if(search!= null){
                    ConstansBean.searchContentBeans.put(search.getKey(),search);
                }
            }
            isFromSelfChannel = args.getBoolean("isFromSelfChannel",false);
            isSelfChannel = args.getBoolean("isSelfChannel",false);
            selfChannelId = args.getString("selfChannelId", "0");
            selfChannelCategoryId = args.getString("selfChannelCategoryId","0");
            selfChannelCategoryName = args.getString("selfChannelCategoryName",null);
            // The shared cpVid-to-request map is emptied on every call and gets at most one entry,
            // keyed "rsqJson@" plus the cpVid (cpVid "123" gives "rsqJson@123"), and only when
            // both keys are present.
            if(ConstansBean.sCpVidRsqJsonMap != null){
                ConstansBean.sCpVidRsqJsonMap.clear();
            }
            if (args.containsKey("cpVid") && args.containsKey("rsqJson")) {
                String cpvid = args.getString("cpVid","0");
                String rsqJson = args.getString("rsqJson",null);
                String key = "rsqJson@" + cpvid;
                if(ConstansBean.sCpVidRsqJsonMap != null){
                    ConstansBean.sCpVidRsqJsonMap.put(key,rsqJson);
                }
            }
            if(ConstansBean.sCpVidRsqJsonMap != null){
                Log.d("CPDWLF", "rsqJson " + ConstansBean.sCpVidRsqJsonMap.toString());
            }
            // An exact match with a fixed page-name string.
            isCachedPage = "缓存列表页".equals(preFromPage);
        }
    }

    private void setupActionBar() {
        Log.d("setupActionBar","ChannelDetailTabFragment "+System.currentTimeMillis());
        // The action bar is looked up once; the host must be an AppCompatActivity.
        if(actionBar == null){
            actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        }
        if(actionBar!= null) {
            if (Constant.ACTION_BAR_NO_BACKGROUND) {
                actionBar.setBackgroundDrawable(null);
            }
            // Applies a fixed display-options mask and an empty styled title.
            actionBar.setDisplayOptions(28);
            setActionBarTitle(actionBar, "");
        }
    }

    private void setActionBarTitle(ActionBar actionBar, String title) {
        // Both spans cover the whole title, so an empty title gets zero-length spans. Any
        // exception is logged and the title stays as it was.
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            ssb.setSpan(new ForegroundColorSpan(AppConfig.getContext().getResources().getColor(AppResources.ColorRes2.white)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(AppConfig.getContext().getResources().getDimensionPixelSize(AppResources.DimenRes.vb_title_text_size), false), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(ssb);
        } catch (Exception e) {
            Log.d("CPDWLF","video Exception e: "+e);
        }
    }

    /**
     * Hook called with each successfully loaded detail before the sections are built; it is empty
     * in this class.
     */
    public void onDetailBound(ChannelProgramDetailBean detailBean){
    }

    /**
     * Shows the bottom comment bar while the comment section is on screen or the input has focus,
     * and hides and collapses it otherwise. Nothing happens until the required loads are done: all
     * six flags on a normal page, only recommendLoaded on a wireless one. It runs on each layout
     * change of the scroll view.
     */
    private void checkCommentVisibility(){
        if(commentHolder== null || commentEditLayout== null || scrollView == null || commentEdit== null){
            return ;
        }
        if(!isWireless){
            if (!detailLoaded || !relatedLoaded || !videoLoaded || !recommendLoaded || !starVoteLoaded || !adsLoaded) {
                Log.i("CPDWLF", "not finish All " + detailLoaded + " " + relatedLoaded + " " + videoLoaded + " " + recommendLoaded + " " + starVoteLoaded + " " + adsLoaded);
                return;
            }
            Log.i("CPDWLF", "all finish");
            fullyLoaded = true;
        }else {
            if(!recommendLoaded){
                return;
            }
            Log.i("CPDWLF", "all finish");
            fullyLoaded = true;
        }

        int[] location = new int[2];
        commentHolder.itemView.getLocationOnScreen(location);
        // Screen coordinates are compared. With the scroll view at y 100 and 1000 tall the limit
        // is 1100, so a comment section at y 1050 shows the bar and one at y 1200 hides it. A
        // section whose top is above the screen still counts while its bottom is at or below 0.
        int commentTop = location[1];
        int height = commentHolder.itemView.getMeasuredHeight();

        scrollView.getLocationOnScreen(location);

        if ((commentTop <= location[1] + scrollView.getMeasuredHeight() && (commentTop >= 0 || commentTop + height >= 0)) || commentEdit.isFocused()) {
            // Shown through post, so the change happens after the layout pass that triggered this
            // check.
            commentEditLayout.post(new Runnable() {
                @Override
                public void run() {
                    commentEditLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            commentEditLayout.setVisibility(View.GONE);
            updateCommentEditState(false);
        }
    }

    /**
     * Updates the subscribe button when the event matches this page. Album events compare against
     * the album id, user-channel events against the self-channel id, and any other event is
     * ignored.
     */
    @Override
    @Receiver(posterType = PosterType.MAIN,tag = "OnSubscribeChangedEvent")
    public void onSubscribeChanged(String content,String id,boolean isSubscribe){
        if(detailBean != null){
            if (StringUtils2.contentEquals(content, MZConstantEnumEntity.ContentEnum.ALBUM.getmContent())) {
                if (detailBean.getAid().equals(id)) {
                    detailBean.setmSubscribe(isSubscribe);
                    if (detailInfoHolder != null) {
                        detailInfoHolder.updateSubscribe(detailBean);
                    }
                }
            }else if(StringUtils2.contentEquals(content, MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent())
                    && detailBean.getSelfChannelId() != null && detailBean.getSelfChannelId().equals(id)){
                detailBean.setmSubscribe(isSubscribe);
                if(detailInfoHolder!= null){
                    detailInfoHolder.updateSubscribe(detailBean);
                }
            }
        }
    }

    /**
     * Play event from elsewhere; it marks the request explicit so the play bean reports this page
     * as the previous page.
     */
    @Receiver(posterType = PosterType.MAIN,tag = "DetailPlayEvent")
    public void onDetailPlayEvent(boolean isPlay, boolean isUserClick, String key, int page, int currentPlayIndex, boolean isDetailFirst, int videoType){
        hasPlayRequest = true;
        playFromDetailEvent(isPlay, isUserClick, key, page, currentPlayIndex, isDetailFirst, videoType);
    }

    /**
     * Adds a posted comment to the list and refreshes the comment counts in the header and the
     * related section. The count updates run even when the comment is null.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void onAddComment(String comment) {
        if(comment!= null && commentHolder != null) {
            commentHolder.addComment(comment);
        }
        if(detailInfoHolder!= null){
            detailInfoHolder.updateComment(detailBean);
        }
        if(relatedVideoHolder!= null){
            relatedVideoHolder.bindCommentCount(detailBean);
        }
    }

    /**
     * Redraws the comment rows after a like so their like state shows.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void onAddCommentLike() {
        if(commentHolder!= null && commentHolder.commentAdapter != null) {
            commentHolder.commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads from a bundle handed in by the host's second screen; a null bundle is ignored.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void onNewIntentBySecondUI(Bundle bundle){
        if(bundle!= null) {
            reloadWithArguments(bundle);
        }
    }

    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent,boolean isConnected) {
        // Only a reconnect triggers reloadDetail, which itself acts only after a failed load.
        if(isConnected){
            reloadDetail();
        }
    }

    @Override
    public Loader<ResultChannelProgramDetailBean> onCreateLoader(int id, Bundle args) {
        return new ChannelProgramDetailLoader(getContext(), sourceTypeStr, channelType, aid, vid, itemVid, isSelfChannel, selfChannelId,selfChannelCategoryId,selfChannelCategoryName,isProxyId);
    }

    /**
     * Handles the loader result on the main thread. Success needs status "1" and a detail: the
     * detail is shared, tokens go to the comment and vote services, sections are created in
     * on-screen order, play parameters and side loads start, and the header binds. Other results
     * replace the sections with an empty or error view. Every branch announces the outcome and
     * sets detailLoaded.
     */
    public void onDetailLoaded(Loader<ResultChannelProgramDetailBean> loader, ResultChannelProgramDetailBean data) {
        // The fragment may already be detached when the loader finishes.
        if (getContext() == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        boolean success = false;
        if(data != null){
            DataStatusBean status = data.mStatus;
            if(status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                if (data.mChannelProgramDetail != null) {
                    emptyView2.hide();
                    ifLogin = data.mIfLogin;
                    token = data.mToken;
                    detailBean = data.mChannelProgramDetail;
                    OnlineDataManager.getInstance().detailBean = detailBean;
                    CommentBusiness.getInstance().setToken(token);
                    VoteBusiness.getInstance().setToken(token);
                    if (!StringUtils2.isEmpty(detailBean.getProgramTitle())) {
                        // The shown title replaces the argument name only when the program title
                        // is non-empty.
                        channelProgramName = detailBean.getShownTitle();
                    }
                    ActionBar abs = getActionBarCompat();
                    if (abs != null) {
                        abs.setTitle("");
                    }

                    // Rows requested per list page: 1 for a single-video page, 100 otherwise, and
                    // 500 for any self channel.
                    int requestNum = onlyCurrentVideo ? 1 : 100;
                    if(detailBean.isSelfChannel()){
                        requestNum = 500;
                    }
                    detailBean.setmRequestNum(requestNum);
                    // Each new detail starts with a comment count of 0.
                    detailBean.setCommentCount(0);

                    onDetailBound(detailBean);

                    // Each block creates its section only when the holder is null and appends it.
                    // The order of the blocks is the order on screen: header, episodes, first ad,
                    // vote panel, optional past albums, highlights, second ad, recommendations,
                    // third ad, comments.
                    if(detailInfoHolder == null) {
                        View detailInfoView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_head, contentContainer, false);
                        detailInfoHolder = new DetailInfoHolder(detailInfoView);
                        contentContainer.addView(detailInfoView);
                    }
                    if(videoListModule == null) {
                        videoListModule = new VideoListModule(contentContainer, LSUtil.ifDramaStyle(detailBean.getStype()));
                        videoListModule.setListener(videoListListener);
                        contentContainer.addView(videoListModule.itemView);
                    }
                    if(adHolder == null) {
                        adHolder = new AdViewHolder(contentContainer);
                        contentContainer.addView(adHolder.itemView);
                    }
                    if(pkVoteHolder == null){
                        View pkView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_pk, contentContainer, false);
                        pkVoteHolder = new PkVoteHolder(pkView);
                        contentContainer.addView(pkView);
                    }
                    String columnId = detailBean.getCpColumnId();
                    // Past albums appear only when the cp id is 32 and the detail has a column id
                    // that is neither empty nor "0"; their history request starts at once.
                    if(detailBean.getCpId() == 32 && !StringUtils2.isEmpty(columnId) && !"0".equals(columnId)) {
                        if (sortVideoHolder == null) {
                            View sortVideoView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_sort_video, contentContainer, false);
                            sortVideoHolder = new SortVideoHolder(sortVideoView);
                            contentContainer.addView(sortVideoView);
                        }
                        loadHistoryAlbum(detailBean, null);
                    }
                    if(highlightsHolder == null){
                        View sortVideoView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_sort_video, contentContainer, false);
                        highlightsHolder = new HighlightsHolder(sortVideoView);
                        contentContainer.addView(sortVideoView);
                    }
                    if(adHolder2 == null) {
                        adHolder2 = new AdViewHolder(contentContainer);
                        contentContainer.addView(adHolder2.itemView);
                    }
                    if(recommendHolder== null) {
                        View recommendView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.vb_channelprogramdetail_recommend_list_item, contentContainer, false);
                        recommendHolder = new RecommendViewHolder(recommendView);
                        recommendHolder.setClickListener(recommendClickListener);
                        contentContainer.addView(recommendView);
                    }
                    if(adHolder3 == null) {
                        adHolder3 = new AdViewHolder(contentContainer);
                        contentContainer.addView(adHolder3.itemView);
                    }
                    if (commentHolder == null) {
                        View commentView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_comment, contentContainer, false);
                        commentHolder = new CommentHolder(commentView);
                        contentContainer.addView(commentView);
                    }
                    // Self channels use channel type "9" in keys and play parameters.
                    String channelType;
                    if (detailBean.isSelfChannel()) {
                        channelType = "9";
                    } else {
                        channelType = detailBean.getChannelType();
                    }
                    String itemVid = "0";
                    int primaryVideoType;
                    String aid;
                    // Splits the detail's item vid. For a non-real video it goes to sortParams as
                    // item vid and the announced key uses type 0. Otherwise it goes to
                    // relatedParams and the key uses type 1, with "0" for the main list.
                    if(detailBean.isNotRealVideo()){
                        aid = detailBean.getmItemVid();
                        primaryVideoType = 0;
                    }else{
                        itemVid = detailBean.getmItemVid();
                        primaryVideoType = 1;
                        aid = "0";
                    }
                    String key = OnlineDataManager.getInstance().buildEntryKey(detailBean.getDetailSource(),channelType, detailBean.getAid(),detailBean.getVid(),detailBean.getmFilterTYpe(),primaryVideoType,detailBean.getmRequestNum());
                    EventCast.getInstance().post("initDetailSimilarData",key);

                    if(relatedParams == null){
                        relatedParams = new DetailPlayParams();
                    }
                    // Cleared before setParams, because setParams starts a list load at once.
                    relatedLoaded = false;
                    int initialIndex = detailBean.getmCount();
                    // Related list: videoType 1, count from the detail, page size 5. setParams
                    // registers its key as OnlineDataManager's detail key and starts loading page
                    // data.
                    relatedParams.setParams(detailBean.getDetailSource(),channelType,detailBean.getAid(),detailBean.getVid(),detailBean.getCid(),detailBean.getSelfChannelId(),detailBean.getSelfChannelCategoryId(),detailBean.getVideoOrder(),detailBean.getVideoIfMerge(),detailBean.isVideoOnlyPositive(),1,detailBean.getmRequestNum(),true,initialIndex,5,LSUtil.ifDramaStyle(detailBean.getStype()),false,1,detailBean.getDetailSource(),itemVid,0,detailBean.getmFilterTYpe(),onlyCurrentVideo,0,null);
                    if(videoListConverter == null){
                        videoListConverter = new VideoListDataConverter(relatedParams.playKey);
                    }
                    if(sortParams == null){
                        sortParams = new DetailPlayParams();
                    }
                    // Self channels have no main list, so videoLoaded is true at once. Otherwise
                    // sortParams is set up with videoType 0; as the later setParams call, its key
                    // becomes the detail key.
                    if(!detailBean.isSelfChannel()){
                        videoLoaded = false;
                        sortParams.setParams(detailBean.getDetailSource(),channelType,detailBean.getAid(),detailBean.getVid(),detailBean.getCid(),detailBean.getSelfChannelId(),detailBean.getSelfChannelCategoryId(),detailBean.getVideoOrder(),detailBean.getVideoIfMerge(),detailBean.isVideoOnlyPositive(),0,detailBean.getmRequestNum(),true,initialIndex,5,LSUtil.ifDramaStyle(detailBean.getStype()),false,1,detailBean.getDetailSource(),aid,0,detailBean.getmFilterTYpe(),onlyCurrentVideo,0,null);
                    } else{
                        videoLoaded = true;
                    }
                    recommendLoaded = false;
                    adsLoaded = false;
                    starVoteLoaded = false;
                    // Side loads start here: recommendations through Rx and votes through
                    // jobExecutor. loadStarVoteAndAds returns at this point because the flags were
                    // just cleared; it goes ahead only once all its gate flags are true.
                    loadRecommendData();
                    jobExecutor.submit(new StarVoteJob(detailBean), new StarVoteCallback());
                    loadStarVoteAndAds();

                    // Restores the saved draft for this detail and collapses the bar.
                    commentEdit.setText(CommentBusiness.getInstance().getSavedComment(detailBean));
                    updateCommentEditState(false);

                    videoListModule.setLoadCallback(relatedParams);
                    videoListModule.setEpisodeNavigator(videoListConverter);
                    videoListModule.bindDetail(detailBean,0);

                    detailInfoHolder.bind(detailBean,0);

                    success = true;
                } else {
                    // Status "1" without a detail shows the no-data empty state.
                    contentContainer.removeAllViews();
                    emptyView2.setVisibility(View.VISIBLE);
                    emptyView2.showEmptyState(AppResources.StringRes2.vb_no_detail_data);
                }
            }else{
                // Any status other than "1" shows the same no-data state.
                contentContainer.removeAllViews();
                emptyView2.setVisibility(View.VISIBLE);
                emptyView2.showEmptyState(AppResources.StringRes2.vb_no_detail_data);
                if (status != null
                        && !StringUtils2.contentEquals(status.getStatus(), "2")
                        && !StringUtils2.contentEquals(status.getStatus(), "3")
                        && StringUtils2.contentEquals(status.getStatus(), "4")) {
                }
            }
        }else{
            // No result at all: a cached page stops waiting for a first load. The empty view shows
            // the timeout message when a network is connected and the network error otherwise.
            if(getArguments()!= null && getArguments().getBoolean("isCached",false)){
                pendingFirstLoad = false;
            }
            contentContainer.removeAllViews();
            emptyView2.setVisibility(View.VISIBLE);
            if(CommonUtil.isNetworkConnected(getActivity())){
                emptyView2.showEmptyState(AppResources.StringRes2.vb_server_timeout);
            }else {
                emptyView2.showNetworkError();
            }
        }
        // Announced in every branch, with detailBean possibly null and success false.
        EventCast.getInstance().post("onLoadFished",detailBean,success);
        detailLoaded = true;
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Fetches past albums for the current detail's column and album. The detail argument is not
     * read; detailBean is. Empty ids become "0". A result is stored on the detail and mainHandler
     * is signalled, and historyLoaded becomes true on result, error or completion.
     */
    private void loadHistoryAlbum(ChannelProgramDetailBean detail,String cpVid) {
        historyLoaded = false;
        String columId = detailBean.getCpColumnId();
        columId = StringUtils2.isEmpty(columId) ? "0" : columId;

        String cpAid = detailBean.getAid();
        cpAid = StringUtils2.isEmpty(cpAid) ? "0" : cpAid;

        cpVid = StringUtils2.isEmpty(cpVid) ? "0" : cpVid;
        Log.d("Javine", "loadHistoryAlbumData");
        Disposable disposable = RequestObservables.getAlbumHistory(cpVid, cpAid, columId, 0, null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleHistory((ResultChannelProgramHistoryVideoListBean) o);
                    }

                    public void handleHistory(ResultChannelProgramHistoryVideoListBean result) {
                        historyLoaded = true;
                        detailBean.setHistoryBean(result);
                        Message msg = new Message();
                        msg.what = 111;
                        mainHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        historyLoaded = true;
                        Log.d("CPDWLF","LoadHistoryAlbum onError");
                    }

                    @Override
                    public void onComplete() {
                        historyLoaded = true;
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Adds the detail to favorites or removes it, depending on isCollected. The collected flag
     * changes only when the favorites call returns a positive count. When adding, the header
     * updates only on success; when removing, it is refreshed either way.
     */
    public void toggleFavorite(ChannelProgramDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }
        detailBean.preFromPage = preFromPage;
        if (!detailBean.isCollected()) {
            detailBean.setDataStatus(1);
            if (FavoriteBusiness.getInstance().favorite(detailBean, true, favoriteCallback) > 0) {
                detailBean.setCollected(true);
                if (detailInfoHolder != null) {
                    detailInfoHolder.updateFavorite(detailBean, true);
                }
            }
        } else {
            if (FavoriteBusiness.getInstance().unFavorites(detailBean) > 0) {
                detailBean.setCollected(false);
            }
            if(detailInfoHolder!= null){
                detailInfoHolder.updateFavorite(detailBean,true);
            }
        }
    }

    /**
     * Listens for a login-success broadcast in a fixed category; onDestroy unregisters it.
     */
    private void registerLoginReceiver(){
        IntentFilter filter = new IntentFilter("com.meizu.media.video.MZ_LOGIN_SUCCESS");
        filter.addCategory("com.meizu.media.video");
        getActivity().registerReceiver(loginReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        getActivity().unregisterReceiver(loginReceiver);
    }

    /**
     * Requests personalised recommendations for the current detail; any channel type other than
     * "1" is sent as a video request. Empty cp ids become "0". A result is stored on the detail
     * before mainHandler is signalled, and recommendLoaded becomes true on result, error or
     * completion.
     */
    private void loadRecommendData() {
        RequestManagerBusiness.SourceType sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
        boolean isVideo = !StringUtils2.contentEquals(detailBean.getChannelType(), "1");
        String cpVid = detailBean.getCpVid();
        cpVid = StringUtils2.isEmpty(cpVid)? "0": cpVid;

        String cpAid = detailBean.getCpAid();
        cpAid = StringUtils2.isEmpty(cpAid)? "0": cpAid;
        Disposable disposable = RequestObservables.getRecommendDetail(sourceType, isVideo, Constant.RECOMMEND_PARAM,
                detailBean.getCid(), detailBean.getAid(), detailBean.getVid(), cpVid, 0,
                cpAid, "", 0, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleRecommend((ResultPersonaliseRecommendBean) o);
                    }

                    public void handleRecommend(ResultPersonaliseRecommendBean<TemplateContentBean> resultPersonaliseRecommendBean) {
                        recommendLoaded = true;
                        detailBean.setRecommendBean(resultPersonaliseRecommendBean);
                        Message msg = new Message();
                        msg.what = 102;
                        mainHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        recommendLoaded = true;
                        Log.d("CPDWLF", "getRecommendData onError");
                    }

                    @Override
                    public void onComplete() {
                        recommendLoaded = true;
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Requests the ad configuration list and then loads the ads, at most once per detail. A normal
     * page waits for all six load flags and a wireless page only for recommendations. adRequested
     * is set before the request, so later callers return at once.
     */
    private void loadStarVoteAndAds(){
        if(adRequested){
            return;
        }
        if(!isWireless){
            if (!detailLoaded || !relatedLoaded || !videoLoaded || !recommendLoaded || !starVoteLoaded || !adsLoaded) {
                Log.i("CPDWLF", "not finish All " + detailLoaded + " " + relatedLoaded + " " + videoLoaded + " " + recommendLoaded + " " + starVoteLoaded + " " + adsLoaded);
                return;
            }
            Log.i("CPDWLF", "all finish");
            adRequested = true;
        }else {
            if(!recommendLoaded){
                return;
            }
            Log.i("CPDWLF", "all finish");
            adRequested = true;
        }

        Disposable adDisposable = RequestObservables.getMzAdList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleAdList((List) o);
                    }

                    // Rebuilds adDetailMap from the response, keeping only valid ads of the three
                    // detail types. Nothing is stored while the map is null.
                    public void handleAdList(List<MZConfigAdEntity> adsInfoList) throws Exception {
                        if (adDetailMap != null) {
                            if (adDetailMap.size() > 0) {
                                adDetailMap.clear();
                            }
                            for (MZConfigAdEntity adInfo : adsInfoList) {
                                if (!CommonUtil.isInvalidAd(adInfo)) {
                                    String adType = adInfo.getAdType();
                                    if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_FIRST.getmType().equals(adType)) {
                                        adDetailMap.put(adInfo.getAdId(), adInfo);
                                    } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_SECOND.getmType().equals(adType)) {
                                        adDetailMap.put(adInfo.getAdId(), adInfo);
                                    } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_RECOMMEND.getmType().equals(adType)) {
                                        adDetailMap.put(adInfo.getAdId(), adInfo);
                                    }
                                }
                            }
                        }
                    }
                });
        disposables.add(adDisposable);
        // loadAdData returns without loading while adDetailMap is null or empty.
        loadAdData(0,0,true);
    }

    /**
     * Sends every configured ad id to the ad loader and places each returned ad by type: the
     * first-detail ad in the active slot, the second-detail ad in the next slot, recommendation
     * ads in the recommendation list. With firstAd a slot gets a full bind with a stats bean;
     * otherwise bindAdIfChanged with page and index. adLoading blocks overlapping calls.
     */
    private void loadAdData(final int page,final int index, final boolean firstAd) {
        if (adDetailMap == null || adDetailMap.size() == 0 || adLoading) {
            return;
        }
        adLoading = true;
        Set<String> adIdSet = adDetailMap.keySet();
        String[] ids = adIdSet.toArray(new String[adIdSet.size()]);
        if (ids.length > 0) {
            adLoaderCall = AdManager.getAdDataLoader().load(ids, new AdLoadListener() {
                @Override
                public void onAdsLoaded(AdData[] ads) {
                    // True only for the first recommendation ad inserted, so the recommendation
                    // holder can treat it apart from later ones.
                    boolean first = true;
                    for (int i = 0; i < ads.length; i++) {
                        Log.d("CPDWLF","AdManager.getAdDataLoader().load onSuccess = " + ads[i]);
                        String mzId = ads[i].getMzid();
                        if (adDetailMap != null && adDetailMap.containsKey(mzId)) {
                            AdData adData = ads[i];
                            MZConfigAdEntity adInfo = adDetailMap.get(mzId);
                            if (adInfo != null) {
                                String adType = adInfo.getAdType();
                                if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_FIRST.getmType().equals(adType)) {
                                    AdViewHolder activeAdapter = getActiveHeaderAdapter();
                                    if (activeAdapter != null) {
                                        if (firstAd) {
                                            activeAdapter.bindAd(adData, 0,new MzAdBean(adInfo.getAdType(), adInfo.getAdId(), "" + adInfo.getColumnId(),"" + adInfo.getAdPosition(),"详情播放视频页"), adInfo);
                                        } else {
                                            activeAdapter.bindAdIfChanged(adData, page, index);
                                        }
                                    }
                                } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_SECOND.getmType().equals(adType)) {
                                    AdViewHolder headerAdapter = getNextHeaderAdapter();
                                    if (headerAdapter != null) {
                                        if (firstAd) {
                                            headerAdapter.bindAd(adData, 0,new MzAdBean(adInfo.getAdType(), adInfo.getAdId(), "" + adInfo.getColumnId(),"" + adInfo.getAdPosition(),"详情播放评论页"), adInfo);
                                        } else {
                                            headerAdapter.bindAdIfChanged(adData, page, index);
                                        }
                                    }
                                } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_RECOMMEND.getmType().equals(adType)) {
                                    if(recommendHolder != null){
                                        recommendHolder.insertAd(adInfo,adData,first);
                                    }
                                    first = false;
                                }
                            }
                        }
                    }
                    adLoading = false;
                }

                @Override
                public void onTimeUpdate(long timeUntilNextUpdate) {
                    adLoading = false;
                    Log.d("CPDWLF", "AdManager.getAdDataLoader().load onNoAd, " + timeUntilNextUpdate);
                }

                @Override
                public void onError(String errorMessage) {
                    adLoading = false;
                    Log.d("CPDWLF", "AdManager.getAdDataLoader().load onFailure, " + errorMessage);
                }
            });
        }
    }

    /**
     * The first ad goes under the episode list while that list is visible, and otherwise into the
     * slot below the highlights.
     */
    public AdViewHolder getActiveHeaderAdapter() {
        return videoListModule != null && videoListModule.itemView.getVisibility() == View.VISIBLE ? adHolder : adHolder2;
    }

    /**
     * Chooses the slot for the second ad. It is null when the first slot is adHolder and the vote,
     * highlights, recommendation and related sections are all hidden, null when the first slot is
     * adHolder2 and recommendations are hidden, and adHolder3 otherwise. Example: episodes
     * visible, vote shown, the rest hidden → adHolder3.
     */
    public AdViewHolder getNextHeaderAdapter() {
        AdViewHolder activeHolder = getActiveHeaderAdapter();
        boolean isPkVideoHidden = pkVoteHolder == null|| pkVoteHolder.itemView.getVisibility() != View.VISIBLE;
        boolean isSortVideoHidden = highlightsHolder == null|| highlightsHolder.itemView.getVisibility() != View.VISIBLE;
        boolean isRecommendHidden = recommendHolder == null|| recommendHolder.itemView.getVisibility() != View.VISIBLE;
        boolean isRelateHidden = relatedVideoHolder == null || relatedVideoHolder.relatedList.getVisibility() != View.VISIBLE;

        if (activeHolder == adHolder && isPkVideoHidden && isSortVideoHidden && isRecommendHidden && isRelateHidden) {
            return null;
        }
        if (activeHolder == adHolder2 && isRecommendHidden) {
            return null;
        }
        return adHolder3;
    }

    /**
     * Finds the item being played. The episode module must exist and the episode or highlight list
     * must be non-empty. When OnlineDataManager reports the detail invalid, the converter maps the
     * active page and index. Otherwise the highlights list is indexed by the active index, and an
     * index outside 0..size−1 gives null (size 3, index 3 → null).
     */
    private ChannelProgramDetailVideoItemBean getCurrentVideoBean(){
        ChannelProgramDetailVideoItemBean bean = null;
        if(videoListModule!= null && (videoListModule.videos!= null&& videoListModule.videos.size() > 0
                || highlightsHolder!= null&& highlightsHolder.videos!= null && highlightsHolder.videos.size() > 0)){
            if(OnlineDataManager.getInstance().isDetailInvalid()){
                if(videoListModule.videos!= null){
                    bean = videoListConverter.getItem(OnlineDataManager.getInstance().getActivePage(),
                            OnlineDataManager.getInstance().getActiveIndex());
                }
            }else{
                List videos;
                if(highlightsHolder != null){
                    videos = highlightsHolder.videos;
                }else{
                    videos = null;
                }
                if(videos!= null && videos.size() > 0
                        && videos.size() > OnlineDataManager.getInstance().getActiveIndex()
                        && OnlineDataManager.getInstance().getActiveIndex() >= 0) {
                    bean = (ChannelProgramDetailVideoItemBean) videos.get(OnlineDataManager.getInstance().getActiveIndex());
                }
            }
        }
        return bean;
    }

    /**
     * Wireless play: records the related list's page and index as current, then replays the remote
     * bean. relatedParams from showWirelessDetail must exist.
     */
    private void playCurrentVideo(){
        OnlineDataManager.getInstance().setCurrentPlayPosition(relatedParams.playKey,relatedParams.page,relatedParams.index,true);
        EventCast.getInstance().post("playVideo",remotePlayBean);
    }

    /**
     * Records the parameters' position as current, marks the request explicit and plays that
     * position as a non-detail-first request using params.playKey.
     */
    public void playDetailVideoWithKey(String key,boolean isUserClick,DetailPlayParams params) {
        OnlineDataManager.getInstance().setCurrentPlayPosition(params.playKey, params.page, params.index, true);
        int vType = params.videoType;
        hasPlayRequest = true;
        playFromDetailEvent(false,isUserClick,params.playKey,params.page, params.index, false,vType);
    }

    /**
     * Plays from the list that params describe. With page data for its key (and not a single
     * channel-type "2" video) it resumes: the detail key resumes from the detail position on
     * cached pages and the active position elsewhere, and any other key starts at page 0, index 0.
     * Without page data it plays detail-first from 0, 0. Nothing happens without a detail.
     */
    public void playDetailVideo(boolean isUserClick,DetailPlayParams params){
        if(detailBean== null){
            return ;
        }
        boolean isDetailFirst;
        int playIndex;
        int page;
        if(OnlineDataManager.getInstance().hasPageData(params.playKey)
                && (!StringUtils2.contentEquals(detailBean.getChannelType(), "2") || !onlyCurrentVideo)){
            if(StringUtils2.contentEquals(params.playKey, OnlineDataManager.getInstance().getDetailKey())){
                if(isCachedPage){
                    page = OnlineDataManager.getInstance().getDetailPage();
                    playIndex = OnlineDataManager.getInstance().getDetailIndex();
                }else{
                    page = OnlineDataManager.getInstance().getActivePage();
                    playIndex = OnlineDataManager.getInstance().getActiveIndex();
                }
            }else{
                playIndex = 0;
                page = 0;
            }
            isDetailFirst = false;
        }else{
            isDetailFirst = true;
            playIndex = 0;
            page = 0;
        }
        // For a single channel-type "2" video the player's page key becomes a blank when the
        // player holds another aid or vid, or when markEntryPlayed does not return 1.
        // Short-circuit evaluation means markEntryPlayed runs only when both ids match.
        if(StringUtils2.contentEquals(detailBean.getChannelType(), "2") && onlyCurrentVideo
                && (!StringUtils2.contentEquals(VideoPlayerDataBean.getInstance().mAid,detailBean.getAid())
                || !StringUtils2.contentEquals(VideoPlayerDataBean.getInstance().getVid(),detailBean.getVid())
                || OnlineDataManager.getInstance().markEntryPlayed(params.playKey)!= 1)){
            VideoPlayerDataBean.getInstance().mPageKey = " ";
        }
        playFromDetailEvent(false,isUserClick,params.playKey, page, playIndex, isDetailFirst,params.videoType);
        // With caching or a user click, the position is recorded after the request, with
        // notifications turned off first.
        if(VideoUtils.sEnableCache || isUserClick){
            OnlineDataManager.getInstance().notifyEnabled = false;
            OnlineDataManager.getInstance().setCurrentPlayPosition(params.playKey, page, playIndex, true);
        }
    }

    /**
     * Builds a RemotePlayBean from the detail, key and position and posts it as playVideo; without
     * a detail it shows a no-address toast. relatedParams and the arguments must exist, because
     * both are read before the detail check.
     */
    public void playFromDetailEvent(boolean isPlaying,boolean userClick,String key,int page, int currentPlayIndex, boolean isDetailFirst, int videoType) {
        Log.d("CPDWLF","goToPlayVideo isUserClick:"+userClick + " key:"+key+" page:"+page+ " index:"+currentPlayIndex+" detailFirst:"+isDetailFirst);
        // inOnline is true when the key is the related list's own key.
        boolean inOnline = StringUtils2.contentEquals(relatedParams.playKey, key);
        EventCast.getInstance().post("setPlayFeature", inOnline);
        String activityThePackage = getArguments().getString("packageName");
        String linkUrlFromDetailBean = "";
        if(remotePlayBean!= null){
            linkUrlFromDetailBean = remotePlayBean.getmLinkUrl();
        }
        String title = channelProgramName;
        // The title falls back to the remote bean's title when the program name is null or empty.
        if ((title == null || title.isEmpty()) && remotePlayBean != null) {
            title = remotePlayBean.getVideoTitle();
        }
        if (hasPlayRequest) {
            preFromPage = "详情播放页";
        }
        if (detailBean != null) {
            String channelType = detailBean.isSelfChannel() ? "9" : detailBean.getChannelType();
            boolean isShow;
            // Download button: for a channel type other than "1" it follows the single-video flag
            // on single-video pages and the album flag elsewhere; type "1" always follows the
            // album flag.
            if(!CommonUtil.isEqual(detailBean.getChannelType(), "1")){
                if(onlyCurrentVideo){
                    isShow = detailBean.ismIfVideoCanDownload();
                }else{
                    isShow = detailBean.ismIfAlbumHasDownload();
                }
            }else{
                isShow = detailBean.ismIfAlbumHasDownload();
            }

            RemotePlayBean playBean = new RemotePlayBean();
            playBean.setCachedBtnEnable(isShow);
            playBean.setNeedDownload(true);
            playBean.setmPreFromPage(preFromPage);
            playBean.setmFromPage("详情播放页");
            playBean.setmKey(key);
            playBean.setmCurrentPage(page);
            playBean.setmCurrentPlayIndex(currentPlayIndex);
            playBean.setmDataUrl(dataUrl);
            playBean.setmLinkUrl(linkUrlFromDetailBean);
            playBean.setIfpull(!isWireless);
            // A package name is forwarded only when it differs from a fixed package string.
            if (!StringUtils2.contentEquals("com.meizu.media.video",activityThePackage)) {
                playBean.setPackageName(activityThePackage);
            }
            playBean.setmCid(detailBean.getCid());
            playBean.setmAid(detailBean.getAid());
            playBean.setmVid(detailBean.getVid());
            playBean.setmChannelType(channelType);
            playBean.setmDetailSource(detailBean.getDetailSource());
            playBean.setUserClick(userClick);
            playBean.setVideoType(videoType);
            playBean.setSelfChannelId(detailBean.getSelfChannelId());
            playBean.setSelfChannelCategoryId(detailBean.getSelfChannelCategoryId());
            playBean.setmCpUserChannelId(detailBean.getCpUserChannelId());
            playBean.setmCpUserColumnId(detailBean.getmCpUserColumnId());
            playBean.setVip(detailBean.isVip());
            if(detailBean.isSelfChannel()) {
                playBean.setSelfChannel(true);
                playBean.setmAlbumName(detailBean.getSelfChannelName());
            }else{
                playBean.setmAlbumName(detailBean.getAlbumName());
                playBean.setSelfChannel(false);
            }
            playBean.setDetailShownTitle(detailBean.getShownTitle());
            playBean.setOnlyCurrentVideo(onlyCurrentVideo);
            // Only a detail-first play carries the detail's item vid; other plays send "0".
            if(isDetailFirst) {
                playBean.setmItemVid(detailBean.getmItemVid());
            }else{
                playBean.setmItemVid("0");
            }
            playBean.setmFilterType(detailBean.getmFilterTYpe());
            // TV style applies only to videoType 1 plays outside wireless mode.
            playBean.setIfTvStyle(videoType == 1 && !isWireless? LSUtil.ifDramaStyle(detailBean.getStype()):false);
            playBean.setDataType(0);
            playBean.setDetailFirst(isDetailFirst);
            playBean.setmRequestNum(detailBean.getmRequestNum());
            playBean.setDetailVideo(true);
            playBean.setFromBrown(getArguments().getBoolean("browser", false));
            playBean.setVideoTitle(title);
            playBean.setmCpColumnId(detailBean.getCpColumnId());
            EventCast.getInstance().post("playVideo",playBean);
        } else {
            ToastUtils.show(getActivity(), getString(AppResources.StringRes2.vb_no_play_address));
        }
    }

    /**
     * Likes the album when CommonUtil.checkNetworkAndToast returns true or liked is false. liked
     * is set before the request and then replaced by its result. On success the praise count grows
     * by one and mainHandler is signalled.
     */
    public void likeDetailAlbum(){
        if (CommonUtil.checkNetworkAndToast(getActivity()) || !liked) {
            liked = true;
            if(detailBean!= null) {
                LikeBusiness.getInstance().addLikeWithAlbum(detailBean, new LikeBusiness.LikeListener() {
                    @Override
                    public void onLikeLResult(boolean isSuccess) {
                        liked = isSuccess;
                        if (isSuccess) {
                            detailBean.setPariseCount(detailBean.getPariseCount() + 1);
                            mainHandler.sendEmptyMessage(302);
                        }
                    }
                });
            }
        }
    }

    /**
     * SD-card events and cache-state events both lead to notifyCacheStateChanged.
     */
    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent,boolean isAvailable) {
        notifyCacheStateChanged();
    }

    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean isSuccess, boolean isAll){
        notifyCacheStateChanged();
    }

    /**
     * With the first-or-cached flag set, the cached state is refreshed on a new thread before
     * mainHandler is signalled; otherwise mainHandler is signalled at once.
     */
    private void notifyCacheStateChanged() {
        if(ConstansBean.mIsFisrtOrCachedVideoNotify){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.refreshCachedState();
                    if(mainHandler!= null) {
                        mainHandler.sendEmptyMessage(110);
                    }
                }
            }).start();
        }else if(mainHandler!= null) {
            mainHandler.sendEmptyMessage(110);
        }
    }

    /**
     * Reopens the page for a clicked recommendation by rewriting the current arguments bundle in
     * place and calling reloadWithArguments. Albums use the aid as id and the stats key
     * aid:album-content; other media use the vid. A recommend-click stat is sent only for
     * non-local plays while recommendation data is present.
     */
    @Override
    @Receiver(posterType = PosterType.MAIN, tag = "RefreshRecommendUiEvent")
    public void refreshRecommendUi(TemplateContentBean bean, boolean isLocalPlay, boolean fromPlayer) {
        String mediaType = bean.getcMediaType();
        String id;
        String statsKey;
        if (LSUtil.ifAlbum(mediaType)) {
            id = bean.getcAid();
            statsKey = bean.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
        } else {
            id = bean.getcVid();
            statsKey = bean.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
        }
        String title = bean.getcTitle();
        Bundle arguments = getArguments();
        arguments.putString("channelProgramName", title);
        arguments.putString("cid", "");
        arguments.putString("id", id);
        arguments.putString("channelType", mediaType);
        arguments.putString("aid", bean.getcAid());
        arguments.putString("vid", bean.getcVid());
        arguments.putString("itemVid", "0");
        arguments.putString("sourceTypeStr", RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        arguments.putBoolean("onlyCurrentVideo", false);
        arguments.putBoolean("isUserClick", true);
        arguments.putBoolean("isFromSelfChannel", false);
        arguments.putBoolean("isSelfChannel", false);
        arguments.putString("selfChannelId", "0");
        arguments.putString("selfChannelCategoryId", "0");
        arguments.putString("selfChannelCategoryName", null);
        arguments.putBoolean("isProxyId", false);
        // One of three fixed page names, chosen by fromPlayer and then isLocalPlay.
        arguments.putString("preFromPage",
                !fromPlayer ? "\u8be6\u60c5\u64ad\u653e\u76f8\u5173\u89c6\u9891\u9875"
                : isLocalPlay ? "\u672c\u5730\u64ad\u653e\u63a8\u8350\u9875" : "\u5728\u7ebf\u64ad\u653e\u63a8\u8350\u9875");
        if (!isLocalPlay) {
            String fromPage = "详情播放页";
            if (fromPlayer) {
                fromPage = "\u5728\u7ebf\u64ad\u653e\u63a8\u8350\u9875";
            }
            if (detailBean != null && detailBean.getRecommendBean() != null) {
                StatsReporterProxy.getInstance().reportRecommendClick(getActivity(), detailBean.getRecommendBean(), fromPage, statsKey);
            }
        }
        reloadWithArguments(arguments);
    }

    /**
     * Reloads for another album id, reusing the arguments bundle with channel type "1" and the
     * self-channel fields reset. vid, name and the proxy flag keep their values.
     */
    public void reloadWithAid(String aid) {
        Bundle arguments = getArguments();
        arguments.putString("cid", "");
        arguments.putString("aid", aid);
        arguments.putString("itemVid", "0");
        arguments.putString("sourceTypeStr", RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        arguments.putBoolean("onlyCurrentVideo", false);
        arguments.putBoolean("isUserClick", true);
        arguments.putBoolean("isFromSelfChannel", false);
        arguments.putBoolean("isSelfChannel", false);
        arguments.putString("selfChannelId", "0");
        arguments.putString("selfChannelCategoryId", "0");
        arguments.putString("selfChannelCategoryName", null);
        arguments.putString("channelType", "1");
        reloadWithArguments(arguments);
    }

    /**
     * Shares this page's detail through OnlineDataManager before a secondary screen opens, unless
     * a detail is already shared.
     */
    private void ensureSharedDetailBean() {
        if (OnlineDataManager.getInstance().detailBean == null) {
            OnlineDataManager.getInstance().detailBean = detailBean;
        }
    }

    /**
     * Base for sections with a header row of title and subtitle. It hides the right arrow and pads
     * the header according to the device layout.
     */
    private abstract class SectionHeaderHolder extends BaseViewHolder {
        TextView titleView;
        TextView subtitleView;
        View headerView;
        LinearLayout rightLayout;

        public SectionHeaderHolder(View view){
            super(view);
            titleView = (TextView) view.findViewById(AppResources.IdRes2.item_header_title);
            subtitleView = (TextView) view.findViewById(AppResources.IdRes2.item_header_text);
            headerView = view.findViewById(AppResources.IdRes2.item_header_container);
            rightLayout = (LinearLayout) view.findViewById(AppResources.IdRes2.header_right_layout);
            view.findViewById(AppResources.IdRes2.item_header_right_arrow).setVisibility(View.GONE);
        }

        public void applyPadding(){
            // Pad-portrait devices get a wider left padding; the right padding is a raw pixel
            // size.
            int padding = CommonUtil.isPadPortrait()
                    ? dimenHelper.getPixelSize(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_padport_left)
                    : dimenHelper.getPixelSize(AppResources.DimenRes.vb_content_spacing);
            headerView.setPadding(padding, 0,
                    dimenHelper.getRawPixelSize(AppResources.DimenRes.mz_list_category_1_title_content_padding_right), 0);
        }
    }

    /**
     * Horizontal list of past albums, hidden when created. Tapping an album reloads the page for
     * that album id, and the header link opens the host's player setup with the shared detail.
     */
    private class SortVideoHolder extends SectionHeaderHolder {
        SortVideoAdapter adapter;
        int selectedIndex;
        ArrayList<ChannelProgramVideoAlbumBean> albums;
        boolean hasAid = false;
        Drawable placeholderDrawable = getContext().getResources().getDrawable(AppResources.ColorRes2.vb_image_background_color);
        MzRecyclerView recyclerView;
        DividerItemDecoration decoration;
        TextView emptyText;

        public SortVideoHolder(View view) {
            super(view);
            view.setVisibility(View.GONE);
            titleView.setText("往期节目");
            subtitleView.setText("查看全部");
            subtitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensureSharedDetailBean();
                    ((ChannelProgramDetailWholeAbstractActivity)getActivity()).onSetupPlayer();
                }
            });
            recyclerView = (MzRecyclerView)view.findViewById(AppResources.IdRes2.sort_video_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setClipToPadding(false);
            recyclerView.setSelector(getResources().getDrawable(AppResources.ColorRes2.transparent));
            decoration = new DividerItemDecoration(getActivity(), dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_list_item_spacing2));
            recyclerView.addItemDecoration(decoration);
            recyclerView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, long id) {
                    if(getActivity() != null && albums != null){
                        // Reloads the whole page for the tapped album's id.
                        reloadWithAid(albums.get(position).getAlbumId());
                    }
                }
            });
            emptyText = (TextView)view.findViewById(AppResources.IdRes2.sort_video_empty_text);
            emptyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries the history request and greys out the message while it loads.
                    if(detailBean != null){
                        loadHistoryAlbum(detailBean,null);
                        emptyText.setText(getResources().getString(AppResources.StringRes2.vb_video_list_loading));
                        emptyText.setEnabled(false);
                        emptyText.setTextColor(0x4C000000);
                    }
                }
            });
            // Taken once, at construction, from the fragment's aid.
            hasAid = !StringUtils2.isEmpty(aid);
            applyPadding();
        }

        @Override
        public void bind(Object o, int position) {
        }

        @Override
        public void applyPadding() {
            super.applyPadding();
            // Pad portrait overrides the left padding; the 1 px bottom padding is kept.
            recyclerView.setPadding(dimenHelper.getPixelSize(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_left), 0, 0,1);
            if(CommonUtil.isPadPortrait()){
                recyclerView.setPadding(dimenHelper.getPixelSize(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_padport_left), 0, 0,1);
            }
            decoration.setDividerWidth(dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_list_item_spacing2));
        }

        /**
         * Row for one past album: image, title and date.
         */
        private class SortVideoItemHolder extends BaseViewHolder {
            TextView dateView;
            TextView titleView;
            ImageView imageView;

            public SortVideoItemHolder(View itemView) {
                super(itemView);
                dateView = (TextView) itemView.findViewById(AppResources.IdRes2.tv_date);
                titleView = (TextView) itemView.findViewById(AppResources.IdRes2.title);
                imageView = (ImageView) itemView.findViewById(AppResources.IdRes2.image);
            }

            @Override
            public void bind(Object o, int position) {
                boolean check = false;
                ChannelProgramVideoAlbumBean temp = (ChannelProgramVideoAlbumBean) o;
                ImageLoader2.loadRoundImage(getContext(), temp.getImageUrl(), imageView, placeholderDrawable,
                        dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_sort_video_img_width),
                        dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_sort_video_img_height), 0);
                titleView.setText(temp.getTitle());
                dateView.setText(temp.getDate());
                // With an aid, the album whose id equals it is highlighted; without one, the row
                // at selectedIndex is.
                if (hasAid) {
                    check = temp.getAlbumId().equals(aid);
                } else if (selectedIndex == position) {
                    check = true;
                }
                if (check) {
                    titleView.setTextColor(getContext().getResources().getColor(AppResources.ColorRes2.vb_video_color));
                } else {
                    titleView.setTextColor(0xFF000000);
                }
            }
        }

        private class SortVideoAdapter extends RecyclerView.Adapter {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem((BaseViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, viewType);
            }

            public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getOuter().getContext())
                        .inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_history_album_item, parent, false);
                return new SortVideoItemHolder(itemView);
            }

            public void bindItem(BaseViewHolder holder, int position) {
                // Binds only while the list has data.
                if(albums != null && albums.size() > 0) {
                    holder.bind(albums.get(position), position);
                }
            }

            @Override
            public int getItemCount() {
                return albums != null ? albums.size() : 0;
            }
        }

        final ChannelProgramDetailFragment getOuter() {
            return ChannelProgramDetailFragment.this;
        }
    }

    /**
     * Horizontal list of highlight clips for the main list (sortParams), hidden when created.
     * Tapping plays that index, and the header link opens the full highlights screen with
     * videoType 0.
     */
    private class HighlightsHolder extends SectionHeaderHolder {
        HighlightAdapter adapter;
        ArrayList<ChannelProgramDetailVideoItemBean> videos;
        Drawable placeholderDrawable = getContext().getResources().getDrawable(AppResources.ColorRes2.vb_image_background_color);
        MzRecyclerView recyclerView;
        DividerItemDecoration decoration;
        TextView emptyText;

        public HighlightsHolder(View view) {
            super(view);
            view.setVisibility(View.GONE);
            titleView.setText("花絮");
            subtitleView.setText("查看全部");
            subtitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle arguments = getArguments();
                    if (arguments != null) {
                        arguments.putInt("videoType", 0);
                    }
                    ensureSharedDetailBean();
                    ((ChannelProgramDetailWholeAbstractActivity) getActivity()).openHighlights(arguments);
                }
            });
            recyclerView = (MzRecyclerView)view.findViewById(AppResources.IdRes2.sort_video_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setClipToPadding(false);
            recyclerView.setSelector(getResources().getDrawable(AppResources.ColorRes2.transparent));
            decoration = new DividerItemDecoration(getActivity(), dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_list_item_spacing2));
            recyclerView.addItemDecoration(decoration);
            recyclerView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, long id) {
                    onVideoItemSelected(position);
                }
            });
            adapter = new HighlightAdapter();
            recyclerView.setAdapter(adapter);
            emptyText = (TextView)view.findViewById(AppResources.IdRes2.sort_video_empty_text);
            emptyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailBean == null) {
                    }
                }
            });
            applyPadding();
        }

        /**
         * Sets the main list's index and plays it as a user click, then redraws so the playing
         * title colour moves. sortParams must exist.
         */
        public void onVideoItemSelected(int index) {
            sortParams.index = index;
            if (getActivity() != null) {
                playDetailVideoWithKey(null, true, sortParams);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void applyPadding() {
            super.applyPadding();
            recyclerView.setPadding(dimenHelper.getPixelSize(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_left), 0, 0, 1);
            if (CommonUtil.isPadPortrait()) {
                recyclerView.setPadding(dimenHelper.getPixelSize(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_padport_left), 0, 0, 1);
            }
            decoration.setDividerWidth(dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_video_list_item_spacing2));
        }

        @Override
        public void bind(Object o, int position) {
        }

        /**
         * Row for one highlight clip with VIP, trailer, full-episode and cache markers.
         */
        private class HighlightItemHolder extends BaseViewHolder {
            TextView vipTag;
            TextView trailerTag;
            TextView wholeTag;
            TextView titleView;
            ImageView imageView;
            ImageView cachedIcon;
            ImageView cachingIcon;

            public HighlightItemHolder(View view) {
                super(view);
                vipTag = (TextView) view.findViewById(AppResources.IdRes2.vip_tag);
                trailerTag = (TextView) view.findViewById(AppResources.IdRes2.trailer_tag);
                wholeTag = (TextView) view.findViewById(AppResources.IdRes2.whole_tag);
                titleView = (TextView) view.findViewById(AppResources.IdRes2.title);
                imageView = (ImageView) view.findViewById(AppResources.IdRes2.image);
                cachedIcon = (ImageView) view.findViewById(AppResources.IdRes2.highlights_id);
                cachingIcon = (ImageView) view.findViewById(AppResources.IdRes2.highlightsing_id);
            }

            @Override
            public void bind(Object o, int position) {
                ChannelProgramDetailVideoItemBean bean = (ChannelProgramDetailVideoItemBean) o;
                // VIP hides the trailer and full-episode tags; the cache icons show independently.
                int trailerVisibility = bean.isPrevue() ? View.VISIBLE : View.GONE;
                int wholeVisibility = bean.isWhole() ? View.VISIBLE : View.GONE;
                int vipVisibility;
                if (bean.isVip()) {
                    trailerVisibility = View.GONE;
                    wholeVisibility = View.GONE;
                    vipVisibility = View.VISIBLE;
                } else {
                    vipVisibility = View.GONE;
                }
                if (bean.isCached()) {
                    cachedIcon.setVisibility(View.VISIBLE);
                } else {
                    cachedIcon.setVisibility(View.GONE);
                }
                if (bean.isCaching()) {
                    cachingIcon.setVisibility(View.VISIBLE);
                } else {
                    cachingIcon.setVisibility(View.GONE);
                }
                vipTag.setVisibility(vipVisibility);
                trailerTag.setVisibility(trailerVisibility);
                wholeTag.setVisibility(wholeVisibility);
                ImageLoader2.loadRoundImage(getContext(), bean.getIcon(), imageView, placeholderDrawable,
                        dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_sort_video_img_width),
                        dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_sort_video_img_height), 0);
                titleView.setText(bean.getTitle());
                // Title colour: the accent colour while playing, translucent black once played,
                // black otherwise, each looked up by sortParams' key and page and this position.
                if (OnlineDataManager.getInstance().isPlaying(sortParams.playKey, sortParams.page, position)) {
                    titleView.setTextColor(getContext().getResources().getColor(AppResources.ColorRes2.vb_video_color));
                } else if (OnlineDataManager.getInstance().isPlayed(sortParams.playKey, sortParams.page, position)) {
                    titleView.setTextColor(0x4C000000);
                } else {
                    titleView.setTextColor(0xFF000000);
                }
            }
        }

        private class HighlightAdapter extends RecyclerView.Adapter {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem((BaseViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, viewType);
            }

            public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getOuter().getContext())
                        .inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_sort_video_item, parent, false);
                return new HighlightItemHolder(itemView);
            }

            public void bindItem(BaseViewHolder holder, int position) {
                if (videos != null && videos.size() > 0) {
                    holder.bind(videos.get(position), position);
                }
            }

            @Override
            public int getItemCount() {
                return videos != null ? videos.size() : 0;
            }
        }

        final ChannelProgramDetailFragment getOuter() {
            return ChannelProgramDetailFragment.this;
        }
    }

    /**
     * Voting panel for the detail's stars, hidden until bind finds a non-empty star list. Votes
     * are counted locally first and then sent through VoteBusiness.
     */
    private class PkVoteHolder extends SectionHeaderHolder{
        BaseAdapter adapter;
        List<MZStarVoteDataV3Entity> starVotes;
        int remainingVotes = 0;
        int initialVotes = 0;
        int voteLimit = 0;
        ListView listView;
        View emptyView;

        public PkVoteHolder(View view) {
            super(view);
            view.setVisibility(View.GONE);
            listView = (ListView)view.findViewById(AppResources.IdRes2.list);
            listView.setDivider(new ColorDrawable(0));
            emptyView = view.findViewById(AppResources.IdRes2.empty_layout);
            emptyView.setVisibility(View.GONE);
            subtitleView.setTextSize(12.0F);
            subtitleView.setTextColor(0x4C000000);
            subtitleView.setBackgroundColor(0);
            subtitleView.setPadding(subtitleView.getPaddingLeft(),
                    getResources().getDimensionPixelSize(AppResources.DimenRes.mz_list_category_1_right_label_text_padding_top) + 5,
                    subtitleView.getPaddingRight(), subtitleView.getPaddingBottom());
            applyPadding();
        }

        @Override
        public void applyPadding() {
            super.applyPadding();
            listView.setDividerHeight(dimenHelper.getPixelSize(AppResources.DimenRes.vb_content_spacing));
        }

        @Override
        public void bind(Object o, int position) {
            // Reads starVoteDetail, not the argument. Exactly two stars get the head-to-head
            // layout and any other count the list layout. Remaining and initial votes both start
            // at the server's remaining count.
            if(starVoteDetail != null && starVoteDetail.getStarCpList() != null && starVoteDetail.getStarCpList().size() != 0){
                remainingVotes = starVoteDetail.getLeaveNum();
                initialVotes = starVoteDetail.getLeaveNum();
                voteLimit = starVoteDetail.getVoteLimitNum();
                starVotes = starVoteDetail.getStarCpList();
                itemView.setVisibility(View.VISIBLE);
                if(starVoteDetail.getStarCpList().size() == 2){
                    adapter = new PkDualVoteAdapter();
                }else {
                    adapter = new PkVoteAdapter();
                }
                listView.setAdapter(adapter);
                updateVoteText(false);
                if(!StringUtils2.isEmpty(starVoteDetail.getTitle())) {
                    titleView.setText(starVoteDetail.getTitle());
                }
            }
        }

        /**
         * The subtitle shows the remaining count with only the number coloured. The fixed prefix
         * is five characters, so for 12 votes the span covers indexes 5 to 7. isShaking adds a
         * short horizontal shake.
         */
        private void updateVoteText(boolean isShaking){
            String value = String.valueOf(remainingVotes);
            SpannableString subtitleText = new SpannableString("今天还剩 "+value+" 张投票");
            subtitleText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(AppResources.ColorRes2.vb_video_color)), 5, value.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitleView.setText(subtitleText);
            if(isShaking){
                ObjectAnimator animator = ObjectAnimator.ofFloat(subtitleView, "translationX",
                        new float[]{10.0F, -8.0F, 5.0F, -2.0F, 0.0F});
                animator.setInterpolator(PathInterpolatorCompat.create(0.33F, 0.0F, 0.66F, 1.0F));
                animator.start();
            }
        }

        /**
         * Sends one vote for the star against the album's cp id, or "0" when it is missing.
         */
        private void submitVote(MZStarVoteDataV3Entity star){
            int nickId = star.getId();
            int contentType = star.getContentType();
            String cpAid = detailBean.getCpAid();
            String content = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
            cpAid = StringUtils2.isEmpty(cpAid) ? "0" : cpAid;
            VoteBusiness.getInstance().addVote(nickId, contentType, cpAid, content);
        }

        /**
         * A single row comparing exactly two stars side by side; getCount is always 1.
         */
        class PkDualVoteAdapter extends BaseAdapter{
            private int paddingHorizontal;
            private int paddingTop;
            private int itemImageWidth;
            private int itemImageHeight;
            private int btnWidth;
            private int btnHeight;
            private int progressWidth;

            public PkDualVoteAdapter() {
                loadDimens();
            }

            /**
             * Called again on configuration change.
             */
            private void loadDimens(){
                paddingHorizontal = dimenHelper.getPixelSize(AppResources.DimenRes.vb_content_spacing);
                if(CommonUtil.isPadPortrait()) {
                    paddingHorizontal = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_padport_left);
                }
                paddingTop = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_pk2_layout_padding_top);
                itemImageWidth = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_pk2_image_width);
                itemImageHeight = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_pk2_image_height);
                btnWidth = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_pk2_btn_width);
                btnHeight = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_pk2_btn_height);
                progressWidth = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_pk2_progress_width);
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0L;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView== null){
                    convertView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_pk_item2,null,false);
                }
                // Uses the first two entries of starVotes.
                final MZStarVoteDataV3Entity star1 = starVotes.get(0);
                final MZStarVoteDataV3Entity star2 = starVotes.get(1);
                ImageView pkImage1 = (ImageView)convertView.findViewById(AppResources.IdRes2.star1);
                ImageView pkImage2 = (ImageView)convertView.findViewById(AppResources.IdRes2.star2);
                if (star1.getImages() != null) {
                    ImageLoader2.loadRoundImage(getContext(), star1.getImages(), pkImage1,
                            getResources().getDrawable(AppResources.ColorRes2.transparent), itemImageWidth, itemImageHeight, 1);
                }
                if (star2.getImages() != null) {
                    ImageLoader2.loadRoundImage(getContext(), star2.getImages(), pkImage2,
                            getResources().getDrawable(AppResources.ColorRes2.transparent), itemImageWidth, itemImageHeight, 1);
                }
                PkProgressView2 pkView = (PkProgressView2) convertView.findViewById(AppResources.IdRes2.pk_progress);
                pkView.setProgress(star1.getVotenum(),star2.getVotenum());
                int color1;
                try {
                    // Any parse failure of the star's colour falls back to the accent colour.
                    color1 = Color.parseColor(star1.getColor());
                }catch (Exception e){
                    color1 = getResources().getColor(AppResources.ColorRes2.vb_video_color);
                }
                int color2;
                try {
                    color2 = Color.parseColor(star2.getColor());
                }catch (Exception e){
                    color2 = getResources().getColor(AppResources.ColorRes2.vb_video_color);
                }
                pkView.setPath1Color(color1);
                pkView.setPath2Color(color2);
                ImageButton likeButton1 = (ImageButton)convertView.findViewById(AppResources.IdRes2.pk_btn_1);
                likeButton1.setBackgroundColor(color1);
                ImageButton likeButton2 = (ImageButton)convertView.findViewById(AppResources.IdRes2.pk_btn_2);
                likeButton2.setBackgroundColor(color2);
                likeButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // With no votes left only the shake plays. Otherwise a vote is spent, the
                        // button pulses from scale 1 to 1.8 and back in 300 ms, the star's count
                        // grows locally, the row redraws and the vote is sent.
                        if(remainingVotes <= 0){
                            updateVoteText(true);
                        }else {
                            remainingVotes--;
                            ValueAnimator zoomAnimation = ValueAnimator.ofFloat(1.0F, 1.8F, 1.0F);
                            zoomAnimation.setInterpolator(PathInterpolatorCompat.create(0.33F, 0.0F, 0.66F, 1.0F));
                            zoomAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    float zoomValue = (Float) valueAnimator.getAnimatedValue();
                                    v.setScaleX(zoomValue);
                                    v.setScaleY(zoomValue);
                                }
                            });
                            zoomAnimation.setDuration(300L);
                            zoomAnimation.start();
                            star1.setVotenum(star1.getVotenum() + 1);
                            PkDualVoteAdapter.this.notifyDataSetChanged();
                            updateVoteText(false);
                            submitVote(star1);
                        }
                    }
                });
                // Same flow as the first button, for the second star.
                likeButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if(remainingVotes <= 0){
                            updateVoteText(true);
                        }else {
                            remainingVotes--;
                            ValueAnimator zoomAnimation = ValueAnimator.ofFloat(1.0F, 1.8F, 1.0F);
                            zoomAnimation.setInterpolator(PathInterpolatorCompat.create(0.33F, 0.0F, 0.66F, 1.0F));
                            zoomAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    float zoomValue = (Float) valueAnimator.getAnimatedValue();
                                    v.setScaleX(zoomValue);
                                    v.setScaleY(zoomValue);
                                }
                            });
                            zoomAnimation.setDuration(300L);
                            zoomAnimation.start();
                            star2.setVotenum(star2.getVotenum() + 1);
                            PkDualVoteAdapter.this.notifyDataSetChanged();
                            updateVoteText(false);
                            submitVote(star2);
                        }
                    }
                });
                TextView name1 = (TextView)convertView.findViewById(AppResources.IdRes2.title1);
                TextView name2 = (TextView)convertView.findViewById(AppResources.IdRes2.title2);
                name1.setText(star1.getName());
                name2.setText(star2.getName());
                TextView vote1 = (TextView)convertView.findViewById(AppResources.IdRes2.vote1);
                TextView vote2 = (TextView)convertView.findViewById(AppResources.IdRes2.vote2);
                vote1.setTextColor(color1);
                vote1.setText(String.valueOf(star1.getVotenum()));
                vote2.setTextColor(color2);
                vote2.setText(String.valueOf(star2.getVotenum()));
                convertView.setPadding(paddingHorizontal,paddingTop,paddingHorizontal,0);
                ViewGroup.LayoutParams lp1 = pkImage1.getLayoutParams();
                if(lp1!= null) {
                    lp1.width = itemImageWidth;
                }
                if(lp1!= null) {
                    lp1.height = itemImageHeight;
                }
                ViewGroup.LayoutParams lp2 = pkImage2.getLayoutParams();
                if(lp2!= null) {
                    lp2.width = itemImageWidth;
                }
                if(lp2!= null) {
                    lp2.height = itemImageHeight;
                }
                ViewGroup.LayoutParams lpbtn = convertView.findViewById(AppResources.IdRes2.control_layout).getLayoutParams();
                if(lpbtn!= null){
                    lpbtn.height = btnHeight;
                }
                ViewGroup.LayoutParams lp3 = convertView.findViewById(AppResources.IdRes2.pk_btn_1_layout).getLayoutParams();
                if(lp3!= null) {
                    lp3.width = btnWidth;
                }
                if(lp3!= null) {
                    lp3.height = btnHeight;
                }
                ViewGroup.LayoutParams lp4 = convertView.findViewById(AppResources.IdRes2.pk_btn_2_layout).getLayoutParams();
                if(lp4!= null) {
                    lp4.width = btnWidth;
                }
                if(lp4!= null) {
                    lp4.height = btnHeight;
                }
                // keep the first name and its vote count within half of the progress bar
                int textOffset = dimenHelper.getPixelSize(AppResources.DimenRes.vb_pk_progress_text_layout_offset);
                int hProgressWidth = progressWidth / 2;
                int txtWidth1 = CommonUtil.measureTextWidth(name1.getText().toString(),name1.getPaint());
                int txtWidth2 = CommonUtil.measureTextWidth(String.valueOf(star1.getVotenum()),vote1.getPaint());
                ViewGroup.LayoutParams lp5 = name1.getLayoutParams();
                // Only a wrap or match width (negative) is narrowed. Example: progress width 400
                // gives half 200; a name of 150, a count of 40 and an offset of 20 make 210, so
                // the name is limited to 200 − 40 − 20 = 140. A result of 0 or less leaves the
                // width alone.
                if(lp5.width < 0 && txtWidth1+txtWidth2+textOffset > hProgressWidth){
                    int maxTxtW = hProgressWidth-txtWidth2-textOffset;
                    if(maxTxtW > 0) {
                        lp5.width = maxTxtW;
                    }
                }
                return convertView;
            }
        }

        /**
         * Vertical list with one bar per star, all scaled to one shared maximum.
         */
        class PkVoteAdapter extends BaseAdapter {
            private int btnWidth;
            private int imageWidth;
            private int paddingHorizontal;
            private int itemHeight;
            int maxVotes;

            public PkVoteAdapter() {
                for(MZStarVoteDataV3Entity star : starVotes){
                    if(star.getVotenum() > maxVotes){
                        maxVotes = star.getVotenum();
                    }
                }
                // Scale maximum: total is the top vote count plus twice voteLimit. When top votes
                // exceed 70% of total, the maximum becomes total plus 30% of top votes. Example:
                // top 90, limit 10 → total 110, ratio ≈ 0.82 → 137; top 20, limit 10 → total 40.
                // With no votes and limit 0 the ratio is NaN, so the maximum stays 0.
                int total = maxVotes + voteLimit * 2;
                maxVotes = 1.0F * maxVotes / total > 0.7F ? (int) (total + maxVotes * 0.3F) : total;
                loadDimens();
            }

            private void loadDimens(){
                paddingHorizontal = dimenHelper.getPixelSize(AppResources.DimenRes.vb_content_spacing);
                if(CommonUtil.isPadPortrait()) {
                    paddingHorizontal = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_padport_left);
                }
                itemHeight = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_pk_height);
                imageWidth = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_pk_image_width);
                btnWidth = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_pk_btn_width);
            }

            @Override
            public int getCount() {
                return starVotes.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0L;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_pk_item, null, false);
                }
                final MZStarVoteDataV3Entity star = starVotes.get(position);
                ImageView pkImage = (ImageView)convertView.findViewById(AppResources.IdRes2.pk_image);
                if (star.getImages() != null) {
                    ImageLoader2.loadRoundImage(getContext(), star.getImages(), pkImage,
                            getResources().getDrawable(AppResources.ColorRes2.transparent), imageWidth, itemHeight, 1);
                }
                PkProgressView pkView = (PkProgressView)convertView.findViewById(AppResources.IdRes2.pk_progress);
                pkView.setMax(maxVotes);
                pkView.setProgress(starVotes.get(position).getVotenum());
                int color;
                try {
                    color = Color.parseColor(star.getColor());
                }catch (Exception e){
                    color = getResources().getColor(AppResources.ColorRes2.vb_video_color);
                }
                pkView.setProgressColor(color);
                pkView.setHighLineAnimEnable(true);
                ((TextView)convertView.findViewById(AppResources.IdRes2.pk_name)).setText(star.getName());
                ImageButton likeButton = (ImageButton)convertView.findViewById(AppResources.IdRes2.like_btn);
                likeButton.setBackgroundColor(color);
                // The button keeps a reference to its row's progress view, set the first time the
                // row view is used; the click handler animates through it.
                if(likeButton.getTag(AppResources.IdRes2.pk_progress) == null) {
                    likeButton.setTag(AppResources.IdRes2.pk_progress, pkView);
                }
                final int pkColor = color;
                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Same flow as the two-star adapter, and the progress view also gets a
                        // vote animation in the star's colour.
                        if(remainingVotes <= 0){
                            updateVoteText(true);
                        }else {
                            star.setVotenum(star.getVotenum() + 1);
                            ValueAnimator zoomAnimation = ValueAnimator.ofFloat(1.0F, 1.8F, 1.0F);
                            zoomAnimation.setInterpolator(PathInterpolatorCompat.create(0.33F, 0.0F, 0.66F, 1.0F));
                            zoomAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    float zoomValue = (Float) valueAnimator.getAnimatedValue();
                                    v.setScaleX(zoomValue);
                                    v.setScaleY(zoomValue);
                                }
                            });
                            zoomAnimation.setDuration(300L);
                            zoomAnimation.start();
                            remainingVotes--;
                            PkProgressView progressView = (PkProgressView) v.getTag(AppResources.IdRes2.pk_progress);
                            progressView.setProgressAnimEnable(true);
                            progressView.setProgressAnimColor(pkColor);
                            PkVoteAdapter.this.notifyDataSetChanged();
                            updateVoteText(false);
                            submitVote(star);
                        }
                    }
                });
                convertView.setPadding(paddingHorizontal,0,paddingHorizontal,0);
                ViewGroup.LayoutParams lp = convertView.getLayoutParams();
                if(lp!= null) {
                    lp.height = itemHeight;
                }
                ViewGroup.LayoutParams lp2 = convertView.findViewById(AppResources.IdRes2.like_btn_layout).getLayoutParams();
                if(lp2!= null) {
                    lp2.width = btnWidth;
                    lp2.height = itemHeight;
                }
                ViewGroup.LayoutParams lp3 = pkImage.getLayoutParams();
                if(lp3!= null) {
                    lp3.width = imageWidth;
                    lp3.height = itemHeight;
                }
                ViewGroup.LayoutParams lp4 = loadingView.getLayoutParams();
                if(lp4!= null){
                    lp4.height = itemHeight;
                }
                ViewGroup.LayoutParams lp5 = pkView.getLayoutParams();
                if(lp5!= null) {
                    lp5.height = itemHeight;
                }
                return convertView;
            }
        }
    }

    /**
     * Hot-comments section. Its layout listener on scrollView drives checkCommentVisibility, so
     * removeLayoutListener must run before the holder is dropped. Header and footer clicks open
     * the full comments screen through the host.
     */
    private class CommentHolder extends SectionHeaderHolder {
        CommentAdapter commentAdapter;
        View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                checkCommentVisibility();
            }
        };
        View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters out repeated taps.
                if(!VideoUtils.isFastClick()) {
                    ensureSharedDetailBean();
                    ((ChannelProgramDetailWholeAbstractActivity)getActivity()).onLoadData();
                }
            }
        };
        ListView commentList;
        View emptyLayout;
        TextView emptyTitle;
        View divider;
        View divider2;

        public CommentHolder(View view) {
            super(view);
            commentList = (ListView) view.findViewById(AppResources.IdRes2.list);
            commentList.setDivider(null);
            emptyLayout = view.findViewById(AppResources.IdRes2.empty_layout);
            emptyTitle = (TextView) emptyLayout.findViewById(AppResources.IdRes2.empty_title);
            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensureSharedDetailBean();
                    ((ChannelProgramDetailWholeAbstractActivity)getActivity()).onLoadData();
                }
            });
            if(scrollView != null) {
                scrollView.addOnLayoutChangeListener(layoutChangeListener);
            }
            titleView.setText("评论");
            subtitleView.setText("查看全部");
            subtitleView.setVisibility(View.GONE);
            divider = view.findViewById(AppResources.IdRes2.divider);
            divider2 = view.findViewById(AppResources.IdRes2.divider2);
            applyPadding();
            updateCommentEmptyState();
        }

        /**
         * State before any data: list hidden and the placeholder showing the loading text at the
         * empty height.
         */
        public void updateCommentEmptyState(){
            commentList.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setOnClickListener(null);
            emptyTitle.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_sub_title_color));
            ViewGroup.LayoutParams emptyParams = emptyLayout.getLayoutParams();
            if(emptyParams != null) {
                emptyParams.height = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channel_detail_comment_empty_layout_height);
            }
            emptyTitle.setText(getResources().getString(AppResources.StringRes2.vb_comment_load));
        }

        @Override
        public void applyPadding() {
            super.applyPadding();
            int padding = dimenHelper.getPixelSize(AppResources.DimenRes.vb_content_spacing);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
            params.leftMargin = padding;
            params.rightMargin = padding;
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) divider2.getLayoutParams();
            params2.leftMargin = padding;
            params2.rightMargin = padding;
        }

        private void removeLayoutListener() {
            if (scrollView != null) {
                scrollView.removeOnLayoutChangeListener(layoutChangeListener);
            }
        }

        @Override
        public void bind(Object o, int position) {
            itemView.setVisibility(View.VISIBLE);
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(getActivity());
                commentAdapter.refresh(true);
                commentAdapter.setLikeListener(new CommentAdapter.OnLikeClickListener() {
                    @Override
                    public void onLike(CommentAdapter.CommentItem comment) {
                        // Likes only a comment whose likeStatus is -1 and whose id is non-zero,
                        // with a detail present and the network check passing. Setting likeStatus
                        // to 0 before the request makes a second tap do nothing.
                        if(comment!= null && comment.likeStatus == -1 && comment.commentId != 0L
                                && detailBean!= null && CommonUtil.checkNetworkAndToast(getActivity())) {
                            comment.likeStatus = 0;
                            LikeBusiness.getInstance().addLike(comment, detailBean, new LikeBusiness.LikeListener() {
                                @Override
                                public void onLikeLResult(boolean isSuccess) {
                                    if (isSuccess) {
                                        mainHandler.sendEmptyMessage(301);
                                    }
                                }
                            });
                        }
                    }
                });
            }
            commentAdapter.setData(hotCommentList, true);
            commentList.setVisibility(View.VISIBLE);
            commentList.setAdapter(commentAdapter);
            updateCommentListState();
        }

        /**
         * Adds a posted comment, scrolls so the comment section comes into view, empties the input
         * and refreshes the footer.
         */
        public void addComment(String comment) {
            if (commentAdapter != null) {
                commentAdapter.addComment(comment);
                int paddingTop = getResources().getDimensionPixelSize(AppResources.DimenRes.vb_content_spacing);
                int titleH = detailInfoHolder != null ? detailInfoHolder.getItemHeight() : 0;
                int videoListH = videoListModule != null ? videoListModule.getItemHeight() : 0;
                int adH1 = placeholderHolder != null ? placeholderHolder.getItemHeight() : 0;
                int recommendH = recommendHolder != null ? recommendHolder.getItemHeight() : 0;
                int commentH = commentHolder != null ? commentHolder.getItemHeight() : 0;
                int relatedVideoH = relatedVideoHolder != null ? relatedVideoHolder.getItemHeight() : 0;
                if (sortVideoHolder != null) {
                    sortVideoHolder.getItemHeight();
                }
                // Adds the heights of the sections above and including the comments, plus one
                // content spacing each for a header and for recommendations that have height.
                // Example: header 300, episodes 200, recommendations 400, comments 500, others 0,
                // spacing 24 → 1448.
                int scrollY = videoListH + (commentH + (titleH + recommendH)) + adH1 + relatedVideoH;
                if(titleH != 0){
                    scrollY += paddingTop;
                }
                if(recommendH != 0){
                    scrollY += paddingTop;
                }
                scrollView.scrollTo(0, scrollY);
            }
            emptyView2.hide();
            commentEdit.setText("");
            updateCommentListState();
        }

        /**
         * With a detail: zero comments shows the no-comment placeholder; otherwise the list, the
         * second divider and a tappable footer with the formatted total count.
         */
        public void updateCommentListState() {
            if (detailBean != null) {
                if (commentAdapter != null && commentAdapter.getCount() <= 0) {
                    commentList.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setOnClickListener(null);
                    emptyTitle.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_sub_title_color));
                    ViewGroup.LayoutParams emptyParams = emptyLayout.getLayoutParams();
                    if(emptyParams != null) {
                        emptyParams.height = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channel_detail_comment_empty_layout_height);
                    }
                    emptyTitle.setText(AppResources.StringRes2.vb_no_comment);
                } else {
                    commentList.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setOnClickListener(moreClickListener);
                    emptyTitle.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_video_color));
                    ViewGroup.LayoutParams emptyParams = emptyLayout.getLayoutParams();
                    if(emptyParams != null) {
                        emptyParams.height = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channel_detail_comment_more_layout_height);
                    }
                    String text = "查看全部 " + CommonUtil.formatCount(detailBean.getCommentCount()) + " 条评论";
                    emptyTitle.setText(text);
                    subtitleView.setText("查看全部");
                }
            }
        }

        @Override
        public int getItemHeight(){
            int height;
            if(commentList!= null && hotCommentList!= null && hotCommentList.getHotCommentList() != null){
                height = dimenHelper.getPixelSize(AppResources.DimenRes.mz_list_category_1_title_height);
                for(int i = 0; i < hotCommentList.getHotCommentList().size() - 1; i++){
                    View view = commentList.getChildAt(i);
                    if(view != null){
                        height += view.getMeasuredHeight();
                    }
                }
            } else {
                height = 0;
            }
            return height;
        }
    }

    /**
     * Detail header: title, VIP tag, intro, subscribe button, favorite, like, download, share and
     * comment buttons, and a partner ticket row. bindHeader caches dimensions and applyPadding
     * applies them; both run again on configuration change.
     */
    private class DetailInfoHolder extends BaseViewHolder {
        int spacing4;
        int spacing3;
        int o2oPaddingLR;
        int o2oImageRightMargin;
        int compoundPadding;
        int o2oTextMaxWidth;
        int o2oScoreMarginLeft;
        int height;
        int paddingTop;
        int paddingH;
        int spacing5;
        int spacing2;
        int paddingTop2;
        int paddingBottom2;
        TextView titleView;
        View vipTag;
        View titleLayout;
        TextView introView;
        SubscribeButton subscribeButton;
        View introLayout;
        VideoCollectingView favoriteView;
        VideoPraiseView likeView;
        TextView likeText;
        ImageView cacheView;
        TextView shareView;
        TextView commentView;
        FoldableTextView introText;
        View o2oLayout;
        TextView o2oButton;
        ImageView o2oImage;
        TextView o2oTitle;
        TextView o2oSubtitle;
        TextView o2oScore;

        public DetailInfoHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(AppResources.IdRes2.title);
            vipTag = view.findViewById(AppResources.IdRes2.vip_tag);
            titleLayout = view.findViewById(AppResources.IdRes2.title_layout);
            introView = (TextView) view.findViewById(AppResources.IdRes2.introduction);
            subscribeButton = (SubscribeButton) view.findViewById(AppResources.IdRes2.subscribe);
            introLayout = view.findViewById(AppResources.IdRes2.introduction_layout);
            favoriteView = (VideoCollectingView) view.findViewById(AppResources.IdRes2.favorite_image);
            likeView = (VideoPraiseView) view.findViewById(AppResources.IdRes2.like_image);
            likeText = (TextView) view.findViewById(AppResources.IdRes2.like);
            cacheView = (ImageView) view.findViewById(AppResources.IdRes2.cache);
            shareView = (TextView) view.findViewById(AppResources.IdRes2.share);
            commentView = (TextView) view.findViewById(AppResources.IdRes2.comment);
            introText = (FoldableTextView) view.findViewById(AppResources.IdRes2.introductionText);
            o2oLayout = view.findViewById(AppResources.IdRes2.o2o_layout);
            o2oButton = (TextView) view.findViewById(AppResources.IdRes2.o2o_button);
            o2oImage = (ImageView) view.findViewById(AppResources.IdRes2.o2o_image);
            o2oTitle = (TextView) view.findViewById(AppResources.IdRes2.o2o_title);
            o2oSubtitle = (TextView) view.findViewById(AppResources.IdRes2.o2o_subtitle);
            o2oScore = (TextView) view.findViewById(AppResources.IdRes2.o2o_score);

            cacheView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the download screen through the host with a bundle describing the
                    // detail. Self channels use type "9" and the channel's name as album name.
                    if (!VideoUtils.isFastClick() && detailBean != null) {
                        Bundle args = new Bundle();
                        String channelType = detailBean.isSelfChannel() ? "9" : detailBean.getChannelType();
                        args.putString("style", detailBean.getStype());
                        args.putString("aid", detailBean.getAid());
                        args.putString("vid", detailBean.getVid());
                        args.putString("selfChannelId", detailBean.getSelfChannelId());
                        args.putString("selfChannelCategoryId", detailBean.getSelfChannelCategoryId());
                        args.putString("channelType", channelType);
                        args.putString("itemVid", "0");
                        args.putString("filterType", detailBean.getmFilterTYpe());
                        args.putString("sourceTypeStr", detailBean.getDetailSource());
                        args.putInt("currentPage", 0);
                        args.putBoolean("onlyCurrentVideo", onlyCurrentVideo);
                        if (detailBean.isSelfChannel()) {
                            args.putString("albumName", detailBean.getSelfChannelName());
                        } else {
                            args.putString("albumName", detailBean.getAlbumName());
                        }
                        args.putString("cid", detailBean.getCid());
                        args.putInt("requestNum",detailBean.getmRequestNum());
                        args.putInt("isSelfChannel",detailBean.isSelfChannel()?1:0);
                        args.putString("preFromPage", "详情播放页");
                        ((ChannelProgramDetailWholeAbstractActivity)getActivity()).onBundleReceived(args);
                        Log.d("CPDWLF","args.toString()="+args.toString());
                    }
                }
            });
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!VideoUtils.isFastClick()) {
                        // Posted to mainHandler. It shares the first play item of the current
                        // video: by URL with ids "0" when CommonUtil.useUrlShare is set, otherwise
                        // by album and video id.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                ChannelProgramDetailVideoItemBean currentItem = getCurrentVideoBean();
                                if (currentItem != null && currentItem.getPlayList() != null && detailBean!= null) {
                                    ChannelProgramDetailVideoItemBean.PlayItem currentPlayItem = (ChannelProgramDetailVideoItemBean.PlayItem) currentItem.getPlayList().get(0);
                                    Log.d("CPDWLF","getProgramTitle = "+detailBean.getShownTitle() + "  title = "+currentItem.title);
                                    String url = "";
                                    String aid = detailBean.getAid();
                                    String vid = currentItem.vid;
                                    if (CommonUtil.useUrlShare()) {
                                        url = currentPlayItem.url;
                                        aid = "0";
                                        vid = "0";
                                    }
                                    ShareHelper.getInstance().share(getActivity(), detailBean.getShownTitle(), currentItem.title, currentItem.icon, "2",
                                            aid, vid,
                                            String.valueOf(ConstantBusiness.CpSourceContant.getCp(RequestManagerBusiness.SourceType.MZ_MIX, currentPlayItem.cp)),
                                            "详情播放页", url);
                                }
                            }
                        };
                        mainHandler.post(runnable);
                    }
                }
            });
            likeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like goes ahead only when this page has not liked yet and CommentLikeDb
                    // has no record. Channel type "1" is keyed by aid as an album, others by vid
                    // as a video.
                    if (detailBean != null && !liked) {
                        String videoId;
                        MZConstantEnumEntity.ContentEnum contentEnum;
                        if (StringUtils2.contentEquals(detailBean.getChannelType(), "1")) {
                            videoId = detailBean.getAid();
                            contentEnum = MZConstantEnumEntity.ContentEnum.ALBUM;
                        } else {
                            videoId = detailBean.getVid();
                            contentEnum = MZConstantEnumEntity.ContentEnum.VIDEO;
                        }
                        if (!CommentLikeDb.getInstance().isLiked(contentEnum, videoId)) {
                            likeDetailAlbum();
                        }
                    }
                }
            });
            o2oButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports a stat, then opens the partner's web or app URL, but only when the
                    // partner has a package name.
                    if (detailBean != null) {
                        StatsReporterProxy.getInstance().reportDetail(getActivity(), "0", MZConstantEnumEntity.AdTypeEnum.category.getAdType(), "0", dataUrl, 1);
                        ParterBean parterBean = detailBean.getParterObject();
                        if (parterBean != null && !StringUtils2.isEmpty(parterBean.getPackageName())) {
                            ActivityUtils.openUrlWithFallback("详情播放页", getContext(),
                                    parterBean.getHttpUrl(), parterBean.getSchemaUrl(), true, false, new Object[0]);
                        }
                    }
                }
            });
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!VideoUtils.isFastClick()) {
                        ensureSharedDetailBean();
                        ((ChannelProgramDetailWholeAbstractActivity)getActivity()).onLoadData();
                    }
                }
            });
            introView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(detailBean != null && !VideoUtils.isFastClick()) {
                        // Self channels go to the action listener; other details open the host's
                        // intro screen with the shared detail.
                        if (detailBean.isSelfChannel()) {
                            detailActionListener.onSelfChannelIntroClick();
                        } else {
                            ensureSharedDetailBean();
                            ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onTitleReceived(titleArg);
                        }
                    }
                }
            });
            favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network check comes first; the toggle is posted to the main thread.
                    if (detailBean != null && CommonUtil.checkNetworkAndToast(getActivity())) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                toggleFavorite(detailBean);
                            }
                        };
                        mainHandler.post(runnable);
                    }
                }
            });
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailActionListener.onSubscribeClick();
                }
            });
            // Dimensions are cached before they are applied.
            bindHeader();
            applyPadding();
        }

        @Override
        public void bind(Object o, int position) {
            // Refreshes every part of the header from the bean; null does nothing.
            if (o != null) {
                ChannelProgramDetailBean bean = (ChannelProgramDetailBean) o;
                updateTitle(bean);
                updateSubscribe(bean);
                updateFavorite(bean, false);
                updateShareButton();
                updateDownload(bean);
                updateLike(bean, false);
                updateComment(bean);
                updateDetailSection(bean);
                updatePartnerView(bean);
            }
        }

        public void bindHeader() {
            // Pad-portrait variants replace three of these values.
            height = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_title_height);
            paddingTop = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_title_padding);
            paddingH = dimenHelper.getPixelSize(AppResources.DimenRes.vb_content_spacing);
            if(CommonUtil.isPadPortrait()) {
                paddingH = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_title_layout_pad_padding);
            }
            spacing5 = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_title_vip_spacing);
            spacing2 = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_introduction_padding_LR);
            if(CommonUtil.isPadPortrait()) {
                spacing2 = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_introduction_pad_padding_LR);
            }
            paddingTop2 = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_introduction_padding_T);
            paddingBottom2 = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_introduction_padding_B);
            spacing4 = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_introduction_text_spacing);
            spacing3 = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_icon_padding);
            o2oPaddingLR = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_o2o_height);
            o2oImageRightMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_o2o_image_padding);
            if(CommonUtil.isPadPortrait()) {
                o2oImageRightMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_o2o_image_pad_padding);
            }
            compoundPadding = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_o2o_btn_padding);
            o2oTextMaxWidth = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_o2o_text_max_width);
            o2oScoreMarginLeft = dimenHelper.getPixelSize(AppResources.DimenRes.vb_channelprogram_detail_o2o_score_margin);
        }

        public void applyPadding(){
            titleLayout.setPadding(paddingH, paddingTop, paddingH, paddingTop);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)vipTag.getLayoutParams();
            if(params!= null) {
                params.rightMargin = spacing5;
            }
            introLayout.setPadding(spacing2, paddingTop2, spacing2, paddingBottom2);
            introText.setPadding(0, paddingTop2, 0, 0);
            // The intro folds after two lines with a ".." fold text and a coloured more link.
            introText.setFolding(2, null);
            introText.setFoldText("..", getString(AppResources.StringRes2.more_item_label), false);
            introText.setLinkColor(getResources().getColor(AppResources.ColorRes2.vb_video_color));
            introText.setLineSpacing(spacing4, 1.0F);
            o2oLayout.setPadding(o2oImageRightMargin,0,o2oImageRightMargin,0);
            ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) o2oImage.getLayoutParams();
            if(imageParams!= null){
                imageParams.rightMargin = compoundPadding;
            }
            ViewGroup.MarginLayoutParams scoreParams = (ViewGroup.MarginLayoutParams) o2oScore.getLayoutParams();
            if(scoreParams!= null){
                scoreParams.leftMargin = o2oScoreMarginLeft;
            }
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams)o2oLayout.getLayoutParams();
            if(params2!= null) {
                params2.height = o2oPaddingLR;
            }
        }

        public void updateTitle(ChannelProgramDetailBean bean){
            if(bean!= null) {
                titleView.setText(bean.getShownTitle());
                if(bean.isVip()){
                    vipTag.setVisibility(View.VISIBLE);
                }else{
                    vipTag.setVisibility(View.GONE);
                }
                // The self-channel line reads the field detailBean; its first two characters are
                // drawn in translucent white.
                if(detailBean.isSelfChannel()){
                    SpannableString temp = new SpannableString("来自  "+detailBean.getSelfChannelName());
                    temp.setSpan(new ForegroundColorSpan(0x80FFFFFF), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    introView.setText(temp);
                }
            }
        }

        public void updateSubscribe(ChannelProgramDetailBean bean){
            if(bean!= null) {
                // Subscribe shows only when the album can be subscribed; the selected state
                // follows the bean either way.
                subscribeButton.setSelectedable(bean.ismSubscribe());
                if (bean.ismIfAlbumCanSubscribe()) {
                    subscribeButton.setEnabled(true);
                    subscribeButton.setVisibility(View.VISIBLE);
                } else {
                    subscribeButton.setVisibility(View.GONE);
                    subscribeButton.setEnabled(false);
                }
            }
        }

        public void updateFavorite(ChannelProgramDetailBean bean,boolean animate){
            if(bean!= null) {
                favoriteView.setVisibility(View.VISIBLE);
                favoriteView.setBackgroundResId(AppResources.DrawableRes2.mz_video_detail_ic_favorite_sel, AppResources.DrawableRes2.mz_video_detail_ic_favorite_unsel);
                if (bean.isCollected()) {
                    favoriteView.setState(CollectingView.Stage.COLLECTED,animate);
                } else {
                    favoriteView.setState(CollectingView.Stage.CANCEL,animate);
                }
            }
        }

        public void updateShareButton() {
            // Share is enabled only when the current video's first play item comes from a cp that
            // ConstantBusiness accepts for sharing.
            boolean enabled = false;
            ChannelProgramDetailVideoItemBean currentItem = getCurrentVideoBean();
            if (currentItem != null && currentItem.getPlayList() != null) {
                ChannelProgramDetailVideoItemBean.PlayItem currentPlayItem = (ChannelProgramDetailVideoItemBean.PlayItem) currentItem.getPlayList().get(0);
                if (currentPlayItem != null && ConstantBusiness.CpSourceContant.ifYOUKUTENCENTCP(currentPlayItem.cp)) {
                    enabled = true;
                }
            }
            Drawable temp;
            if (enabled) {
                temp = getContext().getResources().getDrawable(AppResources.DrawableRes2.mz_video_detail_ic_share_nor);
                shareView.setTextColor(0xFF000000);
            } else {
                temp = getContext().getResources().getDrawable(AppResources.DrawableRes2.mz_video_detail_ic_share_dis);
                shareView.setTextColor(0x66000000);
            }
            if (temp != null) {
                temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getMinimumHeight());
                shareView.setCompoundDrawables(null, temp, null, null);
                shareView.setCompoundDrawablePadding(spacing3);
            }
            shareView.setEnabled(enabled);
        }

        public void updateDownload(ChannelProgramDetailBean bean){
            if(bean!= null) {
                // Same rule as the play bean's download flag, and forced off when downloads are
                // disabled. The off state draws the icon at alpha 64 of 255.
                boolean isShow = !CommonUtil.isEqual(bean.getChannelType(), "1")
                        ? onlyCurrentVideo ? bean.ismIfVideoCanDownload() : bean.ismIfAlbumHasDownload()
                        : bean.ismIfAlbumHasDownload();
                if (!DownloadPaths.enabled) {
                    isShow = false;
                }
                Drawable temp;
                if(isShow) {
                    temp = getContext().getResources().getDrawable(AppResources.DrawableRes2.mz_video_detail_ic_download_nor);
                }else{
                    temp = getContext().getResources().getDrawable(AppResources.DrawableRes2.mz_video_detail_ic_download_nor);
                    temp.setAlpha(64);
                }
                if (temp != null) {
                    temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getMinimumHeight());
                    cacheView.setImageDrawable(temp);
                }
                cacheView.setEnabled(isShow);
            }
        }

        public void updateLike(ChannelProgramDetailBean bean,boolean animate){
            // Reads the field detailBean, not the argument. A liked item whose count is 0 is shown
            // as 1.
            if(detailBean != null) {
                String videoId;
                MZConstantEnumEntity.ContentEnum contentEnum;
                if (StringUtils2.contentEquals(detailBean.getChannelType(), "1")) {
                    videoId = detailBean.getAid();
                    contentEnum = MZConstantEnumEntity.ContentEnum.ALBUM;
                } else {
                    videoId = detailBean.getVid();
                    contentEnum = MZConstantEnumEntity.ContentEnum.VIDEO;
                }
                likeView.setVisibility(View.VISIBLE);
                likeView.setBackgroundResId(AppResources.DrawableRes2.mz_video_detail_ic_like_sel, AppResources.DrawableRes2.mz_video_detail_ic_like_nor);
                Drawable temp;
                if (CommentLikeDb.getInstance().isLiked(contentEnum, videoId)) {
                    likeView.setState(PraiseView.Stage.PRAISED, animate);
                    if(detailBean.getPariseCount() == 0){
                        detailBean.setPariseCount(1);
                    }
                    temp = getContext().getResources().getDrawable(AppResources.DrawableRes2.mz_video_detail_ic_like_sel);
                } else {
                    likeView.setState(PraiseView.Stage.CANCEL, animate);
                    temp = getContext().getResources().getDrawable(AppResources.DrawableRes2.mz_video_detail_ic_like_nor);
                }
                if (temp != null) {
                    temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getMinimumHeight());
                    likeText.setCompoundDrawables(null, temp, null, null);
                    likeText.setCompoundDrawablePadding(spacing3);
                }
                likeText.setText(CommonUtil.formatCount(detailBean.getPariseCount()));
            }
        }

        public void updateComment(ChannelProgramDetailBean bean){
            if(bean!= null) {
                Drawable temp = getContext().getResources().getDrawable(AppResources.DrawableRes2.mz_video_detail_ic_comment_nor);
                if (temp != null) {
                    commentView.setCompoundDrawables(null, temp, null, null);
                    commentView.setCompoundDrawablePadding(spacing3);
                }
                commentView.setTextColor(0xFF000000);
                // Counts of 0 or less show a label instead of a number.
                commentView.setText(formatCommentCount(bean.getCommentCount()));
            }
        }

        public void updateDetailSection(ChannelProgramDetailBean bean){
            if(bean!= null) {
                // The intro text is filled in but kept hidden.
                introText.setVisibility(View.GONE);
                introText.setText(buildIntroText(bean));
            }
        }

        public void updatePartnerView(ChannelProgramDetailBean bean){
            // The partner row shows only for a partner with at least one URL. The score uses a
            // system font file when it loads, and a failure keeps the default face.
            if (o2oLayout == null) {
                return;
            }
            if (bean == null) {
                o2oLayout.setVisibility(View.GONE);
                return;
            }
            ParterBean partnerBean = bean.getParterObject();
            if (partnerBean == null) {
                o2oLayout.setVisibility(View.GONE);
            } else if (partnerBean.getHttpUrl() == null && partnerBean.getSchemaUrl() == null) {
                o2oLayout.setVisibility(View.GONE);
            } else {
                o2oLayout.setVisibility(View.VISIBLE);
                o2oButton.setText(getString(AppResources.StringRes2.vb_buyticket));
                o2oTitle.setText(partnerBean.getTitle());
                o2oTitle.setMaxWidth(o2oTextMaxWidth);
                o2oSubtitle.setText(partnerBean.getSubTitle());
                o2oScore.setText(partnerBean.getScore());
                try {
                    Typeface mediumTypeface = Typeface.createFromFile("/system/fonts/SFDIN-Medium.otf");
                    o2oScore.setTypeface(mediumTypeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Intro first, then labels one per line, each cut to the screen width minus both side
         * paddings. Example: intro "abc" with labels A and B gives "abc\n\nA\nB", because a
         * newline follows the intro and another precedes each label after text; without an intro
         * the result is "A\nB".
         */
        private String buildIntroText(ChannelProgramDetailBean bean){
            StringBuilder sb = new StringBuilder();
            if(!StringUtils2.isEmpty(bean.getIntro())){
                sb.append(bean.getIntro());
            }
            ArrayList<LabelBean> labelList = bean.getLabelList();
            if(sb.length() > 0 && labelList != null && labelList.size() > 0){
                sb.append("\n");
            }
            if(labelList != null){
                for (LabelBean label : labelList) {
                    if(label != null){
                        String value = label.getValue();
                        // label key "15" is shown as "updated to episode"
                        CharSequence text = TextUtils.ellipsize(label.getKey().equals("15")
                                ? getResources().getString(AppResources.StringRes2.vb_update_to_part, label.getValue()) : value,
                                introText.getPaint(), dimenHelper.getScreenWidth() - spacing2 * 2, TextUtils.TruncateAt.END);
                        if (text != null && text.length() > 0 && sb.length() > 0) {
                            sb.append("\n");
                        }
                        sb.append(text);
                    }
                }
            }
            return sb.toString();
        }

        private String formatCommentCount(int count) {
            return count <= 0 ? "评论" : CommonUtil.formatCount(count);
        }
    }

    /**
     * Stores the vote result, marks votes as loaded and signals mainHandler.
     */
    private class StarVoteCallback implements FutureListener<MZStarVoteDeatilListV3Entity> {
        @Override
        public void onFutureDone(Future2<MZStarVoteDeatilListV3Entity> future) {
            starVoteLoaded = true;
            starVoteDetail = future.get();
            Message msg = new Message();
            msg.what = 108;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * Background job: fetches the voter list only for the mix source and a cp album id other than
     * "0"; otherwise it returns null.
     */
    private class StarVoteJob implements ThreadPool.Job {
        public ChannelProgramDetailBean detail;

        @Override
        public Object run(ThreadPool.JobContext context) {
            return loadVotes(context);
        }

        public StarVoteJob(ChannelProgramDetailBean detail) {
            this.detail = detail;
        }

        public MZStarVoteDeatilListV3Entity loadVotes(ThreadPool.JobContext context) {
            MZStarVoteDeatilListV3Entity entity = null;
            if (detail != null) {
                if (detail.getDetailSource().equals(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                    RequestManagerBusiness.SourceType type = RequestManagerBusiness.SourceType.MZ_MIX;
                    String cpAid = detail.getCpAid();
                    String content = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
                    if (StringUtils2.isEmpty(cpAid)) {
                        cpAid = "0";
                    }
                    if (!StringUtils2.isEmpty(cpAid) && !"0".equals(cpAid)) {
                        return RequestManagerBusiness.getInstance().getVoterList(type, cpAid, content, null);
                    }
                }
                entity = null;
            }
            return entity;
        }
    }

    /**
     * Parameters of one playable list. setParams builds the list key, registers it as
     * OnlineDataManager's detail key, stores the paging values and starts loading. page and index
     * are public because selection and play paths change them directly.
     */
    public class DetailPlayParams {
        public String playKey;
        public int page;
        public int index;
        private String searchKey;
        private int pageSize;
        private boolean tvStyle;
        private String itemVid;
        private String filterType;
        private boolean onlyCurrentVideo;
        private boolean loading;
        private int detailPlayVersion;
        private int videoType;
        private int extraType = 0;

        public void setParams(String detailSource, String channelType, String aid, String vid, String cid, String selfChannelId, String selfChannelCategoryId, String videoOrder, String videoIfMerge,
                boolean videoOnlyPositive, int videoType, int requestNum, boolean canLoadInList, int count, int pageSize, boolean tvStyle, boolean loadWholeDetail, int detailPlayVersion, String sourceType,
                String itemVid, int page, String filterType, boolean onlyCurrentVideo, int extraType, String searchKey) {
            this.searchKey = searchKey;
            this.videoType = videoType;
            initKey(detailSource, channelType, aid, vid, cid, selfChannelId, selfChannelCategoryId, videoOrder, videoIfMerge, videoOnlyPositive, videoType, requestNum, canLoadInList, count, filterType);
            initPaging(pageSize, tvStyle, loadWholeDetail, detailPlayVersion, sourceType, itemVid, page, filterType, onlyCurrentVideo, extraType);
        }

        private void initKey(String detailSource, String channelType, String aid, String vid, String cid, String selfChannelId, String selfChannelCategoryId, String videoOrder, String videoIfMerge,
                boolean videoOnlyPositive, int videoType, int requestNum, boolean canLoadInList, int count, String filterType) {
            playKey = OnlineDataManager.getInstance().buildPlayKey(detailSource, channelType, aid, vid, cid, selfChannelId, selfChannelCategoryId, videoOrder, videoIfMerge, videoOnlyPositive, videoType, requestNum, canLoadInList, count, filterType);
            // Whichever parameters were set last own the detail key.
            OnlineDataManager.getInstance().setDetailKey(playKey);
        }

        private void initPaging(int pageSize, boolean tvStyle, boolean loadWholeDetail, int detailPlayVersion, String sourceType, String itemVid, int page, String filterType,
                boolean onlyCurrentVideo, int extraType) {
            this.pageSize = pageSize;
            this.tvStyle = tvStyle;
            this.detailPlayVersion = detailPlayVersion;
            // This also overwrites the fragment's sourceTypeStr.
            sourceTypeStr = sourceType;
            this.itemVid = "0";
            this.page = page;
            this.filterType = filterType;
            this.onlyCurrentVideo = onlyCurrentVideo;
            this.extraType = extraType;
            loading = false;
            // Resumes the active page when it is not -1 and the page is neither cached nor
            // caching-enabled; item vid then stays "0". Otherwise the given item vid is kept.
            if (OnlineDataManager.getInstance().getActivePage() != -1 && !isCachedPage && !VideoUtils.sEnableCache) {
                this.page = OnlineDataManager.getInstance().getActivePage();
            } else {
                this.itemVid = itemVid;
            }
            // A non-real video always keeps its item vid.
            if (detailBean != null && detailBean.isNotRealVideo()) {
                this.itemVid = itemVid;
            }
            load();
        }

        public void load() {
            load(page, itemVid, "INIT");
        }

        public void load(int page, String tag) {
            load(page, "0", tag);
        }

        public void load(int page, String itemVid, String tag) {
            // Refreshes when the key has no page data yet or the page is cached.
            boolean refresh = !OnlineDataManager.getInstance().hasPageData(playKey) || isCachedPage;
            OnlineDataManager.getInstance().loadVideoList(playKey, page, itemVid, filterType, refresh, detailPlayVersion, searchKey, tag);
        }
    }

    /**
     * Background loader for the detail. loadInBackground runs loadDetail: read the login token,
     * convert proxy ids, request the detail, fill self-channel cp ids, then apply the user's
     * behaviour info. Being static, it reaches the fragment only through the static dataUrl.
     */
    private static class ChannelProgramDetailLoader extends BaseAsyncTaskLoader {
        private String token;
        private boolean ifLogin;
        private String cpAid;
        private String cpVid;
        private String cp = "";
        private boolean isProxyId = false;
        private RequestManagerBusiness.SourceType sourceType;
        private String channelType;
        private String aid;
        private String vid;
        private String itemVid;
        private boolean isSelfChannel;
        private String selfChannelId;
        private String selfChannelCategoryId;
        private String selfChannelCategoryName;

        @Override
        public Object loadInBackground() {
            return loadDetail();
        }

        public ChannelProgramDetailLoader(Context context, String sourceTypeStr, String channelType, String aid, String vid, String itemVid, boolean isSelfChannel, String selfChannelId,
                String selfChannelCategoryId, String selfChannelCategoryName, boolean isProxyId) {
            super(context);
            // Only the mix source is handled. Any other string leaves sourceType null, and
            // requestDetail then only logs.
            if (RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType().equals(sourceTypeStr)) {
                sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
                cp = "" + MZConstantEnumEntity.CpEnum.MEIZU.getmCp();
            }
            this.channelType = channelType;
            this.aid = aid;
            this.vid = vid;
            this.itemVid = itemVid;
            this.isSelfChannel = isSelfChannel;
            this.selfChannelId = selfChannelId;
            this.selfChannelCategoryId = selfChannelCategoryId;
            this.selfChannelCategoryName = selfChannelCategoryName;
            this.isProxyId = isProxyId;
        }

        public ResultChannelProgramDetailBean loadDetail() {
            // Token and login flag come from the call with false; the call with true is used only
            // after a status "5" token error.
            UserOAuthToken userOAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
            if (userOAuthToken != null && userOAuthToken.isLogin()) {
                token = userOAuthToken.getUserToken();
                ifLogin = true;
            }
            convertProxyIds();
            // Ids must be converted before the detail request, and the detail must exist before cp
            // ids and behaviour are added. Each step passes a null or failed result through
            // unchanged.
            return loadBehaviorInfo(loadSelfChannelProxyIds(requestDetail()));
        }

        public ResultChannelProgramDetailBean requestDetail() {
            ResultChannelProgramDetailBean bean = null;
            if (sourceType == RequestManagerBusiness.SourceType.MZ_MIX) {
                // An item vid other than "0" replaces the vid. When no vid is left, a logged-out
                // user gets one from the local database and a logged-in user keeps "0".
                if (!StringUtils2.isEmpty(itemVid) && !StringUtils2.contentEquals(itemVid, "0")) {
                    vid = itemVid;
                }
                if (StringUtils2.isEmpty(vid) || StringUtils2.contentEquals(vid, "0")) {
                    String queryVid;
                    if (ifLogin) {
                        queryVid = null;
                    } else {
                        queryVid = VideoDbManager.getInstance().queryVid(1, null, aid, vid, channelType, sourceType.getmSourceType());
                    }
                    if (!StringUtils2.isEmpty(queryVid) && !StringUtils2.contentEquals(queryVid, "0")) {
                        vid = queryVid;
                    }
                    Log.d("CPDWLF", "ResultChannelProgramDetailBean->run queryVid=" + queryVid);
                }
                if (StringUtils2.isEmpty(vid)) {
                    vid = "0";
                }
                Log.d("CPDWLF",
                        "ResultChannelProgramDetailBean->run mCurrentChannelType=" + channelType + " mCurrentAid=" + aid
                        + " mCurrentVid=" + vid + " mIfLogin=" + ifLogin);
                bean = RequestManagerBusiness.getInstance().getChannelProgramDetail(sourceType, channelType, aid, vid, cp, 0, null);
                if (bean != null) {
                    DataStatusBean status = bean.mStatus;
                    if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                        ChannelProgramDetailBean detail = bean.mChannelProgramDetail;
                        if (detail != null) {
                            // Empty vid and filter become "0", and the item vid is set to the vid.
                            if (StringUtils2.isEmpty(detail.getVid())) {
                                detail.setVid("0");
                            }
                            if (StringUtils2.isEmpty(detail.getmFilterTYpe())) {
                                detail.setmFilterTYpe("0");
                            }
                            detail.setmItemVid(detail.getVid());
                            // A self channel where neither the response nor the arguments carry a
                            // channel id becomes a plain channel-type "2" detail.
                            if ((isSelfChannel || detail.isSelfChannel())
                                    && "0".equals(detail.getSelfChannelId()) && "0".equals(selfChannelId)) {
                                isSelfChannel = false;
                                detail.setSelfChannel(false);
                                detail.setChannelType("2");
                            }
                            // Self channels take missing ids from the arguments and are set to
                            // video type 1, subscribable, stype "2".
                            if (isSelfChannel || detail.isSelfChannel()) {
                                if (detail.getSelfChannelId() == null
                                        || detail.getSelfChannelCategoryId() == null
                                        || "0".equals(detail.getSelfChannelId())) {
                                    detail.setSelfChannelId(selfChannelId);
                                    detail.setSelfChannelCategoryId(selfChannelCategoryId);
                                    detail.setSelfChannelCategoryName(selfChannelCategoryName);
                                }
                                detail.setVideoType(1);
                                detail.setSelfChannel(true);
                                detail.setmIfAlbumCanSubscribe(true);
                                detail.setStype("2");
                            }
                            // Self channels also load channel info for intro, video count, image
                            // and name.
                            if (detail.isSelfChannel()) {
                                String detailSelfChannelId = detail.getSelfChannelId();
                                detail.getSelfChannelCategoryId();
                                ResultBaseBean selfChannelDetail = RequestManagerBusiness.getInstance()
                                        .getSelfChannelDetail(sourceType, detailSelfChannelId, 0, null);
                                if (selfChannelDetail != null
                                        && StringUtils2.contentEquals(selfChannelDetail.mStatus.getStatus(), "1")) {
                                    SelfChannelInfoBean data = (SelfChannelInfoBean) selfChannelDetail.mData;
                                    if (data != null) {
                                        detail.setIntro(data.getDescription());
                                        detail.setVideoCount(data.getVideoCount());
                                        detail.setSelfChannelImage(data.getImageUrl());
                                        detail.setSelfChannelName(data.getTitle());
                                    }
                                }
                            } else if (StringUtils2.contentEquals(detail.getChannelType(), "2")) {
                                // a single video takes title, image and labels from its album
                                String detailAid = detail.getAid();
                                if (!StringUtils2.isEmpty(detailAid)) {
                                    // The video's own image and title move into the video fields
                                    // before the album's values replace them.
                                    ResultChannelProgramDetailBean albumDetail = RequestManagerBusiness.getInstance()
                                            .getChannelProgramDetail(sourceType, "1", detailAid, "0", cp, 0, null);
                                    if (albumDetail != null) {
                                        DataStatusBean albumStatus = albumDetail.mStatus;
                                        if (albumStatus != null && StringUtils2.contentEquals(albumStatus.getStatus(), "1")) {
                                            ChannelProgramDetailBean album = albumDetail.mChannelProgramDetail;
                                            if (album != null) {
                                                detail.setVideoImageUrl(detail.getImageUrl());
                                                detail.setVideoProgramTitle(detail.getProgramTitle());
                                                detail.setImageUrl(album.getImageUrl());
                                                detail.setLabelList(album.getLabelList());
                                                detail.setIntro(album.getIntro());
                                                detail.setProgramTitle(album.getProgramTitle());
                                                detail.setCurrentCount(album.getCurrentCount());
                                                detail.setEnd(album.isEnd());
                                                detail.setStype(album.getStype());
                                                detail.setCpColumnId(album.getCpColumnId());
                                                detail.setmIfAlbumHasDownload(album.ismIfAlbumHasDownload());
                                            }
                                        }
                                    }
                                }
                            }
                            // Login state, token and converted cp ids travel with the result to
                            // the fragment.
                            bean.mIfLogin = ifLogin;
                            bean.mToken = token;
                            detail.setCpAid(cpAid);
                            detail.setCpVid(cpVid);
                        }
                        // Writes the static data URL that later play beans read.
                        dataUrl = bean.mDataUrl;
                    }
                }
            } else if (sourceType != null) {
                Log.d("CPDWLF",
                        "LoadChannelProgramDetailJob->run mCurrentSourceType.getmSourceType()=" + sourceType.getmSourceType());
            } else {
                Log.d("CPDWLF", "LoadChannelProgramDetailJob->run mCurrentSourceType is null");
            }
            // Runs for every source, including failed requests.
            RequestManagerBusiness.getInstance().getInitTDVipBean(false);
            return bean;
        }

        /**
         * Adds the user's favorite, subscribe and last-played state. Logged in with the mix
         * source: one behaviour request; status "1" applies it, and status "5" forces a new token
         * and retries once. Logged out: the favorite state comes from the local favorites count.
         */
        public ResultChannelProgramDetailBean loadBehaviorInfo(ResultChannelProgramDetailBean bean) {
            if (bean != null) {
                DataStatusBean status = bean.mStatus;
                if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                    ChannelProgramDetailBean detail = bean.mChannelProgramDetail;
                    if (detail != null) {
                        if (bean.mIfLogin) {
                            if (detail.getDetailSource().equals(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                                RequestManagerBusiness.SourceType type = RequestManagerBusiness.SourceType.MZ_MIX;
                                String detailChannelType = detail.getChannelType();
                                String contentId;
                                // Channel type "1" is keyed by aid, others by vid. Self channels
                                // report type "9" with their category and channel ids; others use
                                // the aid as category and "0" as channel.
                                if (CommonUtil.isEqual(detailChannelType, "1")) {
                                    contentId = detail.getAid();
                                } else {
                                    contentId = detail.getVid();
                                }
                                String categoryId;
                                String channelId;
                                if (detail.isSelfChannel()) {
                                    detailChannelType = "9";
                                    categoryId = detail.getSelfChannelCategoryId();
                                    channelId = detail.getSelfChannelId();
                                } else {
                                    categoryId = detail.getAid();
                                    channelId = "0";
                                }
                                int cpId = detail.getCpId();
                                String detailCpVid = detail.getCpVid();
                                if (StringUtils2.isEmpty(detailCpVid)) {
                                    detailCpVid = "0";
                                }
                                String detailCpAid = detail.getCpAid();
                                if (StringUtils2.isEmpty(detailCpAid)) {
                                    detailCpAid = "0";
                                }
                                String cpUserColumnId = detail.getmCpUserColumnId();
                                if (StringUtils2.isEmpty(cpUserColumnId)) {
                                    cpUserColumnId = "0";
                                }
                                String mediaType = ConstantBusiness.MediaTypeContant.getMediaType(RequestManagerBusiness.SourceType.MZ_MIX,
                                        detailChannelType);
                                String userToken = this.token;
                                ResultBaseBean behaviorInfo = RequestManagerBusiness.getInstance()
                                        .getBehaviorInfo(type, contentId, categoryId, mediaType, userToken,
                                        channelId, cpId, detailCpVid, detailCpAid, cpUserColumnId, 0, null);
                                if (behaviorInfo != null) {
                                    DataStatusBean behaviorStatus = behaviorInfo.mStatus;
                                    if (behaviorStatus != null && StringUtils2.contentEquals(behaviorStatus.getStatus(), "1")) {
                                        BehaviorInfoBean data = (BehaviorInfoBean) behaviorInfo.mData;
                                        if (data != null) {
                                            detail.setCollected(data.isCollected());
                                            detail.setmSubscribe(data.isSubscribed());
                                            PlayPositionDbHelper.getInstance().savePlayList(data.getVideoPlayList());
                                            // For an album opened without an item vid, the
                                            // last-played item vid and filter from the play list
                                            // become the start point when they are not "0".
                                            if (StringUtils2.contentEquals(detail.getChannelType(), "1")
                                                    && (StringUtils2.isEmpty(detail.getmItemVid())
                                                    || StringUtils2.contentEquals("0", detail.getmItemVid()))
                                                    && data.getVideoPlayList() != null) {
                                                String playItemVid = data.getVideoPlayList().getItemVid();
                                                if (!StringUtils2.isEmpty(playItemVid) && !StringUtils2.contentEquals("0", playItemVid)) {
                                                    detail.setVid(playItemVid);
                                                    detail.setmItemVid(playItemVid);
                                                }
                                                String filter = data.getVideoPlayList().getFilter();
                                                if (!StringUtils2.isEmpty(filter) && !StringUtils2.contentEquals("0", filter)) {
                                                    detail.setmFilterTYpe(filter);
                                                }
                                            }
                                        }
                                    } else if (behaviorStatus != null && StringUtils2.contentEquals(behaviorStatus.getStatus(), "5")) {
                                        Log.d("CPDWLF", "getBehaviorInfo invalid Token");
                                        UserOAuthToken userOAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(true);
                                        if (userOAuthToken != null && userOAuthToken.isLogin()) {
                                            String refreshedToken = bean.mToken = userOAuthToken.getUserToken();
                                            bean.mIfLogin = true;
                                            ResultBaseBean retryInfo = RequestManagerBusiness.getInstance()
                                                    .getBehaviorInfo(type, contentId, categoryId, mediaType, refreshedToken,
                                                    channelId, cpId, detailCpVid, detailCpAid, cpUserColumnId, 0, null);
                                            if (retryInfo != null) {
                                                DataStatusBean retryStatus = retryInfo.mStatus;
                                                if (retryStatus != null && StringUtils2.contentEquals(retryStatus.getStatus(), "1")) {
                                                    BehaviorInfoBean data = (BehaviorInfoBean) retryInfo.mData;
                                                    if (data != null) {
                                                        detail.setCollected(data.isCollected());
                                                        detail.setmSubscribe(data.isSubscribed());
                                                        PlayPositionDbHelper.getInstance().savePlayList(data.getVideoPlayList());
                                                        if (StringUtils2.contentEquals(detail.getChannelType(), "1")
                                                                && (StringUtils2.isEmpty(detail.getmItemVid())
                                                                || StringUtils2.contentEquals("0", detail.getmItemVid()))
                                                                && data.getVideoPlayList() != null) {
                                                            String playItemVid = data.getVideoPlayList().getItemVid();
                                                            if (!StringUtils2.isEmpty(playItemVid) && !StringUtils2.contentEquals("0", playItemVid)) {
                                                                detail.setVid(playItemVid);
                                                                detail.setmItemVid(playItemVid);
                                                            }
                                                            String filter = data.getVideoPlayList().getFilter();
                                                            if (!StringUtils2.isEmpty(filter) && !StringUtils2.contentEquals("0", filter)) {
                                                                detail.setmFilterTYpe(filter);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (VideoDbManager.getInstance().queryFavoriteCount(detail) > 0) {
                            detail.setCollected(true);
                        } else {
                            detail.setCollected(false);
                        }
                    }
                }
            }
            return bean;
        }

        /**
         * Prepares ids for the detail request. Empty ids become "0". When isProxyId was passed or
         * both ids pass isCpId, they move into cpAid and cpVid and aid and vid become "0" (aid
         * "A", vid "V" → cpAid "A", cpVid "V"). A status "1" conversion replaces all four ids and
         * sets the item vid to the new vid.
         */
        private void convertProxyIds() {
            cpAid = "0";
            cpVid = "0";
            if (StringUtils2.isEmpty(aid)) {
                aid = "0";
            }
            if (StringUtils2.isEmpty(vid)) {
                vid = "0";
            }
            if (!isProxyId && CommonUtil.isCpId(vid) && CommonUtil.isCpId(aid)) {
                isProxyId = true;
            }
            if (isProxyId) {
                cpAid = aid;
                aid = "0";
                cpVid = vid;
                vid = "0";
            }
            ResultBaseBean bean = RequestManagerBusiness.getInstance()
                    .convertMZIdToProxyId(RequestManagerBusiness.SourceType.MZ_MIX, 16, aid, vid, cpAid, cpVid, 0L, 0L, 0, null);
            if (bean != null) {
                DataStatusBean status = bean.mStatus;
                if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                    MZProxyIdV3Entity data = (MZProxyIdV3Entity) bean.mData;
                    if (data != null) {
                        aid = "" + data.getMzAid();
                        vid = "" + data.getMzVid();
                        itemVid = vid;
                        cpAid = CommonUtil.toIdString(data.getCpAid());
                        cpVid = CommonUtil.toIdString(data.getCpVid());
                    }
                }
            }
        }

        /**
         * For self channels, converts the channel and category ids into cp user-channel and column
         * ids, turning empty ones into "0" before storing them on the detail.
         */
        private ResultChannelProgramDetailBean loadSelfChannelProxyIds(ResultChannelProgramDetailBean bean) {
            if (bean != null) {
                DataStatusBean status = bean.mStatus;
                if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                    ChannelProgramDetailBean detail = bean.mChannelProgramDetail;
                    if (detail != null && detail.isSelfChannel()) {
                        long channelId = CommonUtil.parseLong(detail.getSelfChannelId());
                        long categoryId = CommonUtil.parseLong(detail.getSelfChannelCategoryId());
                        ResultBaseBean proxyBean = RequestManagerBusiness.getInstance()
                                .convertMZIdToProxyId(RequestManagerBusiness.SourceType.MZ_MIX, 16, "0", "0", "0", "0",
                                channelId, categoryId, 0, null);
                        if (proxyBean != null) {
                            DataStatusBean proxyStatus = proxyBean.mStatus;
                            if (proxyStatus != null && StringUtils2.contentEquals(proxyStatus.getStatus(), "1")) {
                                MZProxyIdV3Entity data = (MZProxyIdV3Entity) proxyBean.mData;
                                if (data != null) {
                                    if (StringUtils2.isEmpty(data.getCpUserChannelId())) {
                                        data.setCpUserChannelId("0");
                                    }
                                    if (StringUtils2.isEmpty(data.getCpUserChannelColumnId())) {
                                        data.setCpUserChannelColumnId("0");
                                    }
                                    detail.setCpUserChannelId(data.getCpUserChannelId());
                                    detail.setmCpUserColumnId(data.getCpUserChannelColumnId());
                                }
                            }
                        }
                    }
                }
            }
            return bean;
        }
    }
}
