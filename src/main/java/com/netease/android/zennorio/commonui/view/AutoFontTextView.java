package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import q.a.e.t_2;

/**
 * 无特殊效果
 */
public class AutoFontTextView extends t_2 {

    /**
     * Default style attribute is 0, so no theme style is applied.
     */
    public AutoFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

}
