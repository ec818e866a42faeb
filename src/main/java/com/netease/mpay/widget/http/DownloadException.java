/*
 * Wraps a failed transfer as an unchecked exception that carries a numeric cause and a text
 * detail, so callers can sort failures by code and decide whether trying again is worth it.
 */
package com.netease.mpay.widget.http;

/**
 * A transfer that failed before a usable answer came back. The code tells the cause, as the
 * transport sets it: 1 protocol/URL, 2 I/O, 3 connect, 4 host unknown, 6/8 SSL (6 while the
 * device clock is close to the right time), 9 other, 10 timeout, 11 no network.
 */
public class DownloadException extends RuntimeException {
    public final int code;
    public final String detail;

    public DownloadException(int code, String detail) {
        // The message holds both code and detail, so a logged stack trace shows them without
        // calling the getters.
        super("download failed (" + code + "): " + detail);
        this.code = code;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        // This adds the code in front, unlike the raw detail field: code 10 with detail "read"
        // gives "code=10, read".
        return "code=" + code + ", " + detail;
    }

    /**
     * Failures of the connection itself (connect, host, SSL, timeout) may succeed on another
     * endpoint; no network, or a broken request, will not.
     */
    public boolean isRetryable() {
        return code == 3 || code == 4 || code == 6 || code == 8 || code == 10;
    }
}
