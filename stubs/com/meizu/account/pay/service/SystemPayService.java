// Stand-in for the system pay service of another app (package com.meizu.account, binder descriptor
// com.meizu.account.pay.service.IMzSystemPayService) that com.meizu.account.pay binds: a billing
// service is not rebuilt. It answers every request as not paid (error 1); only a test's own call to
// answerNextAsPaidForTest makes the next answer a payment.
package com.meizu.account.pay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.meizu.account.pay.a.PayService;
import com.meizu.account.pay.a.ServiceCallback;

public class SystemPayService extends Service {

    /** The error code of an answer of not paid. */
    public static final int NOT_PAID = 1;

    private static Bundle nextPaidResult;

    /** For tests only: the next request is answered as paid, with this result. */
    public static synchronized void answerNextAsPaidForTest(Bundle result) {
        nextPaidResult = result;
    }

    private static synchronized Bundle takePaidResult() {
        Bundle result = nextPaidResult;
        nextPaidResult = null;
        return result;
    }

    private final PayService.Stub binder = new PayService.Stub() {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void pay(Bundle payInfo, ServiceCallback callback) throws RemoteException {
            if (callback == null) {
                return;
            }
            Bundle paid = takePaidResult();
            if (paid != null) {
                callback.onResult(paid);
            } else {
                callback.onError(NOT_PAID, "not paid");
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
