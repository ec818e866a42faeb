/*
 * Marker type that CrashMonitor implements so modules receive it in init; it declares no methods.
 */
package app.debug;

public interface MonitorHost {
}
