/*
 * Handles the cancel tap in a sign-method popup: it closes the popup if there is one, then reports
 * the item's signType to the owning SignChannelPage's listener through onUnsignChannel.
 */
package com.netease.mpay.view.login;

import android.view.View;
import android.widget.PopupWindow;

import com.netease.mpay.widget.SafeClickListener;

public class CancelClickListener extends SafeClickListener {

    public final SignChannelPage parent;
    public final PopupWindow window;
    public final SignItem item;

    public CancelClickListener(SignChannelPage parent, PopupWindow window, SignItem item) {
        this.parent = parent;
        this.window = window;
        this.item = item;
    }

    @Override
    public void onSafeClick(View v) {
        if (window != null) {
            window.dismiss();
        }
        // The listener is read from parent at tap time, so parent must be non-null; a null
        // listener just skips the report.
        if (parent.listener != null) {
            parent.listener.onUnsignChannel(item.signType);
        }
    }

}
