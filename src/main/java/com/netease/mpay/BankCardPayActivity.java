/*
 * Runs a bank-card payment screen. On creation it shows a progress layout and fetches account
 * information for the order, then hands the response to EpayPaymentHelper to start the payment.
 * Every outcome is reported through the PayResultDispatcher held in progressView. The volatile
 * awaitingResult flag is set when the payment starts and cleared by either payment callback.
 * onWindowFocusChanged uses that flag to report an unknown result if focus comes back and no
 * callback arrives within 3000 ms.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.login2.AccountInfoTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.AccountInfoResponse;

import java.util.Timer;
import java.util.TimerTask;

import androidx.fragment.app.FragmentActivity;

public class BankCardPayActivity extends PayChannelPresenter<PayOrderIntent> {

    /**
     * Created in onCreate before the first query, because every success, error, logout and unknown
     * outcome is reported through it.
     */
    public PayResultDispatcher progressView;

    /**
     * True from payment start until a helper callback or the focus check clears it. It is volatile
     * so that a write made on one thread is seen by reads on another.
     */
    public volatile boolean awaitingResult;

    /**
     * Holds the pending 3000 ms check, or null when none is scheduled. The task nulls it when it
     * fires, and loss of focus cancels it.
     */
    public Timer checkTimer3;

    @Override
    public PayOrderIntent parseIntent(Intent intent) {
        return new PayOrderIntent(intent);
    }

    public BankCardPayActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Leaving by the title bar reports an unknown outcome. Back redirects to the order result
     * page, and close (below) redirects to the game.
     */
    @Override
    public void onTitleBack() {
        progressView.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
    }

    @Override
    public void onTitleClose() {
        progressView.notifyUnknown(PayResult.PayRedirect.GAME);
    }

    /**
     * Each call, including a retry, starts a new AccountInfoTask with the game id, user type, pay
     * token and order id.
     */
    public final void queryOrderResult() {
        new AccountInfoTask(activity, intent.getGameId(), intent.getUserType(), payInfo.token, intent.orderId, new TaskCallback<AccountInfoResponse>() {
            @Override
            public void onError(ErrorCode code, final String message) {
                // Retry re-runs the whole query. Cancel and other errors report the server
                // message, and logout reports a logout, all on the order result page.
                handleError(code, message, true, new ErrorActions() {
                    @Override
                    public void onRetry() {
                        queryOrderResult();
                    }

                    @Override
                    public void onCancel() {
                        progressView.notifyError(PayResult.PayRedirect.ORDER_RESULT, message);
                    }

                    @Override
                    public void onOtherError() {
                        progressView.notifyError(PayResult.PayRedirect.ORDER_RESULT, message);
                    }

                    @Override
                    public void onLogout() {
                        progressView.notifyLogout(PayResult.PayRedirect.ORDER_RESULT, message);
                    }
                });
            }

            @Override
            public void onSuccess(AccountInfoResponse response) {
                // Set before the helper starts, so that a focus change during payment already sees
                // it.
                awaitingResult = true;
                new EpayPaymentHelper(activity, new EpayPaymentHelper.PaymentResultListener() {
                    @Override
                    public void onSuccess() {
                        awaitingResult = false;
                        progressView.notifySuccess(PayResult.PayRedirect.ORDER_RESULT);
                    }

                    @Override
                    public void onFailure() {
                        awaitingResult = false;
                        // A payment failure carries no message, unlike the query errors above.
                        progressView.notifyError(PayResult.PayRedirect.ORDER_RESULT, null);
                    }
                }).startPayment(response);
            }
        }).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__login_progress_dialog);
        progressView = new PayResultDispatcher(activity, intent);

        setTitleCloseVisible(false);
        setTitleBackVisible(false);
        onLegacyHook();

        setTitle2(intent.payChannel.name);
        queryOrderResult();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Example: the user pays elsewhere and comes back, so focus returns with awaitingResult
        // still true and a check is scheduled for 3000 ms later. If the helper reports first, the
        // flag is false and the check does nothing. If focus is lost again before then, the timer
        // is cancelled.
        if (awaitingResult) {
            if (hasFocus) {
                Logger.log("BankCardPayActivity BankCard schedule for checking");
                checkTimer3 = new Timer();
                checkTimer3.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        checkTimer3 = null;
                        // The TimerTask runs on the Timer's own thread, so the check is posted to
                        // the main looper before it touches the dispatcher.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("BankCardPayActivity BankCard checking, waiting = " + awaitingResult);
                                if (awaitingResult) {
                                    // Cleared before notifying, so this path reports the outcome
                                    // at most once.
                                    awaitingResult = false;
                                    progressView.notifyUnknown(PayResult.PayRedirect.ORDER_RESULT);
                                }
                            }
                        });
                    }
                }, 3000);
            } else if (checkTimer3 != null) {
                Logger.log("BankCardPayActivity BankCard scheduled checking cancelled");
                checkTimer3.cancel();
                checkTimer3 = null;
            }
        }
    }
}
