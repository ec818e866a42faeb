/*
 * Key-mapping menu that always works in plan-editing form, unlike the edit menu, which decides on
 * each back press. Panel actions such as add, rename, modify, delete and half-screen checks pass
 * to a shared KeyMenuPresenter, which holds the dirty flag and the panel view. Exit, reset and
 * save each go through a dialog or the plan selector, and dialogListener returns to the new-plan
 * selector after a save.
 */
package app.gaming.keymap.menu.v3;

import android.view.View;
import android.widget.FrameLayout;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

import app.core2.UpgradeManager;
import app.input.mapping.KeyMappingView;
import app.gaming.ball.QuitDialogController;
import app.gaming.menu.PlanSelectorView;

import java.util.ArrayList;

public final class SinglePlanKeyMappingMenu extends KeyMenuBase implements KeyboardEditView.KeyboardEditListener {
    public final KeyMappingView keyboardView;
    public final KeyMenuPresenter presenter;

    /**
     * The same plan callbacks as the edit menu, except that saving reopens the new-plan selector
     * instead of the edit-plan one.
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
            PlanSelectorView.showNewPlan(dialogListener, keyboardView.defaultStatus);
        }

        @Override
        public void onDismiss() {
            keyboardView.setEditMode(false);
        }
    };

    public SinglePlanKeyMappingMenu(KeyMappingView keyboardView) {
        this.keyboardView = keyboardView;
        this.presenter = new KeyMenuPresenter(keyboardView);
    }

    @Override
    public boolean onBackPressed(boolean showDialog) {
        // Every back press that asks for a dialog is taken: the keys list loads once, guarded by
        // initialized, and the new-plan selector opens.
        if (showDialog) {
            final KeyMappingView view = this.keyboardView;
            if (!view.initialized) {
                view.initialized = true;
                view.getKeyMapping().loadKeys(keys -> view.reloadKeyMappingsList(true, keys));
            }
            PlanSelectorView.showNewPlan(dialogListener, this.keyboardView.defaultStatus);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAdd(boolean system) {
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
        this.presenter.dirty = true;
    }

    @Override
    public void onExit() {
        // Exit always asks, even with no unsaved changes. Not saving reloads the stored keys and
        // returns to the selector; saving opens the selector with the view's current items.
        final QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(UpgradeManager.getContext().getString(R.string.gaming_keyboard_edit_title_quit), null);
        final String cancelText = UpgradeManager.getContext().getString(R.string.gaming_keyboard_edit_not_save);
        final View.OnClickListener cancelListener = v -> {
            keyboardView.getKeyMapping().loadKeys(new PlanListCallbackA(SinglePlanKeyMappingMenu.this));
            dialogListener.onSave();
        };
        params.cancelText = cancelText;
        params.cancelListener = cancelListener;
        final String confirmText = UpgradeManager.getContext().getString(R.string.gaming_keyboard_edit_save);
        final View.OnClickListener confirmListener = v -> {
            PlanSelectorView.showPlanWithKeys(dialogListener, keyboardView.defaultStatus, keyboardView.keyMappingItems);
        };
        params.confirmText = confirmText;
        params.sureListener = confirmListener;
        params.show();
    }

    @Override
    public void onReset() {
        // Confirming fetches the default keys into the view through ReplaceSinglePlanCallback; the
        // cancel button does nothing.
        final QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(
            UpgradeManager.getContext().getString(R.string.gaming_keyboard_edit_reset),
            UpgradeManager.getContext().getString(R.string.gaming_quit_sure),
            "",
            UpgradeManager.getContext().getString(R.string.gaming_quit_cancel),
            v -> {
                keyboardView.getKeyMapping().fetchDefaultKeys(new ReplaceSinglePlanCallback(SinglePlanKeyMappingMenu.this));
            },
            EmptyClickListener.INSTANCE);
        params.show();
    }

    @Override
    public void onSave() {
        // Saving never checks the dirty flag; the plan selector is given the view's current items
        // directly.
        PlanSelectorView.showPlanWithKeys(dialogListener, keyboardView.defaultStatus, keyboardView.keyMappingItems);
    }

    @Override
    public void attachMenu(FrameLayout menu, boolean visible) {
        // Passes true for isEdit, so a panel first created here is in multi-plan form.
        this.presenter.attachDelegateMenu(menu, visible, this, true);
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
}
