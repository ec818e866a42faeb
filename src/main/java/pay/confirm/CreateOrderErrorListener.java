/*
 * Handles a failed create-order request by logging the error code and message under the
 * PayConfirmDialog tag, then showing the message as a toast.
 */
package pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

import common.util.ToastUtils;

public final class CreateOrderErrorListener implements SimpleHttp.FailureCallback {
  public static final CreateOrderErrorListener instance = new CreateOrderErrorListener();

  @Override
  public final void onFailure(int errCode, String errMsg) {
    StringBuilder sb = new StringBuilder();
    sb.append("errCode ");
    sb.append(errCode);
    sb.append(", errMsg ");
    sb.append(errMsg);
    XLogFileUtil.logError("PayConfirmDialog", sb.toString());
    ToastUtils.showToast(errMsg);
  }
}
