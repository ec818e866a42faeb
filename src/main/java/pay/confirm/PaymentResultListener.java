/*
 * Reacts to a payment result for a PayConfirmDialog. A code equal to the SUCCESS pay code
 * dismisses the dialog, shows the success toast and runs the dialog's callback if one is set. Any
 * other code shows a toast built by ViewUtils.orDefault from resultMsg and the failure string.
 */
package pay.confirm;

import com.netease.android.zennorio.plugin.pay.R;
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

import app.pay.PayManager;
import app.utils.Callback2;
import app.webrtc.camera.ViewUtils;

import common.util.ToastUtils;

public final class PaymentResultListener implements PayManager.PayCallback {
  public final PayConfirmDialog dialog;

  public PaymentResultListener(final PayConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onResult(int resultCode, final String resultMsg) {
    if (resultCode == NEPAggregatePayResult.PayCode.SUCCESS.getPayCode()) {
      this.dialog.dismiss();
      ToastUtils.showToast(R.string.pay_success);
      Callback2 callback = this.dialog.callback;
      if (callback != null) {
        callback.call();
        return;
      }
      return;
    }
    ToastUtils.showToast(ViewUtils.orDefault(
        resultMsg, ViewUtils.getStringRes(R.string.pay_fail)));
  }
}
