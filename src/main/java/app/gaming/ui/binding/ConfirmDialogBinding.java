/*
 * Holds a confirmation dialog's root layout, title and message TextViews and two buttons, each
 * assigned once.
 */
package app.gaming.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConfirmDialogBinding {
    public final Button cancelButton;
    public final Button confirmButton;
    public final TextView messageText;
    public final ConstraintLayout rootView;
    public final TextView titleText;

    /**
     * Argument order differs from field order: the second argument becomes the confirm button and
     * the last becomes the cancel button.
     */
    public ConfirmDialogBinding(ConstraintLayout constraintLayout, Button button, TextView textView, TextView textView2, Button button2) {
        this.rootView = constraintLayout;
        this.confirmButton = button;
        this.titleText = textView;
        this.messageText = textView2;
        this.cancelButton = button2;
    }
}
