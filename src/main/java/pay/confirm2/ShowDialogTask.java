/*
 * Runnable posted to the UI thread that shows the manager's dialog with the message and button
 * labels captured at creation, wiring both buttons to the manager's dialogListener.
 */
package pay.confirm2;

public final class ShowDialogTask implements Runnable {
    public final EventManager manager;
    public final String message;
    public final String okText;
    public final String cancelText;

    public ShowDialogTask(EventManager eventManager, String message, String okText, String cancelText) {
        this.manager = eventManager;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    @Override
    public final void run() {
        // The dialog is read when this runs, not when it was posted, so whatever dialog the
        // manager holds at that moment is shown.
        ConfirmDialog dialog = this.manager.dialog;
        dialog.show(this.message, this.okText, this.cancelText, this.manager.dialogListener);
    }
}
