/*
 * Holds a short dialog's root FrameLayout, its message TextView and a single confirm Button, each
 * set once by the constructor.
 */
package app.gaming.ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ShortDialogBinding {
    public final Button confirmButton;
    public final TextView messageText;
    public final FrameLayout rootView;

    public ShortDialogBinding(FrameLayout frameLayout, TextView textView, Button button) {
        this.rootView = frameLayout;
        this.messageText = textView;
        this.confirmButton = button;
    }
}
