/*
 * Acts as a share chooser screen. It rewrites its launching intent into an image send request
 * before the parent chooser builds its list, then reads title, text, image and video identifiers
 * from the extras. setupShare builds the shared web URL, reports it, and loads the image
 * asynchronously into a thumbnail with a play icon centred on it. When the user picks a target,
 * onShare hands off to onShareClick: the WeChat entry gets a webpage message through the WeChat
 * SDK, any other target gets a plain-text send, and the screen then finishes. accept filters some
 * targets out, and EventCast can close the screen through a finishActivity event between onCreate
 * and onDestroy.
 */
package com.meizu.media.video.base.util;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.sharewidget.activity.ShareViewGroupActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

public class VideoShareActivity extends ShareViewGroupActivity {
    private static final String TAG = "com.meizu.media.video.VideoShareActivity";
    public static final String BUNDLE_KEY_TITLE = TAG +".BUNDLE_KEY_TITLE";
    public static final String BUNDLE_KEY_SHARE_CONTENT = TAG +".BUNDLE_KEY_SHARE_CONTENT";
    public static final String BUNDLE_KEY_IMAGE_URL = TAG +".BUNDLE_KEY_IMAGE_URL";
    public static final String BUNDLE_KEY_FROME_PAGE = TAG +".BUNDLE_KEY_FROME_PAGE";
    public static final String BUNDLE_KEY_CHANNEL_TYPE = TAG +".BUNDLE_KEY_CHANNEL_TYPE";
    public static final String BUNDLE_KEY_AID = TAG +".BUNDLE_KEY_AID";
    public static final String BUNDLE_KEY_CP_SOURCE = TAG +".BUNDLE_KEY_CP_SOURCE";
    public static final String BUNDLE_KEY_VID = TAG +".BUNDLE_KEY_VID";
    public static final String BUNDLE_KEY_LINK_URL = TAG +".BUNDLE_KEY_LINK_URL";

    /**
     * Decoded once and then shared by every instance.
     */
    private static Bitmap playIcon= null;

    /**
     * Written by the image callback and read in onShareClick. Because it is static, it keeps the
     * last finished thumbnail until a new one replaces it.
     */
    private static Bitmap shareThumbnail = null;

    /**
     * The same id is used both to create and to register the WeChat API object.
     */
    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Created on the first WeChat share and unregistered in onDestroy.
     */
    private IWXAPI wxApi;

    private Intent shareIntent;
    private String title;
    private String shareContent;
    private String fromPage;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "video onCreate() ");
        getIntent().setAction(Intent.ACTION_SEND);
        getIntent().setType("image/*");
        getIntent().putExtra("IS_FORCE_KEEP", true);
        getIntent().putExtra("IS_HIDE_SUMMARY", true);
        getIntent().putExtra("CUSTOM_SHARE_CLICK", true);
        super.onCreate(savedInstanceState);
        EventCast.getInstance().register(this);
        shareIntent = getIntent();
        title = shareIntent.getStringExtra(BUNDLE_KEY_TITLE);
        fromPage = shareIntent.getStringExtra(BUNDLE_KEY_FROME_PAGE);
        shareContent = shareIntent.getStringExtra(BUNDLE_KEY_SHARE_CONTENT);
        String imageUrl = shareIntent.getStringExtra(BUNDLE_KEY_IMAGE_URL);
        String channelType = shareIntent.getStringExtra(BUNDLE_KEY_CHANNEL_TYPE);
        String aid = shareIntent.getStringExtra(BUNDLE_KEY_AID);
        String vid = shareIntent.getStringExtra(BUNDLE_KEY_VID);
        String cpSource = shareIntent.getStringExtra(BUNDLE_KEY_CP_SOURCE);
        String linkUrl = shareIntent.getStringExtra(BUNDLE_KEY_LINK_URL);
        setupShare(title,shareContent,imageUrl,channelType,aid,vid,cpSource,fromPage,linkUrl);

    }

    /**
     * The five %s slots are filled in order with media type, id, cpSource, the encoded source and
     * the encoded link URL.
     */
    private static String SHARE_URL_FORMAT = "http://share.video.example/video/h5/details?type=%s&id=%s&cpSource=%s&source=%s&autoplay=1&redirectUrl=%s";
    public void setupShare(final String shareTitle, String shareContent, String shareImageUrl , String  channelType,String aid ,String vid ,String cpSource,String fromePage,String linkUrl) {
        String type = ConstantBusiness.MediaTypeContant.getMediaType(RequestManagerBusiness.SourceType.MZ_MIX, channelType);
        // For channel type "1", the album id replaces the video id in the URL.
        if (CommonUtil.isSameString(channelType,"1")){
           vid = aid;
        }
        String source = fromePage;
        String sharType = null;
        // If encoding fails, sharType stays null, and source may still be the raw page, yet the
        // URL is still formatted.
        try {
            if (linkUrl != null) {
                // ':' and '/' may stay as they are in a query value; '&', '?', '=' and '#' may not.
                linkUrl = URLEncoder.encode(linkUrl, "UTF-8").replace("%3A", ":").replace("%2F", "/");
            }
            // The source tag joins a fixed label with the page through CommonUtil.joinWithAt, then
            // is percent-encoded for the query.
            source = CommonUtil.joinWithAt("视频分享",fromePage);
            sharType = URLEncoder.encode(source, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareUrl = CommonUtil.formatString(SHARE_URL_FORMAT,type,vid,cpSource,sharType,linkUrl);
        // The image is requested at 250 by 250. The callback runs later, so shareThumbnail can
        // still be unset, or be the previous one, if the user picks WeChat first.
        ImageLoader2.loadBitmapCallback(VideoShareActivity.this, shareImageUrl, 250, 250, new ImageLoader2.BitmapCallback() {
            @Override
            public void getBitmap(Bitmap bitmap) {

                // Draws into a new mutable bitmap of the same size and config, so the icon can be
                // painted over the image.
                Bitmap thumb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(thumb);
                Matrix matrix = new Matrix();

                // 绘制缩略图
                if (playIcon == null)
                    playIcon = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.fullscreen_play);
                canvas.drawBitmap(bitmap, matrix, null);
                // The icon is centred by halving the size difference; a 250-pixel-wide image with
                // a 100-pixel icon puts it at x = 75.
                if (playIcon != null)
                    canvas.drawBitmap(playIcon, (bitmap.getWidth() - playIcon.getWidth()) / 2, (bitmap.getHeight() - playIcon.getHeight()) / 2, null);
                canvas.save();
                canvas.restore();

                // 设置缩略图
                VideoShareActivity.shareThumbnail = thumb;
            }
        });

        // Reported as soon as the load starts, not after the thumbnail is ready.
        StatsReporterProxy.getInstance().reportEvent(getApplicationContext(), shareUrl, source);
    }

    /**
     * A null ResolveInfo does nothing and leaves the screen open. Otherwise the shared intent is
     * first pointed at the chosen component, so the WeChat branch can read that component's class
     * name to pick the scene.
     */
    public void onShareClick(ResolveInfo ri, View view, int pos, long id) {
        Log.d(TAG, "onShareClick() called with: ri = [" + ri + "], view = [" + view + "], pos = [" + pos + "], id = [" + id + "]");
        if( null != ri ){

            shareIntent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
            if (ri.activityInfo.packageName.equals("com.tencent.mm")) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = shareContent;
                msg.setThumbImage(shareThumbnail);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction tag.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                String comp = shareIntent.getComponent().getClassName();
                PlayerOutDataBean.getInstance().setIsClickShareDatail(true);
                if (comp !=null){
                    //分享到某个人，或者某个群，而不是报到朋友圈
                    if (comp.equals("com.tencent.mm.ui.tools.ShareImgUI")){
                        req.scene = 0;//分享到好友，scene=1为朋友圈
                    }else if(comp.equals("com.tencent.mm.ui.tools.AddFavoriteUI")){ //收藏
                        req.scene = 2;//分享到收藏;
                    }else{ //除 分享到微信// 单人好友 和 分享到收藏 以外 ，全部分享
                        req.scene = 1;//分享到朋友圈,
                    }

                }

                // Created and registered once per activity, then reused for later shares.
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
                    // 将该app注册到微信
                    wxApi.registerApp(WX_APP_ID);
                }

                // 发起请求，将分享的消息发送到微信
                wxApi.sendReq(req);
            } else  {
                // Bluetooth targets set the same share-detail flag as WeChat; other targets do not
                // set it.
                if (ri.activityInfo.name.contains("BluetoothOppLauncherActivity")) {
                    PlayerOutDataBean.getInstance().setIsClickShareDatail(true);
                }


                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TITLE, shareContent);
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareContent + " "+shareUrl+ "\r\n 来自示例视频");
                startActivity(shareIntent);
            }
            // Runs after either branch, through the overridden finish that drops the exit
            // animation.
            finish();
        }
    }

    @Override
    @Receiver(tag = "finishActivity")
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onDestroy() {
        // Releases the WeChat API, stops EventCast delivery, and resets the share-button flag
        // before the parent teardown.
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi = null;
        }
        EventCast.getInstance().unregister(this);
        PlayerOutDataBean.getInstance().setIsClickShareBtn(false);
        super.onDestroy();
    }


    @Override
    public void onShare(Intent intent,ResolveInfo ri, View v, int pos, long id) {
        // The parent handling runs first, then this screen's own routing.
        super.onShare(intent,ri, v, pos, id);
        onShareClick(ri, v, pos, id);
    }

    @Override
    public boolean accept(ResolveInfo ri) {
        String pkgName = ri.activityInfo.processName;
        String name = ri.activityInfo.name;
        // 过滤掉以下应用的分享入口
        return !(StringUtils2.contentEquals(pkgName, "com.taobao.taobao")
            || StringUtils2.contentEquals(pkgName, "com.jingdong.app.mall")
            || StringUtils2.contentEquals(pkgName, "com.ss.android.ugc.aweme")
            || StringUtils2.contentEquals(pkgName, "com.tmall.wireless")
            || StringUtils2.contentEquals(name, "cooperation.qlink.QlinkShareJumpActivity"))
            && super.accept(ri);
    }
}
