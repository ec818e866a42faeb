/*
 * Runs a WeChat payment page. loadContent fetches the order's pay data through DeviceInfoTask2.
 * When the bridge supports pay and has a plugin callback, that data goes to applyPayWithExecutor
 * with method "payH5"; otherwise handlePayResponse deals with it here. Code 2 opens a pay link,
 * and code 4 sends a PayReq to the WeChat app through a DelayedTask kept in urlHandler.
 * isPageReady requires either bridge pay support or an installed WeChat app.
 */
package com.netease.mpay;

import com.netease.mpay.auth.WeixinHandlerActivity;
import com.netease.mpay.bridge.MPayBridge;
import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login2.DeviceInfoTask2;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.KeyValueResponse;
import com.netease.mpay.server.response.StatusResponse;
import com.netease.mpay.server.response.WeixinH5PayResponse;
import com.netease.mpay.server.response.WeixinPayResponse;
import com.netease.mpay.widget.WidgetUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.fragment.app.FragmentActivity;

public class WeixinH5Pay extends BaseLinkPayPage {
    public WeixinH5Pay(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void loadContent() {
        new DeviceInfoTask2(activity, ((PayOrderIntent) intent).getGameId(), ((PayOrderIntent) intent).getUserType(), payInfo.token,
                ((PayOrderIntent) intent).orderId, new TaskCallback<StatusResponse>() {
            @Override
            public void onError(ErrorCode code, String message) {
                // Task failures go to the base page's shared onTaskError handling.
                onTaskError(code, message);
            }

            @Override
            public void onSuccess(StatusResponse response) {
                // Both bridge checks must hold; if either fails, this class handles the response
                // itself.
                if (MPayBridge.getInstance().isPaySupported() && MPayBridge.getInstance().hasPluginCallback()) {
                    applyPayWithExecutor(response, ((PayOrderIntent) intent).orderId, "payH5");
                } else {
                    handlePayResponse(response);
                }
            }
        }).execute();
    }

    @Override
    public boolean isPageReady() {
        if (MPayBridge.getInstance().isPaySupported()) {
            return true;
        } else {
            // Without bridge pay support, the page is ready only if the WeChat app is installed.
            return PackageUtils.isWeixinInstalled(activity);
        }
    }

    /**
     * A response code other than 2 or 4 matches no case, and nothing happens.
     */
    public void handlePayResponse(StatusResponse response) {
        // 2: pay through a web link, 4: pay through the WeChat app
        switch (response.code) {
            case 2:
                // The cast relies on a code-2 response being a WeixinH5PayResponse. Its url and
                // urlPattern are packed into a KeyValueResponse for the link handler.
                final WeixinH5PayResponse h5PayResponse = (WeixinH5PayResponse) response;
                handleLinkPayUrl(new KeyValueResponse(h5PayResponse.url, h5PayResponse.urlPattern));
                break;
            case 4:
                final WeixinPayResponse weixinPayResponse = (WeixinPayResponse) response;
                (urlHandler = new WidgetUtils.DelayedTask<WeixinPayResponse>() {
                    @Override
                    public boolean tryStart(WeixinPayResponse payInfo) {
                        // Any Throwable from the SDK is logged and turned into a false return
                        // instead of escaping tryStart.
                        try {
                            WeixinHandlerActivity.registerApp(payInfo.appId);
                            // The API is created with a null app id; registerApp on the next line
                            // supplies payInfo.appId.
                            IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, null);
                            iwxapi.registerApp(payInfo.appId);

                            final PayReq req = new PayReq();
                            req.appId = payInfo.appId;
                            req.partnerId = payInfo.partnerId;
                            req.prepayId = payInfo.prepayId;
                            req.packageValue = payInfo.packageValue;
                            req.nonceStr = payInfo.nonceStr;
                            req.timeStamp = payInfo.timeStamp;
                            req.sign = payInfo.sign;

                            // sendReq's return value is ignored; reaching the next line counts as
                            // a successful start.
                            iwxapi.sendReq(req);
                            return true;
                        } catch (Throwable e) {
                            Logger.logException(e);
                            return false;
                        }
                    }

                    @Override
                    public void onReady() {
                        // Undoes the registerApp from tryStart, then reports an unknown result
                        // aimed at the order-result page.
                        WeixinHandlerActivity.unRegisterApp();
                        navigator.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
                    }
                }).start(weixinPayResponse);
                break;
        }
    }
}
