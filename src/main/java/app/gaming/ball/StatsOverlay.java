package app.gaming.ball;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.gaming.session.RtcReporter;

/**
 * Renders video stats as one slash-separated line; the text is empty until bytesReceived is
 * present.
 */
public final class StatsOverlay implements RtcReporter.StatsListener {

    public final TextView textView;

    @Override
    public final void onStats(RtcReporter.StatsReport statsReport) {
        // Assumes every report delivered here is a VideoStats; any other type throws.
        RtcReporter.VideoStats videoStats = (RtcReporter.VideoStats) statsReport;
        String message = videoStats.stats.containsKey("bytesReceived") ?
                videoStats.info.codec
                        + videoStats.stats.get("native_decoder") + "/"
                        + videoStats.stats.get("fpsReceived") + "/"
                        + videoStats.stats.get("fpsDecoded") + "/"
                        + videoStats.stats.get("fpsOutput") + "/"
                        + ((Long) videoStats.stats.get("bytesReceived")).longValue() / 1024L / 1024L * 8L + "m/"
                        + videoStats.stats.get("bitrate") + "m/"
                        + videoStats.stats.get("nackCount") + "/"
                        + videoStats.stats.get("delay") + "ms/"
                        + videoStats.stats.get("loss") + "%"
                : "";
        textView.setText(message);
    }

    public StatsOverlay(Context context, FrameLayout root) {
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom-end corner of root.
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        root.addView(textView, lp);
    }
}
