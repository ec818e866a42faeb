/*
 * Turns seek bar progress into a key scale from 1 to 10. It applies the scale to the panel's bound
 * key, reports the change to the edit view's listener and updates the hint text. Events with no
 * bound key are ignored, and the start and stop tracking callbacks do nothing.
 */
package app.gaming.keymap.menu.v3;

import android.widget.SeekBar;
import android.widget.TextView;

public class ScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final KeyboardEditView.KeyboardEditPanel panel;
    private final KeyboardEditView keyboardView;

    public ScaleSeekListener(KeyboardEditView.KeyboardEditPanel keyboardEditPanel, KeyboardEditView keyboardEditView) {
        this.panel = keyboardEditPanel;
        this.keyboardView = keyboardEditView;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (this.panel.itemView == null) {
            return;
        }
        // Integer division, then a clamp: progress 5 gives 0, raised to 1; 73 gives 7; 100 gives
        // 10.
        int min = Math.min(10, Math.max(1, i / 10));
        this.panel.itemView.setScale(min);
        this.keyboardView.delegate.onChanged();
        TextView seekHint = this.panel.seekHint;
        if (seekHint != null) {
            seekHint.setText(String.valueOf(min));
        }
    }
}
