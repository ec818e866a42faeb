/*
 * Base presenter for pay screens with a title bar: it decides how an order is paid through a
 * chosen OrderInit.PayChannel and reports the outcome to a PayResultCallback. onCreate must run
 * first, since it loads payInfo and payHelper, which the payment paths read. startPayChannel
 * rejects disabled channels and missing apps, sends short-balance orders to the deposit screen,
 * and otherwise routes to payWithEpay, payWithEcard or payWithResultPage. The epay path shares
 * waitingEpayResult, pendingCallback and checkTimer with onWindowFocusChanged, which reports an
 * unknown result if focus returns and no result clears the flag within 3000 ms. handleError maps
 * task error codes onto an ErrorActions set whose retry re-runs the failed call.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.bridge.MPayBridge;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.intent.OrderIntent;
import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.intent.PaymentResultIntent;
import com.netease.mpay.intent.PrepayIntent;
import com.netease.mpay.login2.AccountInfoTask;
import com.netease.mpay.login2.BindingCheckTask;
import com.netease.mpay.login2.PasswordVerifyTask;
import com.netease.mpay.login2.PrepayTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.AccountInfoResponse;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.OrderStatusResponse;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.StatTracker;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import androidx.fragment.app.FragmentActivity;

/**
 * PayPresenter 支持标题 activity
 */
public abstract class PayChannelPresenter<T extends PrepayIntent> extends BasePresenter<T> {

    /**
     * Set by setTitleBackVisible; onBackPressed reads it to choose between onTitleBack and
     * onTitleClose.
     */
    public boolean titleBackVisible;

    public PayResultDispatcher payHelper;
    /**
     * Cached account for intent.uid, loaded in onCreate; its uid, token and loginType feed the
     * payment tasks, and handleError replaces its token after password verification.
     */
    public Account payInfo;

    /**
     * True while a native epay payment is outstanding. It is cleared by the epay listener or by
     * the delayed check in onWindowFocusChanged, and that check reports only while it is still
     * true.
     */
    public volatile boolean waitingEpayResult;
    /**
     * Delayed check scheduled when focus returns during an epay payment; it is cancelled and
     * nulled if focus is lost again before it fires.
     */
    public Timer checkTimer;
    /**
     * Held weakly, so this field does not keep the callback alive; once it has been collected,
     * onWindowFocusChanged logs and skips scheduling the check.
     */
    public WeakReference<PayResultCallback> pendingCallback;

    public abstract void onTitleBack();

    public abstract void onTitleClose();

    /**
     * In the calls below, onResult codes pair with results as 0 SUCCESS, 1 PAY_CHANNEL_ERROR, 2
     * PAY_CHANNEL_UNKNOWN and 3 USER_LOGOUT; the onFail message may be null.
     */
    public interface PayResultCallback {
        void onResult(int code, PaymentResult result, String message);

        void onFail(String message);
    }

    /**
     * Checks run in order, and each failure ends the call. A null or disabled channel fails with
     * its tip, or null when there is no channel. "weixinpay" fails only when its app is missing
     * and MPayBridge also cannot pay, so an absent app with bridge support continues. "tenpay"
     * fails whenever its app is missing.
     */
    public void startPayChannel(final String orderId, final String productName, final OrderInit.PayChannel payChannel, final boolean balanceOnly, final PayResultCallback callback) {
        if (payChannel == null || !payChannel.enabled) {
            String disabledReason = null;
            if (payChannel != null) {
                disabledReason = payChannel.tip;
            }
            callback.onFail(disabledReason);
            return;
        }
        boolean isWepayNotInstalled = "weixinpay".equals(payChannel.channelId) && !PackageUtils.isWeixinInstalled(activity);
        boolean isQpayNotInstalled = "tenpay".equals(payChannel.channelId) && !PackageUtils.isQqInstalled(activity);
        if (isWepayNotInstalled && !MPayBridge.getInstance().isPaySupported()) {
            callback.onFail(activity.getString(R.string.netease_mpay__weixinpay_weixin_not_install));
            return;
        }
        if (isQpayNotInstalled) {
            callback.onFail(activity.getString(R.string.netease_mpay__weixinpay_qq_not_install));
            return;
        }
        // A regular (non-prepay) order whose channel balance is short, where the caller did not
        // ask for balance only, opens the deposit amount screen with request code 1 and the
        // channel's balanceFen instead of paying here.
        if (!intent.isPrepay && payChannel.isBalanceInsufficient() && !balanceOnly) {
            // deposit
            final OrderIntent depositIntent = new OrderIntent(intent.getParams(), payInfo.uid, 1, orderId, payChannel.getChannelName(), payChannel.balanceFen);
            // Login type 7 must pass PrepayTask before the deposit screen opens; a logout there
            // reports result code 3.
            if (7 == payInfo.loginType) {
                // The task runs asynchronously, so this method returns at once and the deposit
                // screen opens only from onConfirm.
                new PrepayTask(activity, intent.getConfig(), intent.getGameId(), intent.getUserType(), new PrepayTask.PrepayCallback() {

                    @Override
                    public void onConfirm() {
                        ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.SelectDepositAmountActivity, depositIntent, null, 1);
                    }

                    @Override
                    public void onLogout() {
                        if (callback != null) {
                            callback.onResult(3, PaymentResult.USER_LOGOUT, null);
                        }
                    }
                }, payInfo, 3).execute();
                return;
            } else {
                ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.SelectDepositAmountActivity, depositIntent, null, 1);
                return;
            }
        }

        final PayOrderIntent payOrderIntent = new PayOrderIntent(intent.getParams(), payInfo.uid, orderId, payChannel, intent.isPrepay);

        // "epay" goes through the account info check, and "ecard" with enough balance polls the
        // order status. Every other channel, and "ecard" with a short balance (reachable here only
        // for prepay or balance-only calls), opens the result page.
        if (payChannel.channelId.equals("epay")) {
            payWithEpay(payOrderIntent, productName, callback);
        } else if (!payChannel.channelId.equals("ecard") || payChannel.isBalanceInsufficient()) {
            payWithResultPage(payOrderIntent, productName, callback);
        } else {
            payWithEcard(payOrderIntent, productName, callback);
        }

    }

    @Deprecated
    public void onLegacyHook() {
    }

    public PayChannelPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * payInfo and payHelper must be loaded here before any startPayChannel call, because the
     * payment paths read payInfo's uid and token.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountCacheStore cacheStore = new AccountCacheStore(activity, intent.getGameId());
        payHelper = new PayResultDispatcher(activity, intent);
        payInfo = cacheStore.getAccountStore().findAccount(intent.uid);
    }

    /**
     * Does nothing if the current layout has no title text view.
     */
    public void setTitle2(String title) {
        TextView mView = (TextView) activity.findViewById(R.id.netease_mpay__title_text);
        if (mView != null) {
            mView.setText(title);
        }
    }

    /**
     * Stores the flag even when the back view is missing, so onBackPressed still follows it; the
     * click listener is attached only when the view is shown.
     */
    public void setTitleBackVisible(boolean visible) {
        titleBackVisible = visible;
        final View mView = activity.findViewById(R.id.netease_mpay__title_back);
        final View.OnClickListener mOnClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onTitleBack();
            }
        }.toListener();
        if (mView != null) {
            if (visible) {
                mView.setVisibility(View.VISIBLE);
                mView.setOnClickListener(mOnClickListener);
            } else {
                mView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same pattern as the back button, but no flag is kept, since the back key falls back to
     * onTitleClose whenever back is hidden.
     */
    public void setTitleCloseVisible(boolean visible) {
        View mView = activity.findViewById(R.id.netease_mpay__title_close);
        final View.OnClickListener mOnClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onTitleClose();
            }
        }.toListener();
        if (mView != null) {
            if (visible) {
                mView.setVisibility(View.VISIBLE);
                mView.setOnClickListener(mOnClickListener);
            } else {
                mView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only while an epay payment is outstanding and its callback is still reachable.
     * Regaining focus, as when another app closes, schedules a check 3000 ms later. That check
     * reports 2 PAY_CHANNEL_UNKNOWN unless waitingEpayResult was cleared first. Losing focus again
     * before then cancels it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (waitingEpayResult) {
            if (pendingCallback == null || pendingCallback.get() == null) {
                Logger.log(this.getClass().getSimpleName() + " EpayNative callback is null");
                return;
            }
            if (hasFocus) {
                // A strong reference is taken now, so the delayed check can still report even if
                // the weak reference is cleared meanwhile.
                final PayResultCallback callback = pendingCallback.get();
                Logger.log(this.getClass().getSimpleName() + " EpayNative schedule for checking");

                // If the epay app returns without a result, report an unknown result after a short delay
                checkTimer = new Timer();
                checkTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        checkTimer = null;
                        // Timer tasks run on the timer's own thread, so the flag check and the
                        // callback are posted to the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log(PayChannelPresenter.this.getClass().getSimpleName() + " EpayNative checking, waiting = " + waitingEpayResult);
                                if (waitingEpayResult) {
                                    // Cleared before reporting, so later focus changes do not
                                    // schedule another check for the same payment.
                                    waitingEpayResult = false;
                                    callback.onResult(2, PaymentResult.PAY_CHANNEL_UNKNOWN, null);
                                }
                            }
                        });
                    }
                }, 3000);
            } else {
                if (checkTimer != null) {
                    Logger.log(this.getClass().getSimpleName() + " EpayNative scheduled checking cancelled");
                    checkTimer.cancel();
                    checkTimer = null;
                }
            }
        }
    }

    /**
     * Null actions make this a no-op. ERR_RETRY with canRetry asks the user through a dialog to
     * retry or cancel, while ERR_RETRY without it retries at once. ERR_LOGOUT maps to onLogout,
     * and ERR_PASS_VERIFY runs a password check first. Any other code goes to onOtherError.
     */
    public void handleError(TaskCallback.ErrorCode errorCode, String message, boolean canRetry, final ErrorActions actions) {
        if (actions == null) {
            return;
        }

        if (TaskCallback.ErrorCode.ERR_RETRY == errorCode && canRetry) {
            getToastDialog().showDialog(message, activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actions.onRetry();
                }
            }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actions.onCancel();
                }
            }, false);
        } else if (TaskCallback.ErrorCode.ERR_RETRY == errorCode) {
            actions.onRetry();
        } else if (TaskCallback.ErrorCode.ERR_LOGOUT == errorCode) {
            actions.onLogout();
        } else if (TaskCallback.ErrorCode.ERR_PASS_VERIFY == errorCode) {
            // On success the new token replaces payInfo.token, so the retried task sends it;
            // cancelling verification counts as a user cancel.
            PasswordVerifyTask.verifyPassword(activity, intent.getGameId(), intent.getUserType(), payInfo.uid, payInfo.accountId, payInfo.token, new PasswordVerifyTask.PasswordVerifyCallback() {
                @Override
                public void onCancel() {
                    actions.onCancel();
                }

                @Override
                public void onVerified(String token) {
                    // Cache token for next call.
                    payInfo.token = token;
                    actions.onRetry();
                }
            });
        } else {
            actions.onOtherError();
        }
    }

    /**
     * Callers supply a retry that re-invokes the failed payment method with the same arguments;
     * cancel is silent in the callers shown.
     */
    public interface ErrorActions {
        void onRetry();

        void onCancel();

        void onOtherError();

        void onLogout();
    }

    /**
     * Uses request code 2, the same as payWithResultPage, so results from either launch arrive
     * alike.
     */
    public void openPayResult(PaymentResultIntent intent) {
        ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.PayResultActivity, intent, null, 2);
    }

    /**
     * Always consumes the back key: with the title back button shown it acts as back, otherwise as
     * close.
     */
    @Override
    public final boolean onBackPressed() {
        if (titleBackVisible) {
            onTitleBack();
        } else {
            onTitleClose();
        }
        return true;
    }

    /**
     * Fetches account info for the order using the cached token. A native-pay response hands the
     * payment to EpayPaymentHelper, whose listener reports 0 SUCCESS or 2 PAY_CHANNEL_UNKNOWN,
     * backed by the focus-based check. Otherwise the response's payUrl is set on the order and the
     * result page flow takes over.
     */
    public final void payWithEpay(final PayOrderIntent payOrderIntent, final String productName, final PayResultCallback callback) {
        new AccountInfoTask(activity, intent.getGameId(), intent.getUserType(), payInfo.token, payOrderIntent.orderId, new TaskCallback<AccountInfoResponse>() {
            @Override
            public void onError(TaskCallback.ErrorCode errorCode, String message) {
                // canRetry is true, so ERR_RETRY shows the retry dialog; retry repeats the whole
                // info fetch, and cancel reports nothing to the callback.
                PayChannelPresenter.this.handleError(errorCode, message, true, new ErrorActions() {
                    @Override
                    public void onRetry() {
                        payWithEpay(payOrderIntent, productName, callback);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOtherError() {
                        if (callback != null) {
                            callback.onResult(1, PaymentResult.PAY_CHANNEL_ERROR, message);
                        }
                    }

                    @Override
                    public void onLogout() {
                        if (callback != null) {
                            callback.onResult(3, PaymentResult.USER_LOGOUT, message);
                        }
                    }
                });

            }

            @Override
            public void onSuccess(final AccountInfoResponse info) {
                if (info.isNativePay()) {
                    // Both are set before startPayment, so onWindowFocusChanged sees the payment
                    // as pending when focus leaves and returns.
                    waitingEpayResult = true;
                    pendingCallback = new WeakReference<>(callback);
                    EpayPaymentHelper paymentHelper = new EpayPaymentHelper(activity, new EpayPaymentHelper.PaymentResultListener() {

                        @Override
                        public void onFailure() {
                            // A failure from the epay helper is reported as unknown (2), not as a
                            // channel error (1).
                            waitingEpayResult = false;
                            if (callback != null) {
                                callback.onResult(2, PaymentResult.PAY_CHANNEL_UNKNOWN, null);
                            }

                            StatTracker.trackThirdAppBasic(activity, "epay", "fail");
                        }

                        @Override
                        public void onSuccess() {
                            waitingEpayResult = false;
                            if (callback != null) {
                                callback.onResult(0, PaymentResult.SUCCESS, null);
                            }

                            StatTracker.trackThirdAppBasic(activity, "epay", "success");
                        }
                    });
                    paymentHelper.startPayment(info);
                } else {
                    payWithResultPage(payOrderIntent.setPayUrl(info.payUrl), productName, callback);
                }
            }
        }).execute();
    }

    /**
     * Queries the order status with the cached token. onEmpty falls back to the result page.
     * onSuccess maps paid to 0 SUCCESS, failed to 1 PAY_CHANNEL_ERROR and any other state to 2
     * PAY_CHANNEL_UNKNOWN, passing info.reason as the message.
     */
    public final void payWithEcard(final PayOrderIntent payOrderIntent, final String productName, final PayResultCallback callback) {
        new BindingCheckTask(activity, intent.getGameId(), intent.getUserType(), payInfo.token, payOrderIntent.orderId, new BindingCheckTask.ResultCallback2() {
            @Override
            public void onEmpty() {
                payWithResultPage(payOrderIntent, productName, callback);
            }

            @Override
            public void onError(TaskCallback.ErrorCode errorCode, String message) {
                // Same contract as payWithEpay: retry re-runs the status query and cancel stays
                // silent.
                PayChannelPresenter.this.handleError(errorCode, message, true, new ErrorActions() {
                    @Override
                    public void onRetry() {
                        payWithEcard(payOrderIntent, productName, callback);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOtherError() {
                        callback.onResult(1, PaymentResult.PAY_CHANNEL_ERROR, message);
                    }

                    @Override
                    public void onLogout() {
                        callback.onResult(3, PaymentResult.USER_LOGOUT, message);
                    }
                });
            }

            @Override
            public void onSuccess(OrderStatusResponse info) {
                if (info.isPaid()) {
                    // ecard success
                    callback.onResult(0, PaymentResult.SUCCESS, null);
                } else {
                    // ecard fail
                    if (info.isFailed()) {
                        callback.onResult(1, PaymentResult.PAY_CHANNEL_ERROR, info.reason);
                    } else {
                        callback.onResult(2, PaymentResult.PAY_CHANNEL_UNKNOWN, info.reason);
                    }
                }
            }
        }).execute();
    }

    /**
     * PayChannelRouter picks the activity from the channel id and the prepay flag, and with no
     * match onFail(null) is reported. Otherwise a PaymentResultIntent carries the order, plus the
     * channel key for prepay orders or product and channel names for regular ones, and
     * PayResultActivity opens with request code 2.
     */
    public final void payWithResultPage(PayOrderIntent payOrderIntent, String productName, PayResultCallback callback) {
        ActivityLauncher.ActivityTarget target = PayChannelRouter.getActivityType(payOrderIntent.payChannel.channelId, intent.isPrepay);
        if (target == null) {
            callback.onFail(null);
        } else {
            PaymentResultIntent resultIntent = new PaymentResultIntent(intent)
                    .setPayInfo(target, payOrderIntent)
                    .setOrderId(payOrderIntent.orderId);
            if (intent.isPrepay) {
                resultIntent.setChannelKey(payOrderIntent.payChannel.channelId);
            } else {
                resultIntent.setProductInfo(productName, payOrderIntent.payChannel.getChannelName(), payOrderIntent.payChannel.channelId);
            }
            ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.PayResultActivity, resultIntent, null, 2);

            // Only these four channel ids record a stat event; other channels open the page
            // without one.
            switch (payOrderIntent.payChannel.channelId) {
                case "weixinpay":
                case "bankcard":
                case "tenpay":
                case "huabei":
                    StatTracker.trackAppResult(activity, payOrderIntent.payChannel.channelId);
                    break;
            }
        }
    }
}
