/*
 * A unit started by CrashMonitor.init, which passes the context and the monitor as host.
 */
package app.debug;

import android.content.Context;

public interface CrashModule {
    void init(Context context, MonitorHost monitorHost);
}
