/*
 * Prepares a share of a video and opens the share chooser. share stores the title and description,
 * builds the share URL from a template, requests a 250 by 250 cover image that a callback overlays
 * with a centered play icon, reports a stats event and then starts the chooser. The single
 * instance keeps the latest title, description, URL and bitmap for the getters, and each call to
 * share overwrites them.
 */
package com.meizu.media.video.base.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.receiver.ShareIntentSender;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.share.ShareActivityStarter;
import com.meizu.share.activity.ChooserActivity;

import java.net.URLEncoder;

public class ShareHelper {
	/**
	 * Five placeholders, filled in order by share.
	 */
	private static String shareUrlTemplate = "http://share.video.example/video/h5/details?type=%s&id=%s&cpSource=%s&source=%s&autoplay=1&redirectUrl=%s";
	public static String wxAppId = "YOUR_WECHAT_APP_ID";
	private static ShareHelper instance;
	private String shareUrl;
	private Bitmap shareBitmap;
	private String shareDesc;
	private String shareTitle;
	/**
	 * Decoded on first use and kept for later shares.
	 */
	private Bitmap playIconBitmap = null;
	private ShareHelper(){
	}
	public static synchronized ShareHelper getInstance(){
		if(instance==null) instance = new ShareHelper();
		return instance;
	}
	/**
	 * 分享
	 */
	public void share(final Context context, final String title, final String desc, String imgUrl, String mediaType, String showType, String mediaId, String cpSource, String tags, String source){
		shareDesc=desc;
		shareTitle=title;
		String type=ConstantBusiness.MediaTypeContant.getMediaType(RequestManagerBusiness.SourceType.MZ_MIX,mediaType);
		String id=mediaId;
		// For media type "1" the showType value is used as the id instead of mediaId.
		if(CommonUtil.isSameString(mediaType, "1")) id=showType;
		String encodedTags=null;
		try{
			// If joining or encoding throws, encodedTags stays null and tags keeps whatever value
			// it had reached for the stats report below.
			tags = CommonUtil.joinWithAt("视频分享",tags);
			encodedTags = URLEncoder.encode(tags,"UTF-8");
		}catch(Exception e){
			e.printStackTrace();
		}
		// Arguments go to the template in order: type, id, cpSource, the encoded tags, then
		// source.
		shareUrl=CommonUtil.formatString(shareUrlTemplate,type,id,cpSource,encodedTags,source);
		ImageLoader2.loadBitmapCallback(context.getApplicationContext(), imgUrl, 250, 250, new ImageLoader2.BitmapCallback() {
			
			@Override
			public void getBitmap(Bitmap bitmap) {
				// Draws into a new bitmap of the same size and config so the loaded bitmap itself
				// is not painted over.
				Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
				if(playIconBitmap==null) playIconBitmap = BitmapFactory.decodeResource(context.getResources(), AppResources.DrawableRes2.fullscreen_play);
				Canvas mCanvas = new Canvas(result);
				mCanvas.drawBitmap(bitmap, new Matrix(), null);
				// Centers the icon: a 250x250 cover with a 100x100 icon gets the icon drawn at
				// offset 75,75.
				if(playIconBitmap!=null) mCanvas.drawBitmap(playIconBitmap, (bitmap.getWidth()-playIconBitmap.getWidth())/2, (bitmap.getHeight()-playIconBitmap.getHeight())/2, null);
				mCanvas.save();
				mCanvas.restore(); 
				// startChooser is called without waiting for this, so shareBitmap holds this
				// share's image only once the callback has run.
				shareBitmap = result;
			}
		});
		StatsReporterProxy.getInstance().reportEvent(context,shareUrl,tags);
		startChooser(context);
	}
	/**
	 * Six fixed activities of other apps, handed to the share starter as filtered components.
	 */
	private ComponentName[] getFilteredComponents() {
		ComponentName[] componentNames = { new ComponentName("com.taobao.taobao", "com.etao.feimagesearch.IrpActivity"),
				new ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.open.InterfaceActivity"),
				new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.splash.ShareScanQRDispenseActivity"),
				new ComponentName("com.tmall.wireless", "com.tmall.wireless.splash.TMSplashActivity"),
				new ComponentName("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity"),
				new ComponentName("com.tencent.mobileqq", "cooperation.qlink.QlinkShareJumpActivity") };
		return componentNames;
	}
	/**
	 * 弹出分享面板
	 */
	private void startChooser(Context context) {
		if (context == null) {
			return;
		}
		Intent chooserIntent  = new Intent(context, ChooserActivity.class);
		chooserIntent.setType("image/*");
		chooserIntent.setAction(Intent.ACTION_SEND);
		chooserIntent.putExtra("IS_FORCE_KEEP", true);
		chooserIntent.putExtra("IS_HIDE_SUMMARY", true);

		Intent senderIntent = new Intent(context, ShareIntentSender.class);
		// Request code 0 with FLAG_UPDATE_CURRENT means repeated shares reuse one broadcast
		// PendingIntent to ShareIntentSender, updating its extras.
		PendingIntent shareToOtherAppPendingIntent = PendingIntent.getBroadcast(context, 0, senderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		ShareActivityStarter starter = new ShareActivityStarter.Builder().setIntentSender(shareToOtherAppPendingIntent.getIntentSender()).setFilteredComponents(getFilteredComponents()).build();
		starter.start(context, chooserIntent);
	}
	
	public Bitmap getShareBitmap() {
		return shareBitmap;
	}
	public String getShareUrl(){
		return shareUrl;
	}
	public String getShareDesc() {
		return shareDesc;
	}
	public String getShareTitle() {
		return shareTitle;
	}
}
