/*
 * On click, looks up the adapter item at the selected position and hands it to the recharge view's
 * pay listener; an out-of-range position does nothing.
 */
package com.netease.android.cloudgame.plugin.pay.view

import android.content.Context
import android.view.View
import app.recharge.view.RechargeView

class RechargeClickHandler(private val rechargeView: RechargeView, private val context: Context) : (View) -> Unit {
    override fun invoke(view: View) {
        rechargeView.rechargeAdapter.apply {
            dataList.getOrNull(selectedPosition)?.let {
                rechargeView.payClickListener?.invoke(it)
            }
        }
    }
}
