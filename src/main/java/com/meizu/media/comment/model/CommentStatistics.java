/*
 * Turns comment-UI events into usage-statistics reports. Each package-private method fills a fresh
 * HashMap of string parameters and passes it, with a fixed event name, to UsageStatsUtils.onEvent.
 * The class keeps no fields, so calls share no state and need no order. Every method sends
 * businessType and businessSubType as decimal strings, and most also send a page flag where an int
 * type of 2 becomes "1" and any other value "0". Only the comment-bar click reads sign-in state,
 * and it takes that from the CommentManager singleton at the moment of the call.
 */
package com.meizu.media.comment.model;

import android.text.TextUtils;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.util.UsageStatsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计类
 */
public class CommentStatistics {

    /**
     * 频道观察页
     *
     * @param type 为 2 时上报 1（评论详情页），否则上报 0（评论列表页）
     */
    void reportExposure(int businessType, int businessSubType, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        params.put("type", type == 2 ? "1" : "0");
        UsageStatsUtils.onEvent("comment_exposure_sdk", params);
    }

    /**
     * The tag picks the event name rather than a parameter: tag 2 reports
     * "page_comment_detail_sdk", and any other tag reports "page_comment_sdk". Start and end times
     * go out as raw longs, so 1500L becomes "1500". No duration is computed here, and end is not
     * checked against start.
     */
    void reportCommentPageStay(int tag, int businessType, int businessSubType, long startTime, long endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        params.put("starttime", String.valueOf(startTime));
        params.put("stoptime", String.valueOf(endTime));
        UsageStatsUtils.onEvent(tag == 2 ? "page_comment_detail_sdk" : "page_comment_sdk", params);
    }

    /**
     * Sends the same parameters as the comment page stay report, but always under the like-detail
     * event name and with no tag choice.
     */
    void reportLoveDetailPageStay(int businessType, int businessSubType, long startTime, long endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        params.put("starttime", String.valueOf(startTime));
        params.put("stoptime", String.valueOf(endTime));
        UsageStatsUtils.onEvent("page_like_detail_sdk", params);
    }

    /**
     * 评论按钮被点击
     *
     * @param type 为 2 时上报 1（评论详情页），否则上报 0（评论列表页）
     */
    void reportCommentBarClick(int businessType, int businessSubType, int type) {
        Map<String, String> params = new HashMap<>();
        // Sign-in state is resolved on each click, so signing in or out between clicks changes the
        // next reported value.
        params.put("signIn", getSignInState());
        params.put("type", type == 2 ? "1" : "0");
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        UsageStatsUtils.onEvent("click_comment_bar_sdk", params);
    }

    /**
     * 评论发送按钮被点击
     *
     * @param result          1 成功 0 失败
     */
    void reportSendClick(int businessType, int businessSubType, String id, boolean result, boolean type) {

        Map<String, String> params = new HashMap<>();
        // Unlike the int type used by the other reports, this boolean runs the other way: true
        // sends "0" and false sends "1".
        params.put("type", type ? "0" : "1"); // 0 评论 1 回复
        params.put("success", result ? "1" : "0");   // 0 失败 1 成功
        // The id is stored without conversion, so a null id reaches onEvent as a null value, which
        // HashMap permits.
        params.put("docId", id);
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        UsageStatsUtils.onEvent("click_comment_send_sdk", params);

    }

    /**
     * 赞监听
     *
     * @param type 为 2 时上报 1（评论详情页），否则上报 0（评论列表页）
     */
    void reportLikeClick(int type, int businessType, int businessSubType, String docId, long commentId) {

        Map<String, String> params = new HashMap<>();
        params.put("type", type == 2 ? "1" : "0");
        params.put("docId", docId);
        // The long id is sent in decimal, so 42L becomes "42".
        params.put("commentId", String.valueOf(commentId));
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        UsageStatsUtils.onEvent("click_comment_like_sdk", params);

    }

    /**
     * 评论条数刷新模块
     */
    void reportCommentCountRefresh(int type, int businessType, int businessSubType) {

        Map<String, String> params = new HashMap<>();
        // This uses the same page-flag rule as the click reports, so a count refresh with type 2
        // sends "1" and a refresh with type 0 sends "0".
        params.put("type", type == 2 ? "1" : "0");
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        UsageStatsUtils.onEvent("refresh_comment_count_sdk", params);

    }

    /**
     * 查看评论列表中的每一项(评论和回复)点击
     */
    void reportCommentItemClick(int type, int businessType, int businessSubType) {

        Map<String, String> params = new HashMap<>();
        params.put("type", type == 2 ? "1" : "0");
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        UsageStatsUtils.onEvent("click_comment_item_sdk", params);

    }

    /**
     * 评论的更多按钮
     */
    void reportMoreClick(int type, int businessType, int businessSubType) {

        Map<String, String> params = new HashMap<>();
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        params.put("type", type == 2 ? "1" : "0");
        UsageStatsUtils.onEvent("click_comment_more_sdk", params);

    }

    /**
     * 删除按钮
     */
    void reportDeleteClick(int businessType, int businessSubType) {

        // Delete takes no type, so it carries only the two business fields and cannot tell the
        // list page from the detail page.
        Map<String, String> params = new HashMap<>();
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        UsageStatsUtils.onEvent("click_comment_del_sdk", params);

    }

    /**
     * 用户名
     */
    void reportUserNameClick(int type, int businessType, int businessSubType) {

        Map<String, String> params = new HashMap<>();
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        params.put("type", type == 2 ? "1" : "0");
        UsageStatsUtils.onEvent("click_comment_name_sdk", params);

    }

    /**
     * 如果有用户头像,点击后上报
     */
    void reportUserIconClick(int type, int businessType, int businessSubType) {

        Map<String, String> params = new HashMap<>();
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        params.put("type", type == 2 ? "1" : "0");
        UsageStatsUtils.onEvent("click_comment_head_sdk", params);

    }

    /**
     * 举报按钮点击
     */
    void reportReportClick(int businessType, int businessSubType) {

        // As with delete, only the business fields are sent; a successful report is told apart by
        // its own event name in the next method.
        Map<String, String> params = new HashMap<>();
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        UsageStatsUtils.onEvent("click_comment_report_sdk", params);

    }

    /**
     * 举报成功
     */
    void reportReportSuccess(int businessType, int businessSubType) {

        Map<String, String> params = new HashMap<>();
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        UsageStatsUtils.onEvent("click_comment_report_success_sdk", params);

    }

    /**
     * Returns "1" only when a listener is registered and its token is non-empty. A missing
     * listener, a null token or an empty token all give "0". The token is read fresh on every call
     * and never cached.
     */
    private String getSignInState() {
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        return listener != null && !TextUtils.isEmpty(listener.getToken()) ? "1" : "0";
    }
}
