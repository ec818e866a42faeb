/*
 * Holds a ServiceConnection that, once the vendor's open-id service is bound, reads the OAID over
 * a raw Binder call and saves it in preferences. The request carries the interface token, the
 * app's package name, the SHA-1 of its signing certificate from signatureSha1, and a fixed "OUID"
 * string. The connection unbinds itself after one call, so each read needs a fresh bind.
 */
package sso.oaid.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import java.security.MessageDigest;

import app.webrtc.camera.ViewUtils;

/**
 * Binds the OPPO open-id service (as HuaweiOaidConnection does for HUAWEI) and saves the OAID it
 * returns under "OPPO"/"oaid". The service asks for the caller's package name and the SHA-1 of its
 * signing certificate.
 */
public class OppoOaidConnection {
    public Context context;

    public ServiceConnection connection;

    public OppoOaidConnection(Context context) {
        this.context = context;
        connection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder binder) {
                String oaid = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String packageName = OppoOaidConnection.this.context.getPackageName();
                    // The fields are written in the order the remote side reads them from the
                    // parcel; changing the order or leaving one out changes the request.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(packageName);
                    data.writeString(signatureSha1(OppoOaidConnection.this.context, packageName));
                    data.writeString("OUID");
                    binder.transact(1, data, reply, 0);
                    // readException rethrows an error sent back by the service, so a failed call
                    // reaches the catch instead of being read as an id.
                    reply.readException();
                    oaid = reply.readString();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                    // Runs whether the call succeeded or not: both parcels are recycled and the
                    // service is unbound.
                    OppoOaidConnection.this.context.unbindService(connection);
                }
                // An empty or missing id is not saved, so a failed read keeps whatever id was
                // stored before.
                if (!TextUtils.isEmpty(oaid)) {
                    ViewUtils.saveStringPref(OppoOaidConnection.this.context, "OPPO", "oaid", oaid);
                }
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    /** Lower-case hex SHA-1 of the package's first signature; "" when it can't be read. */
    static String signatureSha1(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Any failure, including a package with no signatures, lands in the catch and returns
            // the empty string.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so each byte becomes exactly two
                // digits: byte -1 gives "ff", 10 gives "0a", and a 20-byte digest gives 40
                // characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
