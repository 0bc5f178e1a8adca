/*
 * Sends webpage, image and music shares to WeChat through the WeChat SDK and logs the result codes
 * that come back. Callers share one process-wide instance, and initContext must set the static
 * context first because regToWeChat builds the API object from it. Each public share method
 * creates and registers a fresh API object for the app id it is given. It then maps type 1, 2 or 3
 * to timeline, chat session or favorites, and hands off to a builder that wraps the content in a
 * WXMediaMessage and sends it. Replies arrive as an Intent passed to onWXResp, which lets the
 * current API object dispatch them to onResp or onReq on this instance.
 */
package com.meizu.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareToWeChatUtils implements IWXAPIEventHandler{
    /**
     * Static so initContext can run before getInstance; regToWeChat reads it when it creates the
     * API object.
     */
    private static Context mContext;
    public static final String TAG="MzShare";

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static ShareToWeChatUtils sInstance = null;

    /**
     * App id from the most recent regToWeChat call; ensureRegister reuses it when it retries
     * registration.
     */
    private String mWxAppId;

    private IWXAPI mWxApi;

    /**
     * Result of the last registerApp call; ensureRegister retries only while this is false.
     */
    private boolean mIsAppRegistered;

    private Activity mDecorActivity;

    public static void initContext(Context c) {
        mContext = c;
    }

    /**
     * Synchronized so two threads making the first call cannot each create an instance.
     */
    public static synchronized ShareToWeChatUtils getInstance() {
        if(sInstance == null) {
            sInstance = new ShareToWeChatUtils();
        }
        return sInstance;
    }

    private ShareToWeChatUtils() {
    }

    /**
     * Each call replaces the previous API object, so a share always uses the app id it was given.
     * The flag is only rewritten when the factory returns an object, so a null result leaves the
     * old value in place.
     */
    private void regToWeChat(String key) {
        Log.d(TAG, "ShareToWechatUtils-->regToWeChat and key = " + key);
        mWxAppId = key;
        mWxApi = WXAPIFactory.createWXAPI(mContext, mWxAppId);
        if (mWxApi != null) {
            mIsAppRegistered = mWxApi.registerApp(mWxAppId);
        }
    }

    public void setDecorActivity(Activity activity) {
        mDecorActivity = activity;
    }

    public void removeDecorActivity() {
        mDecorActivity = null;
    }

    /**
     * Scene is one of the SendMessageToWX.Req scene constants. The method returns whatever sendReq
     * reports for this request.
     */
    public boolean reqToWeChat(int scene, String shareUrl, String shareTitle, String sharedesc, Bitmap bmpThumb) {
        // These diagnostic lines already dereference mWxApi, so regToWeChat must have created it
        // before this method is called.
        Log.d(TAG, "isWXAppSupportAPI = " + mWxApi.isWXAppSupportAPI());
        Log.d(TAG, "isWXAppInstalled = " + mWxApi.isWXAppInstalled());
        Log.d(TAG, "WXAppSupportAPI = " + mWxApi.getWXAppSupportAPI());

        Log.d(TAG, "Scene = " + scene);
        Log.d(TAG, "shareUrl = " + shareUrl);
        Log.d(TAG, "shareTitle = " + shareTitle);
        Log.d(TAG, "sharedesc = " + sharedesc);
        
        // Registers again if the earlier registerApp call returned false, so the request below
        // goes through a registered API.
        ensureRegister();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = sharedesc;
        msg.setThumbImage(bmpThumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Current time in milliseconds as a string, for example "1234567890123", which tags this
        // request in the reply.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return mWxApi.sendReq(req);
    }
    
    /**
     * Image variant: the SDK reads the picture from imgPath, and thumb is passed on as already
     * encoded bytes.
     */
    public boolean reqToWeChat(int scene, String shareTitle, String imgPath, byte[] thumb) {
        Log.d(TAG, "isWXAppSupportAPI = " + mWxApi.isWXAppSupportAPI());
        Log.d(TAG, "isWXAppInstalled = " + mWxApi.isWXAppInstalled());
        Log.d(TAG, "WXAppSupportAPI = " + mWxApi.getWXAppSupportAPI());

        Log.d(TAG, "Scene = " + scene);
        Log.d(TAG, "title = " + shareTitle);
        Log.d(TAG, "imagePath = " + imgPath);
        ensureRegister();
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imgPath);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.title = shareTitle;
        msg.thumbData = thumb;
        // No separate text is taken, so the title doubles as the description.
        msg.description = shareTitle;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return mWxApi.sendReq(req);
    }
    
    /**
     * Music variant: a music link with title, summary and encoded thumbnail bytes, sent to the
     * given scene.
     */
    public boolean reqMusicToWeChat(int scene, String title, String summary,
            String mscUrl, byte[] thumb) {
        Log.d(TAG, "isWXAppSupportAPI = " + mWxApi.isWXAppSupportAPI());
        Log.d(TAG, "isWXAppInstalled = " + mWxApi.isWXAppInstalled());
        Log.d(TAG, "WXAppSupportAPI = " + mWxApi.getWXAppSupportAPI());

        Log.d(TAG, "Scene = " + scene);
        Log.d(TAG, "title = " + title);
        Log.d(TAG, "mscUrl = " + mscUrl);
        Log.d(TAG, "summary = " + summary);
        ensureRegister();
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = mscUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = title;
        msg.description = summary;
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return mWxApi.sendReq(req);
    }

    /**
     * Type 1 goes to the timeline, 2 to a chat session and 3 to favorites. Any other value still
     * registers the app but sends nothing, and the boolean from the send is dropped.
     */
    public void shareMscToWeChat(int type, String title, String summary, String mscUrl, byte[] thumb, String wxAppid) {
        regToWeChat(wxAppid);
        
        switch (type) {
        case 1:
            reqMusicToWeChat(SendMessageToWX.Req.WXSceneTimeline, title, summary, mscUrl, thumb);
            break;
        case 2:
            reqMusicToWeChat(SendMessageToWX.Req.WXSceneSession, title, summary, mscUrl, thumb);
            break;
        case 3:
            reqMusicToWeChat(SendMessageToWX.Req.WXSceneFavorite, title, summary, mscUrl, thumb);
            break;
        default:
            break;
        }
    }
    
    /**
     * Same type mapping as shareMscToWeChat, but it sends a webpage link with a Bitmap thumbnail.
     */
    public void shareWebpageToWeChat(int type, String shareUrl, String shareTitle, String sharedesc, Bitmap bmpThumb, String wxAppid) {
        regToWeChat(wxAppid);
        
        switch (type) {
        case 1:
            reqToWeChat(SendMessageToWX.Req.WXSceneTimeline, shareUrl, shareTitle, sharedesc, bmpThumb);
            break;
        case 2:
            reqToWeChat(SendMessageToWX.Req.WXSceneSession, shareUrl, shareTitle, sharedesc, bmpThumb);
            break;
        case 3:
            reqToWeChat(SendMessageToWX.Req.WXSceneFavorite, shareUrl, shareTitle, sharedesc, bmpThumb);
            break;
        default:
            break;
        }
    }
    
    /**
     * Same type mapping, but it sends a local image file with encoded thumbnail bytes.
     */
    public void sharePicToWeChat(int type, String shareTitle, String imgPath, byte[] thumb, String wxAppid) {
        regToWeChat(wxAppid);
        
        switch (type) {
        case 1:
            reqToWeChat(SendMessageToWX.Req.WXSceneTimeline, shareTitle, imgPath, thumb);
            break;
        case 2:
            reqToWeChat(SendMessageToWX.Req.WXSceneSession, shareTitle, imgPath, thumb);
            break;
        case 3:
            reqToWeChat(SendMessageToWX.Req.WXSceneFavorite, shareTitle, imgPath, thumb);
            break;
        default:
            break;
        }
    }

    /**
     * Does nothing when registration already succeeded or when no API object exists.
     */
    private void ensureRegister() {
        if(!mIsAppRegistered && mWxApi != null) {
            mIsAppRegistered = mWxApi.registerApp(mWxAppId);
        }
    }

    public IWXAPI getWxApi() {
        return mWxApi;
    }

    /**
     * Only logs the outcome: success, user cancel and auth denied are told apart, and every other
     * code is logged as unknown.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "ShareToWeChatUtils-->onResp..");
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d(TAG, "ShareToWeChatUtils.onResp-->OK");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.d(TAG, "ShareToWeChatUtils.onResp-->Cancel");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.d(TAG, "ShareToWeChatUtils.onResp-->Denied");
                break;
            default:
                Log.d(TAG, "ShareToWeChatUtils.onResp-->Unkown");
                break;
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "ShareToWeChatUtils-->onReq");
    }

    /**
     * handleIntent parses the reply and calls back onResp or onReq on this instance; if no share
     * call has created an API object yet, the intent is ignored.
     */
    public void onWXResp(Intent intent) {
        Log.d(TAG, "ShareToWeChatUtils-->onWXResp");
        if (getWxApi() != null) {
            getWxApi().handleIntent(intent, this);
        }
    }
}
