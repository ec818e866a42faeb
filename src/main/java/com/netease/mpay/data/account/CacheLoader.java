/*
 * Turns stored bytes or preferences text back into a record. The text is Base64-decoded, opened
 * with the store key when Cipher2 can open it, deserialized into a map, checked for String keys
 * and values, and then handed to the new record's loadFrom. Subclasses supply only create; both
 * load methods return whatever create made, left empty when there is nothing readable.
 */
package com.netease.mpay.data.account;

import android.content.Context;

/**
 * Makes the empty records that stored values are read back into (ConfigResult.loadList).
 */
public abstract class CacheLoader<T extends ConfigResult> {

    /** A new, empty record to read stored values into. */
    public abstract T create(LoadContext context);

    /** Where a record is read from: the context and the key of the store that holds it. */
    public static class LoadContext {
        public final Context context;
        public final String storeKey;

        public LoadContext(Context context, String storeKey) {
            this.context = context;
            this.storeKey = storeKey;
        }
    }

    /**
     * A new record filled from stored bytes (ConfigResult.toBytes); an empty one when there are
     * none or they don't hold a map of strings. cacheable is the callers' wish to keep the result;
     * nothing is kept here.
     */
    public T load(byte[] data, LoadContext context, boolean cacheable) {
        T record = create(context);
        java.util.HashMap<String, String> fields = null;
        if (data != null) {
            Object value = com.netease.mpay.data.ByteArrays.deserialize(data);
            // Anything other than a HashMap, including null from a failed deserialize, leaves
            // fields null and the record empty.
            if (value instanceof java.util.HashMap) {
                fields = com.netease.mpay.data.ByteArrays.toTypedMap((java.util.HashMap<?, ?>) value, String.class, String.class);
            }
        }
        // A null from create is returned as null.
        if (record != null && fields != null) {
            record.loadFrom(fields, context);
        }
        return record;
    }

    /**
     * A record from a preferences value: Base64 text of the record's bytes, sealed with the store's
     * key (ByteArrays.encrypt) or plain. No context given means the store's own.
     */
    public T load(Context context, String storeKey, String text, LoadContext loadContext, boolean cacheable) {
        if (loadContext == null) {
            loadContext = new LoadContext(context, storeKey);
        }
        byte[] data = com.netease.mpay.widget.ByteEncoder.decode(text);
        // An empty decoded array is treated the same as no data at all.
        if (data != null && data.length == 0) {
            data = null;
        }
        if (data != null) {
            // When decrypt returns null the bytes are used as they are, so a record stored without
            // sealing still loads.
            byte[] opened = com.netease.mpay.widget.Cipher2.decrypt(data, storeKey);
            if (opened != null) {
                data = opened;
            }
        }
        return load(data, loadContext, cacheable);
    }
}
