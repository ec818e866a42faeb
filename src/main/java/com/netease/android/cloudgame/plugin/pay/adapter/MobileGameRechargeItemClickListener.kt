/*
 * Handles a tap on a recharge row. It turns the holder's list position into an index in the
 * adapter's data by subtracting the header count. If that index differs from the adapter's
 * selectedPosition, it redraws the old and new rows and passes the newly selected item to
 * onItemSelected. The adapter's selectedPosition is the state shared by every row's redraw.
 */
package com.netease.android.cloudgame.plugin.pay.adapter

import android.view.View
import app.recharge.adapter.RechargeListAdapter
import app.ui.decor.HeaderFooterAdapter

/**
 * 充值item的点击事件
 *
 */
class MobileGameRechargeItemClickListener(private val holder: RechargeListAdapter.RechargeViewHolder, private val adapter: RechargeListAdapter) : (View) -> Unit {



    override fun invoke(it: View) {
        this@MobileGameRechargeItemClickListener.adapter.apply {
            // Header rows come before the data, so with one header, adapter position 3 maps to
            // dataList index 2.
            val position = this@MobileGameRechargeItemClickListener.holder.adapterPosition - this.headerViews.size
            // Tapping the row that is already selected does nothing: no redraw and no callback.
            if (position != this.selectedPosition) {
                if (this.dataList.getOrNull(this.selectedPosition) != null)
                    // The old row must be refreshed before selectedPosition is overwritten, or its
                    // index is lost. getOrNull skips the refresh when the old index is outside
                    // dataList, for example when nothing was selected.
                    HeaderFooterAdapter.notifyContentItemChanged(this, this.selectedPosition, null, 2, null)

                this.selectedPosition = position

                // The new row is refreshed only after the assignment, so it is redrawn as the
                // selected one.
                if (this.dataList.getOrNull(this.selectedPosition) != null)
                    HeaderFooterAdapter.notifyContentItemChanged(this, this.selectedPosition, null, 2, null)

                // Receives null when the index is outside dataList.
                onItemSelected?.invoke(this.dataList.getOrNull(position))
            }
        }
    }
}
