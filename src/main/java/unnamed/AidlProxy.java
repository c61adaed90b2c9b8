/*
 * Client-side Binder proxy that packs a DataBuffer and an optional callback into a Parcel and
 * sends them one-way to the remote object. When the transaction is not delivered, it hands the
 * call to PushManager's default implementation.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public final class AidlProxy implements IAidlInterface {

    public static IAidlInterface sInstance;

    public IBinder remote;

    public AidlProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void sendBuffer(DataBuffer buffer, IPushCallback callback)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.asus.push.IAIDLInvoke");
            // A leading int marks whether a buffer follows: 1 means the buffer's fields come next,
            // and 0 means null.
            if (buffer != null) {
                data.writeInt(1);
                buffer.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            // Falls back to the default implementation when the one-way call is not delivered
            if (!this.remote.transact(2, data, null, 1) && PushManager.getDefaultImpl() != null) {
                PushManager.getDefaultImpl().sendBuffer(buffer, callback);
            }
        } finally {
            // Returns the Parcel to the pool even when a write or transact throws.
            data.recycle();
        }
    }
}
