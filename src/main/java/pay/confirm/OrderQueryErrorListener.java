/*
 * Handles a failed order status query for a PayConfirmDialog. It logs the error, dismisses the
 * dialog's loading dialog if one is set, and shows a prompt with retry and close buttons. Choosing
 * retry calls PayConfirmDialog.queryOrder with the same dialog and order, so each failure can lead
 * to another query and another prompt.
 */
package pay.confirm;

import android.app.Dialog;
import android.view.View;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.pay.R;
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog;

import app.game.info.OrderResult;
import app.ui.dialog.DialogFactory;
import app.xlog.XLogFileUtil;

public final class OrderQueryErrorListener implements SimpleHttp.FailureCallback {
  public final PayConfirmDialog dialog;
  public final OrderResult orderParam;

  public OrderQueryErrorListener(final PayConfirmDialog dialog,
      final OrderResult orderParam) {
    this.dialog = dialog;
    this.orderParam = orderParam;
  }

  @Override
  public final void onFailure(final int errCode, final String errMsg) {
    StringBuilder sb = new StringBuilder();
    sb.append("errCode ");
    sb.append(errCode);
    sb.append(", errMsg ");
    sb.append(errMsg);
    XLogFileUtil.logError("PayConfirmDialog", sb.toString());
    Dialog loadingDialog = this.dialog.loadingDialog;
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    // Offer to query the order again
    DialogFactory.INSTANCE.createDialogWithButtons(
        this.dialog.activity, R.string.pay_load_result_fail, R.string.pay_load_result_fail_tips,
        R.string.common_retry, R.string.common_close, new View.OnClickListener() {
          @Override
          public final void onClick(final View it) {
            // Reuses the dialog and order captured by this listener, so every retry queries the
            // identical order.
            PayConfirmDialog.queryOrder(dialog, orderParam);
          }
        }, DismissListener.instance).show();
  }
}
