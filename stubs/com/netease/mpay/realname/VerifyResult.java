package com.netease.mpay.realname;

/**
 * Stand-in for the real-name verification SDK's verify result (not in the tree); only what the
 * account SDK reads: the status, where -2 means no result, -1 a failure, 0 already verified and
 * 1 verified now.
 */
public class VerifyResult {
    public static final int STATUS_NO_RESULT = -2;

    public int status;

    public VerifyResult(int status) {
        this.status = status;
    }
}
