/*
 * Turns timestamps and durations into display strings: day keys, Chinese duration text,
 * countdowns, and unit pairs read from a string-array resource. Unit lengths are fixed millisecond
 * constants set in the static block, with a year taken as 365 days, and each duration method picks
 * its units by comparing against them. The shared day format is locked on each use because
 * SimpleDateFormat holds mutable state, while formatUnixTime builds a new formatter per call.
 */
package app.utils;

import app.webrtc.camera.ViewUtils;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.tools.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeFormatter {
    public static final TimeFormatter instance;
    public static final DateFormatHolder dayFormat;
    public static final DateFormatHolder dateTimeFormat;

    public static long minuteMillis, hourMillis, dayMillis, yearMillis;

    static {
        // Unit lengths in ms: minute 60,000, hour 3,600,000, day 86,400,000, year 31,536,000,000.
        minuteMillis = 1000 * 60;
        hourMillis = minuteMillis * 60;
        dayMillis = hourMillis * 24;
        yearMillis = dayMillis * 365;

        instance = new TimeFormatter();
        dayFormat = new DateFormatHolder(new SimpleDateFormat("yyyyMMdd"));
        new SimpleDateFormat("yyyy年MM月dd日");
        new SimpleDateFormat("yyyy/MM/dd");
        new SimpleDateFormat("yyyy-MM-dd");
        new SimpleDateFormat("yyyyMMdd_HHmmss");
        dateTimeFormat = new DateFormatHolder(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        new SimpleDateFormat("mm:ss", Locale.ROOT).setTimeZone(TimeZone.getTimeZone("GMT00:00"));
        new SimpleDateFormat("HH:mm:ss", Locale.ROOT).setTimeZone(TimeZone.getTimeZone("GMT00:00"));
        new SimpleDateFormat("HH:mm", Locale.US);
        new SimpleDateFormat("MM月dd日 HH:mm", Locale.US);
        new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.US);
    }

    /**
     * Formats epoch millis as yyyyMMdd in the default time zone; the lock on the shared formatter
     * keeps concurrent callers from corrupting each other's output.
     */
    public final String formatDay(long l) {
        SimpleDateFormat fmt = dayFormat.format;
        String fmtStr;
        synchronized (fmt) {
            fmtStr = fmt.format(new Date(l)).toString();
        }
        return fmtStr;
    }

    public final String formatDuration(long second) {
        // Minutes round up and hours round down, so 3661 s gives 62 minutes, which is 1 hour and 2
        // minutes left, "1小时2分钟"; 3600 s gives "1小时". Under 60 s, 0 gives "0分钟" and anything else,
        // negatives included, gives "小于一分钟".
        int minutes = (int) Math.ceil(second / 60.0f);
        int hours = (int) Math.floor(minutes / 60.0f);
        int remainMinutes = minutes - hours * 60;
        String s = "";
        if (second < 60) {
            s = second == 0 ? "0分钟" : "小于一分钟";
        } else {
            if (hours > 0) {
                s += String.valueOf(hours) + "小时";
            }
            if (remainMinutes > 0) {
                s += String.valueOf(remainMinutes) + "分钟";
            }
        }
        return s;
    }

    public final String formatCountdown(long millis) {
        StringBuilder strBuilder = new StringBuilder();
        // Positive times show only the largest unit group. A day or more shows whole days only, so
        // 25 h is one day. Under a day it shows hours plus any minutes, so 9,000,000 ms is 2 h and
        // 30 min. Under an hour it shows minutes raised to at least 1, so 30 s shows one minute.
        // Zero or negative shows zero minutes.
        if (millis > 0) {
            String s;
            int day = (int) (millis / dayMillis);
            if (day == 0) {
                long hour = millis / hourMillis;
                if (hour > 0) {
                    long minute = (millis - hour * hourMillis) / minuteMillis;
                    s = ViewUtils.formatStringRes(R.string.time_count_hour, hour);
                    strBuilder.append(s);
                    if (minute > 0) {
                        s = ViewUtils.formatStringRes(R.string.time_count_minute, minute);
                        strBuilder.append(s);
                    }
                } else {
                    long minute = RangesKt.coerceAtLeast(millis / minuteMillis, 1);
                    s = ViewUtils.formatStringRes(R.string.time_count_minute, minute);
                    strBuilder.append(s);
                }
            } else {
                s = ViewUtils.formatStringRes(R.string.time_count_day, day);
                strBuilder.append(s);
            }
        } else {
            String s = ViewUtils.formatStringRes(R.string.time_count_minute, 0);
            strBuilder.append(s);
        }
        String str = strBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(str, "strBuilder.toString()");
        return str;
    }

    /**
     * Requires formatsRes to name a string array ordered seconds, minutes, hours, days, years,
     * each a format taking one number; only the indexes for the chosen range are read.
     */
    public final String formatDurationWithFormats(long seconds, int formatsRes) {
        long millis = seconds * 1000;
        StringBuilder strBuilder = new StringBuilder();
        String str;
        // Zero or negative input gives the literal "0" and reads no resource.
        if (millis <= 0) {
            str = "0";
            strBuilder.append(str);
        } else {
            String[] formats = CGApp.getResources().getStringArray(formatsRes);
            if (millis < minuteMillis) {
                str = formats[0];
                Intrinsics.checkNotNullExpressionValue(str, "formats[0]");
                str = String.format(str, new Object[]{seconds});
                strBuilder.append(str);
            } else if (millis < hourMillis) {
                str = formats[1];
                Intrinsics.checkNotNullExpressionValue(str, "formats[1]");
                str = String.format(str, new Object[]{millis / minuteMillis});
                strBuilder.append(str);
            } else if (millis < dayMillis) {
                // From an hour up, the larger unit is followed by the next smaller one when
                // nonzero. For example, 3700 s is 3,700,000 ms: 1 hour with 100,000 ms left, which
                // is 1 minute.
                long hourVal = millis / hourMillis;
                long minuteVal = (millis % hourMillis) / minuteMillis;
                String hourStr = formats[2];
                Intrinsics.checkNotNullExpressionValue(hourStr, "formats[2]");
                hourStr = String.format(hourStr, new Object[]{hourVal});
                strBuilder.append(hourStr);
                if (minuteVal > 0) {
                    String minuteStr = formats[1];
                    Intrinsics.checkNotNullExpressionValue(minuteStr, "formats[1]");
                    minuteStr = String.format(minuteStr, new Object[]{minuteVal});
                    strBuilder.append(minuteStr);
                }
            } else if (millis < yearMillis) {
                // 90061 s gives 1 day with 3,661,000 ms left, which is 1 hour; minutes are dropped
                // at this size.
                long dayVal = millis / dayMillis;
                long hourVal = (millis % dayMillis) / hourMillis;
                String dayStr = formats[3];
                Intrinsics.checkNotNullExpressionValue(dayStr, "formats[3]");
                dayStr = String.format(dayStr, new Object[]{dayVal});
                strBuilder.append(dayStr);
                if (hourVal > 0) {
                    String hourStr = formats[2];
                    Intrinsics.checkNotNullExpressionValue(hourStr, "formats[2]");
                    hourStr = String.format(hourStr, new Object[]{hourVal});
                    strBuilder.append(hourStr);
                }
            } else {
                long yearVal = millis / yearMillis;
                long dayVal = (millis % yearMillis) / dayMillis;
                String yearStr = formats[4];
                Intrinsics.checkNotNullExpressionValue(yearStr, "formats[4]");
                yearStr = String.format(yearStr, new Object[]{yearVal});
                strBuilder.append(yearStr);
                if (dayVal > 0) {
                    String dayStr = formats[3];
                    Intrinsics.checkNotNullExpressionValue(dayStr, "formats[3]");
                    dayStr = String.format(dayStr, new Object[]{dayVal});
                    strBuilder.append(dayStr);
                }
            }
        }
        String resultStr = strBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(resultStr, "strBuilder.toString()");
        return resultStr;
    }

    public final String formatUnixTime(long timestampSeconds, String pattern) {
        try {
            // Takes seconds, not millis, and multiplies by 1000; a bad pattern makes the
            // constructor throw, and the method then returns an empty string.
            String formatted = new SimpleDateFormat(pattern, Locale.US).format(new Date(timestampSeconds * 1000));
            Intrinsics.checkNotNullExpressionValue(formatted, "SimpleDateFormat(format,\u2026format(Date(time * 1000))");
            return formatted;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final boolean isSameDay(long timestamp) {
        // Takes millis, unlike formatUnixTime, and compares the yyyyMMdd strings of now and the
        // timestamp, both in the default time zone.
        return Intrinsics.areEqual(formatDay(System.currentTimeMillis()), formatDay(timestamp));
    }
}
