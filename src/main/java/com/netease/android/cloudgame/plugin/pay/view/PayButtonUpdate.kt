/*
 * Refreshes the pay button for the chosen recharge item and passes that item on to the recharge
 * view's selection listener.
 */
package com.netease.android.cloudgame.plugin.pay.view

import android.content.Context
import android.view.View
import app.webrtc.camera.ViewUtils
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo
import com.netease.android.cloudgame.plugin.pay.R
import app.pay.databinding.PayRechargeViewBinding
import app.recharge.view.RechargeView

class PayButtonUpdate(private val binding: PayRechargeViewBinding, private val rechargeView: RechargeView, private val context: Context) : (RechargeInfo?) -> Unit {
    override fun invoke(info: RechargeInfo?) {
        binding.payBtn.visibility = View.VISIBLE
        // A null item leaves the button visible but disabled with empty text, so it cannot start a
        // payment.
        binding.payBtn.isEnabled = info != null

        if (info == null) {
            binding.payBtn.text = ""
        } else {
            binding.payBtn.text = ViewUtils.formatStringRes(
                R.string.pay_btn_text_param,
                info.getPriceText() ?: "",
                ViewUtils.getStringRes(R.string.pay_right_now)
            )
        }

        // The selection listener runs only for a non-null item.
        info?.apply {
            rechargeView.onItemSelectListener?.invoke(this)
        }
    }
}
