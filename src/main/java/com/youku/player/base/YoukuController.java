/*
 * Youku-specific platform controller: it fixes the site value and vid parameter name, passes raw
 * data and URLs through unchanged, and leaves the no-right, password and encryption hooks empty.
 * Error handling is its real work. Error codes become the player's play code, and a failed
 * video-info fetch triggers the pay check and a friends-only tip.
 */
package com.youku.player.base;

import android.content.Context;

import com.draralor.utils.Logger;
import com.youku.player.apiservice.PlantformController;
import com.youku.player.module.PayInfo;
import com.youku.player.ui.interf.ITaskGetVideoUrl;
import com.youku.player.util.PlayerUtil;
import com.youku.player.util.URLContainer;
import com.youku.statistics.IRVideoWrapper;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class YoukuController extends PlantformController {

	private static final String IR_UAID = "YOUR_IR_UAID";

	/**
	 * Runs after super(), so these values replace whatever the base constructor assigned to the
	 * inherited fields.
	 */
	public YoukuController() {
		super();
		mSiteValue = "1";
		mVidText = "vid";
	}

	@Override
	public String processRawData(String str) {
		return str;
	}

	@Override
	public void noRightPlay(IMediaPlayerDelegate mDelegate,
			GoplayException cantpayException) {
	}

	@Override
	public void handleCallbackIfVideoEncrypted(IMediaPlayerDelegate mDelegate,
			GoplayException encrryptException) {
	}

	@Override
	public void setPlayCode(GoplayException e) {
		// 如果错误码小于 0 , 则是在获取视频流地址阶段
	    int code = e.getErrorCode();
	    // Example: code -3001 is stored directly as the text "-3001", while code 404 goes to
	    // MediaPlayerDelegate.setPlayCode(404, true).
	    if(code < 0) {
	        MediaPlayerDelegate.playCode = Integer.toString(e.getErrorCode());
	    }else {
	        MediaPlayerDelegate.setPlayCode(code, true);
	    }
	}

	@Override
	public void playVideoWithPassword(IMediaPlayerDelegate mDelegate,
			String vid) {
	}

	@Override
	public void onGetVideoInfoFailed(IMediaPlayerDelegate mDelegate,
			GoplayException cantpayException, String mVideoId, boolean isCloud,
			String mVideoPassword) {
		// Order matters to subclasses: the no-right hook runs first, then the pay check, logging
		// and the -2001 tip, and the encryption hook runs last.
		noRightPlay(mDelegate, cantpayException);
		payVideo(mDelegate, cantpayException);
		Logger.d("sgh", cantpayException.getErrorCode() + ": "+ cantpayException.getErrorInfo());
		
		if(cantpayException.getErrorCode() == -2001){
			PlayerUtil.showTips("该视频仅对好友有效");
		}
		handleCallbackIfVideoEncrypted(mDelegate, cantpayException);
	}

	void payVideo(IMediaPlayerDelegate mDelegate, GoplayException payException) {
		// Only codes -3001 and -3007 reach the pay callback, with the shared nowVid and the
		// exception's payInfo; if no callback is registered, nothing happens.
		if (payException.getErrorCode() == -3001 ||payException.getErrorCode() == -3007) {
			
			PayInfo payInfo = payException.payInfo;
			
			if(IMediaPlayerDelegate.mIPayCallBack != null){
				IMediaPlayerDelegate.mIPayCallBack.needPay(IMediaPlayerDelegate.nowVid,payInfo);
			}
			
		}
	}

	@Override
	public String getEncreptUrl(String url, String userID, String videoId,
			String password, String vip, InputStream inputStream, String utid) {
		return url;
	}

	@Override
	public String getAdDomain() {
		return URLContainer.YOUKU_AD_DOMAIN;
	}

	@Override
	public void processHttpError(ITaskGetVideoUrl task, int code,
			HttpURLConnection httpUrlConnection) {
		// Treats the HTTP status as a play code the same way setPlayCode does for non-negative
		// codes.
		MediaPlayerDelegate.setPlayCode(code, true);
	}

	@Override
	public void initIRVideo(Context context) {
		// Registers the fixed IR_UAID and the "youku" tag with IRVideoWrapper for the given
		// context.
		IRVideoWrapper.init(context, IR_UAID, "youku");
	}

}
