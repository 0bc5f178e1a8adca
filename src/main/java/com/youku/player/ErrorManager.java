/*
 * Turns a GoplayException into the text code reported for a playback error. getErrorCode asks
 * getError for the exception's numeric code as a string and falls back to the passed videoId when
 * getError yields null. That happens for a null exception or for one of the codes listed in its
 * switch.
 */
package com.youku.player;

import android.app.Activity;

import com.draralor.utils.Logger;
import com.youku.player.base.GoplayException;
import com.youku.player.base.MediaPlayerDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码管理类
 * 
 */
public class ErrorManager {
    protected Map<String, Integer> mErrorMap = new HashMap<String, Integer>();
    protected int mLastQuality = 0;
    public static final String TAG = "ErrorManager";
    MediaPlayerDelegate mediaPlayerDelegate = null;
    Activity mActivity = null;
    
    public ErrorManager(MediaPlayerDelegate mediaPlayerDelegate, Activity activity){
        super();
        this.mediaPlayerDelegate = mediaPlayerDelegate;
        this.mActivity=activity;
    }

    protected GoplayException mLastErr = null;
   
    /**
     * Example: an exception with code 3001 returns "3001", while code 1010 or a null exception
     * returns videoId unchanged, which may itself be null.
     */
    public static String getErrorCode(String videoId, GoplayException error) {
        Logger.d(TAG, "getErrorCode code=" + (videoId != null ? videoId : ""));
        String msg = getError(error);
        if (msg != null) {
            videoId = msg;
        }
        return videoId;
    }

    protected static String getError(GoplayException error) {
        String err = null;
        if (error != null) {
            int code = error.getErrorCode();
            Logger.d(TAG, "getError code=" + code);
            // The listed codes fall through to break and leave err null, so the caller keeps its
            // fallback string.
            switch (code) {
            // 这些错误码不返回错误串
            case 1010:
            case 2004:
            case 1002:
            case 1006:
            case 1007:
            case 1009:
            case 1111:
                break;

            default:
                if (code >= 40000 && code < 50000) {
                    err = String.valueOf(code);
                } else {
                    err = String.valueOf(code);
                }
                break;
            }
        }
        return err;
    }
}
