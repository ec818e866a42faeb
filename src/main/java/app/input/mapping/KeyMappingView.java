/*
 * Full-screen overlay holding the key views of one keyboard type above a touch layer, and
 * switching them between play mode and edit mode. Items load from the session's
 * KeyMappingController on the first setEditMode call and are rebuilt by reloadKeyMappings;
 * addKeyMapping, removeKeyMapping and replaceKeyMapping change them one at a time, keep
 * combine-key numbers in keyNameAllocator and mark the edit panel dirty. While attached, the
 * global event bus delivers keyboard config changes, and onKeyBoardChange shows the view only for
 * its own type, creates the edit panel and enters or leaves edit mode. A custom drawing order
 * raises the half-screen overlay views above the rest.
 */
package app.input.mapping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.android.zennorio.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.view.menu.BallView;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

import app.gaming.keymap.menu.v3.KeyMappingEditMenu;
import app.gaming.keymap.menu.v3.SinglePlanKeyMappingMenu;
import app.gaming.keymap.menu.v3.KeyMenuBase;
import app.gaming.keymap.view.HalfScreenDelegate;
import app.gaming.keymap.view.HalfScreenHost;
import app.gaming.keymap.view.HalfScreenOverlay;
import app.gaming.keymap.view.DisplayToggleListener;
import app.gaming.keymap.view.KeyInfo;
import app.gaming.keymapping.KeyMappingController;
import common.util.ToastUtils;
import app.webrtc.camera.ViewUtils;

import enhance.event.DefaultEventBus;
import enhance.event.EventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Overlay that shows the key mapping views of one keyboard type and switches them
 * between play mode and edit mode.
 */
@SuppressLint("ViewConstructor")
public final class KeyMappingView extends FrameLayout implements HalfScreenHost {

    /**
     * Background touch layer added as the first child; in edit mode its listener is swapped for
     * mouseTouchListener.
     */
    public TouchInterceptLayout mouseView;

    /**
     * The view is visible only while the applied config has this keyboard type.
     */
    public final InputView.KeyBoardType keyboardType;

    /**
     * KEYBOARD for KEY_MOUSE and GAME_PAD for every other type; passed to setStatus whenever this
     * type is applied.
     */
    public final KeySelectorView.Status defaultStatus;

    // Editing controls used while the key mapping is in edit mode.
    public KeyMenuBase editPanel = null;

    /**
     * Items behind the current key views: replaced by reloadKeyMappings, appended by addKeyMapping
     * and removed by removeKeyMapping.
     */
    public ArrayList<KeyMappingItem> keyMappingItems = new ArrayList<>();
    /**
     * Config from the last keyboard change event; its locked flag follows edit mode after the
     * first setEditMode call.
     */
    public InputView.KeyBoardConfig keyboardState = null;
    /**
     * Last alpha accepted by setAlpha, in 0 to 1; the shown alpha is 0.32 + 0.68 × alphaBase, so
     * 0.5 shows as 0.66 and 0 still shows as 0.32.
     */
    public float alphaBase = 1.0f;
    /**
     * False until the first setEditMode call, which loads the keys instead of updating existing
     * views.
     */
    public boolean initialized = false;
    /**
     * Passed to every key view created here and pushed to existing views by setKeyNameVisible.
     */
    public boolean keyNameVisible = true;
    /**
     * Tracks which combine-key numbers 1 to 99 are taken, with number n stored in slotUsed[n - 1],
     * and holds the name prefix taken from a string resource.
     */
    public final KeyIndexAllocator keyNameAllocator = new KeyIndexAllocator(ViewUtils.getStringRes(R.string.gaming_key_selector_btn_combine));
    public HalfScreenOverlay halfScreenController;
    public final DistanceCalculator distanceCalculator = new DistanceCalculator(this);

    @SuppressLint("ClickableViewAccessibility")
    public KeyMappingView(InputView parent, InputView.KeyBoardType keyboardType) {
        // The view adds itself to the parent at full size, then adds the touch layer, so the key
        // views added later follow it in child order.
        super(parent.getContext());
        setBackgroundResource(R.drawable.gaming_hardware_bg);
        setClipChildren(false);
        this.keyboardType = keyboardType;
        defaultStatus = InputView.KeyBoardType.KEY_MOUSE.equals(keyboardType) ?
                KeySelectorView.Status.KEYBOARD : KeySelectorView.Status.GAME_PAD;

        parent.addView(this, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mouseView = new TouchInterceptLayout(parent.getContext());
        mouseView.setBackgroundResource(R.drawable.gaming_hardware_bg);
        // In edit mode a touch-down on the background clears the edit panel's selection; returning
        // true consumes every touch on the layer.
        mouseView.mouseTouchListener = (view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (editPanel != null) {
                    editPanel.notifyView(null);
                }
            }
            return true;
        };
        addView(mouseView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Needed for getChildDrawingOrder to take effect.
        setChildrenDrawingOrderEnabled(true);
        halfScreenController = new HalfScreenOverlay(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setEditMode(boolean edit) {
        // Edit mode switches the touch layer to mouseTouchListener; play mode restores the
        // listener last set through setOnTouchListener.
        if (mouseView != null) {
            TouchInterceptLayout.applyTouchListener(mouseView, edit);
        }

        // Edit mode always shows the overlay fully opaque, since 0.32 + 1.0 × 0.68 = 1;
        // super.setAlpha is used so alphaBase is not overwritten.
        super.setAlpha(0.32f + (edit ? 1.0f : alphaBase) * 0.68f);
        if (editPanel != null) {
            editPanel.attachMenu(this, edit);
        }
        // Leaving edit mode clears the panel's dirty flag and posts a BallVisibilityEvent with
        // false on the global bus.
        if (!edit) {
            if (editPanel != null) {
                editPanel.setDirty(false);
            }
            EventBus bus = EventBuses.globalBus;
            ((DefaultEventBus) bus).post(new BallView.BallVisibilityEvent(false));
        }
        // The first call only starts loading; the key views are then built in the requested mode
        // by reloadKeyMappings, which also sets the half-screen overlay, and the steps below are
        // skipped.
        if (!initialized) {
            initialized = true;
            getKeyMapping().loadKeys(keyMappingItems -> reloadKeyMappings(keyMappingItems, edit));
            return;
        }
        if (keyboardState != null) {
            keyboardState.locked = edit;
        }
        if (halfScreenController != null) {
            halfScreenController.enabled = edit;
            halfScreenController.invalidateViews();
        }
        // Every KeyInfo child is switched to the new mode.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof KeyInfo) {
                ((KeyInfo) view).setEdit(edit);
            }
        }
    }

    /**
     * While a half-screen is active, its left or right view is drawn second to last and the
     * current view last, with the other children shifted to fill the gaps. Example with 5
     * children, half view at 1 and current at 3: the order is 0, 2, 4, 1, 3.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        if (halfScreenController == null) {
            return super.getChildDrawingOrder(childCount, i);
        }
        if (halfScreenController.isHalfScreenActive()) {
            // The left or right overlay view is chosen by whether the current half-screen is the
            // left one.
            int halfIndex = indexOfChild(halfScreenController.current.get().isLeftHalfScreen() ? halfScreenController.leftView : halfScreenController.rightView);
            if (halfIndex > -1) {
                if (i == childCount - 2) {
                    return halfIndex;
                }
                View view = halfScreenController.current.getView();
                int currentIndex = indexOfChild(view);
                if (currentIndex > -1) {
                    if (i == childCount - 1) {
                        return currentIndex;
                    }
                    // After the decrement, drawing positions from this value up skip both raised
                    // children, and positions from halfIndex up skip the half view only.
                    currentIndex--;
                    if (i >= currentIndex) {
                        return i + 2;
                    }
                    if (i >= halfIndex) {
                        return i + 1;
                    }
                }
            }
        }
        return i;
    }

    /**
     * Fetched from the gaming session on every call rather than cached.
     */
    public KeyMappingController getKeyMapping() {
        return ToastUtils.getGamingSession(getContext()).getSessionStore();
    }

    public final View getMouseView()
    {
        return mouseView;
    }

    /**
     * Marks the edit panel dirty.
     */
    public final void markDirty(View keyView) {
        if (editPanel != null) {
            editPanel.setDirty(true);
        }
    }

    @Override
    public final void setAlpha(float alpha) {
        // Values outside 0 to 1 are ignored and leave alphaBase unchanged.
        if (alpha < 0f || alpha > 1f) {
            return;
        }
        this.alphaBase = alpha;
        // While hidden only alphaBase is stored; it is applied the next time setEditMode runs.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        super.setAlpha(0.32f + alphaBase * 0.68f);
    }

    /**
     * Same as reloadKeyMappings with the arguments in the other order.
     */
    public void reloadKeyMappingsList(boolean edit, ArrayList<KeyMappingItem> g) {
        reloadKeyMappings(g, edit);
    }

    public void setKeyNameVisible(boolean visible) {
        // Stored even while hidden so key views created later use it; existing views are updated
        // only while visible.
        keyNameVisible = visible;
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof DisplayToggleListener) {
                ((DisplayToggleListener) view).setDisplayEnabled(keyNameVisible);
            }
        }
    }

    /**
     * Replaces every key view with views built from keyItems; a null list leaves everything as it
     * is.
     */
    public void reloadKeyMappings(ArrayList<KeyMappingItem> keyItems, boolean isEditMode) {
        if (keyItems == null) {
            return;
        }

        keyMappingItems.clear();
        // KeyInfo views are gathered first and removed afterwards, because removing by index
        // inside the loop would shift later children and skip some.
        ArrayList<View> keyViews = new ArrayList<>(getChildCount());
        for (int i = 0; i < getChildCount(); ++i) {
            View view = getChildAt(i);
            if (view instanceof KeyInfo) {
                keyViews.add(view);
            }
        }
        for (View view : keyViews) {
            removeView(view);
        }

        // The selection is cleared because the selected view may have just been removed.
        if (editPanel != null) {
            editPanel.notifyView(null);
        }

        keyMappingItems.addAll(keyItems);
        for (KeyMappingItem item : keyMappingItems) {
            item.resetLocalState();
        }
        // Mark the numbers already taken by the loaded items
        keyNameAllocator.firstFree = 0;
        Arrays.fill(keyNameAllocator.slotUsed, false);
        if (keyMappingItems != null && !keyMappingItems.isEmpty()) {
            for (KeyMappingItem item : keyMappingItems) {
                int index = keyNameAllocator.indexOf(item);
                if (index >= 1 && index <= 99) {
                    keyNameAllocator.slotUsed[index - 1] = true;
                }
            }
        }

        // Each item gets a new key view in the requested mode, using the current key name
        // visibility.
        for (KeyMappingItem keyItem : keyItems) {
            ToastUtils.createKeyView(this, keyItem, isEditMode, keyNameVisible, this);
        }
        if (halfScreenController != null) {
            halfScreenController.enabled = isEditMode;
            halfScreenController.invalidateViews();
        }
    }

    /**
     * Only KeyInfo views are removed; the item's combine number is freed so addKeyMapping can
     * reuse it.
     */
    public final void removeKeyMapping(View viewToRemove) {
        if (!(viewToRemove instanceof KeyInfo)) {
            return;
        }

        KeyMappingItem item = ((KeyInfo) viewToRemove).get();
        keyMappingItems.remove(item);
        if (ToastUtils.hasKeyIndex(item)) {
            keyNameAllocator.release(keyNameAllocator.indexOf(item));
        }
        if (editPanel != null) {
            editPanel.setDirty(true);
        }
        // The view is removed before the selection is cleared.
        removeView(viewToRemove);
        if (editPanel != null) {
            editPanel.notifyView(null);
        }
    }

    @Override
    public HalfScreenDelegate getHalfScreenDelegate() {
        return halfScreenController;
    }

    /**
     * Adds the item and a new key view in edit mode, returning the view, or null for a null item.
     */
    public KeyInfo addKeyMapping(KeyMappingItem keyItem) {
        if (keyItem == null) {
            return null;
        }

        keyMappingItems.add(keyItem);
        keyItem.setLocalStateAdd();
        if (ToastUtils.hasKeyIndex(keyItem)) {
            // Only combine keys (type 15) without a name get a number. firstFree only moves
            // forward here; when all slots are taken, slot 98 is reused, so number 99 can appear
            // twice.
            if (keyItem.type() == 15 && TextUtils.isEmpty(keyItem.display)) {
                // Take the first free number (1..99) for the combine key's name
                int index;
                // Example: with slots 0 to 2 taken and firstFree 0, the loop moves firstFree to 3,
                // marks slot 3, and the key is named with the prefix followed by 4.
                while (true) {
                    index = keyNameAllocator.firstFree;
                    if (index >= 99) {
                        index = 98;
                        break;
                    }
                    if (!keyNameAllocator.slotUsed[index]) {
                        break;
                    }
                    index++;
                    keyNameAllocator.firstFree = index;
                }
                keyNameAllocator.slotUsed[index] = true;
                keyItem.display = keyNameAllocator.prefix + (index + 1);
            }
        }
        // New keys are always created in edit mode, and the panel is marked dirty.
        KeyInfo keyView = ToastUtils.createKeyView(this, keyItem, true, keyNameVisible, this);
        if (keyView instanceof View) {
            markDirty((View) keyView);
        }
        return keyView;
    }

    /**
     * Marks the panel dirty and passes the result of oldKeyItem.copy(newKeyItem) to the old view's
     * applyKeyType. If that returns false, the old view is removed and a new one is built from
     * oldKeyItem. The view that now shows the key and oldKeyItem then go to
     * InputLayoutUtils.copyPositionTo.
     */
    public void replaceKeyMapping(View oldView, KeyInfo oldKeyView, KeyMappingItem oldKeyItem, KeyMappingItem newKeyItem) {
        Object keyView = oldView;
        if (editPanel != null) {
            editPanel.setDirty(true);
        }
        if (!oldKeyView.applyKeyType(oldKeyItem.copy(newKeyItem))) {
            removeView(oldView);
            keyView = ToastUtils.createKeyView(this, oldKeyItem, true, keyNameVisible, this);
        }
        InputLayoutUtils.copyPositionTo(keyView, oldKeyItem);
    }

    /**
     * Only KeyInfo views are forwarded to the edit panel as the selection.
     */
    public final void notifyViewSelected(View view) {
        if (view instanceof KeyInfo) {
            if (editPanel != null) {
                editPanel.notifyView(view);
            }
        }
    }

    /**
     * Frame layout that keeps two touch listeners and lets the owner switch which one is active
     * without losing the other.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static final class TouchInterceptLayout extends FrameLayout {

        /**
         * Play-mode listener, set only through setOnTouchListener.
         */
        public OnTouchListener touchListener;
        /**
         * Edit-mode listener, installed by applyTouchListener when editMode is true.
         */
        public OnTouchListener mouseTouchListener;

        /**
         * Goes through superSetOnTouchListener so switching to the edit listener does not
         * overwrite touchListener.
         */
        public static void applyTouchListener(TouchInterceptLayout layout,
                boolean editMode) {
            layout.superSetOnTouchListener(editMode
                    ? layout.mouseTouchListener
                    : layout.touchListener);
        }

        public TouchInterceptLayout(Context context) {
            super(context);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void setOnTouchListener(OnTouchListener l) {
            touchListener = l;
            super.setOnTouchListener(l);
        }

        // Switches the active listener without replacing the stored one
        private void superSetOnTouchListener(OnTouchListener l) {
            super.setOnTouchListener(l);
        }
    }

    /**
     * Hides this view when another keyboard type is applied. For its own type it sets the default
     * status, creates the edit panel once, and enters or leaves edit mode unless the panel's
     * onBackPressed handles the lock change. It then clears the shared pressed-key state.
     */
    @Subscribe("on_apply_key_board_change")
    public void onKeyBoardChange(InputView.ConfigEvent event) {
        keyboardState = event.config;
        boolean applied = keyboardType.equals(keyboardState.keyBoardType);
        setVisibility(applied ? View.VISIBLE : View.GONE);
        if (!applied) {
            return;
        }
        boolean lock = event.config.locked;
        getKeyMapping().setStatus(defaultStatus, ToastUtils.getGamingSession(getContext()));
        if (editPanel == null)
        {
            // The panel type is chosen when the panel is first created, from the session store's
            // singlePlanMode flag.
            editPanel = ToastUtils.getGamingSession(getContext()).getSessionStore().singlePlanMode ? new SinglePlanKeyMappingMenu(this) : new KeyMappingEditMenu(this);
        }
        if (!editPanel.onBackPressed(lock))
            setEditMode(lock);

        // Pressed items are cleared and modifiers recomputed so no key stays held across the
        // switch.
        InputLayoutUtils.KeyboardState state = InputLayoutUtils.keyboardState;
        state.pressedItems.clear();
        state.recomputeModifiers();
    }

    /**
     * Registers with the global bus so the subscriber methods receive events only while attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((DefaultEventBus) EventBuses.globalBus).register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
        super.onDetachedFromWindow();
    }

}
