/*
 * Handles the confirm tap in a sign-method popup: it closes the popup if there is one, then
 * reports the item's signType to the owning SignChannelPage's listener through onSetPriority.
 */
package com.netease.mpay.view.login;

import android.view.View;
import android.widget.PopupWindow;

import com.netease.mpay.widget.SafeClickListener;

public class ConfirmClickListener extends SafeClickListener {

    public final SignChannelPage parent;
    public final PopupWindow window;
    public final SignItem item;

    public ConfirmClickListener(SignChannelPage parent, PopupWindow window, SignItem item) {
        this.parent = parent;
        this.window = window;
        this.item = item;
    }

    @Override
    public void onSafeClick(View v) {
        if (window != null) {
            window.dismiss();
        }
        // Dismissing comes first, so the popup closes even when parent has no listener.
        if (parent.listener != null) {
            parent.listener.onSetPriority(item.signType);
        }
    }
}
