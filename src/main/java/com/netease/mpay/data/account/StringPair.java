/*
 * Holds a key and value pair saved under keys "0" and "1" of its own map; loading removes both, so
 * neither is left in the map.
 */
package com.netease.mpay.data.account;

import java.util.HashMap;

public class StringPair extends ConfigResult {
    public String key;
    public String value;

    @Override
    public void saveTo(HashMap<String, String> export) {
        export.put("0", this.key);
        export.put("1", this.value);
    }
    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        this.key = cache.remove("0");
        this.value = cache.remove("1");
    }
}
