/*
 * A Dialog that implements View.OnClickListener. Here onClick and the static reset do nothing, so
 * subclasses must override onClick for clicks to have any effect.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class BaseDialog2 extends Dialog implements View.OnClickListener {

    public static void reset() {
    }

    protected BaseDialog2(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

    }
}
