/*
 * Tap handler for the privacy checkbox and its sentence. It flips the toggle between selected and
 * unselected, then reads the new state back from the toggle and reports it to onAgreeChanged.
 */
package com.netease.mpay.view.login2;

import android.view.View;

import com.netease.mpay.widget.SafeClickListener;

public class PrivacyCheckClickListener extends SafeClickListener {

    public final PrivacyLoginView owner;

    public PrivacyCheckClickListener(PrivacyLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View v) {
        owner.agreeCheck.showFirst(!owner.agreeCheck.isFirstShown());
        owner.listener.onAgreeChanged(owner.agreeCheck.isFirstShown());
    }
}
