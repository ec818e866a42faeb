package com.netease.android.cloudgame.gaming.view.notify

import android.view.View
import app.base.common.core.gaming.ui.ball.MiniMobileNetworkRemindHandler
import app.webrtc.camera.ViewUtils

internal class CancelClickListener(
    private val dialogView: MiniMobileNetworkRemindHandler,
    private val event: MiniMobileNetworkRemindHandler.NetworkDialogParams
) : Function1<View, Unit> {
    /**
     * Passes the checkbox state and clicked view to the cancel callback, then dismisses the
     * dialog.
     */
    override fun invoke(v: View) {
        event.cancelCallback(dialogView.mBinding.gamingNoRemindCheck.isChecked, v)
        ViewUtils.dismiss(dialogView.mBinding.root)
    }
}
