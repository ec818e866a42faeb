/*
 * Failure callback for querying one key in one settings group. It passes the error to the wrapped
 * callback when there is one, then logs the group, key, code and message, so a failure is logged
 * even when no caller callback was given.
 */
package app.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

public final class GroupQueryErrorCallback implements SimpleHttp.FailureCallback {
  public final SimpleHttp.FailureCallback callback;

  public final String groupName;

  public final String key;

  public GroupQueryErrorCallback(SimpleHttp.FailureCallback callback, String groupName, String key) {
    this.callback = callback;
    this.groupName = groupName;
    this.key = key;
  }

  @Override
  public final void onFailure(int errorCode, String exception) {
    SimpleHttp.FailureCallback call = callback;

    if (call != null) {
      call.onFailure(errorCode, exception);
    }

    XLogFileUtil.logError("CustomizeSettingsConfig", "query fail, group " + groupName + ", key " + key + ", code " + errorCode + ", errMsg " + exception);
  }
}
