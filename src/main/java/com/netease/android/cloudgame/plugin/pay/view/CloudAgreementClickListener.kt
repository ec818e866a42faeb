/*
 * Opens the cloud agreement in a landscape web view activity when a view is clicked, reading the
 * page address from a string resource and navigating from the recharge view's context.
 */
package com.netease.android.cloudgame.plugin.pay.view

import android.view.View
import app.recharge.view.RechargeView
import com.alibaba.android.arouter.launcher.ARouter
import app.webrtc.camera.ViewUtils
import com.netease.android.cloudgame.plugin.pay.R

class CloudAgreementClickListener(private val rechargeView: RechargeView) : (View) -> Unit {
    override fun invoke(view: View) {
        ARouter.getInstance().build("/link/LandscapeWebViewActivity")
            .withString("URL", ViewUtils.getStringRes(R.string.config_cloud_agreement))
            .navigation(rechargeView.context)
    }
}
