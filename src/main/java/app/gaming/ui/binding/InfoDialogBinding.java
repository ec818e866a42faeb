/*
 * Holds a dialog's root layout and three of its TextViews: title, message and content.
 */
package app.gaming.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class InfoDialogBinding {
    public final TextView contentText;
    public final TextView messageText;
    public final ConstraintLayout rootView;
    public final TextView titleText;

    /**
     * The ImageView and the fourth TextView are accepted but not stored, so callers cannot reach
     * them through this object.
     */
    public InfoDialogBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, ImageView imageView, TextView textView4) {
        this.rootView = constraintLayout;
        this.titleText = textView;
        this.messageText = textView2;
        this.contentText = textView3;
    }
}
