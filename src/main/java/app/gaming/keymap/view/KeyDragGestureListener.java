/*
 * Turns a finished tap on the key being edited into edit actions. KeyDragHelper feeds every touch
 * to a GestureDetector built with this listener, and only onSingleTapUp does any work, reading the
 * helper's draggedView, tap-down point and callback. A tapped wheel host is moved to the down
 * point, and any tapped KeyInfo is handed to the edit panel.
 */
package app.gaming.keymap.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.gaming.keymap.menu.v3.KeyMenuBase;
import app.input.mapping.KeyMappingView;

public class KeyDragGestureListener implements GestureDetector.OnGestureListener {

    public final KeyDragHelper owner;

    public KeyDragGestureListener(KeyDragHelper owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e) { }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // draggedView is still set here because handleDrag passes the up event to the detector
        // before its own ACTION_UP case clears the field.
        View targetView = owner.draggedView;
        // Taps on a part that already belongs to a wheel are ignored.
        if (targetView != null && owner.callback != null
                && !(targetView instanceof KeyWheelPart && ((KeyWheelPart) targetView).getParentWheel() != null)) {
            KeyMappingView mainFragment = (KeyMappingView) owner.callback;
            if (targetView instanceof KeyWheelHost) {
                ((KeyWheelHost) targetView).moveTo(owner.startX, owner.startY);
            }
            if (targetView instanceof KeyInfo) {
                KeyMenuBase keyMenu = mainFragment.editPanel;
                if (keyMenu != null) {
                    keyMenu.notifyView(targetView);
                }
            }
        }
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) { }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
