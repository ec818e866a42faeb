/*
 * Static home of the shared map from activity to holder class names; ActivityHolderRegistry locks
 * the map itself for each change.
 */
package app.activity2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Activity leak monitor: which holders still keep each activity (filled through
 * ActivityHolderRegistry). LeakCheckTask looks an activity up here some time after it is gone and
 * reports the holders. Weak keys, so the map itself keeps no activity alive.
 */
public final class LeakMonitor {
    /**
     * Values are class names, not the holders, so the entries keep no holder alive either.
     */
    public static final Map<Activity, ArrayList<String>> holdersByActivity = new WeakHashMap<>();

    private LeakMonitor() {
    }
}
