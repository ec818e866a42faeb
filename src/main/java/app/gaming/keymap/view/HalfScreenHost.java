/*
 * Gives key views access to the delegate that tracks half-screen controls.
 */
package app.gaming.keymap.view;

public interface HalfScreenHost {

    HalfScreenDelegate getHalfScreenDelegate();
}
