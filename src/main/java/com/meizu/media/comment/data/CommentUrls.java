/*
 * Builds URLs for screens of the comment web app. Each method joins the configured server base
 * with the index.html page, fills in query values with String.format, picks a screen through the
 * fragment after '#', then logs the URL and returns it.
 */
package com.meizu.media.comment.data;

import android.util.Log;

public class CommentUrls {

    private static String TAG = "CommentProperties";

    /** The comment server's address, as NetDataSource reads it. */
    private static String base() {
        // Read on every call, so a changed system property applies to the next URL, and the
        // default is used when the property is unset. The base is joined with no separator, so it
        // needs its own trailing slash.
        return System.getProperty(NetDataSource.BASE_URL_PROPERTY, NetDataSource.DEFAULT_BASE_URL);
    }

    /**
     * Booleans format as true or false. For example, getCommentListUrl(true, false) gives base +
     * resources/comment-center-web/index.html?isSmallWindow=true&noActionBar=false#/CommentList.
     */
    public static String getCommentListUrl(boolean isSmallWindow, boolean noActionBar) {
        String url = String.format(
                base() + "resources/comment-center-web/index.html?isSmallWindow=%s&noActionBar=%s#/CommentList",
                isSmallWindow, noActionBar);
        Log.d(TAG, "getCommentListUrl url=" + url);
        return url;
    }

    public static String getMyCommentUrl(boolean noActionBar) {
        String url = String.format(
                base() + "resources/comment-center-web/index.html?noActionBar=%s#/",
                noActionBar);
        Log.d(TAG, "getMyCommentUrl url=" + url);
        return url;
    }

    /**
     * Every id is a string formatted with %s, so a null one appears as the text null in the query.
     */
    public static String getCommentDetailUrl(String businessType, String businessId, String businessSubType, String refId, String materielId,
                                             boolean isSmallWindow, boolean hideSource, boolean noActionBar) {
        String url = String.format(
                base() + "resources/comment-center-web/index.html?businessType=%s&businessId=%s&businessSubType=%s&refId=%s&materielId=%s"
                        + "&isSmallWindow=%s&hideSource=%s&noActionBar=%s#/CommentDetail",
                businessType, businessId, businessSubType, refId, materielId, isSmallWindow, hideSource, noActionBar);
        Log.d(TAG, "getCommentDetailUrl url=" + url);
        return url;
    }

    public static String getNewsUrl(boolean noActionBar) {
        String url = String.format(
                base() + "resources/comment-center-web/index.html?noActionBar=%s#/ReplyMe",
                noActionBar);
        Log.d(TAG, "getNewsUrl url=" + url);
        return url;
    }

    /**
     * userId uses %d and prints as a plain decimal; userName is placed in the query exactly as
     * passed, with no URL encoding here.
     */
    public static String getUsercenterUrl(long userId, String userName, boolean noActionBar) {
        String url = String.format(
                base() + "resources/comment-center-web/index.html?userId=%d&userName=%s&noActionBar=%s#/PersonalCommentList",
                userId, userName, noActionBar);
        Log.d(TAG, "getUsercenterUrl url=" + url);
        return url;
    }

    public static String getPraisedListUrl(String businessType, String businessId, String businessSubType, String refId, String materielId,
                                           boolean noActionBar) {
        String url = String.format(
                base() + "resources/comment-center-web/index.html?businessType=%s&businessId=%s&businessSubType=%s&refId=%s&materielId=%s&noActionBar=%s#/praisedList",
                businessType, businessId, businessSubType, refId, materielId, noActionBar);
        Log.d(TAG, "getPraisedListUrl url=" + url);
        return url;
    }

}
