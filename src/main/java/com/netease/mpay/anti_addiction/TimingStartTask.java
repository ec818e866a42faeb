/*
 * Closes the anti-addiction manager's current timing event and starts a new one. It stops
 * DotTimer, records the timestamp as the elapsed and online time, and uploads a copy of the
 * current event through eventQueue. It then queues a fresh TIMING event with zero online time,
 * makes that the current event, and resumes the timer. The upload callback applies the server's
 * timing data only for a TIMING session that still belongs to the current role.
 */
package com.netease.mpay.anti_addiction;

import com.netease.mpay.Logger;
import com.netease.mpay.anti_addiction.request.AasEnterResponse;
import com.netease.mpay.anti_addiction.request.AasResponse;

public class TimingStartTask implements Runnable {

    public final AntiAddictionManager timer;
    public final long timestamp;

    public TimingStartTask(AntiAddictionManager timer, long timestamp) {
        this.timer = timer;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        // 停止以前的累计在线时长
        DotTimer.getInstance().stop();
        // The timestamp is used as the total online time, both on the timer and on the closing
        // event.
        DotTimer.getInstance().setElapsed(timestamp);
        // 设置本次事件累计在线时长
        timer.currentEvent.setOnlineTime(timestamp);
        // The upload is given currentEvent.copy(), not the live event object.
        timer.eventQueue.upload(timer.currentEvent.copy(), new AntiExecutor.ExecuteCallback() {
            @Override
            public void onFinish(LoginSession session, AasResponse result) {
                Logger.log("timing >>> onFinish", new Object[]{result});
                // A null result, a session from another role, or a session that is not TIMING is
                // ignored. The cast to AasEnterResponse is only reached after these checks.
                if (result != null && timer.isCurrentRole(session) && session.type == EventType.TIMING) {
                    // This reads timer.currentEvent when the callback runs, so if it runs after
                    // the swap below, it updates the new event.
                    timer.currentEvent.setTimingStart(((AasEnterResponse) result).serverNow);
                    // The server's next timing interval extends the local timer.
                    DotTimer.getInstance().addTime(((AasEnterResponse) result).getTimingInterval());
                    timer.callback.onTimingSuccess(session, (AasEnterResponse) result);
                }
            }

            @Override
            public boolean onError(LoginSession session, int errorCode, String message, int aasErrorCode) {
                // Whether the error counts as handled is whatever the manager's handleError
                // returns.
                return timer.handleError(session, errorCode, message);
            }
        });
        // 生成一个新的相同身份的timing事件, 开始记录时长
        LoginSession newEvent = new LoginSession(EventType.TIMING, timer.currentEvent);
        newEvent.setOnlineTime(0L);
        timer.eventQueue.offer(newEvent);
        timer.currentEvent = newEvent;
        // The timer resumes only after the new event has been queued and made current.
        DotTimer.getInstance().resume();
    }
}
