package app.activity2;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Activity leak monitor: which holder still keeps each activity. LeakCheckTask looks an activity up
 * here some time after it is gone and reports the holder. Weak keys, so the map itself keeps no
 * activity alive.
 */
public final class LeakMonitor {
    public static final Map<Activity, String> holdersByActivity = new WeakHashMap<>();

    private LeakMonitor() {
    }
}
