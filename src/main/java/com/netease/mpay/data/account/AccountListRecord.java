/*
 * Holds a token plus a list of entries, each with a key, a value, an expiry time in milliseconds
 * and extra text, and flattens them into a string map and back. The token goes under "4" and the
 * entry fields go under indexed keys with prefixes 0 to 3. Loading removes the token first, so the
 * size of the remaining map, divided by four, gives the entry count. isValid needs at least one
 * entry, and every entry must have a value and be unexpired; copy clones the record and then each
 * entry.
 */
package com.netease.mpay.data.account;

import android.text.TextUtils;

import common.util.text.path.KeyIndexer;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountListRecord extends ConfigResult {
    public String token;
    public ArrayList<AccountEntry> entries = new ArrayList<AccountEntry>();

    @Override
    public void saveTo(HashMap<String, String> export) {
        // The token is written only when the entry list exists.
        if(this.entries != null) {
            export.put("4", this.token);
            for(int i=0; i<entries.size(); i++) {
                AccountEntry e = entries.get(i);
                export.put(KeyIndexer.join("0", i), e.key);
                export.put("1"+i, e.value);
                export.put("2"+i, String.valueOf(e.expireTime));
                export.put("3"+i, e.extra);
            }
        }
    }
    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        this.token = cache.remove("4");
        // The count assumes four keys per entry are left in the map: a map of nine keys including
        // "4" has eight after the token is removed, so it loads as two entries. Integer division
        // ignores any leftover keys beyond a multiple of four.
        for(int i=0, size=cache.size()/4; i<size; i++) {
            AccountEntry entry = new AccountEntry();
            entry.key = readString(cache, "0"+i);
            entry.value = readString(cache, "1"+i);
            // A missing expiry time loads as 0.
            entry.expireTime = readLong(cache, KeyIndexer.join("2", i), 0);
            entry.extra = readString(cache, "3"+i);
            this.entries.add(entry);
        }
    }

    public boolean isValid() {
        if (entries == null || entries.size() <= 0) {
            return false;
        }
        for(AccountEntry entry : entries) {
            // One entry with an empty value or an expiry time before now fails the whole list; an
            // expiry loaded as 0 is always in the past.
            if(TextUtils.isEmpty(entry.value) || entry.expireTime < System.currentTimeMillis()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ConfigResult copy() {
        return deepCopy();
    }

    public AccountListRecord deepCopy() {
        AccountListRecord record = (AccountListRecord) cloneRecord();
        if (null != record) {
            if (null != entries) {
                // The copy gets a new list holding copies of each entry, so the two records share
                // no entries; null entries are dropped.
                record.entries = new ArrayList<AccountEntry>();
                for (AccountEntry entry : entries) {
                    if (null != entry)
                        record.entries.add(entry.deepCopy());
                }
            } else
                record.entries = null;
        }
        return record;
    }

    public static class AccountEntry extends ConfigResult {
        public String key;
        public String value;
        public long expireTime;
        public String extra;

        @Override
        public void saveTo(HashMap<String, String> export) {

        }

        @Override
        public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {

        }

        @Override
        public ConfigResult copy() {
            return deepCopy();
        }

        public AccountEntry deepCopy() {
            return (AccountEntry) this.cloneRecord();
        }
    }
}
