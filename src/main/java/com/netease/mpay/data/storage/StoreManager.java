/*
 * Keeps one StoreManager per store key for the whole process, and inside each one a lazily filled
 * map from slot name to record. get loads a slot once through its task and hands back a copy,
 * while put stores a copy or empties the slot. Both are synchronized on the manager, so concurrent
 * callers see each slot loaded only once.
 */
package com.netease.mpay.data.storage;

import com.netease.mpay.data.account.ConfigResult;

import java.util.HashMap;

/**
 * In-memory copies of stored records, one set per store key, each in a numbered slot: a miss
 * loads the record with the slot's task. Records are handed out as copies, so changing one does
 * not change the kept copy until it is put back.
 */
public class StoreManager {
    /**
     * Shared by every caller in the process; getInstance is synchronized on the class, so two
     * threads asking for the same key get the same manager.
     */
    private static final HashMap<String, StoreManager> instances = new HashMap<String, StoreManager>();

    private final HashMap<String, Object> slots = new HashMap<String, Object>();

    public static synchronized StoreManager getInstance(String storeKey) {
        StoreManager manager = instances.get(storeKey);
        if (manager == null) {
            manager = new StoreManager();
            instances.put(storeKey, manager);
        }
        return manager;
    }

    /** Loads a slot's record on a miss. */
    public interface StoreTask {
        Cloneable load();
    }

    /** A slot's record. */
    public static class Result {
        public final Object value;

        public Result(Object value) {
            this.value = value;
        }
    }

    public synchronized Result get(String slot, StoreTask task) {
        Object value = slots.get(slot);
        // A task that returns null leaves nothing usable in the slot, so the next get runs the
        // task again.
        if (value == null) {
            value = task.load();
            slots.put(slot, value);
        }
        return new Result(copyOf(value));
    }

    /** Keeps the record in the slot; null empties it. */
    public synchronized void put(String slot, Object value) {
        if (value == null) {
            slots.remove(slot);
        } else {
            slots.put(slot, copyOf(value));
        }
    }

    private static Object copyOf(Object value) {
        // Only ConfigResult records are copied; any other object is kept and returned as the same
        // instance, so changing it also changes the kept value.
        return value instanceof ConfigResult ? ((ConfigResult) value).copy() : value;
    }
}
