/*
 * Holds the minimum log level that Logger's gates compare against.
 */
package app.log;

public final class LogConfig {
    public final int level;

    public LogConfig(int level, String patternLayout) {
        this.level = level;
    }
}
