/*
 * Receives a key list from KeyMappingController and passes it to the presenter's
 * replaceMappingAndClose, using the presenter given at construction.
 */
package app.gaming.keymap.menu.v3;

import app.gaming.keymapping.KeyMappingController;

import java.util.ArrayList;

public final class PlanListCallbackC implements KeyMappingController.KeysCallback {
    public final KeyMenuPresenter presenter;

    public PlanListCallbackC(KeyMenuPresenter keyMenuPresenter) {
        this.presenter = keyMenuPresenter;
    }

    @Override
    public final void onKeys(ArrayList arrayList) {
        this.presenter.replaceMappingAndClose(arrayList);
    }
}
