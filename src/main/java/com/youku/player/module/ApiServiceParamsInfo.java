/*
 * Carries parameters for API requests and can be written to and rebuilt from an Android Parcel.
 * Only the login flag, the cookie and the two user-agent strings go into the parcel. The client
 * secret, SDK version, client id, user id and platform secret stay only in the local instance and
 * are null after unparceling. setPlatformSecret also writes the chosen secret into the static
 * Util.SECRET, which is state shared beyond this object.
 */
package com.youku.player.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.draralor.utils.Util;

public class ApiServiceParamsInfo implements Parcelable {

	private boolean isLogin;
	private String cookie;
	private String mYoukuUserAgent;
	private String mTudouUserAgent;
	private String clientSecret;
	private String openSdkVersion;
	private String clientId;
	private String userId;
	private String platformSecret;
	
	public static final String YOUKU_SECRET = "YOUR_YOUKU_SECRET";
	public static final String TUDOU_SECRET = "YOUR_TUDOU_SECRET";

	public ApiServiceParamsInfo(boolean isLogin, String cookie,
			String mYoukuUserAgent, String mTudouUserAgent) {
		super();
		this.isLogin = isLogin;
		this.cookie = cookie;
		this.mYoukuUserAgent = mYoukuUserAgent;
		this.mTudouUserAgent = mTudouUserAgent;
	}
	
	/**
	 * Zero means the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match createFromParcel exactly: flag byte, cookie, then the two user
	 * agents. Reordering either side shifts every later read. The flag goes out as 1 or 0.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (this.isLogin ? 1 : 0));
		dest.writeString(this.cookie);
		dest.writeString(this.mYoukuUserAgent);
		dest.writeString(this.mTudouUserAgent);
	}

	public static final Creator<ApiServiceParamsInfo> CREATOR = new Creator<ApiServiceParamsInfo>() {

		public ApiServiceParamsInfo createFromParcel(Parcel source) {
			// Any nonzero byte reads back as true.
			boolean isLogin = source.readByte() != 0 ? true : false;
			String cookie = source.readString();
			String youkuUserAgent = source.readString();
			String tudouUserAgent = source.readString();
			// The constructor sets only these four values, so the other fields of the rebuilt
			// object start null.
			return new ApiServiceParamsInfo(isLogin, cookie, youkuUserAgent,
					tudouUserAgent);
		}

		public ApiServiceParamsInfo[] newArray(int size) {
			return new ApiServiceParamsInfo[size];
		}
	};

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getYoukuUserAgent() {
		return mYoukuUserAgent;
	}

	public void setYoukuUserAgent(String mYoukuUserAgent) {
		this.mYoukuUserAgent = mYoukuUserAgent;
	}

	public String getTudouUserAgent() {
		return mTudouUserAgent;
	}

	public void setTudouUserAgent(String mTudouUserAgent) {
		this.mTudouUserAgent = mTudouUserAgent;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getOpenSdkVersion() {
		return openSdkVersion;
	}

	public void setOpenSdkVersion(String openSdkVersion) {
		this.openSdkVersion = openSdkVersion;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public static Creator<ApiServiceParamsInfo> getCreator() {
		return CREATOR;
	}

	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPlatformSecret() {
		return platformSecret;
	}

	/**
	 * True selects the first secret constant and false the second. Each call also overwrites the
	 * static Util.SECRET, whichever instance makes it.
	 */
	public void setPlatformSecret(boolean isFromYouku) {
		this.platformSecret = isFromYouku ? YOUKU_SECRET : TUDOU_SECRET;
		Util.SECRET = this.platformSecret;
	}

	/**
	 * Prints the login flag, the cookie and both user agents; secrets, ids and the version are
	 * left out.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("islogin: ").append(isLogin).append("; ");
		sb.append("cookie: ").append(cookie).append("; ");
		sb.append("youkuUserAgent").append(mYoukuUserAgent).append("; ");
		sb.append("tudouUserAgent").append(mTudouUserAgent);
		return sb.toString();
	}
	
}
