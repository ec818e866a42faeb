/*
 * Shared failure callback for the per-group settings sync; it logs the error code and message
 * under the CustomizeSettingsV2 tag and does nothing else.
 */
package app.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

public final class GroupSettingsErrorListener implements SimpleHttp.FailureCallback {
  public static final GroupSettingsErrorListener instance = new GroupSettingsErrorListener();

  @Override
  public final void onFailure(int errorCode, String exception) {
    XLogFileUtil.logError("CustomizeSettingsV2", "syncGroupKeys failure, code " + errorCode + ", msg " + exception);
  }
}
