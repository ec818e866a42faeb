/*
 * Converts between stored share-login records and SDK Account objects and decides which stored
 * records are offered. getLoginInfos reads records through ShareLoginStore and keeps those whose
 * type the cached LoginChannelsResponse allows. It then drops ids in the ShareLoginLocalStore
 * blacklist, and toSdkLoginInfos turns what is left into Accounts. saveLoginInfo goes the other
 * way: it takes a logged-in user, removes its id from the blacklist and adds the record to
 * ShareLoginStore. Only login types "1" and "7" are handled on either path.
 */
package com.netease.mpay.sharelogin.cache;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.Logger;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.widget.DeviceIdHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareLoginHelper {

    /**
     * Only records with loginType "1" or "7" yield an Account; any other type leaves account null
     * and is skipped, so the result can be shorter than the input. The record's accountId goes
     * into the mobile field, and its stored device id and access token are copied onto the
     * Account, which is flagged shareLogin.
     */
    public static List<Account> toSdkLoginInfos(List<ShareLoginInfo> shareLoginInfoList) {
        ArrayList<Account> accounts = new ArrayList<>();
        for (ShareLoginInfo shareLoginInfo : shareLoginInfoList) {
            UserInfoResponse2 sdkLoginInfo = new UserInfoResponse2();
            sdkLoginInfo.mobile = shareLoginInfo.accountId;
            Account account = null;
            switch (shareLoginInfo.loginType) {
                case "7":
                case "1": {
                    sdkLoginInfo.loginMode = "7".equals(shareLoginInfo.loginType) ? 7 : 1;
                    sdkLoginInfo.loginName = shareLoginInfo.displayName;
                    sdkLoginInfo.rememberMe = false;
                    account = new Account(sdkLoginInfo, false, false);
                    account.shareLogin = true;
                    account.deviceId = shareLoginInfo.deviceId;
                    account.token = shareLoginInfo.accessToken;
                    break;
                }
            }
            if (account != null) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /**
     * Channel flags are read once from the cached channel response for defaultAccount and applied
     * to every stored record; a store that loads as null gives an empty list rather than null.
     */
    public static List<ShareLoginInfo> getLoginInfos(Context activity, String defaultAccount) {
        LoginChannelsResponse loginChannels = LoginChannelsResponse.load(activity, defaultAccount);
        boolean hasEmailLogin = loginChannels.findChannel(1).enabled;
        boolean hasPhoneLogin = loginChannels.findChannel(7).enabled;
        boolean hasPwdLogin = loginChannels.getPlatformInfo(7).hasSecurity;
        ShareLoginStore store = new ShareLoginStore(activity);

        List<ShareLoginInfo> loginList = store.loadLoginInfos() == null
                ? new ArrayList<>()
                : store.loadLoginInfos().loginInfos;
        Logger.log("ShareLogin: getLoginInfos: " + loginList.toString());

        List<ShareLoginInfo> firstFilter = new ArrayList<>();
        for (ShareLoginInfo loginInfo : loginList) {
            // Records of any type other than "1" or "7" match no case and are discarded.
            switch (loginInfo.loginType) {
                case "1": {
                    if (hasEmailLogin) {
                        firstFilter.add(loginInfo);
                    }
                    break;
                }
                case "7": {
                    // A type "7" record is dropped when its access token parses to a non-empty
                    // number and platform 7 lacks hasSecurity, even if channel 7 is enabled.
                    if (!TextUtils.isEmpty(PhoneUtils.parsePhone(loginInfo.accessToken).number) && !hasPwdLogin) {
                        break;
                    }
                    if (hasPhoneLogin) {
                        firstFilter.add(loginInfo);
                    }
                    break;
                }
            }
        }

        Logger.log("ShareLogin: firstFilterLoginList: " + firstFilter.toString());
        return filterBlackList(firstFilter, new ShareLoginLocalStore(activity).getBlackList());
    }

    /**
     * Returns a new list in input order without the entries whose accountId is in blackList; the
     * input list is not changed.
     */
    public static List<ShareLoginInfo> filterBlackList(List<ShareLoginInfo> loginList, Set<String> blackList) {
        ArrayList<ShareLoginInfo> finalList = new ArrayList<>();
        for (ShareLoginInfo info : loginList) {
            if (!blackList.contains(info.accountId)) {
                finalList.add(info);
            }
        }
        return finalList;
    }

    /**
     * Duplicate account ids collapse to one entry.
     */
    public static Set<String> getAccountIds(List<Account> loginList) {
        Set<String> accountIds = new HashSet<>();
        for (Account account : loginList) {
            accountIds.add(account.accountId);
        }
        return accountIds;
    }

    /**
     * loginMode 7 or 1 maps to the stored type string; any other mode returns before anything is
     * written.
     */
    public static void saveLoginInfo(Activity activity, String extraInfo, UserInfoResponse2 sdkLoginInfo) {
        String loginType = null;
        switch (sdkLoginInfo.loginMode) {
            case 7: {
                loginType = "7";
                break;
            }
            case 1: {
                loginType = "1";
                break;
            }
        }
        if (loginType == null) {
            return;
        }

        String deviceId = new DeviceIdHelper().getDeviceId(activity);
        ShareLoginInfo loginInfo = new ShareLoginInfo(sdkLoginInfo.mobile, loginType,
                sdkLoginInfo.token, sdkLoginInfo.loginName, extraInfo, deviceId);
        // Unblacklisting before adding lets a user who logs in again show up in getLoginInfos,
        // whose last step filters by this blacklist.
        new ShareLoginLocalStore(activity).removeFromBlackList(sdkLoginInfo.mobile);
        new ShareLoginStore(activity).addLoginInfo(loginInfo);
    }
}
