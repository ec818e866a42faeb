/*
 * Each show method first returns early, with null for the dialog methods, when the context is an
 * activity that WidgetUtils reports destroyed; a non-activity context skips that check. Otherwise
 * it builds a framework AlertDialog or Toast and shows it at once. The six-argument showDialog is
 * the core that showMessage, showAlert, show(message, label) and showChoice reuse with fixed
 * arguments. Callers must allow for a null dialog.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.netease.mpay.R;

/**
 * Shows the account SDK's plain message dialogs on an activity; nothing is shown once the
 * activity is going away.
 */
public class AlertDialogBuilder {
    public final Context context;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /** Records that this dialog is shown, with the page it belongs to and the choice it offers. */
    public void trackEvent(String event, String page, String action) {
        java.util.HashMap<String, Object> data = new java.util.HashMap<>();
        data.put("page", page);
        data.put("action", action);
        // A fresh map with the two keys is built on each call and passed to the shared StatTracker
        // together with this builder's context.
        StatTracker.getInstance().trackEventMap(context, event, data);
    }

    /** A short message that goes away by itself; an empty one is not shown. */
    public void show(String message) {
        // && binds tighter than ||, so this reads: null or empty message, or an activity context
        // that is destroyed. The null test comes first so isEmpty never runs on null.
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
        // A null label leaves the button out even when a listener is given; a label with a null
        // listener gives a button that only closes the dialog.
        if (positiveLabel != null) {
            builder.setPositiveButton(positiveLabel, positiveListener);
        }
        if (negativeLabel != null) {
            builder.setNegativeButton(negativeLabel, negativeListener);
        }
        // show() creates the dialog, shows it and returns it, so the caller can dismiss it or add
        // listeners.
        return builder.show();
    }

    /** A titled list of lines (none when null) with one confirm button that just closes it. */
    public AlertDialog showLines(String title, String[] lines) {
        if (context instanceof Activity && WidgetUtils.isActivityDestroyed((Activity) context)) {
            return null;
        }
        return new AlertDialog.Builder(context).setTitle(title).setItems(lines, null)
                .setPositiveButton(context.getString(R.string.netease_mpay__confirm), null).show();
    }

    /** A message with one confirm button that just closes it. */
    public AlertDialog showMessage(String message) {
        // Cancelable, so the back key or an outside tap also closes it.
        return showDialog(message, context.getString(R.string.netease_mpay__confirm), null, null, null, true);
    }

    /** A message with a single button; only that button closes it. */
    public AlertDialog showAlert(String message, String label, DialogInterface.OnClickListener listener) {
        // Not cancelable: the back key and outside taps are ignored.
        return showDialog(message, label, listener, null, null, false);
    }

    /** A short message near the top of the screen, xOffset/yOffset pixels from the top centre. */
    public void showToastAt(String message, int xOffset, int yOffset) {
        if (message == null || message.isEmpty()
                || context instanceof Activity && WidgetUtils.isActivityDestroyed((Activity) context)) {
            return;
        }
        // Unlike show(message), this toast stays for LENGTH_LONG.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
        toast.show();
    }

    /** Nothing to prepare: each dialog is made when it is shown. */
    public void init() {
    }

    /** A list of choices; a tap closes it and tells the listener the choice's index. */
    public AlertDialog showList(String[] items, DialogInterface.OnClickListener listener) {
        if (context instanceof Activity && WidgetUtils.isActivityDestroyed((Activity) context)) {
            return null;
        }
        // No title and no buttons; the listener gets the dialog and the tapped index.
        return new AlertDialog.Builder(context).setItems(items, listener).show();
    }

    /** A titled text, its lines one under the other, with a button that closes it. */
    public AlertDialog showDialog(String title, String[] lines) {
        if (context instanceof Activity && WidgetUtils.isActivityDestroyed((Activity) context)) {
            return null;
        }
        // The lines are joined with newlines into one message, so {"a", "b"} shows as two lines,
        // and an empty array gives an empty message.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(android.text.TextUtils.join("\n", lines))
                .setPositiveButton(context.getString(R.string.netease_mpay__confirm), null).show();
    }

    /** Told when the user closes a dialog without choosing a button (back key or outside tap). */
    public interface CancelCallback {
        void onCancel();
    }

    /** A message with one button that just closes it. */
    public AlertDialog show(String message, String label) {
        // Like showMessage, but with a label the caller chooses.
        return showDialog(message, label, null, null, null, true);
    }

    /** A two-button choice; closing it without a choice (when cancelable) tells cancelCallback. */
    public AlertDialog showChoice(String message, String positiveLabel, DialogInterface.OnClickListener positiveListener,
                                  String negativeLabel, DialogInterface.OnClickListener negativeListener, boolean cancelable,
                                  final CancelCallback cancelCallback) {
        // Reuses showDialog, so a destroyed activity gives null and no cancel listener is set.
        AlertDialog dialog = showDialog(message, positiveLabel, positiveListener, negativeLabel, negativeListener, cancelable);
        // Buttons dismiss rather than cancel, so cancelCallback fires only on the back key or an
        // outside tap, and never when cancelable is false.
        if (dialog != null && cancelCallback != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    cancelCallback.onCancel();
                }
            });
        }
        return dialog;
    }
}
