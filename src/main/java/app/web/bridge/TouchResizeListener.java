/*
 * Turns touches on a view into pointer input for the game session, and keeps the view's aspect
 * ratio in step with orientation. Each position is mapped into remote coordinates by the session's
 * resolution info, and the ids of pointers that are down are kept so a cancel can release them
 * all. Building the listener installs it on the view; updateRotation picks the orientation that
 * resizeView applies through a ConstraintSet.
 */
package app.web.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.gaming.session.GamingSession;
import app.gaming.session.TouchConfig;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import androidx.constraintlayout.widget.ConstraintSet;

public final class TouchResizeListener implements View.OnTouchListener {
    public final GamingSession owner;
    public final TouchConfig.ResolutionInfo screenBounds;
    public int orientation = 0;
    /**
     * Insertion order is kept, so on cancel the other pointers are released in the order they went
     * down; a repeated down adds no duplicate.
     */
    public final Set<Integer> activePointers = new LinkedHashSet<>();

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View view, MotionEvent ev) {
        int actionIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(actionIndex);
        // Input kinds sent: 1 on down, 2 on move, 3 on up and 4 on cancel, each with mapped x,
        // mapped y and the pointer id.
        switch (ev.getActionMasked()) {
            case 0: // ACTION_DOWN
            case 5: // ACTION_POINTER_DOWN
                int downX = this.screenBounds.mapX(ev.getX(actionIndex));
                int downY = this.screenBounds.mapY(ev.getY(actionIndex));
                this.owner.sendInput(1, downX, downY, pointerId);
                this.activePointers.add(Integer.valueOf(pointerId));
                break;
            case 1: // ACTION_UP
            case 4: // ACTION_OUTSIDE
            case 6: // ACTION_POINTER_UP
                int upX = this.screenBounds.mapX(ev.getX(actionIndex));
                int upY = this.screenBounds.mapY(ev.getY(actionIndex));
                this.owner.sendInput(3, upX, upY, pointerId);
                this.activePointers.remove(Integer.valueOf(pointerId));
                break;
            case 2: // ACTION_MOVE
                int moveCount = ev.getPointerCount();
                // Every move reports all current pointers, not just the one that moved.
                for (int i = 0; i < moveCount; i++) {
                    int pointerId2 = ev.getPointerId(i);
                    int moveX = this.screenBounds.mapX(ev.getX(i));
                    int moveY = this.screenBounds.mapY(ev.getY(i));
                    this.owner.sendInput(2, moveX, moveY, pointerId2);
                }
                break;
            case 3: // ACTION_CANCEL
                int cancelX = this.screenBounds.mapX(ev.getX(actionIndex));
                int cancelY = this.screenBounds.mapY(ev.getY(actionIndex));
                this.activePointers.remove(Integer.valueOf(pointerId));
                // Example: with pointers 0 and 1 down, a cancel for 0 sends kind 3 for pointer 1
                // at pointer 0's position, then kind 4 for pointer 0.
                for (Integer otherPointer : this.activePointers) {
                    this.owner.sendInput(3, cancelX, cancelY, otherPointer.intValue());
                }
                this.activePointers.clear();
                this.owner.sendInput(4, cancelX, cancelY, pointerId);
                break;
        }
        // Every event is consumed, so the view's own touch handling never sees it.
        return true;
    }

    public final void updateRotation(View view, Configuration configuration) {
        XLogFileUtil.logDebugObjects("MobileHandleTouch", "updateRotation", configuration != null ? Integer.valueOf(configuration.orientation) : "null");
        if (configuration != null) {
            resizeView(view, configuration.orientation);
            return;
        }
        Activity activity = ViewUtils.getActivity(view.getContext());
        // With no activity to ask, landscape (2) is assumed.
        resizeView(view, activity != null ? activity.getResources().getConfiguration().orientation : 2);
    }

    public final void resizeView(View view, int orientation) {
        ViewParent parent;
        Point screenSize = this.screenBounds.screenSize;
        if (screenSize == null || this.orientation == orientation) {
            return;
        }
        // Stored before the parent check, so a view outside a ConstraintLayout still records it
        // and the same value is not tried again.
        this.orientation = orientation;
        if (!(view.getParent() instanceof ConstraintLayout)) {
            return;
        }
        parent = view.getParent();
        ConstraintLayout constraintLayout = (ConstraintLayout) parent;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        // Example: a 1920x1080 screen gives 1920:1080 in landscape and 1080:1920 otherwise.
        String ratio = this.orientation == 2 ?
                String.format("%s:%s", screenSize.x, screenSize.y) :
                String.format("%s:%s", screenSize.y, screenSize.x);
        constraintSet.setDimensionRatio(view.getId(), ratio);
        XLogFileUtil.logDebugObjects("MobileHandleTouch", "resize", orientation, ratio);
        constraintSet.applyTo(constraintLayout);
        constraintLayout.setConstraintSet(null);
    }

    public TouchResizeListener(View view, GamingSession owner) {
        this.owner = owner;
        this.screenBounds = owner.getInputMode().getResolutionState();
        view.setOnTouchListener(this);
    }
}
