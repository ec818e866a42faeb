/*
 * Builds and shows SimpleDialog-based prompts for the gaming launcher, with plain tips and a
 * two-region queue choice. Every entry point goes through showDialog. It wraps both button
 * listeners so each click sets a shared flag, then attaches a DismissCancelListener that reads
 * that flag. A dismissal that did not come from a button click is therefore reported to onCancel.
 * The queue dialog colours both region names inside its message and routes each button through
 * ClickForwarder.
 */
package app.gaming.launcher

import android.app.Activity
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import app.activity2.ActivityTracker
import app.ui.dialog.SimpleDialog
import app.webrtc.camera.ViewUtils
import app.xlog.XLogFileUtil
import com.netease.android.zennorio.gaming.R
import kotlin.jvm.internal.Ref

object GamingDialogHelper {

    fun showDialog(activity: Activity?,
                   title: CharSequence?,
                   message: CharSequence?,
                   sureText: CharSequence?,
                   cancelText: CharSequence?,
                   sureListener: View.OnClickListener?,
                   cancelListener: View.OnClickListener?,
                   onCancel: DialogInterface.OnCancelListener? = null,
                   cancelable: Boolean = true) {
        // When the tracker reports the activity as not alive, nothing is shown and no listener,
        // including onCancel, is ever called.
        if (!ActivityTracker.INSTANCE.isAlive(activity)) {
            return
        }
        // set by the buttons, so a dismiss after a click is not reported as a cancel
        val wasCancelled = Ref.BooleanRef()
        wasCancelled.element = false
        // Both wrappers set the flag before calling the caller's listener, so a dismiss that
        // follows a click never also reaches onCancel.
        val sureClick = View.OnClickListener { v ->
            wasCancelled.element = true
            sureListener?.onClick(v)
        }
        val cancelClick = View.OnClickListener { v ->
            wasCancelled.element = true
            cancelListener?.onClick(v)
        }
        val dialog = SimpleDialog(activity!!)
        dialog.titleText = title
        dialog.messageText = message
        dialog.sureText = sureText
        dialog.sureListener = sureClick
        dialog.cancelText = cancelText
        dialog.cancelListener2 = cancelClick
        dialog.create()
        // The listener shares the same flag object with the two click wrappers above, which is how
        // it tells a click-driven dismiss from a back press or outside touch.
        dialog.dismissListener = DismissCancelListener(wasCancelled, onCancel, dialog)
        // One value drives both back-key cancelling and touch-outside cancelling, so they are
        // always on or off together.
        dialog.cancelable = cancelable
        dialog.setCanceledOnTouchOutside(cancelable)
        dialog.show()
    }

    /**
     * The title argument is shown as the message body under a fixed tip title. The second button
     * and any cancel do nothing.
     */
    fun showCommonTip(activity: Activity?, title: CharSequence?, listener: View.OnClickListener?) {
        showDialog(activity,
                ViewUtils.getStringRes(R.string.common_tip_title),
                title,
                ViewUtils.getStringRes(R.string.common_ok),
                ViewUtils.getStringRes(R.string.common_wrong_click),
                listener,
                NoOpClickListener,
                NoOpCancelListener)
    }

    fun showQueueRegionDialog(
            activity: Activity?,
            bestSpeedRegionName: String?,
            bestSpeedListener: View.OnClickListener?,
            fastQueueRegionName: String?,
            fastQueueListener: View.OnClickListener?,
            cancelListener: DialogInterface.OnCancelListener?) {
        XLogFileUtil.logInfo("GameCheckUtil", "bestSpeedRegionName $bestSpeedRegionName, fastQueueRegionName $fastQueueRegionName")
        val message = SpannableStringBuilder(ViewUtils.formatStringRes(R.string.gaming_queue_region_select_tip, bestSpeedRegionName, fastQueueRegionName))
        // A null name is searched as an empty string, so its span has zero length.
        val bestNameStart = message.indexOf(bestSpeedRegionName ?: "")
        val bestNameEnd = bestNameStart + (bestSpeedRegionName ?: "").length
        message.setSpan(ForegroundColorSpan(ViewUtils.getColorRes(R.color.cloud_game_green)), bestNameStart, bestNameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The search starts where the first name ends, so identical names still colour two places;
        // for example, with both names "East", the second span lands on the second "East".
        val fastQueueNameStart = message.indexOf(fastQueueRegionName ?: "", bestNameEnd)
        message.setSpan(ForegroundColorSpan(ViewUtils.getColorRes(R.color.cloud_game_green)), fastQueueNameStart, fastQueueNameStart + (fastQueueRegionName ?: "").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The confirm button carries the fast-queue choice and the cancel button carries the
        // best-speed choice. Dismissing without pressing either reaches cancelListener through
        // onCancel.
        showDialog(activity,
                ViewUtils.getStringRes(R.string.gaming_queue_region_select_title),
                message,
                ViewUtils.getStringRes(R.string.gaming_queue_region_fast_queue),
                ViewUtils.getStringRes(R.string.gaming_queue_region_best_speed),
                ClickForwarder(0, fastQueueListener),
                ClickForwarder(1, bestSpeedListener),
                cancelListener)
    }

    /**
     * Index 0 and index 1 both forward the click unchanged. Any other index throws
     * NullPointerException when clicked.
     */
    class ClickForwarder(private val index: Int, private val listener: View.OnClickListener?) : View.OnClickListener {

        override fun onClick(v: View) {
            if (index != 0) {
                if (index != 1) {
                    throw NullPointerException()
                }
                listener?.onClick(v)
            } else {
                listener?.onClick(v)
            }
        }
    }

    /**
     * Supplied as the second button's action so that pressing it still sets the click flag in
     * showDialog but otherwise has no effect.
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Given as onCancel so a dismissal without a button click is reported to a handler that
     * ignores it.
     */
    object NoOpCancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) {
        }
    }
}
