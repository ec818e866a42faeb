/*
 * A non-cancelable dialog that shows measured bandwidth and, when latency was detected, measured
 * delay, each next to the required and recommended values from the media server response. Values
 * are written into cells of a table in the layout. A bandwidth at or below the requirement, or a
 * delay at or above it, is coloured as failing. Retry dismisses the dialog and forwards the click,
 * while the cancel and close buttons just cancel it.
 */
package com.netease.android.zennorio.gaming.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import app.ui.dialog.CustomDialog
import app.common.lib.core.utils.view.dp
import app.common.lib.core.utils.view.getColor
import app.common.lib.core.utils.view.getColorDrawable
import app.common.lib.core.utils.view.setOnClick
import app.xlog.XLogFileUtil
import com.netease.android.zennorio.commonui.R as CommonUiR
import com.netease.android.zennorio.gaming.R
import com.netease.android.zennorio.gaming.net.MediaServerResponse

class GameBadNetworkDialog(
    activity: Activity,
    private val mediaServerResponse: MediaServerResponse,
    private val detected: Boolean,
    private val bandwidth: Long,
    private val retryListener: View.OnClickListener?,
) : CustomDialog(activity, CommonUiR.style.AppTheme_DialogTheme) {
    /**
     * Layout, background and corners are set in init, before onCreate runs.
     */
    init {
        layoutRes = R.layout.gaming_bad_network_dialog
        background = getColorDrawable(R.color.white)
        cornerRadius = dp(16)

        cancelable = false
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val delay = mediaServerResponse.latencyMs

        val requiredBandwidth = ">" + mediaServerResponse.bandwidthRequired + "Mbps"
        val recommendBandwidth = ">" + mediaServerResponse.bandwidthRecommended + "Mbps"
        val requiredDelay = "<" + mediaServerResponse.latencyRequired.toString() + "ms"
        val recommendDelay = "<" + mediaServerResponse.latencyRecommended.toString() + "ms"
        XLogFileUtil.logInfo("GameBadNetworkDialog", "bandwidth: $bandwidth, required: $requiredBandwidth, recommend: $recommendBandwidth")
        XLogFileUtil.logInfo("GameBadNetworkDialog", "delay: $delay, detected: $detected, required: $requiredDelay, recommend: $recommendDelay")
        // The layout must contain this table and the retry button, since both are dereferenced
        // with !!. The cancel and close buttons are optional.
        val tableLayout = findViewById<TableLayout>(R.id.network_table)!!
        // Rows 1 and 2 hold bandwidth and delay. In each row, cells 1, 2 and 3 hold the measured,
        // required and recommended values.
        val bandwidthRow = tableLayout.getChildAt(1) as TableRow
        val delayRow = tableLayout.getChildAt(2) as TableRow

        // Uses <=, so a measured 10 against a required 10 is still coloured. A passing value keeps
        // the layout's default colour.
        if (bandwidth <= mediaServerResponse.bandwidthRequired) {
            (bandwidthRow.getChildAt(1) as TextView).apply {
                setTextColor(getColor(R.color.gaming_bad_network_required_txt))
            }
        }
        (bandwidthRow.getChildAt(1) as TextView).apply {
            text = "${bandwidth}Mbps"
        }
        (bandwidthRow.getChildAt(2) as TextView).apply {
            text = requiredBandwidth
        }
        (bandwidthRow.getChildAt(3) as TextView).apply {
            text = recommendBandwidth
        }
        // Without a delay measurement the delay row is hidden and the bandwidth row is marked
        // selected.
        if (!detected) {
            bandwidthRow.isSelected = true
            delayRow.visibility = View.GONE
        } else {
            bandwidthRow.isSelected = false
            delayRow.visibility = View.VISIBLE

            // Uses >=, so a delay of 80 ms against a required 80 ms is coloured.
            if (delay >= mediaServerResponse.latencyRequired) {
                (delayRow.getChildAt(1) as TextView).apply {
                    setTextColor(getColor(R.color.gaming_bad_network_required_txt))
                }
            }
            (delayRow.getChildAt(1) as TextView).apply {
                text = "${delay}ms"
            }
            (delayRow.getChildAt(2) as TextView).apply {
                text = requiredDelay
            }
            (delayRow.getChildAt(3) as TextView).apply {
                text = recommendDelay
            }
        }

        findViewById<Button>(R.id.cancel_btn)?.run {
            setOnClick {
                cancel()
            }
        }
        findViewById<View>(R.id.close_btn)?.run {
            setOnClick {
                cancel()
            }
        }
        // The dialog is dismissed before retryListener runs.
        findViewById<Button>(R.id.retry_btn)!!.setOnClick {
            dismiss()
            retryListener?.onClick(it)
        }
    }
}
