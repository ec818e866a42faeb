/*
 * Keeps pay-confirm push flags in one SharedPreferences file. The file name and keys come from
 * ViewUtils.encode applied to fixed strings, so stored entries depend on that encoding. Only the
 * token-uploaded flag is read and written here, and each access returns quietly on a null Context.
 */
package app.payconfirm.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.Logger;
import app.webrtc.camera.ViewUtils;

public final class ConfirmStore {
    public static final String ACCOUNT_LIST_KEY = ViewUtils.encode("account_list".getBytes());
    public static final String NG_TOKEN_KEY = ViewUtils.encode("ng_token".getBytes());
    public static final String NG_TOKEN_UPLOAD_KEY = ViewUtils.encode("ng_token_upload".getBytes());
    public static final String PUSH_MODULES_KEY = ViewUtils.encode("netease_push_manage_modules".getBytes());

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class.
     */
    public static final class InstanceHolder {
        public static ConfirmStore INSTANCE = new ConfirmStore();
    }

    public static ConfirmStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void setNgTokenUploaded(Context context, boolean b) {
        if (context == null) {
            return;
        }
        String key = NG_TOKEN_UPLOAD_KEY;
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            // apply saves asynchronously, but later reads through the same preferences already see
            // the new value.
            preferences.edit().putBoolean(key, b).apply();
        }
    }

    public static boolean hasNgTokenUpload(Context c) {
        String key = NG_TOKEN_UPLOAD_KEY;
        SharedPreferences preferences = getPreferences(c);
        // A null context, or a flag never set, reads as false.
        boolean b = preferences != null ? preferences.getBoolean(key, false) : false;
        Logger.logDebug("ConfirmStore", "hasNgTokenUpload = " + b);
        return b;
    }

    public static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        } else {
            // Mode 0 is Context.MODE_PRIVATE.
            return context.getSharedPreferences(PUSH_MODULES_KEY, 0);
        }
    }
}
