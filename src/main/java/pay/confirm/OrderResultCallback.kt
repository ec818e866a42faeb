/*
 * Handles the create-order response for the pay confirm dialog. An empty order id shows an error
 * toast. A non-H5 method passes bizData to the reporter's pay call with a PaymentResultListener.
 * An H5 method opens FennoVioActivity on bizData plus an encoded redirect to the H5 pay page, and
 * FennoVioCallback queries the order when that page finishes.
 */
package pay.confirm

import app.core2.UpgradeManager
import common.util.ToastUtils
import app.game.info.OrderResult
import app.http.cache.RuntimeEnv
import app.xlog.XLogFileUtil
import app.utils.AppInfoUtils
import com.netease.android.zennorio.gaming.FennoVioActivity
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.pay.R
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog
import app.pay.channel.PayParams
import java.net.URLEncoder

class OrderResultCallback(val mDialog: PayConfirmDialog, val payMethod: PayParams) : SimpleHttp.ResultCallback2<OrderResult> {

    override fun onResult(resp: OrderResult) {
        if (resp.orderId.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.common_data_wrong_tips)
        } else if (!payMethod.isH5) {
            UpgradeManager.createReporter().pay(mDialog.activity, payMethod.scheme, resp.bizData, PaymentResultListener(mDialog))
        } else if (payMethod != PayParams.PayType.INSTANCE) {
            ToastUtils.showToast(R.string.pay_type_not_support)
        } else {
            // Returns before any URL is built, so no activity starts.
            if (!AppInfoUtils.isWeChatInstalled()) {
                ToastUtils.showToast(R.string.gaming_weixinpay_weixin_not_install)
                return
            }

            // Order id comes from the response; the type parameter is filled with an empty string.
            var redirectUrl = String.format(
                "${RuntimeEnv.config.h5Url}/#/pay?order=%s&type=%s",
                resp.orderId, ""
            )
            XLogFileUtil.logInfo("PayConfirmDialog", "redirect_url: $redirectUrl")
            // If encoding fails, the error is logged and the unencoded redirect URL is appended as
            // is.
            try {
                redirectUrl = URLEncoder.encode(redirectUrl, "UTF-8")
            } catch (e: java.lang.Exception) {
                XLogFileUtil.logError("PayConfirmDialog", e)
            }
            val url = "${resp.bizData}&redirect_url=$redirectUrl"

            XLogFileUtil.logInfo("PayConfirmDialog", "url: $url")

            var hasCallback = false
            FennoVioActivity.start(
                mDialog.activity, RuntimeEnv.config.h5Url,
                url, FennoVioCallback(mDialog, hasCallback, resp)
            )
        }
    }
}
