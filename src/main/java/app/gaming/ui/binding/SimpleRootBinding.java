/*
 * Holds only the root ConstraintLayout; the FrameLayout passed to the constructor is not stored.
 */
package app.gaming.ui.binding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class SimpleRootBinding {
    public final ConstraintLayout rootView;

    public SimpleRootBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout) {
        this.rootView = constraintLayout;
    }
}
