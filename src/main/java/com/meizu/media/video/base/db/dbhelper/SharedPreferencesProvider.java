/*
 * Exposes this app's SharedPreferences files to other processes through query. The URI's first
 * path segment names the preferences file, the matched operation picks which getter runs, and the
 * answer comes back under the key "value" in the extras Bundle of a row-less BundleCursor.
 * onCreate must run before query, because it picks the authority from the host package and
 * registers the URIs in the shared static matcher. Writes are not carried out: insert, delete and
 * update return null or 0.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;

import java.util.HashMap;
import java.util.List;

public class SharedPreferencesProvider extends ContentProvider {

    /**
     * Set once in onCreate from the host package name; it is empty until then, so no URI matches
     * before onCreate.
     */
    private static String authority = "";
 
    private static String tencentAuthority  = "com.tencent.qqlive.player.meizu.TencentShareProvider";
    private static String youkuAuthority = "com.youku.phone.player.meizu.YouKuShareProvider";
    private static String videoAuthority = "com.meizu.media.video.VideoShareProvider";
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        Log.d("SharedPrefProvider", "onCreate: ");
        if( StringUtils2.contentEquals("com.tencent.qqlive.player.meizu", getContext().getPackageName()) ){
            authority = tencentAuthority;
        }else if( StringUtils2.contentEquals("com.youku.phone.player.meizu", getContext().getPackageName()) ) {
            authority = youkuAuthority;
        }else{
            authority = videoAuthority;
        }

        // Every path has a wildcard first segment for the preferences file name, so for example
        // VideoShareProvider/settings/getInt matches code 3.
        uriMatcher.addURI(authority, "*/getAll", 1);

        uriMatcher.addURI(authority, "*/getString", 2);
        uriMatcher.addURI(authority, "*/getInt", 3);
        uriMatcher.addURI(authority, "*/getLong", 4);
        uriMatcher.addURI(authority, "*/getFloat", 5);
        uriMatcher.addURI(authority, "*/getBoolean", 6);
        uriMatcher.addURI(authority, "*/contains", 7);

        // These codes have no case in query, so apply and commit URIs reach the default branch and
        // throw there.
        uriMatcher.addURI(authority, "*/apply", 8);
        uriMatcher.addURI(authority, "*/commit", 9);
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SharedPreferences sharedPreferences;
        String key = null;
        String defaultValue = null;
        List<String> pathSegments = uri.getPathSegments();
        String name = pathSegments.get(0);
        // selectionArgs carries the key at index 0 and the default, as a string, at index 1. With
        // null args both stay null, so getInt, getLong and getFloat throw NumberFormatException,
        // while getBoolean falls back to false.
        if (selectionArgs != null) {
            key = selectionArgs[0];
            defaultValue = selectionArgs[1];
        }
        // Mode 0 is Context.MODE_PRIVATE; the file is opened with AppConfig's application context,
        // so it is read in this app's process.
        sharedPreferences = AppConfig.getAppContext().getSharedPreferences(name, 0);
        Bundle bundle = new Bundle();

        int code = uriMatcher.match(uri);
        switch (code) {
            case 1:

                 HashMap<String, Object> all = (HashMap<String, Object>) sharedPreferences.getAll();

                bundle.putSerializable("value", all);
                break;
            case 2:
                bundle.putString("value", sharedPreferences.getString(key, defaultValue));
                break;
            case 3:
                // Defaults arrive as text and are parsed per type: args {"count", "5"} on
                // .../settings/getInt return getInt("count", 5).
                bundle.putInt("value", sharedPreferences.getInt(key, Integer.parseInt(defaultValue)));
                break;
            case 4:
                bundle.putLong("value", sharedPreferences.getLong(key, Long.parseLong(defaultValue)));
                break;
            case 5:
                bundle.putFloat("value", sharedPreferences.getFloat(key, Float.parseFloat(defaultValue)));
                break;
            case 6:
                bundle.putBoolean("value", sharedPreferences.getBoolean(key, Boolean.parseBoolean(defaultValue)));
                break;
            case 7:
                bundle.putBoolean("value", sharedPreferences.contains(key));
                break;
            default:
                //未知的uri
                throw new IllegalArgumentException("This is Unknown Uri：" + uri);

        }
        // Callers read the result with getExtras().get("value"); the cursor itself has no columns
        // or rows.
        return new BundleCursor(bundle);
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
       return 0;
    }
}
