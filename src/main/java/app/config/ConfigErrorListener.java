/*
 * Shared failure callback for a settings query; it logs the error code and message under the
 * CustomizeSettingsConfig tag and does nothing else.
 */
package app.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

public final class ConfigErrorListener implements SimpleHttp.FailureCallback {
  public static final ConfigErrorListener instance = new ConfigErrorListener();
  @Override
  public final void onFailure(int errCode, String exception) {
    XLogFileUtil.logError("CustomizeSettingsConfig", "query fail,code " + errCode + ", errMsg " + exception);
  }
}
