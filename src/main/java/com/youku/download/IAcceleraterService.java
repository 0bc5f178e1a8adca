/*
 * Defines a cross-process Binder contract for starting, stopping and querying an acceleration
 * service. The nested stub receives transactions and dispatches each code to its own abstract
 * methods, while the private proxy turns each method call into a Parcel transaction on a remote
 * IBinder. Both sides must agree on the descriptor string and on the transaction numbering,
 * because the proxy writes requests and reads replies in exactly the order onTransact writes them.
 * Booleans cross the boundary as ints, 1 for true and 0 for false.
 */
package com.youku.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a proxy call can fail in transport, for example
 * when the hosting process has died.
 */
public interface IAcceleraterService extends IInterface
{	
	abstract void startAccelerate() throws RemoteException;
	abstract void stopAccelerate() throws RemoteException;
	abstract int getAccelerateStatus() throws RemoteException;
	abstract String getAccelerateInfo() throws RemoteException;
	abstract int getRetryCount() throws RemoteException;	
	abstract int getTaskCount() throws RemoteException;	
	abstract int getMaxTaskCount() throws RemoteException;
	abstract boolean isAccelerating() throws RemoteException;
	abstract boolean isConnected() throws RemoteException;	
	abstract String getVersion() throws RemoteException;
	abstract int getPort() throws RemoteException;
	abstract boolean isEnabled() throws RemoteException;
	abstract boolean isRunning() throws RemoteException;
	abstract boolean isSupported() throws RemoteException;
	abstract int getPriority() throws RemoteException;
	
	/**
	 * Subclass this in the process that hosts the service and implement the fifteen methods; the
	 * stub handles unmarshalling and reply writing.
	 */
	public static abstract class IAcceleraterServiceStub extends Binder implements IAcceleraterService
	{
		public IAcceleraterServiceStub(){
			// Registering this object under the descriptor is what lets queryLocalInterface in
			// asInterface find it when the caller is in the same process.
			this.attachInterface(this, "com.youku.download.IAcceleraterService");
		}
		
		/**
		 * Returns null for a null binder, the stub itself when the binder lives in this process
		 * (calls then run directly, with no Parcel copying), and otherwise a new proxy that
		 * marshals each call.
		 */
		public static IAcceleraterService asInterface(IBinder obj){
			if (obj == null) {
				return null;
			}
			IInterface iface = obj.queryLocalInterface("com.youku.download.IAcceleraterService");
			// The instanceof check guards against a local object that was registered under this
			// descriptor but does not implement the interface; such a binder falls through to a
			// proxy.
			if ((iface != null) && (iface instanceof IAcceleraterService)) {
				return ((IAcceleraterService)iface);
			}
			return new IAcceleraterServiceStub.IAcceleraterServiceProxy(obj);
		}
		
		public IBinder asBinder(){
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
			switch (code)
			{
			// The framework sends this code to ask which interface a binder implements, so only
			// the descriptor is written.
			case IBinder.INTERFACE_TRANSACTION:
			{
				reply.writeString("com.youku.download.IAcceleraterService");
				return true;
			}
			case TRANSACTION_startAccelerate:
			{
				// enforceInterface throws a SecurityException when the caller's token differs from
				// this descriptor, so a mismatched client fails before any method runs.
				data.enforceInterface("com.youku.download.IAcceleraterService");
				this.startAccelerate();
				// The no-exception header comes first because the proxy's readException consumes
				// it before reading any result.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopAccelerate:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				this.stopAccelerate();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAccelerateStatus:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				int _result = this.getAccelerateStatus();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getAccelerateInfo:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				String _result = this.getAccelerateInfo();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getRetryCount:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				int _result = this.getRetryCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getTaskCount:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				int _result = this.getTaskCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getMaxTaskCount:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				int _result = this.getMaxTaskCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_isAccelerating:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				boolean _result = this.isAccelerating();
				reply.writeNoException();
				// Written as 1 or 0; the proxy treats any nonzero int as true.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_isConnected:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				boolean _result = this.isConnected();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getVersion:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				String _result = this.getVersion();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getPort:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				int _result = this.getPort();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_isEnabled:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				boolean _result = this.isEnabled();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_isRunning:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				boolean _result = this.isRunning();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_isSupported:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				boolean _result = this.isSupported();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getPriority:
			{
				data.enforceInterface("com.youku.download.IAcceleraterService");
				int _result = this.getPriority();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			default:
			{
				// Codes not in this table go to Binder's default handling, which covers framework
				// codes such as dump requests.
				return super.onTransact(code, data, reply, flags);
			}
			}
		}
		
		private static class IAcceleraterServiceProxy implements IAcceleraterService
		{
			/**
			 * The binder each call transacts on; asBinder returns it so callers can link to death
			 * or compare identities.
			 */
			private IBinder remote;
			
			IAcceleraterServiceProxy(IBinder obj){
				this.remote = obj;
			}

			@Override
			public IBinder asBinder(){
				return this.remote;
			}

			@Override
			public void startAccelerate() throws RemoteException{
				// Parcels come from a shared pool and are recycled in the finally block, so they
				// go back even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					// Flag 0 makes the call synchronous: this thread blocks until the remote
					// onTransact returns a reply.
					this.remote.transact(TRANSACTION_startAccelerate, data, reply, 0);
					// readException rethrows any exception the remote side wrote in place of the
					// no-exception header, so a failure there surfaces here before a result is
					// read.
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void stopAccelerate() throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_stopAccelerate, data, reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getAccelerateStatus() throws RemoteException{
				int _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_getAccelerateStatus, data, reply, 0);
					reply.readException();
					// The int follows the header that readException consumed; reading it first
					// would return the header value instead of the status.
					_result = reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public String getAccelerateInfo() throws RemoteException{
				String _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_getAccelerateInfo, data, reply, 0);
					reply.readException();
					// The string may be null if the remote implementation returned null, since
					// writeString and readString carry null across.
					_result = reply.readString();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int getRetryCount() throws RemoteException{
				int _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_getRetryCount, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int getTaskCount() throws RemoteException{
				int _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_getTaskCount, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int getMaxTaskCount() throws RemoteException{
				int _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_getMaxTaskCount, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isAccelerating() throws RemoteException{
				boolean _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_isAccelerating, data, reply, 0);
					reply.readException();
					// Any nonzero int maps to true, matching the 1 or 0 that onTransact writes.
					_result = (0 != reply.readInt()) ? true : false;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isConnected() throws RemoteException{
				boolean _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_isConnected, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt()) ? true : false;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public String getVersion() throws RemoteException{
				String _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_getVersion, data, reply, 0);
					reply.readException();
					_result = reply.readString();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int getPort() throws RemoteException{
				int _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_getPort, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			
			@Override
			public boolean isEnabled() throws RemoteException{
				boolean _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_isEnabled, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt()) ? true : false;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			
			@Override
			public boolean isRunning() throws RemoteException{
				boolean _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_isRunning, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt()) ? true : false;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			
			@Override
			public boolean isSupported() throws RemoteException{
				boolean _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_isSupported, data, reply, 0);
					reply.readException();
					_result = (0 != reply.readInt()) ? true : false;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			
			@Override
			public int getPriority() throws RemoteException{
				int _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.youku.download.IAcceleraterService");
					this.remote.transact(TRANSACTION_getPriority, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
		}
		
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, which is 1, so startAccelerate is 1 and
		 * getPriority is 1 + 14 = 15. Both stub and proxy use these same constants; inserting or
		 * reordering a method shifts the codes of every later method, so a peer using different
		 * numbering would dispatch calls to the wrong method.
		 */
		static final int TRANSACTION_startAccelerate = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_stopAccelerate = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getAccelerateStatus = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getAccelerateInfo = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getRetryCount = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_getTaskCount = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getMaxTaskCount = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_isAccelerating = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_isConnected = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_getPort = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_isEnabled = (IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_isRunning= (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_isSupported = (IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_getPriority = (IBinder.FIRST_CALL_TRANSACTION + 14);
	}
}
