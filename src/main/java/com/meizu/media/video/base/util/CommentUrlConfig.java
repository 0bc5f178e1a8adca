/*
 * Holds three comment-page URLs (my comments, replies to me, homepage) in static fields that other
 * code reads. init points CheckUpdate at a configuration server and opens a private
 * SharedPreferences file. It fills the fields from cached values, then asks the server for fresh
 * values under the keys "homepage", "replyme" and "mycomment". A non-empty remote value replaces
 * its field and is written back to the cache. An empty value leaves the cached one in place. The
 * order matters: prefs must be assigned before the cache is read and before any callback writes to
 * it.
 */
package com.meizu.media.video.base.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.meizu.creator.commons.utils.CheckUpdate;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.utilslibrary.StringUtils2;

/**
 * 评论URL配置
 */
public class CommentUrlConfig {
    /** The configuration server's address: this system property, else the given host. */
    public static final String SETTING_URL = "weexconfig.url";

    /**
     * Stays "" until init loads a cached or remote value.
     */
    public static String myCommentUrl = "";
    public static String replyMeUrl = "";
    public static String homepageUrl = "";

    private static SharedPreferences prefs;

    public static void init(Application application) {
        // The server address comes from the system property named by SETTING_URL when it is set,
        // otherwise from the literal default.
        CheckUpdate.init(application, System.getProperty(SETTING_URL, "http://weexconfig.example/api/weexconfig"));

        // Must come before the next two calls, because both the cache load and the remote
        // callbacks use prefs.
        prefs = application.getSharedPreferences("video_comment_weex_url", Context.MODE_PRIVATE);
        loadCachedUrls();
        fetchRemoteUrls();
    }

    private static void loadCachedUrls() {
        myCommentUrl = prefs.getString("my-comment-url", "");
        replyMeUrl = prefs.getString("replyme-url", "");
        homepageUrl = prefs.getString("homepage-url", "");
    }

    private static void fetchRemoteUrls() {
        CheckUpdate.getInstance().getString("homepage", new CheckUpdate.LoadListener() {

            @Override
            public void onValue(String value) {
                // An empty or null reply keeps the value loaded from the cache, so a failed fetch
                // does not blank the URL.
                if (!StringUtils2.isEmpty(value)) {
                    homepageUrl = value;
                    // Only the homepage URL is pushed into CommentManager. The other two URLs are
                    // only stored in the fields and the cache.
                    CommentManager.getInstance().setHomepageUrl(homepageUrl);
                    // apply() writes asynchronously, so the cache holds this value for the next
                    // init's loadCachedUrls.
                    prefs.edit().putString("homepage-url", homepageUrl).apply();
                }
                Log.d("CommentCheckUpdate", "home_page = " + value);
            }
        });

        CheckUpdate.getInstance().getString("replyme", new CheckUpdate.LoadListener() {

            @Override
            public void onValue(String value) {
                if (!StringUtils2.isEmpty(value)) {
                    replyMeUrl = value;
                    prefs.edit().putString("replyme-url", replyMeUrl).apply();
                }
                Log.d("CommentCheckUpdate", "replyme = " + value);
            }
        });

        CheckUpdate.getInstance().getString("mycomment", new CheckUpdate.LoadListener() {

            @Override
            public void onValue(String value) {
                if (!StringUtils2.isEmpty(value)) {
                    myCommentUrl = value;
                    prefs.edit().putString("my-comment-url", myCommentUrl).apply();
                }
                Log.d("CommentCheckUpdate", "mycomment = " + value);
            }
        });
    }
}
