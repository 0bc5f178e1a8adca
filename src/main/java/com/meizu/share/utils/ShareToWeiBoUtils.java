/*
 * Builds Weibo share requests for images, plain text and webpage cards through the Weibo SDK. One
 * shared instance holds the Activity set by setDecorActivity, and every send passes that Activity
 * with the request to an IWeiboShareAPI supplied by the caller. setDecorActivity therefore has to
 * come before any send, and removeDecorActivity clears the reference afterwards. Each share method
 * wraps one content object in a WeiboMultiMessage, tags the request with the current time in
 * milliseconds and hands it to the given api.
 */
package com.meizu.share.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class ShareToWeiBoUtils {
    /**
     * Static context set by initContext, kept separate from the Activity used for sending.
     */
    private static Context mContext;
    public static final String TAG="MzShare";

    private static ShareToWeiBoUtils sInstance = null;

    private String mWbAppId;

    private IWeiboShareAPI mWeiboShareAPI;
    
    /**
     * Activity handed to sendRequest on every share; it stays set until removeDecorActivity clears
     * it.
     */
    private Activity mDecorActivity;

    public static void initContext(Context c) {
        mContext = c;
    }

    /**
     * Synchronized so concurrent first calls still produce a single instance.
     */
    public static synchronized ShareToWeiBoUtils getInstance() {
        if(sInstance == null) {
            sInstance = new ShareToWeiBoUtils();
        }
        return sInstance;
    }

    private ShareToWeiBoUtils() {
    }
    
    public void setDecorActivity(Activity activity) {
        mDecorActivity = activity;
    }

    public void removeDecorActivity() {
        mDecorActivity = null;
    }
    
    /**
     * Wraps an in-memory bitmap; the path overload below refers to a file instead.
     */
    private ImageObject getImageObj(Bitmap image) {
        ImageObject imgObj = new ImageObject();
        imgObj.setImageObject(image);
        return imgObj; 
    }
    
    /**
     * Only stores the path, so the image is loaded later from that file.
     */
    private ImageObject getImageObj(String imgPath) {
        ImageObject imgObj = new ImageObject();
        imgObj.imagePath = imgPath;
        return imgObj; 
    }
    
    private TextObject getTextObj(String etTitle) {
        TextObject t = new TextObject();
        t.text = etTitle;
        return t;
    }
    
    /**
     * Each call gets a freshly generated GUID as its identify value, so two cards built from the
     * same inputs still differ. webpage_url becomes the link the card opens, and pageDesc becomes
     * its default text.
     */
    private WebpageObject getWebpageObj(String title, String summary, Bitmap bitmap, String webpage_url, String pageDesc) {
        WebpageObject webObj = new WebpageObject();
        webObj.identify = Utility.generateGUID();
        webObj.title = title;
        webObj.description = summary;
        webObj.setThumbImage(bitmap);
        webObj.actionUrl = webpage_url;
        webObj.defaultText = pageDesc;
        return webObj;
    }
    
    private void regToWeibo(String key) {
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mDecorActivity, key);
        mWeiboShareAPI.registerApp();
    }
    
    /**
     * Sends through the api argument, not through a stored API object; only the image field of the
     * message is set.
     */
    public void shareImageToWB(Bitmap image, IWeiboShareAPI api) {
        Log.d(TAG, "ShareToWeiBoUtils-->shareImageToWB");
        WeiboMultiMessage multiMsg = new WeiboMultiMessage();
        multiMsg.imageObject = getImageObj(image);
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMsg;
        api.sendRequest(mDecorActivity, request);
    }
    
    public void shareImageToWB(String imgPath, IWeiboShareAPI api) {
        Log.d(TAG, "ShareToWeiBoUtils-->shareImageToWB");
        WeiboMultiMessage multiMsg = new WeiboMultiMessage();
        multiMsg.imageObject = getImageObj(imgPath);
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMsg;
        api.sendRequest(mDecorActivity, request);
    }
    
    /**
     * Text-only share; it uses the same message and request steps as the image methods, but
     * without a log line.
     */
    public void shareTextToWB(String etMessage, IWeiboShareAPI api) {
        WeiboMultiMessage multiMsg = new WeiboMultiMessage();
        multiMsg.textObject = getTextObj(etMessage);
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMsg;
        api.sendRequest(mDecorActivity, request);
    }
    
    /**
     * The card goes in mediaObject, while the text and image fields stay unset; etImage becomes
     * the card's thumbnail.
     */
    public void shareWebpageToWB(String etTitle, String etMessage, Bitmap etImage, String etUrl, String etPage, IWeiboShareAPI api) {
        Log.d(TAG, "ShareToWeiBoUtils-->shareWebpageToWB");
        WeiboMultiMessage multiMsg = new WeiboMultiMessage();
        multiMsg.mediaObject = getWebpageObj(etTitle, etMessage, etImage, etUrl, etPage);
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMsg;
        api.sendRequest(mDecorActivity, request);
    }
}
