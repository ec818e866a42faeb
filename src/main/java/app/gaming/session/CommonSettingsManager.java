/*
 * Holds one in-memory copy of the shared game settings. The constructor seeds it from the
 * "gaming_common" preferences, and fetchSettings replaces it with the server copy once per
 * manager. Setters change the in-memory copy and, when a session with a runtime request exists,
 * push single keys to the server; saveSettings writes the local subset back to preferences. The
 * network display flag has extra state: networkUserSet marks a user choice, networkAutoShown marks
 * a display switched on by game configuration, and both steer enableNetworkIfSupported and
 * saveSettings. Quality is kept separately through static helpers keyed by screen height.
 */
package app.gaming.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.android.zennorio.gaming.Input.InputView;
import com.netease.android.cloudgame.gaming.core.MiniConfig;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;
import com.netease.android.zennorio.network.SimpleHttp;

import app.core2.UpgradeManager;
import app.config.CustomizeSettingsConfig;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.input.mapping.InputLayoutUtils;
import app.http.cache.RuntimeEnv;
import common.util.text.path.KeyIndexer;

/**
 * 游戏相关设置 Manager， 保存 共用设置 , 拉取服务端config等等
 */
public final class CommonSettingsManager {

  /**
   * Posted on the global event bus after every completed fetch, success or failure, carrying the
   * settings held at that moment.
   */
  public static final class SettingsEvent {
    public final CommonSettingResponse settings;

    public SettingsEvent(CommonSettingResponse settings) {
      this.settings = settings;
    }
  }

  public interface SettingsCallback {
    public void onSettings(CommonSettingResponse response);
  }

  /**
   * Filled from preferences by the constructor and replaced wholesale by a successful fetch, so
   * the locally loaded values are dropped then.
   */
  public CommonSettingResponse settings;
  /**
   * Set on both success and failure, so a failed fetch is not retried; later fetchSettings calls
   * answer from memory.
   */
  public boolean settingsFetched = false;
  public boolean networkUserSet = false;
  // 自动的
  public boolean networkAutoShown = false;

  /**
   * Turns network display on only when the user has not chosen a value, it is not already on, and
   * the game configuration asks for it; networkAutoShown then lets saveSettings keep this
   * automatic choice out of preferences.
   */
  public static void enableNetworkIfSupported(CommonSettingsManager manager, String gameCode) {
    if (manager.networkUserSet || manager.settings.showNetwork) {
      return;
    }

    if (CustomizeSettingsConfig.INSTANCE.isNetInfoDisplay(gameCode)) {
      manager.settings.showNetwork = true;
      manager.networkAutoShown = true;
    }
  }

  /**
   * Picks the quality for a screen height and records that height. A saved quality is used only
   * when the height matches the previous call: with last height 1080 and height 720 it returns the
   * requested quality and stores 720, and a second call with 720 may then return the saved one.
   */
  public static String resolveQuality(String quality, int height) {
    if (TextUtils.isEmpty(quality)) {
      quality = "high";
    }

    SharedPreferences setting = UpgradeManager.getContext()
        .getSharedPreferences("gaming_common", Context.MODE_PRIVATE);
    SharedPreferences prefrences = UpgradeManager.getContext()
        .getSharedPreferences("gaming_common", Context.MODE_PRIVATE);
    // The new height is stored before the comparison, so every call updates it even when it
    // returns early.
    int h = prefrences.getInt("last_height", 0);
    prefrences.edit().putInt("last_height", height).apply();

    if (height != h) {
      return quality;
    }

    String res = setting.getString("QUALITY", quality);
    if (TextUtils.isEmpty(res)) {
      return quality;
    }

    // A saved "bluray" is used only when "bluray" is also the requested quality.
    if ("bluray".equals(res) && !"bluray".equals(quality)) {
      return quality;
    }

    // A requested "low" overrides the saved value while speed-test tips are enabled.
    if ("low".equals(quality) && MiniConfig.INSTANCE.isSpeedTestTipsEnabled()) {
      return quality;
    }

    return res;
  }

  /**
   * When a key is absent the defaults apply: network display off, mouse sensitivity 1, key
   * transparency 50, vibration on, and key and mouse mode 0, which map to ONLY_MOUSE and NONE.
   */
  public CommonSettingsManager() {
    settings = new CommonSettingResponse();
    SharedPreferences setting = UpgradeManager.getContext().getSharedPreferences("gaming_common", Context.MODE_PRIVATE);
    settings.showNetwork = setting.getBoolean("show_network", false);
    settings.mouseSensitivity = setting.getFloat("pc_mouse_sensitivity", 1f);
    settings.keyTransparency = setting.getInt("pc_key_transparency", 50);
    settings.hapticFeedback = setting.getBoolean("vibration_switch", true);
    settings.pcKeyMode = setting.getInt("key_mode", 0);
    settings.pcMouseMode = setting.getInt("mouse_mode", 0);
  }

  /**
   * Answers at once from memory when a fetch already finished or there is no runtime request;
   * otherwise the callback runs from the request's success or failure handler.
   */
  public final void fetchSettings(GamingSession session, final SettingsCallback callback) {
    if (settingsFetched || session == null || session.getRuntimeRequest() == null) {
      callback.onSettings(settings);
      return;
    }

    // 从服务器拉取设置
    final RuntimeRequest request = session.getRuntimeRequest();
    StringBuilder url = KeyIndexer.newStringBuilder().append(RuntimeEnv.config.apiUrl);
    // The game code from the runtime request fills the %s in the V2 path; postSetting writes to
    // the path without V2.
    String formatUrl = KeyIndexer.appendFormat("/api/v2/users/@me/games/%s/common_settingV2", new Object[]{request.gameCode}, url);
    SimpleHttp.GetRequest<CommonSettingResponse> commonSettingResponse
        = new SimpleHttp.GetRequest<CommonSettingResponse>(formatUrl) {
    };
    commonSettingResponse.params.put("ratio", request.getCommonRatio());
    // On failure the locally loaded settings stay in place and are handed out as if they had been
    // fetched.
    commonSettingResponse.failureCallback = (SimpleHttp.FailureCallback) (code, inMsg) -> {
      settingsFetched = true;
      enableNetworkIfSupported(CommonSettingsManager.this, request.gameCode);
      callback.onSettings(settings);
      ((DefaultEventBus) EventBuses.globalBus).post(new SettingsEvent(settings));
    };

    // The response replaces the current settings before the network rule runs, so automatic
    // display is decided on the server values.
    commonSettingResponse.resultCallback = response ->{
        settings = response;
        settingsFetched = true;
        enableNetworkIfSupported(CommonSettingsManager.this, request.gameCode);
        callback.onSettings(settings);
        ((DefaultEventBus) EventBuses.globalBus).post(new SettingsEvent(settings));
    };
    SimpleHttp.instance.execute(commonSettingResponse);
  }

  // 保存设置到本地
  public final void saveSettings() {
    // A network display that was switched on automatically is written as off and then restored in
    // memory, so only a user's choice persists. For example, networkUserSet false,
    // networkAutoShown true and showNetwork true stores false but leaves showNetwork true.
    boolean showAutoHideNet = !networkUserSet && networkAutoShown && settings.showNetwork;
    if (showAutoHideNet) {
      settings.showNetwork = false;
    }
    if (settings != null) {
      SharedPreferences setting = UpgradeManager.getContext()
          .getSharedPreferences("gaming_common", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = setting.edit();
      editor.putBoolean("show_network", settings.showNetwork);
      editor.putFloat("pc_mouse_sensitivity", (float) settings.mouseSensitivity);
      editor.putInt("key_mode", settings.pcKeyMode);
      editor.putBoolean("vibration_switch", settings.hapticFeedback);
      editor.putInt("pc_key_transparency", settings.keyTransparency);
      editor.putInt("mouse_mode", settings.pcMouseMode);
      // apply updates the in-memory preferences at once and writes to disk asynchronously.
      editor.apply();
    }
    if (showAutoHideNet) {
      settings.showNetwork = true;
    }
  }
  // 保存质量
  public static void saveQuality(String quality) {
    // An empty or null quality is ignored, so a blank value never overwrites the "QUALITY" entry
    // that resolveQuality reads.
    if (TextUtils.isEmpty(quality)) {
      return;
    }
    SharedPreferences setting = UpgradeManager.getContext().getSharedPreferences("gaming_common", Context.MODE_PRIVATE);
    setting.edit().putString("QUALITY", quality).apply();
  }

  /**
   * Stores the auto-quality flag under "quality_auto" in the same preference file.
   */
  public static void saveQualityAuto(boolean auto) {
    SharedPreferences setting = UpgradeManager.getContext().getSharedPreferences("gaming_common", Context.MODE_PRIVATE);
    setting.edit().putBoolean("quality_auto", auto).apply();
  }

  /**
   * Unknown key modes, such as 3 or -1, fall back to ONLY_MOUSE, the same as mode 0.
   */
  public final InputView.KeyBoardType getKeyboardType() {
    switch (settings.pcKeyMode) {
      case 0:
        return InputView.KeyBoardType.ONLY_MOUSE;
      case 1:
        return InputView.KeyBoardType.KEY_MOUSE;
      case 2:
        return InputView.KeyBoardType.JOY_PAD;
      default:
        return InputView.KeyBoardType.ONLY_MOUSE;
    }
  }

  /**
   * Unknown mouse modes fall back to NONE, the same as mode 0.
   */
  public final InputView.MouseType getMouseType() {
    switch (settings.pcMouseMode) {
      case 0:
        return InputView.MouseType.NONE;
      case 1:
        return InputView.MouseType.TOUCH_MOUSE;
      case 2:
        return InputView.MouseType.MOVE_MOUSE;
      default:
        return InputView.MouseType.NONE;
    }
  }

  /**
   * Memory is updated first; the server post is skipped without a runtime request, and
   * saveSettings does not write this flag to preferences.
   */
  public final void setAllowHaltBackend(GamingSession session, boolean allowHaltBackend) {
    // 允许在后台挂起
    settings.allowHaltBackend = allowHaltBackend;
    postSetting(session, "allow_halt_backend", allowHaltBackend);
  }

  /**
   * The server key matches the "vibration_switch" preference that the constructor and saveSettings
   * use for hapticFeedback.
   */
  public final void setVibrationSwitch(GamingSession session, boolean enabled) {
    // 触摸反馈
    settings.setHapticFeedback(enabled);
    postSetting(session, "vibration_switch", enabled);
  }

  /**
   * Only a user change sets networkUserSet and reaches the server; an automatic change stays
   * local. Once the user has chosen, enableNetworkIfSupported no longer overrides the value and
   * saveSettings persists it as is.
   */
  public final void setShowNetwork(GamingSession session, boolean showNetwork, boolean byUser) {
    settings.showNetwork = showNetwork;
    if (byUser) {
      networkUserSet = true;
      postSetting(session, "show_network", showNetwork);
    }

  }

  /**
   * Sends a single-key update without waiting for the result: shared no-op callbacks discard both
   * the reply and any failure, and nothing is sent without a session and runtime request.
   */
  public final void postSetting(final GamingSession session, final String key, Object value) {
    if (session == null || session.getRuntimeRequest() == null){
      return;
    }
    RuntimeRequest request = session.getRuntimeRequest();
    StringBuilder url = KeyIndexer.newStringBuilder().append(RuntimeEnv.config.apiUrl);
    String formatUrl = KeyIndexer.appendFormat("/api/v2/users/@me/games/%s/common_setting", new Object[]{request.gameCode}, url);
    SimpleHttp.PostRequest<CommonSettingResponse> commonSettingResponse
        = new SimpleHttp.PostRequest<CommonSettingResponse>(formatUrl) {
    };
    // Double values pass through InputLayoutUtils.formatDouble before sending; other values, such
    // as booleans, are put unchanged.
    commonSettingResponse.params.put(key, value instanceof Double ?
        InputLayoutUtils.formatDouble(((Double) value).doubleValue()) :
        value);
    commonSettingResponse.failureCallback = SilentFailureCallback.INSTANCE;
    commonSettingResponse.resultCallback = SettingsResponseIgnorer.INSTANCE;
    SimpleHttp.instance.execute(commonSettingResponse);
  }

}
