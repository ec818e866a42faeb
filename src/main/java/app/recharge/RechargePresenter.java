/*
 * Pay service plugin that opens a recharge dialog for a game code and passes the success and
 * failure callbacks straight to the dialog. Its release step holds nothing to free.
 */
package app.recharge;

import android.app.Activity;

import com.netease.android.cloudgame.plugin.pay.dialog.RechargeDialog;

import e.a.a.a.plugin.PluginBase;
import app.ui.contract.PayService;
import app.utils.Callback2;

import kotlin.jvm.internal.Intrinsics;

public final class RechargePresenter extends PluginBase implements PayService {
    @Override
    public void showRechargeDialog(Activity activity, String gameCode, Callback2 successCallback, Callback2 failureCallback) {
        // A null activity fails fast with a NullPointerException naming the parameter, before any
        // dialog is built.
        if (activity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        }
        new RechargeDialog(activity, gameCode, successCallback, failureCallback).show();
    }

    @Override
    public void release() {
    }
}
