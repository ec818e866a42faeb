/*
 * Saves one settings group from a sync response into that group's own preferences file,
 * cg_setting_<groupName>, the same file SettingsStore reads. The group object is looked up by
 * name, and nothing is written when it is absent. Each key is stored as a string read through
 * ViewUtils.optStringOrDefault with a null default. A parse error is logged and ends the sync at
 * that point.
 */
package app.config;

import android.content.SharedPreferences;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Iterator;

import org.json.JSONObject;

import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

public final class GroupSettingsListener implements SimpleHttp.SuccessListener {
  public final String groupName;
  public GroupSettingsListener(String groupName) {
    this.groupName = groupName;
  }
  @Override
  public final void onSuccess(String it) {
    try {
      JSONObject settingsJson = new JSONObject(it.toString());
      JSONObject groupJson = settingsJson.optJSONObject(groupName);
      if (groupJson == null) return;
      SharedPreferences.Editor editor =
          CGApp.getApplication().getSharedPreferences("cg_setting_" + groupName, 0).edit();
      Iterator<String> keys = groupJson.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        String value = ViewUtils.optStringOrDefault(groupJson, key, null);
        XLogFileUtil.logInfo("CustomizeSettingsV2", "syncGroupKeys, key = " + key + ", value = " + value);
        editor.putString(key, value).apply();
      }
      editor.apply();
    } catch (Exception e) {
      XLogFileUtil.logError("CustomizeSettingsV2", "syncGroupKeys parse error, " + e);
    }
  }
}
