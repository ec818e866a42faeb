package com.netease.mpay.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Shows the account SDK's plain message dialogs on an activity; nothing is shown once the
 * activity is going away.
 */
public class AlertDialogBuilder {
    public final Context context;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /** A short message that goes away by itself; an empty one is not shown. */
    public void show(String message) {
        if (message == null || message.isEmpty()
                || context instanceof Activity && WidgetUtils.isActivityDestroyed((Activity) context)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A message with up to two buttons (a null label leaves that button out); a button closes the
     * dialog and then runs its listener. When cancelable is false only the buttons close it.
     */
    public AlertDialog showDialog(String message, String positiveLabel, DialogInterface.OnClickListener positiveListener,
                                  String negativeLabel, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        if (context instanceof Activity && WidgetUtils.isActivityDestroyed((Activity) context)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
        if (positiveLabel != null) {
            builder.setPositiveButton(positiveLabel, positiveListener);
        }
        if (negativeLabel != null) {
            builder.setNegativeButton(negativeLabel, negativeListener);
        }
        return builder.show();
    }
}
