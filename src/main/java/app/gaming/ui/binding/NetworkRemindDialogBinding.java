/*
 * Inflates the mobile-network reminder dialog and binds its cancel and confirm buttons, message
 * and title text, and no-remind checkbox. inflate looks up each view in a fixed order and stops at
 * the first one that is missing, so the exception names that view's id. The layout's root view is
 * cast to RoundCornerFrameLayout, so the root must be of that type or a ClassCastException
 * follows.
 */
package app.gaming.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.netease.android.zennorio.commonui.view.AutoFontButton;
import com.netease.android.zennorio.commonui.view.RoundCornerFrameLayout;
import com.netease.android.zennorio.gaming.R;

public final class NetworkRemindDialogBinding {
    public final AutoFontButton cancelButton;
    public final AutoFontButton confirmButton;
    public final TextView messageText;
    public final AppCompatCheckBox noRemindCheckBox;
    public final RoundCornerFrameLayout rootView;
    public final TextView titleText;

    public static NetworkRemindDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false lets the code below add the view to viewGroup only
        // when z is true. In that case viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.gaming_dialog_mobile_network_remind, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // i is reassigned before each lookup so that on failure it still holds the id that was
        // missing. For example, if dialog_sure is absent, the message names dialog_sure rather
        // than dialog_cancel.
        int i = R.id.dialog_cancel;
        AutoFontButton autoFontButton = (AutoFontButton) inflate.findViewById(i);
        if (autoFontButton != null) {
            i = R.id.dialog_message;
            TextView textView = (TextView) inflate.findViewById(i);
            if (textView != null) {
                i = R.id.dialog_sure;
                AutoFontButton autoFontButton2 = (AutoFontButton) inflate.findViewById(i);
                if (autoFontButton2 != null) {
                    i = R.id.dialog_title;
                    TextView textView2 = (TextView) inflate.findViewById(i);
                    if (textView2 != null) {
                        i = R.id.gaming_no_remind_check;
                        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) inflate.findViewById(i);
                        if (appCompatCheckBox != null) {
                            return new NetworkRemindDialogBinding((RoundCornerFrameLayout) inflate, autoFontButton, textView, autoFontButton2, textView2, appCompatCheckBox);
                        }
                    }
                }
            }
        }
        // Reached only when a findViewById call returned null. If z was true, the view has already
        // been added to viewGroup when this throws.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    public NetworkRemindDialogBinding(RoundCornerFrameLayout roundCornerFrameLayout, AutoFontButton autoFontButton, TextView textView, AutoFontButton autoFontButton2, TextView textView2, AppCompatCheckBox appCompatCheckBox) {
        this.rootView = roundCornerFrameLayout;
        this.cancelButton = autoFontButton;
        this.messageText = textView;
        this.confirmButton = autoFontButton2;
        this.titleText = textView2;
        this.noRemindCheckBox = appCompatCheckBox;
    }
}
