/*
 * Drives a single quit dialog found inside a given root view. show fills the title, message and
 * two buttons from a QuitParams, and dismiss hides the dialog and shows the next queued one. While
 * a dialog is visible, a non-urgent request waits in a FIFO queue and an urgent one replaces the
 * dialog on screen. Nothing gets in while an urgent dialog is up. QuitParams holds the texts and
 * listeners and can post itself on the global event bus.
 */
package app.gaming.ball;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.R;

import app.core2.UpgradeManager;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public final class QuitDialogController {

    /**
     * Non-urgent dialogs waiting for the current one to close; show appends to the end and dismiss
     * takes from the front.
     */
    public final ArrayList<QuitParams> queue;

    /**
     * Params of the dialog on screen, null after dismiss.
     */
    public QuitParams current;
    public View root;
    public TextView titleText;
    public TextView messageText;
    public Button cancelButton;
    public Button sureButton;
    public View notifyLayout;
    public TextView noTitleText;

    public final boolean isShowing() {
        // A detached or hidden root counts as not showing, whatever current holds.
        if (root == null || root.getVisibility() != View.VISIBLE || !ViewCompat.isAttachedToWindow(root)) {
            return false;
        }
        // Only an urgent dialog counts. So show refuses everything while an urgent one is up, but
        // a non-urgent one on screen can still have requests queued behind it or be replaced.
        return current != null && current.urgent;
    }

    public final void show(QuitParams quitParams) {
        // A request with an empty title is dropped even if it has a message, and so is any request
        // while an urgent dialog is shown; neither is queued.
        if (quitParams == null || TextUtils.isEmpty(quitParams.title) || isShowing()) {
            return;
        }
        // A non-urgent dialog waits until the one on screen is dismissed
        if (root.getVisibility() == View.VISIBLE && !quitParams.urgent) {
            queue.add(quitParams);
            return;
        }
        // Defaults are written into the params object itself, so the object keeps them afterwards.
        if (TextUtils.isEmpty(quitParams.confirmText)) {
            quitParams.confirmText = UpgradeManager.getContext().getString(R.string.gaming_quit_sure);
        }
        if (quitParams.sureListener == null) {
            // With no listener, confirming finishes the hosting Activity.
            quitParams.sureListener = QuitParams::finishActivity;
        }
        // An urgent request that gets here while another dialog is visible overwrites current; the
        // earlier dialog is neither queued nor shown again.
        current = quitParams;
        titleText.setText(quitParams.title);
        // The title row shows only when both texts are present. For example, title "Quit?" with an
        // empty message hides the row, and the next line shows "Quit?" as the message instead.
        titleText.setVisibility(!TextUtils.isEmpty(quitParams.title) && !TextUtils.isEmpty(quitParams.message) ? View.VISIBLE : View.GONE);
        messageText.setText(TextUtils.isEmpty(quitParams.message) ? quitParams.title : quitParams.message);
        sureButton.setText(quitParams.confirmText);
        cancelButton.setText(quitParams.cancelText);
        // No cancel text gives a one-button dialog.
        cancelButton.setVisibility(TextUtils.isEmpty(quitParams.cancelText) ? View.GONE : View.VISIBLE);

        root.setVisibility(View.VISIBLE);
        // Moves the dialog above its sibling views.
        root.bringToFront();
        // A listener is set even when dismissOnOutside is false, which makes the root clickable so
        // taps do not reach views behind it.
        root.setOnClickListener(v -> {
            if (quitParams.dismissOnOutside) {
                dismiss();
            }
        });
        // dismiss runs before the listener, so a queued dialog may already be on screen when the
        // listener runs; a dialog the listener then shows is queued unless it is urgent.
        cancelButton.setOnClickListener((view) -> {
            dismiss();
            if (quitParams.cancelListener != null) {
                quitParams.cancelListener.onClick(view);
            }
        });
        // Same order as cancel: dismiss first, then the listener.
        sureButton.setOnClickListener((view) -> {
            dismiss();
            if (quitParams.sureListener != null) {
                quitParams.sureListener.onClick(view);
            }
        });
        root.getContext();
    }

    public final void dismiss() {
        if (root != null) {
            root.setVisibility(View.GONE);
        }
        // Hiding root and clearing current first lets show accept the queued entry as if nothing
        // were on screen.
        current = null;
        if (!queue.isEmpty()) {
            // Entries are shown oldest first.
            show(queue.remove(0));
        }
    }

    /**
     * Every widget is looked up under the passed view; the dialog layout starts hidden.
     */
    public QuitDialogController(View root) {
        this.root = root.findViewById(R.id.gaming_view_quit_layout);
        this.root.setVisibility(View.GONE);
        this.titleText = root.findViewById(R.id.gaming_view_quit_title);
        this.messageText = root.findViewById(R.id.gaming_view_quit_message);
        this.cancelButton = root.findViewById(R.id.gaming_view_quit_cancel);
        this.sureButton = root.findViewById(R.id.gaming_view_quit_sure);
        this.notifyLayout = root.findViewById(R.id.gaming_view_nofity_layout);
        this.noTitleText = root.findViewById(R.id.gaming_view_quit_no_title_message);
        this.queue = new ArrayList<>();
    }

    /**
     * Texts, listeners and flags for one dialog; the setters return this so calls can be chained.
     */
    public final static class QuitParams {
        public CharSequence title;
        public CharSequence message;
        public CharSequence confirmText;
        public CharSequence cancelText;
        public View.OnClickListener sureListener;
        public View.OnClickListener cancelListener;
        /**
         * When true, a tap on the area around the buttons dismisses the dialog.
         */
        public boolean dismissOnOutside;
        /**
         * Urgent dialogs skip the queue and block all other requests until they are dismissed.
         */
        public boolean urgent;

        /**
         * res is resolved through UpgradeManager's context, as in the other resource-id methods.
         */
        public final QuitParams setSureAction(int res, View.OnClickListener listener) {
            confirmText = UpgradeManager.getContext().getString(res);
            sureListener = listener;
            return this;
        }

        public final QuitParams setCancelAction(int res, View.OnClickListener listener) {
            cancelText = UpgradeManager.getContext().getString(res);
            cancelListener = listener;
            return this;
        }

        /**
         * Sets the cancel text with no listener, so cancel only dismisses.
         */
        public final QuitParams setCancelTextRes(int res) {
            setCancelAction(res, null);
            return this;
        }

        /**
         * Default confirm action. Finishing is posted to the view so it runs after the click has
         * been handled, and it is skipped if the Activity is already finishing. A non-Activity
         * context does nothing.
         */
        public static void finishActivity(View view) {
            if (view.getContext() instanceof Activity) {
                view.post(() -> {
                    Activity p = (Activity) view.getContext();
                    if (!p.isFinishing()) {
                        p.finish();
                    }
                });
            }
        }

        public final void show() {
            // Posted only if it has a title or a message.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
                return;
            }
            DefaultEventBus globalBus = (DefaultEventBus) EventBuses.globalBus;
            QuitParams p = this;
            globalBus.post(p);
        }

        public QuitParams(CharSequence title, CharSequence confirmText, CharSequence message, CharSequence cancelText, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
            this.title = title;
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.sureListener = sureListener;
            this.cancelListener = cancelListener;
            this.dismissOnOutside = false;
            this.urgent = false;
        }

        /**
         * Leaves every field null or false.
         */
        public QuitParams() {
        }

        /**
         * title is a string resource id. With no listener, confirming falls back to finishing the
         * Activity.
         */
        public QuitParams(int title) {
            this(UpgradeManager.getContext().getString(title), null);
        }

        public QuitParams(int title, View.OnClickListener onSure) {
            this(UpgradeManager.getContext().getString(title), onSure);
        }

        /**
         * Confirm, message and cancel are left null; the controller's show fills in the confirm
         * text.
         */
        public QuitParams(CharSequence title, View.OnClickListener onSure) {
            this(title, null, null, null, onSure, null);
        }
    }
}
