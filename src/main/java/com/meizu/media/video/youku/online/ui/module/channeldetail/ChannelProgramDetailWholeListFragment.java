package com.meizu.media.video.youku.online.ui.module.channeldetail;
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
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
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

/**
 * Program detail page: program info, episode list, recommendations and the comment input bar.
 */
public class ChannelProgramDetailWholeListFragment extends BaseRecyclerFragment
        implements LoaderManager.LoaderCallbacks, OnNetWorkChangeEvent, OnSubscribeChangedEvent, RefreshRecommendUiEvent {

    /**
     * Static, so one value is shared by every instance of this fragment in the process, not kept
     * per page.
     */
    private static String adCategoryId;

    private String programTitle;
    private boolean fromSelfChannel;
    private boolean hasLoaded;
    private boolean forceReload;
    private boolean detailRequested;
    private boolean historyReady;
    private String aid;
    private String channelName;
    private String currentTitle;
    private ChannelProgramDetailBean programDetail;
    private MZCommentDataListEntity commentDataList;
    private MZStarVoteDeatilListV3Entity starVoteList;
    private ActionBar actionBar;
    private View rootView;
    private VideoDetailScrollView scrollView;
    private LinearLayout contentLayout;
    private int baseInputHeight;
    View inputContainer;
    private FrameLayout.LayoutParams inputContainerParams;
    private CommentEditText commentEditText;
    private Button sendButton;
    private TextView wordCountView;
    private boolean isRecommendLoaded;
    private boolean firstLoadPending;
    private boolean hasRecommend;
    private boolean hasVideoList;
    private boolean hasStarVote;
    private boolean hasComments;
    private boolean allLoadFinished;
    private boolean isSubscribed;
    private boolean isLikeDisabled;
    private boolean isPageVisible;
    private ChannelDetailListener detailCallback;
    private VideoListDataConverter channelDataHelper;
    private ChannelDetailListener pendingDetailCallback;
    private String cpSource;
    private String configAdEntityKey;
    private PageConfig pageConfig;
    private PageConfig sheetPageConfig;
    private int currentIndex;
    private ResultChannelProgramDetailBean resultBean;
    private View commentBarView;
    private InputMethodManager inputMethodManager;
    private View headerView;
    private VideoEmptyView emptyView;
    private ChannelInfoView channelInfoView;
    private ChannelDetailModule detailModule;
    private PlaceholderViewHolder placeholderHolder;
    private RecommendViewHolder recommendHolder;
    private VideoListHolder videoListHolder;
    private ProgramInfoHolder programInfoHolder;
    private ModuleHolder moduleHolder;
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
    private boolean isInputFocused;
    private String commentHint;
    boolean commentEditVisible;
    private String sourceType;
    private ChannelProgramDetailVideoItemBean selectedVideoItem;
    private ChannelProgramDetailVideoItemBean playingVideoItem;
    private RelativeLayout.LayoutParams inputLayoutParams;
    boolean allDataLoaded;
    private String channelId;
    private String channelType;
    private String programId;
    private String cpIdValue;
    private String channelId2;
    private String channelId3;
    private String channelId4;
    private String channelId5;
    private boolean detailLoaded = false;
    private boolean isNightMode = false;
    private boolean isCommentLoaded = false;
    private int cardEndPosition = 0;
    private JobExecutor commentThrottler = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);
    private boolean firstRequest = true;
    private ChannelDetailListener loginCallbackListener = null;
    private boolean firstVideoLoad = true;
    private boolean isAutoPlayDone = false;
    private boolean destroyed = false;
    private final io.reactivex.disposables.a disposables = new io.reactivex.disposables.a();
    private boolean isRefreshPending = false;
    private boolean hasPendingCallbacks = false;

    View.OnClickListener sendCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Triggers a token load only while the input field is unfocused; the comment is still
            // submitted right after, whatever that load does.
            if (!isInputFocused) {
                loadUserOAuthToken(true, false, false);
            }
            // The text is read before the keyboard is hidden and the edit box collapsed, so the
            // submitted content is what was typed.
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
            // With no hint set, a tap only starts a token load; the keyboard and edit box are left
            // alone.
            if (StringUtils2.isEmpty((CharSequence) commentHint)) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    loadUserOAuthToken(true, true, false);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && !commentEditVisible && commentEditText != null) {
                commentEditText.requestFocus();
                // Restarting input after requesting focus makes the input method bind to this
                // field before the soft keyboard is asked for.
                inputMethodManager.restartInput(commentEditText);
                inputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
                setCommentEditShown(true, true);
            } else if (commentEditVisible) {
                handled = false;
            }
            return handled;
        }
    };

    /**
     * Starts at 0, so the first change with at least one line always applies a height.
     */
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
            if (inputLayoutParams == null)
                inputLayoutParams = (RelativeLayout.LayoutParams) commentEditText.getLayoutParams();
            int nextInputLines = commentEditText.getLineCount();
            int newLines;
            // Capped at three, so the box never grows past three lines; five lines of text still
            // size it for three.
            if (nextInputLines > 3) {
                newLines = 3;
            } else {
                newLines = nextInputLines;
            }
            if (s != null && s.length() > 0) {
                // Only spaces and newlines are stripped, so text made of nothing else keeps the
                // send button disabled.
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
            // Re-laid out only when the capped line count changes, not on every keystroke.
            if (newLines != currentInputLines) {
                currentInputLines = newLines;
                float lineHeight = commentEditText.getTextSize() + commentEditText.getLineSpacingExtra();
                // Zero or one line both use the base height.
                if (currentInputLines <= 1) {
                    inputContainerParams.height = baseInputHeight;
                } else {
                    // One extra line height per line past the first. With a text size of 42,
                    // spacing of 6 and a base of 120, three lines give 48 * 2 + 120 = 216.
                    inputContainerParams.height = (int) (lineHeight * (currentInputLines - 1) + baseInputHeight);
                }
                inputContainer.setLayoutParams(inputContainerParams);
            }
            // Tests the uncapped count, so the counter appears once the text needs a fourth line
            // while the box stays at three.
            if (nextInputLines > 3) {
                wordCountView.setVisibility(View.VISIBLE);
                if (s != null) {
                    // Shows the length against a 140 limit, for example "131/140".
                    wordCountView.setText(s.length() + "/" + 140);
                }
                // The colour switches at 130 characters or more, ten short of the limit.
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

    ChannelProgramDetailWholeAbstractActivity.IntentListener broadcastReceiverCallback = new ChannelProgramDetailWholeAbstractActivity.IntentListener() {
        @Override
        public void onIntentReceived(Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Missing page or index extras are logged as 0.
                Log.d("ChannelProgramDetailWholeListFragment", "OnBroadcastReceiverChanged action=" + action + " page=" + intent.getIntExtra("page", 0) + " index="
                        + intent.getIntExtra("index", 0));
                // The action is matched without regard to case.
                if (StringUtils2.equalsIgnoreCase((CharSequence) action, (CharSequence) "video_player_cp_source_change")) {
                    String cpSourceid = intent.getStringExtra("cpsource");
                    // If the info view doesn't exist yet or the extra is absent, the source change
                    // is dropped and cpSource keeps its old value.
                    if (channelInfoView != null && cpSourceid != null) {
                        cpSource = cpSourceid;
                        channelInfoView.setCpSource(cpSourceid);
                    }
                }
            }
        }
    };

    ChannelProgramDetailWholeAbstractActivity.DetailCallback activityCallback = new ChannelProgramDetailWholeAbstractActivity.DetailCallback() {
        @Override
        public void onActivityShown() {
            // Each time the activity is shown, detail data is reloaded before comment counts are
            // refreshed.
            loadDetailData();
            refreshCommentCounts();
        }

        @Override
        public void onActivityHidden() {
            restoreCommentDraft();
        }
    };

    /**
     * These are final with no initializer here, so Java requires every constructor to assign each
     * of them exactly once.
     */
    private final int MSG_VIDEO_LIST_INIT;
    private final int MSG_VIDEO_LIST_REFRESH;
    private final int MSG_RECOMMEND_LOADED;
    private final int MSG_PAGE_DELAY;
    private final int MSG_VIDEO_LIST_PAGE;
    private final int MSG_COMMENT_ADDED;
    private final int MSG_COMMENT_COUNT_UPDATE;
    private final int MSG_COMMENT_ERROR;
    private final int MSG_COMMENT_TOAST;
    private final int MSG_SORT_PLAY_CHANGED;
    private final int MSG_VIDEO_INFO_LOADED;
    private final int MSG_STAR_VOTE_LOADED;
    private final int MSG_DETAIL_UPDATE;
    private final int MSG_COMMENT_LIKE;
    private final int MSG_COMMENT_LIKE_DONE;
    private final int MSG_LOGIN_CHANGED;
    private final int MSG_DETAIL_REFRESHED;
    private final int MSG_VIDEO_LIST_UPDATE;
    private final int MSG_PLAY_CHANGED;
    private final int MSG_HISTORY_LOADED;
    private final int MSG_MODULE_LOADED;
    private final int MSG_AD_LOADED;
    private final int MSG_SUBSCRIBE_CHANGED;

    Handler uiHandler;
    private Future<ResultSyncBean<ChannelProgramDetailBean, Object>> detailFuture;
    OnlineDataManager globalOnlineDataHandler;
    private MzAccountBaseManager.OnLoginCallBack loginCallBack;
    private BroadcastReceiver broadcastReceiver;
    private CommentListenerManager.CommentTokenListener commentTokenListener;
    private CommentCallback commentCallback;
    private CommentListener commentListener;
    Map<String, MZConfigAdEntity> adConfigMap;
    ActionCallback adManager;
    boolean isAdShown;
    private boolean needRefreshComment;
    private ChannelDetailModule.Listener moduleListener;
    private PlaceholderViewHolder.PlaceholderListener recommendListener;
    private RecommendViewHolder.OnRecommendClickListener commentListenerImpl;
    private ContentObserver contentObserver;
}
