/*
 * Acceptance hook of a dialog; distinct from app.utils.Callback2, which PayService uses.
 */
package app.ui.contract;

/**
 * Called when the user accepts what a dialog asked.
 */
@FunctionalInterface
public interface Callback2 {
    void onAccept();
}
