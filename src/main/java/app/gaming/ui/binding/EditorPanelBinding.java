/*
 * Keeps the views of an editor panel: root, title, icon, divider, two CountPromptEditText inputs,
 * a confirm button and five IconButtons. The constructor takes sixteen views but stores only
 * twelve. The second View, the LinearLayout, the second ConstraintLayout and the last TextView are
 * accepted and dropped.
 */
package app.gaming.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.commonui.view.CountPromptEditText;
import com.netease.android.zennorio.commonui.view.IconButton;

public final class EditorPanelBinding {
    public final IconButton alignButton;
    public final IconButton boldButton;
    public final Button confirmButton;
    public final CountPromptEditText contentInput;
    public final View divider;
    public final IconButton italicButton;
    public final ImageView iconView;
    public final IconButton listButton;
    public final CountPromptEditText nameInput;
    public final ConstraintLayout rootView;
    public final TextView titleText;
    public final IconButton underlineButton;

    /**
     * Arguments map by position only, so callers must keep this exact order. Swapping the two
     * CountPromptEditText arguments would silently swap nameInput and contentInput, and swapping
     * the IconButtons would swap them the same way.
     */
    public EditorPanelBinding(ConstraintLayout constraintLayout, TextView textView, View view, ImageView imageView, Button button, CountPromptEditText countPromptEditText, CountPromptEditText countPromptEditText2, View view2, IconButton iconButton, IconButton iconButton2, IconButton iconButton3, IconButton iconButton4, IconButton iconButton5, LinearLayout linearLayout, ConstraintLayout constraintLayout2, TextView textView2) {
        this.rootView = constraintLayout;
        this.titleText = textView;
        this.divider = view;
        this.iconView = imageView;
        this.confirmButton = button;
        this.nameInput = countPromptEditText;
        this.contentInput = countPromptEditText2;
        this.boldButton = iconButton;
        this.italicButton = iconButton2;
        this.underlineButton = iconButton3;
        this.listButton = iconButton4;
        this.alignButton = iconButton5;
    }
}
