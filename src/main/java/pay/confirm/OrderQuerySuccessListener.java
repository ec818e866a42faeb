/*
 * Handles the result of an order status query for a PayConfirmDialog. It dismisses any loading
 * dialog, logs the order ID and status, then reacts according to the status value.
 */
package pay.confirm;

import android.app.Dialog;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.pay.R;
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog;

import java.util.Objects;

import app.game.info.TradeOrder;
import app.utils.Callback2;
import app.xlog.XLogFileUtil;

import common.util.ToastUtils;

public final class OrderQuerySuccessListener implements SimpleHttp.ResultCallback2<TradeOrder> {
  public final PayConfirmDialog dialog;

  public OrderQuerySuccessListener(final PayConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onResult(TradeOrder it) {
    Dialog loadingDialog = this.dialog.loadingDialog;
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    StringBuilder sb = new StringBuilder();
    sb.append("orderId:");
    sb.append(it.orderId);
    sb.append(" status:");
    sb.append(it.status);
    XLogFileUtil.logInfo("PayConfirmDialog", sb.toString());
    // Status "paid" closes the dialog, shows the success toast and runs the dialog's callback if
    // one is set. "fail" and "init" only show a toast. Any other status, including null, shows
    // nothing, since Objects.equals accepts null.
    if (Objects.equals(it.status, "paid")) {
      this.dialog.dismiss();
      ToastUtils.showToast(R.string.pay_success);
      Callback2 callback = this.dialog.callback;
      if (callback != null) {
        callback.call();
        return;
      }
      return;
    }
    if (Objects.equals(it.status, "fail")) {
      ToastUtils.showToast(R.string.pay_fail);
    } else if (Objects.equals(it.status, "init")) {
      ToastUtils.showToast(R.string.pay_cancel_pay);
    }
  }
}
