package com.meizu.media.video.Interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PluginService extends IInterface {

	public abstract static class Stub extends Binder implements PluginService {

		public static PluginService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			// A same-process Stub is found here and called directly, so no parceling happens. Any
			// other binder is wrapped in a Proxy2.
			IInterface iinterface = binder.queryLocalInterface("com.meizu.media.video.Interfaces.IPluginService");
			if (iinterface != null && (iinterface instanceof PluginService))
				return (PluginService) iinterface;
			else
				return new Proxy2(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each code 1 to 6 here must match the code its Proxy2 method sends, and arguments must be
		 * read in the order they were written. Codes not handled here go to Binder, which may
		 * return false.
		 */
		public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
				throws RemoteException {
			boolean flag;
			flag = true;
			switch (i) {
			default:
				flag = super.onTransact(i, parcel, parcel1, j);
				break;

			// interface descriptor query
			case 1598968902:
				parcel1.writeString("com.meizu.media.video.Interfaces.IPluginService");
				break;

			case 1:
				// Fails unless the caller wrote the same descriptor token, so the descriptor must
				// stay identical on both sides.
				parcel.enforceInterface("com.meizu.media.video.Interfaces.IPluginService");
				init();
				// Every call writes this status, even void ones, because the proxy always calls
				// readException on the reply.
				parcel1.writeNoException();
				break;

			case 2:

				parcel.enforceInterface("com.meizu.media.video.Interfaces.IPluginService");
				setSession(parcel.readInt(), parcel.readString());
				parcel1.writeNoException();
				break;

			case 3:
				parcel.enforceInterface("com.meizu.media.video.Interfaces.IPluginService");
				sendEvent(parcel.readInt(), parcel.readString(),
						parcel.readString(), parcel.readString());
				parcel1.writeNoException();
				break;

			case 4:
				parcel.enforceInterface("com.meizu.media.video.Interfaces.IPluginService");
				setSource(parcel.readString());
				parcel1.writeNoException();
				break;

			case 5:
				parcel.enforceInterface("com.meizu.media.video.Interfaces.IPluginService");
				boolean flag2;
				// Booleans travel as ints; any nonzero value reads as true, matching the 1 or 0
				// written by Proxy2.setMuted.
				if (parcel.readInt() != 0)
					flag2 = true;
				else
					flag2 = false;
				boolean flag3;
				if (parcel.readInt() != 0)
					flag3 = true;
				else
					flag3 = false;
				setMuted(flag2, flag3);
				parcel1.writeNoException();
				break;

			case 6:
				parcel.enforceInterface("com.meizu.media.video.Interfaces.IPluginService");
				stop();
				parcel1.writeNoException();
				break;

			}
			return flag;
		}

		public Stub() {
			// Registers the descriptor so queryLocalInterface in asInterface can find this object.
			attachInterface(this, "com.meizu.media.video.Interfaces.IPluginService");
		}
		
		private static class Proxy2 implements PluginService {
			private IBinder remote;

			public IBinder asBinder() {
				return remote;
			}

			public void init() throws RemoteException {

				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.meizu.media.video.Interfaces.IPluginService");
					// Flags of 0 make a blocking two-way call that waits for the reply.
					remote.transact(1, parcel, parcel1, 0);
					// Rethrows on this side any exception the remote side wrote into the reply.
					parcel1.readException();
				} finally {
					// Runs in finally so both parcels go back to the pool even when transact or
					// readException throws.
					parcel1.recycle();
					parcel.recycle();
				}
				
			}

			public void setSession(int i, String s) throws RemoteException {

				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();

				try {
					parcel.writeInterfaceToken("com.meizu.media.video.Interfaces.IPluginService");
					parcel.writeInt(i);
					parcel.writeString(s);
					remote.transact(2, parcel, parcel1, 0);
					parcel1.readException();
				} finally {
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public void sendEvent(int i, String s, String s1, String s2)
					throws RemoteException {

				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.meizu.media.video.Interfaces.IPluginService");
					parcel.writeInt(i);
					parcel.writeString(s);
					parcel.writeString(s1);
					parcel.writeString(s2);
					remote.transact(3, parcel, parcel1, 0);
					parcel1.readException();
				} finally {
					parcel1.recycle();
					parcel.recycle();
				}

			}

			public void setSource(String s) throws RemoteException {
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.meizu.media.video.Interfaces.IPluginService");
					parcel.writeString(s);
					remote.transact(4, parcel, parcel1, 0);
					parcel1.readException();
				} finally {
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public void setMuted(boolean flag, boolean flag1)
					throws RemoteException {
				Parcel parcel;
				Parcel parcel1;
				
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.meizu.media.video.Interfaces.IPluginService");
					int i;
					if (flag)
						i = 1;
					else
						i = 0;
					parcel.writeInt(i);
					int j;
					if (flag1)
						j = 1;
					else
						j = 0;
					parcel.writeInt(j);
					remote.transact(5, parcel, parcel1, 0);
					parcel1.readException();
				} finally {
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public void stop() throws RemoteException {

				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.meizu.media.video.Interfaces.IPluginService");
					remote.transact(6, parcel, parcel1, 0);
					parcel1.readException();
				} finally {
					parcel1.recycle();
					parcel.recycle();
				}
			}

			Proxy2(IBinder ibinder) {
				remote = ibinder;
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
