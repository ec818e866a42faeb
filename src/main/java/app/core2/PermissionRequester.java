/*
 * Answers runtime-permission questions and starts permission requests for the app. Grant checks
 * treat an empty permission name or an API level below 23 as granted; otherwise they ask
 * ContextCompat using the context held by UpgradeManager. Never-ask-again flags live in a private
 * SharedPreferences file, keyed by permission name. A request builds a PermissionManager and picks
 * a live activity when none is given. It then completes at once if granted, passes a
 * GamingCallback to the DataCallback so that RetryCallback or RefuseCallback decides the outcome,
 * or asks straight away.
 */
package app.core2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.activity2.ActivityTracker;
import e.a.a.a.plugin.PluginBase;
import app.ui.contract.CaptchaService;
import app.ui.contract.DataCallback;
import app.ui.contract.TaskCallback;
import app.ui.contract.TaskHandle;
import app.utils.GamingCallback;
import app.xlog.XLogFileUtil;

import com.netease.android.zennorio.application.CGApp;

public final class PermissionRequester extends PluginBase implements CaptchaService {

    public final String prefsName = "sp_cg_permission_never_ask";

    @Override
    public boolean hasPermission(String permission) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED. UpgradeManager.getContext throws if
        // no application has been set, so this needs setApplication to have run first.
        return TextUtils.isEmpty(permission) || Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(UpgradeManager.getContext(), permission) == 0;
    }


    @Override
    public void release() {
    }


    @Override
    public boolean isNeverAskAgain(String permission) {
        // Mode 0 is MODE_PRIVATE. A permission that was never flagged reads false.
        SharedPreferences sp = CGApp.getApplication().getSharedPreferences(prefsName, 0);
        return sp.getBoolean(permission, false);
    }

    @Override
    public void setNeverAskAgain(String permission) {
        // apply writes in the background. The flag is only ever set to true here and is never
        // cleared.
        CGApp.getApplication().getSharedPreferences(prefsName, 0).edit().putBoolean(permission, true).apply();

    }


    @Override
    public TaskHandle requestPermission(String permission, DataCallback data, TaskCallback callback, Activity activity) {

        PermissionManager request = new PermissionManager();

        request.requestHelper = data;
        // With no activity given, every tracked activity is scanned and the last one that is
        // neither finishing nor destroyed is kept. The key set's iteration order decides which one
        // that is. If none qualifies, activity stays null.
        if (activity == null) {
            // 取最后一个仍存活的 Activity
            final Iterable<Activity> activityIterable = ActivityTracker.createdActivities.keySet();
            Object object = null;
            for (Activity candidate : activityIterable) {
                if (candidate != null && !candidate.isFinishing() && !candidate.isDestroyed()) {
                    object = candidate;
                }
            }

            activity = (Activity) object;
        }

        XLogFileUtil.logInfoObjects(request.tag, "request", permission, activity, request.requestCode, request);

        // A request whose requestCode is already above 3 comes back before its permission and
        // callback are set, so no callback fires.
        if (request.requestCode > 3) {
            XLogFileUtil.logInfo("Requester", "already tried our best.skipping this request");
            return request;
        }
        request.permission = permission;
        request.callback = callback;

        // This is the same test as hasPermission. A granted request completes synchronously with
        // granted true and permanentlyDenied false.
        if (TextUtils.isEmpty(permission) || Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(UpgradeManager.getContext(), permission) == 0) {
            request.granted = true;
            request.permanentlyDenied = false;
            final TaskCallback callback1 = request.callback;
            if (callback1 != null) {
                callback1.onComplete(request);
            }
            XLogFileUtil.logInfoObjects(request.tag, "done", request.permission, request.granted, request.permanentlyDenied);
        } else if (request.requestHelper != null) {
            final GamingCallback callback1 = new GamingCallback();
            callback1.onLaunch(new RetryCallback(request, permission, activity)).onCancel(new RefuseCallback(request));
            final DataCallback helper = request.requestHelper;
            if (helper != null) {
                helper.onRequest(callback1);
            }

        } else {
            // The attempt counter is raised before each direct request. That is the counter
            // compared against 3 above.
            request.requestCode++;
            request.requestPermission(permission, activity);
        }
        return request;
    }


}
