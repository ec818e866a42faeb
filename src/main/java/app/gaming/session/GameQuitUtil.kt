/*
 * Builds and shows the in-game quit confirmation, optionally going through a user-info lookup
 * first. checkAndQuit posts a UserInfoSyncEvent carrying a GameQuitChecker. When the post result
 * is non-empty, the checker later calls showQuitDialog itself. Otherwise the dialog is shown at
 * once without the play-time distinction.
 */
package app.gaming.session

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import enhance.event.DefaultEventBus
import enhance.event.EventBuses
import app.gaming.ball.PaymentBallHandler
import app.gaming.ball.QuitDialogController
import app.webrtc.camera.ViewUtils
import common.util.ToastUtils
import com.netease.android.zennorio.gaming.R
import kotlin.jvm.internal.Ref

internal object GameQuitUtil {
    /**
     * Confirm-button handler that restarts the session with a FinishActivityRunnable bound to the
     * same activity.
     */
    class QuitClickListener(private val manager: GamingSession, private val activity: Activity) : View.OnClickListener {

        override fun onClick(dialog: View?) {
            manager.restart(FinishActivityRunnable(activity))
        }
    }

    @JvmStatic
    fun checkAndQuit(activity: Activity?) {
        if (activity == null) return
        if (!ViewUtils.isActivityAlive(activity)) {
            return
        }
        val session: GamingSession = ToastUtils.getGamingSession(activity)
        val runtimeRequest = session.runtimeRequest
        if (runtimeRequest != null) {
            val handled = Ref.BooleanRef()
            handled.element = false
            // The post result is cast to a list; a non-empty result returns here and leaves the
            // dialog to the checker's accept.
            val busEx = (EventBuses.globalBus as DefaultEventBus).post(PaymentBallHandler.UserInfoSyncEvent(GameQuitChecker(handled, activity, session, runtimeRequest, true))) as ArrayList<*>
            if (busEx.isNotEmpty()) {
                return
            }
        }
        // Reached when there is no runtime request or the post result was empty, so on this path
        // the long-play tip is always the one shown.
        showQuitDialog(session, activity, true, false)
    }

    internal fun showQuitDialog(session: GamingSession, activity: Activity, fromLaunch: Boolean, shortPlayTime: Boolean) {
        val builder = QuitDialogController.QuitParams(R.string.gaming_quit_title_dc)
        if (fromLaunch) {
            val tipStr = ViewUtils.getResString(if (shortPlayTime) R.string.gaming_quit_short_play_time_tip else R.string.gaming_quit_long_play_time_tip)
            val cancelStr = ViewUtils.getResString(R.string.gaming_quit_cancel_tip)
            val spanBuilder = SpannableStringBuilder(tipStr).append("\n").append(ViewUtils.getResString(R.string.gaming_quit_history_tip)).append("\n")
            val cancelColor = ForegroundColorSpan(ViewUtils.getColorRes(R.color.cloud_game_green))
            // Only the trailing cancel tip is coloured. The span starts after the tip, a newline,
            // the history tip and a newline (for example 10 + 1 + 8 + 1 = 20) and runs to the end.
            val start = spanBuilder.length
            spanBuilder.append(cancelStr)
            spanBuilder.setSpan(cancelColor, start, spanBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.message = spanBuilder
        }
        builder.setSureAction(R.string.gaming_quit_sure, QuitClickListener(session, activity))
        builder.setCancelAction(R.string.gaming_quit_cancel, null)
        builder.show()
    }
}
