package app.game.info;

import android.app.Application;

import com.netease.android.cloudgame.plugin.export.data.UserInfoResponse;

import q.m.a;
import q.m.l;

public final class UserInfoViewModel extends a {

  /**
   * Holds the latest user info response for observers.
   */
  public final l<UserInfoResponse> userInfo = new l<>();

  public UserInfoViewModel(Application application) {
    super(application);
    // These three instances are created and dropped right away; only userInfo is kept.
    new l<>();
    new l<>();
    new l<>();
  }
}
