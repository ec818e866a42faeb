package com.netease.mpay.realname;

/**
 * Stand-in for the real-name verification SDK's age-check result, which is not in the tree; only
 * what the account SDK's code here reads: a code, the age information on success and an error
 * message. The network-failure code is 2, the code the account SDK itself reports a network
 * failure with; the other codes are this stand-in's own.
 */
public class AgeResult {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_NETWORK_ERROR = 2;
    public static final int RESULT_SERVER_ERROR = 3;
    public static final int RESULT_DEVICE_NOT_SUPPORT = 4;

    public int code;
    public String info;
    public String errorMsg;

    public AgeResult(int code, String info, String errorMsg) {
        this.code = code;
        this.info = info;
        this.errorMsg = errorMsg;
    }
}
