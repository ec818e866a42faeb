/*
 * Handles a tap on a payment type row. It maps the holder position to a data index by subtracting
 * the headers, moves the adapter's selectedPosition there and redraws the previously selected row
 * and the new one. No callback fires. PayConfirmDialog reads selectedPosition later, when the pay
 * button is pressed.
 */
package com.netease.android.cloudgame.plugin.pay.adapter

import android.view.View
import app.recharge.adapter.PayTypeAdapter
import app.ui.decor.HeaderFooterAdapter

/**
 * 支付方式item的点击事件
 *
 */
class PayTypeItemClickListener(private val holder: PayTypeAdapter.PayTypeViewHolder, private val adapter: PayTypeAdapter) : (View) -> Unit {



    override fun invoke(it: View) {
        this@PayTypeItemClickListener.adapter.apply {
            // With two headers, adapter position 2 is data index 0.
            val position = this@PayTypeItemClickListener.holder.adapterPosition - this.headerViews.size
            // A tap on the current selection is ignored.
            if (position != this.selectedPosition) {
                if (this.dataList.getOrNull(this.selectedPosition) != null)
                    // The old row is refreshed before the index changes, and only when it points
                    // inside dataList.
                    HeaderFooterAdapter.notifyContentItemChanged(this, this.selectedPosition, null, 2, null)

                this.selectedPosition = position

                if (this.dataList.getOrNull(this.selectedPosition) != null)
                    // Refreshed after the assignment, so this row is drawn as selected.
                    HeaderFooterAdapter.notifyContentItemChanged(this, this.selectedPosition, null, 2, null)
            }
        }
    }
}
