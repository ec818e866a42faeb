/*
 * Serves as the storage permission rationale by opening an OK/Cancel dialog whose OK resolves the
 * request callback with true and whose Cancel rejects it. The context must resolve to an activity,
 * because the result is force-unwrapped.
 */
package com.netease.android.cloudgame.gaming.download

import android.content.Context
import app.ui.contract.DataCallback
import app.ui.dialog.DialogFactory
import app.utils.GamingCallback
import app.webrtc.camera.ViewUtils
import com.netease.android.cloudgame.gaming.R

class StoragePermissionRationale(private val context: Context) : DataCallback {
    override fun onRequest(callback: GamingCallback) {
        val activity = ViewUtils.getActivity(context)!!
        DialogFactory.INSTANCE.createOkCancelDialog(
            activity,
            R.string.common_permission_storage_title,
            R.string.common_permission_storage_request_tip,
            PermissionDialogClickListener(0, callback),
            PermissionDialogClickListener(1, callback)
        ).show()
    }
}
