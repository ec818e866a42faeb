/*
 * Click handler that reports a start-notice event and then opens the system package installer on a
 * fixed file, cg_mini_game_apk.apk, in the enhance folder of the app's external files directory.
 * Below Android N it passes a file Uri. From N on it asks FileProvider for a content Uri and falls
 * back to a file Uri if the provider rejects the file. Errors from starting the installer are
 * swallowed.
 */
package announcement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;

import androidx.core.content.FileProvider;

import com.netease.android.zennorio.application.CGApp;

import java.io.File;

import app.xlog.XLogFileUtil;
import app.game.info.FreeTimeConfig;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import app.utils.PackageNameUtils;

/**
 * Installs the downloaded mini game APK.
 */
public final class ApkInstallClickListener implements View.OnClickListener {
    public final GameStartCallback host;

    public ApkInstallClickListener(GameStartCallback host, FreeTimeConfig item) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2Normal("mini_full_package_gamestart_notice_1", null);

        Context context = host.context;
        File externalFilesDir = CGApp.getApplication().getExternalFilesDir(null);
        String dir = (externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null) + File.separator + "enhance";
        File apk = new File(dir, "cg_mini_game_apk.apk");
        // Both checks come before any logging, so a missing APK or a null context produces no log
        // line and no intent.
        if (!apk.exists() || context == null) {
            return;
        }

        XLogFileUtil.logInfo("MiniDownloadUtil", "install, absolutePath = " + apk.getAbsolutePath());
        // Below Android N the file Uri goes into the intent directly; from N on a FileProvider
        // content Uri is built first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse("file://" + apk.getPath()), "application/vnd.android.package-archive");
                intent.addFlags(268435456);
                context.startActivity(intent);
            } catch (Exception e) {
                // install failures are ignored
            }
        } else {
            Uri data;
            try {
                XLogFileUtil.logDebug("MiniDownloadUtil", "current packageName : " + context.getPackageName());
                data = FileProvider.getUriForFile(context, PackageNameUtils.getAuthority(), apk);
            } catch (IllegalArgumentException e) {
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                data = Uri.fromFile(apk);
            } catch (Throwable t) {
                XLogFileUtil.logThrowable(t);
                return;
            }
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(268435456);
                intent.addFlags(1);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } catch (Exception e) {
                // install failures are ignored
            }
        }
    }
}
