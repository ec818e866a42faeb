/*
 * Picks which quit prompt to show once user info comes back from the payment ball's user-info
 * request. A null response falls back to the plain quit dialog, and an expired cloud PC gets a
 * buy-or-exit dialog instead. Otherwise the session length in seconds is compared against a
 * configurable threshold and passed to GameQuitUtil.showQuitDialog as the short-play flag. The
 * BooleanRef is shared with whoever created the checker, so only the first call to accept acts.
 */
package app.gaming.session

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import app.config.CustomizeSettingsConfig
import app.gaming.ball.PaymentBallHandler
import app.core2.UpgradeManager
import app.report.ReporterImpl
import app.ui.dialog.DialogFactory
import app.webrtc.camera.ViewUtils
import app.xlog.XLogFileUtil
import com.netease.android.zennorio.gaming.R
import com.netease.android.zennorio.gaming.core.RuntimeRequest
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse
import kotlin.jvm.internal.Ref

/**
 * Callback carried inside a UserInfoSyncEvent; fromLaunch is forwarded unchanged to the quit
 * dialog.
 */
internal class GameQuitChecker(private val handled: Ref.BooleanRef,
                               private val activity: Activity,
                               private val manager: GamingSession,
                               private val runtimeRequest: RuntimeRequest,
                               private val fromLaunch: Boolean) : PaymentBallHandler.UserInfoCallback {
    override fun accept(response: UserInfoResponse?) {
        if (handled.element) {
            return
        }
        // Set before any branch, so a repeated or late callback stops at the check above, even
        // when this call ends in an early return.
        handled.element = true
        if (response == null) {
            GameQuitUtil.showQuitDialog(manager, activity, fromLaunch, false)
            return
        }
        if (runtimeRequest.isCloudPc && response.isExpire) {
            val title = ViewUtils.getResString(R.string.gaming_quit_title_cloud_pc_expire)
            val desc = CustomizeSettingsConfig.INSTANCE.getStringOrDefault("PCgame_free_time", "exitcloudpc_nodrive", "")
            val cancel = ViewUtils.getResString(R.string.gaming_quit_charge_cloud_pc_expire)
            val ok = ViewUtils.getResString(R.string.gaming_quit_sure_cloud_pc_expire)
            val cancelClickListener = ExpireBuyClickListener.INSTANCE
            val okClickListener = ExitRequestClickListener(manager, activity)
            val descClickListener = QuitExpireUrlClickListener(activity)
            DialogFactory.INSTANCE.createDescDialog(activity, title, desc, cancel, ok, cancelClickListener, okClickListener, "", descClickListener).show()
            (UpgradeManager.getDownloader() as ReporterImpl).reportV2Normal("exitcloudpc_buydrive_show", null)
            return
        }
        // Milliseconds since localStartTime are divided down to seconds and added to playingTime.
        // For example, starting 120000 ms ago with playingTime 60 gives 180. Missing GamePlaying
        // info gives 0, which counts as short under the default threshold.
        val elapsedTimeMs = response.GamePlaying?.let { info -> (SystemClock.elapsedRealtime() - info.localStartTime) / 1000L + info.playingTime } ?: 0L
        var length: Long? = null
        val config = CustomizeSettingsConfig.INSTANCE.getString("exitgame_room_recommend", "time")
        if (!TextUtils.isEmpty(config)) {
            try {
                // For example "600" raises the threshold to 600 seconds; a null or empty string
                // never reaches this parse because of the isEmpty check.
                length = config?.toLong()
            } catch (e: NumberFormatException) {
                // an invalid value falls back to the default threshold
            }
        }
        // playing time in seconds; at or below the threshold (300 by default) counts as a short session
        val shortPlayTime = elapsedTimeMs <= (length ?: 300L)
        XLogFileUtil.logDebug("GameQuitUtil", "playingTime:$elapsedTimeMs")
        GameQuitUtil.showQuitDialog(manager, activity, fromLaunch, shortPlayTime)
    }
}
