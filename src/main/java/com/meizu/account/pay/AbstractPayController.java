/*
 * Every outcome goes through finish: a refused bind, a failed remote call, a result or an error.
 * finish posts to the main looper and unbinds after the subclass's callback. The connection field
 * holds the binding made by start until release clears it, and subclasses that override release
 * must call super so that the unbind happens.
 */
package com.meizu.account.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.pay.a.PayService;
import com.meizu.account.pay.a.ServiceCallback;

/**
 * Binds the system pay service (another app: package com.meizu.account, action SERVICE_ACTION),
 * hands it the request of the subclass and reports its answer on the main thread. A service that
 * cannot be bound, or a call that fails, gives onServiceException.
 */
public abstract class AbstractPayController {
    public static final String SERVICE_ACTION = "com.meizu.account.pay.service.IMzSystemPayService";
    public static final String SERVICE_PACKAGE = "com.meizu.account";

    protected Activity activity;
    /**
     * Tied to the main looper, so the outcome callbacks run on the main thread whatever thread the
     * service answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ServiceConnection connection;

    protected AbstractPayController(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        Intent intent = new Intent(SERVICE_ACTION);
        // The explicit package makes the intent reach only the pay service's app; Android rejects
        // implicit intents for binding a service.
        intent.setPackage(SERVICE_PACKAGE);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    invokePayService(PayService.Stub.asInterface(binder), new Callback());
                } catch (RemoteException e) {
                    Log.e("AbstractPayController", "pay service call failed: " + e);
                    // The pair null and 0 is the signal that finish reads as a failed service.
                    finish(null, 0, null);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound = false;
        try {
            // A SecurityException leaves bound false and ends the same way as a refused bind.
            bound = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.e("AbstractPayController", "bind pay service: " + e);
        }
        if (!bound) {
            // Clearing the connection before finish keeps release from unbinding a service that
            // was never bound.
            connection = null;
            finish(null, 0, null);
        }
    }

    /**
     * Runs one outcome on the main thread, then unbinds: a result bundle, an error code with its
     * message, or (both null and 0) a failed service.
     */
    private void finish(final Bundle result, final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The order of the tests decides the outcome: a bundle wins, then a non-zero code,
                // and only null with 0 means a failed service.
                if (result != null) {
                    onServiceResult(result);
                } else if (code != 0) {
                    onServiceError(code, message);
                } else {
                    onServiceException();
                }
                release();
            }
        });
    }

    private class Callback extends ServiceCallback.ServiceCallbackStub {
        @Override
        public void onResult(Bundle result) {
            // A null result is replaced by an empty bundle, so it still counts as success and does
            // not fall through to onServiceException.
            finish(result != null ? result : new Bundle(), 0, null);
        }

        @Override
        public void onError(int code, String message) {
            // Code 0 becomes -1 because finish would read 0 with a null bundle as a failed
            // service. An error reported as 0 therefore reaches onServiceError as -1.
            finish(null, code == 0 ? -1 : code, message);
        }
    }

    protected abstract void onServiceResult(Bundle result);

    protected abstract void onServiceError(int code, String message);

    protected abstract void onServiceException();

    protected abstract void invokePayService(PayService service, ServiceCallback callback) throws RemoteException;

    protected void release() {
        if (connection != null) {
            try {
                // An IllegalArgumentException for a connection the platform does not hold is
                // ignored, and the field is cleared either way.
                activity.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // already unbound
            }
            connection = null;
        }
    }
}
