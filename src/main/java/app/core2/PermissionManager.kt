/*
 * Runs one runtime-permission request and holds its outcome for a TaskCallback. requestPermission
 * asks either through a BaseActionBarActivity, registering this object as its permissionCallback,
 * or through PermissionActivity. onPermissionResult checks the field permission and reports
 * through setResult, whose stored flags back isGranted and isPermanentlyDenied.
 */
package app.core2

import android.app.Activity
import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.base.ui.BaseActionBarActivity
import app.ui.contract.DataCallback
import app.ui.contract.TaskCallback
import app.ui.contract.TaskHandle
import app.xlog.XLogFileUtil
import com.netease.android.zennorio.application.CGApp
import com.netease.android.cloudgame.enhance.R
import com.netease.android.cloudgame.enhance.utils.PermissionActivity
import java.util.Locale
import common.util.ToastUtils

class PermissionManager : TaskHandle {
    @JvmField
    val tag = "PluginPermission"
    @JvmField
    var requestCode = 0
    @JvmField
    var callback: TaskCallback? = null
    @JvmField
    var requestHelper: DataCallback? = null
    /**
     * Read by onPermissionResult and logged by setResult; requestPermission does not assign it, so
     * it must be set before a result is checked.
     */
    @JvmField
    var permission: String? = null

    /**
     * Written only by setResult and false until a result arrives, as is permanentlyDenied.
     */
    @JvmField
    var granted = false
    @JvmField
    var permanentlyDenied = false

    override fun checkXiaomiLocationOp(): Boolean {
        // Returns false on any device whose manufacturer string lacks "xiaomi"; otherwise compares
        // the fine-location op mode for the calling uid and this package with 1.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
        if (!manufacturer.contains("xiaomi")) {
            return false
        }
        val appOpsManager =
            CGApp.getApplication().getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val callingUid = Binder.getCallingUid()
        return appOpsManager.checkOp("android:fine_location", callingUid, CGApp.getApplication().packageName) == 1
    }

    override fun onPermissionResult(context: Activity?) {
        val permission = permission
        // With no permission set, the result is denied but not permanently denied.
        if (permission == null) {
            setResult(false, false)
        } else {
            val hasGranted: Boolean =
                ContextCompat.checkSelfPermission(context!!, permission) == PackageManager.PERMISSION_GRANTED
            if (hasGranted) {
                setResult(true, false)
            } else {
                // Permanently denied is taken to mean not granted while no rationale should be
                // shown.
                setResult(false, !ActivityCompat.shouldShowRequestPermissionRationale(context!!, permission))
            }
        }
    }

    override fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", CGApp.getApplication().packageName, null)
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            CGApp.getApplication().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val act = Intent(Settings.ACTION_SETTINGS)
            act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                CGApp.getApplication().startActivity(act)
            } catch (ex: ActivityNotFoundException) {
                ToastUtils.showToast(R.string.common_go_setting)
            }
        }
    }

    override fun isGranted(): Boolean {
        return granted
    }

    override fun isPermanentlyDenied(): Boolean {
        return permanentlyDenied
    }

    override fun setResult(granted: Boolean, permanentlyDenied: Boolean) {
        // The flags are stored before the callback fires, so isGranted and isPermanentlyDenied
        // already return the new values inside onComplete.
        this.granted = granted
        this.permanentlyDenied = permanentlyDenied
        if (callback != null) {
            callback!!.onComplete(this)
        }
        XLogFileUtil.logInfoObjects(tag, "done", permission, granted, permanentlyDenied)
    }

    fun requestPermission(permission: String, context: Activity) {
        if (context is BaseActionBarActivity) {
            context.permissionCallback = this
            // Uses a fixed request code of 1, not the requestCode field.
            ActivityCompat.requestPermissions(context, arrayOf(permission), 1)
            XLogFileUtil.logInfoObjects(tag, "realRequestPermission", context)
            return
        }
        PermissionActivity.start(permission, this)
        XLogFileUtil.logInfoObjects(tag, "realRequestPermission", "new")
    }
}
