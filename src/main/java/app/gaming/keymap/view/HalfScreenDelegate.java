package app.gaming.keymap.view;

/**
 * Keeps the half-screen controls and the selected one; callers cast it to HalfScreenOverlay.
 */
public interface HalfScreenDelegate {
    void updateHalfScreen(KeyTouchTarget view);

    void select(KeyTouchTarget view, boolean select);
}
