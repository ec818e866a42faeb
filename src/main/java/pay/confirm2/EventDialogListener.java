package pay.confirm2;

/**
 * Holds the EventManager so the callbacks can reach the host and the dialog.
 */
public final class EventDialogListener implements DialogListener {

    public final EventManager manager;

    public EventDialogListener(EventManager eventManager) {
        this.manager = eventManager;
    }
}
