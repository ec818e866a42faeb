/*
 * Tracks Android activities through lifecycle callbacks: created activities stay in an
 * insertion-ordered map until destroyed, and a set of resumed activities drives the foreground
 * flag and the APP_FOREGROUND and APP_BACKGROUND events posted on the lifecycle bus. All state is
 * static and shared through INSTANCE. The foreground event fires when an activity resumes into an
 * empty set, and the background event fires when a stop empties it, so switching between
 * activities posts neither.
 */
package app.activity2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.netease.android.cloudgame.lifecycle.LifecycleEvent;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.xlog.XLogFileUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static final ActivityTracker INSTANCE;
    public static volatile boolean foreground;
    /**
     * Holds activity hash codes, added on resume and removed on stop.
     */
    public static final HashSet<Integer> resumedActivityIds;
    // LinkedHashMap 所有创建的 Activity
    public static final LinkedHashMap<Activity, String> createdActivities;

    /**
     * Walks the map to its end, so it returns the most recently created activity not yet
     * destroyed, or null when none is tracked.
     */
    public final Activity getLastCreatedActivity() {
        Activity last = null;
        for (Activity activity : createdActivities.keySet()) {
            last = activity;
        }
        return last;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity != null) {
            XLogFileUtil.logInfo("ActivityLifecycle", activity.getComponentName() + " activity created");
            createdActivities.put(activity, activity.getComponentName().getClassName());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != null) {
            XLogFileUtil.logInfo("ActivityLifecycle", activity.getComponentName() + " activity start");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            XLogFileUtil.logInfo("ActivityLifecycle", activity.getComponentName() + " activity resume");
            // Example: A resumes into an empty set, so the foreground event fires and the set is
            // {A}; opening B pauses A and resumes B with nothing posted, giving {A, B}; A's stop
            // then leaves {B}.
            if (resumedActivityIds.isEmpty()) {
                foreground = true;
                LifecycleEvent event = new LifecycleEvent(LifecycleEvent.EventType.APP_FOREGROUND);
                event.componentName = activity.getComponentName();
                ((DefaultEventBus) EventBuses.lifecycleBus).post(event);
            }

            resumedActivityIds.add(activity.hashCode());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity != null) {
            XLogFileUtil.logInfo("ActivityLifecycle", activity.getComponentName() + " activity pause");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != null) {
            XLogFileUtil.logInfo("ActivityLifecycle", activity.getComponentName() + " activity stop");

            // Removing on stop rather than pause keeps the set non-empty during a hand-off between
            // activities.
            resumedActivityIds.remove(activity.hashCode());
            if (resumedActivityIds.isEmpty()) {
                foreground = false;
                // 应用进入后台
                LifecycleEvent event = new LifecycleEvent(LifecycleEvent.EventType.APP_BACKGROUND);
                event.componentName = activity.getComponentName();
                ((DefaultEventBus) EventBuses.lifecycleBus).post(event);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            XLogFileUtil.logInfo("ActivityLifecycle", activity.getComponentName() + " activity destroyed");
            // Keeps the map limited to activities not yet destroyed.
            createdActivities.remove(activity);
        }
    }

    /**
     * Calls finish on each tracked activity not already finishing; this method removes no entries,
     * only onActivityDestroyed does.
     */
    public final void finishAll() {
        XLogFileUtil.logInfo("ActivityLifecycle", "clear " + createdActivities.size() + " activity");

        Iterator<Activity> iterator = createdActivities.keySet().iterator();

        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (!activity.isFinishing()) {
                // 结束所有没有 finish 的 Activity
                activity.finish();
            }
        }

    }

    public final boolean isAlive(Activity activity) {
        // False for null and for an activity that is finishing or already destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    static {
        // 工具类，单例
        INSTANCE = new ActivityTracker();
        resumedActivityIds = new HashSet<>();
        createdActivities = new LinkedHashMap<>();
    }
}
