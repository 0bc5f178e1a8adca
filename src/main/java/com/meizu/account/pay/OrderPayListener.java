package com.meizu.account.pay;

public interface OrderPayListener {
	
	
	/**
	 * Receives a result code together with the PayInfo it concerns.
	 */
	public void onOrderResult(int code, PayInfo orderInfo, String resultUrl);

}
