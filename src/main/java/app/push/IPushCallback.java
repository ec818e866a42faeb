/*
 * Binder contract delivering a string message to a callback registered through IPushService. Stub
 * is the receiving side and turns transaction 1 into onMessage. Proxy2 packs the string for a
 * remote binder under the same descriptor and code, and asInterface picks between them.
 */
package app.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushCallback extends IInterface {
    abstract class Stub extends Binder implements IPushCallback {

        public static class Proxy2 implements IPushCallback {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessage(String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.android.zennorio.push.IPushCallback");
                    _data.writeString(value);
                    // Flag 0 makes the call wait for the reply, and readException then throws here
                    // if the receiving side reported an exception.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Gives null for a null binder and the object itself when it lives in this process under
         * this descriptor; otherwise it gives a Proxy2 that marshals calls.
         */
        public static IPushCallback asInterface(IBinder remote) {
            if (remote == null) return null;
            IInterface iface = remote.queryLocalInterface("com.netease.android.zennorio.push.IPushCallback");
            if (iface != null && iface instanceof IPushCallback) {
                return (IPushCallback) iface;
            }
            return new Proxy2(remote);
        }

        public Stub() {
            // Attaching under the descriptor is what lets queryLocalInterface find this object for
            // in-process callers.
            attachInterface(this, "com.netease.android.zennorio.push.IPushCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int extra) throws RemoteException {
            // Reads in the order Proxy2 wrote, token then string. Code 1598968902 is answered with
            // the descriptor, and other codes go to Binder's default handling.
            switch (code) {
                case 1: {
                    data.enforceInterface("com.netease.android.zennorio.push.IPushCallback");
                    onMessage(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 1598968902:
                    reply.writeString("com.netease.android.zennorio.push.IPushCallback");
                    return true;
            }
            return super.onTransact(code, data, reply, extra);
        }
    }

    void onMessage(String value) throws RemoteException;
}
