package com.netease.mpay.view.widget;

import com.netease.mpay.Logger;

public class KeyboardGoneTask extends FEPresentController.KeyboardCheckTask {

    public final GlobalLayoutListener owner;

    public KeyboardGoneTask(GlobalLayoutListener owner, FloatEditor targetDialog) {
        super(targetDialog);
        this.owner = owner;
    }

    /**
     * Dismisses through the controller, so the matching holder's listener is also released.
     */
    @Override
    protected void onSoftInputMethodGone() {
        Logger.log("FEPresentController: onSoftInputMethodGone");
        FEPresentController.getInstance().dismiss(owner.dialog);
    }
}
