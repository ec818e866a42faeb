/*
 * Saves the all-groups sync response into ConfigStore preferences. For each scene in
 * ConfigStore.textKeysByScene it reads that scene's object from the JSON and stores each listed
 * key's text under "scene_key". All writes share one editor that is applied once at the end, so a
 * parse error before that point leaves the stored values unchanged.
 */
package app.config;

import android.content.SharedPreferences;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Map;

import org.json.JSONObject;

import app.utils.ConfigStore;
import app.xlog.XLogFileUtil;

public final class AllGroupsSyncListener implements SimpleHttp.SuccessListener {
  public static final AllGroupsSyncListener instance = new AllGroupsSyncListener();
  @Override
  public final void onSuccess(String it) {
    try {
      JSONObject jsonObject = new JSONObject(it);
      SharedPreferences.Editor editor = ConfigStore.preferences.edit();
      for (Map.Entry entry : ConfigStore.textKeysByScene.entrySet()) {
        JSONObject scene = jsonObject.optJSONObject((String) entry.getKey());
        // A scene missing from the response is skipped, so its stored values stay as they were.
        if (scene == null) {
          continue;
        }
        for (String key : (Iterable<String>) entry.getValue()) {
          // A key that is absent from a present scene is still written, with optString's default;
          // e.g. scene "home" with key "title" is stored under "home_title".
          String text = scene.optString(key);
          String preferenceKey = (String) entry.getKey() + "_" + key;
          XLogFileUtil.logInfo("CustomizeSettingsSp", "syncAllGroups, spKey = " + preferenceKey + ", spValue = " + text);
          editor.putString(preferenceKey, text);
        }
      }
      editor.apply();
    } catch (Exception e) {
      XLogFileUtil.logError("CustomizeSettingsSp", "syncAllGroups parse error, " + e);
    }
  }
}
