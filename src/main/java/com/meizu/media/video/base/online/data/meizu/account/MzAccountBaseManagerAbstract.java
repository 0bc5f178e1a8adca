/*
 * Base for the account-version implementations and owner of their shared state: the singleton, the
 * in-memory UserOAuthToken and the login listener list. On first use it reads the version code of
 * the package named MzAccount2Helper.ACCOUNT_TYPE to choose between MzAccount2Helper and
 * MzAccount1Helper. Subclasses fill the token through setUserOAuthToken from getToken. When
 * accounts change they call onAccountChanged, which clears the token, may refresh VIP data,
 * broadcasts, and notifies listeners on the main thread.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;
import com.meizu.media.video.base.online.ui.bean.UserOauth2InfoBean;

import java.util.ArrayList;

/**
 * 魅族帐号对外接口
 *
 * */
public abstract class MzAccountBaseManagerAbstract {
	private static final String TAG = "MzAccountBaseManagerAbstract";
	protected static MzAccountBaseManagerAbstract sInstance;
	private UserOAuthToken mUserOAuthToken;
	private Object mUserOAuthTokenLock = new Object();
	/**
	 * Delivers listener notifications on the main thread, whatever thread reported the account
	 * change.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	protected static final int STATE_DONE = 1;
	protected static final int STATE_NOT_LOGIN = 2;
	/**
	 * These defaults, 2.0, stay in place if the package version cannot be read.
	 */
	private static boolean mIsOauth2 = true;
	private static String oauthVersion1 = "1.0";
	private static String oauthVersion2 = "2.0";
	protected static String mOauthVersion = oauthVersion2;

	private Runnable notifyLoginChange = new Runnable() {

		@Override
		public void run() {
			for (MzAccountBaseManager.OnLoginCallBack call : mOnLoginCallBackListener) {
				if (call != null) {
					call.OnLoginChange();
				}
			}
		}

	};

	protected Context mContext;

	abstract String getFlymeName();

	abstract boolean isLogin();

	abstract boolean isLoginForcedCheck(boolean flag);

	abstract double getMemberInfo(String extra, String method);

	abstract UserInfoBean getUserInfo(String extra, String method);

	abstract UserOauth2InfoBean getUserOauth2Info(String extra);

	protected abstract void getToken(boolean invalidToken);

	public MzAccountBaseManagerAbstract(Context context) {
		mContext = context;
	}

	/**
	 * A version code of 121 or higher selects 2.0, so 130 gives mIsOauth2 true, while 120 gives
	 * false and "1.0". If the lookup throws, for example because the package is missing, the
	 * defaults are kept.
	 */
	private static void initOAuthType(Context context){
		try {
			int versionCode = context.getPackageManager().getPackageInfo(MzAccount2Helper.ACCOUNT_TYPE,0).versionCode;
			if(versionCode >= 121){
				mIsOauth2 = true;
				mOauthVersion = oauthVersion2;
			}else{
				mIsOauth2 = false;
				mOauthVersion = oauthVersion1;
			}

			Log.d(TAG, "initOAuthType versionCode=" + versionCode+" mIsOauth2="+mIsOauth2);
		}catch (Exception e){
			if(null != e){
				Log.d(TAG, "initOAuthType e.toString()="+e.toString());
			}else{
				Log.d(TAG, "initOAuthType e is null");
			}
		}

	}

	/**
	 * The version check runs only while sInstance is null, so the implementation chosen first is
	 * kept for the life of the instance.
	 */
	private static synchronized void createInstance(Context context) {
		if (sInstance == null) {
			initOAuthType(context);

			if(mIsOauth2){
				sInstance = new MzAccount2Helper(context);
			}else{
				sInstance = new MzAccount1Helper(context);
			}
		}
	}

	/**
	 * 魅族帐号改版标记
	 *
	 * @return true:帐号2.0 false:帐号1.0
	 */
	boolean isOauth2(){
		return mIsOauth2;
	}

	/**
	 * 魅族帐号版本标记
	 *
	 * @return 魅族帐号的版本号
	 */
	String getmOauthVersion(){
		return mOauthVersion;
	}

	static MzAccountBaseManagerAbstract getInstance() {
		createInstance(AppConfig.getAppContext());
		return sInstance;
	}

	/**
	 * 用户信息有效标识
	 * 
	 * */
	protected boolean ifUserTokenLogin() {
		// A null token, as before any lookup or after a reset, counts as not logged in.
		if(null == mUserOAuthToken) {
			return false;
		}else{
			return mUserOAuthToken.isLogin();
		}
	}

	/**
	 * 并发处理
	 * 
	 * */
	protected void setUserOAuthToken(String oAuthToken, String clientType, int tokenState) {
		// Writers replace the whole token object under the lock rather than changing it in place.
		synchronized (mUserOAuthTokenLock) {
			mUserOAuthToken = new UserOAuthToken(oAuthToken, clientType, tokenState);
		}
	}

	void resetMemberOAuthToken() {
		synchronized (mUserOAuthTokenLock) {
			mUserOAuthToken = null;
		}
	}

	protected UserOAuthToken getUserOAuthToken() {
		return mUserOAuthToken;
	}

	/**
	 * 获取用户鉴权信息
	 * 
	 * */
	UserOAuthToken getUserOAuthToken(boolean invalidToken) {
		// getToken fills mUserOAuthToken as a side effect, and the field is read afterwards, so
		// the result is null if nothing was set or a reset happened in between.
		getToken(invalidToken);
		return getUserOAuthToken();
	}

	/**
	 * 判断是否是同一个用户，如果不是，审核状态需要重新读取
	 * */
	protected void onAccountChanged(String accountName, boolean login) {
		Log.d("@@@", "onAccountsUpdated accountName=" + accountName +" login=" +login);
		// Cleared on every change so that the next token lookup is made for the new account.
		resetMemberOAuthToken();
		if (login) {
			// VIP data is fetched again only when a bean is already cached and its account name
			// differs from the new one.
			if (ConstansBean.sTDVipBean != null && !StringUtils2.contentEquals(accountName, ConstansBean.sTDVipBean.getFlymeName())) {// 如果用户不相同
																																		// 强制读取最新信息
				RequestManagerBusiness.getInstance().getInitTDVipBean(true);
			}
			
			//发送广播到插件层
			sendBroadcast2Plugin(login);
		}
		// Posted for logouts as well as logins.
		mainHandler.post(notifyLoginChange);
	}
	
	//发送广播到插件层
    private void sendBroadcast2Plugin(boolean login) {
    	Log.d("Javine", "sendBroadcast2Plugin");
		// Only called when login is true, so mz_login_state is always true in this broadcast.
		Intent intent = new Intent("com.meizu.media.video.MZ_LOGIN_SUCCESS");
		intent.addCategory("com.meizu.media.video");
		intent.putExtra("mz_login_state", login);
		mContext.sendBroadcast(intent);
    }
	
    
    
	/**
	 * Listeners stay registered until removed; notifyLoginChange skips null entries.
	 */
	private ArrayList<MzAccountBaseManager.OnLoginCallBack> mOnLoginCallBackListener = new ArrayList<MzAccountBaseManager.OnLoginCallBack>();

	void addOnLoginCallBackListener(MzAccountBaseManager.OnLoginCallBack call) {
		mOnLoginCallBackListener.add(call);
	}

	void removeOnLoginCallBackListener(MzAccountBaseManager.OnLoginCallBack call) {
		mOnLoginCallBackListener.remove(call);
	}
}
