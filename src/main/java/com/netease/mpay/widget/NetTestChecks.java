/*
 * Runs the separate diagnostics of a network test and wraps each outcome in a CheckResult that
 * holds its kind, a pass flag, a readable detail and the time it finished. The DNS and HTTP checks
 * take their host names from ServerUrls and block on network I/O, so they must run off the main
 * thread. reportInfo and format build the report's header and its timestamps.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.netease.mpay.ServerUrls;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The network test's checks (NetTestActivity): the device's clock, the account servers' names
 * (DNS) and an HTTP request to the account server; each gives a result for the report.
 */
public class NetTestChecks {

    /** What one check found. */
    public static class CheckResult {
        public final Kind kind;
        public final boolean ok;
        public final String detail;
        /** The device's clock when the check ran (epoch milliseconds). */
        public final long time;

        public CheckResult(Kind kind, boolean ok, String detail, long time) {
            this.kind = kind;
            this.ok = ok;
            this.detail = detail;
            this.time = time;
        }
    }

    public enum Kind {
        LOCAL_TIME,
        DNS,
        HTTP
    }

    /** The device's clock; compared with the server's time when it is added to the report. */
    public static CheckResult localTimeCheck() {
        long now = System.currentTimeMillis();
        // Always passes. The detail is the clock formatted by format, and the same instant is also
        // kept as raw milliseconds so it can be compared with the server's time.
        return new CheckResult(Kind.LOCAL_TIME, true, format(now), now);
    }

    /** Resolves the account server's and the queue server's host names. */
    public static CheckResult dnsCheck() {
        StringBuilder detail = new StringBuilder();
        boolean ok = true;
        // Both hosts are tried even when the first fails, and any failure marks the whole check as
        // failed.
        for (String url : new String[]{ServerUrls.getServiceUrl(), ServerUrls.getQueueUrl()}) {
            String host = Uri.host(url);
            detail.append(host).append(':');
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    detail.append(' ').append(address.getHostAddress());
                }
            } catch (Exception e) {
                ok = false;
                // A failed line names only the exception class, such as "host: not resolved
                // (UnknownHostException)". A resolved line lists every address after the host.
                detail.append(" not resolved (").append(e.getClass().getSimpleName()).append(')');
            }
            detail.append('\n');
        }
        // trim removes the newline left after the last host's line.
        return new CheckResult(Kind.DNS, ok, detail.toString().trim(), System.currentTimeMillis());
    }

    /** One request to the account server's net-test address: its status and how long it took. */
    public static CheckResult httpCheck() {
        long start = System.currentTimeMillis();
        // Only the status code decides the result; the response body is never read.
        String url = ServerUrls.getServiceUrl() + "/api/net_test";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // getResponseCode sends the request (a GET by default) and waits for the status line,
            // bounded by the 5 s connect limit and the 5 s read limit set above.
            int status = connection.getResponseCode();
            connection.disconnect();
            // elapsed covers connecting and receiving the status, giving a detail such as
            // ".../api/net_test -> 200 in 180 ms". Only statuses 200 to 299 pass.
            long elapsed = System.currentTimeMillis() - start;
            return new CheckResult(Kind.HTTP, status >= 200 && status < 300, url + " -> " + status + " in " + elapsed + " ms",
                    System.currentTimeMillis());
        } catch (Exception e) {
            // Timeouts, unknown hosts and other I/O errors all end here. When the exception has no
            // message, it prints as "null".
            return new CheckResult(Kind.HTTP, false, url + " failed: " + e.getClass().getSimpleName() + " " + e.getMessage(),
                    System.currentTimeMillis());
        }
    }

    /** The device and its network, for the head of the report. */
    public static String reportInfo(Context context) {
        // Stays "none" unless the active network is connected. Otherwise it takes the network's
        // type name, such as WIFI or MOBILE.
        String network = "none";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            network = info.getTypeName();
        }
        return "device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + "\nnetwork: " + network
                + "\ntime: " + format(System.currentTimeMillis());
    }

    public static String format(long time) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.ROOT keeps the digits ASCII in any device language, while the time zone stays the
        // device's own.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(time));
    }

    /**
     * Wrapper around android.net.Uri; host returns null when the URL has no host part.
     */
    static final class Uri {
        static String host(String url) {
            return android.net.Uri.parse(url).getHost();
        }
    }
}
