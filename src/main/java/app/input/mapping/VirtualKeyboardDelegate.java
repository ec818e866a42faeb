/*
 * Relays local keyboard show and hide callbacks to a VirtualSimpleKeyBoardView: show opens its
 * text or number pad, and hide runs its quit action.
 */
package app.input.mapping;

import com.netease.android.zennorio.gaming.Input.VirtualSimpleKeyBoardView;

public class VirtualKeyboardDelegate implements LocalKeyboardView.LocalKeyboardListener {

    public final VirtualSimpleKeyBoardView keyboardView;

    public VirtualKeyboardDelegate(VirtualSimpleKeyBoardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public void onShow() {
        keyboardView.showTextOrNumberPad(true);
    }

    @Override
    public void onHide() {
        // The quit handler is called with a null view.
        keyboardView.onQuitClick(null);
    }
}
