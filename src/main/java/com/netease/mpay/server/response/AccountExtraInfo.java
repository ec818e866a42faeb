/*
 * Account login-state response fields, defaulting to logged out, type -1, unverified, non-guest,
 * with token and user id null.
 */
package com.netease.mpay.server.response;

public class AccountExtraInfo extends BaseResponse2 {
    public boolean hasLogin;
    public int     type;
    public boolean isVerified;
    public boolean isGuest;
    public String token;
    public String userId;

    public AccountExtraInfo(){
    	hasLogin = false;
    	type = -1;
    	isVerified = false;
    	isGuest = false;
    	token = null;
    	userId = null;
    }
}
