/*
 * Periodically checks for lost connections on a single-thread scheduler. startChecker always stops
 * the previous executor and future first, so at most one checker runs. Each pass compares the
 * connection k's s value with a threshold of now minus 1.5 timeouts, and closes it with code 1006
 * when s is older. setConnectionLostTimeout changes timeoutNanos under lock. It stops the checker
 * for a non-positive timeout, or resets s and restarts the checker when enabled is true. At
 * runtime this must also be a v.a.e.c, because the code reads its k.
 */
package ws.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class LostConnectionChecker extends SocketEventListener {

    public final v.b.b logger = v.b.a.a;
    public ScheduledExecutorService checkerExecutor;
    public ScheduledFuture checkerFuture;
    /**
     * Defaults to 60 seconds, stored in nanoseconds.
     */
    public long timeoutNanos = TimeUnit.SECONDS.toNanos(60);
    public boolean running;
    /**
     * Until this is true, a positive timeout only updates timeoutNanos and does not start the
     * checker.
     */
    public boolean enabled = false;
    public boolean pinging;
    public final Object lock = new Object();

    /**
     * Can be called more than once: nulling both fields makes later calls no-ops. shutdownNow
     * interrupts a pass that is running.
     */
    public final void stopChecker() {
        if (this.checkerExecutor != null) {
            this.checkerExecutor.shutdownNow();
            this.checkerExecutor = null;
        }

        if (this.checkerFuture != null) {
            this.checkerFuture.cancel(false);
            this.checkerFuture = null;
        }

    }

    public final void startChecker() {
        this.stopChecker();
        this.checkerExecutor = Executors.newSingleThreadScheduledExecutor(new v.a.k.c("connectionLostChecker"));
        // Closes connections whose last pong is older than 1.5 timeouts and pings the others
        class checkerRunnable implements Runnable {
            /**
             * This list is cleared before and after each pass, so no connection is held between
             * runs.
             */
            ArrayList<Connection> connections = new ArrayList<>();

            @Override
            public void run() {
                this.connections.clear();

                // Exceptions, including a failed cast of this, are caught so that
                // scheduleAtFixedRate does not suppress later runs.
                try {
                    this.connections.addAll(Collections.singletonList(((v.a.e.c) LostConnectionChecker.this).k));
                    // Example: with a 60 s timeout the threshold is now minus 90 s. This is
                    // computed in double, so the result is rounded to double precision.
                    long minimumPongTime = (long) ((double) System.nanoTime() - (double) LostConnectionChecker.this.timeoutNanos * 1.5D);

                    for (Connection conn : this.connections) {
                        if (conn instanceof v.a.d) {
                            v.a.d engine2 = (v.a.d) conn;

                            if (engine2.s < minimumPongTime) {
                                if (LostConnectionChecker.this.logger == null) {
                                    throw null;
                                }
                                // 1006 is the WebSocket abnormal-closure code.
                                engine2.c(1006, "The connection was closed because the other endpoint did not respond with a pong in time. For more information check: https://github.com/TooTallNate/Java-WebSocket/wiki/Lost-connection-detection", false);
                            } else if (engine2.h()) {
                                engine2.l();
                            } else if (LostConnectionChecker.this.logger == null) {
                                throw null;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                this.connections.clear();
            }
        }

        // The first pass runs after one full timeout and then repeats every timeout, for example
        // every 60 s.
        this.checkerFuture = this.checkerExecutor.scheduleAtFixedRate(new checkerRunnable(), this.timeoutNanos, this.timeoutNanos, TimeUnit.NANOSECONDS);
    }

    // A non-positive timeout stops the checker; otherwise pong times are reset and the checker restarts while enabled
    public void setConnectionLostTimeout(int connectionLostTimeout) {
        synchronized (this.lock) {
            // Example: 0 or a negative number of seconds gives timeoutNanos <= 0, which stops the
            // checker.
            this.timeoutNanos = TimeUnit.SECONDS.toNanos((long) connectionLostTimeout);
            if (this.timeoutNanos <= 0L) {
                if (this.logger == null) {
                    throw null;
                }

                this.stopChecker();
            } else if (this.enabled) {
                if (this.logger == null) {
                    throw null;
                }

                try {
                    for (Connection conn : new ArrayList<Connection>(Collections.singletonList(((v.a.e.c) this).k))) {
                        if (conn instanceof v.a.d) {
                            ((v.a.d) conn).s = System.nanoTime();
                        }
                    }
                } catch (Exception e) {
                    if (this.logger == null) {
                        throw null;
                    }
                }

                this.startChecker();
            }

        }
    }
}
