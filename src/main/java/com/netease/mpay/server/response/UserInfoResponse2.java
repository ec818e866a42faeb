/*
 * Carries a user login answer: identity, token, mobile numbers, security and binding details, and
 * retry state. needsSmsVerify and hasPendingSecurity read the flags and count of securityInfo.
 * getLoginLabel chooses between loginName and displayName by loginMode. isAcceptableMobile and
 * isScopeChanged compare given values with the stored ones.
 */
package com.netease.mpay.server.response;

import android.text.TextUtils;

import com.netease.mpay.data.account.AccountListRecord;
import com.netease.mpay.data.validation.AccountValidator;

import java.util.ArrayList;

public class UserInfoResponse2 extends BaseResponse2 {
    public String prevMobile = null;
    public String uid;
    public String token;
    public long expireAt;
    public String mobile;
    /** A message of the account's message centre that the login answer names for a reminder. */
    public String securityMessage;
    public boolean vip;
    public boolean hasBound;
    public String smsCode;
    /**
     * True only when securityInfo is present and carries the VERIFY_SMS flag.
     */
    public boolean needsSmsVerify() {
        return securityInfo != null && securityInfo.hasFlag(SecurityInfo.SecurityFlag.VERIFY_SMS);
    }

    public Boolean verifiedFlag;
    /**
     * Accepts a non-empty candidate only when AccountValidator does not list loginMode as
     * supported, a current mobile is stored, and the candidate differs from both the current and
     * the previous mobile.
     */
    public boolean isAcceptableMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && !AccountValidator.isSupportedLoginMode(loginMode) && !TextUtils.isEmpty(this.mobile)
                && !TextUtils.equals(mobile, this.mobile) && !TextUtils.equals(mobile, prevMobile);
    }

    public boolean isVerified () {
        return verifiedFlag;
    }

    /**
     * Requires a positive security count and no SMS verification, so an SMS requirement hides
     * pending items.
     */
    public boolean hasPendingSecurity () {
        return securityInfo != null && securityInfo.getCount() > 0 && !needsSmsVerify();
    }

    public SecurityInfo securityInfo;

    public int status;
    public ArrayList<AccountListRecord.AccountEntry> bindAccounts;
    public String secret;

    /**
     * Login mode 7 shows loginName; every other mode shows displayName, and either may be null.
     */
    public String getLoginLabel() {
        return 7 == loginMode ? loginName : displayName;
    }

    public boolean needRetry = false;
    public boolean needVerify = false;

    public int errorCount = 0;

    public String loginName = null;
    public int loginMode;
    public boolean rememberMe = true;

    public String bindTip;
    public String region;
    public String deviceName;
    public String displayName = null;

    public String accountHint = null;

    public String nickName = null;
    public String avatarUrl = null;

    public String sessionId;

    public BindInfo bindInfo;

    /**
     * True only when bindInfo exists and both its name and value are non-empty.
     */
    public boolean hasBindInfo() {
        return null != bindInfo && !TextUtils.isEmpty(bindInfo.name) && !TextUtils.isEmpty(bindInfo.value);
    }
    public int retryTime = -1;

    public String errorMessage = null;
    /** The scope the server granted, when it names one. */
    public String scope = null;

    /** True when the server granted a scope other than the one asked for. */
    public boolean isScopeChanged(String requestedScope) {
        return !TextUtils.isEmpty(scope) && !TextUtils.equals(scope, requestedScope);
    }
    public int bindCount = 0;
}
