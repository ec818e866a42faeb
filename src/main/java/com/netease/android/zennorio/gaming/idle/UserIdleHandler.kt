/*
 * Tracks whether the user may go idle and, while idle, shows an idle tip after idleTimeout with no
 * input, then hides it again tipDuration later through quitTask. The user may go idle only when
 * the screen is resumed and the game is free or isFreeMode is set. Each input moves tipDeadline
 * forward without re-posting. When the pending tip task fires, it compares its scheduledTime with
 * tipDeadline and re-posts itself at the later deadline if they differ. Tip visibility is
 * requested by posting events on the global bus, and all timers run on the main-looper handler.
 */
package com.netease.android.zennorio.gaming.idle

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import enhance.event.DefaultEventBus
import enhance.event.EventBuses
import enhance.event.Subscribe
import app.gaming.ball.PaymentBallHandler
import app.xlog.XLogFileUtil
import com.netease.android.cloud.push.data.ResponseInputAction
import com.netease.android.zennorio.gaming.view.notify.UserIdleTipHandler

class UserIdleHandler {
    private var idle = false
    private var showingTip = false
    private val mainHandler = Handler(Looper.getMainLooper())
    var isResumed = false
    @JvmField var idleTimeout = 25 * 60 * 1000L
    /**
     * Measured in SystemClock.uptimeMillis, so it can be passed straight to postAtTime.
     */
    private var tipDeadline = 0L // diff with scheduledTime to detect schedule changed
    @JvmField var tipDuration = 4 * 60 * 1000L // 4 minutes
    var isFreeMode = false
    private var canIdle = false

    private val idleTipTask = object : Runnable {
        // 0 means no tip task is pending; otherwise it holds the uptime deadline that the posted
        // run was scheduled for.
        var scheduledTime = 0L

        override fun run() {
            // Example: the task is posted for 1000 and input later sets the deadline to 1500, so
            // diff is 500 and the task re-posts itself at 1500 instead of showing the tip.
            val diff = tipDeadline - scheduledTime
            XLogFileUtil.logInfo("UserIdleHandler", "execute idle tip task, showing tip:${showingTip}, diff time:$diff")
            if (diff == 0L) { // current task has scheduled time
                (EventBuses.globalBus as DefaultEventBus).post(UserIdleTipHandler.VisibilityEvent(true, callback = { succ ->
                    if (succ) {
                        // Only set once the tip handler reports success, so quitTask is armed only
                        // for a tip that is actually visible.
                        showingTip = true
                        mainHandler.removeCallbacks(quitTask)
                        mainHandler.postDelayed(quitTask, tipDuration) // quit after show
                    }
                }))
                // Clearing this lets the next scheduleIdleTip post a fresh task instead of relying
                // on this finished one.
                scheduledTime = 0L
            } else if (diff > 0L) { // reschedule
                scheduledTime = tipDeadline
                mainHandler.removeCallbacks(this)
                mainHandler.postAtTime(this, tipDeadline)
            }
        }
    }

    private val quitTask = object : Runnable {
        override fun run() {
            XLogFileUtil.logInfo("UserIdleHandler", "execute idle quit task, showing tip:${showingTip}")
            // Unlike hideIdleTip, this posts the hide event with its second flag set to true.
            showingTip = false
            (EventBuses.globalBus as DefaultEventBus).post(UserIdleTipHandler.VisibilityEvent(false, true))
        }
    }

    init {
        (EventBuses.globalBus as DefaultEventBus).register(this)
    }

    fun updateIdleState() {
        // Both conditions are required; canIdle comes from the user-info event.
        val newIdle = isResumed && canIdle
        // Acts only on a transition, so repeated calls with an unchanged state neither restart nor
        // cancel the timer.
        if (newIdle != idle) {
            idle = newIdle
            if (idle) {
                scheduleIdleTip()
            } else {
                cancelIdleTimer()
            }
        }
    }

    fun scheduleIdleTip() {
        if (!idle) {
            return
        }
        // Any input while idle first hides a visible tip.
        hideIdleTip()
        // user input refresh idle timer
        tipDeadline = SystemClock.uptimeMillis() + idleTimeout
        // When a task is already pending it is not re-posted; its run() finds the newer
        // tipDeadline and reschedules itself.
        if (idleTipTask.scheduledTime == 0L) { // not scheduled yet
            idleTipTask.scheduledTime = tipDeadline
            mainHandler.removeCallbacks(idleTipTask)
            mainHandler.postDelayed(idleTipTask, idleTimeout)
        }
    }

    fun cancelIdleTimer() {
        idle = false
        hideIdleTip()
        // Resetting scheduledTime lets the next scheduleIdleTip post again after the callbacks are
        // removed.
        idleTipTask.scheduledTime = 0L
        mainHandler.removeCallbacks(idleTipTask)
        mainHandler.removeCallbacks(quitTask)
    }

    @Subscribe("on_input_action")
    fun on(@Suppress("UNUSED_PARAMETER") event: ResponseInputAction) {
        // Every input action restarts the countdown; scheduleIdleTip returns at once when not
        // idle.
        scheduleIdleTip()
    }

    @Subscribe("on_user_info_update")
    public fun on(event: PaymentBallHandler.UserInfoEvent) {
        // isFreeMode is read only here, so changing it takes effect on the next user-info event.
        canIdle = event.userInfo.isGameFree || isFreeMode
        updateIdleState()
    }

    fun hideIdleTip() {
        if (showingTip) {
            // The hide event and quitTask removal happen only when a tip is showing, so repeated
            // calls post nothing.
            showingTip = false
            mainHandler.removeCallbacks(quitTask)
            (EventBuses.globalBus as DefaultEventBus).post(UserIdleTipHandler.VisibilityEvent(false))
        }
    }
}
