package com.netease.mpay.widget;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Hands one value from a callback thread to a thread that waits for it. await() returns when the
 * value is set or, with a timeout, when the time is up; getResult() then gives the value, or null
 * if none came.
 */
public class BlockingResult<T> {
    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T result;
    /** Milliseconds to wait; 0 or less waits until a value is set. */
    private long timeout;

    public BlockingResult<T> setTimeout(long timeoutMillis) {
        this.timeout = timeoutMillis;
        return this;
    }

    /** The first value set is kept; later ones are ignored. */
    public synchronized void setResult(T value) {
        if (latch.getCount() > 0) {
            result = value;
            latch.countDown();
        }
    }

    public void await() {
        try {
            if (timeout > 0) {
                latch.await(timeout, TimeUnit.MILLISECONDS);
            } else {
                latch.await();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public T getResult() {
        return result;
    }
}
