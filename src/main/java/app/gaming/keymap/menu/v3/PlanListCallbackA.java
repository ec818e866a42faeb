package app.gaming.keymap.menu.v3;

import app.gaming.keymapping.KeyMappingController;

import java.util.ArrayList;

public final class PlanListCallbackA implements KeyMappingController.KeysCallback {
    public final SinglePlanKeyMappingMenu menu;

    public PlanListCallbackA(SinglePlanKeyMappingMenu singlePlanKeyMappingMenu) {
        this.menu = singlePlanKeyMappingMenu;
    }

    @Override
    public final void onKeys(ArrayList arrayList) {
        // Loads the received key list into the menu's mapping view, passing false as the second
        // argument to reloadKeyMappings.
        this.menu.keyboardView.reloadKeyMappings(arrayList, false);
    }
}
