package com.netease.android.cloudgame.gaming.view.notify

import android.view.View
import app.base.common.core.gaming.ui.ball.MiniMobileNetworkRemindHandler
import app.webrtc.camera.ViewUtils

internal class SureClickListener(
    private val dialogView: MiniMobileNetworkRemindHandler,
    private val event: MiniMobileNetworkRemindHandler.NetworkDialogParams
) : Function1<View, Unit> {
    /**
     * Reports the "no remind" checkbox state before dismissing, so the callback reads it while the
     * dialog is still up.
     */
    override fun invoke(it: View) {
        event.sureCallback(dialogView.mBinding.gamingNoRemindCheck.isChecked)
        ViewUtils.dismiss(dialogView.mBinding.root)
    }
}
