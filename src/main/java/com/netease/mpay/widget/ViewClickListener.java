/*
 * Renames the throttled handler to onViewClick; onSafeClick is final, so subclasses implement only
 * onViewClick.
 */
package com.netease.mpay.widget;

import android.view.View;

/** A SafeClickListener whose handler is named onViewClick: one click through per short interval. */
public abstract class ViewClickListener extends SafeClickListener {
    @Override
    public final void onSafeClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
