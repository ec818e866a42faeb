/*
 * Holds the three flags exactly as passed. Nothing here weighs forceSms against preferSms, so
 * reading both is left to the caller.
 */
package com.netease.mpay.server.response;

/**
 * The server's rule for a mobile login: whether the number is registered, and whether the login
 * must, or should first, go by SMS (MobileLoginIntent carries the three flags).
 */
public class MobileRuleResponse {
    public boolean registered;
    public boolean forceSms;
    public boolean preferSms;

    public MobileRuleResponse(boolean registered, boolean forceSms, boolean preferSms) {
        this.registered = registered;
        this.forceSms = forceSms;
        this.preferSms = preferSms;
    }
}
