/*
 * Shared failure callback that ignores the code and reason; postSetting uses it, so a failed
 * settings update passes silently.
 */
package app.gaming.session;

import com.netease.android.zennorio.network.SimpleHttp;

public final class SilentFailureCallback implements SimpleHttp.FailureCallback {

  public static final SilentFailureCallback INSTANCE = new SilentFailureCallback();

  private SilentFailureCallback() {
  }

  @Override
  public final void onFailure(int code, String reason) {
  }
}
