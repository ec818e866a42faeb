/*
 * Shows live delay and packet-loss labels over the game view. The constructor inflates
 * gaming_net_stat_layout into the parent and finds its views. setShown toggles the panel and
 * subscribes or unsubscribes this object with the session's RtcReporter, and each onSnapshot then
 * rewrites both labels. A view missing from the layout stays null, which makes setShown or
 * onSnapshot skip its work.
 */
package app.gaming.ball;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.gaming.R;

import app.gaming.session.RtcReporter;

import androidx.core.view.ViewCompat;

import common.util.ToastUtils;

public final class NetStatView implements RtcReporter.SnapshotListener {
    public final TextView lostText;
    public final ConstraintLayout layout;
    public final TextView delayText;

    /**
     * Report net status
     * onReport 对RtcReporter
     */
    @Override
    public final void onSnapshot(RtcReporter.RtcSnapshot report){
        TextView delayView = this.delayText;
        TextView lostView = this.lostText;
        // A snapshot of another RtcSnapshot type throws ClassCastException on this cast; a null
        // one throws the NullPointerException below.
        RtcReporter.StatsSnapshot stats = (RtcReporter.StatsSnapshot)report;
        if (stats == null) {
            throw new NullPointerException();
        }
        // Labels change only while both views are attached to a window; otherwise the snapshot is
        // dropped.
        if (delayView != null && ViewCompat.isAttachedToWindow(delayView) && lostView != null && lostView.isAttachedToWindow()) {

            int color;
            int length;
            SpannableStringBuilder builder;
            if (stats.values.containsKey("delay")) {
                // The delay value must be an Integer and the loss a Long, or these casts throw.
                int delay = (Integer) stats.values.get("delay");
                String colored = "延时" + delay + "ms";
                length = colored.length();
                builder = new SpannableStringBuilder(colored);
                stats.initThresholds(delayView);
                // The span starts at 2, after the two-character label, and runs to the end with
                // flag 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; delay 45 gives a 6-character text
                // with 45ms coloured. At or above thresholds.first the span uses colorFor(1), at
                // or above second colorFor(2), and below first the text stays plain.
                if (delay >= stats.thresholds.first) {
                    color = (delay >= stats.thresholds.second) ? stats.colorFor(2) : stats.colorFor(1);
                    builder.setSpan(new ForegroundColorSpan(color), 2, length, 33);
                }

                delayView.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                // With no delay key the label shows a fixed zero value rather than keeping the
                // last reading.
                delayView.setText("延时0ms");
            }

            if (stats.values.containsKey("loss")) {
                long lossPercent = (Long) stats.values.get("loss");
                String lossText = "丢包" + lossPercent + "%";
                length = lossText.length();
                builder = new SpannableStringBuilder(lossText);
                // Loss 0 or 1 stays plain, 2 to 4 gets colorFor(1) and 5 or more gets colorFor(2);
                // loss 3 gives 丢包3% and colours positions 2 to 5.
                if (lossPercent > 1L) {
                    color = (lossPercent >= 5L) ? stats.colorFor(2) : stats.colorFor(1);
                    builder.setSpan(new ForegroundColorSpan(color), 2, length, 33);
                }

                lostView.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                lostView.setText("丢包0%");
            }

        }
    }


    public NetStatView(Context context, FrameLayout parent) {
        // Passing parent as root attaches the inflated layout, so the views are then looked up on
        // parent.
        LayoutInflater.from(context).inflate(R.layout.gaming_net_stat_layout, parent);

        layout = (ConstraintLayout) parent.findViewById(R.id.gaming_net_stat_layout);
        delayText = (TextView) parent.findViewById(R.id.gaming_net_stat_delay_text);
        lostText = (TextView) parent.findViewById(R.id.gaming_net_stat_lost_text);
    }

    public final void register(Context context) {
        ((RtcReporter) ToastUtils.getGamingSession(context).getRtcReporter()).addListener(this);
    }

    public final void unregister(Context context) {
        ((RtcReporter) ToastUtils.getGamingSession(context).getRtcReporter()).removeListener(this);
    }

    public final void setShown(boolean show) {
        if (this.layout != null) {
            // 8 is View.GONE and 0 is View.VISIBLE; showing also registers for snapshots, and
            // hiding unregisters.
            int visibility = 8;
            if (show) {
                visibility = 0;
            }

            this.layout.setVisibility(visibility);
            if (show) {
                this.register(this.layout.getContext());
            } else {
                this.unregister(this.layout.getContext());
            }
        }

    }
}
