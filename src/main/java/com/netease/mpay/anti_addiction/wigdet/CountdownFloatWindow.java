/*
 * Wraps one PopupWindow that is built on the first show and then reused: later shows only refresh
 * the text, and updatePosition shows it again at the margins. Gravity and offsets both come from
 * the four margins, so the caller sets the margin fields and then calls show or updatePosition. A
 * destroyed activity makes show do nothing.
 */
package com.netease.mpay.anti_addiction.wigdet;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.widget.WidgetUtils;

/**
 * Small window over the game showing the play time left today, with a link to real-name
 * verification, placed by its margins (left, top, right, bottom in pixels).
 */
public class CountdownFloatWindow {
    public final Activity activity;
    public PopupWindow window;
    public TextView timeView;
    public CountdownListener listener;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;

    public interface CountdownListener {
        void onRealnameClick();
    }

    public CountdownFloatWindow(Activity activity) {
        this.activity = activity;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /** Shows the window with secondsLeft on it; a window already up only gets the new time. */
    public void show(long secondsLeft) {
        if (WidgetUtils.isActivityDestroyed(activity)) {
            return;
        }
        // Built once; the real-name button reads listener at click time, so a listener set later
        // is still used.
        if (window == null) {
            View content = LayoutInflater.from(activity).inflate(R.layout.netease_mpay__anti_addiction_countdown_float, null);
            timeView = (TextView) content.findViewById(R.id.netease_mpay__countdown_text);
            content.findViewById(R.id.netease_mpay__realname_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRealnameClick();
                    }
                }
            });
            // Not focusable, so it doesn't take input focus from the game.
            window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        updateTime(secondsLeft);
        if (!window.isShowing()) {
            window.showAtLocation(activity.getWindow().getDecorView(), gravity(), horizontalOffset(), verticalOffset());
        }
    }

    /** Minutes and seconds left, e.g. 125 shows 02:05. */
    public void updateTime(long secondsLeft) {
        if (timeView == null) {
            return;
        }
        // Negative times show as 00:00, and minutes don't roll into hours, so 3725 shows 62:05.
        long seconds = Math.max(0, secondsLeft);
        timeView.setText(activity.getString(R.string.netease_mpay__anti_addiction_countdown_float_left_time,
                String.format("%02d:%02d", seconds / 60, seconds % 60)));
    }

    /** Moves a shown window to its current margins. */
    public void updatePosition() {
        if (window == null || !window.isShowing()) {
            return;
        }
        // The shown popup is dismissed and shown again so the new gravity and offsets take effect.
        window.dismiss();
        window.showAtLocation(activity.getWindow().getDecorView(), gravity(), horizontalOffset(), verticalOffset());
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /** A right (bottom) margin with no left (top) one anchors the window to that side. */
    final int gravity() {
        // For example, left 0, right 40, top 20 and bottom 0 give RIGHT|TOP with offsets 40 and
        // 20; with left and right both 0, the window sits at the left with offset 0.
        int horizontal = marginLeft == 0 && marginRight > 0 ? Gravity.RIGHT : Gravity.LEFT;
        int vertical = marginTop == 0 && marginBottom > 0 ? Gravity.BOTTOM : Gravity.TOP;
        return horizontal | vertical;
    }

    final int horizontalOffset() {
        return marginLeft == 0 && marginRight > 0 ? marginRight : marginLeft;
    }

    final int verticalOffset() {
        return marginTop == 0 && marginBottom > 0 ? marginBottom : marginTop;
    }
}
