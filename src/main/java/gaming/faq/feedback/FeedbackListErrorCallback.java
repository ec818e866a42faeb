/*
 * Handles a failed feedback history page load. It clears the presenter's loading flag, as the
 * success path also does, and shows the returned message as a toast, while page and hasMore stay
 * unchanged.
 */
package gaming.faq.feedback;

import com.netease.android.cloudgame.gaming.faq.FaqHistoryFragment;
import com.netease.android.zennorio.network.SimpleHttp;

import common.util.ToastUtils;

public final class FeedbackListErrorCallback implements SimpleHttp.FailureCallback {
    @Override
    public final void onFailure(int statusCode, String msg) {
        presenter.loading = false;
        ToastUtils.showToast(msg);
    }

    public FeedbackListErrorCallback(FaqHistoryFragment.FaqHistoryPresenter presenter) {
        this.presenter = presenter;
    }


    public final FaqHistoryFragment.FaqHistoryPresenter presenter;
}
