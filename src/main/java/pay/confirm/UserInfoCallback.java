package pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;
import com.netease.android.cloudgame.plugin.pay.dialog.RechargeDialog;

/**
 * Passes the fetched user info on to the recharge dialog.
 */
public final class UserInfoCallback<T> implements SimpleHttp.ResultCallback2 {
  public final RechargeDialog dialog;

  public UserInfoCallback(final RechargeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onResult(Object o) {
    // A result of any other type throws ClassCastException.
    UserInfoResponse userInfo = (UserInfoResponse) o;
    RechargeDialog.bindUserInfo(this.dialog, userInfo);
  }
}
