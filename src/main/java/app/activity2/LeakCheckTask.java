/*
 * Reports an activity as leaked if it is still a key in LeakMonitor.holdersByActivity when run,
 * logging its short class name and the holder stored for it.
 */
package app.activity2;

import android.app.Activity;
import android.content.ComponentName;

import app.xlog.XLogFileUtil;

/**
 * 检查 Activity 是否仍被持有
 */
public final class LeakCheckTask implements Runnable {

    public final Activity activity;

    public LeakCheckTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (LeakMonitor.holdersByActivity.containsKey(this.activity)) {
            ComponentName componentName = this.activity.getComponentName();
            XLogFileUtil.logError("ActivityLeakMonitor", "Found leak activity: " + componentName.getShortClassName()
                    + ", leaked by: " + LeakMonitor.holdersByActivity.get(this.activity));
            // Removed after logging so the same activity is reported once.
            LeakMonitor.holdersByActivity.remove(this.activity);
        }

    }
}
