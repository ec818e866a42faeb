/*
 * Holds a successful login under result code 1002: device id, user identity, token, profile and
 * status flags, plus optional external-account data. It can be built from a stored Account, from a
 * server user-info response, or field by field, and the first two both delegate to the full
 * constructor. saveToBundle writes every field under the keys ActivityResult.fromIntent reads back
 * for code 1002.
 */
package com.netease.mpay.intent;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.server.response.UserInfoResponse2;

// 1002
public class LoginResult2 extends ActivityResult {
    public String devId;
    public String uid;
    public String token;
    public int loginType;
    public String bindUid;
    public String clientUsername;
    public String nickname;
    public String avatarUrl;
    public boolean realnameSet;
    public int realnameVerifyStatus;
    public int mobileBindStatus;

    public String extAccessToken;
    public String extInfoJson;
    public String extAccountId;
    public int platform;

    public boolean isUsed;
    public boolean needAas;

    /**
     * Copies every field from the stored account except isUsed, which is fixed to false whatever
     * the account holds.
     */
    public LoginResult2(String devId, Account account) {
        this(devId,
                account.uid, account.token,
                account.loginType, account.bindUid, account.clientUsername,
                account.nickname, account.avatarUrl,
                account.realnameSet, account.realnameVerifyStatus, account.mobileBindStatus,
                account.extAccessToken, account.extInfoJson, account.extAccountId,
                account.platform, false, account.needAas);
    }

    /**
     * The user a login answer names, field by field; no ext data, platform 0, isUsed false.
     */
    public LoginResult2(String devId, UserInfoResponse2 response) {
        // The response's loginMode becomes loginType and its loginName becomes clientUsername.
        // mobileBindStatus is derived from the phone field: a null or empty mobile gives 0, and
        // any non-empty value gives 1. Real-name data is reset to false and 0, and needAas is
        // false.
        this(devId,
                response.uid, response.token,
                response.loginMode, null, response.loginName,
                response.nickName, response.avatarUrl,
                false, 0, TextUtils.isEmpty(response.mobile) ? 0 : 1,
                null, null, null,
                0, false, false);
    }

    /**
     * All other constructors end here, and this is where the result code 1002 is fixed.
     */
    public LoginResult2(String devId, String uid, String token, int loginType, String bindUid,
                 String clientUsername, String nickname, String avatarUrl, boolean realnameSet, int realnameVerifyStatus, int mobileBindStatus,
                 String extAccessToken, String extInfoJson, String extAccountId, int platform, boolean isUsed, boolean needAas) {
        super(1002);
        this.devId = devId;
        this.uid = uid;
        this.token = token;
        this.loginType = loginType;
        this.bindUid = bindUid;
        this.clientUsername = clientUsername;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.realnameSet = realnameSet;
        this.realnameVerifyStatus = realnameVerifyStatus;
        this.mobileBindStatus = mobileBindStatus;
        this.extAccessToken = extAccessToken;
        this.extInfoJson = extInfoJson;
        this.extAccountId = extAccountId;
        this.platform = platform;
        this.isUsed = isUsed;
        this.needAas = needAas;
    }

    @Override
    public void saveToBundle(Bundle bundle) {
        // The keys and their order mirror the reads in ActivityResult.fromIntent. A field added
        // here has to be read there too, and added to this constructor, or it is lost on the round
        // trip.
        BaseIntent.putString(bundle, IntentExtra.RESULT_DEV_ID, this.devId);
        BaseIntent.putString(bundle, IntentExtra.RESULT_UID, this.uid);
        BaseIntent.putString(bundle, IntentExtra.RESULT_TOKEN, this.token);
        BaseIntent.putInt(bundle, IntentExtra.RESULT_LOGIN_TYPE, this.loginType);
        BaseIntent.putString(bundle, IntentExtra.RESULT_BIND_UID, this.bindUid);
        BaseIntent.putString(bundle, IntentExtra.RESULT_CLIENT_USERNAME, this.clientUsername);
        BaseIntent.putString(bundle, IntentExtra.RESULT_NICKNAME, this.nickname);
        BaseIntent.putString(bundle, IntentExtra.RESULT_AVATAR_URL, this.avatarUrl);
        BaseIntent.putBoolean(bundle, IntentExtra.RESULT_REALNAME_SET, this.realnameSet);
        BaseIntent.putInt(bundle, IntentExtra.RESULT_REALNAME_VERIFY_STATUS, this.realnameVerifyStatus);
        BaseIntent.putInt(bundle, IntentExtra.RESULT_MOBILE_BIND_STATUS, this.mobileBindStatus);
        BaseIntent.putString(bundle, IntentExtra.RESULT_EXT_ACCESS_TOKEN, this.extAccessToken);
        BaseIntent.putString(bundle, IntentExtra.RESULT_EXT_INFO_JSON, this.extInfoJson);
        BaseIntent.putString(bundle, IntentExtra.RESULT_EXT_ACCOUNT_ID, this.extAccountId);
        BaseIntent.putInt(bundle, IntentExtra.RESULT_PLATFORM, this.platform);
        BaseIntent.putBoolean(bundle, IntentExtra.RESULT_IS_USED, this.isUsed);
        BaseIntent.putBoolean(bundle, IntentExtra.RESULT_NEED_AAS, this.needAas);
    }
}
