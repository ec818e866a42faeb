package app.gaming.ball;

import android.view.View;

import app.utils.GamingCallback;

/**
 * Each click resolves the callback with true, never false.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final GamingCallback viewModel;

    public ToggleClickListener(GamingCallback viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View val) {
        viewModel.resolve(true);
    }
}
