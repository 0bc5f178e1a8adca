/*
 * Defines a Binder IPC contract for controlling a video playback service, plus the code that
 * carries each call across processes. On the receiving side, Stub.onTransact decodes a transaction
 * code and its Parcel into a call on the abstract methods. On the calling side, the private proxy
 * writes the same code and arguments into a Parcel, sends it through the remote IBinder, and reads
 * back any exception and result. Both sides must agree on codes 1 to 18 and on the exact order and
 * wire type of every argument; booleans always travel as ints 1 or 0. asInterface chooses between
 * a local object and a new proxy.
 */
package com.meizu.media.video.Interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method can throw RemoteException when the call goes through a proxy and the Binder
 * transaction fails, or when the service side writes an exception into the reply.
 */
public interface IVideoService extends IInterface {
    void pause() throws RemoteException;

    void registerCallback(IVideoServiceCallback callback) throws RemoteException;

    void reportEvent(int type, String key, String value) throws RemoteException;

    void seekTo(int position) throws RemoteException;

    void setAccount(String account) throws RemoteException;

    void setDisplayFlags(boolean first, boolean second) throws RemoteException;

    void setFlags(boolean first, boolean second) throws RemoteException;

    void setMuted(boolean muted) throws RemoteException;

    void setSource(int source, String value) throws RemoteException;

    /**
     * Transaction code 11, eight arguments; the single boolean and the single int sit in third and
     * fifth place on the wire.
     */
    void startEpisode(String text1, String text2, boolean flag1, String text3, int value1, String text4, String text5, String text6) throws RemoteException;

    /**
     * Transaction code 12, twelve arguments; the boolean and the int are the fifth and sixth
     * values, and the rest are strings.
     */
    void startTrailer(String text1, String text2, String text3, String text4, boolean flag, int value, String text5, String text6, String text7, String text8, String text9, String text10) throws RemoteException;

    /**
     * Transaction code 10, twenty-eight arguments; time is the only value sent with writeLong, as
     * the twentieth, and all the others are strings or ints.
     */
    void startVideo(String text1, String text2, String text3, String text4, String text5, String text6, boolean flag1, int value1, int value2, int value3, int value4, String text7, String text8, String text9, String text10, int value5, boolean flag2, String text11, boolean flag3, long time, boolean flag4, boolean flag5, int value6, int value7, String text12, boolean flag6, String text13, String text14) throws RemoteException;

    void stop() throws RemoteException;

    boolean isEnabled(boolean flag) throws RemoteException;

    /**
     * Can return null; the reply carries a leading 1 or 0 so the proxy can tell a token from no
     * token.
     */
    UserOAuthToken getUserToken(boolean flag) throws RemoteException;

    void unregisterCallback(IVideoServiceCallback callback) throws RemoteException;

    void close() throws RemoteException;

    boolean isSupported(boolean flag) throws RemoteException;

    /**
     * Abstract receiving side; a concrete subclass supplies asBinder and every service method, and
     * onTransact routes incoming calls to them.
     */
    public static abstract class Stub extends Binder implements IVideoService
    {
        /**
         * Returns null for a null binder, the same-process implementation when one is registered
         * under the descriptor, and otherwise a new proxy around the binder.
         */
        public static IVideoService asInterface(IBinder binder)
        {
            IVideoService result;
            if (binder == null)
            {
                result = null;
            }
            else
            {
                // queryLocalInterface only returns an object when one was attached to this binder
                // under exactly this descriptor string; a binder from another process yields null
                // here.
                IInterface iin = binder.queryLocalInterface("com.meizu.media.video.Interfaces.IVideoService");
                // The instanceof test keeps an object of some other type, registered under the
                // same descriptor, from being cast and returned.
                if ((iin != null) && ((iin instanceof IVideoService)))
                    result = (IVideoService)iin;
                else
                    result = new IVideoServiceProxy(binder);
            }
            return result;
        }

        /**
         * Reads each transaction's arguments in the order the proxy wrote them; a mismatch in
         * order or type silently shifts every later value. Returning true tells Binder the code
         * was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            // The case numbers here must equal the codes passed to transact in the proxy methods
            // below; renumbering only one side sends calls to the wrong method.
            switch (code)
            {
            case 1:
                // enforceInterface checks the interface token the proxy wrote first and throws if
                // it names another interface, so a Parcel meant for a different contract is
                // rejected before any argument is read.
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                // Java evaluates arguments left to right, so the first readInt fills first and the
                // second fills second, matching the proxy's write order.
                setFlags(data.readInt() != 0, data.readInt() != 0);
                // writeNoException puts the success header at the front of the reply; the proxy's
                // readException consumes it before reading any result.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                stop();
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                pause();
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                seekTo(data.readInt());
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                setDisplayFlags(data.readInt() != 0, data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                setMuted(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                setSource(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 8:
            {
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                boolean enabled = isEnabled(data.readInt() != 0);
                reply.writeNoException();
                // The boolean result goes back as 1 or 0 after the no-exception header, and the
                // proxy turns it back into a boolean with != 0.
                reply.writeInt(enabled ? 1 : 0);
                return true;
            }
            case 9:
            {
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                UserOAuthToken userToken = getUserToken(data.readInt() != 0);
                reply.writeNoException();
                // A presence marker comes before the token: 1 followed by the parcelled token, or
                // 0 alone. For example, a null token yields a reply holding just the header and 0.
                if (userToken != null)
                {
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
                    // return value.
                    userToken.writeToParcel(reply, 1);
                }
                else
                {
                    reply.writeInt(0);
                }
                return true;
            }
            case 10:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                // Twenty-eight reads evaluated left to right: six strings, a boolean, four ints,
                // four strings, an int, a boolean, a string, a boolean, a long, two booleans, two
                // ints, a string, a boolean and two strings, the same sequence startVideo writes
                // in the proxy.
                startVideo(data.readString(), data.readString(), data.readString(), data.readString(),
                        data.readString(), data.readString(), data.readInt() != 0, data.readInt(),
                        data.readInt(), data.readInt(), data.readInt(), data.readString(),
                        data.readString(), data.readString(), data.readString(), data.readInt(),
                        data.readInt() != 0, data.readString(), data.readInt() != 0, data.readLong(),
                        data.readInt() != 0, data.readInt() != 0, data.readInt(), data.readInt(),
                        data.readString(), data.readInt() != 0, data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case 11:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                startEpisode(data.readString(), data.readString(), data.readInt() != 0, data.readString(),
                        data.readInt(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case 12:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                startTrailer(data.readString(), data.readString(), data.readString(), data.readString(),
                        data.readInt() != 0, data.readInt(), data.readString(), data.readString(),
                        data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case 13:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                reportEvent(data.readInt(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case 14:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                // The callback arrives as a strong binder; asInterface gives back the caller's own
                // object when it is in this process, a new callback proxy when it is remote, and
                // null when the caller sent null.
                registerCallback(IVideoServiceCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 15:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                // asInterface builds a new proxy on each call, so a remote callback seen here is a
                // different Java object from the one passed to registerCallback; only its
                // asBinder() value links the two.
                unregisterCallback(IVideoServiceCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 16:
            {
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                boolean supported = isSupported(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(supported ? 1 : 0);
                return true;
            }
            case 17:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                setAccount(data.readString());
                reply.writeNoException();
                return true;
            case 18:
                data.enforceInterface("com.meizu.media.video.Interfaces.IVideoService");
                close();
                reply.writeNoException();
                return true;
            // IBinder.INTERFACE_TRANSACTION: answer with the interface descriptor
            case 1598968902:
                reply.writeString("com.meizu.media.video.Interfaces.IVideoService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Calling-side implementation used when the service lives in another process. Each method
         * takes two Parcels from the pool and writes the interface token and then its arguments.
         * It makes a blocking transact with the matching code, rethrows any remote exception and
         * recycles both Parcels in finally, even when the call throws.
         */
        private static class IVideoServiceProxy
                implements IVideoService
        {
            /**
             * The only state is this binder; it is set once in the constructor and also returned
             * by asBinder.
             */
            private IBinder mRemote;

            IVideoServiceProxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return this.mRemote;
            }

            @Override
            public void close()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    // The token must come first because Stub.onTransact calls enforceInterface
                    // before reading anything else.
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    // Flag 0 makes this a two-way call: the thread blocks until the service has
                    // run close and filled the reply.
                    this.mRemote.transact(18, data, reply, 0);
                    // readException rethrows an exception the service side wrote into the reply,
                    // or consumes the success header so the reply can be read.
                    reply.readException();
                    return;
                }
                finally
                {
                    // Recycling in finally returns both Parcels to the pool whether the
                    // transaction succeeded, failed with a RemoteException, or the service threw.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEnabled(boolean flag)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    data.writeInt(flag ? 1 : 0);
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                    // A reply value of 0 maps to false and any other value to true, mirroring the
                    // 1 or 0 that onTransact writes.
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public UserOAuthToken getUserToken(boolean flag)
                    throws RemoteException
            {
                UserOAuthToken userToken = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    data.writeInt(flag ? 1 : 0);
                    this.mRemote.transact(9, data, reply, 0);
                    reply.readException();
                    // The presence marker decides whether a token follows; when it is 0 nothing
                    // else is read and null is returned.
                    int present = reply.readInt();
                    if (present != 0)
                        userToken = UserOAuthToken.CREATOR.createFromParcel(reply);
                    return userToken;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported(boolean flag)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    data.writeInt(flag ? 1 : 0);
                    this.mRemote.transact(16, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IVideoServiceCallback callback)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    // A null callback is sent as a null binder, which the Stub side turns back
                    // into a null callback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(14, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportEvent(int type, String key, String value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    data.writeInt(type);
                    data.writeString(key);
                    data.writeString(value);
                    this.mRemote.transact(13, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void seekTo(int position)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    // The position is sent as a plain int, so any value the caller passes,
                    // including negatives, reaches the service unchanged.
                    data.writeInt(position);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAccount(String account)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    data.writeString(account);
                    this.mRemote.transact(17, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDisplayFlags(boolean first, boolean second)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    // Both booleans are sent as separate ints, first then second, matching the two
                    // reads in case 5.
                    data.writeInt(first ? 1 : 0);
                    data.writeInt(second ? 1 : 0);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setFlags(boolean first, boolean second)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    data.writeInt(first ? 1 : 0);
                    data.writeInt(second ? 1 : 0);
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

            @Override
            public void setMuted(boolean muted)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    data.writeInt(muted ? 1 : 0);
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSource(int source, String value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    // The int precedes the string here, and case 7 reads them in that same order.
                    data.writeInt(source);
                    data.writeString(value);
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startEpisode(String text1, String text2, boolean flag1, String text3, int value1, String text4, String text5, String text6)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    data.writeString(text1);
                    data.writeString(text2);
                    // The boolean sits between the second and third strings, so its place on the
                    // wire is fixed by the order of these writes, not by its parameter name.
                    data.writeInt(flag1 ? 1 : 0);
                    data.writeString(text3);
                    data.writeInt(value1);
                    data.writeString(text4);
                    data.writeString(text5);
                    data.writeString(text6);
                    this.mRemote.transact(11, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startTrailer(String text1, String text2, String text3, String text4, boolean flag, int value, String text5, String text6, String text7, String text8, String text9, String text10)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    data.writeString(text1);
                    data.writeString(text2);
                    data.writeString(text3);
                    data.writeString(text4);
                    // The boolean and the int follow the four leading strings, matching the reads
                    // in case 12.
                    data.writeInt(flag ? 1 : 0);
                    data.writeInt(value);
                    data.writeString(text5);
                    data.writeString(text6);
                    data.writeString(text7);
                    data.writeString(text8);
                    data.writeString(text9);
                    data.writeString(text10);
                    this.mRemote.transact(12, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startVideo(String text1, String text2, String text3, String text4, String text5, String text6, boolean flag1, int value1, int value2, int value3, int value4, String text7, String text8, String text9, String text10, int value5, boolean flag2, String text11, boolean flag3, long time, boolean flag4, boolean flag5, int value6, int value7, String text12, boolean flag6, String text13, String text14)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    data.writeString(text1);
                    data.writeString(text2);
                    data.writeString(text3);
                    data.writeString(text4);
                    data.writeString(text5);
                    data.writeString(text6);
                    data.writeInt(flag1 ? 1 : 0);
                    data.writeInt(value1);
                    data.writeInt(value2);
                    data.writeInt(value3);
                    data.writeInt(value4);
                    data.writeString(text7);
                    data.writeString(text8);
                    data.writeString(text9);
                    data.writeString(text10);
                    data.writeInt(value5);
                    data.writeInt(flag2 ? 1 : 0);
                    data.writeString(text11);
                    data.writeInt(flag3 ? 1 : 0);
                    // The only eight-byte value in this call; case 10 must read it with readLong
                    // at the same spot or every later field is misread.
                    data.writeLong(time);
                    data.writeInt(flag4 ? 1 : 0);
                    data.writeInt(flag5 ? 1 : 0);
                    data.writeInt(value6);
                    data.writeInt(value7);
                    data.writeString(text12);
                    data.writeInt(flag6 ? 1 : 0);
                    data.writeString(text13);
                    data.writeString(text14);
                    // Code 10 selects the startVideo branch in onTransact; the other proxy methods
                    // likewise pair with their own case.
                    this.mRemote.transact(10, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IVideoServiceCallback callback)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.meizu.media.video.Interfaces.IVideoService");
                    // Builds no new object: the same binder that registerCallback sent is passed
                    // again, so the service can match the two calls by binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(15, data, reply, 0);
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
