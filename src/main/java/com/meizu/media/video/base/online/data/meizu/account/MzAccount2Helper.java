/*
 * Gets and caches an OAuth token for the first device account of type ACCOUNT_TYPE through
 * AccountManager, and uses that token to fetch the user profile, extended profile and balance.
 * getUserOAuthToken decides whether a new token is needed, requests it, and blocks the caller on
 * mWaitObject until the callback on mHandler's thread stores the result through setUserOAuthToken.
 * A private preferences file keeps the last token under its account name. An accounts-updated
 * listener on the same handler clears the in-memory token and reports the current account to
 * onAccountChanged.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMemberInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserOauth2InfoEntity;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;
import com.meizu.media.video.base.online.ui.bean.UserOauth2InfoBean;

import java.io.IOException;

/**
 * 魅族帐号2.0
 *
 * */

public class MzAccount2Helper extends MzAccountBaseManagerAbstract {
	private static final String TAG = "MzAccount2Helper";
	private AccountManager mAm;

	private SyncThread mThread = new SyncThread();
	/**
	 * AccountManager callbacks are delivered on mThread's looper rather than on the calling
	 * thread, so a caller blocked in getUserOAuthToken does not hold up its own callback.
	 */
	private Handler mHandler = new Handler(mThread.getLooper());
	private Object mWaitObject = new Object();

	public static final String SCOPE = "basic";
	public static final String ACCOUNT_TYPE = "com.meizu.account";

	/**
	 * Because the third argument is true, AccountManager calls mListener at once with the current
	 * accounts, so the initial login state is reported right after construction.
	 */
	public MzAccount2Helper(Context context) {
		super(context);

		mAm = AccountManager.get(context);

		mAm.addOnAccountsUpdatedListener(mListener, mHandler, true);
	}

	/**
	 * Returns null when mAm is null or no account of ACCOUNT_TYPE exists; with several such
	 * accounts only index 0 is used.
	 */
	private Account getCurrentFlymeAccount() {
		Account account = null;
		if (mAm != null) {
			Account[] accounts = mAm.getAccountsByType(ACCOUNT_TYPE);

			if (accounts != null && accounts.length > 0) {
				account = accounts[0];
			}
		}

		return account;
	}

	private void notifyObject() {
		synchronized (mWaitObject) {
			Log.d(TAG, "notifyObject");
			mWaitObject.notifyAll();
		}
	}

	/**
	 * getUserOAuthToken already holds mWaitObject when it calls this, and entering the monitor
	 * again is allowed because Java monitors are reentrant. An interrupt is logged and swallowed,
	 * so the caller's loop decides whether to wait again.
	 */
	private void waitObject() {
		synchronized (mWaitObject) {
			try {
				Log.d(TAG, "waitObject");
				mWaitObject.wait();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * With an account and either flag set, a token is requested. With an account and no logged-in
	 * in-memory token, a cached token is reused as STATE_DONE, and an empty cache leads to a
	 * request. With no account, STATE_NOT_LOGIN is set unless forceCheck is true, which requests a
	 * token with a placeholder account. A logged-in in-memory token with no flags does nothing.
	 */
	private void getUserOAuthToken(final boolean invalidateToken, boolean forceCheck, final boolean needAccountLogin) {
		boolean needGet = false;
		Account targetAccount = getCurrentFlymeAccount();

		if (targetAccount != null) {

			if (forceCheck || invalidateToken) {
				needGet = true;
			} else if (!ifUserTokenLogin()) {

				// Holds at most one entry, because the callback clears the file before storing a
				// new token.
				SharedPreferences sp = mContext.getSharedPreferences("com.meizu.media.video.account.pref", Context.MODE_PRIVATE);
				String oldToken = sp.getString(targetAccount.name, null);

				if (StringUtils2.isEmpty(oldToken)) {
					needGet = true;
				} else {
					setUserOAuthToken(oldToken, "", STATE_DONE);
				}
				Log.d(TAG, "user token is not login, token: " + oldToken);
			}
		} else {
			Log.d(TAG, "targetAccount is null, ifNeedForcedCheckAccount: " + forceCheck);
			if (forceCheck) {
				needGet = true;
			} else {
				setUserOAuthToken("", "", STATE_NOT_LOGIN);
			}
		}

		if (needGet) {

			if (targetAccount == null) {
				targetAccount = new Account("unknown", ACCOUNT_TYPE);
			}

			Bundle mOptions = new Bundle();
			if (invalidateToken) {
				mOptions.putBoolean("invalidateToken", true);
			}

			final String accountName = targetAccount.name;
			// The one-element array gives the anonymous callback a mutable flag, read and written
			// only while holding mWaitObject.
			final boolean[] done = new boolean[1];

			try {
				// Passing a null activity means a needed user step comes back as KEY_INTENT in the
				// result instead of being shown.
				mAm.getAuthToken(targetAccount, SCOPE, mOptions, null, new AccountManagerCallback<Bundle>() {

					@Override
					public void run(AccountManagerFuture<Bundle> future) {
						// Only a result containing KEY_AUTHTOKEN changes this default, so
						// cancellation, exceptions, KEY_INTENT and error results all end as not
						// logged in with an empty token.
						int state = STATE_NOT_LOGIN;
						String token = "";
						try {
							Bundle result = future.getResult();

							if (result != null) {
								if (result.containsKey(AccountManager.KEY_AUTHTOKEN)) {
									token = result.getString(AccountManager.KEY_AUTHTOKEN);
									if (!StringUtils2.isEmpty(token)) {
										SharedPreferences sp = mContext.getSharedPreferences(
												"com.meizu.media.video.account.pref", Context.MODE_PRIVATE);
										// Clearing first drops any token stored under another
										// account name.
										sp.edit().clear().commit();
										sp.edit().putString(accountName, token).commit();
									}
									state = STATE_DONE;
								} else if (result.containsKey(AccountManager.KEY_INTENT)) {
									// The sign-in screen is launched only for callers that asked
									// for it, such as isLoginForcedCheck(true); getToken passes
									// false.
									if (needAccountLogin) {
										Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
										MzAccount2BindActivity.actionForBindAccount(mContext, intent);
									}
								} else if (result.containsKey(AccountManager.KEY_ERROR_MESSAGE)) {
									// error message is ignored
								}
							}
						} catch (OperationCanceledException e) {

							e.printStackTrace();
						} catch (AuthenticatorException e) {

							e.printStackTrace();
						} catch (IOException e) {

							e.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						Log.d(TAG, "getAuthToken->AccountManagerCallback->run tokenState=" + state + " token="
								+ token);
						try {
							setUserOAuthToken(token, "", state);
						} catch (Exception ex) {
							// 屏蔽防止崩溃
						}
						// The flag is set before notifying, so a thread that has not started
						// waiting yet still sees it and skips the wait.
						synchronized (mWaitObject) {
							done[0] = true;
						}
						notifyObject();
					}
				}, mHandler);

				synchronized (mWaitObject) {
					while (!done[0]) {
						waitObject();
					}
				}
			} catch (Exception ex) {
				// If getAuthToken itself throws, no callback will arrive and the wait loop is
				// skipped; this still wakes any other thread waiting on mWaitObject.
				notifyObject();
			}
		}
	}

	/**
	 * The accounts argument is not used; the state is re-read through getCurrentFlymeAccount, and
	 * an empty name with login false is reported when no account exists.
	 */
	OnAccountsUpdateListener mListener = new OnAccountsUpdateListener() {

		@Override
		public void onAccountsUpdated(Account[] accounts) {
			resetMemberOAuthToken();
			String accountName = "";
			boolean login = false;
			Account account = getCurrentFlymeAccount();
			if (account != null) {
				login = true;
				accountName = account.name;
			}

			onAccountChanged(accountName, login);
		}
	};

	@Override
	public String getFlymeName() {
		Account account = getCurrentFlymeAccount();
		return (account != null) ? account.name : "";
	}

	@Override
    public boolean isLogin() {
		Account account = getCurrentFlymeAccount();
		return (account != null);
	}

	@Override
    public boolean isLoginForcedCheck(boolean ifNeedAccountLogin) {
		getUserOAuthToken(true, true, ifNeedAccountLogin);
		return ifUserTokenLogin();
	}

	@Override
	protected void getToken(boolean invalidateToken) {
		getUserOAuthToken(invalidateToken, false, false);
	}

	@Override
	public UserInfoBean getUserInfo(String token, String method) {
		return getUserInfo(token, 0, null);
	}

	@Override
	UserOauth2InfoBean getUserOauth2Info(String token) {
		return getUserOauth2Info(token, 0, null);
	}

	@Override
	public double getMemberInfo(String token, String method) {
		return getMemberInfo(token, 0, null);
	}

	/**
	 *
	 * @param token
	 * @param num
	 * @param method
	 *            读取base信息
	 * @return
	 */
	private UserInfoBean getUserInfo(String token, int num, String method) {
		// num counts the redirects followed so far. A redirect code that carries a non-empty
		// redirect, or comes when MZUtil.ifMaxRedirectNum(num) holds, returns a bean holding only
		// the code. Otherwise the call repeats with num + 1 (0, then 1, and so on). A null
		// response returns null.
		UserInfoBean mUserInfoBean = null;
		MZTotalEntity<MZUserInfoEntity> total = MZRequestManager.getInstance().getUserInfoFromMZ(token, method);
		if (total != null) {
			int code = total.getCode();
			if (MZUtil.ifCodeRedirect(code)) {
				if (!StringUtils2.isEmpty(total.getRedirect()) || MZUtil.ifMaxRedirectNum(num)) {
					mUserInfoBean = new UserInfoBean();
					mUserInfoBean.setCode(code);
				} else {
					mUserInfoBean = getUserInfo(token, num + 1, method);
				}
			} else if (MZUtil.ifCodeNormal(code)) {
				mUserInfoBean = new UserInfoBean();
				mUserInfoBean.setCode(code);
				MZUserInfoEntity entity = total.getValue();

				if (entity != null) {
					mUserInfoBean.setUserId(entity.getUserId());
					mUserInfoBean.setUserIcon(entity.getIcon());
					mUserInfoBean.setNickName(entity.getNickName());
					mUserInfoBean.setUserName(entity.getUserName());
					mUserInfoBean.setFlymeName(entity.getFlyme());
					mUserInfoBean.setDefaultIcon(entity.getIsDefaultIcon());
					// The file is cleared first, so it keeps only the current account's profile,
					// stored as JSON under getFlymeName().
					SharedPreferences sp = mContext.getSharedPreferences("com.meizu.media.video.account.cache",
							Context.MODE_PRIVATE);
					sp.edit().clear().commit();
					sp.edit().putString(getFlymeName(), JSONObject.toJSONString(mUserInfoBean)).commit();
				}
			} else if (MZUtil.InvailedToken(code)) {
				mUserInfoBean = new UserInfoBean();
				mUserInfoBean.setCode(code);
				// Dropping the in-memory token makes the next getToken fall back to the
				// preferences cache or a new request.
				resetMemberOAuthToken();
			} else {
				mUserInfoBean = new UserInfoBean();
				mUserInfoBean.setCode(code);
			}
		}
		return mUserInfoBean;
	}

	/**
	 * On a normal code this returns the sum of the two deposits, for example 10.5 + 2.0 gives
	 * 12.5. Every other outcome returns 0.0, including a null response or the end of redirects,
	 * and an invalid-token code also clears the token.
	 */
	private double getMemberInfo(String token, int num, String method) {
		double money = 0.0;
		MZTotalEntity<MZMemberInfoEntity> total = MZRequestManager.getInstance()
				.getMemberInfoFromMZ(token, method);

		if (total != null) {
			int code = total.getCode();
			if (MZUtil.ifCodeRedirect(code)) {
				if (!StringUtils2.isEmpty(total.getRedirect()) || MZUtil.ifMaxRedirectNum(num)) {
					money = 0.0;
				} else {
					money = getMemberInfo(token, num + 1, method);
				}
			} else if (MZUtil.ifCodeNormal(code)) {
				MZMemberInfoEntity entity = total.getValue();
				if (entity != null) {
					double accountDeposit = entity.getAccountDeposit();
					double accountHandselDeposit = entity.getAccountHandselDeposit();
					money = accountDeposit + accountHandselDeposit;
				}
			} else if (MZUtil.InvailedToken(code)) {
				resetMemberOAuthToken();
			}
		}
		return money;
	}

	/**
	 * Handles redirects like getUserInfo, but returns null for codes that are neither redirect nor
	 * normal, and no code clears the token here.
	 */
	private UserOauth2InfoBean getUserOauth2Info(String token, int num, String method) {
		UserOauth2InfoBean mUserOauth2InfoBean = null;
		MZTotalEntity<MZUserOauth2InfoEntity> total = MZRequestManager.getInstance().getUserOauth2InfoFromMZ(
				token, method);
		if (total != null) {
			int code = total.getCode();
			if (MZUtil.ifCodeRedirect(code)) {
				if (!StringUtils2.isEmpty(total.getRedirect()) || MZUtil.ifMaxRedirectNum(num)) {
					mUserOauth2InfoBean = new UserOauth2InfoBean();
					mUserOauth2InfoBean.setCode(code);
				} else {
					mUserOauth2InfoBean = getUserOauth2Info(token, num + 1, method);
				}
			} else if (MZUtil.ifCodeNormal(code)) {
				mUserOauth2InfoBean = new UserOauth2InfoBean();
				mUserOauth2InfoBean.setCode(code);
				MZUserOauth2InfoEntity entity = total.getValue();
				if (entity != null) {
					mUserOauth2InfoBean.setBackgroundImage(entity.getBackgroundImage());
					mUserOauth2InfoBean.setNickName(entity.getNickName());
					mUserOauth2InfoBean.setUserIcon(entity.getIcon());
					mUserOauth2InfoBean.setDefaultIcon(entity.isDefaultIcon());
					mUserOauth2InfoBean.setFlymeName(entity.getFlyme());
					mUserOauth2InfoBean.setEmail(entity.getEmail());
				}
			}
		}
		return mUserOauth2InfoBean;
	}
}
