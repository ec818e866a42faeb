/*
 * Stores three strings under keys "0", "1" and "2". As an element of AccountList, saveList
 * prefixes these keys with the element's position.
 */
package com.netease.mpay.data.account;

import java.util.HashMap;

/**
 * The key a store seals its files with: the store's key and the device id made for it
 * (KeyStore), listed in the shared file by account id (RawStore).
 */
public class AccountEntry extends ConfigResult {
    public String key;
    public String deviceId;
    public String accountId;

    @Override
    public void saveTo(HashMap<String, String> export) {
        export.put("0", key);
        export.put("1", deviceId);
        export.put("2", accountId);
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        key = readString(cache, "0");
        deviceId = readString(cache, "1");
        accountId = readString(cache, "2");
    }
}
