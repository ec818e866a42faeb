/*
 * Shared result callback for common-settings responses that discards the result; postSetting uses
 * it, so server replies to single-key updates change nothing locally.
 */
package app.gaming.session;

import com.netease.android.zennorio.gaming.net.CommonSettingResponse;
import com.netease.android.zennorio.network.SimpleHttp;

public final class SettingsResponseIgnorer implements SimpleHttp.ResultCallback2<CommonSettingResponse> {
  public static final SettingsResponseIgnorer INSTANCE = new SettingsResponseIgnorer();

  private SettingsResponseIgnorer() {
  }

  @Override
  public final void onResult(CommonSettingResponse result) {
    CommonSettingResponse response = (CommonSettingResponse)result;
  }
}
