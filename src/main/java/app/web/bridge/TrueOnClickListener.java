/*
 * Resolves the given GamingCallback with true on every click, whatever view was clicked.
 */
package app.web.bridge;

import android.view.View;

import app.utils.GamingCallback;

public final class TrueOnClickListener implements View.OnClickListener {
    public final GamingCallback target;

    public TrueOnClickListener(GamingCallback target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        target.resolve(true);
    }
}
