package app.gaming.ball;

import android.view.View;

import app.utils.GamingCallback;

/**
 * Calls reset on the target with a null argument on every click.
 */
public final class ResetClickListener implements View.OnClickListener {

    public final GamingCallback target;

    @Override
    public final void onClick(View view) {
        target.reset(null);
    }

    public ResetClickListener(GamingCallback target) {
        this.target = target;
    }
}
