/*
 * Implements DialogService without displaying anything: show reports acceptance to the callback at
 * once, isEnabled answers false, and release does nothing.
 */
package app.dialog;

import android.app.Activity;

import e.a.a.a.plugin.PluginBase;
import app.ui.contract.Callback2;
import app.ui.contract.DialogService;

public final class ActivityCallback extends PluginBase implements DialogService {
    @Override
    public void show(Activity activity, Callback2 onResult) {
        onResult.onAccept();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void release() {
    }
}
