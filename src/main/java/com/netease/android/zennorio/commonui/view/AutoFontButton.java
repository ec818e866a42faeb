/*
 * AppCompatButton with only the XML constructor; the 0 default style attribute skips the theme's
 * button style.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 无特殊效果
 */
public class AutoFontButton extends AppCompatButton {

    public AutoFontButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

}
