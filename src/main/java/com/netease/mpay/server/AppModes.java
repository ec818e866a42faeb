/*
 * Small helpers for the server protocol. ResponseType maps the server's string kinds to an enum,
 * Mode formats the app mode flag, and the static checks sort HTTP and local error codes.
 */
package com.netease.mpay.server;

/**
 * Kinds the account SDK's server answers with.
 */
public class AppModes {

    /** How the server hands over a signing step: a page to open or a QR code to show. */
    public enum ResponseType {
        URL("url"),
        QR_CODE("qrcode"),
        UN_KNOWN("unknown");

        private final String value;

        ResponseType(String value) {
            this.value = value;
        }

        /** The string the server and a parcel carry. */
        public String getValue() {
            return value;
        }

        /** The type of a server value, UN_KNOWN when it matches none (case-insensitive). */
        public static ResponseType fromString(String value) {
            // Case is ignored, so "QRCODE" gives QR_CODE. A null value matches nothing and gives
            // UN_KNOWN.
            for (ResponseType type : values()) {
                if (type.value.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return UN_KNOWN;
        }

        /** Like fromString, but a null value (a type written as null) reads back as null. */
        public static ResponseType fromValue(String value) {
            // Keeps null apart from an unmatched string: null stays null, while "foo" becomes
            // UN_KNOWN.
            return value == null ? null : fromString(value);
        }
    }

    /** The app's running mode (AppConfig.modeFlag), as requests send it in "app_mode". */
    public static class Mode {
        public static String toParamValue(int modeFlag) {
            // Just the decimal form, e.g. flag 3 becomes "3".
            return String.valueOf(modeFlag);
        }
    }

    // mpaytask: error codes
    /** A request whose session the server no longer accepts: HTTP 401, passed on as the code. */
    public static boolean isSessionExpired(int code) {
        return code == 401;
    }

    /** An HTTP status that carries an answer to read (2xx). */
    public static boolean isSuccessCode(int code) {
        // Example: 200 and 299 pass, 199 and 300 do not.
        return code >= 200 && code < 300;
    }

    /** The "login_for" value of an account type or login channel: the server takes the type as it is. */
    public static String loginFor(String channel) {
        // Null becomes an empty string so the param is never null; any other value goes through
        // unchanged.
        return channel != null ? channel : "";
    }

    /** An error raised on the device before any answer came (built with code -1), not a server's code. */
    public static boolean isLocalError(int code) {
        // Any negative code counts, e.g. -1, or the -2 that ServerRequestExecutor raises for a
        // network failure.
        return code < 0;
    }
}
