/*
 * Adds and removes holder entries in LeakMonitor.holdersByActivity, the shared map it locks for
 * each change. Holders are kept by class name, so two holders of one class are two equal entries.
 */
package app.activity2;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Records which objects hold on to an activity, so that a holder still registered after the
 * activity is gone can be reported as its leak (LeakMonitor, LeakCheckTask).
 */
public final class ActivityHolderRegistry {
    public static final ActivityHolderRegistry INSTANCE = new ActivityHolderRegistry();

    private ActivityHolderRegistry() {
    }

    public void addHolder(Activity activity, Object holder) {
        if (activity == null || holder == null) {
            return;
        }
        // The map is a WeakHashMap, which is not thread-safe, so every read and change happens
        // under its lock.
        synchronized (LeakMonitor.holdersByActivity) {
            ArrayList<String> holders = LeakMonitor.holdersByActivity.get(activity);
            if (holders == null) {
                holders = new ArrayList<>();
                LeakMonitor.holdersByActivity.put(activity, holders);
            }
            holders.add(holder.getClass().getName());
        }
    }

    public void removeHolder(Activity activity, Object holder) {
        if (activity == null || holder == null) {
            return;
        }
        synchronized (LeakMonitor.holdersByActivity) {
            ArrayList<String> holders = LeakMonitor.holdersByActivity.get(activity);
            if (holders != null) {
                // List.remove(Object) takes out only the first equal name; for example, two
                // holders of one class leave one entry after one removal.
                holders.remove(holder.getClass().getName());
                // An activity with no holder left is no longer watched.
                if (holders.isEmpty()) {
                    LeakMonitor.holdersByActivity.remove(activity);
                }
            }
        }
    }
}
