/*
 * Holds only the reason code a failed account-state fetch reports.
 */
package com.netease.mpay.task;

/**
 * Fetching a game's account state (AccountStateManager.fetchData).
 */
public class AccountStateTask {

    /** Why the state could not be had. */
    public enum FailReason {
        ReadServerError
    }
}
