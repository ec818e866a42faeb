package app.gaming.keymap.view;

/**
 * Marker type; callers cast it to HalfScreenOverlay.
 */
public interface HalfScreenDelegate {
    
}
