/*
 * Edit menu for key mappings that decides on each back press whether plan editing is on, and
 * routes every panel action to match. onBackPressed sets editMode from the controller: a cloud PC,
 * or a default mapping in the local store. While it is off, exit, reset and save go straight to
 * the shared KeyMenuPresenter, which also holds the dirty flag and the panel view. While it is on,
 * those actions show quit or reset dialogs and return to the edit-plan selector through
 * dialogListener. Saving writes the view's current items through the controller and selects the
 * plan id the save reports.
 */
package app.gaming.keymap.menu.v3;

import android.view.View;
import android.widget.FrameLayout;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

import app.core2.UpgradeManager;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.gaming.keymapping.KeyMappingController;
import app.gaming.keymapping.KeyMappingManager;
import app.input.mapping.KeyMappingView;
import app.gaming.ball.QuitDialogController;
import app.gaming.menu.PlanSelectorView;

import java.util.ArrayList;

public final class KeyMappingEditMenu extends KeyMenuBase implements KeyboardEditView.KeyboardEditListener {
    public final KeyMappingView keyboardView;
    public final KeyMenuPresenter presenter;
    /**
     * Only onBackPressed sets this, so it stays false until the first back press; exit, reset,
     * save and attachMenu take the presenter path before then.
     */
    public boolean editMode;
    
    /**
     * Plan selector callbacks: selecting makes the plan current and reloads its keys, clearing
     * empties the view and enters edit mode, renaming enters edit mode, and saving or dismissing
     * leaves it, with saving also reopening the edit-plan selector.
     */
    public final PlanSelectorView.PlanSelectorCallback dialogListener = new PlanSelectorView.PlanSelectorCallback() {
        @Override
        public void onSelect(String planId) {
            keyboardView.getKeyMapping().selectKey(planId);
            keyboardView.getKeyMapping().loadKeys(keys -> keyboardView.reloadKeyMappings(keys, false));
        }

        @Override
        public void onClear() {
            keyboardView.reloadKeyMappings(new ArrayList<>(), false);
            keyboardView.setEditMode(true);
        }

        @Override
        public void onRename(String name) {
            keyboardView.setEditMode(true);
        }

        @Override
        public void onSave() {
            keyboardView.setEditMode(false);
            PlanSelectorView.showEditPlan(dialogListener, keyboardView.defaultStatus);
        }

        @Override
        public void onDismiss() {
            keyboardView.setEditMode(false);
        }
    };

    public KeyMappingEditMenu(KeyMappingView keyboardView) {
        this.keyboardView = keyboardView;
        this.presenter = new KeyMenuPresenter(keyboardView);
    }

    @Override
    public void onAdd(boolean system) {
        // Adds go through the presenter's view, which is the same view this menu was built with.
        final KeyMappingView view = this.presenter.keyboardView;
        KeySelectorView.postSelect(item -> view.addKeyMapping(item), view.defaultStatus, system);
    }

    @Override
    public void onItemRenamed(KeyMappingItem item, String label) {
        this.presenter.onItemRenamed(item, label);
    }

    @Override
    public boolean canSetHalfScreen(boolean left) {
        return this.presenter.canSetHalfScreen(left);
    }

    @Override
    public void onModify(View control) {
        this.presenter.onModify(control);
    }

    @Override
    public void onDelete(View control) {
        this.presenter.keyboardView.removeKeyMapping(control);
    }

    @Override
    public void onChanged() {
        // Changes are tracked only in the presenter's flag, which every dirty check in this menu
        // reads.
        this.presenter.dirty = true;
    }

    @Override
    public void onExit() {
        // In edit mode, unsaved changes bring up a prompt. Not saving reloads the stored keys and
        // returns to the selector; saving goes through confirmSaveThenExit. With nothing changed,
        // the keys are reloaded and the selector reopened without a dialog.
        if (this.editMode) {
            if (this.presenter.dirty) {
                final QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(UpgradeManager.getContext().getString(R.string.gaming_keyboard_edit_title_quit), null);
                final String cancelText = UpgradeManager.getContext().getString(R.string.gaming_keyboard_edit_not_save);
                final View.OnClickListener cancelListener = v -> {
                    keyboardView.getKeyMapping().loadKeys(new SaveKeyMappingCallback(KeyMappingEditMenu.this));
                    dialogListener.onSave();
                };
                params.cancelText = cancelText;
                params.cancelListener = cancelListener;
                final String confirmText = UpgradeManager.getContext().getString(R.string.gaming_keyboard_edit_save);
                final View.OnClickListener confirmListener = v -> confirmSaveThenExit();
                params.confirmText = confirmText;
                params.sureListener = confirmListener;
                params.show();
            } else {
                keyboardView.getKeyMapping().loadKeys(keys -> keyboardView.reloadKeyMappings(keys, false));
                dialogListener.onSave();
            }
        } else {
            this.presenter.onExit();
        }
    }

    @Override
    public void onReset() {
        if (this.editMode) {
            final QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(
                    UpgradeManager.getContext().getString(R.string.gaming_keyboard_edit_reset),
                    UpgradeManager.getContext().getString(R.string.gaming_quit_sure),
                    "",
                    UpgradeManager.getContext().getString(R.string.gaming_quit_cancel),
                    v -> {
                        // When the selected type is 1, the menu is marked changed before the
                        // defaults are fetched; for any other type the stored keys are reloaded
                        // with the flag true.
                        if (keyboardView.getKeyMapping().getSelectedType() == 1) {
                            onChanged();
                            keyboardView.getKeyMapping().fetchDefaults(new PlanListCallbackD(this), false);
                        } else {
                            keyboardView.getKeyMapping().loadKeys(new ReplaceKeyMappingCallback(KeyMappingEditMenu.this));
                        }
                    },
                    NoOpClickListener.INSTANCE
            );
            params.show();
        } else {
            this.presenter.onReset();
        }
    }

    @Override
    public void onSave() {
        // Unsaved edits go through confirmSaveThenExit; otherwise the selector simply reopens, as
        // it does after a save.
        if (this.editMode) {
            if (this.presenter.dirty) {
                confirmSaveThenExit();
            } else {
                this.dialogListener.onSave();
            }
        } else {
            this.presenter.onSave();
        }
    }

    @Override
    public void attachMenu(FrameLayout menu, boolean visible) {
        // The current editMode becomes the panel's multi-plan flag, but attachDelegateMenu applies
        // it only when it first creates the panel.
        this.presenter.attachDelegateMenu(menu, visible, this, this.editMode);
    }

    @Override
    public void notifyView(View control) {
        final KeyboardEditView view = this.presenter.menuView;
        if (view != null) {
            view.selectKeyView(control);
        }
    }

    @Override
    public void setDirty(boolean dirty) {
        this.presenter.dirty = dirty;
    }

    /**
     * Saves the view's current items. The edit-plan selector is shown at once, and shown again
     * when the save reports its mapping id, after that id is selected.
     */
    public void saveMappingAndExit() {
        final KeyMappingController controller = this.keyboardView.getKeyMapping();
        controller.saveKeyMappings(this.keyboardView.keyMappingItems, (keys, mappingId) -> {
            controller.selectKey(mappingId);
            PlanSelectorView.showEditPlan(this.dialogListener, this.keyboardView.defaultStatus);
        });
        this.keyboardView.setEditMode(false);
        PlanSelectorView.showEditPlan(this.dialogListener, this.keyboardView.defaultStatus);
    }

    @Override
    public boolean onBackPressed(boolean showDialog) {
        // Edit mode is worked out again on every call: always on for a cloud PC, otherwise on only
        // if the local store reports a default mapping among all its mappings.
        final KeyMappingController controller = this.keyboardView.getKeyMapping();
        boolean isEditMode;
        if (controller.cloudPc) {
            isEditMode = true;
        } else {
            KeyMappingManager localStore = controller.getLocalStore();
            KeyMappingResponse.AllKeyMappingResponse allKeyMappingResponse = localStore.allMappings;
            isEditMode = localStore.hasDefaultMapping(allKeyMappingResponse);
        }
        this.editMode = isEditMode;
        // The initialized flag makes only the first dialog load the keys list; later presses just
        // reopen the selector. Returning true marks the back press as handled.
        if (showDialog && isEditMode) {
            final KeyMappingView view = this.keyboardView;
            if (!view.initialized) {
                view.initialized = true;
                view.getKeyMapping().loadKeys(keys -> view.reloadKeyMappingsList(true, keys));
            }
            PlanSelectorView.showEditPlan(dialogListener, this.keyboardView.defaultStatus);
            return true;
        } else {
            KeyboardEditView view = this.presenter.menuView;
            // When no dialog is asked for, the panel's key selection is cleared; in this branch
            // the press is never handled.
            if (view != null && !showDialog) {
                view.selectKeyView(null);
            }
            return false;
        }
    }

    public void confirmSaveThenExit() {
        // Only selected type 0 asks for confirmation, through a dialog posted on the global bus;
        // any other type saves at once.
        final boolean canSave = this.keyboardView.getKeyMapping().getSelectedType() == 0;
        if (canSave) {
            ((DefaultEventBus) EventBuses.globalBus).post(new QuitDialogController.QuitParams(
                    UpgradeManager.getContext().getString(R.string.gaming_virtual_setting_save_and_replace),
                    UpgradeManager.getContext().getString(R.string.gaming_virtual_setting_save),
                    "",
                    UpgradeManager.getContext().getString(R.string.gaming_quit_cancel),
                    (v) -> {
                        saveMappingAndExit();
                    },
                    NoOpClickListenerC.INSTANCE));
        } else {
            saveMappingAndExit();
        }
    }
}
