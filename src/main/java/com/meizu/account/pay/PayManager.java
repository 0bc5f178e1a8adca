/*
 * Two static pay entries hand the work to PayFacade and relay its listener's result to the
 * caller's callback unchanged. pay reports back with the PayInfo order, and payOrder with the
 * order string.
 */
package com.meizu.account.pay;

import android.app.Activity;

/**
 * The app's pay entry: pay starts an order made of PayInfo fields, payOrder a ready-signed order
 * string through the system pay service. Both run through PayFacade.
 */
public class PayManager {
    /**
     * With only static entries, the private constructor keeps the class from being created.
     */
    private PayManager() {
    }

    public static void pay(Activity activity, PayInfo info, final PayResultCallback callback) {
        PayFacade.startPay(activity, info, new OrderPayListener() {
            @Override
            public void onOrderResult(int code, PayInfo orderInfo, String resultUrl) {
                // The callback is called with no null check, so callers must pass a non-null one
                // to both entries.
                callback.onPayFinished(code, orderInfo, resultUrl);
            }
        });
    }

    public static void payOrder(Activity activity, String orderInfo, final OrderPayCallback callback) {
        PayFacade.startSystemPay(activity, orderInfo, new PayListener() {
            @Override
            public void onResult(int code, String order, String resultUrl) {
                callback.onOrderPayFinished(code, order, resultUrl);
            }
        });
    }
}
