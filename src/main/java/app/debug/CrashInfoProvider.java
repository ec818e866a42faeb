/*
 * Supplies key-value pairs that CrashMonitor merges into the crash report's "info" parameter.
 */
package app.debug;

import java.util.Map;

public interface CrashInfoProvider {
    Map<String, Object> getInfo();
}
