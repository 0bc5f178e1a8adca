/*
 * Runs a comment list screen or a reply-detail screen. It reads business keys and page configs
 * from a Bundle, requests pages of comments or sub-comments through DataRepository, and merges
 * those pages with items sent in this session and with a list of ids to filter out, producing
 * CommentBean rows for the view callback. User actions from the view (item clicks, likes, sends,
 * deletes, reports) go through this presenter to DataRepository, and their callbacks update
 * counters, rebuild rows and broadcast events to other CommentManager listeners. The paging state
 * (offset, total, isLoading) and the page lists are shared by loadComments and the page callbacks:
 * pageType 0 and 1 use comment pages, and 2 uses reply pages. onDestroy unregisters the listener,
 * cancels delayed tasks and sets the activity and view to null, so later callbacks skip their view
 * work.
 */
package com.meizu.media.comment.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.PageConfig;
import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.data.DataCallback;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.data.IdListCache;
import com.meizu.media.comment.data.ThreadManager;
import com.meizu.media.comment.entity.CommentBaseEntity;
import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.entity.SubCommentEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;
import com.meizu.media.comment.model.CommentViewContract.CommentViewCallback;
import com.meizu.media.comment.util.BundleUtils;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentUtils;
import com.meizu.media.comment.util.ImageUrlBuilder;
import com.meizu.media.comment.util.Logger2;
import com.meizu.media.comment.util.SoftInputUtils;
import com.meizu.media.comment.view.CommentToolBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommentPresenter {
    private final String TAG = "CommentPresenter";
    /**
     * Upper bound on one request; loadComments asks for fewer when fewer than ten items remain
     * before total.
     */
    private final int pageSize = 10;
    private CommentStatistics statistics;
    private int pageType;
    private int businessType;// 业务类型
    private int businessSubtype;// 业务子类型
    private String businessId;// 业务id
    /**
     * Id of the parent comment whose replies a pageType 2 screen loads, read from the "id" Bundle
     * key.
     */
    private long commentId;
    /**
     * Starts at 0 and is overwritten by the materielId of each page response, then passed to every
     * later request.
     */
    private long materielId;
    /**
     * Set in onResume; onPause reports a stay duration only once this is positive.
     */
    private long viewStartTime;

    private CommentViewCallback commentView;

    /**
     * Pages are kept in arrival order; buildCommentItems and buildReplyItems rebuild the whole row
     * list from them on every change.
     */
    private List<CommentEntity> commentPages;
    private List<SubCommentEntity> replyPages;
    /**
     * Both offset and total are replaced by the values in each accepted page response; loading
     * stops once offset reaches total.
     */
    private int offset = 0;      // 客户端拉取评论列表开始数
    /**
     * Integer.MAX_VALUE marks "total not yet known", so the first request passes the offset check
     * and asks for a full page.
     */
    private int total = Integer.MAX_VALUE;    // 客户端拉取评论列表总数
    /**
     * Index, within the built rows, of the header above the normal (non-hot) section; send and
     * event handlers scroll there after adding an item.
     */
    private int listPosition;// 插入的列表位置
    private Activity activity; // 当前的Context

    /**
     * Computed as server total plus local items minus filtered items; removeEntity lowers it, and
     * it feeds the "view all" footer text.
     */
    private int remainingCount; // 用于显示的评论总数，插入和删除评论时即时更新
    private int displayedCount;// 直接通过displayedCount来判断分页表上是否还有评论
    /**
     * Allows one page request at a time; set in loadComments and cleared by each page callback on
     * success and on error.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    private int source;// 来源，未设置时使用业务类型
    private PageConfig commentPageConfig;
    private PageConfig subCommentPageConfig;
    
    /**
     * Account uid at construction or at the last Worker check; a different uid later makes the
     * Worker reset and reload.
     */
    private long lastUserId;
    /**
     * True when the last accepted page has offset >= total; the row builders then append a
     * displayType 7 row.
     */
    private boolean reachedEnd;//标记已达到最底部, 用于显示"没有更多数据了"
    
    private Bundle extraBundle;
    private Map<String, Object> extraParams;

    /**
     * Allows one send request at a time; cleared by SendCommentCallback, or right away if the
     * request throws IllegalArgumentException.
     */
    private AtomicBoolean isSending = new AtomicBoolean(false);
    /**
     * Items sent in this session, newest at index 0, shown next to server pages until
     * resetState(true) clears them.
     */
    private List<CommentItemEntity> localComments = new ArrayList<CommentItemEntity>();
    private List<SubCommentItemEntity> localReplies = new ArrayList<SubCommentItemEntity>();
    /**
     * Identity key for this presenter's own listener; dispatchEvent skips listeners registered
     * under it so the presenter does not receive its own events.
     */
    private Object listenerKey = new Object();

    /**
     * Ids from IdListCache for this business triple; rows whose id is listed are skipped when
     * building, and removeEntity appends deleted ids.
     */
    private List<Long> shownCommentIds = null;//需要过滤的评论id
    /**
     * Worker runnables posted to the main thread, kept so onStop and onDestroy can remove them
     * before they run.
     */
    private List<Runnable> pendingTasks = new ArrayList<Runnable>();
    /**
     * Queue of retries filled in the constructor; scheduleNextRetry posts them one at a time after
     * a 401 response with no page loaded.
     */
    private List<UnauthorizedRetry> retryTasks = new ArrayList<UnauthorizedRetry>();
    private UnauthorizedRetry currentRetry = null;
    /**
     * Set when the user picks a reply on the reply page; a new reply then references it, and
     * addLocalReply clears it once used.
     */
    private SubCommentItemEntity replyToSubComment;//被回复的子评论
    /**
     * Comment being replied to: set by type 7 clicks and overwritten by buildReplyItems from the
     * first reply page's parentInfo.
     */
    private CommentItemEntity replyTarget;//当前回复的父评论
    /**
     * The footer row from the last buildCommentItems on pageType 0, kept so removeEntity can
     * rewrite its count after a delete.
     */
    private CommentBean allCommentBean;

    /**
     * The Bundle must be non-null and supplies business_type, business_subtype, business_id, id,
     * source, extra_comment and both page configs.
     */
    public CommentPresenter(Activity activity, CommentViewCallback view, int pageType, Bundle bundle) {

        this.activity = activity;
        commentView = view;
        commentPages = new ArrayList<CommentEntity>();
        replyPages = new ArrayList<SubCommentEntity>();
        this.pageType = pageType;
        materielId = 0;

        businessType = bundle.getInt("business_type");
        businessSubtype = bundle.getInt("business_subtype");
        businessId = bundle.getString("business_id");
        commentId = bundle.getLong("id");
        source = bundle.getInt("source");
        // A missing or non-positive source falls back to businessType, e.g. source 0 with
        // businessType 3 gives 3.
        source = source > 0 ? source : businessType;
        
        // The optional extras are turned into a map once here and sent with every new top-level
        // comment.
        extraBundle = bundle.getBundle("extra_comment");
        if(extraBundle != null){
        	extraParams = BundleUtils.bundleToMap(extraBundle);
        }

        // The filter list is loaded before any rows are built, so cached ids are hidden from the
        // first page on.
        shownCommentIds = IdListCache.getInstance().getCachedIds(businessType, businessSubtype, businessId);

        commentPageConfig = bundle.getParcelable("comment_page_config");
        if (Logger2.debugEnabled) {
            Logger2.debug(TAG, "comment page config:" + (commentPageConfig != null ? commentPageConfig.toString() : ""));
        }
        // Missing configs are replaced by defaults, so later code always has a config object to
        // read after construction.
        if (commentPageConfig == null) {
            commentPageConfig = new PageConfig();
        }
        subCommentPageConfig = bundle.getParcelable("sub_comment_page_config");
        if (Logger2.debugEnabled) {
            Logger2.debug(TAG, "subComment page config:" + (subCommentPageConfig != null ? subCommentPageConfig.toString() : ""));
        }
        if (subCommentPageConfig == null) {
            subCommentPageConfig = new PageConfig();
        }
        //添加按钮
        if (this.pageType == 1 && commentPageConfig != null
                && commentPageConfig.isShowToolBarAddBtn()) {
            // On a full comment page whose config asks for a toolbar add button, the view gets
            // that button text as its empty hint.
            this.commentView.showEmptyHint(commentPageConfig.getToolBarAddBtnText());
        }
        // Registering lets events from other screens, such as a comment published elsewhere, reach
        // commentListener.
        registerListener();
        // Baseline uid that the Worker later compares against to detect a login, logout or account
        // switch.
        lastUserId = getCurrentUserId();
        statistics = new CommentStatistics();
        statistics.reportExposure(businessType, businessSubtype, this.pageType);
        // Queues three retries; pageType 0 and 1 check commentPages, while any other page type
        // checks replyPages.
        scheduleRetries(this.pageType == 0 || this.pageType == 1);
    }

    /**
     * pageType 1 takes its title and icon from commentPageConfig and pageType 2 from
     * subCommentPageConfig; other page types leave the title bar alone.
     */
    public void setupTitleBar() {
        switch (pageType) {
            case 1: {
                // Night mode selects the night variant of whichever icon is used.
                boolean nightMode = CommentManager.getInstance().isNightMode();
                int titleRes = ResourceIds.CommentStringRes.mz_comment_sdk_comment;
                int iconRes = nightMode ? ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_back_night
                        : ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_back;
                String title = activity.getResources().getString(titleRes);
                boolean showTitleBar = false;
                if (commentPageConfig != null) {
                	// Dialog mode swaps the back icon for a close icon and asks the view to show
                	// the title bar.
                	if(commentPageConfig.isDialog()){
	                	iconRes = nightMode ? ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_close_night
	                            : ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_close;
	                    showTitleBar = true;
                	}
                    // A non-empty config title replaces the default string resource.
                    if (!TextUtils.isEmpty(commentPageConfig.getPageTitle())) {
                        title = commentPageConfig.getPageTitle();
                    }
                }
                commentView.showToolBarIcon(title, activity.getResources()
                        .getDrawable(iconRes), showTitleBar);
                break;
            }
            case 2: {
                boolean nightMode = CommentManager.getInstance().isNightMode();
                int titleRes = ResourceIds.CommentStringRes.comment_title_reply_detail;
                int iconRes = nightMode ? ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_back_night
                        : ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_back;
                String title = activity.getResources().getString(titleRes);
                boolean showTitleBar = false;
                if (subCommentPageConfig != null) {
                    // Same rules as the comment page, using the sub-comment config and the
                    // reply-detail title resource.
                    if (subCommentPageConfig.isDialog()) {
                        iconRes = nightMode ? ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_close_night
                                : ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_close;
                        showTitleBar = true;
                    }
                    if (!TextUtils.isEmpty(subCommentPageConfig.getPageTitle())) {
                        title = subCommentPageConfig.getPageTitle();
                    }
                }
                commentView.showToolBarIcon(title, activity.getResources()
                        .getDrawable(iconRes), showTitleBar);
                break;
            }
            default:
                break;
        }
    }

    /**
     * loadType 1 is a pull refresh that shows the refreshing indicator, 2 is a silent load used by
     * retries, and any other value shows the loading view.
     */
    public void loadComments(final int loadType) {
        if (commentView == null) {
            return;
        }
        // After resetState total is Integer.MAX_VALUE again, so a reload always passes this check.
        if(offset >= total){
        	return;
        }
        // Only the caller that flips the flag from false to true sends a request; overlapping
        // calls return at once.
        if(!isLoading.compareAndSet(false, true)){
        	return;
        }

        // With total 23 and offset 20 this asks for 3 items; on the first load total is
        // Integer.MAX_VALUE, so it asks for pageSize (10).
        int count = Math.min(total - offset, pageSize);
        switch (pageType) {
            // Preview page (0) and full comment page (1) use the same request and callback.
            case 0:
                DataRepository.getInstance().requestComments(
                        businessType, businessSubtype, businessId, materielId, offset, count,
                        new CommentPageCallback(loadType));
                break;
            case 1:
                DataRepository.getInstance().requestComments(
                        businessType, businessSubtype, businessId, materielId, offset, count,
                        new CommentPageCallback(loadType));
                break;
            // The reply page asks for replies under commentId, using the same offset and count.
            case 2:
                DataRepository.getInstance().requestSubComments(
                        businessType, businessSubtype, businessId, materielId, commentId, offset,
                        count, new SubCommentPageCallback(loadType));
                break;
            default:
                break;
        }

        // The indicator is shown after the request is issued; callbacks turn refreshing off.
        switch(loadType){
        	case 1:
        		commentView.setRefreshing(true);
        		break;
        	case 2:
        		break;
        	default:
        		commentView.showLoading();
        		break;
        }
    }

    /**
     * The listener is unregistered and tasks cancelled before the references are cleared, so no
     * queued work runs against a destroyed screen.
     */
    public void onDestroy() {
        unregisterListener();
        cancelPendingTasks();
        cancelRetries();
        activity = null;
        commentView = null;
    }

    /**
     * Returns false without handling the click while the soft keyboard is showing;
     * isKeyboardDismissed also turns the view's loading state off.
     */
    public boolean onItemClick(int type, CommentBean comment) {
        if (!isKeyboardDismissed()) {
            if (Logger2.debugEnabled) {
                Logger2.debug(TAG, "click item of type: " + type + ", but soft keyboard is showing!!!");
            }
            return false;
        }
        switch (type) {
            // Types 2 and 6 select a reply as the reply target on the reply page, and open a
            // comment's reply page elsewhere.
            case 2:
            case 6:
                statistics.reportCommentItemClick(pageType, businessType, businessSubtype);
                if (pageType == 2) {
                    replyToSubComment = comment.getSubCommentItemEntity();
                    if(replyToSubComment != null){
                    	String hint = activity.getString(ResourceIds.CommentStringRes.tool_bar_add_reply_comment);
                        // The hint resource is a format string that takes the nickname of the
                        // reply being answered.
                        hint = String.format(hint, replyToSubComment.getNickName());
                    	commentView.setToolBarEditHint(hint);
                    }
                    
                    // A logged-in user gets the input opened; otherwise the account flow is
                    // started through notifyAccountChanged(true).
                    if (CommentDataUtils.isUserLogin()) {
                        commentView.setLoadingEnabled(true);
                    } else {
                        CommentManager.getInstance().notifyAccountChanged(true);
                    }
                } else {
                    CommentItemEntity commentItem = comment.getCommentItemEntity();
                    // Comments added locally are built with contentClickable false, so they cannot
                    // open a reply page until they come back from the server.
                    if (commentItem != null && commentItem.isContentClickable()) {
                        long commentId = commentItem.getId();
                        if (subCommentPageConfig != null) {
                            // A dialog config opens the reply page as a bottom sheet handed to the
                            // view; otherwise CommentManager opens the H5 page.
                            if (subCommentPageConfig.isDialog()) {
                                CommentSheetDialog dialog = CommentSheetDialog.createSubCommentSheet(
                                        activity, businessType, businessSubtype, businessId, commentId, source,
                                        extraBundle, subCommentPageConfig);
                                commentView.dismissSheet(dialog);
                            } else {
                                CommentManager.getInstance().openCommentH5Page(activity,
                                        businessType, businessSubtype, businessId, commentId, source,
                                        extraBundle, subCommentPageConfig);
                            }
                        } else {
                            if (Logger2.debugEnabled) {
                                Logger2.debug(TAG, "enter sub comment failed. sub page config is null!!");
                            }
                        }
                    }
                }
                break;
            // 点击查看全部评论按钮
            case 3:
            	// 跳转全部评论
                if (commentPageConfig != null && commentPageConfig.isDialog()) {
                	CommentSheetDialog dialog = CommentSheetDialog.createCommentSheet(activity, businessType, 
                    		businessSubtype, businessId, source, extraBundle, commentPageConfig, subCommentPageConfig);
                	commentView.showSheet(dialog);
                }else{
	                CommentManager.getInstance().openCommentPage(activity,
	                		businessType, businessSubtype, businessId, source, extraBundle, commentPageConfig, subCommentPageConfig);
                }
                break;
            // 点击评论的点赞按钮
            case 1:
                // isClickLoveEnable is false while a like request for this bean is in flight;
                // sendPraise clears it and PraiseCallback sets it back.
                if (comment.isClickLoveEnable()) {
                    int displayType = comment.getDisplayType();
                    // displayType 1 is a comment row and 4 is the parent comment at the top of the
                    // reply page; both are liked as comments.
                    if (displayType == 1
                            || displayType == 4) {
                        CommentItemEntity commentItem = comment.getCommentItemEntity();
                        if (commentItem != null) {
                            // For a comment the third id is 0 and the type is 1.
                            long os = 0;
                            long id = commentItem.getId();
                            sendPraise(commentItem, comment, commentItem.getCommentId(), id, os, 1,
                            		commentItem.getFlymeVersion(), commentItem.getPraiseId());
                        }
                        
                    } else if (displayType == 2) {
                        SubCommentItemEntity replyItem = comment.getSubCommentItemEntity();
                        if (replyItem != null) {
                            // For a reply the second id is the parent comment's id (0 without a
                            // replyTarget), the third is the reply's id, and the type is 2.
                            long id = replyTarget == null? 0 : replyTarget.getId();
                            long os = replyItem.getId();
                            sendPraise(replyItem, comment, replyItem.getReplyId(), id, os, 2,
                            		replyItem.getFlymeVersion(), replyItem.getPraiseId());
                        }
                    }
	                    
                }
                break;

            // 点击发评论按钮
            case 11:
                // Publishing needs a login; without one the account flow starts and the click
                // still counts as handled.
                if (!CommentDataUtils.isUserLogin()) {
                    CommentManager.getInstance().notifyAccountChanged(true);
                    return true;
                }
                // Falls back to a literal button text when no comment config is present.
                String text = commentPageConfig != null ? commentPageConfig.getPublishCommentText() : "添加评论";
                CommentManager.getInstance().openPublishComment(
                		activity, businessType, businessSubtype, businessId, materielId, source, text, extraBundle);
                break;
            
            // 打开H5评论页
            case 4: {
                // Type 4 opens CommentH5Activity with commentpage_type 5, and only when
                // praiseCount exceeds praiseCount2.
                CommentItemEntity commentItem = comment.getCommentItemEntity();
                if (commentItem != null) {
                    long id = commentItem.getId();
                    long materialId = commentItem.getMaterielId();
                    if (commentItem.getPraiseCount() > commentItem.getPraiseCount2()) {
                        Intent intent = new Intent(activity, CommentH5Activity.class);
                        intent.putExtra("commentpage_type", 5);
                        intent.putExtra("business_id", businessId);
                        intent.putExtra("business_subtype", businessSubtype);
                        intent.putExtra("business_type", businessType);
                        intent.putExtra("id", id);
                        intent.putExtra("materiel_id", materialId);
                        activity.startActivity(intent);
                    }
                }
                break;
            }
            case 5:
                // Long-press handling is delegated entirely to the view.
                commentView.onCommentLongClick(comment);
                break;
            case 7:
                // 点击回复
                if (CommentDataUtils.isUserLogin()) {
                    replyTarget = comment.getCommentItemEntity();
                    replyToSubComment = null;
                    String hint = activity.getString(ResourceIds.CommentStringRes.tool_bar_add_reply_comment);
                    hint = String.format(hint, replyTarget.getNickName());
                    commentView.setToolBarEditHint(hint);
                    commentView.setLoadingEnabled(true);
                } else {
                    CommentManager.getInstance().notifyAccountChanged(true);
                }
                break;
            case 9:
                // Type 9 only records a statistics event.
                statistics.reportMoreClick(pageType, businessType, businessSubtype);
                break;
            case 8:
                // The user center opens only for a non-empty name and a user id other than -1; the
                // statistics event is sent either way.
                if (!TextUtils.isEmpty(comment.getUserName()) && comment.getUserId() != -1) {
                    CommentManager.getInstance().openUserCenter(activity, comment.getUserId(), comment.getUserName(),
                            businessType, businessSubtype);
                }
                statistics.reportUserNameClick(pageType, businessType, businessSubtype);
                break;
            case 0:
                if (!TextUtils.isEmpty(comment.getUserName()) && comment.getUserId() != -1) {
                    CommentManager.getInstance().openUserCenter(activity, comment.getUserId(), comment.getUserName(),
                            businessType, businessSubtype);
                }
                statistics.reportUserIconClick(pageType, businessType, businessSubtype);
                break;
            case 12:
                // Type 12 opens the center of the user a reply refers to, using refUserId and
                // refFlyme rather than the row's own author.
                if (!TextUtils.isEmpty(comment.getUserName()) && comment.getSubCommentItemEntity() != null
                        && comment.getSubCommentItemEntity().getRefUserId() != -1) {
                    CommentManager.getInstance().openUserCenter(activity, comment.getSubCommentItemEntity().getRefUserId(),
                            comment.getSubCommentItemEntity().getRefFlyme(),
                            businessType, businessSubtype);
                }
                statistics.reportUserNameClick(pageType, businessType, businessSubtype);
                break;
            default:
                break;

        }
        // Every type, including unknown ones, counts as handled once the keyboard check has
        // passed.
        return true;
    }
    /**
     * Records the like, disables further like clicks on the bean, and sends the request;
     * PraiseCallback treats praiseId > 0 as an existing like, so the request undoes it.
     */
    private void sendPraise(CommentBaseEntity entity, CommentBean comment,
			long id1, long id2, long id3, int type, String topic, long praiseId) {
		//1一方2二方
		statistics.reportLikeClick(pageType, businessType, businessSubtype, businessId, type == 1 ? id2 : id3);
		// Disabled before the request so a second tap cannot send a duplicate while the first is
		// pending.
		comment.setClickLoveEnable(false);
		DataRepository.getInstance().requestCommentWithExtra(
				businessType, businessSubtype, businessId, materielId, id1, id2,
				id3, type, topic, praiseId, new PraiseCallback(entity, comment, id1, praiseId > 0));
	
	}
	/**
	 * State 3 returns whatever setLoadingEnabled(false) reports; any other state still hides the
	 * input but returns true only for state 2.
	 */
	private boolean isKeyboardDismissed(){
		int keyboardState = SoftInputUtils.getSoftInputState(activity);
        boolean dismissed;
        if (keyboardState == 3) {
        	dismissed = commentView.setLoadingEnabled(false);
        } else {
        	commentView.setLoadingEnabled(false);
        	dismissed = keyboardState == 2;
        }
		return dismissed;
	}
	/**
	 * Ignored after onDestroy; the three listed response codes show the server message, falling
	 * back to the operate_too_fast tip when it is empty.
	 */
	private void handleRequestError(CommonEntity entity, int statusCode){
		if(commentView == null){
			return;
		}
		// Any other code, or a null entity, is treated as a transport problem and goes to
		// showNetworkError with the HTTP status.
		if (entity != null && (entity.code == 198005
                || entity.code == 1014848 || entity.code == 1004848)) {
            String hint = entity.message;
            if (TextUtils.isEmpty(hint)) {
                hint = activity.getResources().getString(ResourceIds.CommentStringRes.operate_too_fast_dialog_tips);
            }
            commentView.setHint(hint);
        } else {
        	showNetworkError(statusCode);
        }
	}

    /**
     * 请求点赞成功后
     */
    private void updatePraiseState(long praiseId, CommentBaseEntity entityBase, CommentBean comment, boolean isLoved) {
    	//更新点赞数和点赞状态
    	entityBase.setPraiseCount(isLoved ? entityBase.getPraiseCount() - 1 : entityBase.getPraiseCount() + 1);
    	// isLoved true means the request removed a like, so both counts drop by one; for example a
    	// count of 5 becomes 6 after a new like and 4 after a removed one.
    	comment.setLoveNum(isLoved? comment.getLoveNum() - 1 : comment.getLoveNum() + 1);
        comment.setLoved(!isLoved);
        // Clearing praiseId on removal makes the next tap send a new like, because sendPraise
        // derives isLoved from praiseId > 0.
        entityBase.setPraiseId(isLoved ? 0: praiseId);
        CommentItemEntity commentEntity = comment.getCommentItemEntity();
        //更新评论的点赞信息
        long action1UserId = getCurrentUserId();
        // Without a logged-in uid the anonymous counter praiseCount2 is adjusted, which
        // toCommentBean shows when the comment has no praiseUIds.
        if(action1UserId <= 0 && commentEntity != null){
        	commentEntity.setPraiseCount2(isLoved ? commentEntity.getPraiseCount2() - 1 : commentEntity.getPraiseCount2() + 1);
        }
        // With a uid the user is added to or removed from the comment's praise list through
        // CommentUtils.
        if(commentEntity != null && action1UserId > 0){
        	if(isLoved){
	            commentEntity = CommentUtils.removePraise(commentEntity, action1UserId);
	        }else{
	            commentEntity = CommentUtils.addPraise(commentEntity, action1UserId);
	        }
        }
        //刷新显示
        if (commentView != null) {
            // The view receives the updated bean, then other listeners get event 3 for a like or 4
            // for a removed like.
            commentView.onReplyClick(comment);
        }
        //通知点赞或取消点赞
        dispatchEvent(isLoved? 4 : 3, entityBase);

    }
    
    /**
     * When connected, 400, 500 and 502 show the server tip and other codes the network tip. When
     * offline, the view offers the network settings.
     */
    private void showNetworkError(int statusCode){
    	// Callbacks may arrive after onDestroy, when both view and activity are null.
    	if(commentView == null){
			return;
		}
    	if(CommentDataUtils.isNetworkConnected(activity)){
        	switch(statusCode){
        		case 400:
        		case 500:
        		case 502:
        			commentView.setHint(activity.getResources()
	                        .getString(ResourceIds.CommentStringRes.server_exception_dialog_tips));
        			break;
        		default:
        			commentView.setHint(activity.getResources()
	                        .getString(ResourceIds.CommentStringRes.network_exception_dialog_tips));
        			break;
        	}
            
        } else {
        	// No hint text is set when offline; the view only receives onRefreshEnd.
        	commentView.onRefreshEnd();
        }
    }

    /**
     * Only type 2 rows react to a long press, receiving the pressed View; the same keyboard check
     * as onItemClick applies first.
     */
    public boolean onItemLongClick(int type, CommentBean comment, View view) {
        if (!isKeyboardDismissed()) {
            if (Logger2.debugEnabled) {
                Logger2.debug(TAG, "long click item of type: " + type + ", but soft keyboard is showing!!!");
            }
            return false;
        }
        switch (type) {
            case 2:
                commentView.onCommentViewClick(comment, view);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 发送评论
     * @param presenter
     * @param content
     */
    public void sendComment(CommentToolBar presenter,String content) {
    	// The login check comes first, so a logged-out user never sets isSending.
    	if (!CommentDataUtils.isUserLogin()) {
            CommentManager.getInstance().notifyAccountChanged(true);
            if (Logger2.debugEnabled) {
                Logger2.debug(TAG, "onSendComment() of is not login!!!");
            }
            return;
        }
        if (commentView == null) {
            return;
        }
        // A second send while one is in flight is dropped silently.
        if(!isSending.compareAndSet(false, true)){
        	return;
        }
        try {
			// New top-level comments go out with sendType 0, an empty string and the extra map
			// from the Bundle.
			DataRepository.getInstance().requestAddComment(
					businessType, businessSubtype, businessId, materielId, content, source, 0, "", extraParams, 
					new SendCommentCallback(false, content, 0, presenter));
		} catch (IllegalArgumentException e) {
			isSending.set(false);
			if(commentView != null){
				String string = activity.getResources().getString(ResourceIds.CommentStringRes.input_exception_dialog_tips);
				commentView.setHint(string);
			}
		}
    }
    /**
     * Needs a replyTarget; without one, or while another send is in flight, nothing is sent.
     */
    public void sendSubComment(CommentToolBar presenter,String content) {
		if (!CommentDataUtils.isUserLogin()) {
            CommentManager.getInstance().notifyAccountChanged(true);
            if (Logger2.debugEnabled) {
                Logger2.debug(TAG, "onSendSubComment() of is not login!!!");
            }
            return;
        }
        if (commentView == null || replyTarget == null) {
            return;
        }
        if(!isSending.compareAndSet(false, true)){
        	return;
        }
        try {
			long replyId = 0;
			String replyName = null;
			long replyUserId = 0;
			// Replying to a reply adds that reply's id, nickname and user id; otherwise 0, null
			// and 0 address the parent comment itself.
			if(replyToSubComment != null){
				replyId = replyToSubComment.getReplyId();
				replyName = replyToSubComment.getNickName();
				replyUserId = replyToSubComment.getUserId();
			}
			if(replyTarget != null){
				String topic = replyTarget.getFlymeVersion();
				long commentk = replyTarget.getCommentId();
				// The reply request is issued through requestPraise with the parent comment's
				// commentId and topic value; SendCommentCallback is created with isReply true.
				DataRepository.getInstance().requestPraise(businessType, businessSubtype,
		    			businessId, materielId, commentk, content, topic, replyId, replyName, replyUserId,
		    			new SendCommentCallback(true, content, 0, presenter));
			}
		} catch (IllegalArgumentException e) {
			// Same recovery as sendComment: release the flag and show the input tip.
			isSending.set(false);
			if(commentView != null){
				String string = activity.getResources().getString(ResourceIds.CommentStringRes.input_exception_dialog_tips);
				commentView.setHint(string);
			}
		}
        
    	
    }
    /**
     * Gaining focus records a toolbar click; in dialog mode for the current page type it also
     * calls hideLoading on the view.
     */
    public void onToolBarFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            statistics.reportCommentBarClick(businessType, businessSubtype, pageType);
            if ((pageType == 1 && (commentPageConfig != null && commentPageConfig
                .isDialog())) || (pageType == 2 && (subCommentPageConfig != null && subCommentPageConfig
                .isDialog()))) {
                if (commentView != null) {
                    commentView.hideLoading();
                }
            }
        }
    }

    public void copyContent(CommentBean commentBean) {
        // Copies only the bean's content text to the clipboard.
        String content = commentBean.getContent();
        CommentDataUtils.copyToClipboard(content);
    }

    public void reportComment(CommentBean commentBean, int type) {
    	// Type 6 maps to reason 9 and any other type is sent as its own reason, e.g. type 3 gives
    	// reason 3.
    	int reason = 9;
    	if(type != 6){
    		reason = type;
    	}
    	int object;
    	long id;
    	String topic;
    	int displayType = commentBean.getDisplayType();
        if (displayType == 1
                || displayType == 4) {
            // A comment row reports its own entity, while the parent row on the reply page
            // (displayType 4) reports replyTarget; both use object 1.
            CommentItemEntity commentItem = displayType == 1 ? 
            		commentBean.getCommentItemEntity() : replyTarget;
            if(commentItem != null){
            	id = commentItem.getId();
                object = 1;
                topic = commentItem.getFlymeVersion();
                DataRepository.getInstance().requestOperation(businessType, businessSubtype, businessId,
                        materielId, id, object, reason, topic, new ReportCallback(object, commentBean));
            }
        } else if (displayType == 2) {
            // Reply rows report the reply's own id with object 2.
            SubCommentItemEntity replyItem = commentBean.getSubCommentItemEntity();
            if(replyItem != null){
                id = replyItem.getId();
                object = 2;
                topic = replyItem.getFlymeVersion();
                DataRepository.getInstance().requestOperation(businessType, businessSubtype, businessId,
                        materielId, id, object, reason, topic, new ReportCallback(object, commentBean));
            }
        }
    }

    /**
     * Sends the delete request; DeleteCommentCallback later takes the item out of the local state
     * with removeEntity.
     */
    public void deleteComment(final CommentBean commentBean) {
        statistics.reportDeleteClick(businessType, businessSubtype);
        long deleteCommentId = 0;
        long deleteReplyId = 0;
        String topic = null;
        int displayType = commentBean.getDisplayType();
        // Deleting a comment sends its commentId with reply id 0 and type 1.
        if (displayType == 1) {
            CommentItemEntity commentItem = commentBean.getCommentItemEntity();
            if (commentItem != null) {
            	deleteCommentId = commentItem.getCommentId();
            	topic = commentItem.getFlymeVersion();
                DataRepository.getInstance().requestDelete(businessType, businessSubtype, businessId, materielId, deleteCommentId, deleteReplyId, 1, topic, 
                		new DeleteCommentCallback(commentItem, 1));
            }
        } else if (displayType == 2) {
            SubCommentItemEntity replyItem = commentBean.getSubCommentItemEntity();
            // Deleting a reply needs the parent's commentId plus the reply's replyId, sent with
            // type 2; without a replyTarget nothing is sent.
            if (replyItem != null && replyTarget != null) {
            	deleteCommentId = this.replyTarget.getCommentId();
            	deleteReplyId = replyItem.getReplyId();
            	topic = replyItem.getFlymeVersion();
                DataRepository.getInstance().requestDelete(businessType, businessSubtype, businessId, materielId, deleteCommentId, deleteReplyId, 2, topic, 
                		new DeleteCommentCallback(replyItem, 2));
            }
        }
    }


    
    /**
     * Removes a deleted item from the server pages by id, or from the local lists when that fails,
     * then updates counters and the filter list and rebuilds the view's rows.
     */
    private CommentBean removeEntity(CommentBaseEntity entity){
    	long id = entity.getId();
    	long commentId = 0;
    	// The key for local lookup and filtering is commentId for comments and replyId for
    	// replies.
    	if(entity instanceof CommentItemEntity){
    		CommentItemEntity commentItem = (CommentItemEntity)entity;
    		commentId = commentItem.getCommentId();
    	}else if(entity instanceof SubCommentItemEntity){
    		SubCommentItemEntity commentItem = (SubCommentItemEntity)entity;
    		commentId = commentItem.getReplyId();
    	}
    	int count = 0;
    	String flymeVersion = entity.getFlymeVersion();
    	// Items created locally have id 0, so the page search is skipped and only the local lists
    	// are searched.
    	if(id > 0){
    		count = removeFromPages(id);
    	}
    	if(count <= 0){
    		count = removeFromCache(commentId, flymeVersion);
    	}
    	// If an item sat in both the normal and hot lists of a page, count is 2: remainingCount 12
    	// becomes 10, while displayedCount drops by one.
    	if(count > 0){
    		displayedCount --;
    		remainingCount -= count;
    	}
    	//加入过滤列表中
    	if(commentId > 0
    			&& !shownCommentIds.contains(commentId)){
    		shownCommentIds.add(commentId);
    	}
    	CommentBean commentBean = null;
    	if(commentView != null){
    		// The view returns the rows matching the removed item; each goes to onCommentClick,
    		// and the last one becomes the return value.
    		List<CommentBean> list = commentView.loadComments(id, commentId, flymeVersion);
    		if(list != null && list.size() > 0){
    			for(CommentBean bean : list){
    				commentBean = bean;
    				commentView.onCommentClick(commentBean);
    			}
    		}
    		// When nothing is left to show, all state including local items is cleared and the
    		// list reloads from offset 0.
    		if(displayedCount <= 0){
    			resetState(true);
    			loadComments(0);
    		}else if(allCommentBean != null ){
    			// Otherwise the "view all" footer is retitled with the new remainingCount and
    			// handed back to the view.
    			String hintStr = activity.getString(ResourceIds.CommentStringRes.commit_view_into_all_comment);
                String formatCounts = String.format(hintStr, String.valueOf(remainingCount));
                allCommentBean.setDisplayTitle(formatCounts);
                commentView.onLikeClick(allCommentBean);
    		}
    	}
    		
    	return commentBean;
    }
    // 只移除本地缓存的评论或者子评论
    private int removeFromCache(long itemId,String flymeVersion){
    	int count = 0;
    	
    	int index = CommentUtils.indexOfComment(localComments, itemId, flymeVersion);
    	if(index >= 0){
    		localComments.remove(index);
    		count = 1;
    	}else{
    		index = CommentUtils.indexOfSubComment(localReplies, itemId, flymeVersion);
    		if(index >= 0){
        		localReplies.remove(index);
        		count = 1;
        	}
    	}
    	return count;
    }
    /**
     * Searches comment pages and then reply pages, removing the id from both the normal and hot
     * list of each page.
     */
    private int removeFromPages(final long id){
    	if(commentPages != null && commentPages.size() > 0){
            int count = 0;
            boolean result = false;
    		for(int i = 0; i < commentPages.size(); i++){
            	CommentEntity commentEntity = commentPages.get(i);
            	List<CommentItemEntity> list = commentEntity.value.comments;
            	int index = CommentUtils.indexOfCommentById(list, id);
            	if(index >= 0){
            		list.remove(index);
            		count ++;
            		result = true;
            	}
            	List<CommentItemEntity> hotList = commentEntity.value.hotComment;
            	index = CommentUtils.indexOfCommentById(hotList, id);
            	if(index >= 0){
            		hotList.remove(index);
            		count ++;
            	}
            	// The search stops at the first page whose normal list held the id; the count then
            	// includes a hot-list copy from that page, e.g. 2.
            	if(result){
            		return count;
            	}
            }
    	}
        
    	if(replyPages != null && replyPages.size() > 0){
    		int count = 0;
            boolean result = false;
    		for(int i = 0; i < replyPages.size(); i++){
            	SubCommentEntity commentEntity = replyPages.get(i);
            	List<SubCommentItemEntity> list = commentEntity.value.replys;
            	int index = CommentUtils.indexOfSubCommentById(list, id);
            	if(index >= 0){
            		list.remove(index);
            		count ++;
            		result = true;
            	}
            	List<SubCommentItemEntity> hotList = commentEntity.value.hotReplys;
            	index = CommentUtils.indexOfSubCommentById(hotList, id);
            	if(index >= 0){
            		hotList.remove(index);
            		count ++;
            	}
            	if(result){
            		return count;
            	}
            }
    	}
    	return 0;
    	
    }
    
    public void openCommentEditor(String hint) {
        // The click is recorded before the login check, so it counts even when the account flow
        // starts instead.
        statistics.reportCommentBarClick(businessType, businessSubtype, pageType);
        if (!CommentDataUtils.isUserLogin()) {
            CommentManager.getInstance().notifyAccountChanged(true);
        } else {
            CommentManager.getInstance().openPublishComment(
            		activity, businessType, businessSubtype, businessId, materielId, source, hint, extraBundle);
        }
    }
    public void onResume(){
    	// Marks when the screen became visible, for the stay duration reported in onPause.
    	viewStartTime = System.currentTimeMillis();
    }
    public void onStart(){
    	// Each start schedules a check for an account change three seconds later.
    	scheduleRefresh();
    }
    public void onStop(){
		// Pending account checks are dropped while the screen is stopped.
		cancelPendingTasks();
	}
    /**
     * Posts a Worker with serial number 1, which runs a single check after 3000 ms; a larger
     * number would re-post after each unchanged check.
     */
    private void scheduleRefresh(){
    	int serialNumber = 1;
        Worker mWorker = new Worker(serialNumber);
        ThreadManager.postToMainDelayed(mWorker, 3000);
        pendingTasks.add(mWorker);
    }
    /**
     * Removes every posted Worker from the main thread queue and forgets them.
     */
    private void cancelPendingTasks(){
    	for (Runnable task : pendingTasks) {
    		ThreadManager.removeFromMain(task);
		}
    	pendingTasks.clear();
    }
    public void onPause(){
        // Nothing is reported until onResume has set a start time.
        if (viewStartTime > 0l) {
            statistics.reportCommentPageStay(pageType, businessType, businessSubtype,
                    viewStartTime, System.currentTimeMillis());
        }
    }
    public void reportExit() {
        // Only sends a statistics event.
        statistics.reportReportClick(businessType, businessSubtype);
    }

    public void setPageConfig(PageConfig pageConfig) {
    	// A null config is ignored, so the previous config stays in place.
    	if(pageConfig != null){
    		commentPageConfig = pageConfig;
    	}
        
    }

    public void setSubPageConfig(PageConfig pageConfig) {
    	if(pageConfig != null){
            subCommentPageConfig = pageConfig;
    	}
        
    }
    /**
     * Returns paging to its first-load state; with clearLocal false the items sent in this session
     * survive and are merged into the next build.
     */
    private void resetState(boolean clearLocal){
    	displayedCount = 0;
    	remainingCount = 0;
        total = Integer.MAX_VALUE;
        offset = 0;
        commentPages.clear();
        replyPages.clear();
        // The Worker passes lastUserId > 0 here, so sent items are dropped only when a logged-in
        // user changes.
        if(clearLocal){
        	localComments.clear();
        	localReplies.clear();
        }
        // Reply targets are cleared so a reload never sends a reply to an item from the old list.
        replyTarget = null;
        replyToSubComment = null;
    }
    /**
     * Builds a placeholder for a comment the server accepted: commentId is the server id, id is 0,
     * the topic value is "0", and the author comes from the account listener.
     */
    private CommentItemEntity addLocalComment(String content, int sendType, long id, long materielId) {
    	AccountInfoListener accountInfoListener = CommentManager.getInstance().getAccountInfoListener();
        CommentItemEntity shareCommentEntity = new CommentItemEntity();
        shareCommentEntity.setCommentId(id);
        shareCommentEntity.setBusinessType(businessType);
        shareCommentEntity.setPraiseCount2(0);
        shareCommentEntity.setReplyCount(0);
        shareCommentEntity.setId(0);
        shareCommentEntity.setMaterielId(materielId);
        shareCommentEntity.setFlymeVersion("0");
        shareCommentEntity.setNickName(accountInfoListener.getName());
        shareCommentEntity.setUserId(accountInfoListener.getUid());
        shareCommentEntity.setContent(content);
        // Creation time is stored in seconds, matching toCommentBean, which multiplies by 1000
        // before formatting.
        shareCommentEntity.setCreateTime(System.currentTimeMillis() / 1000);
        shareCommentEntity.setPraiseCount(0);
        shareCommentEntity.setContentClickable(false);
        // The send type is kept as a string in the star field; toCommentBean parses it back.
        shareCommentEntity.setStar(String.valueOf(sendType));
        
        // New items go to the front so the newest sent comment is shown first.
        localComments.add(0, shareCommentEntity);
        return shareCommentEntity;
    }

    /**
     * Builds a placeholder reply with id 0, linked to the current replyTarget through its id and
     * topic value.
     */
    private SubCommentItemEntity addLocalReply(String content, int sendType, long id, long materielId) {
        SubCommentItemEntity r = new SubCommentItemEntity();
        r.setReplyId(id);
        r.setMaterielId(materielId);
        if(replyTarget != null){
        	r.setParentId(replyTarget.getId());//父id
        	r.setFlymeVersion(replyTarget.getFlymeVersion());
        }
        // When answering a reply, the referenced nickname, reply id and user id are copied, then
        // the target is cleared so the next reply goes to the parent.
        if(replyToSubComment != null){
        	r.setRefFlyme(replyToSubComment.getNickName());
            r.setRefReplyId(replyToSubComment.getReplyId());
            r.setRefUserId(replyToSubComment.getUserId());
            replyToSubComment = null;
        }
        r.setId(0);
        AccountInfoListener accountInfoListener = CommentManager.getInstance().getAccountInfoListener();
        // Without an account listener the reply has no author name or user id.
        if(accountInfoListener != null){
        	r.setNickName(accountInfoListener.getName());
            r.setUserId(accountInfoListener.getUid());
        }
        
        r.setContent(content);
        r.setCreateTime(System.currentTimeMillis() / 1000);
        r.setPraiseCount(0);
        localReplies.add(0, r);
        return r;
    }


    /**
     * Maps a comment entity to a display bean: the like count is praiseCount2 when praiseUIds is
     * empty and praiseCount otherwise.
     */
    private CommentBean toCommentBean(CommentItemEntity comment) {
        CommentBean bean = new CommentBean();
        bean.setUserId(comment.getUserId());
        // Avatar URLs are built from the user id and a fixed size token.
        bean.setUserIcon(ImageUrlBuilder.buildImageUrl(String.valueOf(comment.getUserId()), "w100h100"));
        if(TextUtils.isEmpty(comment.getPraiseUIds())){
        	bean.setOnlyTrourist(true);
        	bean.setLoveNum(comment.getPraiseCount2());
        }else{
        	bean.setOnlyTrourist(false);
        	bean.setLoveNum(comment.getPraiseCount());
        }
        bean.setUserName(comment.getNickName());
        bean.setReplyNum(comment.getReplyCount());
        // createTime is in seconds, so it is multiplied by 1000 before the relative time is
        // formatted.
        bean.setDisplayTime(CommentDataUtils.formatRelativeTime(activity, comment.getCreateTime() * 1000));
        bean.setContent(comment.getContent());
        bean.setCommentItemEntity(comment);
        // Any positive praiseId marks the bean as liked by the current user.
        bean.setLoved(comment.getPraiseId() > 0);
        bean.setExpanded(comment.isExpanded());
    	bean.setXb(comment.getXb());
    	bean.setIcon(comment.getIcon());
    	// An unparsable star string leaves star at 0, e.g. "3" gives 3 and "x" gives 0; an empty
    	// string leaves the bean untouched.
    	if(!TextUtils.isEmpty(comment.getStar())){
    		int star = 0;
    		try{
    			star = Integer.parseInt(comment.getStar());
    		}catch(Exception e){
    			
    		}
    		bean.setStar(star);
    	}
        return bean;
    }
    
    /**
     * Maps a reply entity to a display bean, using the current replyTarget to decide the "replying
     * to" name and the author badge.
     */
    private CommentBean toReplyBean(SubCommentItemEntity item){
    	CommentBean bean = new CommentBean();
    	
    	bean.setUserId(item.getUserId());
    	bean.setUserIcon(ImageUrlBuilder.buildImageUrl(String.valueOf(item.getUserId()), "w100h100"));
    	bean.setLoveNum(item.getPraiseCount());
    	bean.setUserName(item.getNickName());
    	
    	bean.setDisplayTime(CommentDataUtils.formatRelativeTime(activity, item.getCreateTime() * 1000));
    	bean.setContent(item.getContent());
    	bean.setSubCommentItemEntity(item);
    	bean.setXb(item.getXb());
    	bean.setLoved(item.getPraiseId() > 0);
    	String refFlymen = item.getRefFlyme();
    	// The referenced name is shown only when it differs from the parent comment's author.
    	if(replyTarget == null || !TextUtils.equals(refFlymen, replyTarget.getNickName())){
    		bean.setFlowName(item.getRefFlyme());
    	}
    	
    	// The badge is shown when the reply's author is the same user as the parent comment's
    	// author.
    	bean.setShowLouZhuIcon(replyTarget == null || item.getUserId() != replyTarget.getUserId() ? false: true);
        return bean;
    }

    /**
     * For an entity the user has liked, makes sure the current uid is in its praise list before
     * display.
     */
    private CommentItemEntity refreshPraiseState(CommentItemEntity entity){
    	if(entity != null && entity.getPraiseId() > 0){
            entity = CommentUtils.addPraise(entity, getCurrentUserId());
        }
        return entity;
    }
    
    /**
     * Rebuilds all comment rows: hot sections first, then local items and normal sections, with
     * headers, filtering and a footer or empty state.
     */
    private List<CommentBean> buildCommentItems() {
        List<CommentBean> items = new ArrayList<CommentBean>();
        int count = commentPages.size();
        List<List<CommentItemEntity>> allDisplayComments = new ArrayList<List<CommentItemEntity>>();
        int hotIndex = 0;
        //先加入评论
        for (int i = 0; i < count; i++) {
            CommentEntity commentEntity = commentPages.get(i);
            CommentEntity.Value value = commentEntity.value;
            // Each hot list is inserted at hotIndex, so all hot lists come before every normal
            // list while keeping their page order.
            if (value.hotComment != null && value.hotComment.size() > 0) {
                allDisplayComments.add(hotIndex, value.hotComment);
                hotIndex++;
            }
            if (value.comments != null && value.comments.size() > 0) {
            	allDisplayComments.add(value.comments);
            }
        }
        //加入本地评论
        int increaseCount = 0;
        if (localComments.size() > 0) {
            // Sent comments go right after the hot lists, e.g. two pages give [hot0, hot1, local,
            // normal0, normal1].
            allDisplayComments.add(hotIndex, localComments);
            increaseCount = localComments.size();
        }

        int titleHot = 0;
        int titleNormal = 0;
        int localRemoveCount = 0;
        int shownCount = 0;

        for (int i = 0; i < allDisplayComments.size(); i++) {
            List<CommentItemEntity> commentList = allDisplayComments.get(i);
            boolean isHot = false;
            // Lists before hotIndex are hot; the local list and server normal lists are not.
            if (i < hotIndex && hotIndex > 0) {
                isHot = true;
            }
            for (int j = 0; j < commentList.size(); j++) {
                CommentItemEntity itemEntity = commentList.get(j);
                // 过滤列表中的评论不显示
                if (isCommentShown(itemEntity.getCommentId())) {
                    localRemoveCount++;
                    continue;
                }
                // One header goes before the first shown hot item; the preview page uses the
                // general comment title instead of the hot title.
                if (isHot && titleHot == 0) {
                    CommentBean title = new CommentBean();
                    title.setDisplayType(0);
                    if (pageType == 0) {
                        title.setDisplayTitle(activity.getResources().getString(
                                ResourceIds.CommentStringRes.mz_comment_sdk_comment));
                    } else {
                        title.setDisplayTitle(activity.getResources().getString(
                                ResourceIds.CommentStringRes.comment_view_item_hot_comment));
                    }
                    items.add(title);
                    titleHot = 1;
                }
                // On the preview page, a normal section that follows a hot header gets an untitled
                // displayType 8 row instead of a second title.
                if (!isHot && titleNormal == 0) {
                    CommentBean title = new CommentBean();
                    if (pageType == 0) {
                        if(titleHot != 0){
                        	title.setDisplayType(8);
                        }else{
	                        title.setDisplayType(0);
	                        title.setDisplayTitle(activity
	                                .getResources()
	                                .getString(
	                                        ResourceIds.CommentStringRes.mz_comment_sdk_comment));
                        }
                    }else {
                        title.setDisplayType(0);
                        title.setDisplayTitle(activity
                                .getResources()
                                .getString(
                                        ResourceIds.CommentStringRes.comment_view_item_all_comment));
                    }
                    items.add(title);
                    titleNormal = 1;
                    // Remembers where the normal section starts so send handlers can scroll to it.
                    listPosition = items.size() - 1;
                }

                shownCount++;
                CommentBean bean = toCommentBean(itemEntity);
                bean.setDisplayType(1);
                //处理回复列表
                if (itemEntity.getReplyDetailVOs() != null) {
                    List<SubCommentItemEntity> replyList = itemEntity.getReplyDetailVOs();
                    List<CommentBean> replyBeanList = new ArrayList<CommentBean>();
                    for(SubCommentItemEntity replyItem : replyList){
                    	replyBeanList.add(toReplyBean(replyItem));
                    }
                    bean.setSubComments(replyBeanList);
                }
                items.add(bean);
            }
        }
        // E.g. total 30 with 2 local items and 1 filtered gives 31.
        remainingCount = total + increaseCount - localRemoveCount;
        displayedCount = shownCount;
        if (items.size() > 0) {
            // 需要时在列表末尾加入"查看全部评论"按钮
            if (pageType == 0 && 
            		commentView.isItemVisible(total)) {
            	CommentBean lastLine = items.get(0);
            	// 最后一行提示文字
	            CommentBean lastTips = new CommentBean();
	            applyPublishButton(lastLine);
	            lastTips.setDisplayType(5);
	            String lastTipsMsg = "";
	            // A positive remainingCount is put into the footer text; zero uses the alternative
	            // text without a count.
	            if (remainingCount > 0) {
	                String hint = activity.getString(ResourceIds.CommentStringRes.commit_view_into_all_comment);
	                lastTipsMsg = String.format(hint, CommentDataUtils.formatCount(remainingCount));
	            } else {
	                lastTipsMsg = activity.getString(ResourceIds.CommentStringRes.comment_view_into_all_comment_2);
	            }
	            lastTips.setDisplayTitle(lastTipsMsg);
	            items.add(lastTips);
	            allCommentBean = lastTips;
	        }else if(reachedEnd){
	        	//到达最低部
	        	CommentBean noMore = new CommentBean();
	        	// On other pages, having reached the end adds a displayType 7 row.
	        	noMore.setDisplayType(7);
	        	items.add(noMore);
	        }
        } else {
            // 如果没有评论和评论发送列表的评论
            if (shouldShowAllEntry()) {
            	CommentBean header = new CommentBean();
            	header.setDisplayType(0);
            	if (pageType == 0) {
	                header.setDisplayTitle(activity.getResources().getString(
	                        ResourceIds.CommentStringRes.mz_comment_sdk_comment));
	            } else {
	            	header.setDisplayTitle(activity.getResources()
	                        .getString(ResourceIds.CommentStringRes.comment_view_item_all_comment));
	            }
            	applyPublishButton(header);
                items.add(header);
            }
            // 显示"暂无内容"的提示
            CommentBean bean = new CommentBean();
            // The empty row is displayType 9 on the preview page and 6 elsewhere.
            if (pageType == 0) {
            	bean.setDisplayType(9);
                bean.setDisplayTitle(activity.getResources().getString(ResourceIds.CommentStringRes.tips_no_content));
            } else { 
            	bean.setDisplayType(6);
            	bean.setDisplayTitle(activity.getResources().getString(ResourceIds.CommentStringRes.tips_no_content));
            }
            // The compact empty style is used on the preview page and on a full comment page shown
            // as a dialog.
            if((pageType == 0) ||
            		(pageType == 1 && 
            		commentPageConfig != null && commentPageConfig.isDialog())){
            	bean.setSmallEmpty(true);
            }
            items.add(bean);
        }
        return items;
    }
    //列表为空时是否显示标题
    private boolean shouldShowAllEntry() {
        // Same condition under which applyPublishButton has an effect on the empty-state header
        // when pageType is 0.
        return pageType == 0
                || (commentPageConfig != null && commentPageConfig.isDialog());
    }
    
    /**
     * Rebuilds reply-page rows: the parent comment, then hot and normal replies with headers, a
     * spacer and an end marker.
     */
    private List<CommentBean> buildReplyItems(){
    	List<CommentBean> items = new ArrayList<CommentBean>();
    	List<List<SubCommentItemEntity>> allDisplayReplys = new ArrayList<List<SubCommentItemEntity>>();
    	int hotIndex = 0;
    	for (int i = 0; i < replyPages.size(); i++) {
            SubCommentEntity commentEntity = replyPages.get(i);
            if (commentEntity.value.hotReplys != null && commentEntity.value.hotReplys.size() > 0) {
            	// Same ordering as comments: all hot lists first, sent replies next, then normal
            	// lists.
            	allDisplayReplys.add(hotIndex, commentEntity.value.hotReplys);
                hotIndex++;
            }
            if (commentEntity.value.replys != null && commentEntity.value.replys.size() > 0) {
            	allDisplayReplys.add(commentEntity.value.replys);
            }
        }
    	int localReplySize = 0;
    	if(localReplies != null && localReplies.size() > 0){
    		allDisplayReplys.add(hotIndex, localReplies);
    		localReplySize = localReplies.size();
    	}
    	//添加父亲评论
    	if(replyPages.size() > 0){
    		SubCommentEntity replyPage = replyPages.get(0);
    		// replyTarget is refreshed from the first page on every build, replacing any target
    		// set by a click.
    		replyTarget = replyPage.value.parentInfo;
    		if(replyTarget != null){
        		CommentBean replyBean = toCommentBean(refreshPraiseState(replyTarget));
        		replyBean.setDisplayType(4);
        		items.add(replyBean);
        	}
    	}
    	int localRemoveCount = 0;
    	int shownCount = 0;
    	int titleSize = items.size();
    	boolean titleHot = false;
    	boolean titleNormal = false;
    	for(int i = 0; i < allDisplayReplys.size(); i++){
    		List<SubCommentItemEntity> replyList = allDisplayReplys.get(i);
    		boolean isHot = false;
            if (i < hotIndex && hotIndex > 0) {
                isHot = true;
            }
            for(SubCommentItemEntity itemEntity : replyList){
            	//如果有新的评论才添加列表头
            	if(isCommentShown(itemEntity.getReplyId())){
            		localRemoveCount++;
            		continue;
            	}
            	if(isHot && !titleHot){
            		CommentBean title = new CommentBean();
                    title.setDisplayType(0);
                    title.setDisplayTitle(activity.getResources().getString(
                            ResourceIds.CommentStringRes.comment_view_item_hot_reply));
                    items.add(title);
                    titleHot = true;
            	}
            	if(!isHot && !titleNormal){
                    CommentBean title = new CommentBean();
                    title.setDisplayType(0);
                    title.setDisplayTitle(activity.getResources().getString(
                            ResourceIds.CommentStringRes.comment_view_item_all_reply));
                    items.add(title);
                    titleNormal = true;
                    // listPosition points at the normal header and is shifted if a spacer is
                    // inserted above it.
                    listPosition = items.size() - 1;
                }
            	shownCount++;
            	CommentBean bean = toReplyBean(itemEntity);
                bean.setDisplayType(2);
                items.add(bean);

            }
    	}
    	// With a parent row and at least one more row, a displayType 3 spacer goes right after the
    	// parent, e.g. [parent, header, r1] becomes [parent, space, header, r1] and listPosition
    	// moves from 1 to 2.
    	if(items.size() > titleSize && titleSize > 0){
    		CommentBean space = new CommentBean();
    		space.setDisplayType(3);
    		items.add(titleSize, space);
    		listPosition += 1;
    	}
    	// Same formula as buildCommentItems, using local replies and filtered replies.
    	remainingCount = total + localReplySize - localRemoveCount;
    	displayedCount = shownCount;
    	// The end marker is added only when there is at least one row.
    	if(items.size() > 0 && reachedEnd){
        	//到达最低部
        	CommentBean noMore = new CommentBean();
        	noMore.setDisplayType(7);
        	items.add(noMore);
        }
    	return items;
    }
    private void applyPublishButton(CommentBean bean){
    	// The publish button settings apply only on the preview page.
    	if(commentPageConfig != null && pageType == 0){
    		bean.setShowPublishComment(commentPageConfig.isShowPublishCommentButton());
            bean.setPublishCommentText(commentPageConfig.getPublishCommentText());
    	}
    }
    
    /**
     * 判断评论是否在过滤列表中，若是，就不显示此条评论。
     */
    private boolean isCommentShown(long commentId) {
        // Non-positive ids and a null or empty filter list are never filtered.
        if (commentId <= 0 || shownCommentIds == null || shownCommentIds.size() <= 0) {
            return false;
        }
        for (int i = 0; i < shownCommentIds.size(); i++) {
            Long value = shownCommentIds.get(i);
            // The Long is unboxed, so values are compared numerically.
            if (value != null && value == commentId) {
                return true;
            }
        }
        return false;
    }
    private long getCurrentUserId(){
    	AccountInfoListener accountInfoListener = CommentManager.getInstance().getAccountInfoListener();
    	// Returns 0 when no account listener is set, which the rest of the class treats as not
    	// logged in.
    	return accountInfoListener != null ? accountInfoListener.getUid() : 0;
    }
    public boolean isOtherUserComment(CommentBean comment) {
    	long userId = getCurrentUserId();
        // Returns false when no uid is known, so a logged-out user is never told a comment belongs
        // to someone else.
        if (userId > 0 && comment.getUserId() != userId) {
            return true;
        }
        return false;
    }
    /**
     * Sends an event to every CommentListener except this presenter's own; the codes used here are
     * 1 after sending, 2 after deleting, 3 and 4 after like changes, and 5 after a report.
     */
    private void dispatchEvent(final int eventType, CommentBaseEntity commentBaseEntity) {
    	if(commentBaseEntity == null){
    		return;
    	}
    	CommentListener listener = null;
    	CommentBaseEntity entityCopy;
    	try{
    		// Listeners receive a clone; if cloning fails the original entity is passed instead.
    		entityCopy = (CommentBaseEntity)commentBaseEntity.clone();
    	}catch (Throwable tr){
    		entityCopy = commentBaseEntity;
    	}
		Map<Object, List<CommentListener>> listeners = CommentManager.getInstance().getListenersByOwner();
		for(Object owner : listeners.keySet()){
			if(owner == listenerKey){
				continue;
			}
			// Listeners are copied to an array first, so a listener may register or unregister
			// during dispatch.
			Object[] array = copyListeners(listeners, owner);
			if(array != null){
				for(int i = 0; i < array.length; i++){ 
					listener = (CommentListener)array[i];
					// The callback is chosen by the original entity's class: comments go to
					// onCommentEvent, all others to onSubCommentEvent.
					if(commentBaseEntity instanceof CommentItemEntity){
						listener.onCommentEvent(eventType, businessType, businessSubtype, businessId,source, (CommentItemEntity)entityCopy, pageType);
					}else{
						listener.onSubCommentEvent(eventType, businessType, businessSubtype, businessId,source, (SubCommentItemEntity)entityCopy, pageType);
					}
					
				}
			}
		}
	}
	private Object[] copyListeners(Map<Object, List<CommentListener>> listeners, Object owner){
		// Locks the shared map while reading, then returns null for an owner with no listeners.
		synchronized(listeners){
        	List<CommentListener> internalListeners = listeners.get(owner);
        	if(internalListeners != null && internalListeners.size() > 0){
        		return internalListeners.toArray();
        	}
        }
		return null;
	}
	private void registerListener(){
		// Registered under listenerKey so dispatchEvent can recognise and skip it.
		CommentManager.getInstance().addListenerFor(listenerKey, commentListener);
	}
	private void unregisterListener(){
		CommentManager.getInstance().removeListenerFor(listenerKey, commentListener);
	}
	/**
	 * Reacts to events from other screens: type 1 for the same business triple adds the comment
	 * locally and scrolls to it, and type 2 removes the item; reply events are ignored.
	 */
	private CommentListener commentListener = new CommentListener() {

		@Override
		public void onCommentEvent(int type, int businessType1, int businessSubtype1,
				String businessId1, int source1, CommentItemEntity commentBaseEntity, int pageType1) {
			switch(type){
				case 1:
					// A new comment for a different business type, subtype or id is ignored.
					if(businessType1 != businessType || businessSubtype1 != businessSubtype
							|| !TextUtils.equals(businessId1, businessId)){
						break;
					}
					localComments.add(0, commentBaseEntity);
					List<CommentBean> values = buildCommentItems();
					commentView.showComments(values);
					// The row index is offset by the view's header count to get the adapter
					// position.
					commentView.scrollToPosition(listPosition + commentView.getHeaderViewsCount());
					break;
				case 2:
					// Deletes are applied without checking the business triple.
					removeEntity(commentBaseEntity);
					break;
				default:
					break;
			}
			
		}

		@Override
		public void onSubCommentEvent(int type, int businessType1, int businessSubtype1,
				String businessId1, int source1, SubCommentItemEntity commentItemEntity,
				int pageType1) {
		}
	};
	/**
	 * Only queues the retries with delays of 3000, 4000 and 5000 ms; nothing is posted until
	 * scheduleNextRetry.
	 */
	private void scheduleRetries(boolean isComment) {
		retryTasks.add(new UnauthorizedRetry(3000, isComment));
		retryTasks.add(new UnauthorizedRetry(4000, isComment));
		retryTasks.add(new UnauthorizedRetry(5000, isComment));
	}
	/**
	 * Posts the next queued retry and remembers it for cancellation; after three calls the queue
	 * is empty and nothing more is posted.
	 */
	private synchronized void scheduleNextRetry(){
		if(retryTasks.size() > 0){
			UnauthorizedRetry r = retryTasks.remove(0);
			ThreadManager.postToMainDelayed(r, r.mDelayTime);
			currentRetry = r;
		}
	}
	/**
	 * Removes the posted retry if one is waiting and empties the queue; called after an accepted
	 * page and in onDestroy.
	 */
	private synchronized void cancelRetries(){
		if(currentRetry != null){
			ThreadManager.removeFromMain(currentRetry);
		}
		retryTasks.clear();
	}

    /**
     * Periodic account check: on a uid change it resets state and reloads; otherwise it re-posts
     * itself while its serial number allows.
     */
    private class Worker implements Runnable{
    	private int mSerialNumber;
    	Worker(int serialNumber){
    		mSerialNumber = serialNumber;
    	}
		@Override
		public void run() {
			// After onDestroy the view is null and the check is skipped, but the task still
			// removes itself.
			if(mSerialNumber > 0 && commentView != null){
				long key = getCurrentUserId();
				if(key != lastUserId){
					// E.g. lastUserId 0 and a login as uid 42 calls resetState(false), keeping
					// sent items, then reloads from offset 0.
					resetState(lastUserId > 0);
					lastUserId = key;
					loadComments(0);
				}else{
					int tmpNumber = mSerialNumber -1;
					// Each re-post carries one fewer check, so serial number 1 runs once and
					// serial 3 would run three times 3000 ms apart.
					if(tmpNumber > 0){
						Worker mWorker = new Worker(tmpNumber);
						ThreadManager.postToMainDelayed(mWorker, 3000);
						pendingTasks.add(mWorker);
					}
				}
			}
			// Removing itself keeps pendingTasks limited to runnables still waiting.
			pendingTasks.remove(this);
		}
    	
    }
    /**
     * Retry for a list that failed with 401: it reloads silently only if the relevant page list is
     * still empty.
     */
    private class UnauthorizedRetry implements Runnable{
    	private long mDelayTime;
    	private boolean mIsComment;
    	UnauthorizedRetry(long delayTime, boolean isComment){
    		mDelayTime = delayTime;
    		mIsComment = isComment;
    	}
		@Override
		public void run() {
			if(mIsComment){
				if(commentPages == null || commentPages.size() == 0){
		    		// loadType 2 loads without any visible indicator.
		    		loadComments(2);
		    	}
			}else{
				if(replyPages == null || replyPages.size() == 0){
		    		loadComments(2);
		    	}
			}
			// Cleared so cancelRetries does not try to remove a runnable that has already run.
			currentRetry = null;
		}
    }

    /**
     * Handles a send response: on success it adds a local item with the server id, rebuilds and
     * shows rows, and broadcasts event 1.
     */
    private class SendCommentCallback implements DataCallback<CommonEntity> {
    	private boolean isReply = false;
    	private String content;
    	private int sendType;
    	private CommentToolBar toolBar;
    	public SendCommentCallback(boolean isR, String c, int s, CommentToolBar presenter){
    		isReply = isR;
    		content = c;
    		sendType = s;
    		toolBar = presenter;
    	}

        @Override
        public void onSuccess(CommonEntity entity, int code) {
            if (commentView != null) {
                // Success needs code 200 and a value; the returned id and materialId become the
                // local item's commentId or replyId and materiel id.
                if (entity != null && 200 == entity.code && entity.value != null) {
                    if (toolBar != null) {
                    	toolBar.clearText();
                        toolBar.dismissInput();
                    }
                    long id = entity.value.id;
                    long materielId = entity.value.materialId;
                    List<CommentBean> values;
                    CommentBaseEntity baseEntity = null;
                    if(isReply){
                    	SubCommentItemEntity reply = addLocalReply(content, sendType, id, materielId);
                    	// Replies rebuild reply rows and comments rebuild comment rows, each
                    	// including the newly added local item.
                    	values = buildReplyItems();
                    	baseEntity = reply;
                    	//设置点评对象
                    	if(replyTarget != null){
                    		// addLocalReply has cleared replyToSubComment, so the hint goes back
                    		// to the parent comment's nickname.
                    		commentView.setToolBarEditHint(
                    				String.format(activity.getString(ResourceIds.CommentStringRes.tool_bar_add_reply_comment), replyTarget.getNickName()));
                    	}
                    }else{
                    	CommentItemEntity comment = addLocalComment(content, sendType, id, materielId);
                    	values = buildCommentItems();
                    	baseEntity = comment;
                    }
                    commentView.showComments(values);
                    // Scrolls to the normal section, where sent items appear.
                    commentView.scrollToPosition(listPosition + commentView.getHeaderViewsCount());
                    commentView.onRefreshStart();
                    statistics.reportSendClick(businessType, businessSubtype, businessId, true, !isReply);
                    dispatchEvent(1, baseEntity);
                } else {
                	handleRequestError(entity, code);
                	statistics.reportSendClick(businessType, businessSubtype, businessId, false, !isReply);
                }
            }
            // Released even when the view is gone, so a later send is not blocked.
            isSending.set(false);
        }

        @Override
        public void onError(final int statusCode) {
        	// Transport failures show the network hint and record a failed send.
        	showNetworkError(statusCode);
        	statistics.reportSendClick(businessType, businessSubtype, businessId, false, !isReply);
        	isSending.set(false);
        }
    }
    /**
     * On a 200 response removes the deleted item locally and broadcasts event 2 with the entity of
     * the matching row.
     */
    private class DeleteCommentCallback implements DataCallback<CommonEntity>{
    	private CommentBaseEntity entity;
    	private int type;
    	public DeleteCommentCallback(CommentBaseEntity entity, int type){
    		this.entity = entity;
    		this.type = type;
    	}

		@Override
		public void onSuccess(CommonEntity data, int statusCode) {
			if (data != null) {
                if (200 == data.code ) {
                	CommentBean bean = removeEntity(entity);
                	if(bean != null){
                		// type 1 takes the comment entity and 2 the reply entity from the bean
                		// returned by removeEntity; no event is sent when no matching row was
                		// found.
                		CommentBaseEntity commentBaseEntity = 
                				type == 1 ? 
                						bean.getCommentItemEntity() : bean.getSubCommentItemEntity(); 
                		dispatchEvent(2, commentBaseEntity);
                	}
                } else {
                	handleRequestError(data, statusCode);
                }
			}else{
				// A null body is treated like a transport failure.
				showNetworkError(statusCode);
			}
		}

		@Override
		public void onError(int statusCode) {
			showNetworkError(statusCode);
		}
    	
    }
    /**
     * On a 200 response shows a confirmation, broadcasts event 5 and records the report.
     */
    private class ReportCallback implements DataCallback<CommonEntity>{
		private int type;
		private CommentBean bean;
    	public ReportCallback(int t, CommentBean tmpBean){
			type = t;
			bean = tmpBean;
		}

		@Override
		public void onSuccess(CommonEntity data, int code) {
			if (data != null) {
                if (200 == data.code) {
                	if(commentView != null){
                		commentView.showLoadingMessage("举报成功");
                	}
                	// The reported entity is taken from the bean according to the object type used
                	// in the request, 1 for comments and 2 for replies.
                	CommentBaseEntity entity = type == 1 ? 
                			bean.getCommentItemEntity() : bean.getSubCommentItemEntity();
                	dispatchEvent(5, entity);
                	statistics.reportReportSuccess(businessType, businessSubtype);
                } else {
                	if(commentView != null){
                		handleRequestError(data, code);
                	}
                }
            } else {
            	showNetworkError(code);
            }
		}

		@Override
		public void onError(int statusCode) {
			showNetworkError(statusCode);
		}
    	
    }

    /**
     * Applies a like or unlike response to the entity and bean; isLoved says whether the request
     * removed an existing like.
     */
    private class PraiseCallback implements DataCallback<CommonEntity> {
        private CommentBaseEntity entity;
        private CommentBean bean;
        private boolean isLoved = false;
        private long praiseId;

        public PraiseCallback(CommentBaseEntity tmpEntity, CommentBean tmpBean, long praiseId, boolean isLoved) {
            bean = tmpBean;
            this.isLoved = isLoved;
            entity = tmpEntity;
            this.praiseId = praiseId;
        }

        @Override
        public void onSuccess(CommonEntity result, int code) {
        	if (commentView != null) {
                if (result != null) {
                    // The new praise id comes from the response value and is stored by
                    // updatePraiseState, or cleared there for an unlike.
                    if (200 == result.code && result.value != null) {
                    	long id = result.value.id;
                    	updatePraiseState(id, entity, bean, isLoved);
                    } else {
                    	handleRequestError(result, code);
                    }
                } else {
                	showNetworkError(code);
                }
            }
        	// The like button is re-enabled after every response, even when the view is gone.
        	bean.setClickLoveEnable(true);
        }

        @Override
        public void onError(int statusCode) {
            bean.setClickLoveEnable(true);
            showNetworkError(statusCode);
        }
    }

    /**
     * Accepts a comment page, updates paging state, rebuilds rows and handles 401 retries;
     * isLoading is cleared on every path.
     */
    private class CommentPageCallback implements DataCallback<CommentEntity> {
    	private int loadType;
    	public CommentPageCallback(int type){
    		loadType = type;
    	}
        @Override
        public void onSuccess(CommentEntity entity, int statusCode) {
            if (commentView != null) {
                // A page arriving when offset already reached total is not added and shows the
                // error view instead.
                if (entity != null && 200 == entity.code && offset < total) {
                    // total is still Integer.MAX_VALUE only for the first accepted page since the
                    // last reset, so initSdk runs then.
                    if(total == Integer.MAX_VALUE){
                    	CommentManager.getInstance().initSdk();
                    }
                    CommentEntity.Value value = entity.value;
                	materielId = value.materielId;
                    total = value.total;
                    // The response's own offset replaces the local one, so the next loadComments
                    // continues from where the server says.
                    offset = value.offset;
                    reachedEnd = offset >= total;

                    commentPages.add(entity);
                    List<CommentBean> tmpValues = buildCommentItems();
                    if (CommentDataUtils.isUserLogin()) {
                        // For a logged-in user on the full comment page, the config decides
                        // whether the input opens on entry.
                        if (commentPageConfig != null && pageType == 1) {
                            commentView.setLoadingEnabled(commentPageConfig.isShowSoftKeyBoardOfEnter());
                        }
                    }
                    commentView.showComments(tmpValues);
                    if (loadType == 1) {
                        statistics.reportCommentCountRefresh(pageType, businessType, businessSubtype);
                    }
                    // Once a page has loaded, queued 401 retries are no longer needed.
                    cancelRetries();
                } else {
                	commentView.showError(statusCode);
                }
                // E.g. a first load returning 401 retries after 3 s, then 4 s, then 5 s, and stops
                // after the third failure.
                if(statusCode == 401
        				&& (commentPages == null || commentPages.size() == 0)){
        			scheduleNextRetry();
        		}
                commentView.setRefreshing(false);
            }
            isLoading.set(false);
        }

        @Override
        public void onError(int statusCode) {
            if (commentView != null) {
            	commentView.setRefreshing(false);
            	commentView.showError(statusCode);
            }
            isLoading.set(false);
        }
    }

    /**
     * Same flow as CommentPageCallback for the reply page, with extra handling for the reply hint
     * and whether the input opens.
     */
    private class SubCommentPageCallback implements DataCallback<SubCommentEntity> {
    	private int loadType;
    	public SubCommentPageCallback(int type){
    		loadType = type;
    	}
    	@Override
        public void onSuccess(SubCommentEntity entity, int statusCode) {
            if (commentView != null) {
                if (entity != null && 200 == entity.code && offset < total) {
                    SubCommentEntity.Value value = entity.value;
                	materielId = value.materielId;
                    total = value.total;
                    offset = value.offset;
                    reachedEnd = offset >= total;

                    replyPages.add(entity);
                    List<CommentBean> tmpValues = buildReplyItems();
                    //更新设置点评对象
                	if(replyTarget != null){
                		String replyNickName = replyTarget.getNickName();
                		if(replyToSubComment != null){
    	            		replyNickName = replyToSubComment.getNickName();
    	            	}
                		commentView.setToolBarEditHint(
                    			String.format(activity.getString(ResourceIds.CommentStringRes.tool_bar_add_reply_comment), replyNickName));
                		// The input opens automatically only when the parent has no replies, this
                		// page has none, the user counts as logged in, and the config does not use
                		// a custom keyboard.
                		boolean isCanSendReplyDef = replyTarget.getReplyCount() == 0 ? true : false;
                    	if(isCanSendReplyDef && commentView != null){
    	                	List<SubCommentItemEntity> commentBeans  = value.replys;
    	                	// A config with isLogin true counts as logged in regardless of the
    	                	// account state.
    	                	boolean isLogin = (subCommentPageConfig != null && subCommentPageConfig.isLogin()) ? true : CommentDataUtils.isUserLogin();
    	            		isCanSendReplyDef = isLogin && (commentBeans == null || commentBeans.size() <= 0);
    	                }
    	                // E.g. replyCount 0, an empty reply list, a logged-in user and no custom
    	                // keyboard give setLoadingEnabled(true); otherwise the config's enter
    	                // setting decides.
    	                if (!subCommentPageConfig.isCustomSoftKeyBoard() && isCanSendReplyDef) {
    	                    commentView.setLoadingEnabled(true);
    	                } else {
    	                    commentView.setLoadingEnabled(subCommentPageConfig.isShowSoftKeyBoardOfEnter());
    	                }
                	}
                    cancelRetries();
                    if (loadType == 1) {
                        statistics.reportCommentCountRefresh(pageType, businessType, businessSubtype);
                    }
        	        commentView.showComments(tmpValues);
                } else {
                	commentView.showError(statusCode);
                }
                // 401 retries follow the same rule as comment pages, checking replyPages.
                if(statusCode == 401
        				&& (replyPages == null || replyPages.size() == 0)){
        			scheduleNextRetry();
        		}
                commentView.setRefreshing(false);
            }
            isLoading.set(false);
        }

        @Override
        public void onError(int statusCode) {
            // The loading flag is released before the view check, so a late error still allows the
            // next load.
            isLoading.set(false);
            if (commentView != null) {
            	commentView.setRefreshing(false);
            	commentView.showError(statusCode);
            }
        }
    }

}
