package pay.confirm2;

/**
 * Marker type. EventDialogListener implements it.
 */
public interface DialogListener {
}
