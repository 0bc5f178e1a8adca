/*
 * Pays an order given as a string through a PayService and reports each outcome to a single
 * PayListener. It overrides the AbstractPayController hooks. invokePayService packs the order into
 * a Bundle for the service. The result, error and exception hooks turn their outcome into a code
 * for the listener: 0 on success, the normalized service code on error, and 100 on exception.
 * release drops the listener, after which the hooks only log.
 */
package com.meizu.account.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.account.pay.a.PayService;
import com.meizu.account.pay.a.ServiceCallback;

public class SystemPayController extends AbstractPayController {
	
	private String orderInfo;
	private PayListener listener;
	
	public SystemPayController(Activity activity, String orderInfo, PayListener listener) {
		super(activity);
		this.orderInfo = orderInfo;
		this.listener = listener;
		
		// The check runs after the fields are assigned, so an empty or null order string or a null
		// listener makes construction throw, and every controller starts with a listener.
		if (TextUtils.isEmpty(this.orderInfo) || this.listener == null) {
			throw new IllegalArgumentException("Params cant be null!");
		}
	}

	/* (non-Javadoc)
	 * @see com.meizu.account.pay.AbstractPayController#onServiceResult(android.os.Bundle)
	 */
	@Override
	protected void onServiceResult(Bundle result) {
		Log.e("SystemPayController", "service pay success !");
		// The listener is null once release has run, so a late result is only logged.
		if (listener != null) {
			listener.onResult(0, orderInfo, null);
		} else {
			Log.e("SystemPayController", "onServiceResult while no listener!");
		}
	}

	/* (non-Javadoc)
	 * @see com.meizu.account.pay.AbstractPayController#onServiceError(int, java.lang.String)
	 */
	@Override
	protected void onServiceError(int code, String message) {
		Log.e("SystemPayController", "service error : " + message + " , " + code);
		if (listener != null) {
			// Service codes outside 1..6 reach the listener as 101: for example, 0 or 7 becomes
			// 101, while 3 stays 3.
			listener.onResult(PayErrorCodes.normalizeCode(code), orderInfo, message);
		} else {
			Log.e("SystemPayController", "onServiceError while no listener!");
		}
	}

	/* (non-Javadoc)
	 * @see com.meizu.account.pay.AbstractPayController#onServiceException()
	 */
	@Override
	protected void onServiceException() {
		Log.e("SystemPayController", "service exception.");
		if (listener != null) {
			// Code 100 marks a failure of the service call itself, apart from the 101 used for
			// out-of-range service codes.
			listener.onResult(100, orderInfo, "pay service exception.");
		} else {
			Log.e("SystemPayController", "onServiceException while no listener!");
		}
	}

	/* (non-Javadoc)
	 * @see com.meizu.account.pay.AbstractPayController#invokePayService(com.meizu.account.pay.a.PayService, com.meizu.account.pay.a.ServiceCallback)
	 */
	@Override
	protected void invokePayService(PayService service,
			ServiceCallback callback) throws RemoteException {
		String callingPackage = activity.getPackageName();
		Bundle bundle = new Bundle();
		// The request carries the caller's package name, the fixed action "ext_pay" and the raw
		// order string under "ext_order_info".
		bundle.putString("package", callingPackage);
		bundle.putString("action", "ext_pay");
		bundle.putString("ext_order_info", orderInfo);
		service.pay(bundle, callback);
	}

	/* (non-Javadoc)
	 * @see com.meizu.account.pay.AbstractPayController#release()
	 */
	@Override
	protected void release() {
		// Base cleanup runs first, then the listener reference is cleared so the hooks above stop
		// reporting.
		super.release();
		listener = null;
	}

}
