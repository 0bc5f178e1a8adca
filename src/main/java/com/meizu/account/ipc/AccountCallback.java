/*
 * Declares the Binder contract for login, cancelled-login and logout notifications, plus the stub
 * and proxy that carry those calls between processes. A holder of an IBinder calls
 * AccountCallbackStub.asInterface, which returns the local object when it lives in the same
 * process and otherwise wraps the binder in a proxy. The proxy writes the interface token and
 * string arguments into a Parcel and transacts with a fixed code. The receiving stub's onTransact
 * checks the token, reads the arguments back in the same order and invokes the abstract method a
 * subclass implements, so descriptor and codes must match on both sides.
 */
package com.meizu.account.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AccountCallback extends IInterface {

    void onLogin(String account ,String authToken ,String session) throws RemoteException;

    void onCancelLogin() throws RemoteException;

    void onLogout(String account) throws RemoteException;

    /**
     * Receiving side: a concrete subclass supplies onLogin, onCancelLogin and onLogout, and
     * incoming transactions reach them through onTransact.
     */
    abstract class AccountCallbackStub extends Binder implements AccountCallback {
        /**
         * Token written first by every proxy call and checked by enforceInterface, which rejects a
         * transaction carrying a different token.
         */
        private static final String DESCRIPTOR = "com.meizu.interfaces.IMeizuAccountServiceCallback";
        /**
         * These codes are the wire format; renumbering one side without the other routes a call to
         * the wrong method.
         */
        static final int TRANSACTION_onLogin = 1;
        static final int TRANSACTION_onCancelLogin = 2;
        static final int TRANSACTION_onLogout = 3;

        public AccountCallbackStub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
            // it in the same process and no proxy is created.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AccountCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // Non-null only for a binder created in this process; a remote binder yields null and
            // falls through to the proxy.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof AccountCallback) {
                return (AccountCallback) iInterface;
            }
            return new AccountCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query so the remote side can learn which
                // interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order the proxy wrote them: account, token, then session.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.onLogin(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancelLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCancelLogin();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLogout: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.onLogout(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall back to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side used when the callback lives in another process; flag 0 makes each transact
         * synchronous, so every method blocks until the receiver returns.
         */
        private static class AccountCallbackProxy implements AccountCallback {

            private IBinder remote;

            AccountCallbackProxy(IBinder binder) {
                remote = binder;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void onLogin(String account ,String authToken ,String session) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must precede the arguments because the stub's enforceInterface reads it
                    // before anything else.
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeString(account);
                    request.writeString(authToken);
                    request.writeString(session);
                    remote.transact(TRANSACTION_onLogin, request, reply, 0);
                    // Rethrows here an exception recorded in the reply, otherwise just consumes
                    // the marker written by writeNoException.
                    reply.readException();
                } finally {
                    // Runs even when transact or readException throws, so both pooled parcels are
                    // always returned.
                    reply.recycle();
                    request.recycle();
                }
            }

            public void onCancelLogin() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onCancelLogin, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public void onLogout(String account) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeString(account);
                    remote.transact(TRANSACTION_onLogout, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }
    }
}
