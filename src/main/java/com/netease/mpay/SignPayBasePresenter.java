/*
 * Shared helpers for sign-and-pay presenters. Both launch paths read the polling interval and last
 * time for the QR_CODE_PAY_RESULT type from the global CommonConfig. Each starts a child activity
 * with request code 2. launchQrCodePay opens the QR-code dispatch page, and SignPayLauncher opens
 * the page that loads the sign-pay result. Both read the intent's params, so intent must be set
 * before either is called.
 */
package com.netease.mpay;

import com.netease.mpay.data.account.CommonConfig;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.SignPayRequestIntent;
import com.netease.mpay.intent.SignPayResultIntent;
import com.netease.mpay.server.response.SignMethods;

import androidx.fragment.app.FragmentActivity;

/**
 * Provide Sign & Pay relative helper
 */
public abstract class SignPayBasePresenter<T extends BaseIntent> extends BasePresenter<T> {

    /**
     * The one config key used for every interval and last-time lookup in these presenters.
     */
    public final CommonConfig.PayType resultType = CommonConfig.PayType.QR_CODE_PAY_RESULT;

    public SignPayBasePresenter(FragmentActivity activity) {
        super(activity);
    }

    public void launchQrCodePay(SignMethods.SignMethod signMethod, String orderId) {
        GlobalConfigStore globalStore = new GlobalConfigStore(activity);
        CommonConfig commonConfig = globalStore.getCommonConfig();
        // The config is read fresh from the store on each launch, so later config changes reach
        // the next launch.
        SignPayRequestIntent loadIntent = new SignPayRequestIntent(intent.getParams(), commonConfig.getInterval(resultType),
                commonConfig.getLastTime(resultType), signMethod, orderId);
        ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.SignPayDispatchQrCodeActivity, loadIntent, null,
                2);
    }

    /**
     * Holds one sign method and session for the result page. The caller sets both fields before
     * launchPayResult, and signMethod may be null.
     */
    public class SignPayLauncher {
        public SignMethods.SignMethod signMethod;
        public String signSession;

        public void launchPayResult() {
            GlobalConfigStore globalStore = new GlobalConfigStore(activity);
            CommonConfig commonConfig = globalStore.getCommonConfig();
            ActivityLauncher.launch(activity,
                    ActivityLauncher.ActivityTarget.SignPayLoadResultActivity,
                    new SignPayResultIntent(intent.getParams(), commonConfig.getInterval(resultType),
                            commonConfig.getLastTime(resultType), signMethod, signSession),
                    null, 2);
        }
    }
}
