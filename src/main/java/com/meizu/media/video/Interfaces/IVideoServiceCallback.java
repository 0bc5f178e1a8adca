/*
 * Callback contract that a client passes to IVideoService.registerCallback. Its single method,
 * onResult, carries an int and a string as transaction code 1. The Stub receives such calls and
 * the private proxy sends them. The Stub's constructor attaches itself under the descriptor, so
 * asInterface on a Stub in the same process returns that object instead of a proxy.
 */
package com.meizu.media.video.Interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IVideoServiceCallback
  extends IInterface
{
  public abstract void onResult(int code, String message)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IVideoServiceCallback
  {
    public Stub()
    {
      // Registering under the descriptor is what lets queryLocalInterface in asInterface find this
      // object and skip the Parcel round trip within one process.
      attachInterface(this, "com.meizu.media.video.Interfaces.IVideoServiceCallback");
    }

    /**
     * A null binder gives null; a binder whose local interface is a callback gives that object;
     * any other binder is wrapped in a new proxy.
     */
    public static IVideoServiceCallback asInterface(IBinder binder)
    {
      IVideoServiceCallback result;
      if (binder == null)
      {
        result = null;
      }
      else
      {
        IInterface iin = binder.queryLocalInterface("com.meizu.media.video.Interfaces.IVideoServiceCallback");
        if ((iin != null) && ((iin instanceof IVideoServiceCallback)))
          result = (IVideoServiceCallback)iin;
        else
          result = new IVideoServiceCallbackProxy(binder);
      }
      return result;
    }

    @Override
    public IBinder asBinder()
    {
      // The Stub is itself the Binder, so it passes itself as the binder sent with
      // registerCallback.
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // handled stays true for the two known codes and takes Binder's answer for all other codes.
      boolean handled = true;
      switch (code)
      {
      case 1:
        data.enforceInterface("com.meizu.media.video.Interfaces.IVideoServiceCallback");
        // The int is read before the string, in the order the proxy writes them.
        onResult(data.readInt(), data.readString());
        reply.writeNoException();
        break;
      // IBinder.INTERFACE_TRANSACTION: answer with the interface descriptor
      case 1598968902:
        reply.writeString("com.meizu.media.video.Interfaces.IVideoServiceCallback");
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }

    private static class IVideoServiceCallbackProxy
      implements IVideoServiceCallback
    {
      private IBinder mRemote;

      IVideoServiceCallbackProxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      @Override
      public void onResult(int code, String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoServiceCallback");
          data.writeInt(code);
          data.writeString(message);
          // Flag 0 makes this a blocking call, so the sender waits until onResult has run on the
          // receiving side and then rethrows any exception it reported.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
