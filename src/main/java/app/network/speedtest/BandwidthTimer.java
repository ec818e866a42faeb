/*
 * Countdown timer that samples a BandwidthTask's byte counter. Each tick logs the bytes read since
 * the previous tick. The finish reports the total to the task's callback as bytes times 8, halved,
 * with no error; for example, 1,000,000 bytes gives 4,000,000.
 */
package app.network.speedtest;

import android.os.CountDownTimer;

import app.xlog.XLogFileUtil;

public class BandwidthTimer extends CountDownTimer {
    public final BandwidthMonitor.BandwidthTask task;
    public long lastBytes = 0;

    public BandwidthTimer(BandwidthMonitor.BandwidthTask task, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.task = task;
    }

    @Override
    public void onFinish() {
        cancel();
            task.callback.onResult(task.url, task.bytesRead.get()
                    * 8 / 2,
                    null);
            XLogFileUtil.logDebugObjects("bandwidth", "ret %d", task.bytesRead.get() / 2);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long bytes = task.bytesRead.get() - lastBytes;
        lastBytes = task.bytesRead.get();
        XLogFileUtil.logDebugObjects("bandwidth", "byte/s %d, MByte/s %d", bytes, (bytes / 1024 / 1024));
    }
}
