/*
 * Shows one key-mapping slot as a frame that stacks a centered white label, a centered icon and a
 * delete button pinned to the top-right corner. The constructor builds the three children and then
 * hides them all through set(false); bindItem later fills them from a KeyMappingItem, or hides
 * them again when given null. A tap on the delete button goes to this view's onClick, which passes
 * it to the listener stored by setOnDeleteListener, handing over this whole view rather than the
 * button.
 */
package com.netease.android.zennorio.gaming.view.menu;

import static app.webrtc.camera.ViewUtils.dpToPx;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

public class PlaceHolderKeyView extends FrameLayout implements View.OnClickListener {

    /**
     * Icon size in pixels, converted from dp once per instance; bindItem only swaps the drawable
     * and never changes it.
     */
    public final int iconWidth = dpToPx(18);
    public final int iconHeight = dpToPx(27);

    public TextView labelView;
    public AppCompatImageView iconView;
    public AppCompatImageView deleteButton;

    public View.OnClickListener deleteListener;

    public PlaceHolderKeyView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The frame itself takes no clicks; only the delete child has a click listener.
        setClickable(false);

        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setGravity(Gravity.CENTER);
        addView(labelView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        deleteButton = new AppCompatImageView(context, null);
        deleteButton.setOnClickListener(this);
        // The large left and bottom padding push the drawable into the top-right of its 30dp box,
        // so the tap area is larger than the visible icon.
        deleteButton.setPadding(dpToPx(14), dpToPx(1), dpToPx(1), dpToPx(14));
        deleteButton.setImageResource(R.drawable.gaming_icon_delete_white_bg);
        addView(deleteButton, new LayoutParams(dpToPx(30), dpToPx(30), Gravity.TOP | Gravity.END));

        iconView = new AppCompatImageView(context, null);
        // Added last, so it is drawn above the label and the delete button in the frame's child
        // order.
        addView(iconView, new LayoutParams(iconWidth, iconHeight, Gravity.CENTER));
        set(false);
    }

    /**
     * A non-null item makes all three children visible, and null hides all three. For a non-null
     * item, either the label text or the icon is shown, never both.
     */
    public void bindItem(KeyMappingItem item) {
        if (item != null) {
            iconView.setVisibility(VISIBLE);
            labelView.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);

            String label;
            int icon = 0;
            // A type other than 10 shows the name unchanged. For type 10, back and start get an
            // icon and an empty label. Any other type-10 name drops "button_" and is upper-cased,
            // so button_a becomes "A".
            if (item.type() != 10) {
                label = item.name;
            } else if (item.name.equals("button_back") || item.name.equals("button_start")) {
                int h = dpToPx(27);
                int w = dpToPx(18);
                // Back and start show their icon instead of a label.
                icon = item.name.equals("button_back") ? R.drawable.gaming_icon_sj_select : R.drawable.gaming_icon_sj_start;
                label = "";
            } else {
                label = item.name.replace("button_", "").toUpperCase();
            }
            // An empty label clears the text and shows the icon chosen above. That resource is 0
            // when a non-10 item has an empty name.
            if (!TextUtils.isEmpty(label)) {
                iconView.setImageDrawable(null);
                labelView.setText(label);
            } else {
                iconView.setImageResource(icon);
                labelView.setText("");
            }
        } else {
            iconView.setVisibility(GONE);
            labelView.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
        }
    }

    /**
     * The flag is not read; this always clears the slot.
     */
    public void set(boolean keyMappingActive) {
        bindItem(null);
    }

    public void set(KeyMappingItem item) {
        bindItem(item);
    }

    public void setOnDeleteListener(OnClickListener onDeleteListener) {
        deleteListener = onDeleteListener;
    }

    /**
     * Only the delete button registers this listener, so every call here is a delete tap.
     */
    @Override
    public void onClick(View v) {
        if (deleteListener != null) {
            deleteListener.onClick(this);
        }
    }
}
