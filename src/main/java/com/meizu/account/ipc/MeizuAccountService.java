/*
 * Declares the cross-process contract for querying login state and credentials, setting login
 * options and registering login callbacks, with a stub for the serving side and a proxy for
 * clients. A client turns the service IBinder into this interface through
 * AccountServiceStub.asInterface, getting the local object in-process or a proxy otherwise. Each
 * proxy method writes the interface token and its arguments, transacts synchronously, rethrows any
 * reported exception and reads the result; the stub's onTransact reverses those steps and calls
 * the abstract method. Callback registration sends an AccountCallback as a binder that the stub
 * rebuilds with AccountCallbackStub.asInterface, giving the service a handle for calling back into
 * the client.
 */
package com.meizu.account.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MeizuAccountService extends IInterface {

    boolean isLoggedIn() throws RemoteException;

    String getAccountName() throws RemoteException;

    String getAccountId() throws RemoteException;

    String getAuthToken() throws RemoteException;

    String getSessionKey() throws RemoteException;

    void setLoginOptions(boolean restartActivityStack, boolean isRealName) throws RemoteException;

    void registerCallback(AccountCallback callback) throws RemoteException;

    void unregisterCallback(AccountCallback callback) throws RemoteException;

    /**
     * Serving side: asBinder is not defined here, so a concrete subclass must implement it
     * together with the eight interface methods.
     */
    abstract class AccountServiceStub extends Binder implements MeizuAccountService {
        /**
         * Token the proxy writes and onTransact checks; it differs from the callback's descriptor,
         * so a callback binder cannot pass as the service.
         */
        private static final String DESCRIPTOR = "com.meizu.interfaces.IMeizuAccountService";
        /**
         * Codes 1 to 8 must agree with the proxy; the callback interface reuses 1 to 3
         * independently because each binder dispatches its own codes.
         */
        static final int TRANSACTION_isLoggedIn = 1;
        static final int TRANSACTION_getAccountName = 2;
        static final int TRANSACTION_getAccountId = 3;
        static final int TRANSACTION_getAuthToken = 4;
        static final int TRANSACTION_getSessionKey = 5;
        static final int TRANSACTION_setLoginOptions = 6;
        static final int TRANSACTION_registerCallback = 7;
        static final int TRANSACTION_unregisterCallback = 8;

        /**
         * A null binder returns null rather than a proxy, so callers must check the result before
         * use.
         */
        public static MeizuAccountService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof MeizuAccountService) {
                return (MeizuAccountService) iInterface;
            }
            return new AccountServiceProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isLoggedIn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isLoggedIn();
                    reply.writeNoException();
                    // Booleans travel as ints, true as 1 and false as 0; the proxy treats any
                    // non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAccountName: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getAccountName();
                    // The no-exception marker goes before the result because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    // Parcel.writeString accepts null, so a null answer from the implementation
                    // reaches the client as null.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getAccountId: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getAccountId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getAuthToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getAuthToken();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getSessionKey: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getSessionKey();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setLoginOptions: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order the proxy wrote them, restartActivityStack first and
                    // isRealName second; swapping either side silently exchanges the two flags.
                    boolean _arg0 = (data.readInt() != 0);
                    boolean _arg1 = (data.readInt() != 0);
                    this.setLoginOptions(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilds the caller's callback from its binder; from another process this
                    // yields an AccountCallbackProxy whose calls travel back to the client, and a
                    // null binder yields null, which is passed on as is.
                    AccountCallback _arg0 = AccountCallback.AccountCallbackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Each transaction builds a new wrapper, so this object is not the same
                    // instance registerCallback received for the same callback; matching it to a
                    // registration has to go through asBinder() rather than object identity.
                    AccountCallback _arg0 = AccountCallback.AccountCallbackStub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation for a service in another process; every call blocks until the
         * service replies because transact is given flag 0.
         */
        private static class AccountServiceProxy implements MeizuAccountService {

            private IBinder remote;

            AccountServiceProxy(IBinder binder) {
                remote = binder;
            }

            public IBinder asBinder() {
                return remote;
            }

            public boolean isLoggedIn() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isLoggedIn, request, reply, 0);
                    reply.readException();
                    // The return value is evaluated before finally recycles the reply, so
                    // recycling cannot corrupt it.
                    return reply.readInt() != 0;
                } finally {
                    // Recycled even when transact or readException throws, so no pooled parcel
                    // leaks on failure.
                    reply.recycle();
                    request.recycle();
                }
            }

            public String getAccountName() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAccountName, request, reply, 0);
                    reply.readException();
                    // Null when the service wrote a null string.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public String getAccountId() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAccountId, request, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public String getAuthToken() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAuthToken, request, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public String getSessionKey() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSessionKey, request, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public void setLoginOptions(boolean restartActivityStack, boolean isRealName) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    // Same order the stub reads them: restartActivityStack, then isRealName.
                    request.writeInt(restartActivityStack ? 1 : 0);
                    request.writeInt(isRealName ? 1 : 0);
                    remote.transact(TRANSACTION_setLoginOptions, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public void registerCallback(AccountCallback callback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder; for an AccountCallbackStub
                    // asBinder returns the stub itself, so the service receives a handle it can
                    // call back on.
                    request.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public void unregisterCallback(AccountCallback callback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder exactly as registerCallback does, so both calls
                    // for one callback object carry the same binder.
                    request.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterCallback, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }
    }
}
