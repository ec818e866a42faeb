/*
 * Stores a login session: contact fields, tokens, profile data, status codes and a list of
 * accounts, serialized into a flat string map under numeric keys, with the accounts nested under
 * "0". loadFrom removes each known key as it reads it, and whatever is left in the map becomes
 * extras. saveTo writes the extras back first, so the known fields overwrite any extra with a
 * clashing key. Two lookups pick an account: the most recently used uid by timestamp, and a
 * display name chosen by priority.
 */
package com.netease.mpay.data.account;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountSessionRecord extends ConfigResult {

    public int                     accountType;
    public boolean                  smsEnabled = false;
    public String                   phone;
    public String                   email;
    public String                   loginHint;
    public ArrayList<Account>       accounts = new ArrayList<Account>();
    public String                   token = null;
    public String                   refreshToken = null;
    public int                      version = 1;
    public String                   nickname = null;
    public String                   avatarUrl = null;
    public int                      status = 1;
    public int                      sourceId = 1;
    public HashMap<String, String>  extras = new HashMap<String, String>();

    @Override
    public void saveTo(HashMap<String, String> export) {
        if(null != extras) {
            export.putAll(extras);
        }
        saveList(export, "0", accounts, ConfigResult.RecordKind.LIST);
        export.put("1", token);
        saveInt(export, "2", version);
        export.put("4", nickname);
        export.put("5", avatarUrl);
        saveInt(export, "6", status);
        export.put("8", phone);
        export.put("9", email);
        saveInt(export, "10", sourceId);
        export.put("13", loginHint);
        saveInt(export, "14", accountType);
        export.put("12", smsEnabled ? "1" : "0");
        export.put("11", refreshToken);
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        // String fields are removed from the cache rather than just read, so they do not end up in
        // extras below.
        token = cache.remove("1");
        refreshToken = cache.remove("11");
        version = readInt(cache, "2", 1);
        nickname = cache.remove("4");
        avatarUrl = cache.remove("5");
        status = readInt(cache, "6", 1);
        phone = cache.remove("8");
        email = cache.remove("9");
        sourceId = readInt(cache, "10", 1);
        loginHint = cache.remove("13");
        // A missing account type loads as 6, unlike the zero a freshly built record has.
        accountType = readInt(cache, "14", 6);
        smsEnabled = readBoolean(cache, "12", false);
        accounts = loadList(cache, "0", ConfigResult.RecordKind.LIST, new CacheLoader() {
            @Override
            public ConfigResult create(LoadContext context) {
                Account account = new Account();
                return account;
            }
        }, context);

        // Keys not consumed above are kept as extras.
        this.extras = cache;
    }

    // Highest priority wins; on equal priority a differently named, not older account replaces the current pick.
    /** The uid of the account used last (the newest timestamp); null when none is stored. */
    public String getLastAccountId() {
        Account last = null;
        for (Account account : accounts) {
            // Only a strictly newer timestamp replaces the pick, so on a tie the earlier account
            // in the list is kept; null entries are skipped.
            if (account != null && (last == null || account.timestamp > last.timestamp)) {
                last = account;
            }
        }
        return last == null ? null : last.uid;
    }

    /**
     * Returns an empty string for a null or empty list, and null when the chosen account's
     * priority is not above zero. Example: with two accounts of priority 1, named A and then B, B
     * wins if its timestamp is equal or newer and A stays if B is older. The loop starts from the
     * first element, which is also compared with itself and stays picked because its name matches.
     */
    public String getBestAccountName() {
        if (null == accounts)
            return "";
        if (accounts.size() < 1)
            return "";

        Account bestAccount = accounts.get(0);
        for(Account account : accounts) {
            if(null == account) {
                continue;
            }
            if(null == bestAccount ||
                    account.priority > bestAccount.priority ||
                                    (account.priority == bestAccount.priority && !(
                                            TextUtils.equals(bestAccount.name, account.name) || account.timestamp < bestAccount.timestamp)
                    ))
            {
                bestAccount = account;
            }
        }
        if(bestAccount != null && bestAccount.priority > 0) {
            return bestAccount.name;
        }
        return null;
    }

    @Override
    public ConfigResult copy() {
        return deepCopy();
    }

    public AccountSessionRecord deepCopy() {
        AccountSessionRecord record = (AccountSessionRecord) this.cloneRecord();
        if(null != record) {
            // Null accounts are dropped from the copied list, and each kept account is replaced by
            // its own deep copy.
            if (null != accounts) {
                record.accounts = new ArrayList<Account>();
                for (Account account : accounts) {
                    if (null != account)
                        record.accounts.add(account.deepCopy());
                }
            } else
                record.accounts = null;

            record.extras = copyMap(extras);
        }
        return record;
    }

    /**
     * Sets the same defaults as the field initializers; accounts, tokens, version and account type
     * keep their initializer values.
     */
    public AccountSessionRecord() {
        this.smsEnabled = false;
        this.nickname = null;
        this.avatarUrl = null;
        this.status = 1;
        this.phone = null;
        this.email = null;
        this.sourceId = 1;
        this.extras = new HashMap<String, String>();
    }
}
