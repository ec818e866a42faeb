/*
 * Reports whether the current user has read an announcement, using a boolean stored in private
 * shared preferences.
 */
package announcement;

import android.content.Context;
import android.content.SharedPreferences;

import app.login.session.LoginSessionStore;

import com.netease.android.zennorio.application.CGApp;

/**
 * 跟踪 已读公告
 */
public final class AnnouncementReadStore {
  public static final AnnouncementReadStore INSTANCE = null;

  public static final SharedPreferences prefs = CGApp.getApplication()
      .getSharedPreferences("SP_MUserCenterViewINI", Context.MODE_PRIVATE);

  public static boolean isAnnouncementRead(String id) {
    String uid = LoginSessionStore.getInstance().getUid();
    // Keys combine uid and id, so uid 42 and id 7 give KEY_MINI_ANNO_HAS_READ_42_7. A null id or a
    // missing key returns false.
    return id != null && prefs.getBoolean("KEY_MINI_ANNO_HAS_READ_" + uid + "_" + id, false);
  }
}
