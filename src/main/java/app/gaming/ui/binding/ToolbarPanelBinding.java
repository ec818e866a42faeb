/*
 * Holds the views of the mini download panel and can build itself from an inflated root. bind
 * finds each view by id and passes it to the constructor by position, and getRoot returns the root
 * FrameLayout it was given. Lookups are not checked, so a missing id leaves that field null
 * instead of throwing.
 */
package app.gaming.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.gaming.R;

public final class ToolbarPanelBinding {
    public final AppCompatButton actionButton;
    public final Button confirmButton;
    public final TextView countText;
    public final LinearLayout contentLayout;
    public final ConstraintLayout footerLayout;
    public final TextView hintText;
    public final ImageView iconView;
    public final FrameLayout rootView;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Of fifteen arguments, ten are kept. The arguments in positions 2, 5, 7, 11 and 14 are
     * ignored, which is why bind can pass null in exactly those slots.
     */
    public ToolbarPanelBinding(FrameLayout frameLayout, ConstraintLayout constraintLayout, AppCompatButton appCompatButton, ImageView imageView, ConstraintLayout constraintLayout2, TextView textView, TextView textView2, LinearLayout linearLayout, TextView textView3, Button button, ImageView imageView2, ConstraintLayout constraintLayout3, TextView textView4, TextView textView5, TextView textView6) {
        this.rootView = frameLayout;
        this.actionButton = appCompatButton;
        this.iconView = imageView;
        this.titleText = textView;
        this.contentLayout = linearLayout;
        this.subtitleText = textView3;
        this.confirmButton = button;
        this.footerLayout = constraintLayout3;
        this.hintText = textView4;
        this.countText = textView6;
    }

    /**
     * Binds the views of an inflated download panel (layout gaming_mini_download_game) by id; the
     * arguments the constructor drops are passed as null.
     */
    public static ToolbarPanelBinding bind(View root) {
        // findViewById is generic, so each result is cast to the parameter type of its slot. An id
        // that names a view of another type throws ClassCastException here, as does a root that is
        // not a FrameLayout.
        return new ToolbarPanelBinding((FrameLayout) root, null,
                root.findViewById(R.id.gaming_mini_download_action),
                root.findViewById(R.id.gaming_mini_download_icon), null,
                root.findViewById(R.id.gaming_mini_download_title), null,
                root.findViewById(R.id.gaming_mini_download_content),
                root.findViewById(R.id.gaming_mini_download_subtitle),
                root.findViewById(R.id.gaming_mini_download_confirm), null,
                root.findViewById(R.id.gaming_mini_download_footer),
                root.findViewById(R.id.gaming_mini_download_hint), null,
                root.findViewById(R.id.gaming_mini_download_count));
    }

    /**
     * Returns the same FrameLayout that the constructor received as its first argument.
     */
    public FrameLayout getRoot() {
        return rootView;
    }
}
