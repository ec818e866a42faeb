/*
 * Binds to the device maker's identifier service so that the matching connection object can read
 * and store the OAID once the service connects. Only manufacturers reported as HUAWEI or OPPO are
 * handled; on other devices run does nothing. The fetcher argument is accepted but not stored.
 */
package sso.oaid.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.webrtc.camera.ViewUtils;

public class OaidServiceBinder implements Runnable {
    public final Context context;

    public OaidServiceBinder(OaidVendorFetcher fetcher, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if ("HUAWEI".equals(ViewUtils.getManufacturerUpper())) {
            HuaweiOaidConnection conn = new HuaweiOaidConnection(context);
            try {
                PackageManager pm = conn.context.getPackageManager();
                pm.getPackageInfo("com.huawei.hwid", 0);
            } catch (Exception e) {

            }
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            intent.setPackage("com.huawei.hwid");
            // bindService returns at once; the OAID is read later in onServiceConnected, which
            // Android delivers on the main thread, and BIND_AUTO_CREATE starts the service if it
            // is not running.
            conn.context.bindService(intent, conn.connection, Context.BIND_AUTO_CREATE);
        } else if ("OPPO".equals(ViewUtils.getManufacturerUpper())) {
            // The OPPO branch targets an explicit component with the OPEN_ID action, rather than
            // an action limited to one package.
            OppoOaidConnection conn = new OppoOaidConnection(context);
            Intent intent = new Intent();
            ComponentName componentName
                    = new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService");
            intent.setComponent(componentName);
            intent.setAction("android.intent.action.OPEN_ID");
            conn.context.bindService(intent, conn.connection, Context.BIND_AUTO_CREATE);
        }
    }
}
