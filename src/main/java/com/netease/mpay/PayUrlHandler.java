package com.netease.mpay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.WidgetUtils;

import java.util.ArrayList;

public class PayUrlHandler {

    public Activity activity;
    public AlertDialogBuilder dialogHelper;

    public PayUrlHandler(Activity activity, String payUrl) {
        this.activity = activity;
        this.dialogHelper = new AlertDialogBuilder(activity);
    }

    public boolean handleUrl(String url) {
        // A null URL counts as handled, so the caller does nothing more with it.
        if (url == null) {
            return true;
        }

        // String.matches needs the whole URL to match, so the scheme has to open the string.
        if (url.matches("uppay://.*")) {
            ArrayList<String> pkgList = (new GlobalConfigStore(activity)).getCommonConfig().requiredPackages;
            // every listed package has to be installed for the plugin to open
            boolean hasVip = true;
            // A null package list means nothing is required, and hasVip stays true.
            if (pkgList != null) {
                for (String pkg : pkgList) {
                    try {
                        // A missing package makes getApplicationInfo throw. Any throwable here
                        // marks the plugin as missing and ends the scan early.
                        activity.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                    } catch (Throwable e) {
                        hasVip = false;
                        break;
                    }
                }
            }

            // The short-circuit means the URL is opened only when all required packages are
            // present.
            if (!hasVip || !WidgetUtils.openUrl(activity, url)) {
                dialogHelper.showAlert(activity.getString(R.string.netease_mpay__uppay_err_plugin), activity.getString(R.string.netease_mpay__ok), null);
            }
        } else if (url.matches("http(s)?://.+\\.apk")) {
            if (!WidgetUtils.openUrl(activity, url)) {
                dialogHelper.showAlert(activity.getString(R.string.netease_mpay__uppay_err_download), activity.getString(R.string.netease_mpay__ok), null);
            }
        } else {
            // Returning false hands the URL back to the caller unchanged.
            return false;
        }
        return true;
    }
}
