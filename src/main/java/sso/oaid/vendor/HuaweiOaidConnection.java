/*
 * Builds a ServiceConnection that, once bound, asks the service for the OAID with one raw Binder
 * transaction. A non-empty result is saved to the "HUAWEI" preferences under "oaid", and the
 * connection then unbinds itself. Binding is left to the caller, which uses the connection field.
 */
package sso.oaid.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;

import app.webrtc.camera.ViewUtils;

public class HuaweiOaidConnection {
    public Context context;

    public ServiceConnection connection;

    public HuaweiOaidConnection(Context context) {
        this.context = context;
        new LinkedBlockingQueue<IBinder>(1);

        connection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder binder) {
                try {
                    String oaid = null;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        try {
                            // The interface token is written first because an AIDL stub checks it
                            // before it handles transaction 1. The reply is read as an exception
                            // header followed by one string.
                            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                            binder.transact(1, data, reply, 0);
                            // A remote failure is rethrown here and caught below, which leaves
                            // oaid null so nothing is saved.
                            reply.readException();
                            oaid = reply.readString();
                        } finally {
                            // The parcels go back to the pool in every case, including when the
                            // transaction throws.
                            data.recycle();
                            reply.recycle();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    if (!TextUtils.isEmpty(oaid)) {
                        ViewUtils.saveStringPref(HuaweiOaidConnection.this.context, "HUAWEI", "oaid", oaid);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Unbinding in finally releases the service after one read, whether or not it
                    // succeeded, so each bind gives exactly one attempt.
                    HuaweiOaidConnection.this.context.unbindService(connection);
                }
            }

            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }
}
