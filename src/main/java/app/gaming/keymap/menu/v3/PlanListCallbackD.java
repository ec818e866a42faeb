package app.gaming.keymap.menu.v3;

import app.gaming.keymapping.KeyMappingController;

import java.util.ArrayList;

public final class PlanListCallbackD implements KeyMappingController.KeysCallback {
    public final KeyMappingEditMenu menu;

    public PlanListCallbackD(KeyMappingEditMenu keyMappingEditMenu) {
        this.menu = keyMappingEditMenu;
    }

    @Override
    public final void onKeys(ArrayList arrayList) {
        // Loads the received key list into the edit menu's mapping view, passing true as the
        // second argument to reloadKeyMappings.
        this.menu.keyboardView.reloadKeyMappings(arrayList, true);
    }
}
