// Stand-in for the platform's hidden android.content.pm.IPackageInstallObserver (outside code, not
// in the SDK's public classes): told how a package install ended. The code names its binder stub by
// the short name a.
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {

    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    /** The binder stub: a local observer that the installer calls back through the binder. */
    abstract class a extends Binder implements IPackageInstallObserver {
        /**
         * Unlike the platform's AIDL-generated stub, this class has no static asInterface(IBinder)
         * to turn a binder into the interface.
         */
        private static final String DESCRIPTOR = "android.content.pm.IPackageInstallObserver";
        private static final int TRANSACTION_packageInstalled = IBinder.FIRST_CALL_TRANSACTION;

        public a() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_packageInstalled) {
                data.enforceInterface(DESCRIPTOR);
                packageInstalled(data.readString(), data.readInt());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
