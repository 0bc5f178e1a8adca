/*
 * Public entry points that hand each pay request unchanged to PayStarter: one for a PayInfo order
 * and one for a raw order string.
 */
package com.meizu.account.pay;

import android.app.Activity;

public class PayFacade {
	
	public static final void startPay(Activity activity, PayInfo order, OrderPayListener listener) {
		PayStarter.startPay(activity, order, listener);
	}
	
	public static final void startSystemPay(Activity activity, String orderInfo, PayListener listener) {
		PayStarter.startSystemPay(activity, orderInfo, listener);
	}
	
}
