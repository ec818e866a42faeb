/*
 * Wraps an SDK HTTP failure with a numeric code next to the message, so callers can log it and
 * decide whether to retry.
 */
package com.netease.mcount.pair;

/**
 * Errors of the counting SDK's HTTP client (app.net.httpdns.HttpClient and HttpUrlClient). Codes
 * as the client throws them: 1 encoding, 2 illegal state, 3 I/O, 4 protocol or bad arguments,
 * 5 bad method, 6 SSL, 9 null pointer, 11 no network.
 */
public class HttpErrors {

    public static class HttpException extends Exception {
        /**
         * One of the codes listed on the class; any other value makes shouldRetry false.
         */
        public final int code;

        public HttpException(int code, String message) {
            super(message);
            this.code = code;
        }

        /** The code with the message, for logs. */
        public String getDetail() {
            // Example: code 3 with message "timeout" gives "code 3: timeout".
            return "code " + code + ": " + getMessage();
        }

        /**
         * True for connection failures (I/O, SSL), which a stale cached host address can cause:
         * callers then evict the host and try once more.
         */
        public boolean shouldRetry() {
            return code == 3 || code == 6;
        }
    }
}
