/*
 * Adds an external-platform identity to login parameters and reads it back from a stored account.
 * buildParams extends the base map, which carries the SMS flag, with the external uid, platform id
 * and display name when it is given ExternalLoginParams. The static getters read those same keys
 * from an account's extras, but only when the account type is 6, the login mode the factory maps
 * to this class.
 */
package com.netease.mpay.data.account;

import com.netease.mpay.server.response.UserInfoResponse2;

import java.util.HashMap;

public class ExternalLoginExtra extends LoginExtraBase {
    @Override
    public HashMap<String, String> buildParams(LoginParams loginParams) {
        HashMap<String, String> params = super.buildParams(loginParams);
        // Any other LoginParams type gets only the base entries.
        if (loginParams instanceof ExternalLoginExtra.ExternalLoginParams) {
            ExternalLoginExtra.ExternalLoginParams externalLoginParams = (ExternalLoginExtra.ExternalLoginParams) loginParams;
            params.put("external_uid", externalLoginParams.externalUid);
            params.put("platform_id", externalLoginParams.platformId);
            params.put("display_name", externalLoginParams.displayName);

        }
        return params;
    }

    public static String getExternalUid(Account account) {
        // A null account, null extras or a different account type returns null without a lookup.
        if (matchesType(account, 6)) {
            return account.extras.get("external_uid");
        }
        return null;
    }

    public static String getPlatformId(Account account) {
        if (matchesType(account, 6)) {
            return account.extras.get("platform_id");
        }
        return null;
    }

    public static String getDisplayName(Account account) {
        if (matchesType(account, 6)) {
            return account.extras.get("display_name");
        }
        return null;
    }

    public static class ExternalLoginParams extends LoginParams {
        public String externalUid;
        public String platformId;
        public String displayName;

        public ExternalLoginParams(UserInfoResponse2 userLoginWithExternalUidResponse, String externalUid, String platformId, String displayName) {
            super(userLoginWithExternalUidResponse);
            this.externalUid = externalUid;
            this.platformId = platformId;
            this.displayName = displayName;
        }
    }
}
