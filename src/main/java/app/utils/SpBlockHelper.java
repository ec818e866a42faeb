/*
 * Keeps the main thread from waiting on pending SharedPreferences writes by wrapping the
 * ActivityThread's internal Handler callback through reflection. hookActivityThread installs the
 * wrapper. For selected lifecycle messages the wrapper empties QueuedWork's private finisher
 * queue, then passes the message to the original callback. The queue reference is looked up on
 * first use and cached in a static field.
 */
package app.utils;

import android.os.Handler;
import android.os.Message;

import app.xlog.XLogFileUtil;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpBlockHelper {
    /**
     * Set after the first lookup attempt even when that attempt failed, so the reflection runs at
     * most once and later calls do nothing if the queue was not found.
     */
    public static boolean hooked;
    public static ConcurrentLinkedQueue<Runnable> pendingWorkFinishers;

    // Drops the queued SharedPreferences finishers so the main thread does not wait on them.
    public static void clearPendingWork(String reason) {
        if (!hooked) {
            try {
                Class<?> queuedWorkClass = Class.forName("android.app.QueuedWork");
                Field sPendingWorkFinishersField = queuedWorkClass.getDeclaredField("sPendingWorkFinishers");
                if (sPendingWorkFinishersField != null) {
                    sPendingWorkFinishersField.setAccessible(true);
                    SpBlockHelper.pendingWorkFinishers = (ConcurrentLinkedQueue<Runnable>) sPendingWorkFinishersField.get(null);
                }
            } catch (Exception e) {
                XLogFileUtil.logErrorStackFormatted("SpBlockHelper", e, "getPendingWorkFinishers");
            }
            hooked = true;
        }
        if (pendingWorkFinishers != null) {
            // Only the queue's contents are removed; the cached reference stays for later calls.
            pendingWorkFinishers.clear();
        }
    }

    public static void hookActivityThread() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            // The field is static, so the object passed to get is ignored.
            Object currentActivityThread = sCurrentActivityThreadField.get(activityThreadClass);

            Field mHField = activityThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            Object mhHandler = mHField.get(currentActivityThread);

            if (mhHandler instanceof Handler) {
                Field mCallbackField = Handler.class.getDeclaredField("mCallback");
                mCallbackField.setAccessible(true);
                // The previous callback, which may be null, is kept as the delegate so that
                // existing handling still runs.
                Handler.Callback mCallback = (Handler.Callback) mCallbackField.get(mhHandler);
                mCallbackField.set(mhHandler, new HandlerCallbackWrapper(mCallback));
            }
        } catch (Exception e) {
            XLogFileUtil.logErrorStackFormatted("SpBlockHelper", e, "tryHackActivityThreadH");
        }
    }

    /**
     * Sees each message before the delegate. It never consumes a message itself: it returns the
     * delegate's result, or false so that the Handler's own handleMessage runs.
     */
    public static class HandlerCallbackWrapper implements Handler.Callback {
        public Handler.Callback delegate;

        public HandlerCallbackWrapper(Handler.Callback delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 103 and 104 are both treated as activity stops, as the reason passed below
                // shows.
                case 103:
                case 104:
                    SpBlockHelper.clearPendingWork("STOP_ACTIVITY");
                    break;
                case 115://SERVICE_ARGS
                    SpBlockHelper.clearPendingWork("SERVICE_ARGS");
                    break;
                case 116://STOP_SERVICE
                    SpBlockHelper.clearPendingWork("STOP_SERVICE");
                    break;
                case 137://SLEEPING
                    SpBlockHelper.clearPendingWork("SLEEPING");
                    break;
                default:
                    break;
            }
            if (delegate != null) {
                return delegate.handleMessage(msg);
            } else {
                return false;
            }
        }
    }
}
