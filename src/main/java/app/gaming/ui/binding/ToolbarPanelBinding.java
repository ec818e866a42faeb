package app.gaming.ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Many arguments are dropped: the first and second constraint layouts, the second image view, and
 * the second and fifth text views.
 */
public final class ToolbarPanelBinding {
    public final AppCompatButton actionButton;
    public final Button confirmButton;
    public final TextView countText;
    public final LinearLayout contentLayout;
    public final ConstraintLayout footerLayout;
    public final TextView hintText;
    public final ImageView iconView;
    public final FrameLayout rootView;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Kept arguments by position are 1, 3, 4, 6, 8, 9, 10, 12, 13 and 15; changing the layout
     * requires matching this order.
     */
    public ToolbarPanelBinding(FrameLayout frameLayout, ConstraintLayout constraintLayout, AppCompatButton appCompatButton, ImageView imageView, ConstraintLayout constraintLayout2, TextView textView, TextView textView2, LinearLayout linearLayout, TextView textView3, Button button, ImageView imageView2, ConstraintLayout constraintLayout3, TextView textView4, TextView textView5, TextView textView6) {
        this.rootView = frameLayout;
        this.actionButton = appCompatButton;
        this.iconView = imageView;
        this.titleText = textView;
        this.contentLayout = linearLayout;
        this.subtitleText = textView3;
        this.confirmButton = button;
        this.footerLayout = constraintLayout3;
        this.hintText = textView4;
        this.countText = textView6;
    }
}
