/*
 * Runs one payment for an order in the host activity: it fetches a pay token for the order, then
 * pays either through the plugin bridge's pay executor or directly through the Alipay SDK on a
 * background thread. The order data arrives from AccountBindTask through onSuccess, then reaches
 * payWithOrder, which picks the route. Both routes turn the result into a resultPresenter
 * notification, usually by posting a message with what 101 to the static payResultHandler. The
 * checkPending flag is shared with AlipayRunnable, and it lets focus changes report an unknown
 * result when the SDK call has not returned.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.netease.mpay.bridge.BridgeParser;
import com.netease.mpay.bridge.MPayBridge;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login2.AccountBindTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.plugin.Callback;
import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.BackgroundExecutor;
import com.netease.mpay.widget.StatTracker;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import androidx.fragment.app.FragmentActivity;

public class AlipayActivity extends PayChannelPresenter implements TaskCallback {
    /**
     * Static, so AlipayRunnable and the cloud callback reach it without a reference; when it is
     * null, their result messages are dropped.
     */
    public static Handler payResultHandler;
    public PayResultDispatcher resultPresenter;
    public Timer checkTimer2;
    /**
     * Volatile because AlipayRunnable writes it on a background thread while onWindowFocusChanged
     * and the timer's main-thread post read and clear it.
     */
    public volatile boolean checkPending;

    public AlipayActivity(FragmentActivity source) {
        super(source);
    }

    @Override
    public BaseIntent parseIntent(Intent baseIntent) {
        return new PayOrderIntent(baseIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__login_progress_dialog);
        // Must exist before submitOrder, since every success, error and retry path reports through
        // resultPresenter.
        resultPresenter = new PayResultDispatcher(activity, intent);
        setTitleCloseVisible(false);
        // The back button is shown only for prepay orders; pressing it reports an unknown result
        // toward the order result screen.
        setTitleBackVisible(((PayOrderIntent) intent).isPrepay);
        onLegacyHook();
        setTitle2(((PayOrderIntent) intent).payChannel.name);
        submitOrder();
    }

    public void submitOrder() {
        // The task calls back into this object; onSuccess receives the response that it casts to
        // TokenResponse, and failures go to onError.
        new AccountBindTask(activity, ((PayOrderIntent) intent).getGameId(), ((PayOrderIntent) intent).uid, payInfo.token, ((PayOrderIntent) intent).orderId, this).execute();
    }

    @Override
    public void onTitleClose() {
        resultPresenter.notifyUnknown(PayResult.PayRedirect.GAME);
    }

    @Override
    public void onTitleBack() {
        resultPresenter.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
    }

    @Override
    public void onSuccess(Object response) {
        payWithOrder((TokenResponse) response);
    }


    @Override
    public void onError(final TaskCallback.ErrorCode errorCode, final String message) {
        // Retry is enabled, so onRetry submits the whole order again; cancel, logout and other
        // errors all end with the same error report carrying the task's message.
        handleError(errorCode, message, true, new ErrorActions() {
            @Override
            public void onRetry() {
                submitOrder();
            }

            @Override
            public void onCancel() {
                resultPresenter.notifyError(PayResult.PayRedirect.ORDER_RESULT, message);
            }

            @Override
            public void onOtherError() {
                resultPresenter.notifyError(PayResult.PayRedirect.ORDER_RESULT, message);
            }

            @Override
            public void onLogout() {
                resultPresenter.notifyError(PayResult.PayRedirect.ORDER_RESULT, message);
            }
        });
    }

    public void payWithOrder(TokenResponse orderResponse) {
        Window window = activity.getWindow();
        if (window != null) {
            // setFlags keeps only the given bits that lie inside the mask, and the forced flag
            // lies outside FLAG_FULLSCREEN, so the net effect is that FLAG_FULLSCREEN is cleared.
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The plugin route is used only when the bridge supports pay and has a plugin callback;
        // otherwise the SDK is called directly.
        if (MPayBridge.getInstance().isPaySupported() && MPayBridge.getInstance().hasPluginCallback()) {
            requestAliPayOrder(orderResponse);
        } else {
            // The handler is assigned before the runnable starts, so AlipayRunnable finds it
            // non-null unless onStart clears it in the meantime.
            payResultHandler = new PayResultHandler(this);
            Runnable pay = new AlipayRunnable(this, orderResponse);
            BackgroundExecutor.getInstance().execute(activity, pay);
        }
    }

    public void requestAliPayOrder(final TokenResponse orderResponse) {
        String orderInfo = orderResponse.token;
        Logger.info("mpay-cloud,applyPayWithExecutor,start");
        StatTracker.trackCloudPayStart(activity, "payAli", ((PayOrderIntent) intent).orderId);
        // The executor receives a JSON string such as {"m":"payAli","order":"<token>"}; if put
        // fails, the error is logged and a partial object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("m", "payAli");
            jsonObject.put("order", orderInfo);
        } catch (Exception e) {
            Logger.error(e);
        }
        String m = jsonObject.toString();
        Logger.info("mpay-cloud,applyPayWithExecutor,alipay给云平台的数据:" + m);
        MPayBridge.getInstance().getPayExecutor().execute(m, new Callback() {
            @Override
            public void invoke(final int i, final String s) {
                Logger.info("mpay-cloud,applyPayWithExecutor,收到云平台的数据:i:" + i + ";s:" + s);
                PayResultActivity.ResultFlagListener listener = PayResultActivity.flagListener;
                if (listener != null) {
                    listener.onFlag(true);
                }
                // A new handler is made for each plugin result; it binds to the Looper of the
                // thread that runs invoke, so handleMessage runs there.
                AlipayActivity.this.payResultHandler = new PayResultHandler(AlipayActivity.this);
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {

                        // result codes reported by the cloud pay plugin
                        switch (i) {
                            // On code 0, s is parsed into a result string and then into a map, and
                            // its resultStatus goes to PayResultHandler, where 9000 becomes
                            // success.
                            case 0:
                                Logger.info("mpay-cloud,applyPayWithExecutor,i == CODE_PAY_SUCCESS,s:" + s);
                                String sResult = BridgeParser.parsePayResult(s).getResult();
                                Logger.info("mpay-cloud,applyPayWithExecutor,i == CODE_PAY_SUCCESS,sResult:" + sResult);
                                Map<String, String> map = BridgeParser.parseMap(sResult);
                                final String resultStatus = map != null ? map.get("resultStatus") : null;
                                Message msg = new Message();
                                msg.what = 101;
                                msg.obj = resultStatus;
                                // Nothing is reported to resultPresenter on this branch if the
                                // handler was cleared; only an unknown finish is tracked.
                                if (AlipayActivity.payResultHandler != null) {
                                    StatTracker.trackCloudPayFinish(activity, "payAli", ((PayOrderIntent) intent).orderId, "success");
                                    AlipayActivity.payResultHandler.sendMessage(msg);
                                } else {
                                    Logger.info("mpay-cloud,AlipayActivity.sHandler == null, track unknown");
                                    StatTracker.trackCloudPayFinish(activity, "payAli", ((PayOrderIntent) intent).orderId, "unknown");
                                }
                                break;
                            // Code 11 has no break, so it runs on into the code 13 branch, and
                            // both end in an error report without a message.
                            case 11:
                                Logger.info("mpay-cloud,applyPayWithExecutor,i == CODE_PAY_FAIL");
                            case 13:
                                Logger.info("mpay-cloud,applyPayWithExecutor,i == CODE_PAY_ERROR_PARAMETER");
                                Logger.info("mpay-cloud,applyPayWithExecutor,i == CODE_PAY_FAIL");
                                resultPresenter.notifyError(PayResult.PayRedirect.ORDER_RESULT, null);
                                break;
                            case 10:
                                Logger.info("mpay-cloud,applyPayWithExecutor,i == CODE_PAY_UNKNOWN");
                                resultPresenter.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
                                StatTracker.trackCloudPayFinish(activity, "payAli", ((PayOrderIntent) intent).orderId, "unknown");
                                break;
                            // A user cancel is reported as an error, and the plugin's raw string
                            // is passed as the message.
                            case 12:
                                Logger.info("mpay-cloud,applyPayWithExecutor,i == CODE_PAY_USER_CANCEL,s:" + s);
                                StatTracker.trackCloudPayFinish(activity, "payAli", ((PayOrderIntent) intent).orderId, "cancel");
                                resultPresenter.notifyError(PayResult.PayRedirect.ORDER_RESULT, s);
                                break;
                            // Codes not listed here produce no report at all.
                            default:
                                break;
                        }
                    }
                };
                BackgroundExecutor.getInstance().execute(AlipayActivity.this.activity, runnable);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.log("AlipayActivity onWindowFocusChanged = " + hasFocus);
        // Focus returning while the SDK call still blocks schedules a check 3000 ms later. If
        // checkPending is still true then, the flag is cleared and an unknown result is reported,
        // so the page does not wait forever.
        if (hasFocus && checkPending) {
            Logger.log("AlipayActivity schedule for checking");
            checkTimer2 = new Timer();
            checkTimer2.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkTimer2 = null;
                    // The TimerTask runs on the Timer's thread, so the check is posted to the main
                    // Looper before it touches resultPresenter.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("AlipayActivity checking, waiting = " + checkPending);
                            if (checkPending) {
                                checkPending = false;
                                resultPresenter.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
                            }
                        }
                    });
                }
            }, 3000);
        } else if (checkTimer2 != null) {
            Logger.log(AlipayActivity.this.getClass().getSimpleName() + " AlipayNative scheduled checking cancelled");
            checkTimer2.cancel();
            checkTimer2 = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing the static handler on each start means results arriving afterwards are dropped
        // by the null checks, unless a new handler is assigned first, as the plugin callback does.
        payResultHandler = null;
    }

}
