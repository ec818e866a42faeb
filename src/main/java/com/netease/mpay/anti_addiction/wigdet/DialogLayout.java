/*
 * Supplies the int ids of the theme, the layout, two message views, both buttons and the divider
 * between them.
 */
package com.netease.mpay.anti_addiction.wigdet;

/**
 * Theme, layout and view ids a {@link ConfirmDialog} is built from.
 */
public interface DialogLayout {
    int getThemeId();

    int getLayoutId();

    int getMessageViewId();

    int getSpannedMessageViewId();

    int getPositiveButtonId();

    int getNegativeButtonId();

    int getButtonDividerId();
}
