/*
 * Result view of a permission request; TaskHandle extends it.
 */
package app.ui.contract;

/**
 * The outcome of a permission request as its result handlers read it.
 */
public interface KeyInfo {
    boolean isGranted();
}
