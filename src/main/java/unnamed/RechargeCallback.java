/*
 * Recharge dialog callback. Mode 0 confirms: it marks payment as confirmed, dismisses the dialog,
 * then runs the primary callback if one is set. Mode 1 only dismisses.
 */
package unnamed;

import app.utils.Callback2;

import com.netease.android.cloudgame.plugin.pay.dialog.RechargeDialog;

public final class RechargeCallback implements Callback2 {
    public final int mode;
    public final Object dialog;

    public RechargeCallback(int mode, Object dialog) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void call() {
        switch (this.mode) {
            case 0:
                ((RechargeDialog) this.dialog).payConfirmed = true;
                ((RechargeDialog) this.dialog).dismiss();
                // The callback is read after dismissing, and a null value is skipped.
                Callback2 callback = ((RechargeDialog) this.dialog).primaryCallback;
                if (callback != null) {
                    callback.call();
                    return;
                }
                return;
            case 1:
                ((RechargeDialog) this.dialog).dismiss();
                return;
            default:
                throw null;
        }
    }
}
