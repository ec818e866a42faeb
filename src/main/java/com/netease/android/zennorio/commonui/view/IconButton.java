/*
 * Button that centers its start icon and text together as one block. The icon, from XML or
 * setIcon, is sized by iconWidth and iconHeight or its intrinsic size where those are 0;
 * updateIcon shifts its bounds by iconOffset and installs it as the start drawable. onMeasure
 * recomputes that offset after each measure and calls updateIcon only when it changed.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.netease.android.zennorio.commonui.R;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

/**
 * 图标与文字整体水平居中.
 */
public class IconButton extends AppCompatButton {

    /**
     * 0 for width or height means use the intrinsic size of the icon.
     */
    public int iconWidth;
    public int iconHeight;
    public Drawable icon;
    public int iconPadding;
    public int iconOffset;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
        icon = a.getDrawable(R.styleable.IconButton_icon);
        iconPadding = a.getDimensionPixelOffset(R.styleable.IconButton_iconPadding, 0);
        iconWidth = a.getDimensionPixelOffset(R.styleable.IconButton_iconWidth, 0);
        iconHeight = a.getDimensionPixelOffset(R.styleable.IconButton_iconHeight, 0);
        a.recycle();

        setCompoundDrawablePadding(iconPadding);
        updateIcon();
    }

    public final void updateIcon() {
        if (icon != null) {
            int w = iconWidth;
            int h = iconHeight;
            // Each zero falls back on its own: iconWidth 24, iconHeight 0 on a 48x32 drawable
            // gives 24x32.
            if (w == 0 || h == 0) {
                if (w == 0) {
                    w = icon.getIntrinsicWidth();
                }
                if (h == 0) {
                    h = icon.getIntrinsicHeight();
                }
            }
            icon.setBounds(iconOffset, 0, w + iconOffset, h);
        }
        // Runs even with a null icon, and passes null for top, end and bottom, so other compound
        // drawables are cleared.
        setCompoundDrawablesRelative(icon, null, null, null);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (icon != null) {
            int textWidth = (int) getPaint().measureText(getText().toString());
            int iconW = iconWidth != 0 ? iconWidth : icon.getIntrinsicWidth();
            // E.g. width 300, text 100, paddings 16 and 16, icon 24, iconPadding 8, compound
            // padding 8: (300-100-16-24-8-8-16)/2 = 64.
            int iconOffset = (getMeasuredWidth() - textWidth - ViewCompat.getPaddingEnd(this) - iconW - iconPadding - getCompoundDrawablePadding() - getPaddingStart()) / 2;
            // The check stops a loop, since updateIcon sets the drawables again and so triggers
            // another layout.
            if (this.iconOffset != iconOffset) {
                this.iconOffset = iconOffset;
                updateIcon();
            }
        }
    }

    public void setIcon(int resId) {
        setIcon(AppCompatResources.getDrawable(getContext(), resId));
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        updateIcon();
    }

    public void setDrawablePadding(int pixelOffset) {
        iconPadding = pixelOffset;
        setCompoundDrawablePadding(iconPadding);
    }
}
