/*
 * Installs a default uncaught-exception handler that also calls the handler it replaces.
 */
package app.debug;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.crash.EscapeTunnelActivity;

/**
 * The first crash module CrashMonitor starts: the escape tunnel. A crash that reaches the default
 * uncaught-exception handler (after the crash kit has recorded it) opens EscapeTunnelActivity with
 * the crash's stack trace in its "I" extra, then goes on to the handler that was there before. The
 * extra report fields come from the CrashInfoProviders at crash time (CrashMonitor.CrashCallback).
 */
public final class ExtraCrashModule implements CrashModule {
    @Override
    public void init(Context context, MonitorHost monitorHost) {
        // The handler already in place is kept so it still runs after this one; when there was
        // none, nothing more happens.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                Context app = CGApp.getApplication();
                // An activity started from the application context needs FLAG_ACTIVITY_NEW_TASK,
                // and CLEAR_TASK also clears any activities already in that task.
                app.startActivity(new Intent(app, EscapeTunnelActivity.class)
                        .putExtra("I", Log.getStackTraceString(throwable))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } catch (Throwable ignored) {
            }
            // Any failure while starting the activity is swallowed, so this step is always
            // reached.
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
