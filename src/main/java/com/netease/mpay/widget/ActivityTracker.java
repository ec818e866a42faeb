/*
 * A single shared instance holds two weak references and the application whose lifecycle callbacks
 * it listens to. register sets both references and moves the callbacks to the activity's
 * application. Each resumed activity then becomes current, and a destroyed one is cleared from
 * whichever reference held it. Every method that touches this state is synchronized on the
 * instance.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the game's activity the SDK was started with (register) and the activity now in front,
 * both weakly, so dialogs find a window and result screens don't finish the game's own activity.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Weak, so a finished activity can be collected; get() then returns null, which
     * getCurrentActivity treats as absent.
     */
    private WeakReference<Activity> registered = new WeakReference<Activity>(null);
    private WeakReference<Activity> current = new WeakReference<Activity>(null);
    private Application application;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /** Remembers the game's activity and follows the activities of its application from now on. */
    public synchronized void register(Activity activity) {
        if (activity == null) {
            return;
        }
        registered = new WeakReference<Activity>(activity);
        current = new WeakReference<Activity>(activity);
        Application app = activity.getApplication();
        // Callbacks are added only when the application changes, so calling register again with
        // the same app does not add them twice, and a different app takes them over from the old
        // one.
        if (app != null && app != application) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized void unregister(Application app) {
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(this);
        }
        // The remembered application is forgotten only when it is the one given or when null is
        // given.
        if (app == null || app == application) {
            application = null;
        }
        registered = new WeakReference<Activity>(null);
        current = new WeakReference<Activity>(null);
    }

    /** The activity in front, else the registered one; null when neither is alive. */
    public synchronized Activity getCurrentActivity() {
        Activity activity = current.get();
        return activity != null ? activity : registered.get();
    }

    /** Whether the activity is the game's activity the SDK was registered with. */
    public synchronized boolean isCurrent(Activity activity) {
        // Only identity with the registered activity counts; the resumed current one is not
        // consulted, and null gives false.
        return activity != null && activity == registered.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // Any activity of the application that resumes, the game's or another, becomes current.
        current = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Compared by identity; a destroyed activity held in neither slot leaves both unchanged.
        if (current.get() == activity) {
            current = new WeakReference<Activity>(null);
        }
        if (registered.get() == activity) {
            registered = new WeakReference<Activity>(null);
        }
    }
}
