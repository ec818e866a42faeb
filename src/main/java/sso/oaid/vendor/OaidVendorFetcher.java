/*
 * Chooses an OAID lookup by the upper-cased manufacturer name and stores the result in a
 * preference file named after the maker, under "oaid". HUAWEI and OPPO hand off to
 * OaidServiceBinder on a new thread. VIVO, through a content provider query, and XIAOMI, through
 * reflection, run on the caller's thread; any other maker gets no lookup.
 */
package sso.oaid.vendor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;

import app.webrtc.camera.ViewUtils;

public class OaidVendorFetcher {
    public void fetchOaid(Context context) {
        if ("HUAWEI".equals(ViewUtils.getManufacturerUpper())) {
            // Both branches start the same Runnable, which checks the manufacturer again to pick
            // the service to bind.
            new Thread(new OaidServiceBinder(this, context)).start();
        } else if ("OPPO".equals(ViewUtils.getManufacturerUpper())) {
            new Thread(new OaidServiceBinder(this, context)).start();
        } else if ("VIVO".equals(ViewUtils.getManufacturerUpper())) {
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            // The query yields null when the provider cannot be reached, and then nothing is
            // saved.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row's "value" column is read; an empty cursor saves nothing but
                // is still closed.
                if (cursor.moveToNext()) {
                    String oaid = cursor.getString(cursor.getColumnIndex("value"));
                    ViewUtils.saveStringPref(context, "VIVO", "oaid", oaid);
                }
                cursor.close();
            }
        } else if ("XIAOMI".equals(ViewUtils.getManufacturerUpper())) {
            XiaomiIdProvider provider = new XiaomiIdProvider(context);
            Context providerContext = provider.context;
            Method getOaidMethod = provider.getOaidMethod;
            Object providerInstance = provider.providerInstance;
            // Xiaomi exposes the OAID through a hidden system class, looked up by reflection
            String oaid;
            // A failed lookup, a failed call or a null result all become an empty string, so
            // saveStringPref is still called, with "" in place of an identifier.
            if (providerInstance != null && getOaidMethod != null) {
                try {
                    oaid = (String) getOaidMethod.invoke(providerInstance, providerContext);
                    if (oaid == null) {
                        oaid = "";
                    }
                } catch (Exception e) {
                    oaid = "";
                }
            } else {
                oaid = "";
            }
            try {
                ViewUtils.saveStringPref(provider.context, "XIAOMI", "oaid", oaid);
            } catch (Exception e) {
            }
        }
    }
}
