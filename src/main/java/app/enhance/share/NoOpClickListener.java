/*
 * Click listener that ignores every click; it holds no state, so a single shared instance serves
 * all views.
 */
package app.enhance.share;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();

    private NoOpClickListener() {}

    @Override
    public final void onClick(View view) {}

}
