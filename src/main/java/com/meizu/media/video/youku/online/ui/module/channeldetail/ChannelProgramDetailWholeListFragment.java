/*
 * Runs a program detail page: a loader fetches the program, and handleDetailResult then builds the
 * page's sections in contentLayout in a fixed order. That order is header, episode strip, ad slot,
 * vote section, past episodes, episode panels, extra module sections, ad slot, recommendations, ad
 * slot and the comment view. Loader results, thread-pool jobs, Rx requests, async tasks and
 * data-manager listeners all report back by posting codes to uiHandler, which binds the matching
 * section and then calls checkLoadFinished. Both checkLoadFinished and checkAndLoadAds wait for
 * the detail, strip, sort, recommend and vote flags. Playback is requested by building a
 * RemotePlayBean in goToPlayVideo and handing it to the host through callFunction.
 * reloadWithArguments clears the load flags and section holders and restarts the loader, so
 * another program can replace the current one in the same fragment.
 */
package com.meizu.media.video.youku.online.ui.module.channeldetail;
import com.meizu.common.widget.CompleteToast;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumInfoV3Entity;
import android.net.Uri;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;
import android.content.IntentFilter;
import android.os.Build;
import android.transition.Transition;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.fragment.MiniPlayerFragment;
import com.meizu.media.video.base.player.manager.PlayerProxy;
import com.meizu.media.video.base.widget.ResizeFrameLayout;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.meizu.advertise.api.ActionCallback;
import com.meizu.media.comment.CommentCallback;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.PageConfig;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.event.OnSubscribeChangedEvent;
import com.meizu.media.video.base.event.RefreshRecommendUiEvent;
import com.meizu.media.video.base.online.data.CommentListenerManager;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.online.ui.module.holder.AdViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.PlaceholderViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.RecommendViewHolder;
import com.meizu.media.video.base.online.ui.module.holder.RelatedVideoHolder;
import com.meizu.media.video.base.util.JobExecutor;
import com.meizu.media.video.base.util.VideoListDataConverter;
import com.meizu.media.video.base.widget.BaseRecyclerFragment;
import com.meizu.media.video.base.widget.CommentEditText;
import com.meizu.media.video.base.widget.VideoDetailScrollView;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.meizu.media.video.youku.statistics.UtStatisticsUtil;

import flyme.support.v7.app.ActionBar;
import java.util.List;
import java.util.Map;
import android.os.Bundle;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.module.detail.DetailBottomBar;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.VideoDataStore;
import flyme.support.v7.app.AppCompatActivity;
import java.util.ArrayList;
import android.os.Message;
import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdLoadListener;
import com.meizu.advertise.api.AdManager;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentPageLauncher;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.meizu.MZConstant;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.rx.RequestObservables;
import com.meizu.media.video.base.util.SimpleAsyncTask;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import java.util.Set;
import java.util.HashMap;
import android.provider.Settings;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.FavoriteBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzUserInfoHelper;
import android.os.AsyncTask;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.online.data.LikeBusiness;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.util.ToastUtil;
import com.meizu.media.video.base.widget.BaseFragment;
import com.youku.phone.player.meizu.R;
import net.sourceforge.jeval.function.FunctionException;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDataV3Entity;
import com.meizu.media.video.base.util.ActivityUtils;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoPageV3Entity;
import com.meizu.media.video.base.util.ReflectInnerHelper;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailSortModuleItemBean;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.BaseViewHolder;
import com.meizu.media.video.base.widget.DividerItemDecoration;
import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.SpannableString;
import android.widget.ImageButton;
import com.meizu.media.video.base.online.data.VoteBusiness;
import com.meizu.media.video.base.widget.PkProgressView;
import com.meizu.media.video.base.widget.PkProgressView2;
import android.view.Gravity;
import com.meizu.common.widget.CollectingView;
import com.meizu.common.widget.FoldableTextView;
import com.meizu.common.widget.GuidePopupWindow;
import com.meizu.common.widget.PraiseView;
import com.meizu.media.video.base.download.DownloadPaths;
import com.meizu.media.video.base.db.dbhelper.CommentLikeDb;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZDetailActivityV3Entity;
import com.meizu.media.video.base.player.utils.PlayerPrefs;
import com.meizu.media.video.base.widget.VideoCollectingView;
import com.meizu.media.video.base.widget.VideoPraiseView;
import com.meizu.media.video.youku.online.ui.module.ChannelProgramDetailActivity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import com.meizu.media.common.utils.BaseAsyncTaskLoader;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.db.VideoDbManager;
import com.meizu.media.video.base.db.dbhelper.favorites.PlayPositionDbHelper;
import com.meizu.media.video.base.online.ui.bean.BehaviorInfoBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ParterBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.SelfChannelInfoBean;
import com.meizu.media.video.base.online.ui.bean.VideoPlayListItemBean;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxyIdV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoInfoV3Entity;
import com.meizu.media.video.base.online.data.SubscribeBusiness;
import com.meizu.media.video.base.util.VideoShareActivity;
import com.meizu.media.video.base.widget.DetailVideoListView;
import com.meizu.sharewidget.utils.WidgetUtils;
import android.content.ComponentName;

/**
 * Program detail page: program info, episode list, recommendations and the comment input bar.
 */
public class ChannelProgramDetailWholeListFragment extends BaseRecyclerFragment
        implements LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {

    /**
     * Set on the loader's background thread from the detail response's data URL and handed to the
     * player as its data URL in goToPlayVideo. It is static, so every instance of this fragment
     * reads the value written by the most recent load.
     */
    private static String adCategoryId;

    /**
     * The self channel category name taken from the launch arguments; onCreateLoader passes it to
     * the loader as selfChannelCategoryName.
     */
    private String programTitle;
    private boolean fromSelfChannel;
    /**
     * Holds the "isUserClick" argument. When true, autoPlay remembers the listener and starts
     * playback through onSubscribeUpdated, and bindFavorite draws without animation and skips the
     * pending-detail hand-off.
     */
    private boolean hasLoaded;
    /**
     * True only when the page was opened from the cached list page. Playback then uses the data
     * manager's detail page and index, and the initial page load is forced even when data is
     * cached.
     */
    private boolean forceReload;
    /**
     * Set once handleDetailResult has processed a result, whatever its outcome. It is one of the
     * flags checkLoadFinished and checkAndLoadAds wait for, and retryLoad reloads only while it is
     * set and no detail exists.
     */
    private boolean detailRequested;
    private boolean historyReady;
    /**
     * Album id from the arguments, replaced by the loaded detail's aid. PastEpisodesSection reads
     * it to decide which album to highlight.
     */
    private String aid;
    /**
     * Holds the "vid" argument, defaulting to "0". onCreateLoader passes it to the loader as the
     * video id.
     */
    private String channelName;
    /**
     * The last key built by isRepeatRequest, used to drop repeated play-position notices.
     */
    private String currentTitle;
    private ChannelProgramDetailBean programDetail;
    private MZCommentDataListEntity commentDataList;
    /**
     * The vote data written by StarVoteCallback on the job thread; ProgramRatingHolder.bind reads
     * it directly rather than through its parameters.
     */
    private MZStarVoteDeatilListV3Entity starVoteList;
    private ActionBar actionBar;
    private View rootView;
    /**
     * The page scroller. It also reports keyboard hiding and whether the comment area is on
     * screen.
     */
    private VideoDetailScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * The split action bar height in pixels. It is the height of the one-line comment input and
     * the bottom padding of contentLayout.
     */
    private int baseInputHeight;
    /**
     * The comment input overlay, added to the bottom of the root FrameLayout in onViewCreated and
     * hidden on every reload.
     */
    View inputContainer;
    private FrameLayout.LayoutParams inputContainerParams;
    private CommentEditText commentEditText;
    private Button sendButton;
    private TextView wordCountView;
    /**
     * Keeps loadPersonaliseRecommend from starting a second build while one is running; it is
     * cleared when the build finishes.
     */
    private boolean isRecommendLoaded;
    /**
     * Set on create and on every reload, and cleared the first time auto-play is started for the
     * loaded program, whether from the strip, a located video or the sort panels.
     */
    private boolean firstLoadPending;
    /**
     * Done-flag of the sort-panel step, set by MSG_SORT_LIST_LOADED even when no panel was bound.
     */
    private boolean hasRecommend;
    /**
     * Done-flag of the recommend step, set by MSG_RECOMMEND_LOADED and by the recommend request's
     * error and completion callbacks.
     */
    private boolean hasVideoList;
    /**
     * Set when MSG_HISTORY_LOADED is handled. The finish checks only log it; they do not wait for
     * it.
     */
    private boolean hasStarVote;
    /**
     * Done-flag of the vote step, set by MSG_STAR_VOTE_LOADED once the vote section is bound or
     * there is nothing to show.
     */
    private boolean hasComments;
    /**
     * Once true, uiHandler stops calling checkLoadFinished after each message; reloadWithArguments
     * clears it.
     */
    private boolean allLoadFinished;
    /**
     * Holds the "isSelfChannel" argument, handed to the loader as its self-channel flag.
     */
    private boolean isSubscribed;
    /**
     * Blocks repeated like requests. likeChannel sets it before asking and the result writes back
     * the outcome, so a failed like allows another try.
     */
    private boolean isLikeDisabled;
    private boolean isPageVisible;
    private ChannelDetailListener detailCallback;
    /**
     * Maps the episode strip's rows to pages and items for currentPlayState's record.
     * updateVideoPage does nothing while it is null, and a reload clears it.
     */
    private VideoListDataConverter channelDataHelper;
    private ChannelDetailListener pendingDetailCallback;
    /**
     * The content provider source most recently broadcast by the player; the header keeps its own
     * copy.
     */
    private String cpSource;
    private String configAdEntityKey;
    private PageConfig pageConfig;
    private PageConfig sheetPageConfig;
    private int currentIndex;
    /**
     * The loader's last result, kept so that MSG_VIDEO_INFO_LOADED can handle it after a delay.
     */
    private ResultChannelProgramDetailBean resultBean;
    private View commentBarView;
    private InputMethodManager inputMethodManager;
    private View headerView;
    private VideoEmptyView emptyView;
    private HeaderViewHolder channelInfoView;
    private PastEpisodesSection historyHolder;
    private List<ChannelInfoHolder> extraSectionHolders;
    private PlaceholderViewHolder placeholderHolder;
    private RecommendViewHolder recommendHolder;
    private List<ChannelInfoHolder> bottomViews;
    private List<ChannelInfoHolder> topViews;
    private AdViewHolder adHolder;
    private RelatedVideoHolder firstRelatedHolder;
    private RelatedVideoHolder secondRelatedHolder;
    private RelatedVideoHolder thirdRelatedHolder;
    private View footerView;
    private View dividerView;
    private CommentView commentView;
    private CommentToolBar commentToolBar;
    private CommentSheetDialog commentSheetDialog;
    /**
     * Login flag of the comment input: when false, the send button refreshes the token before
     * sending.
     */
    private boolean isInputFocused;
    /**
     * Holds the account token, empty or null when logged out. It is handed to the comment and vote
     * services, and the comment box uses it to decide whether a tap opens the keyboard or a login
     * check.
     */
    private String commentHint;
    /**
     * True while the comment input is expanded; hideIme clears it.
     */
    boolean commentEditVisible;
    /**
     * The source type string from the arguments, compared with the mixed source type by the
     * loader.
     */
    private String sourceType;
    /**
     * The episode captured when the keyboard opens, so a comment goes to the episode shown when
     * typing began; submitComment prefers it over currentVideoItem.
     */
    private ChannelProgramDetailVideoItemBean selectedVideoItem;
    /**
     * Set nowhere in this class.
     */
    private ChannelProgramDetailVideoItemBean playingVideoItem;
    private RelativeLayout.LayoutParams inputLayoutParams;
    /**
     * Lets checkAndLoadAds fetch the ad configuration only once, after all load steps finished.
     */
    boolean allDataLoaded;
    /**
     * The label sent with play statistics as the entry point. handleArguments copies preFromPage
     * into it, and click handlers overwrite it with the place the play came from.
     */
    private String channelId;
    private String channelType;
    /**
     * Self channel category id from the arguments, passed to the loader as the channel's category.
     */
    private String programId;
    /**
     * Holds the "itemVid" argument, passed to the loader, where a non-zero value overrides the
     * vid.
     */
    private String cpIdValue;
    /**
     * Self channel id from the arguments, passed to the loader as its channel id.
     */
    private String channelId2;
    private String channelId3;
    /**
     * Program name from the arguments, later replaced by the detail's shown title; goToPlayVideo
     * sends it as the video title.
     */
    private String channelId4;
    /**
     * Column id from the arguments, replaced by the detail's column id when that is not empty.
     */
    private String channelId5;
    /**
     * Set when this page has asked the player for a video. goToPlayVideo then reports the detail
     * page as the referrer and resets cardEndPosition.
     */
    private boolean detailLoaded = false;
    /**
     * Holds the "isProxyId" argument. The loader receives it as hasIds, and favoriteOrUnFavorite
     * copies it to the bean's proxy-id flag.
     */
    private boolean isNightMode = false;
    private boolean isCommentLoaded = false;
    private int cardEndPosition = 0;
    /**
     * Runs VoterListJob and BehaviorInfoJob on the shared thread pool; their FutureListener
     * callbacks post back to uiHandler.
     */
    private JobExecutor jobExecutor = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);
    /**
     * Lets locateCurrentVideo run only once per load; reloadWithArguments sets it again.
     */
    private boolean firstRequest = true;
    /**
     * The listener autoPlay last used while caching or user-click playback was on;
     * startAutoPlayIfReady replays it.
     */
    private ChannelDetailListener loginCallbackListener = null;
    /**
     * Cleared when the strip's first page fails. The sort panels then take over the play position
     * and auto-play.
     */
    private boolean firstVideoLoad = true;
    /**
     * Set in onPause and cleared on resume and by autoPlay; while it is true, autoPlay does not
     * start playback itself.
     */
    private boolean isAutoPlayDone = false;
    /**
     * Set once autoPlay has started playback through onSubscribeUpdated. startAutoPlayIfReady
     * returns early while it is set, and autoPlay reports the start-play state as false when it is
     * not.
     */
    private boolean destroyed = false;
    /**
     * Collects the Rx subscriptions of the recommend and ad-config requests; a reload or onDestroy
     * clears them so results for an old program are dropped.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private boolean isRefreshPending = false;
    /**
     * Lets onDetailLoadFinished take only the first result of a load; it is reset right before
     * initLoader or restartLoader and in onDestroy.
     */
    private boolean hasPendingCallbacks = false;
    /** Reads the page's dimensions in pixels. */
    private final DimenHelper dimens = DimenHelper.getInstance();

    /**
     * Sends the typed comment. When the input is not marked logged in, a token refresh is started
     * first, but submitComment runs at once in either case with whatever token the comment service
     * holds.
     */
    View.OnClickListener sendCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isInputFocused) {
                loadUserOAuthToken(true, false, false);
            }
            // submitComment itself checks for content, a detail and the content-push setting; the
            // keyboard is hidden and the input collapsed either way.
            submitComment(commentEditText.getText().toString());
            hideIme();
            setCommentEditShown(false, false);
            UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "详情页发送评论", null);
        }
    };

    // Consumes the touch unless the expanded input box should handle it itself.
    View.OnTouchListener commentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = true;
            // An empty token means no login: lifting the finger forces an account check and a
            // token refresh instead of opening the input.
            if (StringUtils2.isEmpty((CharSequence) commentHint)) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    loadUserOAuthToken(true, true, false);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && !commentEditVisible && commentEditText != null) {
                commentEditText.requestFocus();
                inputMethodManager.restartInput(commentEditText);
                inputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
                setCommentEditShown(true, true);
            } else if (commentEditVisible) {
                handled = false;
            }
            return handled;
        }
    };

    private int currentInputLines = 0;

    // Grows the input box up to three lines and shows a character counter once it overflows.
    private TextWatcher commentTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @TargetApi(16)
        @Override
        public void afterTextChanged(final Editable s) {
            // The layout params are cached on the first edit.
            if (inputLayoutParams == null)
                inputLayoutParams = (RelativeLayout.LayoutParams) commentEditText.getLayoutParams();
            int nextInputLines = commentEditText.getLineCount();
            int newLines;
            // The box grows only to three lines: a five-line text is sized as three.
            if (nextInputLines > 3) {
                newLines = 3;
            } else {
                newLines = nextInputLines;
            }
            // Send is enabled only when the trimmed text still has a character other than newline
            // and space; "  \n " keeps it disabled, " a " enables it.
            if (s != null && s.length() > 0) {
                String commentContent = buildTitleText(s.toString());
                String ml = commentContent.replaceAll("\n", "").replaceAll(" ", "");
                if (commentContent.length() == 0 || ml.length() == 0) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            } else {
                if (sendButton.isEnabled()) {
                    sendButton.setEnabled(false);
                }
            }
            // Resizes only when the clamped line count changes. One line uses baseInputHeight; n
            // lines add n - 1 line heights. With text size 40, spacing 8 and base 120, three lines
            // give 48 * 2 + 120 = 216 pixels.
            if (newLines != currentInputLines) {
                currentInputLines = newLines;
                float lineHeight = commentEditText.getTextSize() + commentEditText.getLineSpacingExtra();
                if (currentInputLines <= 1) {
                    inputContainerParams.height = baseInputHeight;
                } else {
                    inputContainerParams.height = (int) (lineHeight * (currentInputLines - 1) + baseInputHeight);
                }
                inputContainer.setLayoutParams(inputContainerParams);
            }
            // The counter shows only once the text wraps past three lines. It reads length +
            // "/140" and takes the highlight color from 130 characters on, e.g. "131/140".
            if (nextInputLines > 3) {
                wordCountView.setVisibility(View.VISIBLE);
                if (s != null) {
                    wordCountView.setText(s.length() + "/" + 140);
                }
                if (s != null && s.length() >= 140 - 10) {
                    wordCountView.setTextColor(getResources().getColor(com.youku.phone.player.meizu.R.color.vb_comment_time_liked_text_color));
                } else {
                    wordCountView.setTextColor(getResources().getColor(com.youku.phone.player.meizu.R.color.vb_video_empty_text_color));
                }
            } else {
                wordCountView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Bound to the host activity in onCreate and unbound in onDestroy. It keeps the player's
     * current source, which the header hands on when the introduction is opened.
     */
    ChannelProgramDetailWholeAbstractActivity.IntentListener broadcastReceiverCallback = new ChannelProgramDetailWholeAbstractActivity.IntentListener() {
        @Override
        public void onReceive(Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                Log.d("ChannelProgramDetailWholeListFragment", "OnBroadcastReceiverChanged action=" + action + " page=" + intent.getIntExtra("page", 0) + " index="
                        + intent.getIntExtra("index", 0));
                // Only the source-change action is handled; the page and index extras are only
                // logged.
                if (StringUtils2.equalsIgnoreCase(action, "video_player_cp_source_change")) {
                    String cpSourceid = intent.getStringExtra("cpsource");
                    // Ignored when the header does not exist yet or the extra is missing.
                    if (channelInfoView != null && cpSourceid != null) {
                        cpSource = cpSourceid;
                        channelInfoView.setCpSource(cpSourceid);
                    }
                }
            }
        }
    };

    /**
     * Bound to the host activity in onCreate and set to null in onDestroy.
     */
    ChannelProgramDetailWholeAbstractActivity.DetailCallback activityCallback = new ChannelProgramDetailWholeAbstractActivity.DetailCallback() {
        @Override
        public void startLoad() {
            // Despite its name, loadDetailData saves the typed comment as a draft, or clears the
            // draft when the box is empty.
            loadDetailData();
            refreshCommentCounts();
        }

        @Override
        public void startPlay() {
            // Puts the saved draft for this detail back into the comment box.
            restoreCommentDraft();
        }
    };

    // The message codes uiHandler handles.
    private final int MSG_VIDEO_LIST_INIT = 101;
    /**
     * Posted by the data manager listener with arg1 as the played index when the play position
     * moves within the strip's shown page.
     */
    private final int MSG_VIDEO_LIST_REFRESH = 104;
    /**
     * Same value as MSG_PERSONALISE_RECOMMEND_GET_FINISHED, which both recommend loaders post.
     */
    private final int MSG_RECOMMEND_LOADED = 102;
    private final int MSG_PAGE_DELAY = 1000;
    private final int MSG_VIDEO_LIST_PAGE = 105;
    /**
     * Sent by submitComment's callback as 0x00c9 when the server accepted a comment.
     */
    private final int MSG_COMMENT_ADDED = 201;
    private final int MSG_COMMENT_COUNT_UPDATE = 103;
    /**
     * Sent by submitComment's callback as 0x00cb; the handler has no case for it, so only the load
     * check runs.
     */
    private final int MSG_COMMENT_ERROR = 203;
    /**
     * Sent by submitComment's callback as 0x00ca with the error text as obj.
     */
    private final int MSG_COMMENT_TOAST = 202;
    private final int MSG_SORT_PLAY_CHANGED = 107;
    private final int MSG_SORT_LIST_LOADED = 106;
    /**
     * Posted by onDetailLoadFinished with a 300 ms delay, or at once when the enter transition
     * ends.
     */
    private final int MSG_VIDEO_INFO_LOADED = 601;
    private final int MSG_STAR_VOTE_LOADED = 108;
    /**
     * Same value as MSG_UPDATE_DETAIL.
     */
    private final int MSG_DETAIL_UPDATE = 501;
    private final int MSG_COMMENT_LIKE = 301;
    private final int MSG_COMMENT_LIKE_DONE = 302;
    /**
     * Posted by the root's resize listener with the open flag as obj.
     */
    private final int MSG_LOGIN_CHANGED = 401;
    private final int MSG_DETAIL_REFRESHED = 109;
    private final int MSG_VIDEO_LIST_UPDATE = 110;
    private final int MSG_PLAY_CHANGED = 502;
    private final int MSG_HISTORY_LOADED = 111;
    private final int MSG_MODULE_LOADED = 511;

    /**
     * The Handler(Callback) constructor binds to the looper of the thread that creates the
     * fragment. Every background callback funnels through this callback, so section binding and
     * flag updates happen on that thread.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Messages that arrive after the fragment is detached are dropped, including the load
            // check.
            if (getContext() != null) {
                switch (message.what) {
                    // Posted by updateVideoPage after a strip page was resolved; obj carries the
                    // page, the played index and the result code.
                    case MSG_VIDEO_LIST_INIT: {
                        if (bannerHolder != null && channelDetail != null) {
                            loadingView.setVisibility(View.GONE);
                            DetailVideoListView.ListMessage listMessage = (DetailVideoListView.ListMessage) message.obj;
                            // spare, set by updateVideoPage: 1 list, 2 empty, 3 error, 4 loading.
                            switch (listMessage.spare) {
                                case 1:
                                    bannerHolder.showList(listMessage);
                                    // Real videos auto-play the strip once. For other videos the
                                    // current one is looked up on page 0, and the first load stays
                                    // pending for the sort panels when it is not found.
                                    if (!channelDetail.isNotRealVideo()) {
                                        if (firstLoadPending) {
                                            firstLoadPending = false;
                                            autoPlay(currentPlayState);
                                        }
                                    } else if (locateCurrentVideo(listMessage.key, 0)) {
                                        firstLoadPending = false;
                                    }
                                    break;
                                case 2:
                                    bannerHolder.showEmpty();
                                    break;
                                case 3:
                                    bannerHolder.showError();
                                    firstVideoLoad = false;
                                    break;
                                case 4:
                                    bannerHolder.showLoading();
                                    break;
                                default:
                                    break;
                            }
                        }
                        // isFirstLoad marks the strip step done whatever the outcome, and even
                        // when the holders are missing, so the finish checks can progress.
                        isFirstLoad = true;
                        checkAndLoadAds();
                        break;
                    }
                    case MSG_VIDEO_LIST_REFRESH:
                        // arg1 is the episode now played on the strip's page.
                        if (bannerHolder != null) {
                            // currentPlayState.quality is the field this class uses for the played
                            // index (updateVideoPage and the data callbacks write it too); the
                            // strip is then redrawn.
                            currentPlayState.quality = message.arg1;
                            bannerHolder.refreshAdapter();
                        }
                        break;
                    // Posted for adListener's record, either by onDataDone or by
                    // onPlayPositionChanged when the sort page changes.
                    case MSG_SORT_LIST_LOADED: {
                        if (episodePanels != null && episodePanels.size() != 0 && channelDetail != null) {
                            DetailVideoListView.ListMessage listMessage = (DetailVideoListView.ListMessage) message.obj;
                            // The modules are looked up by adListener's record id and taken from
                            // the message's page.
                            OnlineDataManager.ChannelDetailEntry entry = OnlineDataManager.getInstance().findEntryByKey(adListener.recordId);
                            ArrayList<ChannelProgramDetailSortModuleItemBean> list = entry == null ? null : entry.getSortModules(listMessage.page);
                            if (list != null && list.size() > 0) {
                                // The panels were built from the same modules, one panel each.
                                for (int i = 0; i < episodePanels.size(); i++) {
                                    episodePanels.get(i).bindVideos(list.get(i).mVideoList);
                                }
                                // The panels take over play position and auto-play when the detail
                                // is not a real video or the strip failed to load.
                                if (channelDetail.isNotRealVideo() || !firstVideoLoad) {
                                    OnlineDataManager.getInstance().setCurrentPlayPosition(listMessage.key, listMessage.page, listMessage.index, true);
                                    if (firstLoadPending) {
                                        firstLoadPending = false;
                                        autoPlay(adListener);
                                    }
                                }
                            }
                            if (bannerHolder != null) {
                                bannerHolder.refreshAdapter();
                            }
                        }
                        // hasRecommend marks the sort-panel step done, even when no entry or
                        // modules were found.
                        hasRecommend = true;
                        checkAndLoadAds();
                        break;
                    }
                    case MSG_SORT_PLAY_CHANGED:
                        // arg1 is the played position among all the panels' videos.
                        setSelectedTab(OnlineDataManager.getInstance().getLocalIndex(adListener.recordId, message.arg1));
                        if (bannerHolder != null) {
                            bannerHolder.refreshAdapter();
                        }
                        break;
                    case MSG_PLAY_CHANGED:
                        // Another episode plays: its comments and its share link.
                        updateCurrentVideo();
                        if (channelInfoView != null) {
                            channelInfoView.bindShare();
                        }
                        break;
                    // Inflates the recommend holder on first use and binds it with the detail,
                    // whose recommend bean one of the two recommend loaders has filled.
                    case MSG_RECOMMEND_LOADED: {
                        if (channelDetail != null && channelDetail.getRecommendBean() != null
                                && channelDetail.getRecommendBean().itemBeanList != null
                                && channelDetail.getRecommendBean().itemBeanList.size() != 0) {
                            if (recommendHolder == null) {
                                View view = LayoutInflater.from(getContext())
                                        .inflate(com.youku.phone.player.meizu.R.layout.vb_channelprogramdetail_recommend_list_item,
                                                contentLayout, false);
                                recommendHolder = new RecommendViewHolder(view);
                                recommendHolder.setClickListener(commentListenerImpl);
                                contentLayout.addView(view);
                            }
                            recommendHolder.bind(channelDetail, 0);
                            // hasVideoList marks the recommend step done, with or without items.
                            hasVideoList = true;
                            break;
                        }
                        hasVideoList = true;
                        break;
                    }
                    // Posted by StarVoteCallback once starVoteList holds the job's result, which
                    // may be null.
                    case MSG_STAR_VOTE_LOADED: {
                        if (starVoteList != null && starVoteList.getStarCpList() != null
                                && starVoteList.getStarCpList().size() != 0) {
                            // The vote section reads starVoteList itself; bind's arguments are
                            // ignored by it.
                            if (bannerHolder != null && bottomAdapter != null) {
                                bottomAdapter.bind(channelDetail, 0);
                                hasComments = true;
                                break;
                            }
                            // Returns before hasComments is set and before the
                            // checkLoadFinished / updateLoadingState tail below. Non-empty vote
                            // data that arrives before both holders exist is dropped without
                            // counting as loaded.
                            return false;
                        }
                        hasComments = true;
                        break;
                    }
                    // Posted by detailDataCallback after a favorite request finished; obj is the
                    // updated detail, drawn with animation.
                    case MSG_DETAIL_REFRESHED: {
                        if (channelInfoView != null) {
                            channelInfoView.bindFavorite((ChannelProgramDetailBean) message.obj, true);
                        }
                        break;
                    }
                    // Posted as 0x006e by notifyCachedState after the download or cache state
                    // changed, so the strip redraws its cached marks.
                    case MSG_VIDEO_LIST_UPDATE:
                        if (bannerHolder != null) {
                            bannerHolder.refreshList();
                        }
                        break;
                    // Posted by bindDetailBean, and only when the detail has a history album.
                    case MSG_HISTORY_LOADED: {
                        if (channelDetail == null) {
                            hasStarVote = true;
                            break;
                        }
                        Log.d("ChannelProgramDetailWholeListFragment", "LOAD_HISTORY_DATA_COMPLETE");
                        MZAlbumInfoV3Entity historyAlbum = channelDetail.getHistoryAlbum();
                        channelDetail.getHistoryBean();
                        if (historyAlbum != null) {
                            ArrayList<MZAlbumV3Entity> albumList = historyAlbum.getAlbumList();
                            // An empty album list hides the section and leaves its empty text
                            // disabled and dimmed.
                            if (albumList != null && albumList.size() != 0) {
                                historyHolder.bindAlbums(albumList);
                            } else {
                                historyHolder.itemView.setVisibility(View.GONE);
                                historyHolder.emptyText.setEnabled(false);
                                historyHolder.emptyText.setText(getResources()
                                        .getString(com.youku.phone.player.meizu.R.string.vb_no_video_list));
                                historyHolder.emptyText.setTextColor(1275068416);
                            }
                        }
                        hasStarVote = true;
                        break;
                    }
                    // Sent when the server accepted a comment; the bundle names the video it was
                    // posted to.
                    case MSG_COMMENT_ADDED:
                        if (channelDetail != null) {
                            String cpVid;
                            String vid;
                            if (message.getData() != null) {
                                vid = message.getData().getString("vid");
                                cpVid = message.getData().getString("cpVid");
                            } else {
                                cpVid = null;
                                vid = null;
                            }
                            // The count goes up and the header redraws only when the reply names
                            // the played episode by vid or cp vid. Otherwise the box is cleared
                            // and a success toast is shown instead.
                            if (currentVideoItem != null && (currentVideoItem.vid.equals(vid) || currentVideoItem.vid.equals(cpVid))) {
                                String body = (String) message.obj;
                                if (body != null) {
                                    channelDetail.setCommentCount(channelDetail.getCommentCount() + 1);
                                    onAddComment(body);
                                }
                                break;
                            }
                            commentEditText.setText("");
                            CompleteToast.makeText(AppConfig.getAppContext(),
                                    getResources().getString(com.youku.phone.player.meizu.R.string.vb_add_comment_success), 0)
                                    .show();
                            break;
                        }
                        // Without a detail, returning here also skips the load check at the end.
                        return false;
                    // Shows the server's error text for a rejected comment; an empty text shows
                    // nothing.
                    case MSG_COMMENT_TOAST: {
                        String text = (String) message.obj;
                        if (!StringUtils2.isEmpty(text)) {
                            CommonUtil.showToast(getActivity(), text, false);
                        }
                        break;
                    }
                    case MSG_COMMENT_LIKE:
                        onAddCommentLike();
                        break;
                    // Posted by likeChannel after a successful like, so the header shows the liked
                    // icon and the raised count.
                    case MSG_COMMENT_LIKE_DONE:
                        if (channelInfoView != null) {
                            channelInfoView.bindLike(channelDetail, true);
                        }
                        break;
                    // obj is the resize listener's open flag; updateVipState uses it for cp 32
                    // details only.
                    case MSG_LOGIN_CHANGED:
                        if (commentEditVisible) {
                            setCommentEditShown(false, false);
                        }
                        updateVipState((Boolean) message.obj);
                        break;
                    // Posted on logout and by ProgramDetailCallback after the collected and
                    // subscribed flags changed; redraws the whole header.
                    case MSG_DETAIL_UPDATE:
                        if (channelDetail != null && channelInfoView != null) {
                            channelInfoView.bind(channelDetail, 0);
                        }
                        break;
                    // Posted by handleDetailResult after building the extra sections; each one is
                    // paired with the module at the same index.
                    case MSG_MODULE_LOADED:
                        if (extraSectionHolders != null && extraSectionHolders.size() > 0 && channelDetail != null) {
                            ArrayList<ChannelProgramDetailSortModuleItemBean> moduleBeanList = channelDetail.getModuleBeanList();
                            for (int i = 0; i < extraSectionHolders.size(); i++) {
                                ChannelInfoHolder holder = extraSectionHolders.get(i);
                                ChannelProgramDetailSortModuleItemBean bean = moduleBeanList.get(i);
                                if (holder != null && bean != null) {
                                    holder.bindVideos(bean.mVideoList);
                                }
                            }
                        }
                        break;
                    // Handles the loader result stored in onDetailLoadFinished, after the delay or
                    // the transition end.
                    case MSG_VIDEO_INFO_LOADED:
                        handleDetailResult(resultBean);
                        break;
                    default:
                        break;
                }
                // Runs after every handled message until allLoadFinished is set.
                if (!allLoadFinished) {
                    checkLoadFinished();
                }
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing
            // here.
            return false;
        }
    });
    private Future2<ResultSyncBean<ChannelProgramDetailBean, Object>> detailFuture;
    OnlineDataManager globalOnlineDataHandler;
    /**
     * Registered in onCreate and removed in onDestroy.
     */
    private MzAccountBaseManager.OnLoginCallBack loginCallBack = new MzAccountBaseManager.OnLoginCallBack() {
        @Override
        public void OnLoginChange() {
            // Logging in refreshes the token, which in turn refreshes the collected and subscribed
            // flags.
            if (MzAccountBaseManager.getInstance().isLogin()) {
                loadUserOAuthToken(true, false, false);
            } else {
                // Logging out clears the token in both services, drops the collected and
                // subscribed flags, and redraws the header through MSG_DETAIL_UPDATE.
                isInputFocused = false;
                commentHint = null;
                CommentBusiness.getInstance().setToken(commentHint);
                VoteBusiness.getInstance().setToken(commentHint);
                if (channelDetail != null && uiHandler != null) {
                    channelDetail.setCollected(false);
                    channelDetail.setmSubscribe(false);
                    Message message = new Message();
                    message.what = MSG_DETAIL_UPDATE;
                    uiHandler.sendMessage(message);
                }
            }
        }
    };
    /**
     * Registered for the login-success action in registerLoginReceiver and removed in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils2.contentEquals("com.meizu.media.video.MZ_LOGIN_SUCCESS", intent.getAction())) {
                // A missing extra falls back to the current isInputFocused, so the login state is
                // unchanged.
                boolean loginState = intent.getBooleanExtra("mz_login_state", isInputFocused);
                updateVipState(Boolean.valueOf(loginState));
            }
        }
    };
    /**
     * Called when the comment service reports a token error; it forces an account check and a
     * fresh token.
     */
    private CommentListenerManager.CommentTokenListener commentTokenListener = new CommentListenerManager.CommentTokenListener() {
        @Override
        public void onTokenError(boolean update) {
            loadUserOAuthToken(true, true, false);
        }
    };
    private CommentCallback commentCallback;
    /**
     * Registered with the comment manager; it keeps the header's comment count in step with posts
     * and deletions made inside the comment views.
     */
    private CommentListener commentListener = new CommentListener() {
        @Override
        public void onCommentEvent(int operation, int appId, int sourceId, String sourceKey,
                                   int sourceInfo, CommentItemEntity entity, int position) {
            if (channelDetail != null) {
                int count = channelDetail.getCommentCount();
                // 1: comment added, 2: comment deleted
                if (operation == 1) {
                    count++;
                } else if (operation == 2) {
                    count--;
                }
                // Other operations write the count back unchanged and redraw.
                channelDetail.setCommentCount(count);
                if (channelInfoView != null) {
                    channelInfoView.bindComment(channelDetail);
                }
            }
        }

        @Override
        public void onSubCommentEvent(int operation, int appId, int sourceId, String sourceKey,
                                      int sourceInfo, SubCommentItemEntity entity, int position) {
        }
    };
    /**
     * Ad id to ad configuration, filled by checkAndLoadAds with the three detail ad types only.
     */
    Map<String, MZConfigAdEntity> adConfigMap;
    /**
     * The handle returned by the ad loader; onDestroy calls its run().
     */
    ActionCallback adManager;
    /**
     * Set while an ad load is in flight so showAds does not start a second one; every loader
     * callback clears it.
     */
    boolean isAdShown;
    private boolean needRefreshComment;
    /**
     * Subscribe and self-channel actions, used by the header's subscribe button and introduction.
     */
    private PlaceholderViewHolder.PlaceholderListener recommendListener = new PlaceholderViewHolder.PlaceholderListener() {
        @Override
        public void onPrimaryAction() {
            // Asks for the opposite of the current subscription: a self channel by its cp user
            // channel id as type "9", others by the album id and the channel type.
            if (channelDetail != null && CommonUtil.checkWifiSettingDialog(getActivity())) {
                boolean self = channelDetail.isSelfChannel();
                // The actual subscription state arrives later through onSubscribeChanged.
                SubscribeBusiness.getInstance().subscribe(self ? "9" : channelDetail.getChannelType(),
                        self ? channelDetail.getCpUserChannelId() : channelDetail.getAid(), !channelDetail.ismSubscribe(),
                        channelDetail.getCpId(), channelDetail.getCpVid(), channelDetail.getCpAid(), channelDetail.getCpColumnId());
                UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "详情页订阅点击", null);
            }
        }

        @Override
        public void onSecondaryAction() {
            if (channelDetail != null && channelDetail.isSelfChannel()) {
                // Opened from the self channel's page, closing this one returns there.
                if (isFromSelfChannel) {
                    getActivity().finish();
                    return;
                }
                // The self channel page lives in another package; a failure to reach it is printed
                // and ignored.
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(getContext().createPackageContext("com.meizu.media.video",
                            Context.CONTEXT_IGNORE_SECURITY), "com.meizu.media.video.online.ui.module.SelfChannelDetailActivity"));
                    intent.putExtra("id", channelDetail.getSelfChannelId());
                    intent.putExtra("title", channelDetail.getSelfChannelName());
                    intent.putExtra("imageUrl", channelDetail.getSelfChannelImage());
                    intent.putExtra("sourceTypeStr", sourceType);
                    intent.putExtra("isSubscribe", channelDetail.ismSubscribe());
                    getActivity().startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };
    /**
     * Click listener of both recommend holders.
     */
    private RecommendViewHolder.OnRecommendClickListener commentListenerImpl = new RecommendViewHolder.OnRecommendClickListener() {
        @Override
        public void onRecommendClick(TemplateContentBean content) {
            // A recommendation tap reloads this page with the tapped content.
            refreshRecommendUi(content, false, false);
        }

        @Override
        public void onHeaderClick(View view) {
            // "View all": the related programs on the activity's panel.
            initCacheBean();
            ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onRefreshUi();
        }
    };
    /**
     * Registered on the system night-mode setting in onCreate and removed in onDestroy; its
     * Handler is created with the fragment.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Only the night-mode setting is acted on: comment night mode is set from it, then
            // comment colors redrawn.
            if (uri.equals(Settings.Global.getUriFor("flymelab_flyme_night_mode"))) {
                updateCommentNightMode();
                refreshCommentTheme();
            }
        }
    };

    private static final String TAG = "ChannelProgramDetailWholeListFragment";

    // Loaded data.
    private ChannelProgramDetailBean channelDetail;
    /**
     * The referring page label. handleArguments sets it, ChannelDetailListener.applyParams
     * overwrites it with the detail source, and goToPlayVideo replaces it with the detail page
     * label once this page has requested playback.
     */
    private String preFromPage;
    /**
     * Set for a single-video page; it limits the request to one item and decides which download
     * flag applies.
     */
    private boolean onlyCurrentVideo;
    /**
     * Done-flag of the strip step. It is set by MSG_VIDEO_LIST_INIT, or at once for self channels,
     * which have no sort listener.
     */
    private boolean isFirstLoad;

    // Playback and screen-related state.
    private int endPosition = 0;
    /**
     * Play state of the episode strip; adListener holds the one of the sort panels.
     */
    private ChannelDetailListener currentPlayState;
    /**
     * The inflated comment layout, placed at the end of contentLayout; checkLoadFinished waits for
     * it.
     */
    private View commentEditView;
    private DetailBottomBar bottomBar;
    boolean isActive;
    Map<String, MZConfigAdEntity> configAdMap;

    /**
     * Copies the launch arguments into fields for the loader and play requests. Missing keys keep
     * the old values, except onlyCurrentVideo and isUserClick, which fall back to false, and vid,
     * which falls back to "0".
     */
    @Override
    protected void handleArguments(Bundle args) {
        if (args == null) {
            return;
        }
        if (args.containsKey("channelProgramName")) {
            channelId4 = args.getString("channelProgramName");
        }
        if (args.containsKey("channelType")) {
            channelType = args.getString("channelType");
        }
        if (args.containsKey("aid")) {
            aid = args.getString("aid");
        }
        if (args.containsKey("vid")) {
            channelName = args.getString("vid");
        }
        // "0" is the loader's marker for no video, so an empty or missing vid becomes "0".
        if (StringUtils2.isEmpty(channelName)) {
            channelName = "0";
        }
        if (args.containsKey("columnId")) {
            channelId5 = args.getString("columnId");
        }
        if (args.containsKey("itemVid")) {
            cpIdValue = args.getString("itemVid");
        }
        if (args.containsKey("sourceTypeStr")) {
            sourceType = args.getString("sourceTypeStr");
        }
        if (args.containsKey("onlyCurrentVideo")) {
            onlyCurrentVideo = args.getBoolean("onlyCurrentVideo");
        } else {
            onlyCurrentVideo = false;
        }
        if(args.containsKey("preFromPage")){
            preFromPage = args.getString("preFromPage");
        }
        if (args.containsKey("isUserClick")) {
            hasLoaded = args.getBoolean("isUserClick");
        } else {
            hasLoaded = false;
        }
        if(args.containsKey("endPosition")){
            endPosition = args.getInt("endPosition");
        }
        // The stats label starts as the referring page.
        channelId = preFromPage ;
        isNightMode = args.getBoolean("isProxyId", false);
        boolean isWareless = args.getBoolean("isWareless");
        // A wireless launch takes aid and vid from the stored remote play bean and forces the
        // mixed source type; with no bean the argument values stay.
        if (isWareless) {
            RemotePlayBean remoteBean = VideoDataStore.getRemotePlayBean();
            if (remoteBean != null) {
                aid = remoteBean.getmAid();
                channelName = remoteBean.getmVid();
                sourceType = RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType();
            }
        }
        // 我的频道页
        isFromSelfChannel = args.getBoolean("isFromSelfChannel", false);
        // The self-channel arguments fill the loader's inputs: the flag goes to isSubscribed, the
        // channel to channelId2, the category to programId and its name to programTitle.
        boolean isSubscribe = args.getBoolean("isSelfChannel",false);
        String pageCpId = args.getString("selfChannelId","0");
        String catId = args.getString("selfChannelCategoryId","0");
        String channelName = args.getString("selfChannelCategoryName",null);
        this.isSubscribed = isSubscribe;
        this.channelId2 = pageCpId;
        this.programId = catId;
        this.programTitle = channelName;
        // The shared static map is cleared on each load and then holds at most this launch's
        // entry, keyed "rsqJson@" plus the cp vid; cpVid "88" gives "rsqJson@88".
        if(ConstansBean.sCpVidRsqJsonMap != null) ConstansBean.sCpVidRsqJsonMap.clear();
        if(args.containsKey("cpVid") && args.containsKey("rsqJson")){
            String cpVid = args.getString("cpVid","0");
            String rsqJson = args.getString("rsqJson", null);
            String key = "rsqJson" + "@" + cpVid;
            ConstansBean.sCpVidRsqJsonMap.put(key,rsqJson);
        }
        if(ConstansBean.sCpVidRsqJsonMap != null) {
            Log.d(TAG,"rsqJson " + ConstansBean.sCpVidRsqJsonMap.toString());
        }
        // forceReload is true only for the cached list page, which makes playback use the data
        // manager's detail position and forces the first page fetch.
        forceReload = ("缓存列表页".equals(preFromPage)) ;
    }
    private boolean isFromSelfChannel;
    private boolean isRefreshPendingFlag = false;
    /**
     * Caches the action bar, drops its background when danmaku is on, applies the display-option
     * flags and clears the title.
     */
    private void setupActionBar() {
        Log.d("setupActionBar", "ChannelDetailTabFragment " + System
                .currentTimeMillis());
        if (actionBar == null) {
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }

        if (actionBar != null) {
            if (Constant.danmakuEnabled) {
                actionBar.setBackgroundDrawable(null);
            }
            actionBar.setDisplayOptions(28);
            setActionBarTitle(actionBar, "");
        }
    }

    /**
     * Colors the whole title white and sets the title text size; any failure is logged and leaves
     * the title as it was. With "" the spans cover no characters.
     */
    private void setActionBarTitle(ActionBar actionBar, String title) {

        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppConfig.getAppContext().getResources().getColor(com.meizu.creator.commons.R.color.white));
            builder.setSpan(colorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(AppConfig.getAppContext().getResources().getDimensionPixelSize(com.youku.phone.player.meizu.R.dimen.vb_title_text_size), false);
            builder.setSpan(sizeSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(builder);
        } catch (Exception e) {
            Log.d(TAG, "video Exception e: " + e);
        }
    }

    /**
     * Called by handleDetailResult after a new detail is stored; no work is done here.
     */
    public void onBeanUpdated(ChannelProgramDetailBean info) {
    }

    /**
     * Builds "type_aid"; channel type "2" and aid "123" give "2_123", and a null bean gives "".
     */
    public String buildChannelKey(ChannelProgramDetailBean channelBean) {
        return channelBean != null ? channelBean.getChannelType() + "_" + channelBean.getAid() : "";
    }

    // Only on the first request: finds the current item video in the cached page and marks it as playing.
    private boolean locateCurrentVideo(String channelKey, int defaultSortPosition) {
        if (!firstRequest) {
            return false;
        }
        firstRequest = false;
        // Uses the cached page defaultSortPosition with filter "0"; no entry, no page or no
        // matching vid returns false and leaves auto-play pending.
        OnlineDataManager.ChannelDetailEntry entry = OnlineDataManager.getInstance().findEntryByKey(channelKey);
        if (entry == null) {
            return false;
        }
        ArrayList<ChannelProgramDetailVideoItemBean> videos = entry.getPageVideos(defaultSortPosition, "0");
        if (videos == null) {
            return false;
        }
        int videoPosition = -1;
        for (int index = 0; index < videos.size(); index++) {
            if (StringUtils2.contentEquals(channelDetail.getmItemVid(), videos.get(index).getVid())) {
                videoPosition = index;
                break;
            }
        }
        if (videoPosition < 0) {
            return false;
        }
        // The match becomes currentPlayState's page and index and is sent to the player when
        // attached; the detail is then typed as a movie and the strip redrawn.
        currentPlayState.startPosition = defaultSortPosition;
        currentPlayState.episodeIndex = videoPosition;
        if (getActivity() != null) {
            notifyPlayerState(null, true, currentPlayState);
        }
        channelDetail.setVideoType(MZConstantEnumEntity.VideoAlbumTypeEnum.MOVIE.getType());
        bannerHolder.refreshList();

        return true;
    }

    /**
     * Requires the scroller and the comment view, then the five done-flags: detail, strip, sort
     * panels, recommend and vote. The history flag is only logged.
     */
    private void checkLoadFinished() {
        Log.d(TAG, "video setupCommentEditView: " + (commentEditView == null));
        if (scrollView != null && commentEditView != null) {
            if (detailRequested && isFirstLoad && hasRecommend && hasVideoList && hasComments) {
                Log.i(TAG, "all finish");
                allLoadFinished = true;
                //all load finish, then check if comment bar should be visible
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateCommentToolBarVisibility();
                    }
                });
            } else {
                Log.i(TAG, "not finish All" + " mLoadFinish " + detailRequested + " mLoadVideoFinish " + isFirstLoad + " mLoadSortVideoFinish " + hasRecommend + " mLoadRecommendFinish " + hasVideoList + " mLoadVoteFinish " + hasComments);
            }
        }
    }

    /**
     * Shows the comment tool bar when the comment view overlaps the scroller's visible area.
     */
    private void updateCommentToolBarVisibility() {
        if (commentEditView == null || commentToolBar == null || scrollView == null)
            return;

        int[] loc = new int[2];
        commentEditView.getLocationOnScreen(loc);
        int y = loc[1];
        int height = commentEditView.getMeasuredHeight();
        scrollView.getLocationOnScreen(loc);
        int bottom = loc[1] + scrollView.getMeasuredHeight();

        Log.d(TAG, "video onLoadFinished: y = " + y + " height = " + height + " bottom = " + bottom);
        // Example: comment view at y = 1500 with height 400 and a scroller ending at 1800 shows
        // the bar; y = 2000 hides it. Above the screen it stays shown while the view's bottom edge
        // is at or below 0.
        if ((y <= bottom) && ((y >= 0) || (y + height >= 0))) {
            //show commentToolBar
            if (commentToolBar != null && commentToolBar.getVisibility() != View.VISIBLE) {
                commentToolBar.setVisibility(View.VISIBLE);
                onCommentPanelVisibility(false);
            }
        } else {
            //hide commentToolBar
            if (commentToolBar != null && commentToolBar.getVisibility() != View.GONE) {
                commentToolBar.setVisibility(View.GONE);
                onCommentPanelVisibility(false);
            }
        }
    }

    /**
     * Keeps the subscribe state in step with subscriptions made anywhere. Albums match by aid,
     * user channels by the cp user channel id.
     */
    @Override
    @Receiver(posterType = PosterType.MAIN, tag = "OnSubscribeChangedEvent")
    public void onSubscribeChanged(String type, String aid, boolean isSubscribed){
        if (channelDetail != null) {

            if (StringUtils2.contentEquals(type, MZConstantEnumEntity.ContentEnum.ALBUM.getmContent())) {
                if (channelDetail.getAid().equals(aid)) {
                    channelDetail.setmSubscribe(isSubscribed);

                    if (channelInfoView != null) {
                        channelInfoView.bind(channelDetail, 0);
                    }
                }
            } else if (StringUtils2.contentEquals(type, MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent())) {
                if (channelDetail.getCpUserChannelId() != null && channelDetail.getCpUserChannelId().equals(aid)) {
                    channelDetail.setmSubscribe(isSubscribed);


                    if (channelInfoView != null) {
                        channelInfoView.bind(channelDetail, 0);
                    }
                }
            }
            // Re-enables the subscribe button for any subscription event, matched or not.
            isRefreshPendingFlag = false;
        }
    }

    /**
     * Plays a video chosen outside this page's lists. detailLoaded makes goToPlayVideo report the
     * detail page as the referrer.
     */
    @Receiver(posterType = PosterType.MAIN, tag = "DetailPlayEvent")
    public void onDetailPlayEvent(boolean isTrySee, boolean isFreeImax,
                                  String videoId, int position, int fromSrc,
                                  boolean mIsLand,int curPosition) {
        detailLoaded = true;
        channelId = "详情播放页@半屏@往期节目";
        goToPlayVideo(isTrySee, isFreeImax, videoId, position, fromSrc, mIsLand,curPosition);
    }

    // 刷新评论
    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_AddCommentEvent")
    public void onAddComment(String dataType) {
        // The event's argument is ignored; the header and bottom bar redraw with the detail's
        // current count.
        if (channelInfoView != null) {
            channelInfoView.bindComment(channelDetail);
        }
        if (bottomBar != null) {
            bottomBar.bindCommentCount(channelDetail);
        }
    }

    // 刷新评论点赞
    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_LikeCommentEvent")
    public void onAddCommentLike() {
    }


    @Receiver(posterType = PosterType.MAIN)
    public void onNewIntentBySecondUI(Bundle bundle) {
        if (bundle != null) {
            reloadWithArguments(bundle);
        }

    }

    @Receiver(posterType = PosterType.MAIN , tag = "ChannelProgramDetail_intentBySecondUi")
    public void onNewIntentProxy(Bundle bundle) {
        if (bundle != null) {
            reloadWithArguments(bundle);
        }
        // Set after reloadWithArguments, because handleArguments overwrites channelId with the
        // referring page.
        channelId = "详情播放页@半屏@相关推荐";
    }

    // 检查网络变化，监听 OnNetWorkChangeEvent 事件
    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isNetAvailable) {

        // 网络可用的时候才尝试重新获取数据
        if (isNetAvailable) {
            retryLoad();
        }
    }

    /**
     * The loader takes its inputs from the fields: channelName as the vid, cpIdValue as the item
     * vid, channelId2, programId, isSubscribed and programTitle as the self-channel values, and
     * isNightMode as hasIds. The bundle is not used.
     */
    @Override
    public Loader<ResultChannelProgramDetailBean> onCreateLoader(int id, Bundle args) {

        ChannelDetailLoadTask loader = new ChannelDetailLoadTask(getContext(),sourceType, channelType, aid, channelName, cpIdValue,channelId2,programId,isSubscribed,programTitle, isNightMode);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onDetailLoadFinished(loader, (ResultChannelProgramDetailBean) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Takes the loader result once per load. A loader can deliver its result again, for example
     * when the fragment restarts, and the flag lets only the first through until
     * reloadWithArguments resets it.
     */
    public void onDetailLoadFinished(Loader<ResultChannelProgramDetailBean> loader, ResultChannelProgramDetailBean data) {

        if (hasPendingCallbacks) {

            return;
        }
        hasPendingCallbacks = true;

        resultBean = data;

        // When opened from the discover channel page, handling waits 300 ms; the shared-element
        // transition end can release it sooner.
        if (CommonUtil.isSameString(preFromPage,
                CommonUtil.joinWithAt(new Object[]{"发现频道页"}))) {

            //delay 0.3s
            uiHandler.sendEmptyMessageDelayed(601, 300L);
        } else {
            handleDetailResult(data);
        }

    }
    private static final String KEY_IS_CACHED = "isCached";
    final int MSG_PERSONALISE_RECOMMEND_GET_FINISHED = 102;
    final int MSG_UPDATE_DETAIL = 501;
    /**
     * The fragment's root view; its height is the comment page's peek height.
     */
    private View contentView;
    private CommentSheetDialog commentSheet;
    /**
     * The vote section holder.
     */
    private ProgramRatingHolder bottomAdapter;
    /**
     * The episode strip holder; getTopAdSlot checks whether it is visible.
     */
    private ChannelVideoListHolder bannerHolder;
    /**
     * One panel per video module of the detail, in module order; MSG_SORT_LIST_LOADED binds them
     * by that order.
     */
    private List<ChannelInfoHolder> episodePanels;
    /**
     * Ad slot placed after the recommendations, used for the second detail ad when something is
     * shown above it.
     */
    private AdViewHolder fallbackAdSlot;
    /**
     * Ad slot placed after the episode panels; the first detail ad goes here when the strip is
     * hidden.
     */
    private AdViewHolder followTask;
    /**
     * Ad slot placed right under the strip; the first detail ad goes here when the strip is
     * visible.
     */
    private AdViewHolder favoriteTask;
    /**
     * The recommend holder built with the page; showAds inserts the recommend ad into it.
     */
    private RecommendViewHolder commentAdapter;
    private View commentContainer;
    private PageConfig commentConfig;
    private PageConfig commentSheetConfig;
    /**
     * The peek height last given to the comment page.
     */
    private int currentPage;
    /**
     * The played episode whose comments are shown; updateCurrentVideo changes it.
     */
    private ChannelProgramDetailVideoItemBean currentVideoItem;
    private View commentRightItems;
    /**
     * Play state of the episode panels; panel clicks write their position and module into it.
     */
    private ChannelDetailListener adListener;

    /**
     * Opens the comment page for the played episode. Both configs are built once, the peek height
     * is set to the page height, the comment view is started with the episode's business id, and
     * the count is requested. The count callback writes the count and material id into the detail
     * and redraws the header and bottom bar.
     */
    private void setupComments() {
        String businessId = getBusinessId();
        Log.d("Corvin", "BusinessId = " + businessId);
        commentContainer.setVisibility(View.VISIBLE);
        if (commentConfig == null || commentSheetConfig == null) {
            commentConfig = new PageConfig();
            commentConfig.setShowToolBarAddBtn(false);
            commentConfig.setToolBarAddBtnText("添加评论");

            commentSheetConfig = new PageConfig();
            commentSheetConfig.setShowSoftKeyBoardOfEnter(true);
        }
        currentPage = contentView.getHeight();
        commentConfig.setPeekHeight(currentPage);
        commentSheetConfig.setPeekHeight(currentPage);
        commentView.startCommentPage(getActivity(), MZConstant.COMMENT_BUSINESS_TYPE, 0, businessId,
                commentConfig, commentSheetConfig);
        commentToolBar.setVisibility(View.GONE);
        if (channelInfoView != null) {
            channelInfoView.bindComment(channelDetail);
        }
        CommentManager.getInstance().getCommentConfig().setAllowAt(true);
        CommentManager.getInstance().getCommentConfig().setAllowEmoji(true);
        // Registers commentListener with the comment manager, as onCreate does as well.
        CommentManager.getInstance().addListener(commentListener);
        CommentManager.getInstance().requestCommentCount(MZConstant.COMMENT_BUSINESS_TYPE, 0, businessId, new CommentManager.CountCallback() {
            @Override
            public void onCountLoaded(int commentCount, long materialId) {
                if (channelDetail != null) {
                    channelDetail.setCommentCount(commentCount);
                    channelDetail.setMaterielId(materialId);
                }
                if (channelInfoView != null) {
                    channelInfoView.bindComment(channelDetail);
                }
                if (bottomBar != null) {
                    bottomBar.bindCommentCount(channelDetail);
                }
            }
        });
    }

    /**
     * Builds "<cpId>_1_<cpVid>": cp 32 and an empty cp vid give "32_1_0". It needs
     * currentVideoItem, which updateCurrentVideo sets before calling setupComments.
     */
    private String getBusinessId() {
        String vid = currentVideoItem.getCpVid();
        vid = StringUtils2.isEmpty(vid) ? "0" : vid;
        return channelDetail.getCpId() + "_1_" + vid;
    }

    @Receiver(posterType = PosterType.MAIN, tag = "ChannelProgramDetail_updateCommentHeight")
    public void updateCommentHeight() {
        if (commentView != null && contentView != null && commentConfig != null && commentSheetConfig != null) {
            int h = contentView.getHeight();
            if (h != currentPage) {
                commentConfig.setPeekHeight(h);
                commentSheetConfig.setPeekHeight(h);
                commentView.setPageConfigs(commentConfig, commentSheetConfig);
                if (commentSheet != null) {
                    commentSheet.updatePageConfig(commentConfig, commentSheetConfig);
                }
            }
        }

        refreshCommentCounts();
    }

    /**
     * Closes the comment view's dialogs and the comment sheet.
     */
    public void pauseComments() {
        if (commentView != null) {
            commentView.cancelDialogs();
        }
        if (commentSheet != null) {
            commentSheet.closeSheet();
        }
    }

    // Forwards lifecycle states 0..4 to the comment view and the comment sheet
    private void formatDimension(int dimen) {
        // The lifecycle callbacks pass 0 from onStart, 1 from onResume, 2 from onPause, 3 from
        // onStop and 4 from onDestroy; other values do nothing.
        switch (dimen) {
            case 0:
                if (commentView != null) {
                    commentView.handleStart();
                }
                if (commentSheet != null) {
                    commentSheet.handleStart();
                }
                break;
            case 1:
                if (commentView != null) {
                    commentView.handleResume();
                }
                if (commentSheet != null) {
                    commentSheet.handleResume();
                }
                break;
            case 2:
                if (commentView != null) {
                    commentView.handlePause();
                }
                if (commentSheet != null) {
                    commentSheet.handlePause();
                }
                break;
            case 3:
                if (commentView != null) {
                    commentView.handleStop();
                }
                if (commentSheet != null) {
                    commentSheet.handleStop();
                }
                break;
            case 4:
                if (commentView != null) {
                    commentView.handleDestroy();
                }
                if (commentSheet != null) {
                    commentSheet.handleDestroy();
                }
                break;
        }
    }

    /**
     * isTencentCp details fetch recommendations over the network; others build them from the
     * detail's own recommend list. Nothing happens without a detail.
     */
    private void loadRecommendData() {
        if (channelDetail != null) {
            if (channelDetail.isTencentCp()) {
                requestRecommendData();
            } else {
                loadPersonaliseRecommend();
            }
        }
    }

    /**
     * Turns the detail's recommend albums into template items and stores them as the detail's
     * recommend bean. Its id string lists each aid followed by ":" and separated by commas: aids
     * 11 and 22 give "11:,22:".
     */
    private void loadPersonaliseRecommend() {
        if (!isRecommendLoaded) {
            isRecommendLoaded = true;
            new SimpleAsyncTask() {
                @Override
                protected void doWork() {
                    if (channelDetail == null) {
                        return;
                    }

                    ResultPersonaliseRecommendBean resultPersonaliseRecommendBean = new ResultPersonaliseRecommendBean();
                    resultPersonaliseRecommendBean.itemBeanList = new ArrayList<TemplateContentBean>();

                    StringBuffer spmInfoJsonStr = new StringBuffer();
                    List<MZAlbumV3Entity> relateRecommds = channelDetail.getRecommendList();
                    if (relateRecommds != null && relateRecommds.size() > 0) {
                        for (MZAlbumV3Entity entity : relateRecommds) {
                            if (entity != null) {
                                TemplateContentBean item = new TemplateContentBean.Builder().build(RequestManagerBusiness.SourceType.MZ_MIX, entity);
                                item.setSpmInfoJsonStr(entity.getReportUrl());
                                item.setIsRecommend(true);
                                item.setRecommendUBAData(resultPersonaliseRecommendBean);
                                resultPersonaliseRecommendBean.itemBeanList.add(item);
                                if (spmInfoJsonStr.length() > 0) {
                                    spmInfoJsonStr.append(',');
                                }
                                spmInfoJsonStr.append(entity.getAid());
                                spmInfoJsonStr.append(':');
                            }
                        }
                    }
                    resultPersonaliseRecommendBean.recom_id = spmInfoJsonStr.toString();

                    channelDetail.setRecommendBean(resultPersonaliseRecommendBean);
                }

                @Override
                protected void onFinished() {
                    // Posts 102, which the handler treats as MSG_RECOMMEND_LOADED; that is also
                    // where the recommend step is marked done.
                    Message msg = Message.obtain();
                    msg.what = MSG_PERSONALISE_RECOMMEND_GET_FINISHED;
                    uiHandler.sendMessage(msg);
                    isRecommendLoaded = false;
                }
            }.start();
        }
    }

    /**
     * Empty column, video and album ids become "0". The request runs on the io scheduler and is
     * observed on the main thread; the disposable is kept so a reload or onDestroy drops a late
     * result.
     */
    private void requestRecommendData() {
        RequestManagerBusiness.SourceType sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
        String cp_column_id = channelDetail.getCpColumnId();
        cp_column_id = StringUtils2.isEmpty(cp_column_id) ? "0" : cp_column_id;

        String vid = channelDetail.getCpVid();
        vid = StringUtils2.isEmpty(vid) ? "0" : vid;

        String aid = channelDetail.getCpAid();
        aid = StringUtils2.isEmpty(aid) ? "0" : aid;

        io.reactivex.disposables.Disposable disposable = RequestObservables.getRecommendDetailProxy(sourceType, cp_column_id, aid,
                vid, 0, null).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {

            @Override
            public void onNext(Object object) {
                applyRecommend((ResultPersonaliseRecommendBean<TemplateContentBean>) object);
            }

            // Stores the result and posts the recommend message, which binds the holder and marks
            // the step done.
            public void applyRecommend(ResultPersonaliseRecommendBean<TemplateContentBean> resultPersonaliseRecommendBean) {
                channelDetail.setRecommendBean(resultPersonaliseRecommendBean);

                Message msg = new Message();
                msg.what = MSG_PERSONALISE_RECOMMEND_GET_FINISHED;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable) {
                // Error and completion also mark the recommend step done, without running the load
                // check themselves.
                hasVideoList = true;
                Log.d(TAG, "getRecommendData onError");
            }

            @Override
            public void onComplete() {
                hasVideoList = true;

            }
        });
        disposables.add(disposable);
    }

    /**
     * Callback of BehaviorInfoJob. It stores the returned detail, the same bean the job was given,
     * now with fresh collected and subscribed flags. It then hands that detail to the player
     * methods and redraws the header through MSG_UPDATE_DETAIL. A null result is ignored.
     */
    public class ProgramDetailCallback implements FutureListener<ChannelProgramDetailBean> {

        @Override
        public void onFutureDone(Future2<ChannelProgramDetailBean> future) {
            if (future.get() != null) {
                channelDetail = future.get();
                OnlinePlayerMethods.getInstance().resetDetail(channelDetail);

                Message msg = new Message();
                msg.what = MSG_UPDATE_DETAIL;
                uiHandler.sendMessage(msg);
            }
        }

    
    
    
    
    
    }

    /**
     * Fetches the ad configuration once, after all five load steps are done. Removed ads are
     * skipped, the three detail ad types are kept by ad id, and showAds binds them. Calls made
     * earlier only log.
     */
    private void checkAndLoadAds() {
        if (!allDataLoaded) {
            if (!detailRequested || !isFirstLoad || !hasRecommend || !hasVideoList || !hasComments) {
                Log.i(TAG, "not finish All " + detailRequested + " " + isFirstLoad + " " + hasRecommend
                        + " " + hasVideoList + " " + hasComments + " " + hasStarVote);
            } else {
                Log.i(TAG, "all finish");
                allDataLoaded = true;
                io.reactivex.disposables.Disposable disposable = RequestObservables.getMzAdList().subscribeOn(
                        io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object object) throws Exception {
                        applyAdList((List<MZConfigAdEntity>) object);
                    }

                    public void applyAdList(List<MZConfigAdEntity> adEntities) throws Exception {
                        if (adConfigMap == null) {
                            adConfigMap = new HashMap<String, MZConfigAdEntity>();
                        } else if (adConfigMap.size() > 0) {
                            adConfigMap.clear();
                        }

                        String adType;
                        for (MZConfigAdEntity adEntity : adEntities) {
                            if (!CommonUtil.isAdRemoved(adEntity)) {
                                adType = adEntity.getAdType();
                                if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_FIRST.getmType().equals(adType)) {
                                    adConfigMap.put(adEntity.getAdId(), adEntity);
                                } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_SECOND.getmType().equals(adType)) {
                                    adConfigMap.put(adEntity.getAdId(), adEntity);
                                } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_RECOMMEND.getmType().equals(adType)) {
                                    adConfigMap.put(adEntity.getAdId(), adEntity);
                                }
                            }
                        }

                        showAds(0, 0, true);
                    }
                });
                disposables.add(disposable);
            }
        }
    }

    /**
     * Loads the configured ads by their ids and places each one by its type. The first detail ad
     * goes to the top slot, the second to the available slot, and recommend ads into the recommend
     * holder. Only the first recommend ad is inserted with its position-recover flag set.
     * needRecoverPos true binds fully; false only rebinds with the given positions.
     */
    private void showAds(final int personRecomPos, final int relateRecomPos, final boolean needRecoverPos) {
        if (adConfigMap == null || adConfigMap.size() == 0) {
            return;
        }
        // A load already in flight ends here; the loader callbacks clear the flag.
        if (isAdShown) {
            return;
        }
        Log.d("Corvin", "loadAd");
        isAdShown = true;

        Set<String> adSet = adConfigMap.keySet();
        String[] mZids = adSet.toArray(new String[adSet.size()]);
        if (mZids.length > 0) {
            adManager = AdManager.getAdDataLoader().load(mZids, new AdLoadListener() {

                @Override
                public void onAdsLoaded(AdData[] adDatas) {
                    boolean needRecoverPos2 = true;
                    for (int i = 0; i < adDatas.length; i++) {
                        Log.d(TAG, "AdManager.getAdDataLoader().load onSuccess = " + adDatas[i]);
                        AdData aData = adDatas[i];

                        String mZid = aData.getMzid();
                        // Ads returned for ids no longer in the map are skipped.
                        if (adConfigMap != null && adConfigMap.containsKey(mZid)) {
                            MZConfigAdEntity configAdEntity = adConfigMap.get(mZid);
                            if (configAdEntity == null) {
                                continue;
                            }
                            String adType = configAdEntity.getAdType();
                            if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_FIRST.getmType().equals(adType)) {
                                AdViewHolder adViewHolder = getTopAdSlot();
                                if (adViewHolder != null) {
                                    if (needRecoverPos) {
                                        adViewHolder.bindAd(aData, 0, new MzAdBean(configAdEntity.getAdType(),
                                                configAdEntity.getAdId(), "" + configAdEntity.getColumnId(), "" + configAdEntity.getAdPosition(), "详情播放视频页"), configAdEntity);
                                    } else {
                                        adViewHolder.bindAdIfChanged(aData, personRecomPos, relateRecomPos);
                                    }
                                }
                            } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_SECOND.getmType().equals(adType)) {
                                AdViewHolder adViewHolder = getAvailableAdSlot();
                                if (adViewHolder != null) {
                                    if (needRecoverPos) {
                                        adViewHolder.bindAd(aData, 0, new MzAdBean(configAdEntity.getAdType(),
                                                configAdEntity.getAdId(), "" + configAdEntity.getColumnId(), "" + configAdEntity.getAdPosition(), "详情播放评论页"), configAdEntity);
                                    } else {
                                        adViewHolder.bindAdIfChanged(aData, personRecomPos, relateRecomPos);
                                    }
                                }
                            } else if (MZConstantEnumEntity.ConfigAdEnum.DETAIL_RECOMMEND.getmType().equals(
                                    adType)) {
                                if (commentAdapter != null) {
                                    commentAdapter.insertAd(configAdEntity, aData,
                                            needRecoverPos2);
                                }
                                needRecoverPos2 = false;
                            }
                        }
                    }
                    isAdShown = false;
                }

                @Override
                public void onTimeUpdate(long timeSpanMS) {
                    isAdShown = false;
                    Log.d(TAG, "AdManager.getAdDataLoader().load onNoAd, " + timeSpanMS);
                }

                @Override
                public void onError(String reason) {
                    isAdShown = false;
                    Log.d(TAG, "AdManager.getAdDataLoader().load onFailure, " + reason);
                }
            });
        }
    }

    /**
     * The slot under the strip when the strip is shown, otherwise the slot after the panels.
     */
    public AdViewHolder getTopAdSlot() {
        if (bannerHolder != null && bannerHolder.itemView.getVisibility() == View.VISIBLE) {
            return favoriteTask;
        }
        return followTask;
    }

    /**
     * Picks the slot for the second detail ad from which sections are visible, or null when it
     * would have nothing to follow.
     */
    public AdViewHolder getAvailableAdSlot() {
        AdViewHolder topAdSlot = getTopAdSlot();
        boolean hideProgramRating = false;
        boolean hideEpisodePanel = false;
        boolean hideCommentHolder = false;
        boolean hideCommentTabs = false;
        if (bottomAdapter == null || bottomAdapter.itemView.getVisibility() != View.VISIBLE) {
            hideProgramRating = true;
        }
        if (episodePanels == null || episodePanels.size() == 0
                || episodePanels.get(0).itemView.getVisibility() != View.VISIBLE) {
            hideEpisodePanel = true;
        }
        if (commentAdapter == null || commentAdapter.itemView.getVisibility() != View.VISIBLE) {
            hideCommentHolder = true;
        }
        if (bottomBar == null || bottomBar.headerContainer2.getVisibility() != View.VISIBLE) {
            hideCommentTabs = true;
        }

        // No second slot when nothing is shown below the top ad
        if (topAdSlot == favoriteTask
                && hideProgramRating && hideEpisodePanel && hideCommentHolder && hideCommentTabs) {
            return null;
        }
        // With the strip hidden, the second ad needs the recommend holder to be shown.
        if (topAdSlot == followTask && hideCommentHolder) {
            return null;
        }
        return fallbackAdSlot;
    }

    /**
     * Finds the played episode, or null. It first needs the strip or the first panel to have
     * items. When the data manager reports the detail invalid, it reads the strip's helper at the
     * active page and index. Otherwise it reads adListener's cached page at the active index, so
     * an active index 3 with two items gives null.
     */
    private ChannelProgramDetailVideoItemBean getCurrentVideoItem() {
        ChannelProgramDetailVideoItemBean currItem = null;
        if (bannerHolder == null) {
            return null;
        }

        if ((bannerHolder.videoItems != null && bannerHolder.videoItems.size() > 0
                || (episodePanels != null && episodePanels.size() != 0
                && episodePanels.get(0).videoAdapter != null && episodePanels.get(0).videoAdapter.getItemCount() > 0))) {
            if (OnlineDataManager.getInstance().isDetailInvalid()) {
                if (bannerHolder.videoItems != null) {
                    currItem = channelDataHelper.getItem(OnlineDataManager.getInstance().getActivePage(),
                            OnlineDataManager.getInstance().getActiveIndex());
                }
            } else {
                OnlineDataManager.ChannelDetailEntry entry = OnlineDataManager.getInstance().findEntryByKey(
                        adListener.recordId);
                List<ChannelProgramDetailVideoItemBean> items = entry == null ? null : entry.getPageVideos(
                        adListener.startPosition, "0");
                if (items != null && items.size() > 0) {
                    if (items.size() > OnlineDataManager.getInstance().getActiveIndex()
                            && OnlineDataManager.getInstance().getActiveIndex() >= 0) {
                        currItem = items.get(OnlineDataManager.getInstance().getActiveIndex());
                    } else {
                        currItem = null;
                    }
                }
            }
        }
        return currItem;
    }

    /**
     * Reopens the comments only when the played episode's vid differs from the shown one. The same
     * vid, or no played item, leaves the comment page as it is.
     */
    private synchronized void updateCurrentVideo() {
        ChannelProgramDetailVideoItemBean item = getCurrentVideoItem();
        if (item != null
                && (currentVideoItem == null || !currentVideoItem.vid
                .equals(item.vid))) {
            currentVideoItem = item;
            channelDetail.setCurrentVideoBean(currentVideoItem);
            setupComments();
        }
    }

    /**
     * Replays the listener autoPlay remembered, once per start. It marks the start-play state,
     * clears isAutoPlayDone, runs autoPlay and sets destroyed so a second call returns early.
     */
    public void startAutoPlayIfReady() {
        if (loginCallbackListener == null || destroyed) {
            return;
        }
        callFunction("function_setStartPlayState", true, null);
        isAutoPlayDone = false;
        autoPlay(loginCallbackListener);
        destroyed = true;
    }

    /**
     * Starts the first playback of a load. With a detail it first sends the host an H5 detail
     * address that redirects to the first play entry of the played episode. It then either starts
     * playback here through onSubscribeUpdated or only tells the host whether auto-play is wanted.
     */
    private void autoPlay(ChannelDetailListener listener) {
        destroyed = false;
        boolean isAutoPlay = false;
        Log.d(TAG, "video sAutoplay = " + VideoUtils.sEnableCache);
        if (channelDetail != null) {
            String id = "";
            ChannelProgramDetailVideoItemBean currItem2 = getCurrentVideoItem();
            if (currItem2 != null) {
                if (currItem2.getPlayList() != null && currItem2.getPlayList().size() > 0) {
                    id = currItem2.getPlayList().get(0).url;
                }
            }


            String channelType = channelDetail.getChannelType();

            if (!StringUtils2.contentEquals(channelType, "1")) {
                channelDetail.getVid();
            } else {
                channelDetail.getAid();
            }
            String url = CommonUtil.formatString(
                    "http://show.v.video.example/video/h5/details?type=%s&id=%s&cpSource=%s&source=%s&autoplay=1&redirectUrl=%s",
                    new Object[]{ConstantBusiness.MediaTypeContant.getMediaType(
                            RequestManagerBusiness.SourceType.MZ_MIX, channelType), "0", "16", "pick-全局提取", id});
            Bundle args = new Bundle();
            args.putString("h5_url", url);
            if (getActivity() instanceof ChannelProgramDetailWholeAbstractActivity) {
                ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onArgsReady(args);
            }

        }
        // Caching, a user click or a cached launch remember the listener. They also start playback
        // here unless onPause set isAutoPlayDone; host auto-play stays requested only in the float
        // window.
        if (VideoUtils.sEnableCache || hasLoaded || getArguments().getBoolean(KEY_IS_CACHED, false)) {
            loginCallbackListener = listener;
            if (!isAutoPlayDone) {
                destroyed = true;
                this.onSubscribeUpdated(hasLoaded, listener);
                isAutoPlay = true;
            }

            if (!VideoPlayerDataBean.getInstance().mIsFloatWindow) {
                isAutoPlay = false;
            }
        } else {
            // Otherwise the host is asked to auto-play only for a cached launch or when the player
            // already holds this listener's record as its page.
            loginCallbackListener = null;
            if (getArguments().getBoolean(KEY_IS_CACHED, false)
                    || StringUtils2.contentEquals(VideoPlayerDataBean.getInstance().mPageKey, listener.recordId)) {
                isAutoPlay = true;
            }
        }
        // When no play was started here, the host is told playback has not started.
        if (!destroyed) {
            callFunction("function_setStartPlayState", false, null);
        }
        isAutoPlayDone = false;
        callFunction("function_startIfNeedAutoPlay", isAutoPlay, null);
    }

    /**
     * Stores the listener's page and index as the current play position, then asks the player for
     * that episode. listener.mzAid is the list's video type; playType is not used.
     */
    public void notifyPlayerState(String playType, boolean triggerPlay, ChannelDetailListener listener) {
        OnlineDataManager.getInstance().setCurrentPlayPosition(listener.recordId, listener.startPosition, listener.episodeIndex, true);
        int idx = listener.mzAid;
        detailLoaded = true;
        goToPlayVideo(false, triggerPlay, listener.recordId, listener.startPosition, listener.episodeIndex, false, idx);
    }

    public void notifyPlayerStateCached(boolean triggerPlay, ChannelDetailListener listener) {
        // The request position uses startPosition, but playback uses the detail index from the data
        // manager, not listener.episodeIndex.
        OnlineDataManager.getInstance().setRequestPosition(listener.recordId, listener.startPosition, listener.episodeIndex, true);
        int idx = listener.mzAid;
        detailLoaded = true;
        int index = OnlineDataManager.getInstance().getDetailIndex();
        goToPlayVideo(false, triggerPlay, listener.recordId, listener.startPosition, index, false, idx);
    }

    /**
     * Plays the listener's record at the cached position or asks for a fresh load. The listener
     * parameter is named position. With cached pages, and unless this is a type "2" single-video
     * page, the detail key uses the detail position under forceReload and the active one
     * otherwise. Other keys start at 0, 0. Without cached pages, playback is forced through the
     * detail's item vid.
     */
    public void onSubscribeUpdated(boolean isLogin, ChannelDetailListener position) {
        if (channelDetail != null) {
            int page = 0;
            int index = 0;
            boolean isForceReload;
            if (OnlineDataManager.getInstance().hasPageData(position.recordId)
                    && (!StringUtils2.contentEquals(channelDetail.getChannelType(), "2") || !onlyCurrentVideo)) {
                if (StringUtils2.contentEquals(position.recordId, OnlineDataManager.getInstance().getDetailKey())) {
                    if (forceReload) {
                        page = OnlineDataManager.getInstance().getDetailPage();
                        index = OnlineDataManager.getInstance().getDetailIndex();
                    } else {
                        page = OnlineDataManager.getInstance().getActivePage();
                        index = OnlineDataManager.getInstance().getActiveIndex();
                    }
                }
                isForceReload = false;
            } else {
                isForceReload = true;
            }

            // For a single video of type "2", the player's page key is replaced by a single space
            // unless the player already holds this aid and vid and markEntryPlayed returns 1.
            if (StringUtils2.contentEquals(channelDetail.getChannelType(), "2") && onlyCurrentVideo) {
                if (!StringUtils2.contentEquals(VideoPlayerDataBean.getInstance().mAid, channelDetail.getAid())
                        || !StringUtils2.contentEquals(VideoPlayerDataBean.getInstance().getVid(), channelDetail.getVid())
                        || OnlineDataManager.getInstance().markEntryPlayed(position.recordId) != 1) {
                    VideoPlayerDataBean.getInstance().mPageKey = " ";
                }
            }
            goToPlayVideo(false, isLogin, position.recordId, page, index, isForceReload, position.mzAid);
            // Under caching or a user trigger, data-manager notifications are turned off and the
            // chosen position stored.
            if (VideoUtils.sEnableCache || isLogin) {
                OnlineDataManager.getInstance().notifyEnabled = false;
                OnlineDataManager.getInstance().setCurrentPlayPosition(position.recordId, page, index, true);
            }
        }
    }

    /**
     * Bundle keys shared by the reload helpers; handleArguments reads the same keys as literals.
     */
    private static final String ARG_CHANNEL_PROGRAM_NAME = "channelProgramName";
    private static final String ARG_CHANNEL_PROGRAM_VID = "vid";
    private static final String ARG_ITEM_VID = "itemVid";
    private static final String ARG_CID = "cid";
    private static final String ARG_AID = "aid";
    private static final String ARG_COLUMNID = "columnId";
    private static final String ARG_SOURCETYPE_STR = "sourceTypeStr";
    private static final String ARG_CHANNEL_PROGRAM_ID = "id";
    private static final String ARG_CHANNEL_PROGRAM_TYPE = "channelType";
    private static final String ARG_ONLY_CURRENT_VIDEO = "onlyCurrentVideo";
    private static final String ARG_IS_USER_CLICK = "isUserClick";
    private static final String ARG_IS_FOR_SELF_CHANNEL = "isFromSelfChannel";
    private static final String ARG_SELF_CHANNEL_ID = "selfChannelId";
    private static final String ARG_SELF_CHANNEL_TYPE = "selfChannelCategoryId";
    private static final String ARG_SELF_CHANNEL_CATEGORY_NAME = "selfChannelCategoryName";
    private static final String ARG_IS_SELF_CHANNEL = "isSelfChannel";
    private static final String ARG_IS_WIRELESS_DOWNLOAD_ONLY = "isWareless";
    private static final String ARG_IS_PROXY_ID = "isProxyId";

    /**
     * Channel type whose download button always follows the album flag.
     */
    private static final String SITE_TV = "1";

    /**
     * Builds the play request for the host: the detail's ids, titles and flags, the page and
     * episode, the report string and the real play vid. It is sent through function_playVideo;
     * without a detail only a toast is shown.
     */
    @SuppressWarnings("unchecked")
    public void goToPlayVideo(boolean isFromFullScreen, boolean isUserClick,
                              String contentKey, int page, int episode, boolean canPlayByDetail, int videoPlayFrom) {
        Log.d(TAG, "goToPlayVideo isUserClick:" + isUserClick + " key:" + contentKey + " page:" + page + " index:" + episode
                + " detailFirst:" + canPlayByDetail + " videoType:" + videoPlayFrom);
        // A key equal to the strip's record counts as the feature list; the flag is broadcast
        // before playing.
        boolean isFeature = StringUtils2.contentEquals(currentPlayState.recordId, contentKey);
        EventCast.getInstance().post("setPlayFeature", Boolean.valueOf(isFeature));
        String packageName = getArguments().getString("packageName");
        String videoTitle = this.channelId4;
        // Once a play was requested from this page, the referrer is the detail page and the card
        // end position starts at 0.
        if (detailLoaded) {
            preFromPage = "详情播放页";
            cardEndPosition = 0;
        }
        if (channelDetail != null) {
            // Type "1" always uses the album download flag; other types use the video flag on
            // single-video pages and the album flag otherwise.
            boolean ifHasDownload = !CommonUtil.isSameString(channelDetail.getChannelType(),
                    SITE_TV) ? (onlyCurrentVideo ? channelDetail.ismIfVideoCanDownload()
                    : channelDetail.ismIfAlbumHasDownload()) : channelDetail
                    .ismIfAlbumHasDownload();
            // Self channels are sent as channel type "9".
            String videoCid = channelDetail.isSelfChannel() ? "9" :
                    channelDetail.getChannelType();
            RemotePlayBean remotePlayBean = new RemotePlayBean();
            // cached state
            remotePlayBean.setCachedBtnEnable(ifHasDownload);
            // is video can cache ?
            remotePlayBean.setNeedDownload(true);
            // pre from page
            remotePlayBean.setmPreFromPage(preFromPage);
            remotePlayBean.setmFromPage("详情播放页");
            // data page
            remotePlayBean.setmKey(contentKey);
            remotePlayBean.setmCurrentPage(page);
            remotePlayBean.setmCurrentPlayIndex(episode);
            // http url
            remotePlayBean.setmDataUrl(adCategoryId);
            // other app request
            remotePlayBean.setmLinkUrl("");
            if (!StringUtils2.contentEquals("com.meizu.media.video", packageName)) {
                remotePlayBean.setPackageName(packageName);
            }
            remotePlayBean.setmCid(channelDetail.getCid());
            remotePlayBean.setmAid(channelDetail.getAid());
            remotePlayBean.setmVid(channelDetail.getVid());
            Log.d("PlayTrace", "vid = " + channelDetail.getVid());
            remotePlayBean.setmChannelType(videoCid);
            remotePlayBean.setmDetailSource(channelDetail.getDetailSource());
            remotePlayBean.setUserClick(isUserClick);
            remotePlayBean.setVideoType(videoPlayFrom);
            remotePlayBean.setSelfChannelId(channelDetail.getSelfChannelId());
            remotePlayBean.setSelfChannelCategoryId(channelDetail.getSelfChannelCategoryId());
            remotePlayBean.setmCpUserChannelId(channelDetail.getCpUserChannelId());
            remotePlayBean.setmCpUserColumnId(channelDetail.getmCpUserColumnId());
            remotePlayBean.setVip(channelDetail.isVip());
            if (channelDetail.isSelfChannel()) {
                remotePlayBean.setSelfChannel(true);
                remotePlayBean.setmAlbumName(channelDetail.getSelfChannelName());
            } else {
                remotePlayBean.setmAlbumName(channelDetail.getAlbumName());
                remotePlayBean.setSelfChannel(false);
            }
            remotePlayBean.setDetailShownTitle(channelDetail.getShownTitle());
            remotePlayBean.setOnlyCurrentVideo(onlyCurrentVideo);
            // Without canPlayByDetail the item vid is sent as "0"; with it the detail's item vid
            // is sent.
            if (!canPlayByDetail) {
                remotePlayBean.setmItemVid("0");
            } else {
                remotePlayBean.setmItemVid(channelDetail.getmItemVid());
            }
            remotePlayBean.setmFilterType(channelDetail.getmFilterTYpe());
            // detail style
            remotePlayBean.setIfTvStyle(videoPlayFrom == 1 ? LSUtil.ifDramaStyle(channelDetail.getStype()) : false);
            remotePlayBean.setDataType(0);
            remotePlayBean.setDetailFirst(canPlayByDetail);
            remotePlayBean.setmRequestNum(channelDetail.getmRequestNum());
            remotePlayBean.setDetailVideo(true);
            remotePlayBean.setFromBrown(getArguments().getBoolean("browser", false));
            remotePlayBean.setVideoTitle(videoTitle);
            remotePlayBean.setmCpColumnId(channelDetail.getCpColumnId());
            remotePlayBean.setIfpull(true);
            remotePlayBean.setProxyId(true);
            remotePlayBean.setUcInfoJsonStr(getArguments().getString("ucInfoJsonStr"));
            remotePlayBean.setCardEndPosition(cardEndPosition);
            Log.d(TAG, "report spm info str set,isFeature:" + isFeature);
            // Panel keys take the report string of the item at page and episode when it exists;
            // the strip uses the report string from the arguments.
            if (!isFeature) {
                OnlineDataManager.ChannelDetailEntry entry = OnlineDataManager.getInstance().findEntryByKey(contentKey);
                if (entry != null) {
                    ArrayList<ChannelProgramDetailVideoItemBean> list = entry.getPageVideos(page, "0");
                    if (list != null && episode < list.size() && list.get(episode) != null) {
                        Log.d(TAG, "report url:" + list.get(episode).getReportUrl());
                        remotePlayBean.setSpmInfoJsonStr(list.get(episode).getReportUrl());
                    }
                }
            } else {
                Log.d(TAG, "report url:" + getArguments().getString("reportUrl"));
                remotePlayBean.setSpmInfoJsonStr(getArguments().getString("spmInfoJsonStr"));
            }
            // The real play vid comes from the first play entry of the played episode, which is
            // also reported with the title and entry label.
            ChannelProgramDetailVideoItemBean curItem = getCurrentVideoItem();
            if (curItem != null && curItem.getPlayList() != null && curItem.getPlayList().size() > 0) {
                ChannelProgramDetailVideoItemBean.PlayItem item =
                        (ChannelProgramDetailVideoItemBean.PlayItem) curItem.getPlayList().get(0);
                if (item != null) {
                    remotePlayBean.setRealPlayVid(item.vid);
                    StatsReporterProxy.getInstance().reportQuad(item.vid,videoTitle,channelId, "详情播放页");
                    Log.d("PlayTrace", "playItem.vid = " + item.vid);
                }
            }
            callFunction("function_playVideo", remotePlayBean, null);
        } else {
            ToastUtil.show(getActivity(), getString(R.string.vb_no_play_address));
        }
    }

    /**
     * Likes the program once. It runs when content push is enabled or no like is pending. The flag
     * blocks repeats until the result arrives and then keeps the result, so a failure allows
     * another try. A success raises the count by one and posts 302 to redraw.
     */
    public void likeChannel() {
        if (CommonUtil.isPushContentEnabled(getActivity()) || !isLikeDisabled) {
            isLikeDisabled = true;
            if (channelDetail != null){
                LikeBusiness.getInstance().addLikeWithAlbum(channelDetail, new LikeBusiness.LikeListener() {
                    @Override
                    public void onLikeLResult(boolean likeFlag) {
                        isLikeDisabled = likeFlag;
                        if (likeFlag){
                            //点赞+1
                            channelDetail.setPariseCount(channelDetail.getPariseCount()+1);
                            uiHandler.sendEmptyMessage(302);
                        }
                    }
                });
            }
        }
    }

    /**
     * 提交评论
     */
    public void submitComment(String comment){
        // Nothing is sent when content push is disabled, the text is empty or no detail exists.
        if (!CommonUtil.isPushContentEnabled(getActivity()) || comment.length() == 0 || channelDetail == null)
            return;
        // Blank-line runs are collapsed first; a text of only spaces and newlines shows an alert
        // instead.
        String realStr = normalizeText(comment);
        String temp = realStr.replaceAll("\n", "").replaceAll(" ", "");
        if (realStr.length() == 0 || temp.length() == 0) {
            CommonUtil.showAlertDialog(getActivity(), "请输入评论内容", false);
            return;
        }

        // Disabled until the text watcher sees new input.
        sendButton.setEnabled(false);

        String id;
        int contentType;
        // Self channels comment on their channel id as user-channel content; others on the aid as
        // album content.
        if (channelDetail.isSelfChannel()){
            id = channelDetail.getSelfChannelId();
            contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent());
        }else {
            id = channelDetail.getAid();
            contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.ALBUM.getmContent());
        }

        // 优先使用选中的视频
        ChannelProgramDetailVideoItemBean curVideoItem;
        if (selectedVideoItem != null){
            curVideoItem = selectedVideoItem;
        }else {
            curVideoItem = currentVideoItem;
        }

        // Without an episode the video ids stay "0" and the title null; empty cp ids also become
        // "0".
        String vId = "0";
        String cpId = "0";
        String vcId = "0";
        String title = null;
        int cpType = channelDetail.getCpId();
        if (curVideoItem != null){
            vId = curVideoItem.vid;
            vcId = curVideoItem.getCpVid();
            if (StringUtils2.isEmpty(vcId)){
                vcId = "0";
            }
            cpId = curVideoItem.getCpAid();
            if (StringUtils2.isEmpty(cpId)){
                cpId = "0";
            }
            title = curVideoItem.title;
            Log.d("COMMENT2", "评论给：" + title);
        }

        if (StringUtils2.isEmpty(id)) {
            id = "0";
        }
        long contentId;
        // A non-numeric id such as "abc" is sent as content id 0.
        if (CommonUtil.isDigits(id)) {
            contentId = Long.parseLong(id);
        } else {
            contentId = 0;
        }

        MZCommentMessageEntity entity = new MZCommentMessageEntity();
        entity.setContentId(contentId);
        entity.setContentTitle(channelDetail.getShownTitle());
        entity.setImei(CommonUtil.getDeviceIdentifier(getActivity()));
        entity.setSn(CommonUtil.getSerial());
        entity.setVersion(CommonUtil.getVideoVersionName(getActivity()));
        entity.setContentType(contentType);
        entity.setCommentContent(realStr);
        entity.setVid(vId);
        entity.setCpVid(vcId);
        entity.setVideoTitle(title);
        entity.setCpId(MZConstantEnumEntity.CpEnum.changeCpEnum(cpType));
        entity.setCpContentId(cpId);
        // The callback maps the outcome to handler messages: 1 success with the target vids in a
        // bundle, 2 error text, 3 a bare code.
        CommentBusiness.getInstance().addComment(entity, new CommentBusiness.CommentListener() {
            @Override
            public void onCommentResult(int type, String content, String errMsg, String vId, String vCid) {
                Message msg = new Message();
                switch (type) {
                    case 1:
                        Bundle data = new Bundle();
                        data.putString("vid", vId);
                        data.putString("cpVid", vCid);
                        msg.what = 0x00c9;
                        msg.obj = content;
                        msg.setData(data);
                        uiHandler.sendMessage(msg);
                        break;
                    case 2:
                        msg.what = 0x00ca;
                        msg.obj = errMsg;
                        uiHandler.sendMessage(msg);
                        break;
                    case 3:
                        msg.what = 0x00cb;
                        uiHandler.sendMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private String normalizeText(String str) {
        // Collapses newline runs and drops one leading newline. "\n\n\nhi\n\n\nthere" becomes
        // "\n\n", then "\n", in each run, then "hi\nthere". Spaces and a trailing newline stay.
        String result = str;
        while (result.contains("\n\n")) {
            result = result.replaceAll("\n\n", "\n");
        }

        if (result.startsWith("\n")) {
            result = result.replaceFirst("\n", "");
        }

        return result;
    }

    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent, boolean ifHasSDCard) {
        // SD card and cache-state events both redraw the strip's cached marks.
        notifyCachedState();
    }

    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean isJustChangedState, boolean ifCached) {
        notifyCachedState();
    }

    @Receiver(tag = "notifyCachedState")
    public void notifyCachedState() {
        // When the flag is set, all video lists are refreshed on a new thread before the redraw is
        // posted; otherwise the redraw is posted at once.
        if (ConstansBean.mIsFisrtOrCachedVideoNotify) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.refreshAllVideoList();
                    if (uiHandler != null)
                        uiHandler.sendEmptyMessage(0x006e);
                }
            }).start();
        } else {
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(0x006e);
        }
    }

    /**
     * Reloads the page with a tapped recommendation. Albums are opened by aid and videos by vid,
     * with "id:contentType" as the stats key. The fragment's own arguments are rewritten, so later
     * reloads and retries use the new program.
     */
    @Override
    @Receiver(posterType = PosterType.MAIN, tag = "RefreshRecommendUiEvent")
    public void refreshRecommendUi(TemplateContentBean bean, boolean clickLocal, boolean direct) {
        String contentType = bean.getcMediaType();
        String id;
        String key;
        if (LSUtil.ifAlbum(contentType)) {
            id = bean.getcAid();
            key = bean.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
        } else { // video type
            id = bean.getcVid();
            key = bean.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
        }
        String channelProgramName = bean.getcTitle();
        Bundle bundle = getArguments();
        bundle.putString(ARG_CHANNEL_PROGRAM_NAME, channelProgramName);
        bundle.putString(ARG_CID, "");
        bundle.putString(ARG_CHANNEL_PROGRAM_ID, id);
        bundle.putString(ARG_CHANNEL_PROGRAM_TYPE, contentType);
        bundle.putString(ARG_AID, bean.getcAid());
        bundle.putString(ARG_CHANNEL_PROGRAM_VID, bean.getcVid());
        bundle.putString(ARG_COLUMNID, bean.getColumnId());
        bundle.putString(ARG_ITEM_VID, "0");
        bundle.putString(ARG_SOURCETYPE_STR, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        bundle.putBoolean(ARG_ONLY_CURRENT_VIDEO, false);
        bundle.putBoolean(ARG_IS_USER_CLICK, true);
        bundle.putBoolean(ARG_IS_FOR_SELF_CHANNEL, false);
        bundle.putBoolean(ARG_IS_SELF_CHANNEL, false);
        bundle.putBoolean(ARG_IS_WIRELESS_DOWNLOAD_ONLY, false);
        bundle.putBoolean(ARG_IS_PROXY_ID, true);
        bundle.putString(ARG_SELF_CHANNEL_ID, "0");
        bundle.putString(ARG_SELF_CHANNEL_TYPE, "0");
        bundle.putString(ARG_SELF_CHANNEL_CATEGORY_NAME, null);
        bundle.putString("spmInfoJsonStr", bean.getSpmInfoJsonStr());
        // The referrer is the related-video page unless direct, then the local or online recommend
        // page.
        bundle.putString("preFromPage", !direct ? "详情播放相关视频页" : (clickLocal ? "本地播放推荐页" : "在线播放推荐页"));
        reloadWithArguments(bundle);
        // Statistics and the channelId label are set after the reload, since handleArguments
        // overwrites channelId.
        if (!clickLocal) {
            String fromPage = "详情播放页";
            if (direct) fromPage = "在线播放推荐页";
            if(channelDetail != null && channelDetail.getRecommendBean() != null)
                StatsReporterProxy.getInstance().reportRecommendClick(getActivity(),channelDetail.getRecommendBean(),fromPage,key);
            channelId = fromPage + "@相关推荐";
        }
        String spmStr = bean.getSpmInfoJsonStr();
        if (!StringUtils2.isEmpty(spmStr)) {
            ArrayList<String> params = new ArrayList<>();
            params.add(spmStr);
            UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "详情页推荐点击", params);
        }
    }

    /**
     * Same reload as refreshRecommendUi, but the proxy-id flag comes from the caller. No report
     * string is put into the arguments, the stats are sent before reloading, and channelId is left
     * to handleArguments.
     */
    @Receiver(posterType = PosterType.MAIN, tag = "RefreshRecommendUiEvent")
    public void refreshForRecommendWidgetClick(TemplateContentBean bean, boolean clickLocal, boolean direct, boolean openPlayInfoPage) {
        String contentType = bean.getcMediaType();
        String id;
        String key;
        if (LSUtil.ifAlbum(contentType)) {
            id = bean.getcAid();
            key = bean.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
        } else { // video type
            id = bean.getcVid();
            key = bean.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
        }
        String channelProgramName = bean.getcTitle();
        Bundle bundle = getArguments();
        bundle.putString(ARG_CHANNEL_PROGRAM_NAME, channelProgramName);
        bundle.putString(ARG_CID, "");
        bundle.putString(ARG_CHANNEL_PROGRAM_ID, id);
        bundle.putString(ARG_CHANNEL_PROGRAM_TYPE, contentType);
        bundle.putString(ARG_AID, bean.getcAid());
        bundle.putString(ARG_CHANNEL_PROGRAM_VID, bean.getcVid());
        bundle.putString(ARG_COLUMNID, bean.getColumnId());
        bundle.putString(ARG_ITEM_VID, "0");
        bundle.putString(ARG_SOURCETYPE_STR, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        bundle.putBoolean(ARG_ONLY_CURRENT_VIDEO, false);
        bundle.putBoolean(ARG_IS_USER_CLICK, true);
        bundle.putBoolean(ARG_IS_FOR_SELF_CHANNEL, false);
        bundle.putBoolean(ARG_IS_SELF_CHANNEL, false);
        bundle.putBoolean(ARG_IS_WIRELESS_DOWNLOAD_ONLY, false);
        bundle.putBoolean(ARG_IS_PROXY_ID, openPlayInfoPage);
        bundle.putString(ARG_SELF_CHANNEL_ID, "0");
        bundle.putString(ARG_SELF_CHANNEL_TYPE, "0");
        bundle.putString(ARG_SELF_CHANNEL_CATEGORY_NAME, null);
        bundle.putString("preFromPage", !direct ? "详情播放相关视频页" : (clickLocal ? "本地播放推荐页" : "在线播放推荐页"));
        if (!clickLocal) {
            String fromPage = "详情播放页";
            if (direct) fromPage = "在线播放推荐页";
            if(channelDetail != null && channelDetail.getRecommendBean() != null)
                StatsReporterProxy.getInstance().reportRecommendClick(getActivity(), channelDetail.getRecommendBean(), fromPage, key);
        }
        reloadWithArguments(bundle);
    }

    /**
     * Reloads the page with an album of channel type "1" and no video. The program name and column
     * id stay from the previous arguments.
     */
    public void loadByAid(String aid) {
        Bundle bundle = getArguments();
        bundle.putString(ARG_CID, "");
        bundle.putString(ARG_AID, aid);
        bundle.putString(ARG_ITEM_VID, "0");
        bundle.putString(ARG_CHANNEL_PROGRAM_VID, "0");
        bundle.putString(ARG_SOURCETYPE_STR, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        bundle.putBoolean(ARG_ONLY_CURRENT_VIDEO, false);
        bundle.putBoolean(ARG_IS_USER_CLICK, true);
        bundle.putBoolean(ARG_IS_FOR_SELF_CHANNEL, false);
        bundle.putBoolean(ARG_IS_SELF_CHANNEL, false);
        bundle.putString(ARG_SELF_CHANNEL_ID, "0");
        bundle.putString(ARG_SELF_CHANNEL_TYPE, "0");
        bundle.putString(ARG_SELF_CHANNEL_CATEGORY_NAME, null);
        bundle.putBoolean(ARG_IS_WIRELESS_DOWNLOAD_ONLY, false);
        bundle.putBoolean(ARG_IS_PROXY_ID, true);
        bundle.putString(ARG_CHANNEL_PROGRAM_TYPE, "1");
        reloadWithArguments(bundle);
    }

    /**
     * Reloads with a module item; null ids become "0" and the channel type stays from the previous
     * arguments.
     */
    @Receiver(posterType = PosterType.MAIN, tag = "RefreshModuleUiEvent")
    public void refreshUiByModule(String aid, String vid) {
        Bundle bundle = getArguments();
        bundle.putString(ARG_CID, "");
        if (aid == null)
            aid = "0";
        bundle.putString(ARG_AID, aid);
        bundle.putString(ARG_ITEM_VID, "0");
        if (vid == null)
            vid = "0";
        bundle.putString(ARG_CHANNEL_PROGRAM_VID, vid);
        bundle.putString(ARG_SOURCETYPE_STR, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
        bundle.putBoolean(ARG_ONLY_CURRENT_VIDEO, false);
        bundle.putBoolean(ARG_IS_USER_CLICK, true);
        bundle.putBoolean(ARG_IS_FOR_SELF_CHANNEL, false);
        bundle.putBoolean(ARG_IS_SELF_CHANNEL, false);
        bundle.putString(ARG_SELF_CHANNEL_ID, "0");
        bundle.putString(ARG_SELF_CHANNEL_TYPE, "0");
        bundle.putString(ARG_SELF_CHANNEL_CATEGORY_NAME, null);
        bundle.putBoolean(ARG_IS_WIRELESS_DOWNLOAD_ONLY, false);
        bundle.putBoolean(ARG_IS_PROXY_ID, true);
        reloadWithArguments(bundle);
    }

    /**
     * Takes the active index as the panel index: that panel scrolls to speId and the others
     * redraw. With active index 1 and three panels, panel 1 scrolls and panels 0 and 2 redraw. An
     * index past the last panel changes nothing, though adListener.episodeIndex is still updated.
     */
    private void setSelectedTab(final int speId) {
        if (episodePanels != null && episodePanels.size() > 0){
            int index = OnlineDataManager.getInstance().getActiveIndex();
            if (adListener.episodeIndex != index){
                adListener.episodeIndex = index;
            }
            if (index < episodePanels.size()){
                for (int i=0;i<episodePanels.size();i++){
                    ChannelInfoHolder holder = episodePanels.get(i);
                    if (holder != null){
                        if (i == index){
                            //设置选中
                            holder.scrollToItem(speId);
                        }else {
                            //清除选中
                            holder.refreshAdapter();
                        }
                    }
                }
            }
        }
    }

    //清楚选中的item
    private void clearItemStates() {
        // Redraws every panel, which also refreshes their download marks.
        if (episodePanels != null && episodePanels.size() > 0){
            for (ChannelInfoHolder holder:episodePanels){
                if (holder != null){
                    holder.refreshAdapter();
                }
            }
        }
    }

    private void updateCommentNightMode() {
        if (getActivity() != null) {
            // Setting value 1 turns comment night mode on; any other value, or a missing setting
            // read as 0, turns it off.
            int nightModeValue = Settings.Global.getInt(getActivity().getContentResolver(), "flymelab_flyme_night_mode", 0);
            Log.d(TAG, "commendSdk isNightMode nightMode = " + nightModeValue);
            if (nightModeValue == 1)
                CommentManager.getInstance().setNightMode(true);
            else
                CommentManager.getInstance().setNightMode(false);
        }
    }

    /**
     * Redraws the comment view and tool bar in the current night mode, with the night background
     * or white.
     */
    private void refreshCommentTheme(){
        if (commentView != null){
            //theme
            commentView.refreshTheme();
        }
        if (commentToolBar != null){
            commentToolBar.refreshColors();
            if (CommentManager.getInstance().isNightMode())
                commentToolBar.setBackgroundColor(getResources()
                        .getColor(R.color.mz_comment_sdk_content_bg_night));
            else
                commentToolBar.setBackgroundColor(0xffffffff);
        }
    }

    /**
     * Publishes this detail to the data manager before handing off to the activity, unless a
     * detail is already there.
     */
    private void initCacheBean() {
        if (OnlineDataManager.getInstance().detailBean == null)
            OnlineDataManager.getInstance().detailBean = channelDetail;
    }

    /**
     * Invokes a host function by name; with no communicator nothing happens, and a
     * FunctionException is printed and swallowed.
     */
    private <Param> void callFunction(String function, Param obj, Param back) {
        try {
            if (communicator != null)
                communicator.invoke(function, obj, back);
        } catch (FunctionException e) {
            e.printStackTrace();
        }
    }
    private static final int MSG_LOAD_COMPLETED = 501;
    
    private static final String PAST_EPISODES = "往期节目";
    private static final String PAST_EPISODES_ALL = "查看全部";
    /**
     * Data-manager listener registered in onCreate and removed in onDestroy. It routes page
     * results and play-position changes either to the strip or to the sort panels by record key.
     */
    OnlineDataManager.PlayPositionListener bottomSheetView = new OnlineDataManager.PlayPositionListener() {
        @Override
        public void onDataDone(String key, int page, String itemVid, String filterType, boolean detailFirst, int current, int isSelectDown, int videoType, String tag) {
            // One message carries the page result to the strip or to the panels.
            DetailVideoListView.ListMessage message = new DetailVideoListView.ListMessage();
            message.key = key;
            message.page = page;
            message.itemVid = itemVid;
            message.filterType = filterType;
            message.detailFirst = detailFirst;
            message.index = current;
            // The strip's pages go through updateVideoPage, the sort panels' straight to the
            // handler; other keys are not this page's.
            if (currentPlayState != null && StringUtils2.contentEquals(key, currentPlayState.recordId)) {
                if ("INIT".equals(tag) || "MORE".equals(tag) || "LOAD_PREV".equals(tag) || "LOAD_NEXT".equals(tag)) {
                    // A first or a new page scrolls the strip to the played episode.
                    message.spareFlag = "INIT".equals(tag) || "MORE".equals(tag);
                    message.extraTag = tag;
                    // On the main thread: the page builds channelDataHelper there only after it
                    // starts this load, and updateVideoPage drops a page that comes before it.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateVideoPage(message, MSG_VIDEO_LIST_INIT, currentPlayState, false, "INIT".equals(tag));
                        }
                    });
                }
            } else if (adListener != null && StringUtils2.contentEquals(key, adListener.recordId)
                    && (adListener.playCount == isSelectDown && page == OnlineDataManager.getInstance().currentPlayPage
                    || episodePanels == null || episodePanels.size() == 0 || episodePanels.get(0).videoAdapter == null)) {
                // adListener keeps the page and the played index before the panels are bound.
                adListener.startPosition = page;
                adListener.quality = current;
                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_SORT_LIST_LOADED, message));
            }
        }

        @Override
        public void onPlayPositionChanged(String key, int page, int index, boolean ifPageChanged) {
            // Every position change hides the host's extra fragment and retries the ad fetch.
            updateFilter("function_hidefragment");
            checkAndLoadAds();
            if (channelDetail != null && channelInfoView != null && channelDetail.isSelfChannel()) {
                channelInfoView.bindChannelTitle(channelDetail);
            }
            // The comments and share link are refreshed only for a new key, page and index, so a
            // repeat of the same position is not sent twice.
            if (!isRepeatRequest(key, page, index)) {
                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_PLAY_CHANGED, page, index));
            }
            // A move within the shown page only moves the highlight; another page is loaded.
            boolean strip = currentPlayState != null && StringUtils2.contentEquals(key, currentPlayState.recordId);
            ChannelDetailListener listener = strip ? currentPlayState : adListener;
            if (listener == null || !strip && !StringUtils2.contentEquals(key, listener.recordId)) {
                return;
            }
            // A move within the shown page only moves the highlight: key "k", page 2, index 5
            // after page 2 sends 104 or 107 with arg1 5.
            if (!ifPageChanged && listener.startPosition == page) {
                uiHandler.sendMessage(uiHandler.obtainMessage(strip ? MSG_VIDEO_LIST_REFRESH : MSG_SORT_PLAY_CHANGED, index, 0));
                return;
            }
            DetailVideoListView.ListMessage message = new DetailVideoListView.ListMessage();
            message.key = key;
            message.page = page;
            message.index = index;
            message.ifPageChange = true;
            message.spareFlag = true;
            if (strip) {
                updateVideoPage(message, MSG_VIDEO_LIST_INIT, currentPlayState, true, true);
            } else {
                adListener.startPosition = page;
                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_SORT_LIST_LOADED, message));
            }
        }
    };

    /**
     * Builds the key by plain concatenation and remembers the last one: key "k", page 2, index 5
     * gives "k25". True when the same key was the last one asked.
     */
    private boolean isRepeatRequest(String key, int page, int index) {
        String request = key + page + index;
        boolean occurs = StringUtils2.contentEquals(currentTitle, request);
        currentTitle = request;
        return occurs;
    }
    
    /**
     * A horizontal video list section, used both for the detail's video modules and for the extra
     * module sections. It stays hidden until bindVideos gives it items.
     */
    private class ChannelInfoHolder extends ChannelDetailItemHolder {
        DividerItemDecoration itemDecoration;
        /**
         * When set through setLoading, item taps reload the page with the tapped item instead of
         * playing it, and no item is highlighted.
         */
        boolean isFromCache;
        /**
         * The module's index in the detail; adListener.moduleIndex is compared with it.
         */
        int moduleIndex;
        TextView emptyText;
        MzRecyclerView videoList;
        VideoListAdapter videoAdapter;
        Drawable placeholder = getContext().getResources().getDrawable(R.color.vb_image_background_color);
        ArrayList<ChannelProgramDetailVideoItemBean> videos;
        /**
         * Sets the header and wires the "view all" link, the item clicks and padding. The link
         * stores the title, video type 0, the module index and the cache flag in the arguments,
         * publishes the detail and, for cache lists, the videos, then hands the bundle to the
         * activity.
         */
        public ChannelInfoHolder(View view, final int index, final String title) {
            super(view);
            itemView.setVisibility(View.GONE);
            moduleIndex = index;
            titleText.setText(title);
            subtitleText.setText(PAST_EPISODES_ALL);
            subtitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = getArguments();
                    if(bundle != null){
                        bundle.putString("title", title);
                        bundle.putInt("videoType", 0);
                        bundle.putInt("moduleIndex", moduleIndex);
                        bundle.putBoolean("needReload", isFromCache);
                    }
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
                    // Cache lists reload the page with the item's aid and vid; others set the
                    // stats label and play the item.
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
        /**
         * Shows the section with a fresh adapter. It scrolls to the active index only when this
         * module was the one clicked and adListener's record is the data manager's current detail.
         */
        public void bindVideos(ArrayList<ChannelProgramDetailVideoItemBean> videosList) {
            itemView.setVisibility(View.VISIBLE);
            videos = videosList;
            videoAdapter = new VideoListAdapter();
            videoList.setAdapter(videoAdapter);
            if(!isFromCache && adListener != null && adListener.recordId != null && adListener.recordId.equals(OnlineDataManager.getInstance().currentDetailKey)){
                if(adListener.moduleIndex == moduleIndex){
                    int position = OnlineDataManager.getInstance().getActiveIndex();
                    videoList.scrollToPosition(position);
                }
            }
            emptyText.setVisibility(View.GONE);
        }

        /**
         * Scrolls to the given position and redraws the highlight.
         */
        public void scrollToItem(int position){
            if(videoAdapter != null && videoList != null){
                videoList.scrollToPosition(position);
                videoAdapter.notifyDataSetChanged();
            }
        }

        public void setLoading(boolean needReload){
            isFromCache = needReload;
        }
        /**
         * Marks each video's download state before redrawing.
         */
        public void refreshAdapter() {
            CommonUtil.markDownloadStatus(videos);
            if(videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }
        }
        /**
         * Stores the position and module in adListener and plays through the data manager's detail
         * index. A click with a report URL is also reported.
         */
        public void onVideoClicked(int position){
            adListener.episodeIndex = position;
            adListener.moduleIndex = moduleIndex;
            if(getActivity() != null){
                notifyPlayerStateCached(true, adListener);
            }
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
            if(CommonUtil.isLoggedIn()){
                videoList.setPadding(dimens.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left), 0, 0, 1);
            }
            itemDecoration.setDividerWidth(dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_video_list_item_spacing1));
        }

        @Override
        public void bind(Object item, int position) {

        }

        /**
         * One video cell: cover, title, VIP, trailer and whole tags, and cached or caching icons.
         */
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
                int trailerTagVisibility = bean.isPrevue() ? View.VISIBLE : View.GONE;
                int wholeTagVisibility = bean.isWhole() ? View.VISIBLE : View.GONE;
                int vipVisibility = View.GONE;
                // A VIP video shows only the VIP tag, hiding trailer and whole tags.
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
                // The title is highlighted when the data manager reports this record, module and
                // position as the requested one; cache lists never highlight.
                if(!isFromCache) {
                    if (OnlineDataManager.getInstance().isRequestPosition(adListener.recordId, moduleIndex, position)) {
                        titleText.setTextColor(getContext().getResources().getColor(R.color.vb_video_color));
                    } else {
                        titleText.setTextColor(getContext().getResources().getColor(R.color.vb_black_80_color));
                    }
                }else{
                    titleText.setTextColor(getContext().getResources().getColor(R.color.vb_black_80_color));
                }

            }
        }

        /**
         * Adapter over the enclosing section's videos, which bindVideos replaces.
         */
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
     * Base of the page's sections: a header with title and subtitle link, with the right arrow
     * always hidden.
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

        /**
         * Logged-in layout uses a different left padding for the header.
         */
        public void applyPadding(){
            int padding = CommonUtil.isLoggedIn()? dimens.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left) : dimens.getDimensionPixelSize(R.dimen.vb_content_spacing);
            headerContainer.setPadding(padding , 0, dimens.getDimensionPixelOffset(com.meizu.creator.commons.R.dimen.mz_list_category_1_title_content_padding_right), 0);
        }
    }

    /**
     * Callback of VoterListJob; it stores the result, possibly null, and posts 108
     * (MSG_STAR_VOTE_LOADED).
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
     * Runs the host's no-arg function named s. A FunctionException is printed and swallowed.
     */
    private void updateFilter(String s) {
        try {
            if (communicator != null) {
                communicator.invokeNoArg(s);
            }
        } catch (FunctionException e) {
            e.printStackTrace();
        }
    }

    /**
     * The star vote section. It draws one bar per candidate, or a single head-to-head bar for two,
     * and lets the user spend the day's remaining votes.
     */
    private class ProgramRatingHolder extends ChannelDetailItemHolder {
        BaseAdapter adapter;
        List<MZStarVoteDataV3Entity> starCpList;
        /**
         * Votes left today; each accepted tap lowers it by one.
         */
        int leaveNum = 0;
        int remainingVotes = 0;
        /**
         * The vote limit from the server, used to widen the bar scale.
         */
        int voteLimit = 0;
        ListView listView;
        View emptyLayout;

        public ProgramRatingHolder(View view) {
            super(view);
            itemView.setVisibility(View.GONE);
            listView = (ListView) view.findViewById(R.id.list);
            listView.setDivider(new ColorDrawable(0));
            emptyLayout= view.findViewById(R.id.empty_layout);
            emptyLayout.setVisibility(View.GONE);

            subtitleText.setTextSize(12);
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
            // Returns early, leaving the section hidden, when there is no list or the list is empty.
            if (starVoteList == null || starVoteList.getStarCpList() == null || starVoteList.getStarCpList().size() == 0) return;
            // The counters are reset from the server data on every bind.
            leaveNum = starVoteList.getLeaveNum();
            remainingVotes = starVoteList.getLeaveNum();
            voteLimit = starVoteList.getVoteLimitNum();
            starCpList = starVoteList.getStarCpList();
            itemView.setVisibility(View.VISIBLE);
            // Two sides are drawn against each other on one bar, more as a list of bars.
            adapter = starCpList.size() == 2 ? new HeadToHeadAdapter() : new RatingListAdapter();
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            onCommentPanelVisibility(false);
            if(!StringUtils2.isEmpty(starVoteList.getTitle())){
                titleText.setText(starVoteList.getTitle());
            }
        }
        
    

            /**
             * Shows "votes left" text with the number colored from index 5, the length of the
             * text's prefix; highlight also shakes the line sideways.
             */
            private void showRemainingVotes(boolean hightLight) {
                String num = String.valueOf(leaveNum);
                String text = "今天还剩 "+ num + " 张投票";
                SpannableString spannableString = new SpannableString(text);
                int start = 5;
                spannableString.setSpan(new ForegroundColorSpan(ChannelProgramDetailWholeListFragment.this.getContext().getResources().getColor(R.color.vb_video_color)),
                        start, start+num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subtitleText.setText(spannableString);
                if (hightLight) {
                    ObjectAnimator xAnimator = ObjectAnimator.ofFloat(subtitleText, "translationX", new float[]{10.0f, -8.0f, 5.0f, -2.0f, 0.0f});
                    xAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                    xAnimator.start();
                }
            }

            /**
             * Sends one vote for the entity with the detail's cp album id, "0" when empty, as
             * album content.
             */
            private void submitVote(MZStarVoteDataV3Entity mzStarVoteDataV3Entity) {
                int contentId =  mzStarVoteDataV3Entity.getId();
                int type = mzStarVoteDataV3Entity.getContentType();
                String cpId = channelDetail.getCpAid();
                String content = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
                if(StringUtils2.isEmpty(cpId)) {
                    cpId = "0";
                }
                VoteBusiness.getInstance().addVote(contentId, type, cpId, content);
            }

            /**
             * One row per candidate, scaled against a common maximum.
             */
            class RatingListAdapter extends BaseAdapter {
                private MZStarVoteDataV3Entity currentEntity;
                int maxVotes;
                private int horizontalPadding;
                private int pkHeight;
                private int imageWidth;
                private int btnWidth;
                private int cornerRadius;

                private void loadDimensions() {
                    horizontalPadding = dimens.getDimensionPixelSize(R.dimen.vb_content_spacing);
                    if (CommonUtil.isLoggedIn()) {
                        horizontalPadding = dimens.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left);
                    }
                    pkHeight = dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk_height);
                    imageWidth = dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk_image_width);
                    btnWidth = dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk_btn_width);
                    cornerRadius = dimens.getDimensionPixelSize(R.dimen.vb_corners_radius);
                }

                /**
                 * Widens the scale so the leader's bar is not full. votes = max + 2 * limit; if
                 * max / votes exceeds 0.7, the scale is votes + 0.3 * max. Max 100 and limit 10
                 * give 120 and then 150; max 10 and limit 10 give 30.
                 */
                public RatingListAdapter() {
                    // init max votes
                    for (MZStarVoteDataV3Entity entity: starCpList) {
                        if (entity.getVotenum() > maxVotes) {
                            maxVotes = entity.getVotenum();
                        }
                    }
                    int votes = maxVotes + voteLimit * 2;
                    if (1.0f * maxVotes / votes > 0.7f) {
                        maxVotes = (int) (votes + maxVotes * 0.3f);
                    } else {
                        maxVotes = votes;
                    }
                    loadDimensions();
                }

                @Override
                public int getCount() {
                    return starCpList.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                /**
                 * Reuses row views through their tag. currentEntity is set for the row just before
                 * binding.
                 */
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    RatingItemViewHolder holder = null;
                    if (convertView == null) {
                        holder = new RatingItemViewHolder();
                        convertView = LayoutInflater.from(ChannelProgramDetailWholeListFragment.this.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_pk_item, null ,false);
                        holder.image = (ImageView) convertView.findViewById(R.id.pk_image);
                        holder.name = (TextView) convertView.findViewById(R.id.pk_name);
                        holder.progress = (PkProgressView) convertView.findViewById(R.id.pk_progress);
                        holder.likeButton = (ImageButton) convertView.findViewById(R.id.like_btn);
                        holder.likeButtonLayout = convertView.findViewById(R.id.like_btn_layout);
                        convertView.setTag(holder);
                    } else {
                        holder = (RatingItemViewHolder) convertView.getTag();
                    }
                    currentEntity = starCpList.get(position);
                    bindItemView(holder, position);
                    layoutItem(convertView, holder);
                    return convertView;
                }

                private void bindItemView(RatingItemViewHolder holder, final int position) {
                    if (currentEntity.getImages() != null) {
                        ImageLoader2.loadRoundImage(ChannelProgramDetailWholeListFragment.this.getContext(), currentEntity.getImages(), holder.image,
                                ChannelProgramDetailWholeListFragment.this.getResources().getDrawable(com.meizu.common.R.color.transparent), imageWidth, pkHeight, cornerRadius);
                    }
                    holder.progress.setMax(maxVotes);
                    holder.progress.setProgress(starCpList.get(position).getVotenum());
                    int color = -1;
                    try {
                        // A color that does not parse falls back to the app's highlight color.
                        color = Color.parseColor(currentEntity.getColor());
                    } catch (Exception e) {
                        color = ChannelProgramDetailWholeListFragment.this.getResources().getColor(R.color.vb_video_color);
                    }
                    GradientDrawable drawable = ImageLoader2.createRoundedDrawable(cornerRadius);
                    drawable.setColor(ChannelProgramDetailWholeListFragment.this.getResources().getColor(R.color.vb_black_05_color));
                    holder.progress.setBackground(drawable);
                    holder.progress.setProgressColor(color);
                    holder.progress.setHighLineAnimEnable(true);
                    holder.name.setText(currentEntity.getName());
                    holder.likeButton.setBackgroundColor(color);
                    GradientDrawable drawable1 = ImageLoader2.createRoundedDrawable(cornerRadius);
                    drawable1.setColor(color);
                    holder.likeButtonLayout.setBackground(drawable1);

                    // The button keeps its row's progress view in a tag, so the click can animate
                    // the right bar.
                    if (holder.likeButton.getTag(R.id.pk_progress) == null) {
                        holder.likeButton.setTag(R.id.pk_progress, holder.progress);
                    }
                    final int progressColor = color;
                    // the entity of this row, not the one bound last
                    final MZStarVoteDataV3Entity votedEntity = currentEntity;
                    holder.likeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // With no votes left the counter shakes; otherwise the local count
                            // rises, the button pulses, the bar animates, and the vote is sent.
                            if (leaveNum <= 0) {
                                showRemainingVotes(true);
                            } else {
                                votedEntity.setVotenum(votedEntity.getVotenum() + 1);
                                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
                                animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float value = (Float) animation.getAnimatedValue();
                                        view.setScaleX(value);
                                        view.setScaleY(value);
                                    }
                                });
                                animator.setDuration(300);
                                animator.start();
                                leaveNum--;
                                PkProgressView progressView = (PkProgressView) view.getTag(R.id.pk_progress);
                                progressView.setProgressAnimEnable(true);
                                progressView.setProgressAnimColor(progressColor);

                                RatingListAdapter.this.notifyDataSetChanged();

                                showRemainingVotes(false);
                                submitVote(votedEntity);
                            }
                        }
                    });
                }

                /**
                 * Forces the row, image, button and bar to the configured bar height.
                 */
                private void layoutItem(View convertView, RatingItemViewHolder holder) {
                    convertView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    ViewGroup.LayoutParams params = convertView.getLayoutParams();
                    if (params != null) {
                        params.height = pkHeight;
                    }
                    params = holder.image.getLayoutParams();
                    if (params != null) {
                        params.width = imageWidth;
                        params.height = pkHeight;
                    }
                    params = holder.likeButtonLayout.getLayoutParams();
                    if (params != null) {
                        params.width = btnWidth;
                        params.height = pkHeight;
                    }
                    params = loadingView.getLayoutParams();
                    if (params != null) {
                        params.height = pkHeight;
                    }
                    params = holder.progress.getLayoutParams();
                    if (params != null) {
                        params.height = pkHeight;
                    }
                }

                private class RatingItemViewHolder {
                    ImageView image;
                    PkProgressView progress;
                    TextView name;
                    ImageButton likeButton;
                    View likeButtonLayout;
                }
            }

            /**
             * A single row comparing the first two candidates on one bar with a button each.
             */
            class HeadToHeadAdapter extends BaseAdapter {
                private MZStarVoteDataV3Entity leftItem;
                private MZStarVoteDataV3Entity rightItem;
                private int horizontalPadding;
                private int topPadding;
                private int imageWidth;
                private int imageHeight;
                private int btnWidth;
                private int btnHeight;
                private int progressWidth;

                HeadToHeadAdapter() {
                    loadDimensions();
                }

                private void loadDimensions() {
                    horizontalPadding = dimens.getDimensionPixelSize(R.dimen.vb_content_spacing);
                    if (CommonUtil.isLoggedIn()) {
                        horizontalPadding = dimens.getDimensionPixelSize(R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left);
                    }
                    topPadding = dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_layout_padding_top);
                    imageWidth = dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_image_width);
                    imageHeight = dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_image_height);
                    btnWidth = dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_btn_width);
                    btnHeight = dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_btn_height);
                    progressWidth = dimens.getDimensionPixelSize(R.dimen.vb_channelprogram_detail_pk2_progress_width);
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
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    HeadToHeadViewHolder holder = null;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(ChannelProgramDetailWholeListFragment.this.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_pk_item2, null, false);
                        holder = new HeadToHeadViewHolder();
                        holder.star1 = (ImageView) convertView.findViewById(R.id.star1);
                        holder.star2 = (ImageView) convertView.findViewById(R.id.star2);
                        holder.pkProgress = (PkProgressView2) convertView.findViewById(R.id.pk_progress);
                        holder.pkBtn1 = (ImageButton) convertView.findViewById(R.id.pk_btn_1);
                        holder.pkBtn2 = (ImageButton) convertView.findViewById(R.id.pk_btn_2);
                        holder.title1 = (TextView) convertView.findViewById(R.id.title1);
                        holder.title2 = (TextView) convertView.findViewById(R.id.title2);
                        holder.vote1 = (TextView) convertView.findViewById(R.id.vote1);
                        holder.vote2 = (TextView) convertView.findViewById(R.id.vote2);
                        holder.controlLayout = (RelativeLayout) convertView.findViewById(R.id.control_layout);
                        holder.pkBtn1Layout = (FrameLayout) convertView.findViewById(R.id.pk_btn_1_layout);
                        holder.pkBtn2Layout = (FrameLayout) convertView.findViewById(R.id.pk_btn_2_layout);
                        convertView.setTag(holder);
                    } else {
                        holder = (HeadToHeadViewHolder) convertView.getTag();
                    }
                    // The two sides are always the first two entries.
                    leftItem = starCpList.get(0);
                    rightItem = starCpList.get(1);
                    bindItemView(holder);
                    convertView.setPadding(horizontalPadding, topPadding, horizontalPadding, 0);
                    layoutItem(holder);
                    return convertView;
                }

                private void bindItemView(final HeadToHeadViewHolder holder) {
                    if (leftItem.getImages() != null) {
                        ImageLoader2.loadRoundImage(ChannelProgramDetailWholeListFragment.this.getContext(), leftItem.getImages(), holder.star1,
                                ChannelProgramDetailWholeListFragment.this.getResources().getDrawable(com.meizu.common.R.color.transparent), imageWidth, imageHeight, 1);
                    }
                    if (rightItem.getImages() != null) {
                        ImageLoader2.loadRoundImage(ChannelProgramDetailWholeListFragment.this.getContext(), rightItem.getImages(), holder.star2,
                                ChannelProgramDetailWholeListFragment.this.getResources().getDrawable(com.meizu.common.R.color.transparent), imageWidth, imageHeight, 1);
                    }
                    // The bar splits by the two vote counts.
                    holder.pkProgress.setProgress(leftItem.getVotenum(), rightItem.getVotenum());
                    int color1 = -1;
                    int color2 = -1;
                    try {
                        color1 = Color.parseColor(leftItem.getColor());
                    } catch (Exception e) {
                        color1 = ChannelProgramDetailWholeListFragment.this.getResources().getColor(R.color.vb_video_color);
                    }
                    try {
                        color2 = Color.parseColor(rightItem.getColor());
                    } catch (Exception e) {
                        color2 = ChannelProgramDetailWholeListFragment.this.getResources().getColor(R.color.vb_video_color);
                    }
                    holder.pkProgress.setPath1Color(color1);
                    holder.pkProgress.setPath2Color(color2);
                    holder.pkBtn1.setBackgroundColor(color1);
                    holder.pkBtn2.setBackgroundColor(color2);

                    holder.pkBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Same rule as the list rows: no votes left shakes the counter,
                            // otherwise the left side gains a vote that is sent.
                            if (leaveNum <= 0) {
                                showRemainingVotes(true);
                            } else {
                                leaveNum--;
                                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
                                animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float value = (Float) animation.getAnimatedValue();
                                        v.setScaleX(value);
                                        v.setScaleY(value);
                                    }
                                });
                                animator.setDuration(300);
                                animator.start();
                                leftItem.setVotenum(leftItem.getVotenum() + 1);
                                notifyDataSetChanged();

                                showRemainingVotes(false);
                                submitVote(leftItem);
                            }
                        }
                    });

                    holder.pkBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The right side's button, with the same rule.
                            if (leaveNum <= 0) {
                                showRemainingVotes(true);
                            } else {
                                leaveNum--;
                                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
                                animator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.66f, 1.0f));
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float value = (Float) animation.getAnimatedValue();
                                        v.setScaleX(value);
                                        v.setScaleY(value);
                                    }
                                });
                                animator.setDuration(300);
                                animator.start();
                                rightItem.setVotenum(rightItem.getVotenum() + 1);
                                notifyDataSetChanged();

                                showRemainingVotes(false);
                                submitVote(rightItem);
                            }
                        }
                    });
                    holder.title1.setText(leftItem.getName());
                    holder.title2.setText(rightItem.getName());
                    holder.vote1.setTextColor(color1);
                    holder.vote1.setText(String.valueOf(leftItem.getVotenum()));
                    holder.vote2.setTextColor(color2);
                    holder.vote2.setText(String.valueOf(rightItem.getVotenum()));
                }

                /**
                 * Sizes the images and buttons, then narrows the left title when title, vote count
                 * and offset exceed half the bar.
                 */
                private void layoutItem(HeadToHeadViewHolder holder) {
                    ViewGroup.LayoutParams params = holder.star1.getLayoutParams();
                    if (params != null) {
                        params.width = imageWidth;
                        params.height = imageHeight;
                    }
                    params = holder.star2.getLayoutParams();
                    if (params != null) {
                        params.width = imageWidth;
                        params.height = imageHeight;
                    }
                    params = holder.controlLayout.getLayoutParams();
                    if (params != null) {
                        params.height = btnHeight;
                    }
                    params = holder.pkBtn1Layout.getLayoutParams();
                    if (params != null) {
                        params.width = btnWidth;
                        params.height = btnHeight;
                    }
                    params = holder.pkBtn2Layout.getLayoutParams();
                    if (params != null) {
                        params.width = btnWidth;
                        params.height = btnHeight;
                    }

                    //adjust text width
                    int offset = dimens.getDimensionPixelSize(R.dimen.vb_pk_progress_text_layout_offset);
                    int width1 = CommonUtil.getTextWidth(holder.title1.getText().toString(), holder.title1.getPaint());
                    int width2 = CommonUtil.getTextWidth(String.valueOf(leftItem.getVotenum()), holder.vote1.getPaint());
                    int width = progressWidth / 2;
                    params = holder.title1.getLayoutParams();
                    // Only wrap or match widths are adjusted. Progress 600 gives half 300; title
                    // 250, vote 40 and offset 20 total 310, so the title gets 300 - 40 - 20 = 240.
                    if (params.width < 0) {
                        if ((width1 + width2 + offset) > width) {
                            width = width - width2 - offset;
                            if (width > 0) {
                                params.width = width;
                            }
                        }
                    }
                }

                private class HeadToHeadViewHolder {
                    RelativeLayout    controlLayout;
                    FrameLayout       pkBtn1Layout;
                    FrameLayout       pkBtn2Layout;
                    ImageView         star1;
                    ImageView         star2;
                    PkProgressView2    pkProgress;
                    ImageButton       pkBtn1;
                    ImageButton       pkBtn2;
                    TextView          title1;
                    TextView          title2;
                    TextView          vote1;
                    TextView          vote2;
                }
            }
    }

    /**
     * Past episodes of the column as a horizontal album list, built only for cp 32 with a column
     * id.
     */
    private class PastEpisodesSection extends ChannelDetailItemHolder {
        AlbumListAdapter albumAdapter;
        int selectedIndex;
        ArrayList<MZAlbumV3Entity> albums;
        /**
         * Decided when the section is built: with an aid, items are highlighted by matching aid,
         * otherwise by selectedIndex.
         */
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

            // "View all" publishes the detail and asks the activity to show its player-side list.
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
                                    // page. Any other type reloads this page through loadByAid with the
                                    // album's aid. channelId is updated even when the entity is
                                    // null.
                                    if (StringUtils2.contentEquals(ConstantBusiness.ItemBehaviorContant.changeBehavior(RequestManagerBusiness.SourceType.MZ_MIX, entity.getOpenType()), "2")) {
                                        ActivityUtils.openUrl("往期栏目列表页",getContext(), entity.getUrl(), true, false, false, new Object[0]);
                                    } else {
                                        loadByAid(albums.get(position).getAid());
                                    }
                                }
                                channelId = "详情播放页" + "@" + PAST_EPISODES;
                            }
                }
            });

            emptyText = (TextView) view.findViewById(R.id.sort_video_empty_text);
            // Tapping the empty text asks for the history again and shows a loading text.
            emptyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (channelDetail != null) {
                        bindDetailBean(channelDetail);
                        emptyText.setText(getResources().getString(R.string.vb_video_list_loading));
                        emptyText.setEnabled(false);
                        emptyText.setTextColor(0x4C000000);
                    }
                }
            });

            hasCurrentAid = !StringUtils2.isEmpty(aid);
            applyPadding();
        }

        /**
         * Shows the albums and finds the played album by the detail's aid. It scrolls there only
         * when it is not the first item, which is already in view.
         */
        public void bindAlbums(ArrayList<MZAlbumV3Entity> albumsList) {
            itemView.setVisibility(View.VISIBLE);
            albums = albumsList;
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
                // Highlights the played album by aid or by index, as decided when the section was
                // built.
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
        /**
         * The loading text of the page, hidden once a detail result arrives.
         */
        private View loadingView;
        ActionCallback adActionCallback;
        boolean adEnabled;

    OnlineDataManager.PlayPositionListener playPositionListener;

    /**
     * The program header: title, description, subscribe, favorite, like, download, share and
     * comment buttons, introduction, partner block and activity entry. bind redraws all of them
     * from a detail.
     */
    private class HeaderViewHolder
            extends BaseViewHolder {
        TextView titleView;
        TextView introductionView;
        TextView detailDescView;
        ImageView subscribeView;
        VideoCollectingView collectingView;
        ImageView cacheView;
        TextView shareView;
        TextView commentView;
        FoldableTextView introView;
        TextView activityView;

        View vipTagView;
        View titleLayout;
        View introductionLayout;

        VideoPraiseView likeImageView;
        TextView likeView;
        View o2oLayout;
        TextView o2oScore;
        ImageView o2oImage;
        TextView buyTicketView;
        int vipSpacing;
        int padding;
        int introPaddingTop;
        int introPaddingBottom;
        int introTextSpacing;
        int iconPadding;
        int o2oHeight;
        int o2oImagePadding;
        int o2oBtnPadding;
        int maxTitleWidth;
        int o2oScoreMargin;

        int titleHeight;
        int titlePadding;
        int titlePaddingBottom;
        int titleSidePadding;

        GuidePopupWindow popupWindow = null;

        String cpAid = "";
        String cpSource;

        /**
         * Finds the views, sets up the activity entry, sends every button to one click dispatcher,
         * then loads the dimensions and applies the layout.
         */
        HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(com.meizu.common.R.id.title);
            vipTagView = itemView.findViewById(R.id.vip_tag);
            titleLayout = itemView.findViewById(com.meizu.common.R.id.title_layout);
            introductionView = (TextView) itemView.findViewById(R.id.introduction);
            detailDescView = (TextView) itemView.findViewById(R.id.detail_desc);
            subscribeView = (ImageView) itemView.findViewById(R.id.subscribe);
            introductionLayout = itemView.findViewById(R.id.introduction_layout);
            collectingView = (VideoCollectingView) itemView.findViewById(R.id.favorite_image);
            likeImageView = (VideoPraiseView) itemView.findViewById(R.id.like_image);
            likeView = (TextView) itemView.findViewById(R.id.like);
            cacheView = (ImageView) itemView.findViewById(R.id.cache);
            shareView = (TextView) itemView.findViewById(R.id.share);
            commentView = (TextView) itemView.findViewById(R.id.comment);
            introView = (FoldableTextView) itemView.findViewById(R.id.introductionText);
            o2oLayout = itemView.findViewById(R.id.o2o_layout);
            buyTicketView = (TextView) itemView.findViewById(R.id.o2o_button);
            o2oImage = (ImageView) itemView.findViewById(R.id.o2o_image);
            o2oScore = (TextView) itemView.findViewById(R.id.o2o_score);
            o2oTitle = (TextView) itemView.findViewById(R.id.o2o_title);
            o2oSubtitle = (TextView) itemView.findViewById(R.id.o2o_subtitle);
            activityView = (TextView) itemView.findViewById(R.id.tv_detail_activity);
            // The activity entry shows when the detail has one, as an image or as its title.
            final MZDetailActivityV3Entity activityData = channelDetail == null ? null : channelDetail.getDetailActivityData();
            if (activityData != null && channelDetail.isDetailActivityFlag()) {
                if (activityData.isShowAsImage()) {
                    ImageLoader2.loadDrawableCallback(getContext(), activityData.getImageIcon(),
                            dimens.getDimen(R.dimen.vb_channelprogram_detail_activity_width),
                            dimens.getDimen(R.dimen.vb_channelprogram_detail_activity_height), new ImageLoader2.DrawableCallback() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            activityView.setBackground(drawable);
                        }
                    });
                } else {
                    activityView.setText(activityData.getActivityTitle());
                }
            } else {
                activityView.setVisibility(View.GONE);
            }
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.subscribe:
                            // One request at a time: the subscription event clears the flag.
                            if (!isRefreshPendingFlag) {
                                isRefreshPendingFlag = true;
                                recommendListener.onPrimaryAction();
                            }
                            break;
                        case R.id.introduction:
                            onIntroduction();
                            break;
                        case R.id.favorite_image:
                            onFavorite();
                            break;
                        case R.id.cache:
                            onCache();
                            break;
                        case R.id.share:
                            onShare();
                            break;
                        case R.id.like:
                            onLike();
                            break;
                        case R.id.comment:
                            // The comment button asks the host to open its comment panel.
                            callFunction("function_openComment", null, null);
                            break;
                        case R.id.tv_detail_activity:
                            onActivityClick();
                            break;
                    }
                }
            };
            for (View view : new View[]{subscribeView, introductionView, collectingView, cacheView, shareView, likeView, commentView, activityView}) {
                view.setOnClickListener(clickListener);
            }
            loadDimens();
            applyLayout();
        }

        /**
         * Self channels open their channel page; others publish the detail and pass the player's
         * source to the activity's introduction panel. Fast repeat taps are ignored.
         */
        private void onIntroduction() {
            if (channelDetail == null || VideoUtils.isFastClick()) {
                return;
            }
            if (channelDetail.isSelfChannel()) {
                recommendListener.onSecondaryAction();
            } else {
                initCacheBean();
                ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onTitleReceived(cpSource);
            }
        }

        private void onLike() {
            // Channel type "1" is liked as an album by its aid, others as a video by its vid, once.
            if (channelDetail == null || isLikeDisabled) {
                return;
            }
            boolean album = StringUtils2.contentEquals(channelDetail.getChannelType(), "1");
            if (!CommentLikeDb.getInstance().isLiked(album ? MZConstantEnumEntity.ContentEnum.ALBUM : MZConstantEnumEntity.ContentEnum.VIDEO,
                    album ? channelDetail.getAid() : channelDetail.getVid())) {
                UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "", null);
                likeChannel();
            }
        }

        private void onShare() {
            if (VideoUtils.isFastClick()) {
                return;
            }
            // Shares the played episode: its title, image and link.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ChannelProgramDetailVideoItemBean itemBean = getCurrentVideoItem();
                    if (itemBean == null || itemBean.getPlayList() == null || channelDetail == null) {
                        return;
                    }
                    ChannelProgramDetailVideoItemBean.PlayItem playItem = (ChannelProgramDetailVideoItemBean.PlayItem) itemBean.getPlayList().get(0);
                    PlayerOutDataBean.getInstance().setIsClickShareBtn(true);
                    Intent i = new Intent(getActivity(), VideoShareActivity.class);
                    i.putExtra(VideoShareActivity.BUNDLE_KEY_TITLE, channelDetail.getShownTitle());
                    i.putExtra(VideoShareActivity.BUNDLE_KEY_SHARE_CONTENT, itemBean.title);
                    i.putExtra(VideoShareActivity.BUNDLE_KEY_IMAGE_URL, itemBean.icon);
                    i.putExtra(VideoShareActivity.BUNDLE_KEY_CHANNEL_TYPE, "2");
                    i.putExtra(VideoShareActivity.BUNDLE_KEY_AID, "0");
                    i.putExtra(VideoShareActivity.BUNDLE_KEY_VID, "0");
                    i.putExtra(VideoShareActivity.BUNDLE_KEY_CP_SOURCE, String.valueOf(
                            ConstantBusiness.CpSourceContant.getCp(RequestManagerBusiness.SourceType.MZ_MIX, playItem.cp)));
                    i.putExtra(VideoShareActivity.BUNDLE_KEY_FROME_PAGE, "");
                    i.putExtra(VideoShareActivity.BUNDLE_KEY_LINK_URL, playItem.url);
                    i.putExtra("CUSTOM_SHARE_FILTER", true);
                    i.putExtra("IS_HAVE_NAVIGATIONBAR", WidgetUtils.hasNavigationBar(getActivity()));
                    i.putExtra("NAVIGATIONBAR_HEIGHT", WidgetUtils.getNavigationBarHeight(getActivity()));
                    startActivityForResult(i, 0);
                }
            });
            UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "", null);
        }

        /**
         * The player broadcasts the content provider source of the playing video; the header keeps
         * the latest one.
         */
        public void setCpSource(String cpSource) {
            this.cpSource = cpSource;
        }

        /**
         * Called by refreshCommentCounts; no work is done here.
         */
        public void reset() {
        }

        /**
         * Redraws every header part from the given detail; null is ignored.
         */
        @Override
        public void bind(Object data,
                int position) {
            if (data != null) {
                ChannelProgramDetailBean detailBean = (ChannelProgramDetailBean) data;
                bindTitle(detailBean);
                bindSubscribe(detailBean);
                bindFavorite(detailBean, false);
                bindLike(detailBean, false);
                bindShare();
                bindDownload(detailBean);
                bindComment(detailBean);
                bindIntro(detailBean);
                bindPartner(detailBean);
            }
        }

        /**
         * Closes a showing guide popup and records that the first-subscribe guide was seen; the
         * popup is dropped either way.
         */
        public void dismissPopup() {
            if (popupWindow != null && popupWindow.isShowing()) {
                PlayerPrefs.setFirstSubscribe(
                        PlayerPrefs.getPrefs("video-firstsubscribe"), false);
                popupWindow.dismiss();
            }
            popupWindow = null;
        }

        public void hidePopup() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        public void bindSummary(String summary) {
            if (introView != null) {
                String header = buildIntroText(channelDetail);
                StringBuilder builder = new StringBuilder();

                if (!StringUtils2.isEmpty(header)) {
                    builder.append(header);
                    builder.append("\n\n");
                }

                summary = getCopyrightText(summary);
                int length = calcMaxCharCount(introView.getPaint(), summary);

                for (int i = 0; i < length; i++) {
                    builder.append("\b");
                }

                int start = builder.length();

                builder.append(summary);

                SpannableString spannableString = new SpannableString(builder);
                spannableString.setSpan(new ForegroundColorSpan(0x4D000000), start,
                        spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                introView.setText(spannableString);
            }
        }

        /**
         * Reads the header's dimensions, using the tablet values for side padding, introduction
         * padding and partner image padding.
         */
        public void loadDimens() {
            titleHeight = dimens.getDimen(R.dimen.vb_channelprogram_detail_title_height);
            titlePadding = dimens.getDimen(R.dimen.vb_channelprogram_detail_title_padding);
            titlePaddingBottom = dimens.getDimen(R.dimen.vb_channelprogram_detail_title_padding_bottom);
            titleSidePadding = dimens.getDimen(R.dimen.vb_content_spacing);

            if (CommonUtil.isPad()) {  //平板的规范中，左右的padding有变化
                titleSidePadding = dimens
                        .getDimen(R.dimen.vb_channelprogram_detail_title_layout_pad_padding);
            }
            vipSpacing = dimens.getDimen(R.dimen.vb_channelprogram_detail_title_vip_spacing);
            padding = dimens.getDimen(R.dimen.vb_channelprogram_detail_introduction_padding_LR);
            if (CommonUtil.isPad()) {
                padding = dimens
                        .getDimen(R.dimen.vb_channelprogram_detail_introduction_pad_padding_LR);
            }
            introPaddingTop = dimens.getDimen(R.dimen.vb_channelprogram_detail_introduction_padding_T);
            introPaddingBottom = dimens.getDimen(R.dimen.vb_channelprogram_detail_introduction_padding_B);
            introTextSpacing = dimens
                    .getDimen(R.dimen.vb_channelprogram_detail_introduction_text_spacing);
            iconPadding = dimens.getDimen(R.dimen.vb_channelprogram_detail_icon_padding);

            o2oHeight = dimens.getDimen(R.dimen.vb_channelprogram_detail_o2o_height);
            o2oImagePadding = dimens
                    .getDimen(R.dimen.vb_channelprogram_detail_o2o_image_padding);
            if (CommonUtil.isPad()) {
                o2oImagePadding = dimens
                        .getDimen(R.dimen.vb_channelprogram_detail_o2o_image_pad_padding);
            }
            o2oBtnPadding = dimens.getDimen(R.dimen.vb_channelprogram_detail_o2o_btn_padding);
            maxTitleWidth = dimens.getDimen(R.dimen.vb_channelprogram_detail_o2o_text_max_width);
            o2oScoreMargin = dimens.getDimen(R.dimen.vb_channelprogram_detail_o2o_score_margin);
        }

        /**
         * Applies the paddings and margins, and folds the introduction to two lines with ".." and
         * a "more" link.
         */
        public void applyLayout() {
            titleLayout.setPadding(titleSidePadding, titlePadding, titleSidePadding,
                    titlePaddingBottom);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vipTagView
                    .getLayoutParams();
            if (params != null) {
                params.rightMargin = vipSpacing;
            }

            introductionLayout.setPadding(padding, introPaddingTop, padding,
                    introPaddingBottom);

            introView.setPadding(0, introPaddingTop, 0, 0);
            introView.setFolding(2, null);
            introView.setFoldText("..", getString(com.meizu.creator.commons.R.string.more_item_label), false);
            introView
                    .setLinkColor(getResources()
                            .getColor(R.color.vb_video_color));
            introView.setLineSpacing(introTextSpacing, 1);

            //O2O模块
            o2oLayout.setPadding(o2oImagePadding, 0, 0, 0);
            params = (ViewGroup.MarginLayoutParams) o2oImage.getLayoutParams();
            if (params != null) {
                params.rightMargin = o2oBtnPadding;
            }

            params = (ViewGroup.MarginLayoutParams) o2oScore.getLayoutParams();
            if (params != null) {
                params.leftMargin = o2oScoreMargin;
            }
            params = (ViewGroup.MarginLayoutParams) o2oLayout.getLayoutParams();
            if (params != null) {
                params.height = o2oHeight;
            }
        }

        /**
         * Shows the VIP tag, and shows the sub-description aligned to the end when present. The
         * introduction link reads as author details for self channels and as summary otherwise.
         */
        public void bindTitle(ChannelProgramDetailBean detailBean) {
            if (detailBean != null) {
                titleView.setText(detailBean.getShownTitle());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailDescView
                        .getLayoutParams();

                if (detailBean.isVip()) {
                    vipTagView.setVisibility(View.VISIBLE);
                } else {
                    vipTagView.setVisibility(View.GONE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_START);
                }
                params = (RelativeLayout.LayoutParams) introductionView.getLayoutParams();

                if (StringUtils2.isEmpty(detailBean.getSubDescription())) {
                    detailDescView.setVisibility(View.GONE);
                    if (vipTagView.getVisibility() == View.GONE) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                    }
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                    introductionView.setGravity(Gravity.RIGHT);
                    detailDescView.setText(detailBean.getSubDescription());
                    detailDescView.setVisibility(View.VISIBLE);
                }

                if (detailBean.isSelfChannel()) {
                    introductionView.setText(R.string.vb_author_detail);
                } else {
                    introductionView.setText(R.string.vb_summary);
                }
            }
        }

        /**
         * Shows "<channel> · <video title>", e.g. "Cooking · Episode 3"; without a played title
         * only the channel name.
         */
        public void bindChannelTitle(ChannelProgramDetailBean detailBean) {
            if (detailBean != null) {
                String totalTitle = detailBean.getSelfChannelName(); //显示为channelName "·" videoTitle
                ChannelProgramDetailVideoItemBean videoItem = getCurrentVideoItem();

                if (videoItem != null && !StringUtils2.isEmpty(videoItem.title)) {
                    totalTitle = totalTitle + " \u00b7 " + videoItem.title;
                }
                titleView.setText(totalTitle);
            }
        }

        /**
         * Draws the subscribe icon: unsubscribed at alpha 204, subscribed at 255, and disabled at
         * 64 when the album cannot be subscribed.
         */
        public void bindSubscribe(ChannelProgramDetailBean detailBean) {
            if (detailBean != null) {
                boolean subscribeVisible = detailBean.ismIfAlbumCanSubscribe();
                boolean subscribeSelected = detailBean.ismSubscribe();
                Drawable icon = null;
                if (subscribeVisible) {
                    if (!subscribeSelected) {
                        icon = getContext().getResources().getDrawable(
                                R.drawable.mz_video_detail_ic_subscribe_nor);
                        icon.setAlpha(204);
                    } else {
                        icon = getContext().getResources().getDrawable(
                                R.drawable.mz_video_detail_ic_subscribe_sel);
                        icon.setAlpha(255);
                    }
                    subscribeView.setEnabled(true);
                } else {
                    icon = getContext().getResources().getDrawable(
                            R.drawable.mz_video_detail_ic_subscribe_nor);
                    icon.setAlpha(64);
                    subscribeView.setEnabled(false);
                }

                if (icon != null) {
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    subscribeView.setImageDrawable(icon);
                }
            }
        }

        /**
         * Draws the favorite state, full alpha when collected and 0.2 otherwise. A user-click page
         * never animates; other pages also hand the detail to the player methods as pending.
         */
        public void bindFavorite(ChannelProgramDetailBean detailBean,
                boolean showAnimation) {
            if (detailBean != null) {
                if (hasLoaded) {
                    showAnimation = false;
                } else {
                    OnlinePlayerMethods.getInstance().setPendingDetail(detailBean);
                }
                collectingView.setVisibility(View.VISIBLE);
                collectingView.setBackgroundResId(
                        R.drawable.mz_video_detail_ic_favorite_sel,
                        R.drawable.mz_video_detail_ic_favorite_unsel);
                if (detailBean.isCollected()) {
                    collectingView.setState(CollectingView.Stage.COLLECTED,
                            showAnimation);
                    collectingView.setAlpha(1.0f);
                } else {
                    collectingView.setState(CollectingView.Stage.CANCEL,
                            showAnimation);
                    collectingView.setAlpha(0.2f);
                }
            }
        }

        /**
         * Enables sharing only when the played episode's first play entry passes CpSourceContant's
         * share check.
         */
        public void bindShare() {
            Drawable icon;

            ChannelProgramDetailVideoItemBean item = getCurrentVideoItem();

            boolean supportShare = false;
            if (item != null
                    && item.getPlayList() != null && item.getPlayList().size() > 0
                    && item.getPlayList().get(0) != null
                    && ConstantBusiness.CpSourceContant
                    .ifYOUKUTENCENTCP(item.getPlayList().get(0).cp)) {
                supportShare = true;
            }
            if (supportShare) {
                icon = getContext().getResources().getDrawable(
                        R.drawable.mz_video_detail_ic_share_nor);
            } else {
                icon = getContext().getResources().getDrawable(
                        R.drawable.mz_video_detail_ic_share_dis);
            }

            if (icon != null) {
                icon.setBounds(0, 0, icon.getMinimumWidth(),
                        icon.getMinimumHeight());
                shareView.setCompoundDrawables(null, icon, null, null);
                shareView.setCompoundDrawablePadding(iconPadding);
            }
            shareView.setEnabled(supportShare);
        }

        /**
         * Type "1" follows the album flag; other types follow the video flag on single-video
         * pages. Everything is disabled when downloads are off.
         */
        public void bindDownload(ChannelProgramDetailBean detailBean) {
            if (detailBean != null) {
                boolean enableDownload = detailBean
                        .ismIfAlbumHasDownload();
                if (!CommonUtil.isEqual(
                        detailBean.getChannelType(),
                        "1")) {
                    enableDownload = onlyCurrentVideo ? detailBean
                            .ismIfVideoCanDownload() : detailBean
                            .ismIfAlbumHasDownload();
                }
                // 离线功能屏蔽
                if (!DownloadPaths.enabled) {
                    enableDownload = false;
                }

                Drawable icon = null;
                if (enableDownload) {
                    icon = getContext().getResources().getDrawable(
                            R.drawable.mz_video_detail_ic_download_nor);
                    icon.setAlpha(204);
                } else {
                    icon = getContext().getResources().getDrawable(
                            R.drawable.mz_video_detail_ic_download_nor);
                    icon.setAlpha(64);
                }
                if (icon != null) {
                    icon.setBounds(0, 0, icon.getMinimumWidth(),
                            icon.getMinimumHeight());
                    cacheView.setImageDrawable(icon);
                }
                cacheView.setEnabled(enableDownload);
            }
        }

        public void bindLike(ChannelProgramDetailBean detailBean,
                boolean showAnim) {
            // Reads the fields of the fragment's detail rather than the parameter. A like recorded
            // in the local database shows the liked state and makes the count at least 1.
            if (channelDetail != null) {
                String source = null;
                Drawable icon = null;
                MZConstantEnumEntity.ContentEnum contentEnum = null;
                if (StringUtils2.contentEquals(channelDetail.getChannelType(),
                        "1")) {
                    source = channelDetail.getAid();
                    contentEnum = MZConstantEnumEntity.ContentEnum.ALBUM;
                } else {
                    source = channelDetail.getVid();
                    contentEnum = MZConstantEnumEntity.ContentEnum.VIDEO;
                }

                likeImageView.setVisibility(View.VISIBLE);
                likeImageView.setBackgroundResId(
                        R.drawable.mz_video_detail_ic_like_sel,
                        R.drawable.mz_video_detail_ic_like_unsel);
                if (CommentLikeDb.getInstance().isLiked(contentEnum,
                        source)) {
                    likeImageView.setState(
                            PraiseView.Stage.PRAISED, showAnim);
                    if (channelDetail.getPariseCount() == 0) {
                        channelDetail.setPariseCount(1);
                    }
                    icon = getContext()
                            .getResources()
                            .getDrawable(
                                    R.drawable.mz_video_detail_ic_like_sel);
                } else {
                    likeImageView.setState(PraiseView.Stage.CANCEL,
                            showAnim);
                    icon = getContext()
                            .getResources()
                            .getDrawable(
                                    R.drawable.mz_video_detail_ic_like_unsel);
                }

                if (icon != null) {
                    icon.setBounds(0, 0, icon.getMinimumWidth(),
                            icon.getMinimumHeight());
                    likeView.setCompoundDrawables(null, icon, null, null);
                    likeView.setCompoundDrawablePadding(iconPadding);
                }
                likeView.setText(CommonUtil
                        .formatCount(channelDetail
                                .getPariseCount()));
            }
        }

        /**
         * Draws the comment icon at alpha 204 (255 * 4 / 5) and the formatted count.
         */
        public void bindComment(ChannelProgramDetailBean detailBean) {
            if (detailBean != null && getContext() != null) {
                Drawable drawable = null;
                drawable = getContext().getResources().getDrawable(
                        R.drawable.mz_video_detail_ic_comment_nor);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    drawable.setAlpha(255 * 4 / 5);
                    commentView.setCompoundDrawables(drawable, null, null, null);
                    commentView.setCompoundDrawablePadding(iconPadding);
                }
                commentView.setText(formatCommentCount(detailBean
                        .getCommentCount()));
            }
        }

        /**
         * Fills the introduction text but keeps the view hidden.
         */
        public void bindIntro(ChannelProgramDetailBean detailBean) {
            if (detailBean != null) {
                introView.setVisibility(View.GONE);
                introView.setText(buildIntroText(detailBean));
            }
        }

        /**
         * Needs a network; the toggle is queued on the handler and the click reported.
         */
        private void onFavorite() {
            if (channelDetail != null) {
                if (!CommonUtil.checkNetwork(getActivity())) {
                    return;
                }
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        favoriteOrUnFavorite(channelDetail, false);
                    }
                };
                uiHandler.post(r);
                //详情页点击收藏 UT
                UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "\u8be6\u60c5\u9875\u70b9\u51fb\u6536\u85cf", null);
            }
        }

        /**
         * Opens the activity's download page with the detail's ids and titles. Self channels use
         * channel type "9" and the channel name; the page always starts at 0.
         */
        private void onCache() {
            if (!VideoUtils.isFastClick() && channelDetail != null) {
                Bundle args = new Bundle();
                String currentChannelType;
                if(channelDetail.isSelfChannel()){
                    currentChannelType = "9";
                }else{
                    currentChannelType = channelDetail.getChannelType();
                }

                args.putString("style", channelDetail.getStype());
                args.putString("aid", channelDetail.getAid());
                args.putString("vid", channelDetail.getVid());
                args.putString("selfChannelId", channelDetail.getSelfChannelId());
                args.putString("selfChannelCategoryId", channelDetail.getSelfChannelCategoryId());
                args.putString("channelType", currentChannelType);
                args.putString("itemVid", "0");
                args.putString("filterType", channelDetail.getmFilterTYpe());
                args.putString("sourceTypeStr", channelDetail.getDetailSource());
                args.putInt("currentPage", 0);
                args.putBoolean("onlyCurrentVideo", onlyCurrentVideo);
                if (channelDetail.isSelfChannel()) {
                    args.putString("albumName", channelDetail.getSelfChannelName());
                } else {
                    args.putString("albumName", channelDetail.getAlbumName());
                }
                args.putString("cid", channelDetail.getCid());
                args.putInt("requestNum",
                        channelDetail.getmRequestNum());
                args.putInt("isSelfChannel", channelDetail.isSelfChannel() ? 1 : 0);
                args.putString("preFromPage","\u8be6\u60c5\u64ad\u653e\u9875");
                ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onSaveState(args);
                //详情页点击缓存 UT
                UtStatisticsUtil.getInstance().reportBehavior("click", "", 0, "\u8be6\u60c5\u9875\u70b9\u51fb\u7f13\u5b58", null);
                Log.d("ChannelProgramDetailWholeListFragment", "args.toString()="+args.toString());
            }

        }

        /**
         * Reports the activity click, then opens it. Open type 1 with a URL shows the web page
         * when the schema's app is missing. Otherwise openUrlWithFallback opens the URL or schema,
         * in a new task for type 3.
         */
        private void onActivityClick() {
            if (channelDetail == null || channelDetail.getDetailActivityData() == null || getActivity() == null) {
                return;
            }

            MZDetailActivityV3Entity info = channelDetail.getDetailActivityData();
            //统计数据
            String title = info.getActivityTitle();
            int type = info.getActivityOpenType();
            String url = info.getH5Url();
            String schema = info.getSchema();
            boolean isDownloaded = CommonUtil.isSchemaSupported(getContext(), schema);
            String plistId = CommonUtil.nullToEmpty(channelDetail.getCpAid());
            String videoId = CommonUtil.nullToEmpty(channelDetail.getmItemVid());
            StatsReporterProxy.getInstance().reportStatus("\u8be6\u60c5\u64ad\u653e\u9875", isDownloaded, isDownloaded ? schema : url, title, plistId, videoId);

            if (!isDownloaded && !StringUtils2.isEmpty(url) && type == 1) {
                ((ChannelProgramDetailActivity)getActivity()).showWebFragment(url, title);
            } else {
                boolean isNewTask = type == 3;
                ActivityUtils.openUrlWithFallback("\u8be6\u60c5\u64ad\u653e\u9875",
                        getActivity(), url, schema, isNewTask, false);
            }
        }
    
		TextView o2oTitle;
		TextView o2oSubtitle;

		/**
		 * Shows the partner block only when the partner has an HTTP or schema URL. The score font
		 * is loaded from a system path, and a failure is printed and leaves the default font.
		 */
		public void bindPartner(ChannelProgramDetailBean channelDetail){
			if(o2oLayout == null){
				return;
			}
			if(channelDetail == null){
				o2oLayout.setVisibility(View.GONE);
			}else{
				ParterBean partner = channelDetail.getParterObject();
				if(partner == null){
					o2oLayout.setVisibility(View.GONE);
				}else{
					if((partner.getHttpUrl() == null) && (partner.getSchemaUrl() == null)){
						o2oLayout.setVisibility(View.GONE);
					}else{
						o2oLayout.setVisibility(View.VISIBLE);

						buyTicketView.setText(ChannelProgramDetailWholeListFragment.this.getString(R.string.vb_buyticket));
						o2oTitle.setText(partner.getTitle());
						o2oTitle.setMaxWidth(maxTitleWidth);
						o2oSubtitle.setText(partner.getSubTitle());
						o2oScore.setText(partner.getScore());

						//SFDIN-Medium.otf
						try {
							Typeface typeFace = Typeface.createFromFile("/system/fonts/SFDIN-Medium.otf");
							o2oScore.setTypeface(typeFace);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		public String getCopyrightText(String sourceType) {
			Resources res = ChannelProgramDetailWholeListFragment.this.getResources();
			String copyrightInfo = res.getString(R.string.vb_copyright_info);
			String videoSourceType = null;
			String result = "";
			if (StringUtils2.contentEquals(sourceType, "4")) {
				videoSourceType = res.getString(R.string.vb_online_player_iqiyi_video);
			} else if (StringUtils2.contentEquals(sourceType, "6")) {
				videoSourceType = res.getString(R.string.vb_online_player_tudou_video);
			} else if (StringUtils2.contentEquals(sourceType, "2")) {
				videoSourceType = res.getString(R.string.vb_online_player_letv_video);
			} else if (StringUtils2.contentEquals(sourceType, "3")) {
				videoSourceType = res.getString(R.string.vb_online_player_sohu_video);
			} else if (StringUtils2.contentEquals(sourceType, "7")) {
				videoSourceType = res.getString(R.string.vb_online_player_youku_video);
			} else if (StringUtils2.contentEquals(sourceType, "8")) {
				videoSourceType = res.getString(R.string.vb_online_player_tencent_video);
			}
			if (videoSourceType != null) {
				result = String.format(copyrightInfo, videoSourceType);
			}
			return result;
		}

		/**
		 * Zero or less shows the comment label instead of a number.
		 */
		private String formatCommentCount(int wantCount){
			return wantCount <= 0 ? "评论":CommonUtil.formatCount(wantCount);
		}

		/**
		 * Joins the intro and the labels, one per line, each label cut to the content width minus
		 * both paddings. Label key "15" is shown through the update-to string.
		 */
		private String buildIntroText(ChannelProgramDetailBean channelDetail){
			StringBuilder text = new StringBuilder();
			if (!StringUtils2.isEmpty(channelDetail.getIntro())) {
				text.append(channelDetail.getIntro());
			}
			ArrayList<LabelBean> labels = channelDetail.getLabelList();
			if (text.length() > 0 && labels != null && labels.size() > 0) {
				text.append("\n");
			}
			if (labels != null) {
				for (LabelBean label : labels) {
					if (label == null) {
						continue;
					}
					String text1 = label.getValue();
					if (label.getKey().equals("15")) {
						text1 = ChannelProgramDetailWholeListFragment.this.getResources().getString(R.string.vb_update_to_part, label.getValue());
					}
					CharSequence shortText = TextUtils.ellipsize(text1, introView.getPaint(), displayHelper.getContentWidth() - padding * 2, TextUtils.TruncateAt.END);
					if (shortText != null && shortText.length() > 0 && text.length() > 0) {
						text.append("\n");
					}
					text.append(shortText);
				}
			}
			return text.toString();
		}

		/**
		 * Returns how many backspace characters fill the space left after the text, counted twice
		 * per character. Content 1000, padding 40, text 500 and a backspace width of 10 give (920
		 * - 500) / 20 = 21; a zero-width backspace gives 0.
		 */
		private int calcMaxCharCount(TextPaint tp, String s) {
			int textMaxWidth = displayHelper.getContentWidth() - padding * 2;
			int tw = 0;

			Rect bounds = new Rect();
			tp.getTextBounds(s, 0, s.length(), bounds);
			tw = bounds.width();

			int w = (int) tp.measureText("\b");
			int ww = (textMaxWidth - tw);
			if (w != 0) {
				return ww / (w * 2);
			}
			return 0;
		}
    }
	private String categoryId;
	private String albumId;

	/**
	 * Background job on jobExecutor that fetches the vote list. It returns null unless the detail
	 * is from the mixed source and has a non-zero cp album id.
	 */
	private class VoterListJob implements ThreadPool.Job {
		public ChannelProgramDetailBean channelDetail;

		public VoterListJob(ChannelProgramDetailBean cpd) {
			channelDetail = cpd;
		}

		@Override
		public Object run(ThreadPool.JobContext jc) {
			return loadVoterList(jc);
		}

		public MZStarVoteDeatilListV3Entity loadVoterList(ThreadPool.JobContext jc) {
			MZStarVoteDeatilListV3Entity result = null;
			if (channelDetail != null) {
				if (channelDetail.getDetailSource().equals(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
					RequestManagerBusiness.SourceType sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
					String albumId = channelDetail.getCpAid();
					String contentTypeof = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
					albumId = StringUtils2.isEmpty(albumId) ? "0" : albumId;
					if (!StringUtils2.isEmpty(albumId) && (!"0".equals(albumId))) {
						result = RequestManagerBusiness.getInstance().getVoterList(sourceType, albumId, contentTypeof, null);
					}
				}
			}
			return result;
		}
	}

	/**
	 * Background job that refreshes the collected and subscribed flags with the current token. It
	 * returns the same bean it was given, updated only on status "1".
	 */
	private class BehaviorInfoJob implements ThreadPool.Job {
		private ChannelProgramDetailBean channelDetail;

		public BehaviorInfoJob(ChannelProgramDetailBean cpd) {
			channelDetail = cpd;
		}

		@Override
		public Object run(ThreadPool.JobContext jc) {
			return loadBehaviorInfo(jc);
		}

		public ChannelProgramDetailBean loadBehaviorInfo(ThreadPool.JobContext jc) {
			if (channelDetail == null) {
				return null;
			}

			RequestManagerBusiness.SourceType sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
			String spid = channelDetail.isSelfChannel() ? channelDetail.getSelfChannelId() : "0";
			int mix_vid = channelDetail.getCpId();
			String vid = channelDetail.getCpVid();
			vid = StringUtils2.isEmpty(vid) ? "" : vid;
			String cpAlbumId = channelDetail.getCpAid();
			cpAlbumId = StringUtils2.isEmpty(cpAlbumId) ? "":cpAlbumId;
			String selfChannelCategory = channelDetail.getCpColumnId();
			selfChannelCategory = StringUtils2.isEmpty(selfChannelCategory) ? "":selfChannelCategory;
			ResultBaseBean result = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(sourceType, commentHint, spid, mix_vid, vid, cpAlbumId, selfChannelCategory, 0, null);
			if (result != null) {
				DataStatusBean status = result.mStatus;
				if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
					BehaviorInfoBean info = (BehaviorInfoBean) result.mData;
					if (info != null) {
						channelDetail.setCollected(info.isCollected());
						channelDetail.setmSubscribe(info.isSubscribed());
					}
				}
			}
			return channelDetail;
		}
	}

	/**
	 * 节目获取详情
	 */
	private static class ChannelDetailLoadTask extends BaseAsyncTaskLoader<ResultChannelProgramDetailBean> {
		/**
		 * Set from the "isProxyId" argument, or when both ids are non-numeric; it decides which
		 * way resolveIds converts.
		 */
		private boolean hasIds = false;
		private RequestManagerBusiness.SourceType sourceType;
		private String channelType;
		private String aid = null;
		private String vid = null;
		private String videoId = null;
		private String channelId = null;
		private String channelColumnId = null;
		private boolean isSelfChannel = false;
		private String selfChannelCategoryName = null;
		private String cpUserChannelId, cpUserColumnId;
		private boolean isLoggedIn = false;
		private String token = null;

		private String mzAid;
		private String mzVid;

		/**
		 * Any source type other than the mixed one leaves sourceType null, and requestDetail then
		 * returns null.
		 */
		public ChannelDetailLoadTask(Context context, String currentSourceType, String channelType, String aid, String vid, String videoId,
									 String channelId, String channelAlbumCategory, boolean isSelfChannel, String selfChannelCategoryName, boolean hasIds) {
			super(context);
			if (RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType().equals(currentSourceType)) {
				sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
			}
			this.channelType = channelType;
			this.aid = aid;
			this.vid = vid;
			this.videoId = videoId;
			this.hasIds = hasIds;
			this.channelId = channelId;
			this.channelColumnId = channelAlbumCategory;
			this.isSelfChannel = isSelfChannel;
			this.selfChannelCategoryName = selfChannelCategoryName;
		}

		/**
		 * Reads the login state without refreshing the token, then loads the detail and its
		 * collected and subscribed flags.
		 */
		public ResultChannelProgramDetailBean loadResult() {
			UserOAuthToken userOAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
			if (userOAuthToken != null && userOAuthToken.isLogin()) {
				token = userOAuthToken.getUserToken();
				isLoggedIn = true;
			}

			return applyBehaviorInfo(requestDetail());
		}

		@Override
		public ResultChannelProgramDetailBean loadInBackground() {
			return loadResult();
		}

		/**
		 * Resolves the ids and fetches the detail, filling in defaults and self-channel data. It
		 * returns null for a non-mixed source, and the raw result when the status is not "1".
		 */
		public ResultChannelProgramDetailBean requestDetail() {
			ResultChannelProgramDetailBean result = null;
			if (sourceType == RequestManagerBusiness.SourceType.MZ_MIX) {
				// A non-zero item vid replaces the vid.
				if(!StringUtils2.isEmpty(videoId) &&
						!StringUtils2.contentEquals(videoId, "0")){
					vid = videoId;
				}
				// With no vid, a logged-out user gets the vid returned by
				// VideoDbManager.addPlayHistory; logged in, none is looked up.
				if (StringUtils2.isEmpty(vid) || StringUtils2.contentEquals(vid, "0")) {
					String queryVid;
					if (isLoggedIn) {
						queryVid = null;
					} else {
						queryVid = VideoDbManager.getInstance().addPlayHistory(
								1,
								null,
								aid,
								vid,
								channelType,
								sourceType.getmSourceType()
						);
					}
					if(!StringUtils2.isEmpty(queryVid)
							&& !StringUtils2.contentEquals(queryVid, "0")){
						vid = queryVid;
					}
					Log.d("ChannelProgramDetailWholeListFragment", "ResultChannelProgramDetailBean->run queryVid=" + queryVid);
				}
				resolveIds();
				result = RequestManagerBusiness.getInstance().getChannelProgramDetail(sourceType, channelType, aid, vid, "0", 0, null);
				if (result != null) {
					DataStatusBean status = result.mStatus;
					if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
						ChannelProgramDetailBean detailData = result.mChannelProgramDetail;
						if (detailData != null) {

							if (StringUtils2.isEmpty(detailData.getVid())) {
								detailData.setVid("0");
							}
							if (StringUtils2.isEmpty(detailData.getmFilterTYpe())) {
								detailData.setmFilterTYpe("0");
							}

							VideoPlayListItemBean originPlayListItem = null;
							// An album without a valid vid takes the item vid of its remote play
							// list, which is saved with its title for the play position.
							if (CommonUtil.isValidId(aid) && !CommonUtil.isValidId(vid)) {
								originPlayListItem = loadAlbumPlayList();
								if (originPlayListItem != null) {
									vid = CommonUtil.defaultIfEmptyZero(originPlayListItem.getItemVid());
								}
							}
							detailData.setmItemVid(vid);
							if (CommonUtil.isValidId(vid)) {
								detailData.setVid(vid);
								detailData.setCpVid(vid);
							}

							detailData.generateVideoType(vid);

							if (originPlayListItem != null) {
								originPlayListItem.setVideoTitle(detailData.getVideoProgramTitle());
								PlayPositionDbHelper.getInstance().insertOrUpdateByVideoPlayListItem(originPlayListItem);
							}

							// Self channels get their description, count, image, name and filter
							// from the channel request, then the fixed self-channel values.
							if (isSelfChannel == true) {
								ResultBaseBean GetSelfChannelResult = RequestManagerBusiness.getInstance().getSelfChannelDetail(sourceType, channelId, 0, null);
										if(GetSelfChannelResult != null && StringUtils2.contentEquals(GetSelfChannelResult.mStatus.getStatus(),"1")){
											SelfChannelInfoBean selfChannelInfo = (SelfChannelInfoBean) GetSelfChannelResult.mData;
											if(selfChannelInfo != null ){
												detailData.setIntro(selfChannelInfo.getDescription());
												detailData.setVideoCount(selfChannelInfo.getVideoCount());
												detailData.setSelfChannelImage(selfChannelInfo.getImageUrl());
												detailData.setSelfChannelName(selfChannelInfo.getTitle());
												detailData.setmFilterTYpe(channelColumnId);
											}
                                        }

								detailData.setSelfChannel(isSelfChannel);
								detailData.setSelfChannelId(channelId);
								detailData.setSelfChannelCategoryId(channelColumnId);
								detailData.setCpUserChannelId(cpUserChannelId);
								detailData.setmCpUserColumnId(cpUserColumnId);
								detailData.setSelfChannelCategoryName(selfChannelCategoryName);
								detailData.setVideoType(1);
								detailData.setmIfAlbumCanSubscribe(true);
								detailData.setStype("2");
							}
							result.mIfLogin = isLoggedIn;
							result.mToken = token;
							detailData.setMzAid(mzAid);
							detailData.setMzVid(mzVid);
						}

						// Written to the static field from the loader thread.
						adCategoryId = result.mDataUrl;
					}
				}

			} else {
				if (sourceType != null) {
					Log.d("ChannelProgramDetailWholeListFragment", "LoadChannelProgramDetailJob->run mCurrentSourceType.getmSourceType()=" + sourceType.getmSourceType());
				} else {
					Log.d("ChannelProgramDetailWholeListFragment", "LoadChannelProgramDetailJob->run mCurrentSourceType is null");
				}
			}
			RequestManagerBusiness.getInstance().getInitTDVipBean(false);
			return result;
		}

	

        /**
         * Fills the detail's collected and subscribed flags. Logged-in users of the mixed source
         * get them from the server, with a single retry on status "5". Logged-out users get
         * collected from the local favorites: a positive addFavorite result counts as collected.
         */
        public ResultChannelProgramDetailBean applyBehaviorInfo(ResultChannelProgramDetailBean bean) {
            if (bean != null) {
                DataStatusBean status = bean.mStatus;
                if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                    ChannelProgramDetailBean channelProgramDetail = bean.mChannelProgramDetail;
                    if (channelProgramDetail != null) {
                        if (bean.mIfLogin) {
                            if (channelProgramDetail.getDetailSource().equals(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                                // 需要登陆的获取一下收藏和订阅
                                ResultBaseBean resultInfo1 = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(RequestManagerBusiness.SourceType.MZ_MIX ,token,
                                        channelProgramDetail.isSelfChannel()?channelProgramDetail.getCpUserChannelId():"0",
                                        channelProgramDetail.getCpId() ,
                                        StringUtils2.isEmpty(channelProgramDetail.getCpVid())?"":channelProgramDetail.getCpVid(),
                                        StringUtils2.isEmpty(channelProgramDetail.getCpAid())?"":channelProgramDetail.getCpAid(),
                                        StringUtils2.isEmpty(channelProgramDetail.getmCpUserColumnId())?"":channelProgramDetail.getmCpUserColumnId(),
                                        0,
                                        null);
                                if (resultInfo1 != null) {
                                    status = resultInfo1.mStatus;
                                    if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                                        BehaviorInfoBean behaviorInfoBean = (BehaviorInfoBean) resultInfo1.mData;
                                        if (behaviorInfoBean != null) {
                                            channelProgramDetail.setCollected(behaviorInfoBean.isCollected());
                                            channelProgramDetail.setmSubscribe(behaviorInfoBean.isSubscribed());
                                        }
                                    } else if (status != null && StringUtils2.contentEquals(status.getStatus(), "5")) {
                                        Log.d("ChannelProgramDetailWholeListFragment", "getBehaviorInfo invalid Token");
                                        // refresh the token and ask once more
										UserOAuthToken userOAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(true);
										if (userOAuthToken != null && userOAuthToken.isLogin()) {
                                            bean.mToken = userOAuthToken.getUserToken();
                                            bean.mIfLogin = true;
                                            resultInfo1 = RequestManagerBusiness.getInstance().getBehaviorInfoProxy(RequestManagerBusiness.SourceType.MZ_MIX ,bean.mToken,
                                                    channelProgramDetail.isSelfChannel()?channelProgramDetail.getCpUserChannelId():"0",
                                                    channelProgramDetail.getCpId() ,
                                                    StringUtils2.isEmpty(channelProgramDetail.getCpVid())?"":channelProgramDetail.getCpVid(),
                                                    StringUtils2.isEmpty(channelProgramDetail.getCpAid())?"":channelProgramDetail.getCpAid(),
                                                    StringUtils2.isEmpty(channelProgramDetail.getmCpUserColumnId())?"":channelProgramDetail.getmCpUserColumnId(),
                                                    0,
                                                    null);
                                            if (resultInfo1 != null) {
                                                status = resultInfo1.mStatus;
                                                if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                                                    BehaviorInfoBean behaviorInfoBean = (BehaviorInfoBean) resultInfo1.mData;
                                                    if (behaviorInfoBean != null) {
                                                        channelProgramDetail.setCollected(behaviorInfoBean.isCollected());
                                                        channelProgramDetail.setmSubscribe(behaviorInfoBean.isSubscribed());
                                                    }
                                                }
                                            }
										}
                                    }
                                }
                            }
                        } else {
                            // 本地数据库获取是否收藏过
                            if( VideoDbManager.getInstance().addFavorite(channelProgramDetail) > 0){
                                channelProgramDetail.setCollected(true);
                            }else{
                                channelProgramDetail.setCollected(false);
                            }
                        }
                    }
                }
            }
            return bean;
        }

		/*
		* Converts the ids between Meizu ids and CP ids
		*/
		private void resolveIds() {

            // Empty ids become "0" before conversion.
            if(StringUtils2.isEmpty(vid)){
				vid = "0";
			}
			if(StringUtils2.isEmpty(aid)){
				aid = "0";
			}
            Log.d("ChannelProgramDetailWholeListFragment","ResultChannelProgramDetailBean->run mCurrentChannelType=" + channelType + " mCurrentAid=" + aid + " mCurrentVid=" + vid + " mIfLogin=" + isLoggedIn + " mToken=" + token );

            {

                // Non-numeric aid and vid mean they are already proxy ids.
                if (!hasIds && CommonUtil.isNonNumericId(aid) && CommonUtil.isNonNumericId(vid)) {
                    hasIds = true;
                }
                // Proxy ids are converted to our ids. A missing aid is filled from the result, and
                // the self-channel values come from its user channel fields.
                if(hasIds) {
                    cpUserChannelId = channelId;
                    cpUserColumnId = channelColumnId;
                    ResultBaseBean resultMzIds = RequestManagerBusiness.getInstance().convertMZIdToProxyId(sourceType, 16, "0", "0",
                            aid, vid, 0, 0, cpUserChannelId, cpUserColumnId, 0, null);
                    if (resultMzIds != null) {
                        DataStatusBean status = resultMzIds.mStatus;
                        if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                            MZProxyIdV3Entity mZProxyIdEntity = (MZProxyIdV3Entity) resultMzIds.mData;
                            if (mZProxyIdEntity != null) {
                                if(!CommonUtil.isValidId(aid))
                                    aid = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpAid());
                                channelId = CommonUtil.isValidId(mZProxyIdEntity.getMzUserChannelId())?mZProxyIdEntity.getMzUserChannelId():"0"; // 个人ID的频道
                                channelColumnId = CommonUtil.isValidId(mZProxyIdEntity.getMzUserChannelColumnId())?mZProxyIdEntity.getMzUserChannelColumnId():"0";
                                isSelfChannel = !(channelId == null || StringUtils2.contentEquals("0", channelId));
                                cpUserChannelId = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpUserChannelId());
                                cpUserColumnId = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpUserChannelColumnId());
                            }
                        }
                    }
                }

                // Our ids are converted to proxy ids and the original ids kept in mzAid and mzVid.
                // A null entity resets both ids to "0".
                if(!hasIds) {
                    long longChannelId = CommonUtil.parseLongOrZero(channelId);
                    long longChannelColumnId = CommonUtil.parseLongOrZero(channelColumnId);
                ResultBaseBean resultMzIds = RequestManagerBusiness.getInstance().convertMZIdToProxyId(sourceType, 16,
                        aid, vid, "0", "0", longChannelId, longChannelColumnId, 0, null);
                if (resultMzIds != null) {
                    DataStatusBean status = resultMzIds.mStatus;
                    if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                        MZProxyIdV3Entity mZProxyIdEntity = (MZProxyIdV3Entity) resultMzIds.mData;
                        if (mZProxyIdEntity != null) {
                            aid = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpAid());
                            vid = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpVid());
                            mzAid = mZProxyIdEntity.getMzAid() + "";
                            mzVid = mZProxyIdEntity.getMzVid() + "";
                            channelId = CommonUtil.isValidId(mZProxyIdEntity.getMzUserChannelId())?mZProxyIdEntity.getMzUserChannelId():channelId; // 个人ID的频道
                            channelColumnId = CommonUtil.isValidId(mZProxyIdEntity.getMzUserChannelColumnId())?mZProxyIdEntity.getMzUserChannelColumnId():channelColumnId;
                            isSelfChannel = !(channelId == null || StringUtils2.contentEquals("0", channelId));
                            cpUserChannelId = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpUserChannelId());
                            cpUserColumnId = CommonUtil.defaultIfEmptyZero(mZProxyIdEntity.getCpUserChannelColumnId());
                        }else{
							aid = "0";
							vid = "0";
						}
						}
					}
				}
			}
		}



		// Load the album play list from remote
		private VideoPlayListItemBean loadAlbumPlayList() {

			// Returns the album's play list item on status "1", otherwise null.
			VideoPlayListItemBean album = null;

			ResultBaseBean result = RequestManagerBusiness.getInstance().getAlbumPlayListProxy(sourceType, 16, aid, token);
			if (result != null) {
				DataStatusBean status = result.mStatus;
				if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
					album = (VideoPlayListItemBean)(result.mData);
				}
			}
			return album;
		}
    }

	/**
	 * Play state of one list, the strip or the sort panels. It holds the data-manager record, the
	 * page in startPosition, the index in episodeIndex and quality, and the list's video type in
	 * mzAid.
	 */
	public class ChannelDetailListener {
		public String recordId;
		public int startPosition;
		public int episodeIndex;
		public int sessionType;
		// Module of the episode panel that was clicked.
		public int moduleIndex;
		private boolean isFinished;
		private int playCount;
		private boolean isAutoPlay;
		private String videoId;
		private String albumId;
		private boolean isDownloaded;
		private String cacheKey;
		// The list's video type (1 the program's episodes), handed to the player with each play.
		private int mzAid;
		private int sourceFlag;
		int quality = 0;

		/**
		 * Registers the list with the data manager, stores the parameters and loads its first
		 * page.
		 */
		public void initPlayback(String recordId, String type, String pid, String sourceUid,
				String title, String imageOrigin, String imageSmall, String photoId, String date,
				boolean entryFlag, int mzAid, int entryCount, boolean entryState,
				int entryIndex, int sourceFlag, boolean isAutoPlay, boolean isFinished, int playCount,
				String fromPage, String videoId, int startPosition, String albumId,
				boolean isDownloaded, int quality, String cacheKey) {
			this.cacheKey = cacheKey;
			this.mzAid = mzAid;
			createPlayRecord(recordId, type, pid, sourceUid, title, imageOrigin, imageSmall,
					photoId, date, entryFlag, mzAid, entryCount, entryState, entryIndex,
					albumId);
			applyParams(sourceFlag, isAutoPlay, isFinished, playCount, fromPage, videoId,
					startPosition, albumId, isDownloaded, quality);
		}

		private void createPlayRecord(String recordId, String type, String pid, String sourceUid,
				String title, String imageOrigin, String imageSmall, String photoId, String date,
				boolean entryFlag, int mzAid, int entryCount, boolean entryState, int entryIndex,
				String albumId) {
			// putEntry returns the record id used for all later lookups; the detail page is reset
			// when the record changed.
			this.recordId = OnlineDataManager.getInstance().putEntry(recordId, type, pid,
					sourceUid, title, imageOrigin, imageSmall, photoId, date, entryFlag, mzAid,
					entryCount, entryState, entryIndex, albumId);
			OnlineDataManager.getInstance().resetDetailPageIfChanged(this.recordId);
		}

		/**
		 * Chooses the first page and video. An active page is reused with video "0" unless
		 * forceReload or caching apply; otherwise the given page and video are kept. Active page 3
		 * loads page 3 with video "0". Pages that are not real videos always keep the given video.
		 */
		private void applyParams(int sourceFlag, boolean isAutoPlay, boolean isFinished,
				int playCount, String fromPage, String videoId, int startPosition,
				String albumId, boolean isDownloaded, int quality) {
			this.sourceFlag = sourceFlag;
			this.isAutoPlay = isAutoPlay;
			this.playCount = playCount;
			// The outer preFromPage is overwritten with the value passed as fromPage.
			preFromPage = fromPage;
			this.videoId = "0";
			this.startPosition = startPosition;
			this.albumId = albumId;
			this.isDownloaded = isDownloaded;
			this.quality = quality;
			this.isFinished = false;
			if (OnlineDataManager.getInstance().getActivePage() != -1 && !forceReload && !VideoUtils.sEnableCache) {
				this.startPosition = OnlineDataManager.getInstance().getActivePage();
			} else {
				this.videoId = videoId;
			}
			if (channelDetail != null && channelDetail.isNotRealVideo()) {
				this.videoId = videoId;
			}
			startPlayback();
		}

		public void startPlayback() {
			updatePlayRecord(startPosition, videoId, "INIT");
		}

		/**
		 * Loads another page with its filter value and no video.
		 */
		public void switchVideo(int position, String loadType, String albumId) {
			this.albumId = albumId;
			updatePlayRecord(position, "0", loadType);
		}

		/**
		 * The page is fetched anew when nothing is cached for the record or forceReload is set.
		 */
		public void updatePlayRecord(int position, String videoId, String loadType) {
			boolean b = !OnlineDataManager.getInstance().hasPageData(recordId) || forceReload;
			OnlineDataManager.getInstance().submitLoadTask(recordId, position, videoId, albumId, b, playCount, cacheKey, loadType);
		}
	}

	private String mChannelId;
	OnlineDataManager dataManager;
    /**
     * Plays through the strip when the data manager marks the detail invalid, otherwise through
     * the sort panels, as a user-triggered play.
     */
    public void onDetailLoaded() {
        detailLoaded = true;
        if (OnlineDataManager.getInstance().isDetailInvalid()) {
            onSubscribeUpdated(true, currentPlayState);
            return;
        }
        onSubscribeUpdated(true, adListener);
    }

    /**
     * Saves the typed text as this detail's comment draft, or clears the draft when the box is
     * empty.
     */
    private void loadDetailData() {
        if (this.commentEditText != null && this.commentEditText.getText().length() > 0) {
            CommentBusiness.getInstance().saveComment(this.commentEditText.getText().toString(), channelDetail);
        } else if (this.commentEditText != null && this.commentEditText.getText().length() == 0) {
            CommentBusiness.getInstance().clearSavedComment(channelDetail);
        }
    }

    public void refreshCommentCounts() {
        if (channelInfoView != null) {
            channelInfoView.reset();
        }
    }

    /**
     * Reloads only when a detail request has finished without producing a detail.
     */
    public void retryLoad() {
        if (detailRequested && channelDetail == null) {
            reloadWithArguments(getArguments());
        }
    }

    /**
     * Rebuilds the page for new arguments. It drops pending Rx results, clears the load flags and
     * the views, destroys the comment view and drops the section holders. It then reads the
     * arguments, resets the action bar and restarts loader 0. Nothing happens while the fragment
     * is detached.
     */
    public void reloadWithArguments(Bundle args) {
        if (!isAdded()) {
            return;
        }
        this.disposables.clear();
        this.channelDetail = null;
        this.isLikeDisabled = false;
        this.firstLoadPending = true;
        this.firstRequest = true;
        this.isSubscribed = false;
        this.channelId = "0";
        this.programId = "0";
        this.programTitle = null;
        this.contentLayout.removeAllViews();
        this.emptyView.hide();
        this.scrollView.setView(null);
        inputContainer.setVisibility(View.GONE);
        this.allLoadFinished = false;
        this.detailRequested = false;
        this.hasComments = false;
        this.isFirstLoad = false;
        this.hasStarVote = false;
        this.hasRecommend = false;
        this.hasVideoList = false;

        channelDataHelper = null;

        if (channelInfoView != null) {
            channelInfoView.dismissPopup();
            channelInfoView = null;
        }

        bannerHolder = null;

        if (commentAdapter != null) {
            commentAdapter.dispose();
            commentAdapter = null;
        }

        footerView = null;

        if (commentView != null) {
            commentView.handleDestroy();
            commentView = null;
        }
        // The new program's comment view is inflated anew with it.
        commentEditView = null;

        if (commentSheet != null) {
            commentSheet.handleDestroy();
            commentSheet = null;
        }

        bottomAdapter = null;

        historyHolder = null;

        extraSectionHolders = null;

        if (episodePanels != null) {
            episodePanels.clear();
            episodePanels = null;
        }


        bottomBar = null;

        favoriteTask = null;

        followTask = null;

        fallbackAdSlot = null;

        // The arguments are read after the reset, so their values win over the defaults set above.
        this.handleArguments(args);
        this.setupActionBar();
        this.detailRequested = false;
        this.hasPendingCallbacks = false;
        this.getLoaderManager().restartLoader(0, null, this);
        this.applyBottomPadding();
        if (getActivity() instanceof ChannelProgramDetailWholeAbstractActivity) {
            ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onInitViews();
        }
    }
    /**
     * Callbacks of the episode strip.
     */
    private ChannelVideoListHolder.VideoListListener mVideoListListener = new ChannelVideoListHolder.VideoListListener() {
        @Override
        public void onEmptyClick() {
            // Tapping the empty strip reloads its first page and shows loading.
            if (channelDetail != null && currentPlayState != null) {
                currentPlayState.startPlayback();
                bannerHolder.showLoading();
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int index, long id) {
            // Positions count the load-more row before the episodes.
            VideoListDataConverter.ItemPosition position = channelDataHelper.findPositionAt(index - bannerHolder.videoListView.getHeaderViewsCount());
            // The helper maps the row to a page and an item; rows outside the data give null and
            // are ignored.
            if (position != null) {
                currentPlayState.startPosition = position.groupIndex;
                currentPlayState.episodeIndex = position.itemIndex;
                channelId = "详情播放页@剧集";
                if (getActivity() != null) {
                    notifyPlayerState(null, true, currentPlayState);
                }
                bannerHolder.refreshAdapter();
            }
        }

        @Override
        public void onHeaderClick(View view) {
            // "View all": every episode on the activity's panel. Repeated quick taps are ignored.
            if (!VideoUtils.isFastClick()) {
                Bundle bundle = getArguments();
                bundle.putInt("videoType", 1);
                bundle.putString("listTitle", OnlineDataManager.getInstance().getTitle());
                bundle.putInt("moduleIndex", -1);
                bundle.putBoolean("needReload", false);
                MZVideoInfoV3Entity videoInfo = channelDetail == null ? null : channelDetail.getVideoInfo();
                if (videoInfo != null && !StringUtils2.isEmpty(videoInfo.getVideoListTitle())) {
                    bundle.putBoolean("needShowSubTitle", videoInfo.isListPageShowTitleFlag());
                    bundle.putString("subTitle", videoInfo.getVideoListTitle());
                    if (videoInfo.getVideoPageItemList() != null && videoInfo.getVideoPageItemList().size() > 1) {
                        bundle.putBoolean("hasTabView", true);
                    }
                }
                initCacheBean();
                ((ChannelProgramDetailWholeAbstractActivity) getActivity()).onBundleReceived(bundle);
            }
        }
    };

    /**
     * Resolves a strip page into a result code and, when needChecking holds, posts it as what with
     * the active page and index. The codes are 3 for an invalid entry, 1 when the page has videos,
     * 4 while a changed page is loading, and 2 otherwise.
     */
    private void updateVideoPage(DetailVideoListView.ListMessage msg, int what, ChannelDetailListener listener, boolean needList, boolean needChecking) {
        if (this.channelDataHelper != null) {
            String key = msg.key;
            int page = msg.page;

            OnlineDataManager.ChannelDetailEntry entry = OnlineDataManager.getInstance().findEntryByKey(key);

            if (entry != null) {
                if (!entry.isValid) {
                    msg.spare = 3;
                } else {
                    ArrayList<ChannelProgramDetailVideoItemBean> pageVideos = entry.getPageVideos(msg.page, msg.itemVid);
                    if (pageVideos != null && pageVideos.size() >= 0) {
                        // For real videos a checked page also becomes the stored play position.
                        if (needChecking && this.channelDetail != null && !this.channelDetail.isNotRealVideo()) {
                            OnlineDataManager.getInstance().setCurrentPlayPosition(msg.key, msg.page, msg.index, false);
                            listener.startPosition = msg.page;
                            listener.quality = msg.index;
                        }

                        msg.spare = 1;
                    } else if (msg.ifPageChange) {
                        msg.spare = 4;
                    } else {
                        msg.spare = 2;
                    }
                }
            } else {
                msg.spare = 2;
            }

            // update range
            this.channelDataHelper.initRange(listener.startPosition);
            if (entry != null) {
                List filterList = entry.getFilterNames();
                boolean hasFilters;
                // Filters count only when the helper's range is not valid and the entry has more
                // than one filter.
                if (!this.channelDataHelper.isRangeValid() && filterList != null && filterList.size() > 1) {
                    hasFilters = true;
                } else {
                    hasFilters = false;
                }

                // A missing page on a list update, or a filtered range that needs the previous
                // page, loads that page as "MORE" and waits for it instead of posting. Example: 6
                // items with filters load the previous index.
                if (needList && !this.channelDataHelper.hasItems(page)) {
                    needChecking = false;
                } else if (this.channelDataHelper.getItems().size() < 10 && hasFilters) {
                    // 过滤 窗口数据不够， 做前一个索引
                    page = this.channelDataHelper.computePrevIndex(listener.startPosition, page);
                    needChecking = false;
                } else if (this.channelDataHelper.getItems().size() >= 10 && hasFilters) {
                    page = this.channelDataHelper.computePrevIndexForPlay(listener.startPosition, listener.quality, page);
                    if (page > -1) {
                        needChecking = false;
                    } else {
                        needChecking = true;
                    }
                } else {
                    page = -1;
                    needChecking = true;
                }

                if (page != -1) {
                    String vid = OnlineDataManager.getInstance().getPageFilterValue(msg.key, page);
                    currentPlayState.switchVideo(page, "MORE", vid);
                }
            }

            if (needChecking) {
                msg.index = OnlineDataManager.getInstance().getActiveIndex();
                msg.page = OnlineDataManager.getInstance().getActivePage();
                listener.startPosition = msg.page;
                listener.quality = msg.index;
                Message pageMessage = new Message();
                pageMessage.what = what;
                pageMessage.obj = msg;
                this.uiHandler.sendMessage(pageMessage);
            }
        }
    }


    /**
     * Keeps room under the content for the one-line comment input.
     */
    private void applyBottomPadding() {
        this.contentLayout.setPadding(0, 0, 0, baseInputHeight);
    }

    /**
     * Turns the loader result into the page. A null or failed result shows the network error;
     * offline, the host gets an empty detail. A good result stores the detail and token, builds
     * the missing sections in page order, and starts the play lists, votes, recommendations and ad
     * check. The host is always told, and detailRequested set.
     */
    private void handleDetailResult(ResultChannelProgramDetailBean result) {
        boolean networkFine = false;
        ChannelProgramDetailBean intent = null;

        if (getContext() != null) {
            this.loadingView.setVisibility(8);
            if (result == null) {
                // A cached launch with no result leaves nothing pending for auto-play.
                if (this.getArguments() != null && this.getArguments().getBoolean("isCached", false)) {
                    this.firstLoadPending = false;
                }

                this.contentLayout.removeAllViews();
                this.emptyView.setVisibility(0);
                if (com.meizu.media.video.base.util.CommonUtil.isNetworkAvailable(this.getActivity())) {
                    this.emptyView.showNetworkError();
                } else {
                    this.emptyView.showNetworkError();
                    intent = new ChannelProgramDetailBean();
                }

                this.callFunction("function_onLoadFished", intent, false);
                this.detailRequested = true;
            } else {
                DataStatusBean status = result.mStatus;
                if (status != null && StringUtils2.contentEquals(status.getStatus(), "1")) {
                    if (result.mChannelProgramDetail != null) {
                        this.emptyView.hide();
                        // The loader's login state and token become the input's login flag and the
                        // token for comments and votes.
                        this.isInputFocused = result.mIfLogin;
                        this.commentHint = result.mToken;
                        this.channelDetail = result.mChannelProgramDetail;
                        intent = result.mChannelProgramDetail;
                        this.aid = this.channelDetail.getAid();
                        if (!StringUtils2.isEmpty(this.channelDetail.getCpColumnId())) {
                            this.channelId5 = this.channelDetail.getCpColumnId();
                        }

                        OnlinePlayerMethods.getInstance().resetDetail(this.channelDetail);
                        OnlineDataManager.getInstance().detailBean = this.channelDetail;
                        CommentBusiness.getInstance().setToken(this.commentHint);
                        VoteBusiness.getInstance().setToken(this.commentHint);
                        if (!StringUtils2.isEmpty(this.channelDetail.getProgramTitle())) {
                            this.channelId4 = this.channelDetail.getShownTitle();
                        }

                        ActionBar actionBar = this.getActionBarCompat();
                        if (actionBar != null) {
                            actionBar.setTitle("");
                        }

                        // Single-video pages ask for 1 item, normal pages for 100 and self
                        // channels for 500.
                        int requestNum = this.onlyCurrentVideo ? 1 : 100;
                        if (this.channelDetail.isSelfChannel()) {
                            requestNum = 500;
                        }

                        this.channelDetail.setmRequestNum(requestNum);
                        // The comment count starts at 0 until the comment service reports it.
                        this.channelDetail.setCommentCount(0);
                        this.onBeanUpdated(this.channelDetail);

                        if (this.channelInfoView == null) {
                            View favoriteView = LayoutInflater.from(this.getContext()).inflate(com.youku.phone.player.meizu.R.layout.vb_channelprogramdetailvideo_list_head, this.contentLayout, false);
                            this.channelInfoView = new HeaderViewHolder(favoriteView);
                            this.contentLayout.addView(favoriteView);
                        }

                        if (this.bannerHolder == null) {
                            this.bannerHolder = new ChannelVideoListHolder(this.contentLayout, LSUtil.ifDramaStyle(this.channelDetail.getStype()));
                            this.bannerHolder.setListener(this.mVideoListListener);
                            this.contentLayout.addView(this.bannerHolder.itemView);
                        }

                        if (this.favoriteTask == null) {
                            this.favoriteTask = new com.meizu.media.video.base.online.ui.module.holder.AdViewHolder(this.contentLayout);
                            this.contentLayout.addView(this.favoriteTask.itemView);
                        }

                        if (this.bottomAdapter == null) {
                            View view = LayoutInflater.from(this.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_pk, this.contentLayout, false);
                            this.bottomAdapter = new ProgramRatingHolder(view);
                            this.contentLayout.addView(view);
                        }

                        String columnId = this.channelDetail.getCpColumnId();
                        // Past episodes exist only for cp 32 with a column id.
                        if (this.channelDetail.getCpId() == 32 && !StringUtils2.isEmpty(columnId) && !"0".equals(columnId)) {
                            if (this.historyHolder == null) {
                                View view = LayoutInflater.from(this.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_sort_video, this.contentLayout, false);
                                this.historyHolder = new PastEpisodesSection(view);
                                this.contentLayout.addView(view);
                            }

                            this.bindDetailBean(this.channelDetail);
                        }

                        ChannelInfoHolder programHolder;
                        List playlist;

                        // One panel per non-null video module, in module order.
                        if (this.episodePanels == null) {
                            this.episodePanels = new ArrayList();
                            if (this.channelDetail.getVideoModule() != null && this.channelDetail.getVideoModule().getVideoListData() != null) {
                                playlist = this.channelDetail.getVideoModule().getVideoListData();

                                for (int i = 0; i < playlist.size(); i++) {
                                    MZModuleItemV3Entity dataBean = (MZModuleItemV3Entity) playlist.get(i);
                                    if (dataBean != null) {
                                        View section = LayoutInflater.from(this.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_sort_video, this.contentLayout, false);
                                        programHolder = new ChannelInfoHolder(section, i, dataBean.getTitle());
                                        this.episodePanels.add(programHolder);
                                        this.contentLayout.addView(section);
                                    }
                                }
                            }
                        }

                        // Extra module sections are built once and bound through 511.
                        if (this.extraSectionHolders == null && this.channelDetail.getModuleBeanList() != null && this.channelDetail.getModuleBeanList().size() > 0) {
                            this.extraSectionHolders = new ArrayList();
                            ArrayList relatedModules = this.channelDetail.getModuleBeanList();
                            for (int i = 0; i < relatedModules.size(); i++) {
                                ChannelProgramDetailSortModuleItemBean moduleBean = (ChannelProgramDetailSortModuleItemBean) relatedModules.get(i);
                                if (moduleBean != null) {
                                    View view = LayoutInflater.from(this.getContext()).inflate(R.layout.vb_channelprogramdetailvideo_list_sort_video, this.contentLayout, false);
                                    programHolder = new ChannelInfoHolder(view, i, moduleBean.mTitle);
                                    this.extraSectionHolders.add(programHolder);
                                    this.contentLayout.addView(view);
                                }
                            }

                            this.uiHandler.sendEmptyMessage(511);
                        }

                        if (this.followTask == null) {
                            this.followTask = new com.meizu.media.video.base.online.ui.module.holder.AdViewHolder(this.contentLayout);
                            this.contentLayout.addView(this.followTask.itemView);
                        }

                        if (this.commentAdapter == null) {
                            View recommendView = LayoutInflater.from(this.getContext()).inflate(R.layout.vb_channelprogramdetail_recommend_list_item, this.contentLayout, false);
                            this.commentAdapter = new com.meizu.media.video.base.online.ui.module.holder.RecommendViewHolder(recommendView);
                            this.commentAdapter.setClickListener(this.commentListenerImpl);
                            this.contentLayout.addView(recommendView);
                        }

                        if (this.fallbackAdSlot == null) {
                            this.fallbackAdSlot = new com.meizu.media.video.base.online.ui.module.holder.AdViewHolder(this.contentLayout);
                            this.contentLayout.addView(this.fallbackAdSlot.itemView);
                        }

                        // initialize comment view on first demand
                        this.setupCommentView();

                        String entryKey;
                        String channel3;
                        if (this.channelDetail.isSelfChannel()) {
                            channel3 = "9";
                        } else {
                            channel3 = this.channelDetail.getChannelType();
                        }

                        String notRealVid = "0";
                        String cid1;
                        int ifhasVid;
                        // For pages that are not real videos the item vid goes to the sort panels
                        // and the strip starts without a vid; otherwise the strip starts at the
                        // item vid.
                        if (this.channelDetail.isNotRealVideo()) {
                            notRealVid = this.channelDetail.getmItemVid();
                            cid1 = "0";
                            ifhasVid = 0;
                        } else {
                            cid1 = this.channelDetail.getmItemVid();
                            ifhasVid = 1;
                        }

                        entryKey = OnlineDataManager.getInstance().buildEntryKey(this.channelDetail.getDetailSource(), channel3, this.channelDetail.getAid(), this.channelDetail.getVid(), this.channelDetail.getmFilterTYpe(), ifhasVid, this.channelDetail.getmRequestNum());
                        EventCast.getInstance().post("initDetailSimilarData", entryKey);

                        int count = this.channelDetail.getmCount();
                        if (this.adListener == null) {
                            this.adListener = new ChannelDetailListener();
                        }

                        // Non-self pages wait for the strip and start the sort panels; self
                        // channels mark the strip step done at once.
                        if (!this.channelDetail.isSelfChannel()) {
                            this.isFirstLoad = false;
                            this.adListener.initPlayback(this.channelDetail.getDetailSource(), channel3, this.channelDetail.getAid(), this.channelDetail.getVid(), this.channelDetail.getCid(), this.channelDetail.getSelfChannelId(), this.channelDetail.getSelfChannelCategoryId(), this.channelDetail.getVideoOrder(), this.channelDetail.getVideoIfMerge(), this.channelDetail.isVideoOnlyPositive(), 0, this.channelDetail.getmRequestNum(), true, count, 5, LSUtil.ifDramaStyle(this.channelDetail.getStype()), false, 1, this.channelDetail.getDetailSource(), notRealVid, 0, this.channelDetail.getmFilterTYpe(), this.onlyCurrentVideo, 0, null);
                        } else {
                            this.isFirstLoad = true;
                        }

                        if (this.currentPlayState == null) {
                            this.currentPlayState = new ChannelDetailListener();
                        }
                        this.hasRecommend = false;

                        String filterType;
                        if (this.channelDetail.isSelfChannel()) {
                            filterType = this.channelDetail.getmFilterTYpe();
                        } else {
                            filterType = "-1";
                        }

                        // The strip starts on the page flagged as current, or 0.
                        int pageIndex = this.channelDetail.getVideoInfo() != null ? this.findCurrentPageIndex(this.channelDetail.getVideoInfo().getVideoPageItemList()) : 0;
                        this.currentPlayState.initPlayback(this.channelDetail.getDetailSource(), channel3, this.channelDetail.getAid(), this.channelDetail.getVid(), this.channelDetail.getCid(), this.channelDetail.getSelfChannelId(), this.channelDetail.getSelfChannelCategoryId(), this.channelDetail.getVideoOrder(), this.channelDetail.getVideoIfMerge(), this.channelDetail.isVideoOnlyPositive(), 1, this.channelDetail.getmRequestNum(), true, count, 5, LSUtil.ifDramaStyle(this.channelDetail.getStype()), false, 1, this.channelDetail.getDetailSource(), cid1, pageIndex, filterType, this.onlyCurrentVideo, 0, null);
                        // The strip's helper is built from the strip's record id, after which
                        // updateVideoPage can resolve its pages.
                        if (this.channelDataHelper == null) {
                            this.channelDataHelper = new VideoListDataConverter(this.currentPlayState.recordId);
                        }

                        // The later steps' flags are cleared before their loads start.
                        this.hasVideoList = false;
                        this.hasStarVote = false;
                        this.hasComments = false;

                        checkAndLoadAds();
                        // Load Star vote
                        jobExecutor.submit(new VoterListJob(channelDetail), new StarVoteCallback());

                        loadRecommendData();

                        onCommentPanelVisibility(false);

                        // The strip gets its listener, pager and titles before the header is
                        // bound.
                        this.bannerHolder.setVideoLoader(this.currentPlayState);
                        this.bannerHolder.setPager(this.channelDataHelper);
                        this.bannerHolder.updateTitles(this.channelDetail);
                        // Normal initialization of detail page view
                        this.channelInfoView.bind(this.channelDetail, 0);
                        networkFine = true;
                    } else {
                        this.contentLayout.removeAllViews();
                        this.emptyView.setVisibility(0);
                        if (com.meizu.media.video.base.util.CommonUtil.isNetworkAvailable(this.getActivity())) {
                            this.emptyView.showNetworkError();
                        } else {
                            this.emptyView.showNetworkError();
                        }
                    }
                } else {
                    this.contentLayout.removeAllViews();
                    this.emptyView.setVisibility(0);
                    if (com.meizu.media.video.base.util.CommonUtil.isNetworkAvailable(this.getActivity())) {
                        this.emptyView.showNetworkError();
                    } else {
                        this.emptyView.showNetworkError();
                    }

                    if (status != null && !StringUtils2.contentEquals(status.getStatus(), "2")
                            && !StringUtils2.contentEquals(status.getStatus(), "3")
                            && StringUtils2.contentEquals(status.getStatus(), "4")) {
                        // status "4" needs no further handling here
                    }
                }

                // The host is told the outcome with the detail, or null, and whether the page was
                // built.
                this.callFunction("function_onLoadFished", intent, networkFine);
                this.detailRequested = true;
            }
        }
    }

    /**
     * Inflates the comment layout once, adds it at the end of the content, and links it to the
     * scroller and the tool bar.
     */
    private void setupCommentView() {
        if (commentEditView == null) {
            commentEditView = LayoutInflater.from(this.getActivity()).inflate(R.layout.vb_comment_view_layout, contentLayout, false);
            commentView = (CommentView) commentEditView.findViewById(R.id.channel_comment_view);
            ReflectInnerHelper.invokeMethod(View.class, commentView, "actInMzNightMode", new Class[]{int.class}, new Object[]{Integer.valueOf(2)});
            commentContainer = commentEditView.findViewById(com.meizu.common.R.id.divider);
        }

        // Removed first so it can be added again at the end.
        if ((ViewGroup) commentEditView.getParent() != null) {
            this.contentLayout.removeView(commentEditView);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(commentEditView, layoutParams);

        // Trigger when sys. keyboard hide
        scrollView.setOnKeyboardHideListener(new VideoDetailScrollView.OnKeyboardHideListener() {
            @Override
            public void onKeyboardHide() {
                commentToolBar.dismissInput();
                refreshCommentCounts();
            }
        });

        scrollView.setView(commentEditView);

        // Scroll to the comment view
        commentView.setToolBar(commentToolBar, new CommentView.CommentViewListener() {
            @Override
            public void onScrollToOffset(CommentView commentView, int offsetX, int offsetY) {
                if (commentEditView != null) {
                    scrollView.smoothScrollTo(0, (int) commentEditView.getY());
                }
            }
        });

        commentToolBar.setVisibility(View.GONE);
    }

    /**
     * Returns the index of the first page flagged current, or 0.
     */
    private int findCurrentPageIndex(ArrayList<MZVideoPageV3Entity> dataBeans) {
        if (dataBeans != null) {
            for (int i = 0; i < dataBeans.size(); i++) {
                MZVideoPageV3Entity bean = dataBeans.get(i);
                if (bean.isCurrentPage()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Pairs with onDestroy: event bus, login receiver, activity listeners, data-manager listener,
     * login callback, comment listeners, transition listener and night-mode observer.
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
        MzAccountBaseManager.getInstance().addOnLoginCallBackListener(loginCallBack);

        if (this.inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        CommentListenerManager.addCommentTokenListener(this.commentTokenListener);
        CommentManager.getInstance().addListener(this.commentListener);
        registerTransitionListener();
        if (getActivity() != null) {
            getActivity().getContentResolver().registerContentObserver(Settings.Global.getUriFor("flymelab_flyme_night_mode"), true, contentObserver);
        }
        updateCommentNightMode();
    }

    /**
     * 监听共享元素过度动画这些
     */
    private void registerTransitionListener() {
        // Shared-element transitions exist from API 21.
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
                // When the transition ends, a waiting delayed result is handled at once.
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
     * Releases what onCreate registered, clears pending Rx work and ad loads, frees the ad slots,
     * destroys the comment views and clears the shared detail.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        hasPendingCallbacks = false;
        if (adManager != null) {
            adManager.run();
        }
        if (channelInfoView != null) {
            channelInfoView.dismissPopup();
        }
        // The slots are picked by the current visibility rules, so a slot that is not the current
        // one is not released here.
        AdViewHolder topAdSlot = getTopAdSlot();
        if (topAdSlot != null) {
            topAdSlot.releaseAd();
        }
        AdViewHolder adSlot2 = getAvailableAdSlot();
        if (adSlot2 != null) {
            adSlot2.releaseAd();
        }
        this.isAutoPlayDone = false;
        this.detailLoaded = false;
        this.destroyed = false;
        loginCallbackListener = null;
        EventCast.getInstance().unregister(this);
        unregisterLoginReceiver();
        ChannelProgramDetailWholeAbstractActivity.unbindReceiverListener(getActivity(), broadcastReceiverCallback);
        ChannelProgramDetailWholeAbstractActivity.bindDetailCallback(getActivity(), null);
        OnlineDataManager.getInstance().removePlayListener(bottomSheetView);
        MzAccountBaseManager.getInstance().removeOnLoginCallBackListener(loginCallBack);
        OnlineDataManager.getInstance().detailBean = null;
        PlayerProxy.getInstance().setFragmentCallback((MiniPlayerFragment.CollapseListener) null);
        if (commentAdapter != null) {
            commentAdapter.dispose();
        }
        //去除监听
        CommentListenerManager.removeCommentTokenListener(commentTokenListener);
        CommentManager.getInstance().removeListener(commentListener);
        CommentManager.getInstance().setCommentPageOpener((CommentPageLauncher) null);
        formatDimension(4);
        if (getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    /**
     * The resume work runs only when CommentManager.isCommentEnabled() is false: restore the
     * draft, reattach the full-screen player when caching, report the page, refresh the user info
     * and resume the comments.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!CommentManager.getInstance().isCommentEnabled()) {
            isAutoPlayDone = false;
            restoreCommentDraft();
            if (VideoUtils.sEnableCache && VideoPlayerCommonData.getInstance().isFullScreen) {
                PlayerProxy.getInstance().attachView(getActivity(), null, 0);
            }
            VideoPlayerCommonData.getInstance().isFullScreen = false;
            StatsReporterProxy.getInstance().reportToggle(getActivity(), "详情播放页", false);
            refreshUserInfoAsync();
            formatDimension(1);
        }
    }

    /**
     * Under the same condition, pausing blocks autoPlay's own start, saves the draft, reports the
     * page and pauses the comments.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!CommentManager.getInstance().isCommentEnabled()) {
            isAutoPlayDone = true;
            loadDetailData();
            StatsReporterProxy.getInstance().onToggled(getActivity(), "详情播放页", false);
            formatDimension(2);
        }
    }

    /**
     * The root is inflated once and reused when the view is recreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vb_channelprogramdetailvideo_whole_list, container, false);
        }
        return rootView;
    }

    /**
     * Finds the page views, builds the comment input overlay on the root, and listens for comment
     * visibility and root resizes.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            // The comments' peek height is this page's height.
            this.contentView = view;
            this.scrollView = (VideoDetailScrollView) view.findViewById(android.support.design.R.id.scrollView);
            this.scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            this.scrollView.setFocusable(true);
            this.scrollView.setFocusableInTouchMode(true);
            this.contentLayout = (LinearLayout) view.findViewById(android.support.design.R.id.container);
            this.loadingView = view.findViewById(R.id.loading_tv);
            this.emptyView = (VideoEmptyView) view.findViewById(R.id.video_empty_view);
            this.emptyView.setTopMargin(DimenHelper.getInstance().getDimensionPixelSize(R.dimen.vb_empty_root_top_margin_detail_page));
            this.emptyView.setOnRefrshClickListener(new VideoEmptyView.RefreshClickListener() {
                @Override
                public void onRefreshClick() {
                    retryLoad();
                }
            });
            // The input's one-line height and the content's bottom padding both come from the
            // split action bar height.
            this.baseInputHeight = CommonUtil.getSplitActionBarHeight(getActivity());
            applyBottomPadding();
            this.commentToolBar = (CommentToolBar) view.findViewById(R.id.comment_tool_bar);
            ReflectInnerHelper.invokeMethod(View.class, commentToolBar, "actInMzNightMode", new Class[]{int.class}, new Object[]{2});
            if (CommentManager.getInstance().isNightMode()) {
                this.commentToolBar.setBackgroundColor(getResources().getColor(R.color.mz_comment_sdk_content_bg_night));
            } else {
                this.commentToolBar.setBackgroundColor(Color.WHITE);
            }

            this.inputContainer = LayoutInflater.from(getContext()).inflate(R.layout.vb_comment_edit, null);
            // The overlay consumes all touches so they do not reach the page behind it.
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
            hideIme();
            this.inputContainer.setVisibility(View.GONE);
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
                }
            });
            ((ResizeFrameLayout) this.rootView).setOnResizeListener(new ResizeFrameLayout.OnResizeListener() {
                @Override
                public void onResize(int l, int t, int r, int b) {
                    // Only resizes with b different from t are handled; isOpened is true when t <
                    // b.
                    if (b != t) {
                        // The layout shrank: the soft keyboard has opened
                        boolean isOpened = false;
                        if (t < b) {
                            isOpened = true;
                        }

                        Message msg = new Message();
                        msg.obj = isOpened;
                        msg.what = 401;
                        uiHandler.sendMessage(msg);

                        if (isOpened) {
                            // Opening captures the played episode as the comment target; closing
                            // clears it.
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

    private void onCommentPanelVisibility(boolean visible) {
    }

    /**
     * Starts loader 0 with no bundle, since the loader reads its inputs from the fields.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();
        detailRequested = false;
        hasPendingCallbacks = false;
        getLoaderManager().initLoader(0, null, this);
        Log.d(TAG, getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Refreshes the user info with the current token on a new thread.
     */
    private void refreshUserInfoAsync() {
        (new Thread(new Runnable() {
            public void run() {
                UserOAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
                MzUserInfoHelper.updateUserInfo(token);
            }
        })).start();
    }

    /**
     * Receives the login-success action in the given category; onDestroy unregisters it.
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter("com.meizu.media.video.MZ_LOGIN_SUCCESS");
        filter.addCategory("com.meizu.media.video");
        this.getActivity().registerReceiver(this.broadcastReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        this.getActivity().unregisterReceiver(this.broadcastReceiver);
    }

    /**
     * Only cp 32 details take the flag, as the input's login flag, and redraw the header.
     */
    private void updateVipState(Boolean isLogin) {
        if (this.channelDetail != null && this.channelInfoView != null && this.channelDetail.getCpId() == 32) {
            this.isInputFocused = isLogin.booleanValue();
            this.channelInfoView.bind(this.channelDetail, 0);
        }
    }

    // The comment text as it will be sent: surrounding blanks are dropped.
    private String buildTitleText(String text) {
        return text.trim();
    }

    /**
     * Replaces the box's text with this detail's saved draft.
     */
    private void restoreCommentDraft() {
        if (this.commentEditText != null) {
            this.commentEditText.setText(CommentBusiness.getInstance().getSavedComment(channelDetail));
            onCommentPanelVisibility(commentEditVisible);
        }
    }

    /**
     * Hides the keyboard, drops focus and marks the input collapsed.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void hideIme() {
        inputMethodManager.hideSoftInputFromWindow(
                commentEditText.getWindowToken(), 0);

        if (this.commentEditText != null) {
            this.commentEditText.clearFocus();
        }
        commentEditVisible = false;
    }

    /**
     * Only the second flag is used; it is published for the player.
     */
    private void setCommentEditShown(boolean b, boolean shown) {
        PlayerOutDataBean.getInstance().setIsShowCommentEdit(shown);
    }

    /**
     * Asks for the past-episode list only when the detail has a history album.
     */
    private void bindDetailBean(ChannelProgramDetailBean detailBean) {
        if (detailBean.getHistoryAlbum() != null) {
            Message msg = new Message();
            msg.what = 111;
            this.uiHandler.sendMessage(msg);
        }
    }

    /**
     * Loads the account token in the background and passes it to the comment and vote services.
     *
     * @param invalidate            是否强制刷新ACCOUNT TOKEN
     * @param ifNeedCheckAccount    是否先强制检查登录状态
     * @param ifRetry               是否为重试
     */
    public void loadUserOAuthToken(boolean invalidate, boolean ifNeedCheckAccount, boolean ifRetry) {
        // Loads the token off the main thread, then in onPostExecute stores it and hands it to the
        // comment and vote services.
        AsyncTask task = new AsyncTask() {
            protected UserOAuthToken loadToken(Void... params) {
                // When asked, the account is checked before the token is read.
                if (ifNeedCheckAccount) {
                    MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                }

                Log.d("ChannelProgramDetailWholeListFragment", "OnLoadUserOAuthToken : ifNeedCheckAccount" + ifNeedCheckAccount + " ifRetry:" + ifRetry + " invalidate:" + invalidate);
                UserOAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(invalidate);
                MzUserInfoHelper.updateUserInfo(token);
                return token;
            }

            protected void onTokenLoaded(UserOAuthToken token) {
                // Logged in: store the token, mark the input logged in when refreshing, and
                // refresh the collected and subscribed flags.
                if (token != null && token.isLogin()) {
                    ChannelProgramDetailWholeListFragment.this.commentHint = token.getUserToken();
                    if (invalidate) {
                        ChannelProgramDetailWholeListFragment.this.isInputFocused = true;
                    }

                    ChannelProgramDetailWholeListFragment.this.jobExecutor.submit(new BehaviorInfoJob(ChannelProgramDetailWholeListFragment.this.channelDetail), new ProgramDetailCallback());
                } else {
                    // Logged out: empty token; when refreshing without a prior check, the login
                    // flag comes from a forced account check.
                    ChannelProgramDetailWholeListFragment.this.commentHint = "";
                    if (invalidate) {
                        ChannelProgramDetailWholeListFragment.this.isInputFocused = false;
                    }

                    if (!ifNeedCheckAccount && invalidate) {
                        ChannelProgramDetailWholeListFragment.this.isInputFocused = MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                    }
                }

                CommentBusiness.getInstance().setToken(ChannelProgramDetailWholeListFragment.this.commentHint);
                VoteBusiness.getInstance().setToken(ChannelProgramDetailWholeListFragment.this.commentHint);
            }

            protected Object doInBackground(Object[] params) {
                return loadToken((Void[]) params);
            }

            protected void onPostExecute(Object result) {
                onTokenLoaded((UserOAuthToken) result);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    // Interactive events for favorite or unfavorite
    @Receiver(tag = "favoriteOrUnFavorite")
    public void favoriteOrUnFavorite(ChannelProgramDetailBean detailBean, boolean fromWhere) {
        // Collected details are removed and others added. Adding marks the detail collected at
        // once when the request returns a positive id, and detailDataCallback redraws later.
        // Removal redraws at once.
        isCommentLoaded = fromWhere;
        if (detailBean != null) {
            detailBean.mIsProxyId = isNightMode;
            detailBean.preFromPage = preFromPage;
            if (!detailBean.isCollected()) {
                detailBean.setDataStatus(1);
                int favId = FavoriteBusiness.getInstance().favorite(detailBean, true, detailDataCallback);
                if (favId > 0) {
                    detailBean.setCollected(true);
                    if (channelInfoView != null) {
                        channelInfoView.bindFavorite(detailBean, true);
                    }
                }
            } else {
                int favId = FavoriteBusiness.getInstance().unFavorites(detailBean);
                if (favId > 0) {
                    detailBean.setCollected(false);
                }

                if (channelInfoView != null) {
                    channelInfoView.bindFavorite(detailBean, true);
                }
            }
        }
    }

    /**
     * Callback of the favorite request. mTotalCount is read as the status: a positive value marks
     * the detail collected. The detail is then posted as MSG_DETAIL_REFRESHED so the header
     * redraws it.
     */
    private FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>> detailDataCallback = new FutureListener<ResultSyncBean<ChannelProgramDetailBean, Object>>() {
        @Override
        public void onFutureDone(Future2<ResultSyncBean<ChannelProgramDetailBean, Object>> future) {
            ResultSyncBean result = future.get();
            if (result != null) {
                int status = result.mTotalCount;
                ChannelProgramDetailBean detail = (ChannelProgramDetailBean) result.mParam;
                if (detail != null && status > 0) {
                    detail.setCollected(true);
                }
                Message msg = uiHandler.obtainMessage(MSG_DETAIL_REFRESHED, 0, 0, detail);
                uiHandler.sendMessage(msg);
            }
        }
    };


}
