/*
 * Handles the full-game info response that comes before a game start. When the response names a
 * package and the context yields an activity, it either offers to open that package if it is
 * installed, or offers to install a fully downloaded package file; each offer is a dialog that
 * outside taps cannot dismiss, and each logs a report event. In every other case it runs onDone
 * directly. Both dialog paths return without calling onDone and hand this callback and the config
 * to the button listeners instead.
 */
package announcement;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.session.MiniV1ConfigStore;
import app.game.info.FreeTimeConfig;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import app.ui.dialog.SimpleDialog;
import app.webrtc.camera.ViewUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;

public final class GameStartCallback<T> implements SimpleHttp.ResultCallback2 {

    /**
     * May be null; a null context yields no activity, so the flow skips both dialogs and ends in
     * onDone.
     */
    public final Context context;
    /**
     * Continuation run when no dialog is shown; MiniQuickView passes the same function to
     * StartFailureCallback, so a failed lookup and a no-dialog result both continue the same way.
     */
    public final Function0 onDone;

    @Override
    public void onResult(Object resp) {
        // The request is made with FreeTimeConfig.class, so the response is cast directly.
        FreeTimeConfig config = (FreeTimeConfig) resp;
        Object[] elements = new Object[2];
        elements[0] = config.apkPackage;
        Context context = this.context;
        Activity activity = context != null ? ViewUtils.getActivity(context) : null;
        elements[1] = activity;
        // Only offer the full version when both its package name and an activity are known
        ArrayList<Object> present = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Object element = elements[i];
            if (element != null) {
                present.add(element);
            }
        }
        // A size of 2 means neither element was null; for example, a null apkPackage leaves a size
        // of 1 and falls straight through to onDone.
        if (present.size() == 2) {
            Context context1 = this.context;
            String packageName = config.apkPackage;
            boolean installed;
            // A null or empty package name, or no context, counts as not installed without asking
            // PackageManager.
            if (packageName != null && packageName.length() != 0 && context1 != null) {
                try {
                    // Only existence matters: the returned info is ignored, and
                    // NameNotFoundException is thrown when no package of that name is installed.
                    context1.getPackageManager().getApplicationInfo(packageName, 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }
            } else {
                installed = false;
            }
            if (installed) {
                Context context2 = this.context;
                Activity dialogActivity = context2 != null ? ViewUtils.getActivity(context2) : null;
                if (dialogActivity == null) {
                    Intrinsics.throwNpe();
                }
                // Both listeners get this callback and the config, so what runs after a button
                // press is decided there, not by onDone here.
                LaunchAppClickListener sureListener = new LaunchAppClickListener(this, config);
                NoticeActionClickListener cancelListener = new NoticeActionClickListener(this, config);
                SimpleDialog dialog = new SimpleDialog(dialogActivity);
                dialog.titleText = "";
                dialog.messageText = "\u60a8\u5df2\u5b89\u88c5\u6b63\u5f0f\u7248\u6e38\u620f\uff0c\u662f\u5426\u8fdb\u5165\u6b63\u5f0f\u7248\uff1f";
                dialog.sureText = "\u786e\u5b9a";
                dialog.sureListener = sureListener;
                dialog.cancelText = "\u7ee7\u7eed\u6e38\u620f";
                dialog.cancelListener2 = cancelListener;
                dialog.create();
                dialog.cancelable = false;
                // With outside taps disabled, the user has to answer through one of the two
                // buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "mini_local_notice", null);
                // Returning here skips onDone; the installed case wins over a downloaded file.
                return;
            }
            StringBuilder builder = new StringBuilder();
            File externalFilesDir = CGApp.getApplication().getExternalFilesDir(null);
            // If external storage is unavailable, appending the null String adds the text "null",
            // so the path becomes "null/enhance"; with "/x/files" it is "/x/files/enhance".
            String dirPath = builder.append(externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null)
                    .append(File.separator).append("enhance").toString();
            File file = new File(dirPath, "cg_mini_game_apk.apk");
            // The file alone is not enough: the stored completion flag (default false) must also
            // be set, so a partial download with no flag is not offered.
            if (file.exists() && file.isFile()
                    && MiniV1ConfigStore.INSTANCE.getBoolean("mini_store", "is_download_complete", false)) {
                Context context2 = this.context;
                Activity dialogActivity = context2 != null ? ViewUtils.getActivity(context2) : null;
                if (dialogActivity == null) {
                    Intrinsics.throwNpe();
                }
                ApkInstallClickListener sureListener = new ApkInstallClickListener(this, config);
                GameStartNoticeClickListener cancelListener = new GameStartNoticeClickListener(this, config);
                SimpleDialog dialog2 = new SimpleDialog(dialogActivity);
                dialog2.titleText = "";
                dialog2.messageText = "\u60a8\u5df2\u4e0b\u8f7d\u6b63\u5f0f\u7248\u6e38\u620f\uff0c\u70b9\u51fb\u5b89\u88c5\u5373\u53ef\u4f53\u9a8c\u6e38\u620f\u5b8c\u6574\u7248\u672c";
                dialog2.sureText = "\u7acb\u5373\u5b89\u88c5";
                dialog2.sureListener = sureListener;
                dialog2.cancelText = "\u7ee7\u7eed\u6e38\u620f";
                dialog2.cancelListener2 = cancelListener;
                dialog2.create();
                dialog2.cancelable = false;
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.show();
                ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "mini_full_package_gamestart_notice", null);
                return;
            }
        }
        // Reached when the package or the activity is missing, or when the game is neither
        // installed nor fully downloaded.
        onDone.invoke();
    }

    public GameStartCallback(Context context, Function0 onDone) {
        this.context = context;
        this.onDone = onDone;
    }
}
