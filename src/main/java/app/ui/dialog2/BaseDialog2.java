package app.ui.dialog2;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog base whose click handler and reset do nothing.
 */
public class BaseDialog2 extends Dialog implements View.OnClickListener {

    public static void reset() {
    }

    protected BaseDialog2() {
        super(null);
    }

    @Override
    public void onClick(View v) {

    }
}
