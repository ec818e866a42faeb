/*
 * Shared failure callback that ignores the error code and reason, so a failed request has no
 * effect.
 */
package app.gaming.session;

import com.netease.android.zennorio.network.SimpleHttp;

public final class SilentErrorCallback implements SimpleHttp.FailureCallback {

  public static final SilentErrorCallback INSTANCE = new SilentErrorCallback();

  private SilentErrorCallback() {
  }

  @Override
  public final void onFailure(int code, String reason) {
  }
}
