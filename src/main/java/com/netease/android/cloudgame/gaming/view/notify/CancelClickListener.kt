/*
 * Handles the network dialog's cancel click by passing the no-remind checkbox state and the
 * clicked view to the cancel callback, then removing the dialog root.
 */
package com.netease.android.cloudgame.gaming.view.notify

import android.view.View
import app.gaming.ball.GamingNetworkDialogView
import app.webrtc.camera.removeView

internal class CancelClickListener(
    private val dialogView: GamingNetworkDialogView,
    private val event: GamingNetworkDialogView.NetworkDialogParams
) : Function1<View, Unit> {
    override fun invoke(v: View) {
        event.cancelCallback(dialogView.binding.noRemindCheckBox.isChecked, v)
        dialogView.binding.rootView.removeView()
    }
}
