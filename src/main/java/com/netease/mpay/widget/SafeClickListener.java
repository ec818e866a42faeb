/*
 * Throttles clicks per listener instance using the monotonic elapsedRealtime clock, which ignores
 * changes to the wall clock.
 */
package com.netease.mpay.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that lets one click through and drops the ones that follow within a short
 * interval, so a double tap does not start the same action twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    /** Clicks closer together than this (ms) count as one. */
    public static final long MIN_CLICK_INTERVAL = 500;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // 0 means no click has happened yet, so the first click always passes. Dropped clicks do
        // not move lastClickTime: clicks at 1000, 1300 and 1600 ms pass, drop and pass. One
        // instance shared by several views throttles all of them together.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);

    /** This listener, for chaining after the anonymous class that defines onSafeClick. */
    public View.OnClickListener toListener() {
        return this;
    }
}
