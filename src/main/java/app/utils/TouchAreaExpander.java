/*
 * Runnable that widens a view's touchable area by touchSlop pixels on each side through a
 * TouchDelegate on its parent; a hit rect of (100,100,140,140) with 20 becomes (80,80,160,160). It
 * reads the hit rect when it runs, so it gives a real area only after layout.
 */
package app.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class TouchAreaExpander implements Runnable {
    public final int touchSlop;
    public final View targetView;

    public TouchAreaExpander(View targetView, int touchSlop) {
        this.targetView = targetView;
        this.touchSlop = touchSlop;
    }

    @Override
    public final void run() {
        Rect bounds = new Rect();
        targetView.getHitRect(bounds);
        bounds.left -= touchSlop;
        bounds.top -= touchSlop;
        bounds.right += touchSlop;
        bounds.bottom += touchSlop;
        ViewParent parent = targetView.getParent();
        if (!(parent instanceof ViewGroup)) {
            parent = null;
        }
        ViewGroup parentGroup = (ViewGroup) parent;
        if (parentGroup != null) {
            // A parent holds one TouchDelegate, so this replaces any set earlier; with no
            // ViewGroup parent nothing happens.
            parentGroup.setTouchDelegate(new TouchDelegate(bounds, targetView));
        }
    }
}
