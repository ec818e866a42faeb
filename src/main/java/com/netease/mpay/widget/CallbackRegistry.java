package com.netease.mpay.widget;

import java.util.HashMap;

/**
 * Keeps callbacks by a number, so that an intent can carry the number across screens and the
 * screen it starts gets back the same callback object. Numbers are never reused.
 */
public class CallbackRegistry<T> {
    public final HashMap<Long, T> callbacks = new HashMap<>();
    public long nextId = 0;

    /** The number the callback is kept under. */
    public synchronized long register(T callback) {
        long id = nextId++;
        callbacks.put(id, callback);
        return id;
    }

    /** The callback kept under the number; null when there is none. */
    public synchronized T get(long id) {
        return callbacks.get(id);
    }

    public synchronized void clear() {
        callbacks.clear();
    }
}
