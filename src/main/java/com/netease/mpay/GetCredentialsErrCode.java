/*
 * Result codes for a credential request. Each one pairs a numeric code with a short message: codes
 * 0 to 6 run in sequence, and unknown errors use 1000.
 */
package com.netease.mpay;

public enum GetCredentialsErrCode {
    SUCCESS(0, "success"),
    NOT_INSTALLED(1, "not installed"),
    NOT_INITIALIZED(2, "not initialized"),
    GET_CREDENTIAL_FAILED(3, "get credential failed"),
    TYPE_NOT_SUPPORT(4, "type not support"),
    USER_NOT_LOGIN(5, "user not login"),
    ACCOUNT_NOT_MATCH(6, "account not match"),
    UNKNOWN_ERR(1000, "unknown error");

    public int code;
    public String message;

    GetCredentialsErrCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // For SUCCESS this renders GetCredentialsErrCode{code=0, message='success'}.
        return "GetCredentialsErrCode{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
