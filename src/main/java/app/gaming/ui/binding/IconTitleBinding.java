/*
 * Holds a layout's root ConstraintLayout with its ImageView and TextView. The constructor sets
 * each of them once as a public final field.
 */
package app.gaming.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class IconTitleBinding {
    public final ImageView iconView;
    public final ConstraintLayout rootView;
    public final TextView titleText;

    public IconTitleBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView) {
        this.rootView = constraintLayout;
        this.iconView = imageView;
        this.titleText = textView;
    }
}
