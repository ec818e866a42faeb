package pay.confirm;

import com.netease.android.cloudgame.plugin.pay.R;
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

import app.pay.PayManager;
import app.utils.Callback2;
import app.xlog.XLogFileUtil;
import common.util.ToastUtils;

/**
 * Result of an SDK payment started from the pay confirm dialog: a success closes the dialog and
 * runs its callback, as a "paid" order query does; a cancel or failure shows a message and keeps
 * the dialog open.
 */
public final class OrderPayCallback implements PayManager.PayCallback {
  public final PayConfirmDialog dialog;

  public OrderPayCallback(PayConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onResult(int code, String desc) {
    XLogFileUtil.logInfo("PayConfirmDialog", "pay result code:" + code + " desc:" + desc);
    if (code == NEPAggregatePayResult.PayCode.SUCCESS.getPayCode()) {
      dialog.dismiss();
      ToastUtils.showSuccessToast(R.string.pay_success);
      Callback2 callback = dialog.callback;
      if (callback != null) {
        callback.call();
      }
    } else if (code == NEPAggregatePayResult.PayCode.FAIL_CANCEL.getPayCode()) {
      ToastUtils.showErrorToast(R.string.pay_cancel_pay);
    } else {
      ToastUtils.showErrorToast(R.string.pay_fail);
    }
  }
}
