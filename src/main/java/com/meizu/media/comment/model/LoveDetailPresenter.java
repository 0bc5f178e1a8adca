/*
 * Loads, page by page, the users who liked a comment and turns them into LoveBean rows for a view
 * listener. loadMore asks the repository for at most ten entries. The inner callback stores each
 * returned page, rebuilds the full row list from every stored page, and pushes the title and rows
 * to the listener. The current user is put first when the liked parent comment shows their like
 * but no page lists them, and a tips row closes the list once all entries are loaded. After
 * release() the listener is null, so late responses change nothing.
 */
package com.meizu.media.comment.model;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.bean.LoveBean;
import com.meizu.media.comment.data.DataCallback;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.PraiseEntity;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentUtils;
import com.meizu.media.comment.util.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class LoveDetailPresenter {
    private long materielId;
    private long id;
    private String businessId;
    private int businessType;
    private int businessSubType;
    private String flymeVersion;

    /**
     * Receives title, list and loading-state events; null after release(), and every callback
     * checks that before using it.
     */
    private LoveContract.LoveListener listener;

    private CommentStatistics statistics;
    private Bundle args;
    /**
     * offset and total are replaced from each successful response; total starts at
     * Integer.MAX_VALUE so the offset check never blocks the first request.
     */
    private int offset;
    private boolean loading; // a page request is pending
    private int total = Integer.MAX_VALUE;
    /**
     * Like count from the arguments, used only for the title shown before the first page arrives.
     */
    private int praiseCount;
    private Activity activity;

    /**
     * 数据
     */
    private PraiseEntity.PraiseInfo selfPraiseInfo; // 自己的点赞信息，用于本地去重和在最前方插入
    /**
     * Every successful page in arrival order; the row list is rebuilt from all of them on each
     * response.
     */
    private List<PraiseEntity> praiseEntities = new ArrayList<>();
    private CommentItemEntity parentInfo; // 被点赞的父评论信息

    private long startTime; // 详情页的开始时间
    

    public LoveDetailPresenter(LoveContract.LoveListener listener, Bundle args, Activity activity) {
        this.listener = listener;
        this.args = args;
        this.activity = activity;
        this.id = this.args.getLong("id");
        this.materielId = this.args.getLong("materiel_id");
        this.businessType = this.args.getInt("business_type");
        this.businessSubType = this.args.getInt("business_subtype");
        this.businessId = this.args.getString("business_id");
        this.flymeVersion = this.args.getString("flyme_version");
        this.praiseCount = this.args.getInt("praise_count");

        statistics = new CommentStatistics();

        // The title is set here only for a positive count; otherwise it waits for the first
        // response.
        if (listener != null && praiseCount > 0) {
            listener.onTitleChanged(String.format(this.activity.getResources().getString(ResourceIds.CommentStringRes.comment_title_love_detail),
                    CommentDataUtils.formatCount(praiseCount)));
        }
    }

    public void loadMore(int pageSize) {

        if (listener == null) {
            return;
        }
        // Nothing is requested once offset reaches total, or while an earlier request is still
        // pending.
        if (offset >= total || loading) {
            return;
        }

        // 每页固定最多请求 10 条
        pageSize = Math.min(total - offset, 10);

        // The passed pageSize is overwritten above: with total 23 and offset 20 the request asks
        // for min(3, 10) = 3, and on the first call for 10. loading is set before the request so
        // further calls return early until the callback clears it.
        loading = true;
        listener.onDragStart();
        DataRepository.getInstance().requestPraiseInfo(businessType, businessSubType,
                businessId, materielId, id, flymeVersion, offset, pageSize, new PraiseLoadCallback());
    }

    private class PraiseLoadCallback implements DataCallback<PraiseEntity> {

        @Override
        public void onSuccess(PraiseEntity object, int errorCode) {
            // Cleared first on every result, so the next loadMore can run even when the listener
            // is already gone.
            loading = false;
            if (listener != null) {

                // Only a non-null body with code 200 counts as success; anything else is reported
                // through onDrag with the callback's error code.
                if (object != null && object.code == 200) {

                    if (offset <= total) {
                        PraiseEntity.Value value = object.value;
                        // Server values replace the local ones, so the next loadMore uses the
                        // returned offset and stops once it reaches the returned total.
                        total = value.total;
                        offset = value.offset;
                        praiseEntities.add(object);

                        List<LoveBean> loveBeans = buildLoveList();
                        // From now on the title uses the parent comment's praise count, or 0 when
                        // no page carried parent info, not the count from the arguments.
                        int count = parentInfo == null ? 0 : parentInfo.getPraiseCount();
                        listener.onTitleChanged(String.format(activity.getResources().getString(ResourceIds.CommentStringRes.comment_title_love_detail),
                                CommentDataUtils.formatCount(count)));

                        listener.onLoveListChanged(loveBeans);
                    }

                } else {
                    listener.onDrag(errorCode);
                }

                // Here onDragEnd follows the success or failure notice; onError below sends it
                // before onDrag.
                listener.onDragEnd();
            }
        }

        @Override
        public void onError(int errorCode) {
            loading = false;
            if (listener != null) {
                listener.onDragEnd();
                listener.onDrag(errorCode);
            }
        }

    }

    private List<LoveBean> buildLoveList() {
        List<LoveBean> loveBeans = new ArrayList<>();

        boolean hasSelfInfo = false;

        for (PraiseEntity praiseEntity : praiseEntities) {

            PraiseEntity.Value value = praiseEntity.value;
            // parentInfo is taken from the first page that carries one and kept afterwards, so the
            // self entry is decided at most once.
            if (parentInfo == null && value.parentInfo != null) {
                parentInfo = value.parentInfo;
                long userId = getCurrentUserId();
                // A user id of 0, as returned when no account listener is set, skips the self
                // entry.
                if (userId > 0) {
                    boolean praised = CommentUtils.isPraisedBy(parentInfo, userId);
                    if (parentInfo.getPraiseId() > 0 || praised) { // already praised, should show in list
                        selfPraiseInfo = new PraiseEntity.PraiseInfo();
                        selfPraiseInfo.userId = userId;
                        selfPraiseInfo.userName = getCurrentUserName();
                        selfPraiseInfo.createTime = System.currentTimeMillis();
                    }
                }
            }

            for (PraiseEntity.PraiseInfo tmpInfo : value.praiseInfo) {

                LoveBean bean = new LoveBean();
                bean.setDisplayType(0);
                bean.setUserName(tmpInfo.userName);
                bean.setUserId(tmpInfo.userId);
                // The avatar URL is built from the user id alone, with null as the second
                // argument.
                bean.setUserIcon(ImageUrlBuilder.buildImageUrl(String.valueOf(tmpInfo.userId), null));
                bean.setXb(tmpInfo.xb); // 性别
                bean.setIcon(tmpInfo.icon); // 认证图标
                loveBeans.add(bean);

                // Notes that the current user already appears in a loaded page, so they are not
                // added a second time.
                if (!hasSelfInfo && selfPraiseInfo != null && tmpInfo.userId == selfPraiseInfo.userId) {
                    hasSelfInfo = true;
                }
            }
        }

        // The self row goes to index 0 only when no loaded page has the user's id; it gets a name,
        // id and avatar URL but no mark or icon.
        if (selfPraiseInfo != null && !hasSelfInfo) {
            LoveBean bean = new LoveBean();
            bean.setDisplayType(0);
            bean.setUserName(selfPraiseInfo.userName);
            bean.setUserId(selfPraiseInfo.userId);
            bean.setUserIcon(ImageUrlBuilder.buildImageUrl(String.valueOf(selfPraiseInfo.userId), null));
            loveBeans.add(0, bean);
        }

        if (parentInfo != null) {
            int count = parentInfo.getPraiseCount2();
            // The tips row is appended only when all entries are loaded and getPraiseCount2() is
            // positive, with that count formatted into its text.
            if (offset >= total && count > 0) {
                // no more, show the tips
                LoveBean bean = new LoveBean();
                bean.setDisplayType(1);
                bean.setDisplayTitle(String.format(activity.getResources().getString(ResourceIds.CommentStringRes.comment_love_detail_tips),
                        CommentDataUtils.formatCount(count)));
                loveBeans.add(bean);
            }
        }

        return loveBeans;
    }

    public void onLoveItemClick(LoveBean loveBean) {

        // Null clicks and tips rows (display type 1) are ignored.
        if (loveBean == null || loveBean.getDisplayType() != 0) {
            return;
        }

        String userName = loveBean.getUserName();
        long userId = loveBean.getUserId();

        // Rows without a name or with a non-positive id do not open the user center.
        if (TextUtils.isEmpty(userName)
                || userId <= 0) {
            return;
        }

        CommentManager.getInstance().openUserCenter(activity, userId, userName, businessType, businessSubType);
    }

    public void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    public void reportStayTime() {
        // Measures from startTime, so markStartTime must have run first; otherwise the start
        // reported is 0.
        statistics.reportLoveDetailPageStay(businessType, businessSubType, startTime, System.currentTimeMillis());
    }

    /**
     * Drops the listener and activity; pending callbacks then see a null listener and stop.
     */
    public void release() {
        listener = null;
        activity = null;
    }

    private long getCurrentUserId() {
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        // Gives 0 when no account listener is set, which turns the self entry off.
        return listener != null ? listener.getUid() : 0;
    }

    private String getCurrentUserName() {
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        return listener != null ? listener.getName() : "";
    }

    public interface ListCallback{

        void onListLoaded(List<LoveBean> results);

        void onPageSelected(int pos);

        void onError();

        void onUrlLoaded(String url);

        void onRetry();
    }
}
