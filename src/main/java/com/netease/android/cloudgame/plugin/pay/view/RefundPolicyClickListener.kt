/*
 * Opens the refund policy page in the landscape web view activity on click, using a fixed address
 * string instead of a resource.
 */
package com.netease.android.cloudgame.plugin.pay.view

import android.view.View
import app.recharge.view.RechargeView
import com.alibaba.android.arouter.launcher.ARouter

class RefundPolicyClickListener(private val rechargeView: RechargeView) : (View) -> Unit {
    override fun invoke(view: View) {
        ARouter.getInstance().build("/link/LandscapeWebViewActivity")
            .withString("URL", "https://policy.example/license/refund_policy")
            .navigation(rechargeView.context)
    }
}
