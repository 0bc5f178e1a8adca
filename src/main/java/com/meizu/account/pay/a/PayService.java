/*
 * Binder interface for a pay service with a single call, pay, taking a Bundle and a
 * ServiceCallback. Stub is the receiving side: onTransact reads a pay transaction and calls its
 * own pay. Proxy is the calling side and writes the same parcel layout through the remote binder.
 * asInterface returns the local object when the binder lives in this process, otherwise it wraps
 * the binder in a Proxy.
 */
package com.meizu.account.pay.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PayService extends IInterface {

	public void pay(Bundle payInfo, ServiceCallback callback)
			throws RemoteException;

	public abstract static class Stub extends Binder implements PayService {

		/**
		 * This is the interface token that the proxy writes and the stub enforces, so both sides
		 * must use the same string.
		 */
		private static final String DESCRIPTOR = "com.meizu.account.pay.service.IMzSystemPayService";
		
		static final int TRANSACTION_pay = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		public static PayService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// queryLocalInterface returns the attached object only within the same process, which
			// lets in-process calls skip parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof PayService) {
				return (PayService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_pay: {
				data.enforceInterface(DESCRIPTOR);
				Bundle bundle;
				// A leading int tells whether a Bundle follows: nonzero means present and 0 means
				// null, matching the proxy's writeInt(1) or writeInt(0).
				if (0 != data.readInt()) {
					bundle = Bundle.CREATOR.createFromParcel(data);
				} else {
					bundle = null;
				}
				ServiceCallback callback = ServiceCallback.ServiceCallbackStub.asInterface(data.readStrongBinder());
				this.pay(bundle, callback);
				reply.writeNoException();
				return true;
			}
			}
			// Codes other than the two handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements PayService {
			
			private IBinder binder;

			Proxy(IBinder remote) {
				binder = remote;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}

			@Override
			public void pay(Bundle payInfo, ServiceCallback callback)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// The write order (token, presence flag, Bundle, then callback binder) must
					// match the reads in onTransact.
					_data.writeInterfaceToken(DESCRIPTOR);
					if (payInfo != null) {
						_data.writeInt(1);
						payInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					binder.transact(Stub.TRANSACTION_pay, _data, _reply, 0);
					// This rethrows an exception the remote side wrote into the reply. The finally
					// block recycles both parcels even when transact throws.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
