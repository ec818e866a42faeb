/*
 * A shared failure callback for the announcement fetch that only logs the failure code and message
 * as an error under fixed tags.
 */
package announcement;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

public final class AnnouncementErrorHandler implements SimpleHttp.FailureCallback {

  public static final AnnouncementErrorHandler INSTANCE = new AnnouncementErrorHandler();

  @Override
  public final void onFailure(int i, String msg) {
    XLogFileUtil.logErrorObjects("UserInfoView", "getMicroAnnouncements", Integer.valueOf(i),
        msg);
  }
}
