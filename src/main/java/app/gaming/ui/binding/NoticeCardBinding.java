/*
 * Holds a notice card's root layout, a divider View and four TextViews: title, content, time and
 * name.
 */
package app.gaming.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class NoticeCardBinding {
    public final TextView contentText;
    public final View divider;
    public final TextView nameText;
    public final ConstraintLayout rootView;
    public final TextView timeText;
    public final TextView titleText;

    /**
     * The trailing ImageView is accepted but not stored, so the card's image cannot be reached
     * through this object.
     */
    public NoticeCardBinding(ConstraintLayout constraintLayout, TextView textView, View view, TextView textView2, TextView textView3, TextView textView4, ImageView imageView) {
        this.rootView = constraintLayout;
        this.titleText = textView;
        this.divider = view;
        this.contentText = textView2;
        this.timeText = textView3;
        this.nameText = textView4;
    }
}
