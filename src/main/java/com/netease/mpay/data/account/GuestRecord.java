/*
 * Stores a guest id and its product under keys "0" and "1"; saveTo and loadFrom must keep the same
 * pairing of key to field for stored records to load back right.
 */
package com.netease.mpay.data.account;

import java.util.HashMap;

/** A guest's id kept for one product (game), so a reinstall can sign the same guest in again. */
public class GuestRecord extends ConfigResult {
    public String uuid;
    public String product;

    @Override
    public void saveTo(HashMap<String, String> export) {
        export.put("0", uuid);
        export.put("1", product);
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        uuid = readString(cache, "0");
        product = readString(cache, "1");
    }
}
