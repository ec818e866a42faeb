package app.debug;

import android.content.Context;

/**
 * The first crash module CrashMonitor starts. The extra report fields come from the
 * CrashInfoProviders at crash time (CrashMonitor.CrashCallback), so like the other modules it has
 * nothing to set up here.
 */
public final class ExtraCrashModule implements CrashModule {
    @Override
    public void init(Context context, MonitorHost monitorHost) {
    }
}
