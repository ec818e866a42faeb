/*
 * Presents paying an order by scanning a QR code. onCreate builds the screen from the
 * PayOrderIntent and fetches the code. QrCodeCallback shows the code and starts pollOrderResult,
 * which keeps querying the order status through OrderStatusCallback and PollRunnable until the
 * order is paid, fails or an error outcome is reported. The close and back buttons report an
 * unknown result.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login2.CaptchaImageTask;
import com.netease.mpay.login2.PayRequest;

import androidx.fragment.app.FragmentActivity;

public class QrCodePayPage extends PayChannelPresenter {

    public QrCodePayPage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent i) {
        return new PayOrderIntent(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__pay_channel_qrcode);
        setTitleCloseVisible(true);
        // Back is offered only for prepay orders.
        setTitleBackVisible(((PayOrderIntent) intent).isPrepay);
        onLegacyHook();
        setTitle2(((PayOrderIntent) intent).payChannel.name);
        activity.findViewById(R.id.netease_mpay__icon_qr_code).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.netease_mpay__price)).setText(activity.getString(R.string.netease_mpay__price_unit_rmb) + ((PayOrderIntent) intent).payChannel.getChannelName());
        TextView tvScanApp = (TextView) activity.findViewById(R.id.netease_mpay__scan_app);
        // Only weixinpayqr and alipayqr name a scanning app; any other channel clears the label.
        if ("weixinpayqr".equals(((PayOrderIntent) intent).payChannel.channelId)) {
            tvScanApp.setText(R.string.netease_mpay__wechat);
        } else if ("alipayqr".equals(((PayOrderIntent) intent).payChannel.channelId)) {
            tvScanApp.setText(R.string.netease_mpay__alipay);
        } else {
            tvScanApp.setText("");
        }
        // The first fetch uses no URL; the pixel size chosen here is kept in QrCodeCallback and
        // reused by every retry.
        this.fetchQrCode(null, activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__img_qr_code_size));
    }

    public final void fetchQrCode(String url, int dimensionPixelSize) {
        // Each fetch builds a new task and callback from the intent's game, user, order and
        // channel plus the payment token.
        CaptchaImageTask task = new CaptchaImageTask(activity, ((PayOrderIntent) intent).getGameId(), ((PayOrderIntent) intent).uid, payInfo.token, ((PayOrderIntent) intent).orderId, ((PayOrderIntent) intent).payChannel.channelId, url,
                dimensionPixelSize,
                new QrCodeCallback(this, dimensionPixelSize));
        task.execute();
    }

    @Override
    public void onTitleClose() {
        // Close redirects to the game, while back, which is shown only for prepay orders,
        // redirects to the order result; both report unknown.
        payHelper.notifyUnknown(PayResult.PayRedirect.GAME);
    }

    @Override
    public void onTitleBack() {
        payHelper.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
    }

    // Queries the order status; the callback schedules the next query while the order is pending
    public static void pollOrderResult(QrCodePayPage page, long delay) {
        // The new OrderStatusCallback carries the same page and delay, so every later round keeps
        // this interval.
        PayRequest request = new PayRequest(page.activity, ((PayOrderIntent) page.intent).getGameId(), ((PayOrderIntent) page.intent).uid, ((PayOrderIntent) page.intent).orderId, false, new OrderStatusCallback(page, delay));
        if (((PayOrderIntent) page.intent).isPrepay) {
            request.enablePrepay();
        }
        request.execute();
    }

}
