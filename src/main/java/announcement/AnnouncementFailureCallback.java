package announcement;

import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import com.netease.android.zennorio.network.SimpleHttp;

import base.util.CommonUtils;

public final class AnnouncementFailureCallback implements SimpleHttp.FailureCallback {
    public final AnnouncementPresenter presenter;

    @Override
    public final void onFailure(int code, String msg) {
        this.presenter.loading = false;
        CommonUtils.showToast(msg);
    }

    public AnnouncementFailureCallback(AnnouncementPresenter presenter) {
        this.presenter = presenter;
    }
}
