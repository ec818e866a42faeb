/*
 * Holds hang-up state that HangUpCallback2 reads and resets: elapsed time and two flags. It also
 * turns a count of seconds into a Chinese hours-and-minutes label.
 */
package app.gaming.ball;

public class GameWebView {
    public long elapsedMillis = 0L;

    public boolean cancelled = false;

    public boolean dismissed = false;

    public String formatDuration(long seconds) {
        // One minute or less, including exactly 60 seconds, reports zero minutes.
        if (seconds <= 60L) {
            return "0分钟";
        }

        // Leftover seconds are dropped. For example, 3725 s gives 62 minutes, which becomes 1 hour
        // and 2 minutes, shown as 1小时2分钟.
        long minutes = seconds / 60L;
        long hours = minutes / 60L;
        minutes -= 60L * hours;
        StringBuilder builder = new StringBuilder();
        if (hours > 0L) {
            builder.append(hours);
            builder.append("小时");
        }

        // A whole hour leaves out the minute part, so 3600 s gives just 1小时.
        if (minutes > 0L) {
            builder.append(minutes);
            builder.append("分钟");
        }

        if (builder.length() == 0) {
            builder.append("0分钟");
        }

        String result = builder.toString();
        return result;
    }
}
