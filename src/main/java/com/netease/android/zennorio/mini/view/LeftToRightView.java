/*
 * Builds a row with a left icon, centre text and right icon by inflating a layout into itself,
 * then fills the three children from optional XML attributes. The constructor finds the three
 * children before reading attributes, and the setters below use those children, so they only work
 * on a fully constructed view.
 */
package com.netease.android.zennorio.mini.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.mini.R;

import app.webrtc.camera.ViewUtils;

/**
 * 左图标+中间文字+右侧图标
 */
public final class LeftToRightView extends ConstraintLayout {

    public ImageView leftIcon;
    public TextView centerText;
    public ImageView rightIcon;

    public final AttributeSet attrs;

    /**
     * Passes 0 as the default style attribute, so only attributes written on the tag (or its
     * explicit style) take effect.
     */
    public LeftToRightView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        this.attrs = attributeSet;

        // Inflating with this view as the parent attaches the layout's children to this view and
        // returns this view, so the lookups below search the new children.
        View root = View.inflate(getContext(), R.layout.view_left_to_right, this);
        View leftIconView = root.findViewById(R.id.left_icon);
        this.leftIcon = (ImageView) leftIconView;

        View centerTextView = root.findViewById(R.id.center_text);
        this.centerText = (TextView) centerTextView;

        View rightIconView = root.findViewById(R.id.right_icon);
        this.rightIcon = (ImageView) rightIconView;

        Context context2 = getContext();
        // Both default-style arguments are 0, so values come only from the given attribute set and
        // its style.
        TypedArray typedArray = context2.getTheme().obtainStyledAttributes(this.attrs, R.styleable.LeftToRightView, 0, 0);

        try {
            // Missing icon attributes fall back to the two default drawables; a missing centerText
            // yields null, which the TextView shows as empty text.
            int leftIconId = typedArray.getResourceId(R.styleable.LeftToRightView_leftIconSrc, R.drawable.mini_icon_user_time);
            int rightIconId = typedArray.getResourceId(R.styleable.LeftToRightView_rightIconSrc, R.drawable.mini_icon_user_enter);
            String centerText = typedArray.getString(R.styleable.LeftToRightView_centerText);

            this.leftIcon.setImageResource(leftIconId);
            this.rightIcon.setImageResource(rightIconId);
            this.centerText.setText(centerText);
        } finally {
            // Runs in finally so the TypedArray is recycled even if setting an image or the text
            // throws.
            typedArray.recycle();
        }
    }

    public final void setCenterText(CharSequence charSequence) {
        TextView textView = this.centerText;
        textView.setText(charSequence);
    }

    public final AttributeSet getAttrs() {
        return this.attrs;
    }

    public final void setRightIconVisibility(boolean show) {
        ImageView imageView = this.rightIcon;
        ViewUtils.setVisibleState(imageView, show);
    }
}
