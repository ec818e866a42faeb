/*
 * Extends User with a display name. It is taken from the login result's client username, or from
 * the user info's login name, depending on the constructor used.
 */
package com.netease.mpay;

import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.server.response.UserInfoResponse2;

/**
 * 主要保存登录请求返回字段。
 */
public class UserExt extends User {
    public String displayName;

    public UserExt(final LoginResult2 loginResult) {
        super(loginResult);
        displayName = loginResult.clientUsername;
    }

    public UserExt(String uid, UserInfoResponse2 userInfo) {
        super(uid, userInfo);
        displayName = userInfo.loginName;
    }
}
