/*
 * Holds an input dialog's views: an EditText, title, message and hint TextViews, confirm and
 * cancel buttons, and two RelativeLayouts.
 */
package app.gaming.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.android.zennorio.commonui.view.RoundCornerLinearLayout;

public final class InputDialogBinding {
    public final Button cancelButton;
    public final Button confirmButton;
    public final RelativeLayout contentLayout;
    public final EditText inputText;
    public final TextView messageText;
    public final RelativeLayout rootView;
    public final TextView titleText;
    public final TextView hintText;

    /**
     * Ten views come in and eight are kept. The RoundCornerLinearLayout and the last TextView are
     * dropped. The second RelativeLayout, not the first, becomes contentLayout, and the third
     * TextView becomes hintText.
     */
    public InputDialogBinding(RelativeLayout relativeLayout, EditText editText, TextView textView, Button button, TextView textView2, RoundCornerLinearLayout roundCornerLinearLayout, RelativeLayout relativeLayout2, Button button2, TextView textView3, TextView textView4) {
        this.rootView = relativeLayout;
        this.inputText = editText;
        this.titleText = textView;
        this.confirmButton = button;
        this.messageText = textView2;
        this.contentLayout = relativeLayout2;
        this.cancelButton = button2;
        this.hintText = textView3;
    }
}
