/*
 * Shared failure callback for the all-groups settings sync; it only logs the error code and
 * message under the CustomizeSettingsConfig tag.
 */
package app.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

public final class AllGroupsSyncErrorListener implements SimpleHttp.FailureCallback {
  public static final AllGroupsSyncErrorListener instance = new AllGroupsSyncErrorListener();

  @Override
  public final void onFailure(int errorCode, String exception) {
    XLogFileUtil.logError("CustomizeSettingsConfig", "syncAllGroups failure,code " + errorCode + ", msg " + exception);
  }
}
