/*
 * Stores its entries as a single list under prefix "0": the count at "0", and entry i's keys at
 * "0." + i + "." + key.
 */
package com.netease.mpay.data.account;

import java.util.ArrayList;
import java.util.HashMap;

/** The shared file's list of store keys (RawStore). */
public class AccountList extends ConfigResult {
    public ArrayList<AccountEntry> accounts = new ArrayList<AccountEntry>();

    @Override
    public void saveTo(HashMap<String, String> export) {
        saveList(export, "0", accounts, RecordKind.LIST);
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        // Each stored entry is read into a new AccountEntry. An index with no keys at all is
        // skipped, so the list may come back shorter than the stored count.
        accounts = loadList(cache, "0", RecordKind.LIST, new CacheLoader<AccountEntry>() {
            @Override
            public AccountEntry create(LoadContext loadContext) {
                return new AccountEntry();
            }
        }, context);
    }
}
