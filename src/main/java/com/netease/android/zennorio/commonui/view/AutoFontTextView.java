/*
 * AppCompatTextView with only the XML constructor; the 0 default style attribute skips the theme's
 * text view style.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 无特殊效果
 */
public class AutoFontTextView extends AppCompatTextView {

    public AutoFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

}
