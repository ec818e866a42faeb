/*
 * The base of every stored record. Subclasses map their fields to string keys in saveTo and read
 * them back in loadFrom through the read helpers, which remove each key as they read it, so any
 * keys left over are ones no field used. Lists of records nest under prefix + "." + index + "."
 * keys through saveList and loadList. toBytes serializes the saved map for CacheLoader.load to
 * reverse. Copies are shallow clones, so a subclass holding a mutable map or list must give its
 * copy a new one.
 */
package com.netease.mpay.data.account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A record the account SDK stores as flat string keys: saveTo writes its fields into a map and
 * loadFrom reads them back, removing each key it uses.
 */
public abstract class ConfigResult implements Cloneable {

    /** How a list of records is laid out under its prefix. */
    public enum RecordKind {
        /** The size under the prefix itself, element i's keys under prefix + "." + i + "." + key. */
        LIST
    }

    public abstract void saveTo(HashMap<String, String> export);

    public abstract void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context);

    /** A copy of this record; subclasses with lists or maps copy those too. */
    public ConfigResult copy() {
        return cloneRecord();
    }

    /** A field-by-field copy, or null when the record can't be cloned. */
    protected ConfigResult cloneRecord() {
        try {
            // super.clone succeeds because the class implements Cloneable; it copies references,
            // so lists and maps stay shared.
            return (ConfigResult) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    protected static String readString(HashMap<String, String> cache, String key) {
        // remove both returns the value and deletes the key, which is what consumes it.
        return cache.remove(key);
    }

    protected static long readLong(HashMap<String, String> cache, String key, long defaultValue) {
        String value = cache.remove(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // A value that isn't a number gives the default. Example: "abc" or "1.5" returns
            // defaultValue.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    protected static int readInt(HashMap<String, String> cache, String key, int defaultValue) {
        String value = cache.remove(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Booleans are stored as "1" and "0". */
    protected static boolean readBoolean(HashMap<String, String> cache, String key, boolean defaultValue) {
        String value = cache.remove(key);
        if (value == null) {
            return defaultValue;
        }
        // Only the exact text "1" reads true; "true", "0" or any other text reads false. A missing
        // key gives the default.
        return "1".equals(value);
    }

    protected static void saveInt(HashMap<String, String> export, String key, int value) {
        export.put(key, String.valueOf(value));
    }

    protected static void saveLong(HashMap<String, String> export, String key, long value) {
        export.put(key, String.valueOf(value));
    }

    protected static HashMap<String, String> copyMap(HashMap<String, String> map) {
        // The copy is one level deep; the strings themselves are immutable, so sharing them is
        // harmless.
        return null != map ? new HashMap<String, String>(map) : null;
    }

    /** Writes each element's keys under prefix + "." + index + "."; a null list writes nothing. */
    protected static void saveList(HashMap<String, String> export, String prefix,
                                   ArrayList<? extends ConfigResult> list, RecordKind kind) {
        if (null == list) {
            return;
        }
        // The size counts null elements too, so indices keep their positions. Example: [a, null,
        // b] writes "p"="3", then "p.0.*" and "p.2.*"; nothing is written for index 1.
        saveInt(export, prefix, list.size());
        for (int i = 0; i < list.size(); i++) {
            ConfigResult element = list.get(i);
            if (null == element) {
                continue;
            }
            // Each element saves into its own map first, so every one of its keys can then be
            // given the index prefix.
            HashMap<String, String> fields = new HashMap<String, String>();
            element.saveTo(fields);
            for (Map.Entry<String, String> field : fields.entrySet()) {
                export.put(prefix + "." + i + "." + field.getKey(), field.getValue());
            }
        }
    }

    /**
     * Reads back a list written by saveList, each element into a record the loader makes, and
     * removes the list's keys from the cache. No size under the prefix gives an empty list.
     */
    protected static <T extends ConfigResult> ArrayList<T> loadList(HashMap<String, String> cache, String prefix,
                                                                   RecordKind kind, CacheLoader<T> loader,
                                                                   CacheLoader.LoadContext context) {
        ArrayList<T> list = new ArrayList<T>();
        // A missing, unreadable or negative size gives no loop passes and an empty list.
        int size = readInt(cache, prefix, 0);
        for (int i = 0; i < size; i++) {
            // The trailing dot stops index 1 from picking up index 10's keys. Example: "7.1." does
            // not match "7.10.x".
            String elementPrefix = prefix + "." + i + ".";
            HashMap<String, String> fields = new HashMap<String, String>();
            // The loop runs over a copy of the key set because matching keys are removed from
            // cache during it.
            for (String key : new ArrayList<String>(cache.keySet())) {
                if (key.startsWith(elementPrefix)) {
                    fields.put(key.substring(elementPrefix.length()), cache.remove(key));
                }
            }
            // An index that has no keys, such as a null element that saveList skipped, adds
            // nothing to the list.
            if (fields.isEmpty()) {
                continue;
            }
            T element = loader.create(context);
            element.loadFrom(fields, context);
            list.add(element);
        }
        return list;
    }

    /** The record as stored: the map saveTo writes, serialized (ByteArrays.serialize). */
    public byte[] toBytes() {
        HashMap<String, String> export = new HashMap<String, String>();
        saveTo(export);
        // The result is null when serialization fails.
        return com.netease.mpay.data.ByteArrays.serialize(export);
    }
}
