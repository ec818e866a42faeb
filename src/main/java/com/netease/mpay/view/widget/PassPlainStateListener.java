package com.netease.mpay.view.widget;

/**
 * Hears the password field's plain-text state change (the eye toggle) inside the float editor.
 */
public interface PassPlainStateListener {
    void onPassPlainStateChanged(boolean passwordVisible);
}
