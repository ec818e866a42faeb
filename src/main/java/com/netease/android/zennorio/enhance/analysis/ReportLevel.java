/*
 * Two report urgency levels. NORMAL is declared first, so its ordinal is 0 and URGENT's is 1.
 */
package com.netease.android.zennorio.enhance.analysis;

/**
 * How soon a report goes out: URGENT is posted at once, NORMAL is cached and uploaded later.
 */
public enum ReportLevel {
    NORMAL,
    URGENT
}
