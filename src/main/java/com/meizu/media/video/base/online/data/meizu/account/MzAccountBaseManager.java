/*
 * A process-wide facade that callers use for login state, tokens, profile, balance and login
 * listeners. Most calls forward to the MzAccountBaseManagerAbstract singleton, which picks the
 * implementation for the installed account version. When CommonUtil.isVideoAppPackage() is false,
 * isLoginForcedCheck and getUserOAuthToken go through VideoServiceImplHelper instead, and listener
 * registration is skipped. Each call logs the app package name.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.content.Context;
import android.util.Log;

import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;
import com.meizu.media.video.base.online.ui.bean.UserOauth2InfoBean;
import com.meizu.media.video.base.util.CommonUtil;

/**
 * 账户帐号基础类
 * 
 *
 */
public class MzAccountBaseManager {
	protected Context mContext;
	private static final String TAG = "MzAccountBaseManager";

	/**
	 * Created lazily with the application context from AppConfig rather than a caller's context.
	 */
	protected static MzAccountBaseManager sInstance;

	public MzAccountBaseManager(Context context) {
		mContext = context;
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; every getInstance call
	 * passes through this lock.
	 */
	private static synchronized void createInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MzAccountBaseManager(context);
		}
	}

	public static MzAccountBaseManager getInstance() {
		createInstance(AppConfig.getAppContext());
		return sInstance;
	}


	/**
	 * 魅族帐号改版标记
	 *
	 * @return true:帐号2.0 false:帐号1.0
	 */
	public boolean isOauth2(){
		Log.d(TAG, "isOauth2 packageName=" + AppConfig.getAppContext().getPackageName());
		return MzAccountBaseManagerAbstract.getInstance().isOauth2();
	}

	/**
	 * 魅族帐号版本标记
	 *
	 * @return 魅族帐号的版本号
	 */
	public String getmOauthVersion(){
		Log.d(TAG, "getmOauthVersion packageName=" + AppConfig.getAppContext().getPackageName());
		return MzAccountBaseManagerAbstract.getInstance().getmOauthVersion();
	}
	/**
	 * 刷新用户鉴权
	 * 
	 * */
	public void resetMemberOAuthToken() {
		Log.d(TAG, "resetMemberOAuthToken packageName=" + AppConfig.getAppContext().getPackageName());
		MzAccountBaseManagerAbstract.getInstance().resetMemberOAuthToken();
	}

	/**
	 * 获取魅族账号名
	 */
	public String getFlymeName() {
		String flymeName=MzAccountBaseManagerAbstract.getInstance().getFlymeName();
		Log.d(TAG, "getFlymeName packageName=" + AppConfig.getAppContext().getPackageName()
				+" flymeName="+flymeName);
		return flymeName;

	}

	/**
	 * 本地确认是否已经登陆
	 */
	public boolean isLogin() {
		boolean isLogin = MzAccountBaseManagerAbstract.getInstance().isLogin();
		Log.d(TAG, "isLogin packageName=" + AppConfig.getAppContext().getPackageName()
				+" isLogin="+isLogin);
		return isLogin;
	}

	/**
	 * 强制本地跟账户比对,确认是否已经登陆
	 */
	public boolean isLoginForcedCheck(boolean isLoginForced) {

		boolean isLoginForcedCheck =false;
		// The account check runs locally only inside the video app package; other packages ask
		// VideoServiceImplHelper, passing the same flag.
		if(CommonUtil.isVideoAppPackage()){
			isLoginForcedCheck = MzAccountBaseManagerAbstract.getInstance().isLoginForcedCheck(isLoginForced);
		}else{
			isLoginForcedCheck = VideoServiceImplHelper.getInstance().queryFlag(isLoginForced);
		}
		Log.d(TAG, "isLoginForcedCheck packageName=" + AppConfig.getAppContext().getPackageName()
				+" isLoginForcedCheck="+isLoginForcedCheck);
		return isLoginForcedCheck;

	}
	
	/**
	 *
	 * 获取鉴权信息
	 * 
	 * */
	public UserOAuthToken getUserOAuthToken(boolean isInvalidToken) {
		UserOAuthToken token =null;
		if(CommonUtil.isVideoAppPackage()){
			// This may block until a token request completes, and the returned token can be null
			// if it was reset, which the log line below allows for.
			token = MzAccountBaseManagerAbstract.getInstance().getUserOAuthToken(isInvalidToken);
		}else{
			token = VideoServiceImplHelper.getInstance().getToken(isInvalidToken);
		}
		String  packageName=AppConfig.getAppContext().getPackageName();
		Log.d(TAG, "getUserOAuthToken packageName=" + packageName
				+" userOAuthToken="+(token == null? null:token.toString()));
		return token;
	}

	/**
	 * 获取魅族账号基础信息
	 */
	public UserInfoBean getUserInfo(String extra, String method) {
		Log.d(TAG, "getUserInfo packageName=" + AppConfig.getAppContext().getPackageName());
		return MzAccountBaseManagerAbstract.getInstance().getUserInfo(extra, method);
	}
	
	
	/**
	 * 获取魅族账号扩展信息
	 */
	public UserOauth2InfoBean getUserOauth2Info(String extra) {
		Log.d(TAG, "getUserInfo packageName=" + AppConfig.getAppContext().getPackageName());
		return MzAccountBaseManagerAbstract.getInstance().getUserOauth2Info(extra);
	}

	/**
	 * 获取魅族账号下可用余额
	 */
	public double getMemberInfo(String extra, String method) {
		Log.d(TAG, "getMemberInfo packageName=" + AppConfig.getAppContext().getPackageName());
		return MzAccountBaseManagerAbstract.getInstance().getMemberInfo(extra, method);
	}

	/**
	 * Called on the main thread after each account change reported through onAccountChanged.
	 */
	public static interface OnLoginCallBack {
		public void OnLoginChange();
	}

	public void addOnLoginCallBackListener(OnLoginCallBack call) {
		// Outside the video app package the listener is not registered, so it is never called.
		if(CommonUtil.isVideoAppPackage()) {
			Log.d(TAG, "addOnLoginCallBackListener packageName=" + AppConfig.getAppContext().getPackageName());
			MzAccountBaseManagerAbstract.getInstance().addOnLoginCallBackListener(call);
		}
	}

	public void removeOnLoginCallBackListener(OnLoginCallBack call) {
		if(CommonUtil.isVideoAppPackage()) {
			Log.d(TAG, "removeOnLoginCallBackListener packageName=" + AppConfig.getAppContext().getPackageName());
			MzAccountBaseManagerAbstract.getInstance().removeOnLoginCallBackListener(call);
		}
	}

}
