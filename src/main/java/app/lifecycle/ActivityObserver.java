/*
 * Tracks whether any of the app's activities is resumed and tells registered listeners when the
 * app moves between foreground and background. Resume and pause callbacks keep a running count:
 * the first resume switches to foreground at once, while each pause schedules a check on the main
 * thread 500 ms later, so moving from one activity to another does not report a brief background.
 * A separate count of created activities triggers onDestroyed on the listeners once it drops to
 * zero.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ActivityObserver 观测App前后台
 */
public final class ActivityObserver implements Application.ActivityLifecycleCallbacks {

	//region Foreground Observers
	public static final class Holder {
		/**
		 * Single shared instance, created when Holder is first loaded.
		 */
		public static ActivityObserver instance = new ActivityObserver();
	}

	private ActivityObserver() {
		listeners = Collections.synchronizedList(new ArrayList<ForegroundListener>());
		handler = new Handler(Looper.getMainLooper());
	}

	public List<ForegroundListener> listeners;
	public Handler handler;
	public int createdCount;
	public int resumedCount;
	public boolean inForeground;

	public interface ForegroundListener {
		public void onForeground();
		public void onBackground();
		public void onDestroyed(Activity activity);
	}

	public final void dispatchForeground(boolean isForeground) {
		for (ForegroundListener listener : listeners) {
			if (isForeground) {
				listener.onForeground();
			} else {
				listener.onBackground();
			}
		}
	}
	//endregion

	//region ActivityLifecycleCallbacks
	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		Logger.logDebug("Observer", "onActivityCreated: " + activity.getClass().getSimpleName());
		createdCount++;
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		int count = ++resumedCount;
		// Only the change from background reports; further resumes while already in foreground
		// just raise the count.
		if (!inForeground && count > 0) {
			inForeground = true;
			Logger.logDebug("Observer", "app in foreground");
			dispatchForeground(true);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		resumedCount--;
		// 延时500毫秒后判断是否要切换到后台
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: activity A pauses (count 0) and B resumes (count 1) within the 500 ms,
				// so this check sees 1 and nothing is dispatched.
				if (inForeground && resumedCount == 0) {
					inForeground = false;
					Logger.logDebug("Observer", "app in background");
					dispatchForeground(false);
				}
			}
		}, 500);
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Logger.logDebug("Observer", "onActivityDestroyed: " + activity.getClass().getSimpleName());
		createdCount--;
		// Listeners receive the activity whose destruction brought the count to zero or below.
		if (createdCount <= 0) {
			for (ForegroundListener listener : listeners) {
				listener.onDestroyed(activity);
			}
		}
	}
	//endregion
}
