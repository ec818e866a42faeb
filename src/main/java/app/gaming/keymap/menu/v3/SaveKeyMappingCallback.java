/*
 * Keys callback for leaving the edit menu without saving: the loaded keys are reloaded into the
 * menu's keyboard view, passing false.
 */
package app.gaming.keymap.menu.v3;

import app.gaming.keymapping.KeyMappingController;

import java.util.ArrayList;

public final class SaveKeyMappingCallback implements KeyMappingController.KeysCallback {
    public final KeyMappingEditMenu menu;

    public SaveKeyMappingCallback(KeyMappingEditMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onKeys(ArrayList keys) {
        menu.keyboardView.reloadKeyMappings(keys, false);
    }
}
