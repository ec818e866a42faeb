/*
 * Writes a spinner pick back into the bound key. Key-index items switch between the default and
 * in-order send modes, and joystick items get a half-screen state. The listener is asked before a
 * joystick moves to the left or right half, and may refuse. A change is marked, redrawn and
 * reported only when the state differs from the one read on entry. Picks made while the spinner is
 * GONE are ignored.
 */
package app.gaming.keymap.menu.v3;

import android.view.View;
import android.widget.AdapterView;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.keymap.view.KeyInfo;
import common.util.ToastUtils;

public class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final KeyboardEditView.KeyboardEditPanel panel;
    private final KeyboardEditView keyboardView;

    public SpinnerSelectListener(KeyboardEditView.KeyboardEditPanel keyboardEditPanel, KeyboardEditView keyboardEditView) {
        this.panel = keyboardEditPanel;
        this.keyboardView = keyboardEditView;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        KeyInfo itemView = this.panel.itemView;
        if (itemView != null && itemView.get() != null && this.panel.spinnerView.getVisibility() != 8) {
            KeyMappingItem item = this.panel.itemView.get();
            // The state on entry, compared at the end to decide whether anything changed.
            int i2 = item.state;
            if (ToastUtils.hasKeyIndex(item)) {
                // Row 0 sets the default mode; any other row sets send-in-order.
                if (i == 0) {
                    item.setStateDefault();
                } else {
                    item.setSendInOrder();
                }
            } else if (ToastUtils.isJoystick(item)) {
                int newState;
                if (i == 1) {
                    newState = 16;
                } else if (i == 2) {
                    newState = 32;
                } else {
                    // Row 1 gives 16 and row 2 gives 32; row 0 or any other row gives 0.
                    newState = 0;
                }
                // Only a move into left or right that differs from the current state is checked;
                // going back to row 0 never asks.
                if (this.keyboardView.delegate != null && i2 != newState && (i == 1 || i == 2)) {
                    boolean z = true;
                    if (i != 1) {
                        z = false;
                    }
                    // z is true for left. On a refusal the spinner goes back to the item's current
                    // row, a toast names the side, and the state stays as it was.
                    if (!this.keyboardView.delegate.canSetHalfScreen(z)) {
                        this.panel.spinnerView.setSelection(this.panel.getHalfScreenIndex(item));
                        ToastUtils.showToast(this.keyboardView.getResources().getString(R.string.gaming_set_half_screen_fail, this.keyboardView.getResources().getString(z ? R.string.common_left : R.string.common_right)));
                        return;
                    }
                }
                item.state = newState;
            }
            // For example, state 0 and row 1 accepted gives 16; that differs from 0, so the key is
            // marked modified, redrawn and reported.
            if (i2 != item.state) {
                item.addLocalStateModifyState();
                this.panel.itemView.applyKeyType(item);
                this.keyboardView.delegate.onChanged();
            }
        }
    }
}
