package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/** Stand-in for WebRTC's thread helpers (see SurfaceTextureHelper). */
public class ThreadUtils {
    /**
     * Runs the runnable on the handler's thread, ahead of what is queued there, and waits for it;
     * on that thread already, it runs at once. Interrupts while waiting are kept for later.
     */
    public static void invokeAtFrontUninterruptibly(Handler handler, Runnable runner) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            runner.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        final RuntimeException[] thrown = new RuntimeException[1];
        handler.postAtFrontOfQueue(() -> {
            try {
                runner.run();
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
            done.countDown();
        });
        boolean interrupted = false;
        while (true) {
            try {
                done.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        if (thrown[0] != null) {
            // Rethrows the runnable's own exception, where WebRTC throws a new RuntimeException
            // that wraps it.
            throw thrown[0];
        }
    }

    public static void checkIsOnMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }
}
