/*
 * Adapts a list of strings for the panel's spinner and tints the currently selected row green.
 * Both the closed view and the drop-down rows go through bindItemView. The first drop-down row
 * shows an arrow, and tapping it sends a back key press to close the popup.
 */
package app.gaming.keymap.menu.v3;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.android.zennorio.gaming.R;

public class SpinnerItemAdapter extends ArrayAdapter<String> {
    public final Spinner spinner;

    public SpinnerItemAdapter(Spinner spinner2) {
        // Each row inflates the spinner-item layout, and the string goes into its text_view child.
        super(spinner2.getContext(), R.layout.gaming_view_keyboard_edit_spinner_item, R.id.text_view);
        this.spinner = spinner2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        bindItemView(view2, false, i);
        return view2;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        View dropDownView = super.getDropDownView(i, view, viewGroup);
        bindItemView(dropDownView, true, i);
        return dropDownView;
    }

    /**
     * z is true for drop-down rows and false for the closed spinner view; i is the row position.
     */
    public final void bindItemView(View view, boolean z, int i) {
        if (view != null) {
            // The holder is read from the view's tag; when no tag is present a new one is built
            // and the arrow handler is attached.
            ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();
            if (itemViewHolder == null) {
                itemViewHolder = new ItemViewHolder(view);
                itemViewHolder.arrowView.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        View rootView = view.getRootView();
                        // inside the drop-down popup: send a back key press to close it
                        if (rootView != SpinnerItemAdapter.this.spinner.getRootView()) {
                            // An ACTION_DOWN followed by an ACTION_UP makes one full back press.
                            rootView.dispatchKeyEvent(new KeyEvent(0, 4));
                            rootView.dispatchKeyEvent(new KeyEvent(1, 4));
                        }
                    }
                });
            }
            boolean z2 = true;
            if (this.spinner.getSelectedItemPosition() != i) {
                z2 = false;
            }
            // The row matching the spinner's current selection is green; all other rows are grey.
            itemViewHolder.textView.setTextColor(ContextCompat.getColor(getContext(), z2 ? R.color.cloud_game_green : R.color.cloud_game_text_info_grey));
            // The arrow is visible only for drop-down row 0; for example, the closed view at
            // position 0 still hides it.
            itemViewHolder.arrowView.setVisibility((!z || i != 0) ? 8 : 0);
        }
    }

    public static class ItemViewHolder {
        public TextView textView;
        public ImageView arrowView;

        public ItemViewHolder(View view) {
            this.textView = (TextView) view.findViewById(R.id.text_view);
            this.arrowView = (ImageView) view.findViewById(R.id.arrow_view);
        }
    }
}
