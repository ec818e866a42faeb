/*
 * Turns Activity lifecycle callbacks into app-level signals. It counts started Activities to tell
 * registered listeners about foreground and background changes, and forwards resume and pause to
 * AntiAddiction. It also counts created Activities and reports game quit to AntiAddiction when the
 * last one is destroyed. A single shared instance is attached to the Application by register.
 */
package com.netease.mpay.anti_addiction;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 对Activity声明周期的监听器
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Set by register and cleared on game quit; isRegistered exposes it.
     */
    public static boolean registered = false;

    public int startedCount;
    public boolean foreground;

    // 当游戏内所有的Activity的onCreate和onDestroy都完成时，游戏认为被关闭了
    public int createdCount = 0;

    /**
     * addListener skips a listener that contains() already finds, so each listener is notified
     * once per change.
     */
    public List<ForegroundListener> listeners = Collections.synchronizedList(new ArrayList<ForegroundListener>());
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public ForegroundMonitor() {
    }

    public static boolean isRegistered() {
        return registered;
    }

    public static void register(Application application) {
        registered = true;
        application.registerActivityLifecycleCallbacks(InstanceHolder.INSTANCE);
    }

    public static void addListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }
        ForegroundMonitor monitor = InstanceHolder.INSTANCE;
        if (monitor.listeners.contains(listener)) {
            return;
        }

        monitor.listeners.add(listener);
    }

    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    public final void dispatchForegroundChange(Activity activity, boolean isForeground) {

        for (ForegroundListener l : listeners) {
            if (isForeground) {
                l.onForeground(activity);
                continue;
            }
            l.onBackground(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {

        startedCount++;
        // The foreground flag ensures one foreground report per transition, however many
        // Activities start.
        if (!foreground && startedCount > 0) {
            foreground = true;
            dispatchForegroundChange(activity, true);
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.log("onActivityResumed:" + activity);
        AntiAddiction.getInstance().onActivityResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log("onActivityPaused:" + activity);
        AntiAddiction.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        startedCount--;

        // Activity切换时会先后收到onActivityStopped和onActivityStarted，
        // 因此推迟500毫秒，再重新判断是否触发后台回调
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (foreground && startedCount == 0) {
                    foreground = false;
                    dispatchForegroundChange(activity, false);
                }
            }
        }, 500);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdCount--;

        // A count of 0 means every created Activity has been destroyed; the quit is reported and
        // registered is cleared.
        if (createdCount == 0) {
            Logger.log("game quit!");
            AntiAddiction.getInstance().onGameQuit();
            registered = false;
        }
    }

    public static class InstanceHolder {
        public static ForegroundMonitor INSTANCE = new ForegroundMonitor();
    }

}
