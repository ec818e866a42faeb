package com.netease.mpay.widget;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps callbacks under numeric ids so that an intent can carry the id across activities and the
 * receiving screen can look the callback up again. Ids start at 1; -1 stands for "no callback".
 */
public class CallbackRegistry<T> {
    private static final AtomicLong nextId = new AtomicLong(1);
    private final ConcurrentHashMap<Long, T> callbacks = new ConcurrentHashMap<>();

    public long register(T callback) {
        if (callback == null) {
            return -1;
        }
        long id = nextId.getAndIncrement();
        callbacks.put(id, callback);
        return id;
    }

    public T get(long id) {
        return callbacks.get(id);
    }

    /** The id of the callback whose screen started last; -1 when none has. */
    public volatile long started = -1;

    /** A screen working for the callback of that id has started. */
    public void notifyStart(long id) {
        started = callbacks.containsKey(id) ? id : -1;
    }

    public void clear() {
        callbacks.clear();
    }
}
