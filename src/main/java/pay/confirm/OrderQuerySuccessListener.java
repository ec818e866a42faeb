package pay.confirm;

import android.app.Dialog;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.pay.R;
import com.netease.android.zennorio.plugin.pay.dialog.PayConfirmDialog;

import java.util.Objects;

import app.game.info.TradeOrder;
import app.utils.Callback2;
import app.xlog.XLogFileUtil;

import app.util.w;

/**
 * Handles a finished order query and reacts to the order status.
 */
public final class OrderQuerySuccessListener<T> implements SimpleHttp.ResultCallback2 {
  public final PayConfirmDialog dialog;

  public OrderQuerySuccessListener(final PayConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onResult(Object o) {
    // A result of any other type throws ClassCastException.
    TradeOrder it = (TradeOrder) o;
    // The loading dialog is closed first, whatever the status.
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
    // Only "paid" closes the dialog and runs the callback. "fail" and "init" show a message and
    // keep it open. Any other status is only logged.
    if (Objects.equals(it.status, "paid")) {
      this.dialog.dismiss();
      w.j1(R.string.pay_success);
      Callback2 callback = this.dialog.callback;
      if (callback != null) {
        callback.call();
        return;
      }
      return;
    }
    if (Objects.equals(it.status, "fail")) {
      w.g1(R.string.pay_fail);
    } else if (Objects.equals(it.status, "init")) {
      w.g1(R.string.pay_cancel_pay);
    }
  }
}
