/*
 * Defines the Binder contract that carries pay results, in two parts. The local stub unpacks
 * incoming transactions into onResult or onError. The Proxy packs those same two calls into
 * parcels for a remote binder. asInterface chooses between them, and both sides must use the same
 * descriptor and transaction codes and must write and read each call's fields in the same order.
 */
package com.meizu.account.pay.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that the system pay service answers through: onResult with the result bundle,
 * or onError with a code and a message.
 */
public interface ServiceCallback extends IInterface {
    void onResult(Bundle result) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    abstract class ServiceCallbackStub extends Binder implements ServiceCallback {
        /**
         * The Proxy writes this interface token first, and onTransact checks it with
         * enforceInterface, so a caller using a different descriptor is rejected.
         */
        private static final String DESCRIPTOR = "com.meizu.account.pay.service.IMzSystemPayCallback";
        /**
         * Codes start at FIRST_CALL_TRANSACTION, and onError is one above it; both ends must
         * number them the same way.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public ServiceCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process queryLocalInterface returns the stub itself, so calls skip
            // parceling; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ServiceCallback) {
                return (ServiceCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION answers a descriptor query with the interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int says whether a Bundle follows: 0 gives onResult(null), and any
                    // other value reads the Bundle. This mirrors the 1 or 0 that the Proxy writes.
                    onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // The code is read before the message because the Proxy writes them in that
                    // order.
                    int errorCode = data.readInt();
                    onError(errorCode, data.readString());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a blocking two-way call, so the reply can carry back an
                    // exception.
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(message);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
