/*
 * Helpers for phone numbers and localized strings. PhoneNumber stores an empty country code in
 * place of the domestic code, so joinPhone and formatDisplayPhone write domestic numbers bare and
 * others with their code. The string helpers fill resource templates with a channel title or the
 * cached game name.
 */
package com.netease.mpay;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.widget.ByteEncoder;

public class PhoneUtils {
    public static String joinPhone(String countryCode, String number) {
        PhoneNumber phoneNumber = new PhoneNumber(countryCode, number);
        // Joins as code-number: ("852", "12345") gives "852-12345", while ("86", "12345") or ("",
        // "12345") gives "12345".
        return isDomesticCode(phoneNumber.countryCode) ? phoneNumber.number : phoneNumber.countryCode + "-" + phoneNumber.number;
    }

    /**
     * True when the country code is empty or the mainland China code.
     */
    public static boolean isDomesticCode (String code) {
        return TextUtils.isEmpty(code) || PHONE_DOMESTIC_CODE.equals(code);
    }

    public static PhoneNumber parsePhone (String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return new PhoneNumber("", "");
        }
        // With a hyphen, slice gets the hyphen as the end marker for the code and as the start
        // marker for the number; without one the whole string is the number and the code is empty.
        if (mobile.contains("-")) {
            return new PhoneNumber(ByteEncoder.slice(mobile, null, "-"), ByteEncoder.slice(mobile, "-", null));
        } else {
            return new PhoneNumber("", mobile);
        }
    }

    public static String withCountryPrefix (String code) {
        // An empty or null code falls back to the domestic code, so "" becomes "+86" and "852"
        // becomes "+852".
        return new StringBuilder("+").append(TextUtils.isEmpty(code) ? PHONE_DOMESTIC_CODE : code).toString();
    }

    public static String formatDisplayPhone(String phone) {
        // Null or empty input returns null; a non-domestic code is shown as a plus sign, the code,
        // a space and then the number.
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        String displayPhone;
        PhoneNumber phoneNumber = parsePhone(phone);
        if (PhoneUtils.isDomesticCode(phoneNumber.countryCode)) {
            displayPhone = phoneNumber.number;
        } else {
            displayPhone = "+" + phoneNumber.countryCode + " " + phoneNumber.number;
        }
        return displayPhone;
    }

    public static boolean isValidText(String data) {
        // Rejects null, the empty string and the literal text "null".
        return !TextUtils.isEmpty(data) && !TextUtils.equals(data, "null");
    }

    public static String getLocalizedText(Context context, String gameId, int resId, int id) {
        String channelLabel = LoginChannelsResponse.load(context, gameId).findChannel(id).getTitle(context);
        return context.getString(resId, channelLabel);
    }

    public static boolean isEmail(String mail) {
        // Matches one or more letters, digits or -_.%+ characters, an at sign, one or more labels
        // each ending in a dot, and a final run of two to four letters; mail must not be null.
        String reg = "^([-a-zA-Z0-9_.%+]+@([-A-Za-z0-9]+\\.)+[A-Za-z]{2,4})$";
        return mail.matches(reg);
    }

    public static String maskPhone(String phone, int countryCode) {
        String res = phone;
        // Only country code 1 passes the phone through slice with an at sign as the end marker;
        // any other code returns it unchanged.
        if (countryCode == 1) {
            res = ByteEncoder.slice(phone, null, "@");
        }
        return res;
    }

    public static String getGameString(Context context, String appId, int resId) {
        return getGameStringWithCount(context, appId, resId, 1);
    }
    public static String getGameStringWithCount(final Context context, String appId, int resId, int count) {
        AccountData info = new AccountCacheStore(context, appId).getConfigStore().getAccountData();
        String game;
        // Falls back to the generic game string when no game name is cached for appId.
        if (TextUtils.isEmpty(info.gameName)) {
            game = context.getString(R.string.netease_mpay__game);
        } else {
            game = info.gameName;
        }
        // count chooses how many format arguments are passed to the resource; any other value
        // passes none.
        switch (count) {
            case 1:
                return context.getString(resId, game);
            case 2:
                return context.getString(resId, game, game);
            case 3:
                return context.getString(resId, game, game, game);
            default:
                return context.getString(resId);
        }
    }

    private static final String PHONE_DOMESTIC_CODE = "86";

    public static class PhoneNumber {
        public String countryCode;
        public String number;
        private PhoneNumber (String countryCode, String number) {
            // Both an empty code and the domestic code are stored as "", which lets callers treat
            // "" as domestic.
            this.countryCode = isDomesticCode(countryCode) ? "" : countryCode;
            this.number = number;
        }
    }
}
