/*
 * Receives the recharge list for a RechargeDialog. An empty list shows the no-recharge toast and
 * dismisses the dialog. Otherwise the list is stored on the dialog, then refreshContent is called,
 * so the field is set before the refresh reads it.
 */
package pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.pay.R;
import com.netease.android.cloudgame.plugin.pay.dialog.RechargeDialog;
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo;

import java.util.List;

import app.webrtc.camera.ViewUtils;

import common.util.ToastUtils;

public final class RechargeListCallback implements SimpleHttp.ResultCallback2<List<? extends RechargeInfo>> {
  public final RechargeDialog dialog;

  public RechargeListCallback(final RechargeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onResult(List<? extends RechargeInfo> o) {
    List list = (List) o;
    if (list.isEmpty()) {
      ToastUtils.showToast(ViewUtils.getStringRes(R.string.pay_empty_recharge_tips));
      this.dialog.dismiss();
      return;
    }
    RechargeDialog rechargeDialog = this.dialog;
    rechargeDialog.rechargeList = list;
    rechargeDialog.refreshContent();
  }
}
