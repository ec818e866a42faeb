/*
 * Dialog button listener that closes the web page through the given ErrorActions, whichever button
 * was pressed.
 */
package com.netease.mpay.widget.webview;

import android.content.DialogInterface;

public class LocalFileCloseListener implements DialogInterface.OnClickListener {
    public final ErrorActions actions;

    public LocalFileCloseListener(ErrorActions actions) {
        this.actions = actions;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        actions.closeWindow();
    }
}
