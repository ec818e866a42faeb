/*
 * Holds the shared file's guest records as one list, which saveTo writes under key "0" as a list
 * record and loadFrom rebuilds from that same key.
 */
package com.netease.mpay.data.account;

import java.util.ArrayList;
import java.util.HashMap;

/** The shared external file's list of guest records, one per product (LegacyGuestStore). */
public class LegacyConfig extends ConfigResult {
    public ArrayList<GuestRecord> records = new ArrayList<GuestRecord>();

    @Override
    public void saveTo(HashMap<String, String> export) {
        saveList(export, "0", records, RecordKind.LIST);
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        // The loader supplies a fresh GuestRecord for each entry loadList rebuilds, and the
        // returned list replaces whatever records held before.
        records = loadList(cache, "0", RecordKind.LIST, new CacheLoader<GuestRecord>() {
            @Override
            public GuestRecord create(LoadContext loadContext) {
                return new GuestRecord();
            }
        }, context);
    }
}
