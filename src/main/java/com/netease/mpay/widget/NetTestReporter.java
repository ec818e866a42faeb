/*
 * Measures TCP connect time to the account server's port 443 over a short, fixed number of
 * attempts on the background executor, writing one log line per attempt. The log reaches the
 * callback on that background thread, and only when the run was not cancelled. The cancelled flag
 * is never reset, so after cancel() every later run of this instance ends without a log.
 */
package com.netease.mpay.widget;

import android.net.Uri;

import com.netease.mpay.ServerUrls;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The network test's route part (NetTestActivity, the traceroute and ping stages): connects to the
 * account server's HTTPS port a few times and logs each connection's time; the log goes to the
 * callback once the probe ends. Setting the callback starts the probe; cancel stops it.
 */
public class NetTestReporter {

    public interface Callback {
        void onLog(String log);
    }

    static final int PROBES = 3;

    /**
     * volatile because cancel() runs on the caller's thread while probe reads the flag on the
     * background thread.
     */
    public volatile boolean cancelled;
    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
        // Each call starts another probe, so setting the callback twice runs two probes.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                probe();
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    final void probe() {
        String host = Uri.parse(ServerUrls.getServiceUrl()).getHost();
        StringBuilder log = new StringBuilder();
        // cancelled is checked only between attempts. An attempt already under way runs until it
        // connects or its 3 s timeout passes.
        for (int i = 1; i <= PROBES && !cancelled; i++) {
            long start = System.currentTimeMillis();
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(host, 443), 3000);
                // A line reads like "connect host (address:443) #1: 42 ms". The time includes the
                // name lookup, because InetSocketAddress resolves the host when it is created
                // after start is taken.
                log.append("connect ").append(host).append(" (").append(socket.getInetAddress().getHostAddress())
                        .append(":443) #").append(i).append(": ").append(System.currentTimeMillis() - start).append(" ms\n");
            } catch (Exception e) {
                log.append("connect ").append(host).append(":443 #").append(i).append(": failed (")
                        .append(e.getClass().getSimpleName()).append(")\n");
            } finally {
                try {
                    // The socket is closed on every path, including after a failed connect, and
                    // errors from close are ignored.
                    socket.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (!cancelled && callback != null) {
            // Runs on the background thread, so a callback that updates views must switch to the
            // main thread itself.
            callback.onLog(log.toString().trim());
        }
    }
}
