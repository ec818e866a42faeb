/*
 * Wraps a list of StringPair records, saved as a nested list under key "0". On load, each element
 * is rebuilt as a new StringPair through the loader passed to loadList, and until a load the list
 * field stays null.
 */
package com.netease.mpay.data.account;

import java.util.ArrayList;
import java.util.HashMap;

public class StringPairList extends ConfigResult {
    public ArrayList<StringPair> pairs;

    @Override
    public void saveTo(HashMap<String, String> export) {
        saveList(export, "0", pairs, RecordKind.LIST);
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        pairs = loadList(cache, "0", RecordKind.LIST, new CacheLoader() {
            @Override
            public ConfigResult create(LoadContext context) {
                return new StringPair();
            }
        }, context);
    }
}
