/*
 * Shows a progress overlay while the game launcher is queuing or measuring the network, and hides
 * it for every other launcher status. The view adds itself to the launcher's listener list when
 * attached to a window and removes itself when detached, so status callbacks drive its visibility,
 * label and progress bar only while it is on screen.
 */
package com.netease.android.zennorio.gaming.core.launcher;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.R;

import androidx.core.view.ViewCompat;

public class GameStartView extends FrameLayout implements GameLauncher.StatusListener {
    public TextView descView;
    public ProgressBar progressBar;

    public GameStartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this view as the root adds the layout's children directly into this
        // FrameLayout, which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.gaming_start_layout, this);
        this.progressBar = (ProgressBar) findViewById(R.id.gaming_start_progress);
        TextView textView = (TextView) findViewById(R.id.gaming_start_desc);
        this.descView = textView;
        textView.setTypeface(Typeface.create("sans-serif-medium", 0));
        // An empty listener still makes the view clickable, so taps on the overlay are consumed
        // instead of reaching views beneath it.
        setOnClickListener(v -> {
        });
        // Starts hidden until a status callback decides visibility.
        setVisibility(GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((GameLauncher.LauncherImpl) GameLauncher.INSTANCE).listeners.add(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((GameLauncher.LauncherImpl) GameLauncher.INSTANCE).listeners.remove(this);
    }

    @Override
    public void onStatusChanged(GameLauncher.LauncherStatus status, int progress, GameLauncher.StatusInfo statusInfo) {
        // Callbacks that arrive after detachment are ignored.
        if (ViewCompat.isAttachedToWindow(this)) {
            // Only shown while pending or detecting the network
            boolean visible;
            if (status == GameLauncher.LauncherStatus.PENDING || status == GameLauncher.LauncherStatus.BANDWIDTH_DETECTING || status == GameLauncher.LauncherStatus.LATENCY_DETECTING) {
                visible = true;
            } else if (status == GameLauncher.LauncherStatus.PENDING_TICKET) {
                visible = true;
            } else {
                visible = false;
            }
            setVisibility(visible ? VISIBLE : GONE);
            // Label and progress are set on every callback, hidden or not; the bar clamps the
            // progress value to its own range.
            this.descView.setText(R.string.gaming_speed_testing);
            this.progressBar.setProgress(progress);
        }
    }
}
