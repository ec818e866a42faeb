/*
 * Keeps the bound key's display label in step with the name field. After each edit it normalizes
 * both the stored and the typed text, writes the typed text into the item the panel is bound to,
 * redraws that key and calls the edit view's onChanged. With no bound key or no item, the edit is
 * dropped. The rename callback fires only when the normalized texts differ, so a setText that
 * restores the same label still reports a change but not a rename.
 */
package app.gaming.keymap.menu.v3;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.keymap.view.KeyInfo;
import app.webrtc.camera.ViewUtils;

public class DisplayNameWatcher implements TextWatcher {
    public final KeyboardEditView.KeyboardEditPanel panel;
    private final KeyboardEditView keyboardView;

    public DisplayNameWatcher(KeyboardEditView.KeyboardEditPanel keyboardEditPanel, KeyboardEditView keyboardEditView) {
        this.panel = keyboardEditPanel;
        this.keyboardView = keyboardEditView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        KeyInfo itemView = this.panel.itemView;
        if (itemView == null) {
            return;
        }
        KeyMappingItem item = itemView.get();
        if (item == null) {
            return;
        }
        String oldName = ViewUtils.normalize(item.display);
        String newName = ViewUtils.normalize(String.valueOf(editable));
        // XOR with true negates the comparison, so renamed is true only when the normalized texts
        // differ.
        boolean renamed = true ^ newName.equals(oldName);
        item.display = newName;
        this.panel.itemView.applyKeyType(item);
        this.keyboardView.delegate.onChanged();
        if (renamed) {
            item.addLocalStateModifyName();
            this.keyboardView.delegate.onItemRenamed(item, oldName);
        }
    }
}
