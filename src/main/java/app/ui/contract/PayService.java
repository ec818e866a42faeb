/*
 * Recharge entry point. Its callbacks are app.utils.Callback2, not the contract's dialog callback.
 */
package app.ui.contract;

import android.app.Activity;

import app.utils.Callback2;

/**
 * Recharge: opens the recharge dialog for a game (the game code may be null).
 */
public interface PayService {
    void showRechargeDialog(Activity activity, String gameCode, Callback2 successCallback, Callback2 failureCallback);
}
