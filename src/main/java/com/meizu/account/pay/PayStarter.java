/*
 * Builds one controller per request and starts it at once; the PayInfo path passes null for the
 * controller's last two constructor arguments.
 */
package com.meizu.account.pay;

import android.app.Activity;

public class PayStarter {
	
	public static final void startPay(Activity activity, PayInfo order, OrderPayListener listener) {
		OrderPayController controller =  new OrderPayController(activity, order, listener, null, null);
		controller.start();
	}
	
	public static final void startSystemPay(Activity activity, String orderInfo, PayListener listener) {
		SystemPayController controller = new SystemPayController(activity, orderInfo, listener);
		controller.start();
	}

}
