/*
 * Adapts a GamingCallback to Android's click interface, so each click on the attached view settles
 * the callback as accepted, with Boolean.TRUE.
 */
package app.enhance.share;

import android.view.View;

import app.utils.GamingCallback;

/**
 * Click listener that calls resolve(true) on its owner.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final GamingCallback owner;

    public ActionClickListener(GamingCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.resolve(Boolean.TRUE);
    }
}
