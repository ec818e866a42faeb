/*
 * Holds one FrameLayout as the root view of a binding.
 */
package app.gaming.ui.binding;

import android.widget.FrameLayout;

public final class FrameBinding {
    public final FrameLayout rootView;

    public FrameBinding(FrameLayout frameLayout) {
        this.rootView = frameLayout;
    }
}
