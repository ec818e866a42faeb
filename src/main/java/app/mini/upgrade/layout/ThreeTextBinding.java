/*
 * Stores three TextViews as time1 to time3 in argument order; the leading ConstraintLayout
 * argument is not kept.
 */
package app.mini.upgrade.layout;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ThreeTextBinding {
    public final TextView time1;
    public final TextView time2;
    public final TextView time3;

    public ThreeTextBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3) {
        this.time1 = textView;
        this.time2 = textView2;
        this.time3 = textView3;
    }

}
