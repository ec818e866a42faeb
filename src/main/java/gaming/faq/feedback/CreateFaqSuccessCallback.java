/*
 * Handles a successful FAQ submission: it logs the success, shows a confirmation toast only while
 * the app is in the foreground, then closes the given fragment through
 * CreateFaqFragment.dispatchBackClick.
 */
package gaming.faq.feedback;

import app.activity2.ActivityTracker;
import app.xlog.XLogFileUtil;
import common.util.ToastUtils;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.gaming.faq.CreateFaqFragment;
import com.netease.android.zennorio.network.SimpleHttp;

public final class CreateFaqSuccessCallback<T> implements SimpleHttp.ResultCallback2 {
    public final CreateFaqFragment fragment;

    @Override
    public void onResult(Object response) {
            XLogFileUtil.logInfo("CreateFaqFragment",
                    "uploadFaq success");
            // The toast depends on ActivityTracker.foreground, but the back dispatch below runs in
            // either case.
            if (ActivityTracker.foreground) {
                ToastUtils.makeToast(CGApp.getApplication(), "提交成功", 0, true).show();
            }
            CreateFaqFragment.dispatchBackClick(this.fragment);

    }

    public CreateFaqSuccessCallback(CreateFaqFragment fragment) {
        this.fragment = fragment;
    }
}
