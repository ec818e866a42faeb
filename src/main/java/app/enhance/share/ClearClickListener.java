/*
 * Adapts a GamingCallback to Android's click interface, so each click on the attached view settles
 * the callback as rejected, with no reason given.
 */
package app.enhance.share;

import android.view.View;

import app.utils.GamingCallback;

/**
 * Click listener that calls reject(null) on its owner.
 */
public final class ClearClickListener implements View.OnClickListener {

    public final GamingCallback owner;

    public ClearClickListener(GamingCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.reject(null);
    }
}
