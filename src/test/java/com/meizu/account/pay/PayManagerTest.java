/*
 * Robolectric tests that register a fake pay service for the pay intent, run PayManager.payOrder
 * from a real activity, and check the result code and data passed to the callback. bindPayService
 * must run before payOrder so the bind finds the stub. payOrder then drains the main looper so the
 * callback has fired before the asserts.
 */
package com.meizu.account.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.meizu.account.pay.a.PayService;
import com.meizu.account.pay.a.ServiceCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * payOrder asks the system pay service and reports its answer: an error code as the service
 * gives it (unknown ones as 101), success as 0.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /**
     * One-element arrays let the anonymous callback write results; -1 and "unset" show whether it
     * ran at all.
     */
    private final int[] code = {-1};
    private final String[] message = {"unset"};

    private void bindPayService(final int errorCode) {
        Intent intent = new Intent(AbstractPayController.SERVICE_ACTION).setPackage(AbstractPayController.SERVICE_PACKAGE);
        PayService.Stub service = new PayService.Stub() {
            @Override
            public void pay(Bundle payInfo, ServiceCallback callback) throws RemoteException {
                assertEquals("ext_pay", payInfo.getString("action"));
                if (errorCode == 0) {
                    callback.onResult(new Bundle());
                } else {
                    callback.onError(errorCode, "refused");
                }
            }
        };
        // Robolectric hands this stub to any bindService call matching the intent's action and
        // package, so PayManager talks to it in-process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.meizu.account", "PayService"), service);
    }

    private void payOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager.payOrder(activity, "order=1", new OrderPayCallback() {
            @Override
            public void onOrderPayFinished(int resultCode, String orderInfo, String data) {
                code[0] = resultCode;
                message[0] = data;
            }
        });
        // Binding and the callback arrive as posted main-thread work; idling runs all of it so
        // code and message are set before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceErrorCodesReachTheCaller() {
        bindPayService(3);
        payOrder();
        assertEquals(3, code[0]);
        assertEquals("refused", message[0]);
    }

    @Test
    public void unknownErrorCodeBecomes101() {
        bindPayService(42);
        payOrder();
        // 42 is not one of the codes the manager passes through, so it is reported as 101.
        assertEquals(101, code[0]);
    }

    @Test
    public void paidOrderReportsZero() {
        bindPayService(0);
        payOrder();
        assertEquals(0, code[0]);
        // On success the stub returns an empty Bundle, and the test expects data to reach the
        // callback as null.
        assertNull(message[0]);
    }
}
