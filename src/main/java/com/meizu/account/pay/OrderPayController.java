/*
 * Pays one order: invokePayService turns the PayInfo into a request bundle and calls the service's
 * pay. Each of the three outcome hooks becomes one listener call with a code and the order.
 * release drops the listener, so the listener hears at most one outcome.
 */
package com.meizu.account.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.pay.a.PayService;
import com.meizu.account.pay.a.ServiceCallback;

/**
 * Pays one PayInfo order through the system pay service (action "pay"); the result goes to the
 * OrderPayListener with the order. accountName picks the paying account (null: the signed-in
 * one); extras are added to the request as they are.
 */
public class OrderPayController extends AbstractPayController {
    private final PayInfo order;
    private OrderPayListener listener;
    private final String accountName;
    private final Bundle extras;

    public OrderPayController(Activity activity, PayInfo order, OrderPayListener listener,
                              String accountName, Bundle extras) {
        super(activity);
        if (order == null || listener == null) {
            // Failing at construction keeps a payment from starting with no order or no listener
            // to report to.
            throw new IllegalArgumentException("Params cant be null!");
        }
        this.order = order;
        this.listener = listener;
        this.accountName = accountName;
        this.extras = extras;
    }

    @Override
    protected void onServiceResult(Bundle result) {
        if (listener != null) {
            listener.onOrderResult(0, order, null);
        }
    }

    @Override
    protected void onServiceError(int code, String message) {
        Log.e("OrderPayController", "service error : " + message + " , " + code);
        if (listener != null) {
            // The service's code goes through PayErrorCodes.normalizeCode before it reaches the
            // listener; the message is passed on unchanged.
            listener.onOrderResult(PayErrorCodes.normalizeCode(code), order, message);
        }
    }

    @Override
    protected void onServiceException() {
        if (listener != null) {
            // Code 100 with a fixed message marks a bind or binder failure, as opposed to an error
            // that the service reported.
            listener.onOrderResult(100, order, "pay service exception.");
        }
    }

    @Override
    protected void invokePayService(PayService service, ServiceCallback callback) throws RemoteException {
        Bundle bundle = order.toBundle();
        // The fixed keys are added after the order fields and the extras last, so an extras entry
        // with the same key replaces an order field or the action.
        bundle.putString("package", activity.getPackageName());
        bundle.putString("action", "pay");
        if (accountName != null) {
            bundle.putString("account", accountName);
        }
        if (extras != null) {
            bundle.putAll(extras);
        }
        service.pay(bundle, callback);
    }

    @Override
    protected void release() {
        super.release();
        // Clearing the listener after unbinding means a later outcome reaches no one, which is why
        // each hook checks for null.
        listener = null;
    }
}
