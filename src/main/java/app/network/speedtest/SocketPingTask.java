/*
 * Times TCP connects to the host and port of a URL. It resolves the host once, then connects up to
 * five times with a 3000 ms timeout and a 150 ms pause between attempts. Cancellation and network
 * state are rechecked between steps, and the first failure ends the probe through onError instead
 * of reporting an average.
 */
package app.network.speedtest;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

// 对目标地址做 5 次 TCP 连接测速，回调平均耗时
public final class SocketPingTask extends LatencyTask {
    public SocketPingTask(String url, LatencyCallback callback) {
        super(url, callback);
    }

    @Override
    public final void run() {
        if (checkCancelled()) {
            return;
        }
        if (checkNetwork()) {
            return;
        }

        InetAddress address = null;
        // getPort is -1 when the URL names no port; building the socket address then throws, and
        // the probe reports an error, so server URLs need an explicit port.
        int port = 0;
        try {
            URL urlObj = new URL(url);
            address = InetAddress.getByName(urlObj.getHost());
            port = urlObj.getPort();
        } catch (MalformedURLException | UnknownHostException e) {
            onError(e);
            return;
        }
        // The checks are repeated after DNS resolution, which can block.
        if (checkCancelled()) {
            return;
        }
        if (checkNetwork()) {
            return;
        }
        long totalRtt = 0;
        for(int i = 0; i < 5; i++) {
            Socket socket = null;
            try {
                long tick = SystemClock.elapsedRealtime();
                socket = new Socket();
                socket.connect(new InetSocketAddress(address, port), 3000);
                if (socket.isConnected()) {
                    // The time covers only the connect and is taken with the monotonic
                    // elapsedRealtime clock.
                    long rtt = SystemClock.elapsedRealtime() - tick;
                    totalRtt += rtt;
                    recordLatency(rtt, i);
                } else {
                    onError(new IOException("socket is not connected"));
                    return;
                }
            } catch (Exception e) {
                onError(e);
                return;
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }
            if (checkCancelled()) {
                return;
            }
            // An interrupt only ends the pause early.
            try {
                Thread.sleep(150L);
            } catch (InterruptedException e) {
                // do nothing
            }
            if (checkCancelled()) {
                return;
            }
        }
        // Integer division over five samples: for example, 20, 22, 18, 25 and 16 ms total 101 and
        // report 20.
        totalRtt /= 5;
        if (callback != null) {
            callback.onResult(url, totalRtt, null);
        }
    }

}
