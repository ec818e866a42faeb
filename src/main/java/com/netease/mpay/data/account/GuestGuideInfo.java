/*
 * Turns the guest-guide flags into a string map under keys "0" to "4" and reads them back from the
 * same keys, with each flag written as "1" or "0" and the check time written through saveLong.
 */
package com.netease.mpay.data.account;

import java.util.HashMap;

/**
 * What the guest login has shown the guest: whether the guest account is active and bound, when
 * its phone state was last checked (seconds), whether its picture was saved and whether the
 * guide was shown.
 */
public class GuestGuideInfo extends ConfigResult {
    public boolean active;
    public boolean bound;
    public long timestamp;
    public boolean photoSaved;
    public boolean shown;

    @Override
    public void saveTo(HashMap<String, String> export) {
        export.put("0", active ? "1" : "0");
        export.put("1", bound ? "1" : "0");
        saveLong(export, "2", timestamp);
        export.put("3", photoSaved ? "1" : "0");
        export.put("4", shown ? "1" : "0");
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        // Each read uses the same key its field was saved under in saveTo; renumbering either side
        // alone would make stored records load into the wrong fields.
        active = readBoolean(cache, "0", false);
        bound = readBoolean(cache, "1", false);
        timestamp = readLong(cache, "2", 0);
        photoSaved = readBoolean(cache, "3", false);
        shown = readBoolean(cache, "4", false);
    }
}
