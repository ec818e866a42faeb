package app.game.info;

import android.text.TextUtils;

import e.f.b.v.c;

/**
 * Free-time settings; the Integer fields stay null when absent, unlike zero.
 */
public final class FreeTimeConfig {

  @c("new_user_free_time")
  public Integer newUserFreeTime;
  @c("daily_login_free_time")
  public Integer dailyLoginFreeTime;
  @c("daily_free_time_limit")
  public Integer dailyFreeTimeLimit;
  @c("silent_speed_test")
  public boolean silentSpeedTest;
  @c("background")
  public String background;
  @c("apk_package")
  public String apkPackage;

  public final boolean hasHttpsBackground() {
    // A null or empty background is rejected before the prefix test, so the test never sees null.
    return !TextUtils.isEmpty(background) && background != null &&
        r.n.j.s(background, "https://", false, 2);
  }
}
