/*
 * Writes an error-level "dialog closed" log line on every dismissal; the shared INSTANCE holds no
 * state, so one object can serve any number of dialogs.
 */
package app.push.client;

import android.content.DialogInterface;

import app.xlog.XLogFileUtil;

/**
 * 记录dialog dismiss
 */
public final class DialogDismissLogger implements DialogInterface.OnDismissListener {
    public static final DialogDismissLogger INSTANCE = new DialogDismissLogger();

    @Override
    public final void onDismiss(DialogInterface dialog) {
        XLogFileUtil.logErrorObjects("dialog closed");
    }

}
