/*
 * Handles a failed announcement request by clearing the presenter's loading flag and showing the
 * failure message as a toast; the numeric code is not used.
 */
package announcement;

import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import com.netease.android.zennorio.network.SimpleHttp;

import common.util.ToastUtils;

public final class AnnouncementFailureCallback implements SimpleHttp.FailureCallback {
    public final AnnouncementPresenter presenter;

    @Override
    public final void onFailure(int code, String msg) {
        this.presenter.loading = false;
        ToastUtils.showToast(msg);
    }

    public AnnouncementFailureCallback(AnnouncementPresenter presenter) {
        this.presenter = presenter;
    }
}
