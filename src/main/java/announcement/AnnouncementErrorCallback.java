/*
 * Handles a failed announcement page request by clearing the presenter's loading flag, so a later
 * scroll to the bottom can request the page again, and toasting the error message.
 */
package announcement;

import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import common.util.ToastUtils;
import com.netease.android.zennorio.network.SimpleHttp;

public final class AnnouncementErrorCallback implements SimpleHttp.FailureCallback {
    public final AnnouncementPresenter presenter;

    public AnnouncementErrorCallback(AnnouncementPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        presenter.loading = false;
        ToastUtils.showToast(errorMessage);
    }
}
