package com.netease.mpay.realname;

/**
 * Stand-in for the real-name verification SDK's age-check result, which is not in the tree; only
 * what the account SDK's code here reads. The network-failure code is 2, the code the account
 * SDK itself reports a network failure with.
 */
public class AgeResult {
    public static final int RESULT_NETWORK_ERROR = 2;
}
