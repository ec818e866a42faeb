/*
 * Keys callback for the edit menu's reset: when the stored keys arrive, it reloads them into the
 * menu's keyboard view, passing true.
 */
package app.gaming.keymap.menu.v3;

import app.gaming.keymapping.KeyMappingController;

import java.util.ArrayList;

public final class ReplaceKeyMappingCallback implements KeyMappingController.KeysCallback {
    public final KeyMappingEditMenu menu;

    public ReplaceKeyMappingCallback(KeyMappingEditMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onKeys(ArrayList keys) {
        menu.keyboardView.reloadKeyMappings(keys, true);
    }
}
