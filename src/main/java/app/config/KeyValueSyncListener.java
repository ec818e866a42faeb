/*
 * Stores one config value fetched from the server under the given key in ConfigStore preferences,
 * then passes it to CustomizeSettingsConfig to update the given list.
 */
package app.config;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.List;

import org.json.JSONObject;

import app.utils.ConfigStore;
import app.xlog.XLogFileUtil;

public final class KeyValueSyncListener implements SimpleHttp.SuccessListener {
  public final String key;
  public final List keys;
  public KeyValueSyncListener(String key, List keys) {
    this.key = key;
    this.keys = keys;
  }
  @Override
  public final void onSuccess(String it) {
    // A missing or JSON-null "val", or a response that cannot be parsed, leaves value null; it is
    // still written and passed on, so the stored value becomes null.
    String value = null;

    try {
      JSONObject result = new JSONObject(it);
      if (!result.isNull("val")) {
        value = result.optString("val");
      }
    } catch (Exception e) {
      XLogFileUtil.logErrorStack("CustomizeSettingsConfig", e);
    }

    ConfigStore.preferences.edit().putString(key, value).apply();
    CustomizeSettingsConfig.INSTANCE.updateListFromString(value, keys);
  }
}
