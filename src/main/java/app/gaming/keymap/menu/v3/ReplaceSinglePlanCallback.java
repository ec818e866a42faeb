/*
 * Keys callback for the single-plan menu's reset: the fetched default keys are reloaded into that
 * menu's keyboard view, passing true.
 */
package app.gaming.keymap.menu.v3;

import app.gaming.keymapping.KeyMappingController;

import java.util.ArrayList;

public final class ReplaceSinglePlanCallback implements KeyMappingController.KeysCallback {
    public final SinglePlanKeyMappingMenu menu;

    public ReplaceSinglePlanCallback(SinglePlanKeyMappingMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onKeys(ArrayList keys) {
        menu.keyboardView.reloadKeyMappings(keys, true);
    }
}
