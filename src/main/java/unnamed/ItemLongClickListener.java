/*
 * Long-click handler for image viewer items. It reads the view's tag as an Integer position,
 * passes it to the adapter's ItemActionListener, and returns that listener's answer. Modes 0 and 1
 * are identical, and any other mode throws.
 */
package unnamed;

import android.view.View;

import app.image.viewer.NormalImageViewerAdapter;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int mode;
    /**
     * Must be a NormalImageViewerAdapter. Its listener field is read on every long click, so a
     * listener set later still takes effect.
     */
    public final Object owner;

    public ItemLongClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0: {

                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "it");
                // The tag must be an Integer, otherwise the cast below throws a
                // ClassCastException.
                Object tag = view.getTag();
                if (tag != null) {
                    NormalImageViewerAdapter.ItemActionListener listener = ((NormalImageViewerAdapter) owner).listener;
                    // This Boolean has three states: null means no listener or no answer, and both
                    // cases fall through to false.
                    Boolean handled;
                    if (listener != null) {
                        handled = listener.onItemLongClick((Integer) tag);
                    } else {
                        handled = null;
                    }

                    if (handled != null) {

                        return handled.booleanValue();
                    }
                }
                // False tells the view the long click was not consumed. This is the result when
                // there is no tag, no listener, or a null answer.
                return false;
            }

            case 1: {

                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "it");
                Object tag = view.getTag();
                if (tag != null) {
                    NormalImageViewerAdapter.ItemActionListener listener = ((NormalImageViewerAdapter) owner).listener;
                    Boolean handled;
                    if (listener != null) {
                        handled = listener.onItemLongClick((Integer) tag);
                    } else {
                        handled = null;
                    }

                    if (handled != null) {

                        return handled.booleanValue();
                    }
                }
                return false;
            }

            default:
                throw null;
        }
    }
}
