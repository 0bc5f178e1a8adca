/*
 * Builds every video-server request URL from one host, an endpoint name and labelled path
 * segments. getBaseUrl reads the host from the system settings on each call, falls back to the
 * built-in default, and drops one trailing slash. build then joins that base, the endpoint and the
 * key/value pairs, passing each value through encode so it stays inside a single segment. The
 * public getters only fix the endpoint name and the order of the keys. getMZChannelListUrl also
 * appends its filter map after the fixed pairs. getTokenByWebview stands apart and asks the
 * account manager for the current user's token.
 */
package com.meizu.media.video.base.online.data.meizu;

import android.content.Context;
import android.provider.Settings;

import com.meizu.media.common.utils.OAuthParameter;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * URLs of the video server's API. Each builder names its endpoint and carries its arguments as
 * path segments (base/endpoint/key/value/...), so callers may still append a query string.
 * The base comes from the system setting {@link #SETTING_VIDEO_API_HOST}, or
 * {@link #DEFAULT_VIDEO_API_HOST} when that is unset; a run or test points it at its own server.
 */
public class MZProperties {
    /**
     * The setting is looked up again on every build, so a changed value applies to the next URL
     * without a restart.
     */
    public static final String SETTING_VIDEO_API_HOST = "video_api_host";
    /**
     * Used when the setting is missing or empty; a trailing slash here would be stripped by
     * getBaseUrl anyway.
     */
    public static final String DEFAULT_VIDEO_API_HOST = "http://api.video.example";

    /**
     * The setting is never cached, so every URL follows its current value; null and empty text
     * both count as unset.
     */
    public static String getBaseUrl() {
        Context context = AppConfig.getAppContext();
        // Without an application context there is no resolver to read from, so host stays null and
        // the default below is used.
        String host = context == null ? null
                : Settings.System.getString(context.getContentResolver(), SETTING_VIDEO_API_HOST);
        if (host == null || host.length() == 0) {
            host = DEFAULT_VIDEO_API_HOST;
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    static String build(String endpoint, Object... keyValues) {
        StringBuilder url = new StringBuilder(getBaseUrl()).append('/').append(endpoint);
        // The i + 1 bound stops at the last complete pair, so an odd trailing key is dropped. With
        // no pairs the result is just the base plus the endpoint.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            url.append('/').append(keyValues[i]).append('/').append(encode(keyValues[i + 1]));
        }
        return url.toString();
    }

    private static String encode(Object value) {
        // A null value becomes an empty segment, giving two slashes in a row
        // (".../cpId//vid/..."). Numbers and booleans go through String.valueOf, so 7L gives "7"
        // and true gives "true".
        String s = value == null ? "" : String.valueOf(value);
        try {
            // URLEncoder produces form encoding, in which a space is "+". In a path a plus is
            // literal, so it is swapped for "%20". Slashes come out as "%2F", which keeps a value
            // from splitting into extra segments: "v/1" becomes "v%2F1".
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** The signed-in user's token for the web pages that ask for it; null when signed out. */
    public static String getTokenByWebview() {
        // A token object can exist while nobody is signed in, so isLogin is checked as well as
        // null.
        UserOAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
        return token != null && token.isLogin() ? token.getUserToken() : null;
    }

    public static String getMZHomeUrl(int arg1) {
        // Ints go in as decimal text, and a minus sign passes through encode unchanged, so -1
        // gives "/home/arg1/-1".
        return build("home", "arg1", arg1);
    }

    public static String getProxyHomeUrl(int arg1, String str1) {
        // str1 is encoded, so free text such as "a&b" arrives as "a%26b" and cannot be read as a
        // query separator.
        return build("proxy-home", "arg1", arg1, "str1", str1);
    }

    public static String getAssistantCardUrl(String str1) {
        return build("assistant-card", "str1", str1);
    }

    public static String getMZRankUrl(String arg1) {
        return build("rank", "arg1", arg1);
    }

    public static String getMZHotUrl(String arg1) {
        return build("hot", "arg1", arg1);
    }

    public static String getMZSubjectUrl(String arg1) {
        return build("subject", "arg1", arg1);
    }

    public static String getMZMovieUrl(String arg1) {
        return build("movie", "arg1", arg1);
    }

    public static String getMZRankListUrl(String arg1, int arg2, int arg3) {
        // The list getters share one shape: an id followed by two ints in a fixed order. For ("5",
        // 2, 20) the path after the base is "/rank-list/arg1/5/arg2/2/arg3/20".
        return build("rank-list", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static String getMZHotListUrl(String arg1, int arg2, int arg3) {
        return build("hot-list", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static String getMZSubjectListUrl(String arg1, int arg2, int arg3) {
        return build("subject-list", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static String getMZMovieListUrl(String arg1, int arg2, int arg3) {
        return build("movie-list", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static String getMZSubjectDetailUrl(String arg1) {
        return build("subject-detail", "arg1", arg1);
    }

    public static String getMZNewUpdateListUrl(String arg1, int arg2, int arg3) {
        return build("new-update-list", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static String getMZVideoDetailUrl(String arg1, String arg2) {
        return build("video-detail", "arg1", arg1, "arg2", arg2);
    }

    public static String getMZAlbumDetailProxyUrl(String albumId, String cpId, String vid) {
        // Each id is a separate labelled segment. albumId "12", a null cpId and vid "v/1" give
        // "/album-detail-proxy/albumId/12/cpId//vid/v%2F1".
        return build("album-detail-proxy", "albumId", albumId, "cpId", cpId, "vid", vid);
    }

    public static String getConvertProxyIdUrl(int type, String id, String arg3, String src, String type3, long timestamp, long sign, String extral1, String extral2) {
        // timestamp and sign arrive already computed and are written as plain decimal longs;
        // nothing is signed or timed in this method.
        return build("convert-proxy-id", "type", type, "id", id, "arg3", arg3, "src", src, "type3", type3, "timestamp", timestamp, "sign", sign, "extral1", extral1, "extral2", extral2);
    }

    public static String getMZAlbumDetailUrl(String arg1, String arg2, String arg3) {
        return build("album-detail", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static String getMZAlbumHistoryUrl(String arg1, String arg2, String arg3) {
        return build("album-history", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static String getMZAlbumHistoryProxyUrl(String arg1, String arg2) {
        return build("album-history-proxy", "arg1", arg1, "arg2", arg2);
    }

    public static String getVideoPlayListUrl(String albumId, String cpId, String vid, int page, int pageSize, String sort, int type) {
        // Seven pairs in a fixed order. page and pageSize are ints, so a page of 0 is sent as "0"
        // rather than left out.
        return build("video-play-list", "albumId", albumId, "cpId", cpId, "vid", vid, "page", page, "pageSize", pageSize, "sort", sort, "type", type);
    }

    public static String getVideoListProxyUrl(String albumId, String cpId, String vid) {
        return build("video-list-proxy", "albumId", albumId, "cpId", cpId, "vid", vid);
    }

    public static String getDetailRecommendUrl(String videoId, String cpId, String albumId, int page, String extral, String arg6) {
        // page is the only number here. extral and arg6 are strings, so a null in either becomes
        // an empty segment while the pair stays in place.
        return build("detail-recommend", "videoId", videoId, "cpId", cpId, "albumId", albumId, "page", page, "extral", extral, "arg6", arg6);
    }

    public static String getDetailRecommendProxyUrl(String albumId, String cpId, String vid) {
        return build("detail-recommend-proxy", "albumId", albumId, "cpId", cpId, "vid", vid);
    }

    public static String getDetailRecommendListProxyUrl(String albumId, String cpId, String vid, String page, String pageSize, String order) {
        // Unlike getVideoPlayListUrl, page and pageSize arrive as strings and are encoded like any
        // other value, so a null page gives an empty segment instead of a number.
        return build("detail-recommend-list-proxy", "albumId", albumId, "cpId", cpId, "vid", vid, "page", page, "pageSize", pageSize, "order", order);
    }

    public static String getMZChannelFilterUrl(String arg1) {
        return build("channel-filter", "arg1", arg1);
    }

    public static String getMZChannelListUrl(String channelId, String arg2, String arg3, Map<String, String> filters, int arg5, int arg6) {
        // The fixed pairs are built first, so the filter pairs always sit at the end of the path,
        // after arg6.
        StringBuilder url = new StringBuilder(build("channel-list", "channelId", channelId, "arg2", arg2, "arg3", arg3, "arg5", arg5, "arg6", arg6));
        if (filters != null) {
            // Filters follow the map's iteration order. A HashMap may order the same entries
            // differently from another map, while a LinkedHashMap keeps insertion order.
            for (Map.Entry<String, String> filter : filters.entrySet()) {
                // Unlike build, the keys are encoded too, because they are arbitrary map content
                // rather than fixed names. {"sort": "hot new"} adds "/sort/hot%20new", and a null
                // key or value adds an empty segment.
                url.append('/').append(encode(filter.getKey())).append('/').append(encode(filter.getValue()));
            }
        }
        return url.toString();
    }

    public static String getShortVideoGuideUrl(boolean isJson, String cpid, String vid, String sence) {
        // isJson is sent as the text "true" or "false", and sence is encoded like the ids.
        return build("short-video-guide", "isJson", isJson, "cpid", cpid, "vid", vid, "sence", sence);
    }

    public static String getOpenScreenAdPageUrl() {
        // With no pairs the loop in build never runs, so this is just the base plus
        // "/open-screen-ad-page".
        return build("open-screen-ad-page");
    }

    public static String getMZSearchUrl() {
        // Has no arguments of its own; any search terms have to go in a query string that the
        // caller appends.
        return build("search");
    }

    public static String getMZSearchAssociationUrl(String arg1) {
        return build("search-association", "arg1", arg1);
    }

    public static String getMZFavoriteListSyncUrl(int arg1, int arg2, boolean v3, String arg4) {
        // v3 becomes "true" or "false". For (1, 20, true, "x") the path is
        // "/favorite-list-sync/arg1/1/arg2/20/v3/true/arg4/x".
        return build("favorite-list-sync", "arg1", arg1, "arg2", arg2, "v3", v3, "arg4", arg4);
    }

    public static String getMZUserDataReportSyncUrl(String userid, String albumid, String vid, String arg4, String cpid, String arg6, String arg7, int arg8, int arg9, int arg10, int arg11, String imei, String arg13, String arg14, int arg15, int arg16, int arg17, int arg18, String arg19, String arg20, String sequence1, String sequence2, String sequence3, int sequence4, long sequence5, String sequence6, int sequence7, int sequence8, int sequence9, String sequence10, String sequence11, String sequence12) {
        // Thirty-two values make sixty-four path segments after the endpoint, in exactly the order
        // listed. sequence5 is a long and is written in full decimal digits.
        return build("user-data-report-sync", "userid", userid, "albumid", albumid, "vid", vid, "arg4", arg4, "cpid", cpid, "arg6", arg6, "arg7", arg7, "arg8", arg8, "arg9", arg9, "arg10", arg10, "arg11", arg11, "imei", imei, "arg13", arg13, "arg14", arg14, "arg15", arg15, "arg16", arg16, "arg17", arg17, "arg18", arg18, "arg19", arg19, "arg20", arg20, "sequence1", sequence1, "sequence2", sequence2, "sequence3", sequence3, "sequence4", sequence4, "sequence5", sequence5, "sequence6", sequence6, "sequence7", sequence7, "sequence8", sequence8, "sequence9", sequence9, "sequence10", sequence10, "sequence11", sequence11, "sequence12", sequence12);
    }

    public static String getMZUserDataPlayListProxyUrl(String arg1, String arg2, String arg3, int arg4, int arg5, String arg6, String arg7, String arg8, int arg9, int arg10, int arg11, int arg12, String arg13, String arg14, String arg15, int arg16, long arg17, int arg18, int arg19, int arg20, String arg21, String arg22, String arg23, long arg24) {
        // The same pattern with twenty-four values. arg17 and arg24 are longs, so large values
        // such as millisecond counts appear in full.
        return build("user-data-play-list-proxy", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6, "arg7", arg7, "arg8", arg8, "arg9", arg9, "arg10", arg10, "arg11", arg11, "arg12", arg12, "arg13", arg13, "arg14", arg14, "arg15", arg15, "arg16", arg16, "arg17", arg17, "arg18", arg18, "arg19", arg19, "arg20", arg20, "arg21", arg21, "arg22", arg22, "arg23", arg23, "arg24", arg24);
    }

    public static String getMZUserDataLoginUrl(String userId, String imei, String version, String deviceInfo, String arg5) {
        // version and deviceInfo are encoded, so spaces or slashes in a device string become "%20"
        // and "%2F".
        return build("user-data-login", "userId", userId, "imei", imei, "version", version, "deviceInfo", deviceInfo, "arg5", arg5);
    }

    public static String getMZUserAdverReportUrl(String arg1, int arg2, String pageId, String arg4, String imei, String arg6, String arg7, String arg8, String arg9, int arg10) {
        return build("user-adver-report", "arg1", arg1, "arg2", arg2, "pageId", pageId, "arg4", arg4, "imei", imei, "arg6", arg6, "arg7", arg7, "arg8", arg8, "arg9", arg9, "arg10", arg10);
    }

    public static String getMZUserInfoUrl(String userId) {
        return build("user-info", "userId", userId);
    }

    public static String getMZUserInfoOauth21Url(String arg1) {
        return build("user-info-oauth21", "arg1", arg1);
    }

    public static String getMZUserInfoOauth1Url(String arg1) {
        return build("user-info-oauth1", "arg1", arg1);
    }

    public static String getMZPlayHistoryListSyncUrl(int num, int offset, String port) {
        // num 20 with offset 40 gives "/play-history-list-sync/num/20/offset/40/port/..." followed
        // by the encoded port.
        return build("play-history-list-sync", "num", num, "offset", offset, "port", port);
    }

    public static String getProxyPlayHistoryListSyncUrl(int num, int offset, boolean arg3, String port) {
        // Matches getMZPlayHistoryListSyncUrl but inserts the boolean arg3 between offset and
        // port.
        return build("proxy-play-history-list-sync", "num", num, "offset", offset, "arg3", arg3, "port", port);
    }

    public static String getUserDataDeleteProxyUrl(String arg1) {
        return build("user-data-delete-proxy", "arg1", arg1);
    }

    public static String getUserDataCollectV3Url(String arg1, String arg2, String arg3, int arg4, String arg5, String arg6, int arg7) {
        return build("user-data-collect-v3", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6, "arg7", arg7);
    }

    /** The parameters go in the POST body. */
    public static String getTuDouRegisterUrl(List<OAuthParameter> params) {
        return build("tudou-register");
    }

    public static String getSystemTimeUrl() {
        return build("system-time");
    }

    public static String getMZIsColletedUrl(String userId, String albumId, String cpId, String vid) {
        // Four labelled ids; any null among them leaves its label with an empty value segment.
        return build("is-colleted", "userId", userId, "albumId", albumId, "cpId", cpId, "vid", vid);
    }

    public static String getMZUserPlayListUrl(String arg1, String arg2) {
        return build("user-play-list", "arg1", arg1, "arg2", arg2);
    }

    public static String getMZSelfChannelFilterUrl() {
        return build("self-channel-filter");
    }

    public static String getMZSelfChannelListUrl(String arg1, int arg2, int arg3) {
        return build("self-channel-list", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static String getMZSelfChannelDetailUrl(String arg1) {
        return build("self-channel-detail", "arg1", arg1);
    }

    public static String getMZSelfChannelVideosUrl(String arg1, String arg2, int arg3, int arg4) {
        // Two strings, then two ints, each labelled by its parameter name.
        return build("self-channel-videos", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
    }

    public static String getMZSelfChannelCategorysUrl(String arg1, int arg2, int arg3) {
        return build("self-channel-categorys", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static String getMZBehaviorInforUrl(String arg1, String arg2, String arg3, String arg4, String arg5, int arg6, String arg7, String arg8, String arg9) {
        // Nine values; only arg6 is numeric, and the rest are encoded text.
        return build("behavior-infor", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6, "arg7", arg7, "arg8", arg8, "arg9", arg9);
    }

    public static String getBehaviorInfoProxyUrl(String arg1, String arg2, int arg3, String arg4, String arg5, String arg6) {
        return build("behavior-info-proxy", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6);
    }

    public static String getAlbumPlayListProxyUrl(int page, String arg2, String arg3) {
        return build("album-play-list-proxy", "page", page, "arg2", arg2, "arg3", arg3);
    }

    public static String getMZSubcribeUrl(String userId, String arg2, int arg3, String title, String imei, String version, String deviceType, String arg8) {
        // title is free text, so characters such as spaces, "?" and "#" are escaped and cannot end
        // the path early: "a?b" becomes "a%3Fb".
        return build("subcribe", "userId", userId, "arg2", arg2, "arg3", arg3, "title", title, "imei", imei, "version", version, "deviceType", deviceType, "arg8", arg8);
    }

    public static String getSubscribeProxyUrl(String arg1, String arg2, String arg3, int arg4, int arg5, String imei) {
        return build("subscribe-proxy", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5, "imei", imei);
    }

    public static String getMZSubscribeIdsUrl(String userId, String arg2) {
        return build("subscribe-ids", "userId", userId, "arg2", arg2);
    }

    public static String getMZSubscribeListUrl(String userId) {
        return build("subscribe-list", "userId", userId);
    }

    public static String getMZSubscribeListProxyUrl(String userId) {
        return build("subscribe-list-proxy", "userId", userId);
    }

    public static String getMZSubscribeManageListUrl(String userId, String arg2) {
        return build("subscribe-manage-list", "userId", userId, "arg2", arg2);
    }

    public static String getMZSubscribeManageListProxyUrl(String userId, String arg2) {
        return build("subscribe-manage-list-proxy", "userId", userId, "arg2", arg2);
    }

    public static String getMZSubscribeTabsUrl() {
        return build("subscribe-tabs");
    }

    public static String getProxySubscribeCheckUrl(String userId) {
        return build("proxy-subscribe-check", "userId", userId);
    }

    public static String getCommentUnreadMessageUrl() {
        return build("comment-unread-message");
    }

    public static String getMZMemberInfoUrl(String arg1) {
        return build("member-info", "arg1", arg1);
    }

    public static String getMZMemberInfoOauth1Url(String userId) {
        return build("member-info-oauth1", "userId", userId);
    }

    public static String getMZVipInfoUrl(String arg1) {
        return build("vip-info", "arg1", arg1);
    }

    public static String getMZComboUrl(String arg1) {
        return build("combo", "arg1", arg1);
    }

    public static String getMZOrderUrl(String arg1, String arg2, int arg3, String arg4, String arg5, String arg6) {
        // Six values in fixed order; arg3 is the only int.
        return build("order", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6);
    }

    public static String getRecommendByUserUrl() {
        return build("recommend-by-user");
    }

    public static String getRecommendAllByUserUrl() {
        return build("recommend-all-by-user");
    }

    public static String getMZCommentListUrl(String arg1, int arg2, long arg3, int arg4, int arg5, String arg6, String arg7, int arg8) {
        // arg3 is a long and is written in full. arg6 and arg7 are strings and are encoded.
        return build("comment-list", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6, "arg7", arg7, "arg8", arg8);
    }

    public static String getMZCommentAddUrl(String arg1, String arg2) {
        return build("comment-add", "arg1", arg1, "arg2", arg2);
    }

    public static String getMZGetTokenUrl(int arg1, String arg2, String arg3) {
        return build("get-token", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static String getMZLikeUrl(String arg1, int arg2, String arg3, int arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10) {
        // Ten labelled values; arg2 and arg4 are ints, and the others are encoded text.
        return build("like", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6, "arg7", arg7, "arg8", arg8, "arg9", arg9, "arg10", arg10);
    }

    public static String getMZLikeProxyUrl(String arg1, int arg2, int arg3, String arg4, boolean arg5) {
        // arg5 is appended as "true" or "false".
        return build("like-proxy", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5);
    }

    public static String getMZSearchReportUrl() {
        return build("search-report");
    }

    public static String getMZChannelIndexUrl(String channelId) {
        return build("channel-index", "channelId", channelId);
    }

    public static String getProxyChannelIndexUrl(int page, int pageSize, int type, String arg4) {
        // Three ints and one encoded string. (1, 20, 0, "a") gives
        // "/proxy-channel-index/page/1/pageSize/20/type/0/arg4/a".
        return build("proxy-channel-index", "page", page, "pageSize", pageSize, "type", type, "arg4", arg4);
    }

    public static String getMZChannelVideoUrl(String channelId, int pageIndex, int pageSize) {
        return build("channel-video", "channelId", channelId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static String getRecommendByPlayerUrl(String currentVideoId, String typeStr, String videoTitle, long currentPos, String preFromPage, String netType) {
        // videoTitle is encoded free text and currentPos is a long in decimal, so a title
        // containing "/" stays in one segment.
        return build("recommend-by-player", "currentVideoId", currentVideoId, "typeStr", typeStr, "videoTitle", videoTitle, "currentPos", currentPos, "preFromPage", preFromPage, "netType", netType);
    }

    public static String getRecommendByPlayerV3Url(String arg1) {
        return build("recommend-by-player-v3", "arg1", arg1);
    }

    public static String getMZYoukuLogin(String userId, String imei, String version, String deviceInfo) {
        return build("youku-login", "userId", userId, "imei", imei, "version", version, "deviceInfo", deviceInfo);
    }

    public static String getMZMyPoint(String userId) {
        return build("my-point", "userId", userId);
    }

    public static String getMZVoterListURL(String voteId, String page) {
        // page is a string here, so it is encoded as text rather than formatted as an int.
        return build("voter-list", "voteId", voteId, "page", page);
    }

    public static String getMZVoterListProxyURL(String voteId) {
        return build("voter-list-proxy", "voteId", voteId);
    }

    public static String getMZVoteURL(int type, int optionId, String userId, String albumId, String cpId, String imei, String version, String deviceType) {
        // type and optionId are ints and come first; the user and device values follow as encoded
        // text.
        return build("vote", "type", type, "optionId", optionId, "userId", userId, "albumId", albumId, "cpId", cpId, "imei", imei, "version", version, "deviceType", deviceType);
    }

    public static String getMZVoteProxyURL(int voteId, String userId, int num, String albumId) {
        return build("vote-proxy", "voteId", voteId, "userId", userId, "num", num, "albumId", albumId);
    }

    public static String getMZConfigUrl() {
        return build("config");
    }

    public static String getMZHotWordURL() {
        return build("hot-word");
    }

    public static String getMZChannelIndexTopURL(String channelId, String startDate, String endDate, String topN) {
        // startDate, endDate and topN are all strings, passed through encode unchanged in meaning,
        // so a value such as "a/b" becomes "a%2Fb".
        return build("channel-index-top", "channelId", channelId, "startDate", startDate, "endDate", endDate, "topN", topN);
    }

    public static String getChannelCateoryNewUrl() {
        return build("channel-cateory-new");
    }

    public static String getChannelCateoryProxyUrl() {
        return build("channel-cateory-proxy");
    }

    public static String getChannelDiscoveryProxyUrl(int type, String arg2, int page, int pageSize) {
        // arg2 sits between the two ints type and page, in that order.
        return build("channel-discovery-proxy", "type", type, "arg2", arg2, "page", page, "pageSize", pageSize);
    }

    public static String getVideoFeedpageUrl(int type, int page, int pageSize, String creator, String arg5) {
        return build("video-feedpage", "type", type, "page", page, "pageSize", pageSize, "creator", creator, "arg5", arg5);
    }

    public static String getChannelDiscoveryUrl(int type, int page, int pageSize, String creator, String arg5) {
        // Same keys and order as getVideoFeedpageUrl; only the endpoint name differs.
        return build("channel-discovery", "type", type, "page", page, "pageSize", pageSize, "creator", creator, "arg5", arg5);
    }

    public static String getPlayNextVideoUrl(String arg1) {
        return build("play-next-video", "arg1", arg1);
    }

    public static String getPlayNextVideoProxyUrl(String arg1, String arg2, int arg3, boolean arg4) {
        // arg3 is an int and arg4 a boolean written as "true" or "false".
        return build("play-next-video-proxy", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
    }

    public static String getCpUrl(String arg1) {
        return build("cp", "arg1", arg1);
    }

    public static String getVipReportUrl(int arg1, String arg2, String arg3, long arg4) {
        // arg4 is a long and is appended in full decimal digits.
        return build("vip-report", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
    }

    public static String getGUIDUrl() {
        // The endpoint segment is written literally as "g-u-i-d", and build adds no pairs.
        return build("g-u-i-d");
    }

    public static String getErrorPlayUrl(String reqJson) {
        // The whole JSON text becomes a single path segment. {"a":1} turns into %7B%22a%22%3A1%7D,
        // because braces, quotes and colons are escaped.
        return build("error-play", "reqJson", reqJson);
    }

    /** The parameters go in the POST body. */
    public static String getPluginReportUrl(List<OAuthParameter> params) {
        // As with getTuDouRegisterUrl, the URL carries only the endpoint, and the parameter list
        // never reaches the path.
        return build("plugin-report");
    }
}
