/*
 * Keeps only the Button and TextView passed in; both LinearLayout arguments are dropped, so no
 * root is kept.
 */
package app.mini.upgrade.layout;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ButtonBinding {
    public final Button custom;
    public final TextView text;

    public ButtonBinding(LinearLayout linearLayout, LinearLayout linearLayout2, Button button, TextView text) {
        this.custom = button;
        this.text = text;
    }

}
