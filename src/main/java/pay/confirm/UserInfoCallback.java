/*
 * Forwards each user info result unchanged to bindUserInfo on the RechargeDialog this callback was
 * built with.
 */
package pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;
import com.netease.android.cloudgame.plugin.pay.dialog.RechargeDialog;

public final class UserInfoCallback implements SimpleHttp.ResultCallback2<UserInfoResponse> {
  public final RechargeDialog dialog;

  public UserInfoCallback(final RechargeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onResult(UserInfoResponse userInfo) {
    this.dialog.bindUserInfo(userInfo);
  }
}
