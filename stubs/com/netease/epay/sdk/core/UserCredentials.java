package com.netease.epay.sdk.core;

/** Stand-in for the epay SDK's wallet user (see EpayHelper): the account and its login token. */
public class UserCredentials {
    private final String accountId;
    private final String token;
    private final String loginKey;

    private UserCredentials(String accountId, String token, String loginKey) {
        this.accountId = accountId;
        this.token = token;
        this.loginKey = loginKey;
    }

    public static UserCredentials initWithToken(String accountId, String token, String loginKey) {
        return new UserCredentials(accountId, token, loginKey);
    }
}
