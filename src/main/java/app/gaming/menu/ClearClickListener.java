/*
 * Click handler that empties the combine controller's combineKeys and then calls refreshSlots on
 * it, so the slots are redrawn only after the keys are gone.
 */
package app.gaming.menu;

import android.view.View;

import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

public final class ClearClickListener implements View.OnClickListener {
    public final KeySelectorView.CombineController selector;

    @Override
    public final void onClick(View view) {
        KeySelectorView.CombineController selector = this.selector;
        selector.combineKeys.clear();
        selector.refreshSlots();
    }

    public ClearClickListener(KeySelectorView.CombineController selector) {
        this.selector = selector;
    }
}
