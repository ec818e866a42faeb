package app.game.info;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Free-time settings; the Integer fields stay null when absent, unlike zero.
 */
public final class FreeTimeConfig {

  @SerializedName("new_user_free_time")
  public Integer newUserFreeTime;
  /** Set when the launcher is to be readied (its queue connection opened) as soon as the config is read. */
  @SerializedName("need_ticket")
  public boolean needTicket;
  @SerializedName("daily_login_free_time")
  public Integer dailyLoginFreeTime;
  @SerializedName("daily_free_time_limit")
  public Integer dailyFreeTimeLimit;
  @SerializedName("silent_speed_test")
  public boolean silentSpeedTest;
  @SerializedName("background")
  public String background;
  @SerializedName("apk_package")
  public String apkPackage;

  public final boolean hasHttpsBackground() {
    // A null or empty background is rejected before the prefix test, so the test never sees null.
    return !TextUtils.isEmpty(background) && background != null &&
        background.startsWith("https://");
  }
}
