/*
 * Reports a failed FAQ submission: it shows a short toast to the user and writes the error code
 * and message to the log under the CreateFaqFragment tag.
 */
package gaming.faq.feedback;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;
import common.util.ToastUtils;

public final class CreateFaqErrorCallback implements SimpleHttp.FailureCallback {
    @Override
    public final void onFailure(int errCode, String errMsg) {
        ToastUtils.showToast("提交失败");
        XLogFileUtil.logError("CreateFaqFragment",
                "uploadFaq failed, errCode " + errCode + ", errMsg " + errMsg);
    }

    /**
     * The callback keeps no state, so this one instance, created when the class is initialized,
     * can serve every submission.
     */
    public static final CreateFaqErrorCallback INSTANCE;

    static {
        CreateFaqErrorCallback instance = new CreateFaqErrorCallback();
        INSTANCE = instance;
    }
}
