/*
 * Defines a cross-process listener that receives download notifications: a download started, a
 * download updated, and everything completed. The stub runs in the listening process and unpacks
 * each transaction before calling its abstract methods; the proxy runs in the notifying process
 * and packs each call into a Parcel. A DownloadInfo argument travels as a presence int followed by
 * its parcelled fields, so null can be passed and arrives as null.
 */
package com.youku.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.youku.service.download.DownloadInfo;

public interface ICallback extends IInterface
{
	abstract void onDownloadStarted(DownloadInfo mDownlaodInfo)  throws RemoteException;
	abstract void onDownloadUpdated(DownloadInfo mDownlaodInfo)  throws RemoteException;
	abstract void onAllCompleted() throws RemoteException;

	public static abstract class ICallbackStub extends Binder implements ICallback
	{
		/**
		 * One descriptor serves for attachInterface, the token written by the proxy and the check
		 * in onTransact, so all three stay consistent.
		 */
		private static final String DESCRIPTOR = "com.youku.download.ICallback";

		public ICallbackStub(){
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local stub when in the same process, and otherwise a
		 * proxy wrapping the binder.
		 */
		public static ICallback asInterface(IBinder binder){
			if (binder == null) {
				return null;
			}
			IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
			if ((iface != null) && (iface instanceof ICallback)) {
				return ((ICallback)iface);
			}
			return new ICallbackStub.ICallbackProxy(binder);
		}

		public IBinder asBinder(){
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
			switch (code)
			{
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onDownloadStarted:
			{
				data.enforceInterface(DESCRIPTOR);
				DownloadInfo arg0;
				// The leading int marks presence: 0 means the sender passed null and no fields
				// follow. For nonzero, CREATOR reads fields in the order
				// DownloadInfo.writeToParcel wrote them, so both must stay in step.
				if (0 != data.readInt()) {
					arg0 = DownloadInfo.CREATOR.createFromParcel(data);
				} else {
					arg0 = null;
				}
				this.onDownloadStarted(arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onDownloadUpdated:
			{
				data.enforceInterface(DESCRIPTOR);
				DownloadInfo arg0;
				if (0 != data.readInt()) {
					arg0 = DownloadInfo.CREATOR.createFromParcel(data);
				} else {
					arg0 = null;
				}
				this.onDownloadUpdated(arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onAllCompleted:
			{
				data.enforceInterface(DESCRIPTOR);
				this.onAllCompleted();
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes, including any added by a peer with a longer method list, fall back to
			// Binder's default handling, which reports them as unhandled.
			return super.onTransact(code, data, reply, flags);
		}

		private static class ICallbackProxy implements ICallback
		{
			private IBinder remote;

			ICallbackProxy(IBinder remote){
				this.remote = remote;
			}

			@Override
			public IBinder asBinder(){
				return this.remote;
			}

			@Override
			public void onDownloadStarted(DownloadInfo mDownlaodInfo) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					// The 1 or 0 written here is the presence flag that onTransact reads before
					// deciding whether to unparcel a DownloadInfo.
					if (mDownlaodInfo != null) {
						data.writeInt(1);
						mDownlaodInfo.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// Flag 0 makes the call synchronous, so the notifying thread blocks until the
					// listener's onDownloadStarted returns.
					this.remote.transact(TRANSACTION_onDownloadStarted, data, reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onDownloadUpdated(DownloadInfo mDownlaodInfo) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					if (mDownlaodInfo != null) {
						data.writeInt(1);
						mDownlaodInfo.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					this.remote.transact(TRANSACTION_onDownloadUpdated, data, reply, 0);
					// A runtime exception thrown by the listener's handler and written back by the
					// stub is rethrown here in the notifying process.
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onAllCompleted() throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					// No argument follows the token, matching the onTransact case, which reads
					// nothing after enforceInterface.
					this.remote.transact(TRANSACTION_onAllCompleted, data, reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

		}

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION (1), giving 1, 2 and 3; stub and proxy must
		 * share this numbering.
		 */
		static final int TRANSACTION_onDownloadStarted = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onDownloadUpdated = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onAllCompleted = (IBinder.FIRST_CALL_TRANSACTION + 2);
	}
}
