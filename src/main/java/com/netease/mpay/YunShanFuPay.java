/*
 * Runs a UnionPay payment through NEPAggregatePay. onCreate pays at once when the "com.unionpay"
 * package is installed or no download URL is set; otherwise it shows a dialog offering the
 * download, plus a cancel or continue choice that depends on appRequired. startUnionPay refreshes
 * a token with RefreshTask and passes it to unionPay. The paying flag marks a payment in flight,
 * and if focus returns and paying is still set 3 s later, onWindowFocusChanged reports an unknown
 * result. Every outcome goes through payHandler to the order-result page, except title close,
 * which targets the game.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login2.RefreshTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

import java.util.HashMap;

import androidx.fragment.app.FragmentActivity;

public class YunShanFuPay extends PayChannelPresenter {
    /**
     * Created in onCreate before any path that can report a result; all outcomes of this page go
     * through it.
     */
    public PayResultDispatcher payHandler;
    /**
     * Opens the download URL through tryStart. onWindowFocusChanged passes focus to complete, and
     * onReady decides whether payment can go ahead after the download step.
     */
    public WidgetUtils.DelayedTask<String> progressDialog;

    public YunShanFuPay(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new PayOrderIntent(intent);
    }

    @Override
    public void onTitleBack() {
        // The back button reports an unknown result and heads to the order-result page.
        payHandler.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
    }

    /**
     * Also re-entered by the retry action below; each call runs a new RefreshTask and, on success,
     * a new unionPay.
     */
    public final void startUnionPay() {
        new RefreshTask(activity, ((PayOrderIntent) intent).getGameId(), ((PayOrderIntent) intent).getUserType(), payInfo.token,
                ((PayOrderIntent) intent).orderId, new TaskCallback<TokenResponse>() {
            @Override
            public void onError(ErrorCode code, final String message) {
                // The true argument and the ErrorActions decide which action runs; logout, cancel
                // and other failures all report an error.
                handleError(code, message, true, new ErrorActions() {
                    @Override
                    public void onRetry() {
                        // Retry repeats the whole token refresh, not just the payment.
                        startUnionPay();
                    }

                    @Override
                    public void onLogout() {
                        payHandler.notifyError(PayResult.PayRedirect.ORDER_RESULT, message);
                    }

                    @Override
                    public void onCancel() {
                        payHandler.notifyError(PayResult.PayRedirect.ORDER_RESULT, message);
                    }

                    @Override
                    public void onOtherError() {
                        payHandler.notifyError(PayResult.PayRedirect.ORDER_RESULT, message);
                    }
                });
            }

            @Override
            public void onSuccess(TokenResponse tr) {
                StatTracker.trackAppResult(activity, "yunshanfu");
                // Set before unionPay starts, so focus returning during the external payment can
                // be noticed by onWindowFocusChanged.
                paying = true;
                new NEPAggregatePay(activity).unionPay(tr.token, new NEPAggregatePayCallback() {
                    @Override
                    public void onResult(NEPAggregatePayResult result) {
                        // Cleared first, so the delayed check in onWindowFocusChanged finds false
                        // and does not report a second result.
                        paying = false;

                        // A null result, or any code other than SUCCESS, is reported as unknown
                        // rather than as an error; payCode and payDesc join the stat only when
                        // result is non-null, otherwise the map stays null.
                        if (result != null && NEPAggregatePayResult.PayCode.SUCCESS == result.code) {
                            payHandler.notifySuccess(PayResult.PayRedirect.ORDER_RESULT);
                            StatTracker.trackThirdAppBasic(activity, "yunshanfu", "success");
                        } else {
                            payHandler.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
                            HashMap map = null;
                            if (result != null) {
                                map = new HashMap<>();
                                map.put("payCode", result.code.getPayCode());
                                map.put("payDesc", result.code.getPayDesc());
                            }
                            StatTracker.trackThirdAppData(activity, "yunshanfu", "fail", map);
                        }
                    }
                });
            }
        }).execute();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.log("YunShanFuPayActivity onWindowFocusChanged = " + hasFocus);
        if (progressDialog != null) {
            // Every focus change, gained or lost, is passed to the download task.
            progressDialog.complete(hasFocus);
        }
        // Example: focus returns while paying and no onResult arrives within 3000 ms; paying is
        // then cleared and an unknown result is reported. If onResult ran first, paying is already
        // false and the check does nothing.
        if (hasFocus && paying) {
            Logger.log("YunShanFuPayActivity schedule for checking");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("YunShanFuPayActivity checking, waiting = " + paying);
                    if (paying) {
                        paying = false;
                        payHandler.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
                    }
                }
            }, 3000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the dialog below, so the download button's listener finds it non-null.
        progressDialog = new WidgetUtils.DelayedTask<String>() {
            @Override
            public boolean tryStart(String url) {
                return WidgetUtils.openUrl(activity, url);
            }

            @Override
            public void onReady() {
                // After the download step, with appRequired set, payment goes ahead only if
                // "com.unionpay" is now installed, and otherwise an error with a null message is
                // reported. Without appRequired, payment goes ahead either way.
                if (((PayOrderIntent) intent).payChannel.appRequired) {
                    if (PackageUtils.isPackageInstalled(activity, "com.unionpay")) {
                        startUnionPay();
                    } else {
                        payHandler.notifyError(PayResult.PayRedirect.ORDER_RESULT, null);
                    }
                } else {
                    startUnionPay();
                }
            }
        };
        activity.setContentView(R.layout.netease_mpay__login_progress_dialog);
        setTitleCloseVisible(false);
        // The back button shows only for prepay orders; close is hidden on the line above.
        setTitleBackVisible(((PayOrderIntent) intent).isPrepay);
        onLegacyHook();
        setTitle2(((PayOrderIntent) intent).payChannel.name);
        // Must be assigned before startUnionPay below, whose callbacks report through it.
        payHandler = new PayResultDispatcher(activity, intent);
        // Pays at once when the package is installed or there is no download URL to offer; for
        // example, an empty downloadUrl skips the dialog even when the package is missing.
        if (PackageUtils.isPackageInstalled(activity, "com.unionpay")
                || TextUtils.isEmpty(((PayOrderIntent) intent).payChannel.downloadUrl)) {
            startUnionPay();
        } else {
            // The second button's label and action both follow appRequired: cancel reports an
            // error, while continue-pay starts payment without the app.
            getToastDialog().showDialog(((PayOrderIntent) intent).payChannel.downloadMessage,
                    activity.getString(R.string.netease_mpay__go_download), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != progressDialog) {
                        progressDialog.start(((PayOrderIntent) intent).payChannel.downloadUrl);
                    }
                }
            },
            ((PayOrderIntent) intent).payChannel.appRequired ? activity.getString(R.string.netease_mpay__cancel) : activity.getString(R.string.netease_mpay__continue_pay),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (((PayOrderIntent) intent).payChannel.appRequired) {
                            payHandler.notifyError(PayResult.PayRedirect.ORDER_RESULT, null);
                        } else {
                            startUnionPay();
                        }
                    }
                }, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            // Stops the download task together with the page.
            progressDialog.stop();
        }
    }

    @Override
    public void onTitleClose() {
        // Closing reports an unknown result but targets the game rather than the order-result
        // page.
        payHandler.notifyUnknown(PayResult.PayRedirect.GAME);
    }

    @Override
    public void onUserLeaveHint() {
        super.onLowMemory();
        if (progressDialog != null) {
            // When the user leaves the page, any pending work on the download task is cancelled.
            progressDialog.cancelPending();
        }
    }

    /**
     * Shared by the unionPay callback, the delayed check Runnable and onWindowFocusChanged. It is
     * set true just before unionPay, and whichever of onResult or the check runs first clears it.
     */
    public volatile boolean paying;
}
