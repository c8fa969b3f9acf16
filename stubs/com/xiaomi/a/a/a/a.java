// Replaces the binder interface of the game center's stat service, in AIDL's shape. The service
// itself lives in the game center app and is not written here.
package com.xiaomi.a.a.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface a extends IInterface {
    String DESCRIPTOR = "com.xiaomi.a.a.a.a";
    int TRANSACTION_LAUNCH = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_DURATION = IBinder.FIRST_CALL_TRANSACTION + 1;

    /** Reports that the package was launched. */
    void a(String packageName) throws RemoteException;

    /** Reports a stretch of time, in milliseconds, that the package spent in the foreground. */
    void a(String packageName, long millis) throws RemoteException;

    /** The local interface of the binder, else a proxy that transacts with it; null for null. */
    static a asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof a ? (a) local : new Proxy(binder);
    }

    class Proxy implements a {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void a(String packageName) throws RemoteException {
            transact(TRANSACTION_LAUNCH, packageName, null);
        }

        @Override
        public void a(String packageName, long millis) throws RemoteException {
            transact(TRANSACTION_DURATION, packageName, millis);
        }

        private void transact(int code, String packageName, Long millis) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                if (millis != null) {
                    data.writeLong(millis);
                }
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
