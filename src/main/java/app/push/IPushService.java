/*
 * Binder contract for controlling a push service across processes: start with an account, stop,
 * register or unregister IPushCallback listeners, toggle debug, and query the running state and a
 * status integer. Proxy2 marshals each call into a Parcel under the descriptor and a fixed
 * transaction code. Stub.onTransact unmarshals by the same code and calls the abstract method the
 * service implements. The codes are 1 stop, 2 start, 3 unregister, 4 register, 5 setDebug, 6
 * isRunning and 7 getStatus. Both sides must keep this table and the field order identical.
 */
package app.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushService extends IInterface {
    abstract class Stub extends Binder implements IPushService {

        public static class Proxy2 implements IPushService {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void start(String account) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.netease.android.zennorio.push.IPushService");
                    data.writeString(account);
                    remote.transact(2, data, reply, 0);
                    // readException throws here if the service reported an exception, before
                    // anything else is read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.netease.android.zennorio.push.IPushService");
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IPushCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.netease.android.zennorio.push.IPushService");
                    // A null callback is sent as a null binder; otherwise its binder is sent,
                    // giving the service a handle it can call back through.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IPushCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.netease.android.zennorio.push.IPushService");
                    // Sends the callback's binder, the same object registerCallback sends for that
                    // callback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDebug(boolean debug) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.netease.android.zennorio.push.IPushService");
                    // The boolean travels as int 1 or 0; Stub turns any non-zero int back into
                    // true.
                    data.writeInt(debug ? 1 : 0);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.netease.android.zennorio.push.IPushService");
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    // The service writes the no-exception marker before the result, so
                    // readException must come first; non-zero then decodes as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.netease.android.zennorio.push.IPushService");
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    // The status is passed through as the raw int the service wrote.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Same selection as IPushCallback.Stub.asInterface: null for a null binder, the in-process
         * object when the descriptor matches, or a new Proxy2.
         */
        public static IPushService asInterface(IBinder remote) {
            if (remote == null) {
                return null;
            }
            IInterface iface = remote.queryLocalInterface("com.netease.android.zennorio.push.IPushService");
            if (iface != null && iface instanceof IPushService) {
                return (IPushService) iface;
            }
            return new Proxy2(remote);
        }

        public Stub() {
            // Attaching this object under the descriptor lets queryLocalInterface return it, so
            // same-process callers skip marshalling.
            attachInterface(this, "com.netease.android.zennorio.push.IPushService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int extra) throws RemoteException {
            IPushCallback callback;
            switch (code) {
                case 1:
                    data.enforceInterface("com.netease.android.zennorio.push.IPushService");
                    stop();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.netease.android.zennorio.push.IPushService");
                    start(data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.netease.android.zennorio.push.IPushService");
                    // The received binder is wrapped by IPushCallback.Stub.asInterface. A callback
                    // from another process becomes a Proxy2, one from this process stays the
                    // original object, and a null binder becomes null.
                    callback = IPushCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.netease.android.zennorio.push.IPushService");
                    callback = IPushCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(callback);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.netease.android.zennorio.push.IPushService");
                    setDebug(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.netease.android.zennorio.push.IPushService");
                    // For the query calls the result is written after writeNoException, in the
                    // order Proxy2 reads it.
                    boolean result = isRunning();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 7:
                    data.enforceInterface("com.netease.android.zennorio.push.IPushService");
                    int value = getStatus();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                // Answered with the descriptor without checking a token.
                case 1598968902:
                    reply.writeString("com.netease.android.zennorio.push.IPushService");
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, extra);
        }
    }

    void start(String account) throws RemoteException;

    void stop() throws RemoteException;

    void registerCallback(IPushCallback callback) throws RemoteException;

    void unregisterCallback(IPushCallback callback) throws RemoteException;

    void setDebug(boolean debug) throws RemoteException;

    boolean isRunning() throws RemoteException;

    int getStatus() throws RemoteException;
}
