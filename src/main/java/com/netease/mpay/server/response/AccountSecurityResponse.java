/*
 * A plain holder with public, unchecked fields; realNameStatus keeps whatever int it is given, not
 * only 0 to 2.
 */
package com.netease.mpay.server.response;

/**
 * The security state of a signed-in account, as the account page lists it (AccountManageController):
 * whether it has a password and a bound security e-mail, and its real-name state (status 0
 * verifying, 1 verified, 2 failed).
 */
public class AccountSecurityResponse extends BaseResponse2 {
    public boolean hasPassword;
    public boolean emailBound;
    public boolean realNameEnabled;
    public int realNameStatus;

    /** Whether the account has a password (the prepay check asks it so). */
    public boolean isPasswordSet() {
        return hasPassword;
    }
}
