/*
 * Handles the network dialog's confirm click by passing the no-remind checkbox state, without the
 * view, to the sure callback, then removing the dialog root.
 */
package com.netease.android.cloudgame.gaming.view.notify

import android.view.View
import app.gaming.ball.GamingNetworkDialogView
import app.webrtc.camera.removeView

internal class SureClickListener(
    private val dialogView: GamingNetworkDialogView,
    private val event: GamingNetworkDialogView.NetworkDialogParams
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        event.sureCallback(dialogView.binding.noRemindCheckBox.isChecked)
        dialogView.binding.rootView.removeView()
    }
}
