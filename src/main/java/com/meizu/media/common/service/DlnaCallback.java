/*
 * Defines a Binder interface that carries a single device event (an int code, a friendly name and
 * a map of values) between processes. DlnaCallbackStub is the receiving side: a subclass
 * implements onDeviceEvent, and onTransact unpacks incoming calls into it. asInterface gives
 * callers either the local stub itself or a DlnaCallbackProxy. The proxy packs the same three
 * values into a Parcel and sends them as transaction 1. Both sides must write and read the values
 * in the same order under the same descriptor string.
 */
package com.meizu.media.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract interface DlnaCallback extends IInterface {
	public abstract void onDeviceEvent(int event, String friendlyName,
			Map values)
					throws RemoteException;

	public static abstract class DlnaCallbackStub extends Binder implements
			DlnaCallback {

		private static class DlnaCallbackProxy implements DlnaCallback {
			private IBinder remote;

			DlnaCallbackProxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void onDeviceEvent(int event, String friendlyName, Map values)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.meizu.media.common.service.IDlnaCallback");
					data.writeInt(event);
					data.writeString(friendlyName);
					data.writeMap(values);
					// Flags 0 makes this a blocking call that waits for the reply.
					this.remote.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		public DlnaCallbackStub() {
			attachInterface(this, "com.meizu.media.common.service.IDlnaCallback");
		}

		public static DlnaCallback asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			IInterface iin = iBinder
					.queryLocalInterface("com.meizu.media.common.service.IDlnaCallback");
			if ((iin != null)
					&& ((iin instanceof DlnaCallback))) {
				return (DlnaCallback) iin;
			}
			return new DlnaCallbackProxy(iBinder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			default:
				return super.onTransact(code, data, reply, flags);
			case 1598968902:
				reply.writeString("com.meizu.media.common.service.IDlnaCallback");

				return true;
			// Code 1 leaves the switch and is handled below; every other code has already returned
			// above.
			case 1:
			}
			data.enforceInterface("com.meizu.media.common.service.IDlnaCallback");
			int event = data.readInt();
			String friendlyName = data.readString();
			Map values = data
					.readHashMap(getClass().getClassLoader());
			onDeviceEvent(event, friendlyName, values);
			reply.writeNoException();

			return true;
		}
	}
}
