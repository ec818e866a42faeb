/*
 * Holds a progress dialog's content layout, its title and message TextViews, a ProgressBar, and
 * confirm and cancel buttons.
 */
package app.gaming.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressDialogBinding {
    public final Button cancelButton;
    public final Button confirmButton;
    public final LinearLayout contentLayout;
    public final TextView messageText;
    public final ProgressBar progressBar;
    public final TextView titleText;

    /**
     * Unlike the other bindings here it has no rootView field; the LinearLayout argument is kept
     * as contentLayout.
     */
    public ProgressDialogBinding(LinearLayout linearLayout, TextView textView, Button button, ProgressBar progressBar2, TextView textView2, Button button2) {
        this.contentLayout = linearLayout;
        this.titleText = textView;
        this.confirmButton = button;
        this.progressBar = progressBar2;
        this.messageText = textView2;
        this.cancelButton = button2;
    }
}
