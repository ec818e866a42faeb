/*
 * Carries the colours given to tagged text runs; getTagStyle builds the default from the green and
 * red resource colours, with links underlined.
 */
package com.netease.mpay.anti_addiction.wigdet;

import android.content.Context;

import com.netease.mpay.R;

/**
 * Colours the anti-addiction texts give their tagged runs (see {@link NtSdkTagParser}).
 */
public class AntiAddictionStyles {
    public int linkColor;
    public int highlightColor;
    public boolean underlineLinks = true;

    public AntiAddictionStyles(int linkColor, int highlightColor) {
        this.linkColor = linkColor;
        this.highlightColor = highlightColor;
    }

    public static AntiAddictionStyles getTagStyle(Context context) {
        // Green is the link colour and red the highlight. getColor with a null theme needs API
        // level 23.
        return new AntiAddictionStyles(context.getResources().getColor(R.color.netease_mpay__color_green, null),
                context.getResources().getColor(R.color.netease_mpay__color_red, null));
    }
}
