/*
 * Holds a status card's root layout, an ImageView and five TextViews: title, subtitle,
 * description, time and status.
 */
package app.gaming.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class StatusCardBinding {
    public final ImageView iconView;
    public final TextView timeText;
    public final TextView descText;
    public final ConstraintLayout rootView;
    public final TextView titleText;
    public final TextView statusText;
    public final TextView subtitleText;

    /**
     * The first five TextView arguments fill title, subtitle, description, time and status in that
     * order. The FrameLayout and both trailing Views are accepted and dropped.
     */
    public StatusCardBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, ImageView imageView, FrameLayout frameLayout, View view, View view2) {
        this.rootView = constraintLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.descText = textView3;
        this.timeText = textView4;
        this.statusText = textView5;
        this.iconView = imageView;
    }
}
