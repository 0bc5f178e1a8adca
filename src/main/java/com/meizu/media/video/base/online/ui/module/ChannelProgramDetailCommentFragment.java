/*
 * Shows the comment list for the program open in a detail page and lets the user post comments and
 * like them. setProgramDetail sets the channel id, content type and current video. onCreateLoader
 * turns those into a CommentListLoader, and onCommentsLoaded fills the adapter and keeps
 * lastPostTime as the paging cursor. Posting, liking and token refresh run off the main thread and
 * report back through CommentMessageHandler, which does nothing while the fragment is detached.
 * The list loads only after onShown, and the typed draft is saved per account and program on pause
 * or hide and restored on resume.
 */
package com.meizu.media.video.base.online.ui.module;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.common.widget.CompleteToast;
import com.meizu.media.common.utils.BaseAsyncTaskLoader;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.db.dbhelper.CommentLikeDb;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.data.CommentBusiness;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.BaseListFragment;
import com.meizu.media.video.base.widget.CommentEditText;
import com.meizu.media.video.base.widget.ResizeFrameLayout;

import flyme.support.v7.app.ActionBar;

/**
 * 视频详情评论Fragment
 */
public class ChannelProgramDetailCommentFragment extends BaseListFragment<MZCommentDataListEntity> implements View.OnClickListener,View.OnTouchListener,OnNetWorkChangeEvent, 
							ChannelProgramDetailWholeAbstractActivity.PageCallback,CommentAdapter.OnBottomReachedListener, CommentAdapter.OnLikeClickListener {

	private static String TAG = "ChannelProgramDetailCommentFragment";

	private CommentAdapter commentAdapter;
	private Button sendButton;
	private ChannelProgramDetailBean programDetail;
	private ChannelProgramDetailVideoItemBean currentVideoBean;
	private CommentListLoader commentLoader;
	private String channelId;
	private int contentType;
	private RequestManagerBusiness.SourceType sourceType;
	/**
	 * Paging cursor passed to each new loader: 0 asks for the first page, otherwise it holds the
	 * post time of the last comment received.
	 */
	private long lastPostTime;
	/**
	 * Becomes true after a load finishes; reloadComments does nothing while it is false, and
	 * onBottomReached clears it before fetching the next page.
	 */
	private boolean commentsLoaded = false;
	private int position;
	/**
	 * Counts retries after a token-invalid send result; sendComment stops refreshing and resending
	 * once it reaches 2.
	 */
	private int retryCount = 0;
	private ResizeFrameLayout resizeRootView;
	private CommentEditText commentEditText;
	/**
	 * True while the soft keyboard is judged open and the edit bar is in its multi-line layout;
	 * set only through setInputExpanded and hideKeyboard.
	 */
	private boolean inputExpanded;
	private int topMargin;
	private DimenHelper screenUtil;
	private View commentEditView;
	private FrameLayout.LayoutParams editLayoutParams;
	private RelativeLayout.LayoutParams editTextLayoutParams;
	/**
	 * One-line height of the edit bar, taken from the split action bar height; the list's bottom
	 * margin and every edit-bar height computation start from it.
	 */
	private int editDefaultHeight = 0;
	private TextView commentCountView;
	private InputMethodManager inputMethodManager;
	private View footerProgressContainer;
	/**
	 * Time of the last resize that arrived during the player expand animation; resizes within 1000
	 * ms of it are ignored.
	 */
	private long lastResizeTime = 0;
	/**
	 * Whether the last token fetch with invalidate set succeeded; onClick refetches the token when
	 * false, and a failed send re-enables the button only when it is true.
	 */
	private boolean tokenValid = false;
	private boolean onlyCurrentVideo;
	private String preFromPage;
	/**
	 * Set when onShown arrives before the fragment is attached, so onActivityCreated can replay it
	 * and start the loader.
	 */
	private boolean pendingLoad;
	private View rightItemsView;
	/**
	 * Null before any fetch and "" after a failed fetch; onTouch treats both as "no token" and
	 * fetches one instead of opening the keyboard.
	 */
	private String userToken;
	/**
	 * Starts at 0 so the first afterTextChanged always sets the edit-bar height; setInputExpanded
	 * resets it to 1.
	 */
	private int visibleLineCount = 0;

	// scene codes
	private final String sceneCode7000 = "7000";
	private final String sceneCode7001 = "7001";
	private final String sceneCode7003 = "7003";
	private final String sceneCode7004 = "7004";
	private final String sceneCode7005 = "7005";
	private final String sceneCode7006 = "7006";
	private final String sceneCode7007 = "7007";

	/**
	 * On login this refetches the user token with invalidate set (loadComments only fetches the
	 * token, not the list); on logout it drops the token state so the next touch or send fetches
	 * again.
	 */
	MzAccountBaseManager.OnLoginCallBack loginCallback = new MzAccountBaseManager.OnLoginCallBack() {
		@Override
		public void OnLoginChange() {
			Log.i(TAG, "OnLoginChange");
			if(MzAccountBaseManager.getInstance().isLogin()){
				loadComments(true);
			}else{
				tokenValid = false;
				userToken = null;
			}
		}
	};

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment;
     * background callbacks post here so that views are touched on that thread.
     */
    Handler messageHandler = new CommentMessageHandler();
	/**
	 * Message codes dispatched by CommentMessageHandler.handleMessage.
	 */
	private final int MSG_COMMENT_ADDED = 0x5001;
	private final int MSG_COMMENT_ADD_FAILED = 0x5002;
	private final int MSG_LIKE_DONE = 0x5003;
	private final int MSG_CHANNEL_COMMENT_COUNT = 0x5004;
	private final int MSG_RESTORE_DRAFT = 0x5005;
	private final int MSG_SEND_COMMENT = 0x5006;
	private final int MSG_RESIZE_KEYBOARD = 0x5007;



	/**
	 * Enables the send button and resizes the edit bar as text changes; setInputExpanded also
	 * calls afterTextChanged directly to re-run the sizing.
	 */
	private TextWatcher commentTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void afterTextChanged(Editable s) {
			// getResources below needs an attached fragment, so text changes while detached are
			// ignored.
			if(!isAdded()){
				return;
			}
			if (editTextLayoutParams == null) {
				editTextLayoutParams = (RelativeLayout.LayoutParams) commentEditText.getLayoutParams();
			}
			int reallyLineCount = commentEditText.getLineCount();
			int lineCount;
			// The height grows for at most 3 lines, matching setMaxLines(3) in the expanded
			// layout; beyond that the text scrolls inside the box.
			if (reallyLineCount > 3) {
				lineCount = 3;
			} else {
				lineCount = reallyLineCount;
			}

			if(s == null || s.length() <=0){
				if(sendButton.isEnabled()){
					sendButton.setEnabled(false);
				}
			}else{
				String content = s.toString();
				// Input made only of blank lines and spaces disables the button: "\n\n  \n" trims
				// to "  \n", whose newline- and space-free form is empty.
				content = trimBlankLines(content);
				String noSpaceStr = content.replaceAll("\n","").replaceAll(" ","");
				if(content.length() == 0 || noSpaceStr.length() ==0){
					sendButton.setEnabled(false);
				}else{
					sendButton.setEnabled(true);
				}
			}
			// Height is recomputed only when the capped line count changes, not on every
			// keystroke. Each extra line adds text size plus extra spacing: with 42 px text, 6 px
			// extra and a 144 px default, 3 lines give 48*2+144 = 240 px.
			if (lineCount != visibleLineCount) {
				visibleLineCount = lineCount;
				float lineHeight = commentEditText.getTextSize() + commentEditText.getLineSpacingExtra();
				if (visibleLineCount == 1) {
					editLayoutParams.height = editDefaultHeight;
				} else {
					editLayoutParams.height = (int) (lineHeight * (visibleLineCount - 1) + editDefaultHeight);
				}
				commentEditView.setLayoutParams(editLayoutParams);
			}
			// The counter appears only once the real line count exceeds 3. It shows the length
			// over a fixed 140, and from 130 characters on it switches colour, so 135 characters
			// read "135/140" in the highlight colour.
			if (s != null && reallyLineCount > 3) {
				commentCountView.setVisibility(View.VISIBLE);
				commentCountView.setText(s.length() + "/140");
				if(s.length() >= 130){
					commentCountView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_comment_time_liked_text_color));
				}else{
					commentCountView.setTextColor(getResources().getColor(AppResources.ColorRes2.vb_video_empty_text_color));
				}

			} else {
				commentCountView.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void inflateContentView(LayoutInflater inflater, ViewGroup container) {
		// onCreateView later casts this root to FrameLayout to stack the edit bar on top of the
		// list.
		listContentView = inflater.inflate(AppResources.LayoutRes2.vb_channelprogramdetail_commentfragment,container, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The code below reads listContentView, listView, emptyView and appContext without
		// assigning them, so the base call must run first.
		super.onCreateView(inflater, container, savedInstanceState);
		screenUtil = DimenHelper.getInstance();
		// The edit bar is inflated without a parent and pinned to the bottom of the root frame at
		// the one-line height; the text watcher later changes only editLayoutParams.height.
		commentEditView = inflater.inflate(AppResources.LayoutRes2.vb_comment_edit, null);
		editDefaultHeight = CommonUtil.getSplitActionBarHeight(getActivity());
		editLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, editDefaultHeight);
		editLayoutParams.gravity = Gravity.BOTTOM;
		((FrameLayout) listContentView).addView(commentEditView, editLayoutParams);
		commentEditText = (CommentEditText) commentEditView.findViewById(AppResources.IdRes2.comment_edit);
		sendButton = (Button) commentEditView.findViewById(AppResources.IdRes2.comment_send);
		commentCountView = (TextView) commentEditView.findViewById(AppResources.IdRes2.comment_edit_count);
		rightItemsView = commentEditView.findViewById(AppResources.IdRes2.comment_right_items);
		sendButton.setOnClickListener(this);
		commentAdapter = new CommentAdapter(getActivity());
		commentAdapter.setLikeListener(this);
		listView.setAdapter(commentAdapter);
		// The adapter is also the scroll listener, and it reports the end of the list back through
		// onBottomReached.
		listView.setOnScrollListener(commentAdapter);
		listView.setDivider(null);
		commentAdapter.setBottomListener(this);
		commentEditText.setOnTouchListener(this);
		commentEditText.addTextChangedListener(commentTextWatcher);
		// Back pressed while the keyboard is up comes here before the IME handles it.
		commentEditText.setOnKeyPreImeListener(new CommentEditText.OnKeyPreImeListener() {
			
			@Override
			public void onKeyPreIme() {
				onInputDismiss(false, false);
			}
		});
		// The footer spinner is added once. Its inner progress stays visible and the container is
		// toggled instead: onBottomReached shows it and onCommentsLoaded hides it.
		footerProgressContainer = inflater.inflate(AppResources.LayoutRes2.vb_video_progress_container, null);
		listView.addFooterView(footerProgressContainer);
		footerProgressContainer.findViewById(AppResources.IdRes2.media_progressContainer).setVisibility(View.VISIBLE);
		footerProgressContainer.setVisibility(View.GONE);
		
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

		emptyView.hide();
		resizeRootView = (ResizeFrameLayout) listContentView.findViewById(AppResources.IdRes2.comment_root_view);
		// Treats a height change of the root as the keyboard opening (height shrank, e.g. 1800 to
		// 1000) or closing. Width-only changes are dropped.
		resizeRootView.setOnResizeListener(new ResizeFrameLayout.OnResizeListener() {
			@Override
			public void onResize(int w, int h, int oldw, int oldh) {
				boolean isShown = false;
				if (oldh == h) {
					return;
				}
				boolean heightShrunk = h < oldh;
				// Within 1000 ms of a resize seen during the player expand animation nothing is
				// sent. A resize during the animation restarts that window and reports the
				// keyboard as hidden. Any other resize reports heightShrunk.
				if (Math.abs(System.currentTimeMillis() - lastResizeTime) > 1000) {
					if (PlayerOutDataBean.getInstance().isExpandStartAnimator()) {
						lastResizeTime = System.currentTimeMillis();
					} else {
						isShown = heightShrunk;
					}
					// The state change is posted rather than applied here, so
					// CommentMessageHandler can skip it if the fragment has been detached
					// meanwhile.
					Message msg = new Message();
					msg.obj = isShown;
					msg.what = MSG_RESIZE_KEYBOARD;
					messageHandler.sendMessage(msg);
				}
			}
		});
		return listContentView;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so login changes and event-bus tags reach this
		// fragment for its whole life, including while its view is gone.
		MzAccountBaseManager.getInstance().addOnLoginCallBackListener(loginCallback);
		EventCast.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (commentAdapter != null) {
			commentAdapter.onReset();
		}
		MzAccountBaseManager.getInstance().removeOnLoginCallBackListener(loginCallback);
		EventCast.getInstance().unregister(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loadComments only starts a token fetch; the list itself waits for onShown, and the
		// progress spinner covers the list until onCommentsLoaded.
		loadComments(false);
		progressContainer.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		if (pendingLoad) {
			onShown();
		}
	}

	/**
	 * Left empty so the loader starts only through onShown, which calls the base implementation
	 * directly.
	 */
	@Override
	protected void initLoader() {
		// dont do anything at here
	}

	@Override
	public void onShown() {
		// Before attachment the request is remembered in pendingLoad and replayed by
		// onActivityCreated.
		if (isAdded()) {
			pendingLoad = false;
			super.initLoader();
		} else {
			pendingLoad = true;
		}
	}


	@Override
	public void onHidden() {
		// Leaving the page stores or clears the typed draft, the same as onPause.
		saveOrClearDraft();
	}

	@Override
	protected Bundle createLoaderArgs() {
		// Every restartLoader call reuses the fragment arguments; the page cursor travels through
		// lastPostTime, not through this bundle.
		return getArguments();
	}

	@Override
	protected void handleArguments(Bundle extras) {
		// position is copied into each CommentListLoader.
		if (extras.containsKey("position"))
			position = extras.getInt("position");
	}

	/**
	 * Fired by the event bus on the "update_comment" tag. It picks up the program's current video,
	 * refreshes the title count and forces a list reload from the first page, but only while
	 * attached and after setProgramDetail has supplied a program.
	 */
	@Receiver(tag = "update_comment", posterType = PosterType.MAIN)
	public void updateComment() {
		Log.d("COMMENT2", "CPDCF updateComment");
		if (isAdded()) {
			if(programDetail!=null){
				currentVideoBean =  programDetail.getCurrentVideoBean();
				updateCommentCount();
				reloadComments(true);
			}
		}

	}

	@Override
	protected void setupActionBar(ActionBar actionBar) {
	}

	@Override
	protected void initViews() {

		screenUtil.getDimension(AppResources.DimenRes.vb_channelprogramdetailtab_headImage_height);

		// Places the list below the pager titles (topMargin from setProgramDetail) and above the
		// one-line edit bar; onConfigurationChanged reapplies this.
		FrameLayout.LayoutParams listViewParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
		if (listViewParams != null) {
			listViewParams.topMargin = topMargin;
			listViewParams.bottomMargin = editDefaultHeight;
		}
		FrameLayout.LayoutParams floatBtnLayoutParams = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
		if (floatBtnLayoutParams != null) {
		}
		// Keeps the empty-state panel vertically centred.
		RelativeLayout.LayoutParams emptyPanelParams = (RelativeLayout.LayoutParams) emptyView.findViewById(AppResources.IdRes2.content_panel).getLayoutParams();
		if (emptyPanelParams != null) {
			emptyPanelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		progressContainer.setPadding(0, 0, 0, 0);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onDelayedInit() {
		
	}
	

	@Override
	public Loader<MZCommentDataListEntity> onCreateLoader(int id, Bundle args) {
		// The video id sent with the list request defaults to "0". In the first branch it is the
		// current video's vid; otherwise it is the cp vid, falling back to "0" when that is empty.
		String cpvid = "0";
		if(programDetail!=null && programDetail.isWareless() && programDetail.getCurrentVideoBean() != null && programDetail.getCurrentVideoBean().isWareless ){
			if (currentVideoBean != null) {
				cpvid = currentVideoBean.vid;
			}
		}else{
			if (currentVideoBean != null) {
				cpvid = currentVideoBean.getCpVid();
				if(StringUtils2.isEmpty(cpvid)){
					cpvid = "0";
				}
			}
		}
		int cpid = programDetail != null ? programDetail.getCpId() : 0;
		// The vid argument is always "0". lastPostTime is copied at creation, so a loader keeps
		// the cursor it was built with even if the field changes later.
		commentLoader = new CommentListLoader(getActivity(), channelId, lastPostTime, contentType, position,"0",cpvid,cpid);
		return commentLoader;
	}

	/**
	 * Static, so the background load holds no reference to the fragment; all request parameters
	 * are fixed in the constructor.
	 */
	static private class CommentListLoader extends BaseAsyncTaskLoader<MZCommentDataListEntity> {
		String channelId;
		/**
		 * pageOffset is never assigned and stays 0, with pageSize fixed at 100, so successive
		 * pages differ only by lastPostTime.
		 */
		int pageOffset;
		int pageSize = 100;
		int contentType;
		int position;
		long lastPostTime;
		String vid;
		String cpVid;
		int cpId;

		public CommentListLoader(Context context, String channelId, long lastPostTime, int contentType, int position, String vid,String cpVid,int cpId) {
			super(context);
			this.channelId = channelId;
			this.contentType = contentType;
			this.lastPostTime = lastPostTime;
			this.position = position;
			this.vid = vid;
			this.cpVid = cpVid;
			this.cpId = cpId;
		}

		@Override
		public MZCommentDataListEntity loadInBackground() {
			return loadCommentList();
		}

		public MZCommentDataListEntity loadCommentList() {
			MZCommentDataListEntity commentList = null;
			// An empty channel id returns null with no request. setProgramDetail sets at least
			// "0", so this happens only if it was never called.
			if (!StringUtils2.isEmpty(channelId)) {
				ResultBaseBean resultBaseBean = RequestManagerBusiness.getInstance().getCommentList(RequestManagerBusiness.SourceType.MZ_MIX, null, channelId, contentType,lastPostTime, pageOffset, pageSize, vid,cpVid,cpId);
				// Only a status string of "1" counts as success; any other status or a missing
				// status yields null, which onCommentsLoaded shows as the empty or network-error
				// state.
				if (resultBaseBean != null && resultBaseBean.mStatus != null && CommonUtil.isSameString(resultBaseBean.mStatus.getStatus(), "1")) {
					commentList = (MZCommentDataListEntity) resultBaseBean.mData;
				}
			}
			return commentList;
		}
	}


	@Override
	public void onLoaderReset(Loader<MZCommentDataListEntity> loader) {
		
	}

	@Override
	public void onLoadFinished(Loader<MZCommentDataListEntity> loader, MZCommentDataListEntity data) {
		onCommentsLoaded(loader, data);
	}

	public void onCommentsLoaded(Loader<MZCommentDataListEntity> loader, MZCommentDataListEntity commentList) {
		// The second argument tells the adapter whether this result is the first page, judged by
		// the cursor used for this load.
		commentAdapter.setData(commentList, lastPostTime == 0);
		commentsLoaded = true;
		progressContainer.setVisibility(View.GONE);

		// Advances the cursor: if a page ends with a comment posted at time T, the next
		// onBottomReached load asks from T. An empty page while fewer comments are shown than the
		// program's count resets the cursor to 0, so the next load starts over from the first
		// page.
		if (commentList != null && commentList.getNewCommentList() != null && commentList.getNewCommentList().size() > 0) {
			// to get next page successful, pagination need lastPostTime
            lastPostTime = commentList.getNewCommentList().get(commentList.getNewCommentList().size() - 1).getPostTime();
		} else if (programDetail != null && commentAdapter.getCount() < programDetail.getCommentCount()) {
			// reset pagination for next load
			lastPostTime = 0;
		}
		// An empty adapter shows "no comments" when online and a network error otherwise, and
		// hides the list either way.
		if (commentAdapter != null && commentAdapter.getCount() == 0) {
			if (CommonUtil.isNetworkConnected(getActivity()))
				emptyView.showEmptyMessage(getResources().getString(AppResources.StringRes2.vb_no_comment));
			else
				emptyView.showNetworkError();
			listView.setVisibility(View.GONE);
		} else{
			// hide progress and show list
			emptyView.hide();
			listView.setVisibility(View.VISIBLE);
		}

		footerProgressContainer.setVisibility(View.GONE);
		onDelayedInit();
		// The server total overwrites the program's count, which feeds the title here and the
		// end-of-list check in onBottomReached.
		if(commentList != null && programDetail != null){
			programDetail.setCommentCount((int)(commentList.getTotalCount()));
		}
		

		updateCommentCount();
	}

	/**
	 * Puts the comment count into the page title only when the host is the detail activity: a
	 * count of 12 appends " 12" to the fixed prefix, and 0 shows the prefix alone.
	 */
	private void updateCommentCount(){
		if(programDetail != null && getActivity() instanceof ChannelProgramDetailWholeAbstractActivity){
			String title = "评论";
			if(programDetail.getCommentCount() > 0){
				title += " " + programDetail.getCommentCount();
			}
			((ChannelProgramDetailWholeAbstractActivity) getActivity()).onTitleChanged(title);
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initViews();
		// Re-shows the empty message with the new resources when it was showing for a program with
		// no comments. Otherwise the list is redrawn, or the progress spinner is shown if the list
		// has nothing yet.
		if (emptyView != null && emptyView.getVisibility() == View.VISIBLE &&  programDetail != null && programDetail.getCommentCount() == 0) {
			emptyView.showEmptyMessage(getResources().getString(AppResources.StringRes2.vb_no_comment));
			listView.setVisibility(View.GONE);
		} else if (emptyView != null) {
			emptyView.hide();
			if (commentAdapter != null && commentAdapter.getCount() != 0) {
				commentAdapter.refresh();
			} else {
				progressContainer.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}

		if (commentEditText != null) {
			// Sets the hint again so it is read from the resources of the new configuration.
			commentEditText.setHint(getResources().getString(AppResources.StringRes2.vb_add_comment));
		}
	};


	/**
	 * Entry point for program data. It stores the program, reads the layout and navigation options
	 * from the tab bundle, and chooses channel id and content type: a self channel uses its own id
	 * with the user-channel type, anything else uses "0" with the album type. A list reload
	 * follows only when asked.
	 */
	public void setProgramDetail(ChannelProgramDetailBean programDetail, Bundle programDetailTabBundle,boolean reloadData) {

		this.programDetail = programDetail;

		if (programDetailTabBundle != null) {
			if (programDetailTabBundle.containsKey("pagerTitlesHeight"))
				topMargin = programDetailTabBundle.getInt("pagerTitlesHeight");
			if (programDetailTabBundle.containsKey("preFromPage"))
				preFromPage = programDetailTabBundle.getString("preFromPage");
			// A bundle without "onlyCurrentVideo" resets the flag to false; a null bundle leaves
			// the earlier value.
			if (programDetailTabBundle.containsKey("onlyCurrentVideo"))
				onlyCurrentVideo = programDetailTabBundle.getBoolean("onlyCurrentVideo");
			else
				onlyCurrentVideo = false;
		}

		if (this.programDetail != null) {
			currentVideoBean = this.programDetail.getCurrentVideoBean();
			if (this.programDetail.isSelfChannel()) {
				//自频道
				channelId = programDetail.getSelfChannelId();
				contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent());
			} else {
				channelId = "0";
				contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.ALBUM.getmContent());
			}
			sourceType = ConstantBusiness.SourceTypeContant.changeSourceType(this.programDetail.getDetailSource());
		}
		if (reloadData) {
			reloadComments(reloadData);
		}

	}

	/**
	 * Restarts only after a load has finished. It does so when forced, when there is no adapter,
	 * or when the adapter is empty although the program reports comments. The cursor goes back to
	 * 0 so the list is rebuilt from the first page.
	 */
	public void reloadComments(boolean reloadData) {
		if (commentsLoaded && (reloadData || commentAdapter == null || (commentAdapter.getCount() == 0 && programDetail != null && programDetail.getCommentCount() != 0))) {
			lastPostTime = 0;
			emptyView.hide();
			progressContainer.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			getLoaderManager().restartLoader(0, createLoaderArgs(), this);
		}
	}

	@Override
	@Receiver(tag = "OnNetWorkChangeEvent")
	public void onNetWorkChange(Intent activityIntent,boolean isWifiAvailable) {
		// Only a Wi-Fi-available change triggers a reload, and since it is not forced it refetches
		// only when the list is empty but the program reports comments.
		if (isWifiAvailable) {
			reloadComments(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.IdRes2.comment_send) {
			// The token fetch runs in the background and is not awaited; the send below proceeds
			// at once, and a token-invalid result is retried inside sendComment.
			if(!tokenValid){
				loadComments(false);
			}
			sendComment(commentEditText.getText().toString());
			hideKeyboard();
			onInputDismiss(false, false);
		}
	}


	public void hideKeyboard() {
		// inputMethodManager is set in onCreateView, so these checks make this a no-op before the
		// view exists.
		if(listView != null && inputMethodManager != null){
			inputExpanded = false;
			inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
			commentEditText.clearFocus();
		}
	}

	private void onInputDismiss(boolean pendingShow, boolean tryShow) {
	}

	@Override
	public void onLike(CommentAdapter.CommentItem commentItem) {
		if (commentItem != null) {
			likeComment(commentItem);
		}
	}

	@Override
	public void onBottomReached() {
		// Stops when every counted comment is already shown or the fragment is detached. Because
		// && binds tighter than ||, a null programDetail skips the count check and goes on
		// loading.
		if (programDetail != null && programDetail.getCommentCount() <= commentAdapter.getCount()
				|| !isAdded()) {
			return;
		}
		// Clearing commentsLoaded keeps reloadComments from resetting the cursor while this page
		// is in flight; the restarted loader uses the current lastPostTime.
		commentsLoaded = false;
		footerProgressContainer.setVisibility(View.VISIBLE);
		getLoaderManager().restartLoader(0, createLoaderArgs(), this);
	}

	/**
	 * Returns true to consume touches on the edit box. Without a token, lifting the finger fetches
	 * one with an account check, and success restores the draft instead of opening the keyboard.
	 * With a token, a tap on the collapsed box focuses it and shows the keyboard. Once expanded,
	 * touches pass through to the EditText so the cursor can be moved. Touches on other views are
	 * not consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = true;
		if (v.getId() == AppResources.IdRes2.comment_edit) {
            if (StringUtils2.isEmpty(userToken)) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
					loadUserToken(true, true, false);

                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && !inputExpanded && commentEditText != null) {
                // show the keyboard so we can enter text
				commentEditText.requestFocus();
                inputMethodManager.restartInput(commentEditText);
				inputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
				onInputDismiss(true, true);
			} else if (inputExpanded) {
				ret = false;
			}
		} else {
			ret = false;
		}
		return ret;
	}

	private class CommentMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the fragment is detached are dropped, because each case
            // touches views or resources.
            if (!isAdded() || getActivity() == null) {
                return;
            }
            switch (msg.what) {
			case MSG_RESIZE_KEYBOARD:
				boolean shown = (Boolean) msg.obj;
				if (inputExpanded) {
					onInputDismiss(false, false);
				}
				setInputExpanded(shown);
				break;
            // The returned vid and cpVid are compared with the current video's vid. On a match the
            // comment is inserted, the list scrolls to the position addComment returns, and the
            // count and title go up by one. A comment that landed on another video only shows a
            // toast. The box and the stored draft are cleared in both cases.
            case MSG_COMMENT_ADDED:
                String content = (String) msg.obj;
				String vid = null;
				String cpVid = null;
				if(msg.getData() != null){
					vid = msg.getData().getString("vid");
					cpVid = msg.getData().getString("cpVid");
				}
				if(currentVideoBean != null && (currentVideoBean.vid.equals(vid) || currentVideoBean.vid.equals(cpVid))){
					if (commentAdapter != null) {
						listView.setVisibility(View.VISIBLE);
						listView.setSelection(commentAdapter.addComment(content));
					}
					EventCast.getInstance().post("ChannelProgramDetail_AddCommentEvent", content);
					getParentFragment();
					programDetail.setCommentCount(programDetail.getCommentCount() + 1);
					updateCommentCount();
				}else{
					CompleteToast.makeText(AppConfig.getAppContext(),getResources().getString(AppResources.StringRes2.vb_add_comment_success),Toast.LENGTH_SHORT).show();
				}

				emptyView.hide();
				commentEditText.setText("");
                clearDraft();
				break;
			case MSG_COMMENT_ADD_FAILED:
				if (getActivity() != null) {
					String errorMsg = (String) msg.obj;
					if (!StringUtils2.isEmpty(errorMsg)) {
						CommonUtil.showAlertDialog(getActivity(), errorMsg, false);
					}
					// The send button comes back only while the token is known valid and present,
					// so a failed send without a token leaves it disabled until the text changes.
					if (tokenValid && !StringUtils2.isEmpty(userToken)) {
						sendButton.setEnabled(true);
					} else {
						sendButton.setEnabled(false);
					}
				}
				break;
			case MSG_LIKE_DONE:
				if (commentAdapter != null) {
					commentAdapter.notifyDataSetChanged();
				}
				EventCast.getInstance().post("ChannelProgramDetail_LikeCommentEvent");
				break;
			// Stores a like for the program itself: the album id when the channel type is "1",
			// otherwise the video id.
			case MSG_CHANNEL_COMMENT_COUNT:
				if (programDetail != null) {

					if (StringUtils2.contentEquals(programDetail.getChannelType(), "1")) {
						CommentLikeDb.getInstance().saveLike(MZConstantEnumEntity.ContentEnum.ALBUM, programDetail.getAid());
					} else {
						CommentLikeDb.getInstance().saveLike(MZConstantEnumEntity.ContentEnum.VIDEO, programDetail.getVid());
					}
				}
				break;
			case MSG_RESTORE_DRAFT:
				// Fills the box only when it is empty, so text typed before the token arrived is
				// kept, then collapses the edit bar.
				if (commentEditText != null && commentEditText.getText().length() == 0) {
					commentEditText.setText(loadDraft());
					setInputExpanded(false);
				}
				break;
			case MSG_SEND_COMMENT:
				// Sent after a retried token fetch succeeds; it resends whatever text is still in
				// the box.
				if (commentEditText != null && commentEditText.getText().length() > 0) {
					sendComment(commentEditText.getText().toString());
				}
				break;
			}
		}
	}
	
	private void sendComment(String content) {
		// Stops when the network check fails, which may show a settings dialog.
		if(!CommonUtil.checkWifiSettingDialog(getActivity())){
			return;
		}
		// Whitespace-only input gets an alert instead of a request: "\n \n" trims to " \n", which
		// is empty once newlines and spaces are removed.
		if (content.length() == 0 || programDetail == null) return;
		content = trimBlankLines(content);
		String noSpaceStr = content.replaceAll("\n","").replaceAll(" ","");
		if(content.length() == 0 || noSpaceStr.length() ==0){
			CommonUtil.showAlertDialog(getActivity(), "请输入评论内容", false);
			return;
		}
        // Disabled until an outcome: a failure message may re-enable it, and success clears the
        // text, which makes the text watcher disable it again.
        sendButton.setEnabled(false);

		// The program's key-temp video, when set, decides which video the comment is attached to;
		// otherwise the current video is used.
		ChannelProgramDetailVideoItemBean currentVideoKeyTempBean = null;
		if(programDetail != null &&  programDetail.getCurrentVideoBeanKeyTemp()!= null){
			currentVideoKeyTempBean = programDetail.getCurrentVideoBeanKeyTemp();
		}else{
			currentVideoKeyTempBean = currentVideoBean;
		}

        String itemVid = "0";
		String vidCpVid = "0";
		String keytempvid = null;
		String aid = "0";
		int cpId =  programDetail.getCpId();
		// In the first branch the comment goes to the video's vid as the cp vid, with item vid and
		// channel id forced to "0". Otherwise the item vid, cp vid and cp album id come from the
		// bean, with "0" standing in for empty values.
		if(currentVideoKeyTempBean != null){
			if(programDetail.isWareless() && currentVideoKeyTempBean.isWareless){
				itemVid = "0";
				channelId = "0";
				vidCpVid = currentVideoKeyTempBean.vid;
			}else{
				itemVid = currentVideoKeyTempBean.vid ;
				vidCpVid =  currentVideoKeyTempBean.getCpVid();
				if(StringUtils2.isEmpty(vidCpVid)){
					vidCpVid = "0";
				}
				aid = currentVideoKeyTempBean.getCpAid();
				if(StringUtils2.isEmpty(aid)){
					aid = "0";
				}
			}
			keytempvid = currentVideoKeyTempBean.title;
			Log.d("COMMENT2","评论给："+keytempvid);
		}

		if(StringUtils2.isEmpty(channelId)){
			channelId = "0";
		}
		// The content id is the channel id parsed as a number when it is all digits; a non-digit
		// id such as "abc" becomes 0.
		long cpAlbumId = CommonUtil.isDigits(channelId) ? Long.parseLong(channelId) : 0;

		final MZCommentMessageEntity commentMessageBean = new MZCommentMessageEntity();
		commentMessageBean.setContentId(cpAlbumId);
		commentMessageBean.setContentTitle(programDetail.getShownTitle());
		commentMessageBean.setImei(CommonUtil.getDeviceIdentifier(getActivity()));
		commentMessageBean.setSn(CommonUtil.getSerial());
		commentMessageBean.setVersion(CommonUtil.getVideoVersionName(getActivity()));
		commentMessageBean.setContentType(contentType);
		commentMessageBean.setCommentContent(content);
		commentMessageBean.setVid(itemVid);
		commentMessageBean.setVideoTitle(keytempvid);
		commentMessageBean.setCpVid(vidCpVid);
		commentMessageBean.setCpId(MZConstantEnumEntity.CpEnum.changeCpEnum(cpId));
		commentMessageBean.setCpContentId(aid);

			// Result codes: 1 posts the content with the echoed vid and cpVid to the handler, and
			// 2 posts the error text. On 3 the token is marked invalid and, for at most two tries,
			// refreshed with retry set, so a successful refresh sends MSG_SEND_COMMENT and
			// resends.
			CommentBusiness.getInstance().addComment(commentMessageBean, new CommentBusiness.CommentListener() {
				@Override
				public void onCommentResult(int resultCode, String content, String errorMsg, String vid ,String cpVid) {
					Message msg = new Message();
					switch (resultCode) {
						case 1: // success
							Bundle extra = new Bundle();
							extra.putString("vid",vid);
							extra.putString("cpVid",cpVid);
							msg.what = MSG_COMMENT_ADDED;
							msg.obj = content;
							msg.setData(extra);
							messageHandler.sendMessage(msg);
							break;
						case 2: // failed
							msg.what = MSG_COMMENT_ADD_FAILED;
							msg.obj = errorMsg;
							messageHandler.sendMessage(msg);
							break;
						case 3: // user token invalid
							tokenValid = false;
							if (retryCount < 2) {
								retryCount++;
								loadUserToken(true, false, true);
							}
							break;
						default:
							break;
					}
				}
			});
	}

	/**
	 * Collapses runs of newlines and drops one leading newline, leaving trailing ones. replaceAll
	 * works on non-overlapping pairs, so "\n\n\n" only becomes "\n\n" in one pass, hence the loop.
	 * Example: "\n\nhi\n\n\nthere" becomes "\nhi\nthere", then "hi\nthere".
	 */
	private String trimBlankLines(String content){
			// delete blank lines
			while (content.contains("\n\n")) {
				content = content.replaceAll("\n\n", "\n");
			}
		// delete first blankLine
		if(content.startsWith("\n")){
			content = content.replaceFirst("\n","");
		}
		return content;
	}
	public void likeComment(final CommentAdapter.CommentItem commentItem) {
		// Only a comment with likeStatus -1 and a nonzero id is liked; setting likeStatus to 0
		// below, before the task runs, makes repeated taps return here while the request is
		// pending.
		if (null == commentItem || commentItem.likeStatus != -1 || commentItem.commentId == 0 || programDetail == null) return;
		if(!CommonUtil.checkWifiSettingDialog(getActivity())){
			return;
		}

		String vid = "0";
		String cpvid = "0";
		if (currentVideoBean != null) {
			vid = currentVideoBean.vid;
			cpvid = currentVideoBean.getCpVid();
		}

		int mixContentType = contentType;
		String mixChannelId = channelId;
		// When the cp check matches, the comment's own id and the COMMENT content type are used in
		// place of the program channel and type.
		if(CommonUtil.isCpIdMatched()){
			mixChannelId = String.valueOf(commentItem.commentId);
			mixContentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.COMMENT.getmContent());
		}
        if(StringUtils2.isEmpty(channelId)){
            channelId = "0";
        }
		if (programDetail.isWareless()) {
			cpvid =  vid;
			vid = "0";
			channelId = "0";
		}
		
        commentItem.likeStatus = 0;
        ThreadPool.getInstance().submit(new LikeCommentTask(String.valueOf(commentItem.commentId), vid, cpvid, Integer.parseInt(MZConstantEnumEntity.ContentEnum.COMMENT.getmContent()), mixChannelId, mixContentType), new FutureListener<ResultBaseBean<String>>() {
            @Override
            public void onFutureDone(Future2<ResultBaseBean<String>> future) {
                // Success is only an mData of "SUCCESS". The praise count and status are then
                // updated on the comment item, the like is recorded locally, and MSG_LIKE_DONE
                // redraws the list.
                if (future.get() != null && StringUtils2.contentEquals(future.get().mData, "SUCCESS")) {
                    commentItem.praiseCount += 1;
                    commentItem.likeStatus = 1;
                    messageHandler.sendEmptyMessage(MSG_LIKE_DONE);
                    CommentLikeDb.getInstance().saveLike(MZConstantEnumEntity.ContentEnum.COMMENT, String.valueOf(commentItem.commentId));
                } else {
                    Log.e(TAG, commentItem.content + " :addLikeProxy failed");
                }
            }
        });
	}

	/**
	 * Inner rather than static because it reads getActivity for the device id and for signing.
	 */
	private class LikeCommentTask implements ThreadPool.Job<ResultBaseBean<String>> {

		private String commentId;
		private String vid;
		private String cpVid;
		private int behaviorType;
		private String channelId;
		private int contentType;

        public LikeCommentTask(String commentId, String vid, String cpVid, int behaviorType, String channelId, int contentType) {
			this.commentId = commentId;
			this.vid = vid;
			this.cpVid = cpVid;
			this.behaviorType = behaviorType;
			this.channelId = channelId;
			this.contentType = contentType;
		}

        @Override
        public ResultBaseBean<String> run(ThreadPool.JobContext jc) {
            return likeWithToken(jc);
        }

        public ResultBaseBean<String> likeWithToken(ThreadPool.JobContext jc) {
            // Two steps: fetch a signing token for the praise behaviour, sign with it, then send
            // the like with cpVid, behaviour type and comment id. With no token no like request is
            // made, and the fresh result bean returned here counts as success only if its mData
            // equals "SUCCESS".
            ResultBaseBean signTokenBean = RequestManagerBusiness.getInstance().getCommentToken(RequestManagerBusiness.SourceType.MZ_MIX, MZConstantEnumEntity.BehaviorTypeEnum.PARISE.getmBehaviorType(), CommonUtil.getDeviceIdentifier(getActivity()), CommonUtil.getSerial(), null);
			ResultBaseBean<String> stringResultBaseBean;
			if (signTokenBean != null && !StringUtils2.isEmpty((String)signTokenBean.mData)) {
				CommonUtil.encodeSignedParam((String)signTokenBean.mData,getActivity());
				stringResultBaseBean = RequestManagerBusiness.getInstance().addLikeProxy(RequestManagerBusiness.SourceType.MZ_MIX, cpVid, behaviorType, commentId, null);
			} else {
				stringResultBaseBean = new ResultBaseBean<String>(); //此情况不进行点赞
			}
            return stringResultBaseBean;
		}
	}


	/**
	 * invalidate is passed to the account manager and also decides whether tokenValid is updated.
	 * checkAccount forces a login check first. retry chooses the follow-up message: a resend, or a
	 * draft restore.
	 */
	public void loadUserToken(final boolean invalidate, final boolean checkAccount, final boolean retry) {
		new AsyncTask<Void, Void, UserOAuthToken>() {
			@Override
			protected UserOAuthToken doInBackground(Void... params) {
				if (checkAccount) {
					MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
				}
				Log.d(TAG,"OnLoadUserOAuthToken : ifNeedCheckAccount"+checkAccount + " ifRetry:"+ retry + " invalidate:" +  invalidate );
				return MzAccountBaseManager.getInstance().getUserOAuthToken(invalidate);
			}

			@Override
			protected void onPostExecute(UserOAuthToken result) {
				if (result != null && result.isLogin()) {
					userToken = result.getUserToken();
					if (invalidate) {
						tokenValid = true;
					}
					if (retry) {
						messageHandler.sendEmptyMessage(MSG_SEND_COMMENT);
					} else {
						messageHandler.sendEmptyMessage(MSG_RESTORE_DRAFT);
					}
				} else {
					// A failed fetch leaves userToken as "" rather than null; both count as empty
					// in onTouch and in the failure handling.
					userToken = "";
					if (invalidate) {
						tokenValid = false;
					}
					// Without an account check, an invalidating fetch that returned no token still
					// marks the token valid if a forced login check reports a signed-in account.
					if (!checkAccount && invalidate && MzAccountBaseManager.getInstance().isLoginForcedCheck(true)) {
						tokenValid = true ;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Despite its name this only refreshes the user token; the list itself comes from the loader.
	 */
	public void loadComments(final boolean invalidateCache) {
		loadUserToken(invalidateCache, false, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the box text from the saved comment and reapplies the current
		// expanded or collapsed layout.
		restoreDraft();
		StatsReporterProxy.getInstance().reportToggle(getActivity(), "详情播放评论页", false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume: the text is stored or its draft cleared before stats report the
		// page as left.
		saveOrClearDraft();
		StatsReporterProxy.getInstance().onToggled(getActivity(), "详情播放评论页", false);
	}

	/**
	 * A non-empty box is stored and an empty one deletes the stored draft, so clearing the text
	 * also clears the saved draft.
	 */
	private void saveOrClearDraft() {
		if (commentEditText != null && commentEditText.getText().length() > 0) {
			saveDraft(commentEditText.getText().toString());
		} else if (commentEditText != null && commentEditText.getText().length() == 0) {
			clearDraft();
		}
	}

	private void restoreDraft() {
		if (commentEditText != null) {
            // Reads the saved comment through CommentBusiness for this program, not through
            // loadDraft.
            commentEditText.setText(CommentBusiness.getInstance().getSavedComment(programDetail));
			setInputExpanded(inputExpanded);
        }
    }

	/**
	 * Expanded: the cursor goes to the end, the height is recomputed from 1 line through the text
	 * watcher, the box anchors to the bottom with the right-side items' bottom margin, and up to 3
	 * lines show. Collapsed: trailing spaces and newlines are stripped and the bar returns to one
	 * line at the default height.
	 */
	private void setInputExpanded(boolean shown) {
        inputExpanded = shown;
		if (shown) {

			visibleLineCount = 1;
			commentEditText.setSelection(commentEditText.length());
			commentTextWatcher.afterTextChanged(commentEditText.getText());
			RelativeLayout.LayoutParams emptyEditLayoutParams = (RelativeLayout.LayoutParams) commentEditText.getLayoutParams();
			RelativeLayout.LayoutParams rightItemsLayoutParams = (RelativeLayout.LayoutParams) rightItemsView.getLayoutParams();
			if (emptyEditLayoutParams != null) {
				emptyEditLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				emptyEditLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				emptyEditLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				if (rightItemsLayoutParams != null) {
					emptyEditLayoutParams.bottomMargin = rightItemsLayoutParams.bottomMargin;
				}
			}
			commentEditText.setMaxLines(3);

		} else {

			commentEditText.clearFocus();
			int cursorPosition = commentEditText.length();
			String lastContent;
			if (cursorPosition > 0) {
				lastContent = commentEditText.getText().subSequence(cursorPosition - 1, cursorPosition).toString();
				// Walks back over trailing spaces and newlines: "ab \n" has length 4; "\n" moves
				// to 3, " " moves to 2, and "b" stops, so the text becomes "ab". All-blank text
				// drops to length 0.
				while ((lastContent.equals(" ") || lastContent.equals("\n")) && cursorPosition > 0) {
					cursorPosition -= 1;
					if (cursorPosition > 0) {
						lastContent = commentEditText.getText().subSequence(cursorPosition - 1, cursorPosition).toString();
					}
				}
			}
			commentEditText.setText(commentEditText.getText().subSequence(0, cursorPosition));
			editLayoutParams.height = editDefaultHeight;
			commentCountView.setVisibility(View.GONE);
			commentEditView.setLayoutParams(editLayoutParams);
			RelativeLayout.LayoutParams emptyEditLayoutParams = (RelativeLayout.LayoutParams) commentEditText.getLayoutParams();
			if (emptyEditLayoutParams != null) {
				emptyEditLayoutParams.height = commentEditText.getLineHeight();
				emptyEditLayoutParams.bottomMargin = 0;
				emptyEditLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				emptyEditLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			commentEditText.setMaxLines(1);
			// Posted so the scroll reset runs after the new one-line layout is applied.
			messageHandler.post(new Runnable() {
				@Override
				public void run() {
					commentEditText.scrollTo(0, 0);
				}
			});
		}
	}


	/**
	 * Key is account name, content kind and program aid joined by "_", with the album kind when
	 * the channel type is "1" and the video kind otherwise. Nothing is saved without a program or
	 * an account name, and a write happens only when the text differs from what is stored.
	 */
	private void saveDraft(String comment) {
		String mZName = MzAccountBaseManager.getInstance().getFlymeName();
		if (programDetail == null || StringUtils2.isEmpty(mZName)) return;
		String key;
		if (StringUtils2.contentEquals(programDetail.getChannelType(), "1")) {
			key = mZName + "_" + MZConstantEnumEntity.ContentEnum.ALBUM + "_" + programDetail.getAid();
		} else {
			key = mZName + "_" + MZConstantEnumEntity.ContentEnum.VIDEO + "_" + programDetail.getAid();
		}
		if (!StringUtils2.contentEquals(comment, loadDraft())) {
			CommentLikeDb.getInstance().saveComment(key, comment);
		}
	}

	/**
	 * Builds the same key as saveDraft and returns null when there is no program or no account
	 * name.
	 */
	private String loadDraft() {
		String mZName = MzAccountBaseManager.getInstance().getFlymeName();
		String comment = null;
		if (programDetail != null && !StringUtils2.isEmpty(mZName)) {
			String key;
			if (StringUtils2.contentEquals(programDetail.getChannelType(), "1")) {
				key = mZName + "_" + MZConstantEnumEntity.ContentEnum.ALBUM + "_" + programDetail.getAid();
			} else {
				key = mZName + "_" + MZConstantEnumEntity.ContentEnum.VIDEO + "_" + programDetail.getAid();
			}
			comment = CommentLikeDb.getInstance().getComment(key);
		}
		return comment;
	}

	/**
	 * Deletes the draft under the same key as saveDraft; called after a successful post and when
	 * the box is left empty.
	 */
	private void clearDraft() {
		String mZName = MzAccountBaseManager.getInstance().getFlymeName();
		if (programDetail == null || StringUtils2.isEmpty(mZName)) return;
		String key;
		if (StringUtils2.contentEquals(programDetail.getChannelType(), "1")) {
			key = mZName + "_" + MZConstantEnumEntity.ContentEnum.ALBUM + "_" + programDetail.getAid();
		} else {
			key = mZName + "_" + MZConstantEnumEntity.ContentEnum.VIDEO + "_" + programDetail.getAid();
		}
		CommentLikeDb.getInstance().deleteComment(key);
	}
}
