/*
 * Stand-in for the MTK NVRAM agent's AIDL binder interface (vendor code, not served).
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The MTK NVRAM agent's binder interface (service "NvRAMAgent"), as its AIDL makes it: readFile(id)
 * returns the file's bytes.
 */
public interface NvRamAgent extends IInterface {
    byte[] readFile(int fileId) throws RemoteException;

    abstract class Stub extends Binder implements NvRamAgent {
        private static final String DESCRIPTOR = "NvRAMAgent";
        static final int TRANSACTION_readFile = IBinder.FIRST_CALL_TRANSACTION;

        public static NvRamAgent asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof NvRamAgent) return (NvRamAgent) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements NvRamAgent {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public byte[] readFile(int fileId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(fileId);
                    remote.transact(TRANSACTION_readFile, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
