/*
 * Forwards the privacy checkbox's toggle state to onAgreeChanged. True means the toggle's first
 * view, the selected mark, is showing.
 */
package com.netease.mpay.view.login2;

import com.netease.mpay.view.widget.ViewToggle;

public class PrivacyCheckChangeListener implements ViewToggle.ToggleListener {

    public final PrivacyLoginView owner;

    public PrivacyCheckChangeListener(PrivacyLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onToggled(boolean first) {
        owner.listener.onAgreeChanged(first);
    }
}
