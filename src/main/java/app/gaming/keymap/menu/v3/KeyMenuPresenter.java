/*
 * Default handler for the key-mapping edit panel; it works directly on one keyboard view and the
 * plan menus also delegate to it. It tracks unsaved edits in dirty, which onChanged or setDirty
 * sets, and shows save or reset dialogs through QuitParams, either posted on the global bus or
 * shown directly. Saving writes the view's items through its controller and leaves edit mode;
 * giving out reloads the selected or user mapping from the local or remote store.
 * attachDelegateMenu builds the KeyboardEditView panel once; later calls only show or hide it and
 * clear its selection.
 */
package app.gaming.keymap.menu.v3;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.BallView;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.gaming.view.menu.MenuView;

import app.core2.UpgradeManager;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.gaming.keymapping.KeyMappingController;
import app.gaming.keymapping.KeyMappingManager;
import app.input.mapping.KeyIndexAllocator;
import app.input.mapping.KeyMappingView;
import app.gaming.keymap.view.HalfScreenOverlay;
import app.gaming.keymap.view.KeyInfo;
import app.gaming.keymap.view.KeyTouchTarget;
import app.gaming.ball.QuitDialogController;
import app.client.android.common.util.text.SpanUtils;
import common.util.ToastUtils;

import java.util.ArrayList;

public final class KeyMenuPresenter extends KeyMenuBase implements KeyboardEditView.KeyboardEditListener {
    public final KeyMappingView keyboardView;
    /**
     * Created on the first visible attachDelegateMenu call and null until then; notifyView and
     * onBackPressed skip it while it is null.
     */
    public KeyboardEditView menuView;
    /**
     * Unsaved-edit flag; onExit and onSave bring up a dialog only while it is true.
     */
    public boolean dirty = false;

    public KeyMenuPresenter(KeyMappingView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public void onAdd(boolean system) {
        final KeyMappingView view = this.keyboardView;
        KeySelectorView.postSelect(item -> view.addKeyMapping(item), view.defaultStatus, system);
    }

    @Override
    public void onItemRenamed(KeyMappingItem item, String label) {
        // Only items of type 15 touch the name allocator. The index parsed from the label is
        // released, then the item's own index is marked used if it lies in 1..99; for example
        // index 5 sets slotUsed[4], while index 0 or 100 marks nothing.
        final KeyIndexAllocator allocator = this.keyboardView.keyNameAllocator;
        if (item.type() == 15) {
            final int index1 = allocator.parseIndex(label);
            allocator.release(index1);
            int occu = allocator.indexOf(item);
            if (1 <= occu && occu <= 99) {
                allocator.slotUsed[occu - 1] = true;
            }
        }
    }

    @Override
    public boolean canSetHalfScreen(boolean left) {
        // With no half-screen overlay either side is allowed. Otherwise a side is refused as soon
        // as any half-screen control holds an item on it; for example, left is refused once a left
        // half-screen item exists. Controls with no item are skipped.
        final HalfScreenOverlay controller = this.keyboardView.halfScreenController;
        if (controller != null) {
            boolean canSet = true;
            for (KeyTouchTarget target : controller.halfScreenControls) {
                KeyMappingItem item = target.get();
                if (item != null && (left && item.isLeftHalfScreen() || !left && item.isRightHalfScreen())) {
                    canSet = false;
                    break;
                }
            }
            return canSet;
        } else {
            return true;
        }
    }

    @Override
    public void onModify(View control) {
        final KeyMappingView view = this.keyboardView;
        // The control must be a KeyInfo, or this cast throws.
        final KeyInfo keyMappingView = (KeyInfo) control;
        final KeyMappingItem item = keyMappingView.get();
        final String label = ToastUtils.getKeyLabel(item);
        // The selection dialog title embeds the key's label, highlighted when it is not empty. The
        // chosen key replaces this item in place, and the request also carries the combine flag
        // and the original item.
        final String message = UpgradeManager.getContext().getString(R.string.gaming_virtual_setting_title_replace, label);
        final String[] labels = {label};
        // Highlight the key label inside the dialog title.
        final SpannableStringBuilder builder = new SpannableStringBuilder(message);
        for (String part : labels) {
            if (!TextUtils.isEmpty(part)) {
                SpanUtils.highlight(0, builder, message, 0, part);
            }
        }
        KeySelectorView.postSelectRequest(item1 -> view.replaceKeyMapping(control, keyMappingView, item, item1), view.defaultStatus, builder, item.isCombine(), item);
    }

    @Override
    public void onDelete(View control) {
        this.keyboardView.removeKeyMapping(control);
    }

    @Override
    public void onChanged() {
        this.dirty = true;
    }

    @Override
    public void onExit() {
        // Only unsaved edits bring up a prompt: confirming saves and leaves edit mode, and
        // cancelling does nothing. With no edits, edit mode ends at once.
        if (this.dirty) {
            ((DefaultEventBus) EventBuses.globalBus).post(
                new QuitDialogController.QuitParams(
                    UpgradeManager.getContext().getString(R.string.gaming_virtual_setting_save_and_back),
                    UpgradeManager.getContext().getString(R.string.gaming_virtual_setting_save),
                    "",
                    UpgradeManager.getContext().getString(R.string.gaming_quit_cancel),
                    (v) -> {
                        saveAndExit();
                    },
                    NoOpClickListenerB.INSTANCE
                )
            );
        } else {
            this.keyboardView.setEditMode(false);
        }
    }

    @Override
    public void onReset() {
        // Confirming fetches the default keys into a callback bound to this presenter; cancelling
        // does nothing. Unlike onExit, this dialog is shown directly rather than posted on the
        // bus.
        final QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(
            UpgradeManager.getContext().getString(R.string.gaming_virtual_setting_reset_default),
            UpgradeManager.getContext().getString(R.string.gaming_quit_sure),
            "",
            UpgradeManager.getContext().getString(R.string.gaming_quit_cancel),
            (v) -> {
                keyboardView.getKeyMapping().fetchDefaultKeys(new PlanListCallbackB(KeyMenuPresenter.this));
            },
            NoOpClickListenerA.INSTANCE);
        params.show();
    }

    @Override
    public void onSave() {
        // With unsaved edits the dialog offers to save, or to give the edits out through
        // showGiveoutMenu; otherwise edit mode simply ends.
        if (this.dirty) {
            ((DefaultEventBus) EventBuses.globalBus).post(
                new QuitDialogController.QuitParams(
                    UpgradeManager.getContext().getString(R.string.gaming_keyboard_edit_title_save),
                    UpgradeManager.getContext().getString(R.string.gaming_keyboard_edit_save),
                    "",
                    UpgradeManager.getContext().getString(R.string.gaming_keyboard_edit_giveout),
                    (v) -> saveAndExit(),
                    this::showGiveoutMenu
                )
            );
        } else {
            this.keyboardView.setEditMode(false);
        }
    }

    @Override
    public boolean onBackPressed(boolean showDialog) {
        // The presenter never takes a back press; it only clears the panel's selection when no
        // dialog is asked for.
        final KeyboardEditView view = this.menuView;
        if (view != null && !showDialog) {
            view.selectKeyView(null);
        }
        return false;
    }

    @Override
    public void attachMenu(FrameLayout menu, boolean visible) {
        // Attached on its own, the panel delegates to this presenter with multi-plan off.
        this.attachDelegateMenu(menu, visible, this, false);
    }

    @Override
    public void notifyView(View control) {
        final KeyboardEditView view = this.menuView;
        if (view != null) {
            view.selectKeyView(control);
        }
    }

    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void saveAndExit() {
        // Passes null as the save callback, so nothing runs when the save completes; edit mode
        // ends right after the request.
        keyboardView.getKeyMapping().saveKeyMappings(this.keyboardView.keyMappingItems, null);
        this.keyboardView.setEditMode(false);
    }

    public void showGiveoutMenu(View v) {
        final KeyMappingController keyMapping = this.keyboardView.getKeyMapping();
        final PlanListCallbackC callback = new PlanListCallbackC(KeyMenuPresenter.this);
        // Keys are reloaded only when the controller has a runtime request: a cloud PC fetches
        // them remotely into the callback, and the local path works them out here. The ball
        // visibility event is posted in every case, even without a request.
        if (keyMapping.runtimeRequest != null) {
            if (keyMapping.cloudPc) {
                keyMapping.getRemoteStore().fetchSelectedKeys(keyMapping.status, keyMapping.runtimeRequest, callback);
            } else {
                final KeyMappingManager localStore = keyMapping.getLocalStore();
                final KeySelectorView.Status status = keyMapping.status;
                ArrayList keys = new ArrayList();
                KeyMappingResponse.AllKeyMappingResponse allKeyMapping = localStore.allMappings;
                if (allKeyMapping != null) {
                    KeyMappingResponse keyMappingResponse = null;
                    // With a default mapping, the selected-or-user response is taken, asking for
                    // the keyboard variant when the status is KEYBOARD; otherwise only the user
                    // response is used.
                    if (localStore.hasDefaultMapping(allKeyMapping)) {
                        keyMappingResponse = allKeyMapping.getSelectedOrUser(KeySelectorView.Status.KEYBOARD.equals(status));
                    } else {
                        keyMappingResponse = allKeyMapping.getUser();
                    }
                    // A missing response, or missing mappings, gives an empty list that still goes
                    // to the view. KEYBOARD status copies the key array, and any other status the
                    // joypad array.
                    if (keyMappingResponse == null) {
                        keys = new ArrayList();
                    } else if (KeySelectorView.Status.KEYBOARD.equals(status)) {
                        keys = keyMappingResponse.cloneKeyArray();
                    } else {
                        keys = keyMappingResponse.cloneJoyPadArray();
                    }
                }
                // The local path runs in place and passes its result straight to the callback's
                // presenter.
                callback.presenter.replaceMappingAndClose(keys);
            }
        }
        ((DefaultEventBus) EventBuses.globalBus).post(new BallView.BallVisibilityEvent());
    }

    /**
     * Reloads the given keys with the flag false, then leaves edit mode; an empty list leaves the
     * view with no keys.
     */
    public void replaceMappingAndClose(ArrayList keys) {
        this.keyboardView.reloadKeyMappings(keys, false);
        this.keyboardView.setEditMode(false);
    }

    public void attachDelegateMenu(FrameLayout menu, boolean visible, KeyboardEditView.KeyboardEditListener listener, boolean isEdit) {
        // The panel is built only on the first visible call, and listener and isEdit take effect
        // only then. A hidden first call creates nothing.
        if (visible) {
            if (this.menuView == null) {
                // The panel goes into the first MenuView among the children of menu's grandparent,
                // at index 0 so later siblings draw over it; with no such view it goes into menu
                // itself.
                ViewGroup target = menu;
                if (menu.getParent() instanceof ViewGroup) {
                    ViewGroup container = (ViewGroup) menu.getParent();
                    if (container.getParent() instanceof ViewGroup) {
                        for (int index = 0; index < ((ViewGroup) container.getParent()).getChildCount(); index++) {
                            if (((ViewGroup) container.getParent()).getChildAt(index) instanceof MenuView) {
                                target = (ViewGroup) ((ViewGroup) container.getParent()).getChildAt(index);
                                break;
                            }
                        }
                    }
                }
                this.menuView = new KeyboardEditView(menu.getContext());
                this.menuView.setDelegate(listener);
                this.menuView.setMultiPlan(isEdit);
                this.menuView.setKeyboardType(this.keyboardView.keyboardType);
                target.addView(this.menuView, 0);
            }
        }
        // Hiding uses GONE, so the panel takes no layout space; the selection is cleared on every
        // call, whether shown or hidden.
        if (this.menuView != null) {
            this.menuView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (this.menuView != null) {
            this.menuView.selectKeyView(null);
        }
    }

}
