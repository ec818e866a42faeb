/*
 * Draws one mappable key and turns touches on it into input events for the gaming session. In edit
 * mode, touches go to the KeyDragHelper that bind creates. Otherwise, the item's type and its lock
 * and mouse-move flags choose a handler that sends press, release, movement or repeated events
 * through the shared keyboard state. Two posted runnables keep state over time: a locked key
 * re-sends its state every 500 ms, and a hold key repeats an event every 48 ms until release. Both
 * are stopped when the view leaves its window.
 */
package app.gaming.keymap.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.session.GamingSession;
import app.input.mapping.InputLayoutUtils;
import common.util.ToastUtils;

/** Concrete key widget used for all mappable buttons. */
public final class KeyMappingView extends AppCompatImageView implements KeyInfo, View.OnTouchListener {

    /**
     * Set by bind and null before that; while null, touches outside edit mode are not consumed.
     */
    public KeyMappingItem keyItem;
    /**
     * Taken from the view's context and may be null, so the setMouseDrawEnabled calls are guarded.
     */
    public final GamingSession controller;
    /** 编辑回调，可为空. */
    public HalfScreenHost callback = null;
    public boolean editMode = false;
    /**
     * Read by the hold runnable on each tick, so clearing it stops the chain even if a tick is
     * already posted.
     */
    public volatile boolean holding = false;
    /**
     * Lock state of a lockable key, flipped on each touch-down under this view's monitor and read
     * by the repeat runnable.
     */
    public volatile boolean toggled = false;
    /**
     * Set from the item in applyKeyType and checked before mouseMove in onTouch.
     */
    public boolean lockable = false;
    public boolean mouseMove = false;
    /**
     * Last touch point of a mouse-move key, so each move sends only the change since the previous
     * event.
     */
    public float lastX = 0f;
    public float lastY = 0f;
    /**
     * Pending repeat runnables, removed on release and on detach.
     */
    public Runnable holdRunnable;
    public Runnable repeatRunnable;
    public KeyDragHelper dragHelper;

    public KeyMappingView(Context context) {
        super(context);
        this.controller = ToastUtils.getGamingSession(context);
        setBackgroundResource(R.drawable.gaming_icon_normalkey_bg);
        setOnTouchListener(this);
    }

    @Override
    public final KeyMappingItem get() {
        return keyItem;
    }

    @Override
    public KeyInfo bind(KeyMappingItem item, boolean editMode, HalfScreenHost fragment) {
        // keyItem is assigned first because applyKeyType reads keyItem, not its argument, for the
        // lock and mouse-move flags.
        this.keyItem = item;
        this.callback = fragment;
        // A new drag helper is built on each bind, sharing this item and host.
        this.dragHelper = new KeyDragHelper(item, fragment);

        applyKeyType(item);
        setEdit(editMode);
        setScale(item.scale);
        return this;
    }

    @Override
    public final boolean applyKeyType(KeyMappingItem item) {
        item.type();
        // Types outside 2 to 6 return false and leave the key's state as it was.
        if (!item.oneOfType(3, 2, 4, 5, 6)) {
            return false;
        }

        // Rebinding clears any lock state left from the previous item.
        toggled = false;
        lockable = (keyItem != null) && keyItem.isLock();
        mouseMove = (keyItem != null) && keyItem.isMouseMove();
        setScaleType(ScaleType.FIT_CENTER);
        updatePadding(false);
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // In edit mode with a drag helper, each touch is consumed and used for dragging, never
        // sent to the session.
        if (editMode && dragHelper != null) {
            dragHelper.handleDrag(v, event);
            return true;
        }
        if (keyItem == null) return false;

        // Types 2, 4 and 3 map to mouse button arguments 0, 1 and 2. For each, a lockable key
        // toggles, a mouse-move key tracks movement, and any other key is a plain press. Types 5
        // and 6 repeat with +1 and -1, and any other type is not consumed.
        int type = keyItem.type();
        switch (type) {
            case 2:
                if (lockable) {
                    handleToggleTouch(v, event, 0);
                    return true;
                }
                if (mouseMove) {
                    handleMoveTouch(v, event, 0);
                    return true;
                }
                handlePressTouch(v, event, 0);
                return true;
            case 4:
                if (lockable) {
                    handleToggleTouch(v, event, 1);
                    return true;
                }
                if (mouseMove) {
                    handleMoveTouch(v, event, 1);
                    return true;
                }
                handlePressTouch(v, event, 1);
                return true;
            case 3:
                if (lockable) {
                    handleToggleTouch(v, event, 2);
                    return true;
                }
                if (mouseMove) {
                    handleMoveTouch(v, event, 2);
                    return true;
                }
                handlePressTouch(v, event, 2);
                return true;
            case 5:
                return handleHoldTouch(v, event, true);
            case 6:
                return handleHoldTouch(v, event, false);
            default:
                return false;
        }
    }

    public final boolean handleToggleTouch(View view, MotionEvent event, int mouseBtn) {
        // Only touch-down acts, so a locked key stays pressed after the finger lifts and is
        // released by the next tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (controller != null) {
                controller.setMouseDrawEnabled(true);
            }
            synchronized (this) {
                toggled = !toggled;
            }
            InputLayoutUtils.performHaptic(view);
            view.setPressed(toggled);
            updatePadding(toggled);
            repeatPress(mouseBtn);
        }
        return true;
    }

    public final void repeatPress(int mouseBtn) {
        // 100 = press, 101 = release; a locked key re-sends its state every 500 ms.
        InputLayoutUtils.KeyboardState keyboardState = InputLayoutUtils.keyboardState;
        keyboardState.sendEventWithFlags(controller, toggled ? 100 : 101, mouseBtn, 0, 0, 0);
        // Created once and reused; it stops when the key is untoggled or the item or session is
        // gone.
        if (repeatRunnable == null) {
            repeatRunnable = () -> {
                if (!toggled || keyItem == null || controller == null) return;
                repeatPress(mouseBtn);
            };
        }
        // Untoggling, or a view that is not in a window, ends here after the single event sent
        // above.
        if (!isAttachedToWindow() || repeatRunnable == null || !toggled) {
            return;
        }

        if (keyItem != null && keyItem.isLock()) {
            // Removing before posting keeps at most one repeat pending, even when taps arrive
            // quickly.
            removeCallbacks(repeatRunnable);
            postDelayed(repeatRunnable, 500);
        }
    }

    /**
     * Touch-down sends 100, and up, cancel or outside sends 101; moves are consumed without an
     * event.
     */
    public final boolean handlePressTouch(View view, MotionEvent event, int mouseBtn) {
        int action = event.getAction();
        InputLayoutUtils.KeyboardState keyboardState = InputLayoutUtils.keyboardState;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                InputLayoutUtils.performHaptic(view);
                view.setPressed(true);
                updatePadding(true);
                if (controller != null) controller.setMouseDrawEnabled(true);
                keyboardState.sendEventWithFlags(controller, 100, mouseBtn, 0, 0, 0);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                view.setPressed(false);
                updatePadding(false);
                keyboardState.sendEventWithFlags(controller, 101, mouseBtn, 0, 0, 0);
                return true;
        }
        return true;
    }

    public final boolean handleMoveTouch(View view, MotionEvent event, int mouseBtn) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                InputLayoutUtils.performHaptic(view);
                view.setPressed(true);
                updatePadding(true);
                lastX = x;
                lastY = y;
                if (controller != null) controller.setMouseDrawEnabled(true);
                InputLayoutUtils.keyboardState.sendEventWithFlags(
                        controller,
                        100,
                        mouseBtn,
                        0,
                        0,
                        0
                );
                return true;
            case MotionEvent.ACTION_MOVE:
                // Deltas are view-local pixels since the last event. For example, a finger moving
                // from x 10 to 14 gives 4, which toMouseDeltaX converts before event 102 is sent.
                double deltaX = x - lastX;
                double deltaY = y - lastY;
                lastX = x;
                lastY = y;
                InputLayoutUtils.keyboardState.sendEvent(
                        controller,
                        102,
                        0,
                        InputLayoutUtils.toMouseDeltaX(deltaX),
                        InputLayoutUtils.toMouseDeltaY(deltaY));
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                view.setPressed(false);
                updatePadding(false);
                InputLayoutUtils.keyboardState.sendEventWithFlags(
                        controller,
                        101,
                        mouseBtn,
                        0,
                        0,
                        0
                );
                return true;
        }
        return true;
    }

    public final boolean handleHoldTouch(View view, MotionEvent event, boolean scrollUp) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                InputLayoutUtils.performHaptic(view);
                view.setPressed(true);
                updatePadding(true);
                holding = true;
                // The first repeat fires 48 ms after touch-down and sends event 103 with +1 when
                // scrollUp is true and -1 otherwise, then schedules the next.
                holdRunnable = () -> {
                    if (!holding) return;
                    InputLayoutUtils.getKeyboardState().sendEventWithFlags(controller, 103, 0, 0, 0, scrollUp ? 1 : -1);
                    scheduleHold(scrollUp);
                };
                postDelayed(holdRunnable, 48L);
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                view.setPressed(false);
                updatePadding(false);
                holding = false;
                // Clearing holding and removing the pending runnable stop the chain whichever of
                // them takes effect first.
                if (holdRunnable != null) removeCallbacks(holdRunnable);
                return true;
        }
        // Other actions are not consumed.
        return false;
    }

    public final void scheduleHold(boolean scrollUp) {
        // Each tick replaces holdRunnable, so release and detach remove the one actually pending.
        holdRunnable = () -> {
            if (!holding) return;
            InputLayoutUtils.getKeyboardState().sendEventWithFlags(controller, 103, 0, 0, 0, scrollUp ? 1 : -1);
            scheduleHold(scrollUp);
        };
        postDelayed(holdRunnable, 48L);
    }

    public final void updatePadding(boolean pressed) {
        // Pressed keys get one scaled unit more padding, so the icon draws slightly smaller.
        int pad = pressed ? InputLayoutUtils.scaleInt(11) : InputLayoutUtils.scaleInt(10);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    public final void setEdit(boolean edit) {
        this.editMode = edit;
        // A click listener exists only in edit mode with a host; otherwise any earlier listener is
        // cleared.
        setOnClickListener(edit && callback != null ? new ViewClickAdapter(callback) : null);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both repeat chains so no events are sent for a view that has left its window.
        holding = false;
        if (holdRunnable != null) removeCallbacks(holdRunnable);
        if (repeatRunnable != null) removeCallbacks(repeatRunnable);
    }

    /** 在当前 {@link FrameLayout} 内创建一个可拖动的键位视图并加入布局. */
    public static KeyMappingView create(FrameLayout frameLayout, KeyMappingItem item) {
        // Keys start at 40 scaled units square, with margins taken from the item's normalized
        // coordinates. The returned view is unbound, and keyItem stays null until bind.
        int buttonSize = InputLayoutUtils.scaleInt(40);
        KeyMappingView v = new KeyMappingView(frameLayout.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        lp.topMargin = InputLayoutUtils.denormalizeY(item.y, buttonSize);
        lp.leftMargin = InputLayoutUtils.denormalizeX(item.x, buttonSize);
        frameLayout.addView(v, lp);
        // The pivot sits at the centre so later scaling grows the key around its middle.
        float halfSize = buttonSize / 2f;
        v.setPivotX(halfSize);
        v.setPivotY(halfSize);
        return v;
    }

    @Override
    public void setScale(int scale) {
        // The scale is also written back to the item, so the item records the applied scale.
        ToastUtils.applyScale(this, scale);
        if (keyItem != null) {
            keyItem.scale = scale;
        }
    }
}
