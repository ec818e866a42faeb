package pay.confirm2;

import android.app.Dialog;

import app.payconfirm.task.CancelEventTask;
import app.payconfirm.task.ConfirmTask;

/**
 * Holds the EventManager so the callbacks can reach the host and the dialog: confirming sends the
 * event's confirmation and closes the dialog once the server has it; cancelling closes the dialog
 * and tells the server the payment is refused.
 */
public final class EventDialogListener implements DialogListener {

    public final EventManager manager;

    public EventDialogListener(EventManager eventManager) {
        this.manager = eventManager;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        new ConfirmTask(manager.currentEventId, null, "confirm", new DismissCallback(this, dialog)).execute();
    }

    @Override
    public void onCancel(Dialog dialog) {
        String eventId = manager.currentEventId;
        manager.dismissDialog(dialog);
        new CancelEventTask(eventId, new ToastCallback(this)).execute();
    }
}
