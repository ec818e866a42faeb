/*
 * Collects the network test's results from its stages and renders them as one text. Stages write
 * through the synchronized setters, each storing its text and raising the volatile flag that is
 * read without locking. getReportText takes the same lock, so it never reads a part mid-write.
 * Parts not yet in are left out of the text.
 */
package com.netease.mpay;

import android.app.Activity;

import com.netease.mpay.widget.NetTestChecks;

/**
 * The network test's report as its stages fill it: the clock, DNS and HTTP checks, the route log
 * and the device's details. Each part sets the flag its stage waits for (the stage's progress runs
 * fast once it is set); the text joins what is there.
 */
public class ReportHolder {
    /** Clocks further apart than this (ms) fail the clock check: the server ignores less. */
    static final long CLOCK_TOLERANCE = 10 * 60 * 1000L;

    public final Activity activity;
    public volatile boolean localTimeDone;
    public volatile boolean dnsDone;
    public volatile boolean httpDone;
    /** The route log is in: the report can be exported. */
    public volatile boolean exportEnabled;
    /** The device's details are in: the report is whole. */
    public volatile boolean checkEnabled;
    public String localTime;
    public String dns;
    public String http;
    public String route;
    public String info;

    public ReportHolder(Activity activity) {
        this.activity = activity;
    }

    /** The clock check against the server's time (epoch milliseconds). */
    public synchronized void addResult(NetTestChecks.CheckResult result, long serverTime) {
        // Positive when the device clock runs ahead of the server. For example, a device time of
        // 1,000,000 and a server time of 400,000 give 600,000 ms, exactly the tolerance, so the
        // text reads ok and shows 600 s apart.
        long difference = result.time - serverTime;
        localTime = (Math.abs(difference) <= CLOCK_TOLERANCE ? "ok" : "wrong") + ": device " + result.detail
                + ", server " + NetTestChecks.format(serverTime) + " (" + (difference / 1000) + " s apart)";
        localTimeDone = true;
    }

    public synchronized void addResult(NetTestChecks.CheckResult result) {
        String text = (result.ok ? "ok" : "failed") + ": " + result.detail;
        switch (result.kind) {
            case DNS:
                dns = text;
                dnsDone = true;
                break;
            case HTTP:
                http = text;
                httpDone = true;
                break;
            // Any kind other than DNS or HTTP is taken as the clock check, stored without the
            // server comparison.
            default:
                localTime = text;
                localTimeDone = true;
                break;
        }
    }

    /** The route log (NetTestReporter). */
    public synchronized void setPageName(String log) {
        route = log;
        exportEnabled = true;
    }

    public synchronized void setReport(String deviceInfo) {
        info = deviceInfo;
        checkEnabled = true;
    }

    /**
     * The order is fixed: device details, then clock, DNS, HTTP and route. With only dns set to
     * "ok: x", the text is just "[dns] ok: x".
     */
    public synchronized String getReportText() {
        StringBuilder text = new StringBuilder();
        append(text, info);
        append(text, localTime == null ? null : "[clock] " + localTime);
        append(text, dns == null ? null : "[dns] " + dns);
        append(text, http == null ? null : "[http] " + http);
        append(text, route == null ? null : "[route]\n" + route);
        return text.toString();
    }

    /**
     * Skips null and empty parts and adds a newline only between parts, so the text never starts
     * or ends with one.
     */
    static void append(StringBuilder text, String part) {
        if (part != null && part.length() > 0) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part);
        }
    }
}
