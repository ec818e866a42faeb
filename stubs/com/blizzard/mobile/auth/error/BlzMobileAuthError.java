package com.blizzard.mobile.auth.error;

/** Stand-in (see com.blizzard.mobile.auth.MobileAuth): why a sign-in step failed. */
public final class BlzMobileAuthError {
    private final int code;
    private final String message;

    public BlzMobileAuthError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
