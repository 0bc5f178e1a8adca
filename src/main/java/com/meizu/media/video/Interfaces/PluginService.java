/*
 * Defines a Binder IPC contract for a plugin service with six calls (init, setSession, sendEvent,
 * setSource, setMuted, stop), each tied to a transaction code from 1 to 6. A client gets a
 * PluginService from asInterface, and calls on the returned Proxy2 write an interface token and
 * the arguments into a Parcel, then transact with the method's code. On the service side,
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * implementation. Write and read order must match on both sides, and booleans travel as ints.
 */
package com.meizu.media.video.Interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PluginService extends IInterface {

	public abstract static class Stub extends Binder implements PluginService {

		/**
		 * Returns null for a null binder. If queryLocalInterface finds an object registered under
		 * the descriptor, as the Stub constructor does, and it is a PluginService, calls go to it
		 * directly without marshalling; otherwise the binder is wrapped in a Proxy2.
		 */
		public static PluginService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iin = binder.queryLocalInterface("com.meizu.media.video.Interfaces.IPluginService");
			if (iin != null && (iin instanceof PluginService))
				return (PluginService) iin;
			else
				return new Proxy2(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			boolean handled;
			handled = true;
			switch (code) {
			default:
				// Codes not handled here go to Binder's default handling, and its result becomes
				// the return value.
				handled = super.onTransact(code, data, reply, flags);
				break;

			// interface descriptor query
			case 1598968902:
				reply.writeString("com.meizu.media.video.Interfaces.IPluginService");
				break;

			case 1:
				// enforceInterface compares the token written by the proxy with this descriptor
				// and throws a SecurityException on a mismatch, so each case checks it before
				// reading any argument.
				data.enforceInterface("com.meizu.media.video.Interfaces.IPluginService");
				init();
				reply.writeNoException();
				break;

			case 2:

				data.enforceInterface("com.meizu.media.video.Interfaces.IPluginService");
				// Java evaluates arguments left to right, so the int is read before the string,
				// matching the proxy's write order.
				setSession(data.readInt(), data.readString());
				reply.writeNoException();
				break;

			case 3:
				data.enforceInterface("com.meizu.media.video.Interfaces.IPluginService");
				// The four values are read as event, extra, streamName, sessionId, the order
				// sendEvent in the proxy writes them.
				sendEvent(data.readInt(), data.readString(),
						data.readString(), data.readString());
				reply.writeNoException();
				break;

			case 4:
				data.enforceInterface("com.meizu.media.video.Interfaces.IPluginService");
				setSource(data.readString());
				reply.writeNoException();
				break;

			case 5:
				data.enforceInterface("com.meizu.media.video.Interfaces.IPluginService");
				boolean muted;
				// Any nonzero int counts as true, so the proxy's 1 becomes true and its 0 becomes
				// false.
				if (data.readInt() != 0)
					muted = true;
				else
					muted = false;
				boolean isAd;
				if (data.readInt() != 0)
					isAd = true;
				else
					isAd = false;
				setMuted(muted, isAd);
				reply.writeNoException();
				break;

			case 6:
				data.enforceInterface("com.meizu.media.video.Interfaces.IPluginService");
				stop();
				reply.writeNoException();
				break;

			}
			return handled;
		}

		public Stub() {
			// Registering this object under the descriptor lets asInterface in the same process
			// return it without a proxy.
			attachInterface(this, "com.meizu.media.video.Interfaces.IPluginService");
		}
		
		private static class Proxy2 implements PluginService {
			private IBinder remote;

			public IBinder asBinder() {
				return remote;
			}

			public void init() throws RemoteException {

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.meizu.media.video.Interfaces.IPluginService");
					// Flags of 0 make this a blocking call that waits for the reply, and
					// readException rethrows an exception that the remote side wrote into it.
					remote.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					// Both parcels are returned to the pool in finally, even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
				
			}

			public void setSession(int sessionId, String streamName) throws RemoteException {

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.meizu.media.video.Interfaces.IPluginService");
					data.writeInt(sessionId);
					data.writeString(streamName);
					remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void sendEvent(int event, String extra, String streamName, String sessionId)
					throws RemoteException {

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.meizu.media.video.Interfaces.IPluginService");
					data.writeInt(event);
					data.writeString(extra);
					data.writeString(streamName);
					data.writeString(sessionId);
					remote.transact(3, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public void setSource(String source) throws RemoteException {
				Parcel data;
				Parcel reply;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.meizu.media.video.Interfaces.IPluginService");
					data.writeString(source);
					remote.transact(4, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void setMuted(boolean muted, boolean isAd)
					throws RemoteException {
				Parcel data;
				Parcel reply;
				
				data = Parcel.obtain();
				reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.meizu.media.video.Interfaces.IPluginService");
					int mutedValue;
					if (muted)
						mutedValue = 1;
					else
						mutedValue = 0;
					// Booleans are sent as 1 or 0 because the stub reads them back as ints.
					data.writeInt(mutedValue);
					int isAdValue;
					if (isAd)
						isAdValue = 1;
					else
						isAdValue = 0;
					data.writeInt(isAdValue);
					remote.transact(5, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void stop() throws RemoteException {

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.meizu.media.video.Interfaces.IPluginService");
					remote.transact(6, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			Proxy2(IBinder binder) {
				remote = binder;
			}
		}
	}

	void init() throws RemoteException;

	void setSession(int sessionId, String streamName)
			throws RemoteException;
	
	void sendEvent(int event, String extra, String streamName, String sessionId) throws RemoteException;

	void setSource(String source) throws RemoteException;

	void setMuted(boolean muted, boolean isAd) throws RemoteException;

	void stop() throws RemoteException;
}
