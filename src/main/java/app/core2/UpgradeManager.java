/*
 * Keeps process-wide static state: the Application used as the context, a shared ShareState, and
 * one Reporter that starts lazily. An upgrade check stores the application, asks the update
 * controller, opens UpgradeActivity when an upgrade exists, and then forwards the response.
 */
package app.core2;

import android.app.Application;
import android.content.Context;

import app.enhance.share.ShareState;
import app.http.cache.RuntimeEnv;
import app.pay.PayManager;
import app.report.Reporter;
import app.report.ReporterImpl;

import com.netease.android.zennorio.enhance.upgrade.UpgradeActivity;

public class UpgradeManager {
    public static final ShareState versionChecker = new ShareState();
    public static final Reporter downloader = new ReporterImpl();

    public static Application application;

    public static Context getContext() {

        // An unset application fails fast with an empty-message RuntimeException instead of
        // returning null.
        if (application == null) throw new RuntimeException("");

        return application;
    }

    public static void setApplication(Application application) {
        // A null argument is ignored, so an application stored earlier is kept.
        if (application != null) UpgradeManager.application = application;
    }

    public static RuntimeEnv getConfig() {
        return RuntimeEnv.instance;
    }


    public static PayManager createReporter() {

        return new PayManager();
    }

    public static Reporter getDownloader() {
        // The first access after a pending start calls start(). The cast holds because the field
        // is always built as ReporterImpl.
        if (((ReporterImpl) downloader).startPending) {
            ((ReporterImpl) downloader).start();
        }
        return downloader;
    }

    public static void checkUpgrade(Application application, String appChannel, boolean isNeedHint, app.update.ui.UpgradeManager.UpgradeResultCallback callback) {

        if (application != null) {
            setApplication(application);
        }

        ((app.update.ui.UpgradeManager.UpgradeController) app.update.ui.UpgradeManager.controller).requestUpgrade(UpgradeManager.application, appChannel, isNeedHint, response -> {
            // UpgradeActivity opens only when hasUpgrade is true. The callback, if present,
            // receives the response either way.
            if (response.hasUpgrade) {
                UpgradeActivity.start(UpgradeManager.application, response);
            }
            if (callback != null) {
                callback.onResult(response);
            }
        }, null);
    }


    public static ShareState getVersionChecker() {
        return versionChecker;
    }


}
