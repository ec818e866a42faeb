/*
 * Shows WebRTC video statistics as one white line in the bottom-end corner of a FrameLayout, and
 * rewrites it from each snapshot the reporter delivers.
 */
package app.gaming.ball;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.gaming.session.RtcReporter;

public final class StatsOverlay implements RtcReporter.SnapshotListener {

    public final TextView textView;

    @Override
    public final void onSnapshot(RtcReporter.RtcSnapshot statsReport) {
        // Assumes every report delivered here is a StatsSnapshot; any other type throws.
        RtcReporter.StatsSnapshot videoStats = (RtcReporter.StatsSnapshot) statsReport;
        // Without bytesReceived the text is cleared. Otherwise values are joined with slashes,
        // except codec and decoder, which have no separator; missing keys print as null.
        // bytesReceived must be a Long and is scaled with integer division: 5,000,000 gives
        // 5,000,000/1024/1024 = 4, times 8 = 32, shown as "32m/".
        String message = videoStats.values.containsKey("bytesReceived") ?
                (String) videoStats.values.get("googCodecName")
                        + videoStats.values.get("native_decoder") + "/"
                        + videoStats.values.get("fpsReceived") + "/"
                        + videoStats.values.get("fpsDecoded") + "/"
                        + videoStats.values.get("fpsOutput") + "/"
                        + ((Long) videoStats.values.get("bytesReceived")).longValue() / 1024L / 1024L * 8L + "m/"
                        + videoStats.values.get("bitrate") + "m/"
                        + videoStats.values.get("nackCount") + "/"
                        + videoStats.values.get("delay") + "ms/"
                        + videoStats.values.get("loss") + "%"
                : "";
        textView.setText(message);
    }

    public StatsOverlay(Context context, FrameLayout root) {
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);

        // Wrap-content lets the view size itself to the line of text.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        root.addView(textView, lp);
    }
}
