package app.gaming.keymap.menu.v3;

import app.gaming.keymapping.KeyMappingController;

import java.util.ArrayList;

public final class PlanListCallbackB implements KeyMappingController.KeysCallback {
    public final KeyMenuPresenter presenter;

    public PlanListCallbackB(KeyMenuPresenter keyMenuPresenter) {
        this.presenter = keyMenuPresenter;
    }

    @Override
    public final void onKeys(ArrayList arrayList) {
        // Loads the received key list into the presenter's mapping view, passing true as the
        // second argument to reloadKeyMappings.
        this.presenter.keyboardView.reloadKeyMappings(arrayList, true);
    }
}
