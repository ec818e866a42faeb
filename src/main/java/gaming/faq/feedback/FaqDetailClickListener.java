/*
 * Forwards clicks on the detail screen's views to the listeners held by the owning
 * FaqDetailFragment. One class serves both buttons, and the index chosen at construction selects
 * which listener is called.
 */
package gaming.faq.feedback;

import android.view.View;

public final class FaqDetailClickListener implements View.OnClickListener {
    // index 0: back button, index 1: new feedback button
    @Override
    public final void onClick(View view) {
        // owner must be a FaqDetailFragment; any other object makes this cast throw
        // ClassCastException.
        FaqDetailFragment fragment = (FaqDetailFragment)owner;
        if(index == 0) {
            // The fragment's listener fields may be unset; a null listener makes the click do
            // nothing.
            View.OnClickListener listener = fragment.backClickListener;
            if(listener != null){
                listener.onClick(fragment.binding.iconView);
            }
        } else if(index == 1) {
            View.OnClickListener listener = fragment.newFaqClickListener;
            if(listener != null){
                listener.onClick(fragment.binding.descText);
            }
        } else {
            // Any index other than 0 or 1 ends here and throws a NullPointerException.
            throw null;
        }
    }
    public FaqDetailClickListener(int index, Object owner){
        this.index = index;
        this.owner = owner;
    }
    public final Object owner;
    public final int index;
}
