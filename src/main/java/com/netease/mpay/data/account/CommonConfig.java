package com.netease.mpay.data.account;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The account SDK's settings shared by all games (GlobalConfigStore): anti-addiction texts, when
 * repeated server errors lead to the network test, how many accounts are kept, the input fields'
 * settings and the carriers' one-pass login agreements. Values the server has not sent keep the
 * defaults below.
 */
public class CommonConfig extends ConfigResult {
    public String aasText;
    public String aasExtraText;
    public String unRealNameText;
    /** Errors closer together than this (ms) count as one run. */
    public long errorCountPeriod = 5 * 60 * 1000L;
    /** A run of this many errors suggests the network test. */
    public int netTestThreshold = 3;
    /** How many accounts are kept in the shared account list. */
    public int accountLimit = 5;
    /** Settings of the login page's input fields (may be null). */
    public JSONObject inputConfig;
    public ArrayList<PhoneAuthResult> phoneAuths = new ArrayList<PhoneAuthResult>();

    /** The agreement of the carrier's one-pass login, or null when none is known. */
    public PhoneAuthResult findPhoneAuth(String carrier) {
        if (carrier == null || phoneAuths == null) {
            return null;
        }
        for (PhoneAuthResult auth : phoneAuths) {
            if (auth != null && carrier.equals(auth.carrier)) {
                return auth;
            }
        }
        return null;
    }

    /** The lists, their agreements and the deposit amounts are copied too, so the copy shares none. */
    @Override
    public ConfigResult copy() {
        CommonConfig config = (CommonConfig) cloneRecord();
        if (config != null) {
            if (phoneAuths != null) {
                config.phoneAuths = new ArrayList<PhoneAuthResult>();
                for (PhoneAuthResult auth : phoneAuths) {
                    config.phoneAuths.add(auth != null ? (PhoneAuthResult) auth.copy() : null);
                }
            }
            config.requiredPackages = requiredPackages != null ? new ArrayList<String>(requiredPackages) : null;
            config.depositAmounts = depositAmounts != null ? depositAmounts.clone() : null;
        }
        return config;
    }

    @Override
    public void saveTo(HashMap<String, String> export) {
        export.put("0", aasText);
        export.put("1", aasExtraText);
        export.put("2", unRealNameText);
        saveLong(export, "3", errorCountPeriod);
        saveInt(export, "4", netTestThreshold);
        saveInt(export, "5", accountLimit);
        export.put("6", inputConfig != null ? inputConfig.toString() : null);
        saveList(export, "7", phoneAuths, RecordKind.LIST);
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        aasText = readString(cache, "0");
        aasExtraText = readString(cache, "1");
        unRealNameText = readString(cache, "2");
        errorCountPeriod = readLong(cache, "3", errorCountPeriod);
        netTestThreshold = readInt(cache, "4", netTestThreshold);
        accountLimit = readInt(cache, "5", accountLimit);
        String input = readString(cache, "6");
        try {
            inputConfig = input != null ? new JSONObject(input) : null;
        } catch (org.json.JSONException e) {
            inputConfig = null;
        }
        phoneAuths = loadList(cache, "7", RecordKind.LIST, new CacheLoader<PhoneAuthResult>() {
            @Override
            public PhoneAuthResult create(LoadContext loadContext) {
                return new PhoneAuthResult();
            }
        }, context);
    }

    /** A carrier's one-pass login agreement: its name and the page that shows it. */
    public static class PhoneAuthResult extends ConfigResult {
        public String carrier;
        public String agreementName;
        public String agreementUrl;

        @Override
        public void saveTo(HashMap<String, String> export) {
            export.put("0", carrier);
            export.put("1", agreementName);
            export.put("2", agreementUrl);
        }

        @Override
        public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
            carrier = readString(cache, "0");
            agreementName = readString(cache, "1");
            agreementUrl = readString(cache, "2");
        }
    }

    /** The ticket exchange page (TicketRequest); null until the server sends one. */
    public String ticketUrl;
    /** The config page (ConfigUrlRequest); null until the server sends one. */
    public String configUrl;
    /** The mailbox server's host (MailboxRequest); null until the server sends one. */
    public String mailboxHost;
    /** Packages the UnionPay plugin needs installed; null (no check) until the server sends a list. */
    public ArrayList<String> requiredPackages;

    /** The results the pay screens poll for. */
    public enum PayType {
        PAY_RESULT,
        MCARD_PAY_RESULT,
        QR_CODE_PAY_RESULT
    }

    /** Time between two queries of a result (ms). */
    public long getInterval(PayType type) {
        return PayType.MCARD_PAY_RESULT == type ? 5000L : 3000L;
    }

    /** How long a result is polled for (ms) before it counts as unknown. */
    public long getLastTime(PayType type) {
        return PayType.MCARD_PAY_RESULT == type ? 120000L : 60000L;
    }

    /** The amounts the deposit page offers, in points. */
    public int[] depositAmounts = {10, 30, 50, 100, 300, 500};
    /** Whether the deposit page offers depositing from an e-card. */
    public boolean ecardEnabled = true;
    /** The hint of the pay password dialog; null shows none. */
    public String passwordDialogHint;

    public int[] getDepositAmounts() {
        return depositAmounts;
    }

    public boolean isEcardEnabled() {
        return ecardEnabled;
    }
}
