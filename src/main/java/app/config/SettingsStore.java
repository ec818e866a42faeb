/*
 * Reads per-group settings from the cg_setting_<group> preferences file, where every value is kept
 * as a string.
 */
package app.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.android.zennorio.application.CGApp;

import app.xlog.XLogFileUtil;

public final class SettingsStore {
  public static final SettingsStore instance = new SettingsStore();

  /**
   * Parses the stored string as a long; a missing, empty or non-numeric value gives defValue, e.g.
   * "30" gives 30, while "3s" logs the parse error and gives defValue.
   */
  public final long getLong(String group, String key, long defValue) {
    SharedPreferences prefs = getPreferences(group);
    String prefVal = prefs.getString(key, null);
    Long prefLong = null;
    if (!TextUtils.isEmpty(prefVal)) {
      try {
        prefLong = Long.parseLong(prefVal);
      } catch (NumberFormatException e) {
        XLogFileUtil.logErrorStack("CustomizeSettingsV2", e);
      }
    }

    return prefLong != null ? prefLong.longValue() : defValue;
  }

  public final SharedPreferences getPreferences(String group) {
    return CGApp.getApplication().getSharedPreferences("cg_setting_" + group, 0);
  }
}
