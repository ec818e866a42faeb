/*
 * Queries the order once when the H5 pay screen finishes; hasCallback flips on the first onFinish,
 * so any later calls do nothing.
 */
package pay.confirm

import app.game.info.OrderResult
import com.netease.android.zennorio.gaming.FennoVioActivity
import com.netease.android.cloudgame.plugin.pay.dialog.PayConfirmDialog

class FennoVioCallback(val mDialog: PayConfirmDialog, var hasCallback: Boolean, val resp: OrderResult) : FennoVioActivity.PayCallback {

    override fun onFinish() {
        if (!hasCallback) {
            hasCallback = true
            PayConfirmDialog.queryOrder(mDialog, resp)
        }
    }

}
