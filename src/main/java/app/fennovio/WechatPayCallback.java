/*
 * Pay callback that keeps the order id given at construction. When the pay flow finishes, it sends
 * result code 10 with a fixed message and empty extra text through the PayHandler. It then casts
 * UpgradeManager.downloader to ReporterImpl and reports a text event carrying that order id.
 */
package app.fennovio;

import com.netease.android.zennorio.gaming.FennoVioActivity;

import app.core2.UpgradeManager;
import app.report.Reporter;
import app.report.ReporterImpl;

public final class WechatPayCallback implements FennoVioActivity.PayCallback {
    public final String orderId;
    public final PayHandler controller;

    public WechatPayCallback(PayHandler payController, String succeedOrderId) {
        controller = payController;
        orderId = succeedOrderId;
    }

    @Override
    public final void onFinish() {
        controller.sendResult(10, "结果未知", "");

        final Reporter reporter = UpgradeManager.downloader;
        String[] textParams = new String[] { "text", "dhxy_minimtk", "raw", orderId };
        ((ReporterImpl) reporter).reportV2Texts("wechatwechatpay_done_native", textParams);
    }
}
