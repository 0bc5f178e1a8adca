/*
 * Treats only the openid response status 1 as success.
 */
package com.meizu.media.video.base.online.data.tudou;

public class TDUtil {
	/**
	 * 获取openid的返回状态正确性
	 *
	 */
	public static boolean ifOpenIdSuccess(int status){
		return status==1;
	}
}
