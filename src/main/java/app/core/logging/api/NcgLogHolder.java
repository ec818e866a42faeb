/*
 * Holds one shared MpaySdkBridge as a LogJsonCallback and hands it out from getLogger only while
 * the static enabled flag is true, otherwise null.
 */
package app.core.logging.api;

import app.cloud.bridge.MpaySdkBridge;

public class NcgLogHolder {
    public static final LogJsonCallback logger = new MpaySdkBridge();

    /**
     * Starts false, so getLogger returns null until something sets it.
     */
    public static boolean enabled = false;

    public static LogJsonCallback getLogger() {
        return enabled ? logger : null;
    }
}
