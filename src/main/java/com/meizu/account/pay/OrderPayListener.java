package com.meizu.account.pay;

public interface OrderPayListener {
	
	
	/**
	 * Receives a result code together with the PayOrder it concerns.
	 */
	public void onOrderResult(int code, PayOrder orderInfo, String resultUrl);

}
