/*
 * Counts errors that fall within a time span of each other and keeps the time of the latest one.
 * Both values are persisted under two named keys and default to zero when missing.
 */
package com.netease.mpay.data.account;

import java.util.HashMap;

public class ErrorCounter extends ConfigResult {
    public long lastErrorTime;
    public int  errorCount;

    // Counts errors that follow each other within the given span; a longer gap restarts the count.
    public void recordError(long time, long span) {
        // With no stored time, the first error's gap is 0, so it counts. Example with a span of
        // 1000: errors at 100, 600 and 2000 give counts 1, 2 and then 1, because the 1400 gap
        // exceeds the span.
        if(lastErrorTime <= 0) {
            lastErrorTime = time;
        }
        if(time - lastErrorTime <= span) {
            errorCount += 1;
        }
        else {
            lastErrorTime = 0;
            errorCount = 1;
        }
        lastErrorTime = time;
    }

    @Override
    public void saveTo(HashMap<String, String> export) {
        saveLong(export, "last_error_time", lastErrorTime);
        saveInt(export, "error_count", errorCount);
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        lastErrorTime = readLong(cache, "last_error_time", 0);
        errorCount = readInt(cache, "error_count", 0);
    }
}
