/*
 * Receives the finished permission request, runs the pending save action only when the permission
 * was granted, and otherwise shows the save-permission tip as a toast.
 */
package com.netease.android.cloudgame.gaming.download

import app.ui.contract.TaskCallback
import app.ui.contract.TaskHandle
import com.netease.android.cloudgame.gaming.R
import common.util.ToastUtils

class StoragePermissionResultCallback(
    private val onGranted: () -> Unit
) : TaskCallback {
    override fun onComplete(requester: TaskHandle) {
        if (requester.isGranted()) {
            onGranted()
        } else {
            ToastUtils.showToast(R.string.gaming_save_permission_tip)
        }
    }
}
