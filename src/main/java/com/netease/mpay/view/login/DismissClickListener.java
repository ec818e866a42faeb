/*
 * Closes the given popup when tapped and does nothing else; no SignChannelPage callback is fired.
 */
package com.netease.mpay.view.login;

import android.view.View;
import android.widget.PopupWindow;

import com.netease.mpay.widget.SafeClickListener;

public class DismissClickListener extends SafeClickListener {

    public final PopupWindow window;

    public DismissClickListener(SignChannelPage parent, PopupWindow window) {
        this.window = window;
    }

    @Override
    public void onSafeClick(View v) {
        // A null window makes the tap a no-op.
        if (window != null) {
            window.dismiss();
        }
    }
}
