/*
 * Measures download bandwidth on its own background thread. The monitor owns a HandlerThread and
 * its Handler. A BandwidthTask downloads a test URL in a loop, adding each chunk it reads to an
 * atomic counter that another thread can sample, until it is cancelled or a request fails. Errors
 * are posted to the main looper, where the task cancels its timer and reports zero bandwidth with
 * the exception. release stops the current task, drops queued work and ends the thread.
 */
package app.network.speedtest;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

// 带宽测速：持有测速线程及当前的测速任务
public final class BandwidthMonitor {
    public final HandlerThread thread;
    public final Handler handler;
    /**
     * Set last in release, after the thread has been asked to quit; volatile so that other threads
     * see the change.
     */
    public volatile boolean released = false;
    public BandwidthTask task = null;

    public BandwidthMonitor() {
        thread = new HandlerThread("bandwidth");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public final void release() {
        if (task != null) {
            task.cancel();
        }
        // Clears every pending callback and message on the bandwidth thread before quitting, so
        // nothing queued runs afterwards.
        handler.removeCallbacksAndMessages(null);
        thread.quit();
        released = true;
    }


    public interface BandwidthCallback {
        void onResult(String url, long bandwidth, Exception exception);
    }

    // 反复下载测试地址，累计读取的字节数，直到被取消或出错
    public static final class BandwidthTask implements Runnable {
        public final String url;
        public final BandwidthCallback callback;
        public final Handler mainHandler;
        /**
         * Volatile because cancel may run on the main looper while run polls this flag on a worker
         * thread.
         */
        public volatile boolean cancelled=false;
        /**
         * Running total of bytes over all download rounds; it is atomic so that it can be read
         * from another thread while the loop adds to it.
         */
        public AtomicLong bytesRead = new AtomicLong(0);
        public CountDownTimer timer = null;

        public BandwidthTask(String url, BandwidthCallback callback) {
            this.url = url;
            this.callback = callback;
            this.mainHandler = new Handler(Looper.getMainLooper());
        }

        public final void cancel() {
            cancelled = true;
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public final void run() {
            if (cancelled) {
                return;
            }
            // Each round opens a new connection and reads the body to its end, then starts over;
            // reaching the end of a body does not stop the loop, only cancellation does.
            while(!cancelled) {
                HttpURLConnection httpURLConnection = null;
                InputStream inputStream = null;
                try {
                    URL testUrl = new URL(url);
                    httpURLConnection = (HttpURLConnection) testUrl.openConnection();
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setConnectTimeout(3000);
                    httpURLConnection.setReadTimeout(3000);
                    int responseCode = httpURLConnection.getResponseCode();
                    // Only 200 and 206 count as success; any other code ends the task with an
                    // error.
                    if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                        inputStream = httpURLConnection.getInputStream();
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            // A chunk read after cancellation is not counted.
                            if (cancelled) {
                                break;
                            }
                            this.bytesRead.addAndGet(bytesRead);
                        }
                    } else {
                        Exception networkException = new IOException("network not enable");
                        // cancelled is set here on the worker so the loop stops at once; the
                        // posted cancel also stops the timer on the main thread, and the callback
                        // gets 0 bandwidth.
                        cancelled = true;
                        mainHandler.post(() -> {
                            cancel();
                            callback.onResult(url, 0, networkException);
                        });
                    }
                } catch (IOException e) {
                    cancelled = true;
                    mainHandler.post(() -> {
                        cancel();
                        callback.onResult(url, 0, e);
                    });
                } finally {
                    // The stream and the connection are closed in every round, whether it ended
                    // normally, by error or by cancellation.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            //closeQuietly
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }
    }
}
