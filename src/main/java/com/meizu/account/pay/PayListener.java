/*
 * Callback receiving a result code, the order string and an extra string that may be null.
 */
package com.meizu.account.pay;

public interface PayListener {
	
	
	public void onResult(int code, String orderInfo, String resultUrl);

}
