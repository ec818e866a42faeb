package app.gaming.ball;

import android.view.View;

import app.utils.GamingCallback;

/**
 * Rejects the target with a null reason on every click.
 */
public final class ResetClickListener implements View.OnClickListener {

    public final GamingCallback target;

    @Override
    public final void onClick(View view) {
        target.reject(null);
    }

    public ResetClickListener(GamingCallback target) {
        this.target = target;
    }
}
