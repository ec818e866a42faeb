package pay.confirm

import app.core2.UpgradeManager
import common.util.ToastUtils
import app.game.info.OrderResult
import app.http.cache.RuntimeEnv
import app.log.AvRuntime
import app.utils.AppInfoUtils
import com.netease.android.cloudgame.gaming.FennoVioActivity
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.pay.R
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog
import pay.model.PayParams
import java.net.URLEncoder

class OrderResultCallback<T>(val mDialog: PayConfirmDialog, val payMethod: PayParams) : SimpleHttp.ResponseListener<OrderResult> {

    override fun onResponse(resp: OrderResult) {
        if (resp.orderId.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.common_data_wrong_tips)
        } else if (!payMethod.useWebPay) {
            UpgradeManager.createReporter().startPay(mDialog.activity, payMethod.channel, resp.bizData, OrderPayCallback(mDialog))
        } else if (payMethod != PayParams.PayType.WECHAT_H5) {
            ToastUtils.showToast(R.string.pay_type_not_support)
        } else {
            if (!AppInfoUtils.isWeChatInstalled()) {
                ToastUtils.showToast(R.string.gaming_weixinpay_weixin_not_install)
                return
            }

            var redirectUrl = String.format(
                "${RuntimeEnv.h5Url}/#/pay?order=%s&type=%s",
                resp.orderId, ""
            )
            AvRuntime.logInfo("PayConfirmDialog", "redirect_url: $redirectUrl")
            try {
                redirectUrl = URLEncoder.encode(redirectUrl, "UTF-8")
            } catch (e: java.lang.Exception) {
                AvRuntime.logError("PayConfirmDialog", e)
            }
            val url = "${resp.bizData}&redirect_url=$redirectUrl"

            AvRuntime.logInfo("PayConfirmDialog", "url: $url")

            var hasCallback = false
            FennoVioActivity.start(
                mDialog.activity, RuntimeEnv.h5Url,
                url, FennoVioCallback(mDialog, hasCallback, resp)
            )
        }
    }
}
