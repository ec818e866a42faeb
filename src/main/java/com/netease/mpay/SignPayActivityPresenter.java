/*
 * Runs the sign-then-pay page for one order. onCreate starts a PaymentTask that loads either sign
 * methods or an already-signed pay method and shows them in a SignPayPage. SignMethodListener
 * handles that page's callbacks: switching methods, opening a sign URL, starting QR-code pay, or
 * checking sign status. Child activities report back through onActivityResult, where request 3 is
 * the method chooser and the rest carry a PayResult. finishWithResult returns early once the
 * activity is finishing, so the result is set and the intent callback is told at most once. After
 * a sign URL is opened outside the app, onDestroy fires the saved launcher so the result page
 * still appears.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.mpay.data.account.CommonConfig;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.OrderPollingIntent;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PaymentIntent;
import com.netease.mpay.intent.ResultCode1003;
import com.netease.mpay.intent.SignMethodResult;
import com.netease.mpay.intent.SignMethodsIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.PaymentTask;
import com.netease.mpay.login2.SignReleaseTask;
import com.netease.mpay.login2.SignRequestTask;
import com.netease.mpay.server.AppModes;
import com.netease.mpay.server.response.ChannelList;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.server.response.SignUrlResponse;
import com.netease.mpay.view.login.SignPayPage;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.image.ImageRequest;

import androidx.fragment.app.FragmentActivity;

/**
 * 签约页和二维码支付的跳转类
 */
public class SignPayActivityPresenter extends SignPayBasePresenter {
    /**
     * Created by whichever PaymentTask callback runs first and reused afterwards. Later loads
     * update the same page, which keeps the listener it was built with.
     */
    public SignPayPage signDialog;
    /**
     * Set only after a sign URL has been opened; onDestroy consumes it and clears it.
     */
    public SignPayBasePresenter<PaymentIntent>.SignPayLauncher pendingLauncher;

    public SignPayActivityPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        // Every (PaymentIntent) cast in this class depends on this being the parsed type.
        return new PaymentIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
        // These defaults (failure 2, unknown channel) are used when a result is neither a chooser
        // result nor a PayResult.
        int payStatus = 2;
        PaymentResult pr = PaymentResult.PAY_CHANNEL_UNKNOWN;
        //签约、换签
        if (3 == requestCode) {
            // 从签约方式选择界面返回
            if (result instanceof SignMethodResult) {
                if (signDialog != null && result != null && result instanceof SignMethodResult) {
                    signDialog.showSignMethod(((SignMethodResult) result).signMethod);
                }
                // Returning keeps the page open, so the user can confirm the method they just
                // picked.
                return;
            } else if (result instanceof ResultCode1003) {
                // 用户取消选择
                payStatus = 4;
                pr = PaymentResult.USER_CANCEL;
            } else {
                // Any other result from the chooser is ignored, and the page stays as it was.
                return;
            }
        } else if (result instanceof PayResult) {
            payStatus = ((PayResult) result).payStatus;
            pr = ((PayResult) result).paymentResult;
        }
        finishWithResult(payStatus, pr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first run passes no channels or methods; the retry dialog later passes back whatever
        // the failed attempt reported.
        startSignFlow(null, null);
    }

    @Override
    public boolean onBackPressed() {
        // True marks the back press as handled, and it ends the page as a user cancel with status
        // 4.
        finishWithResult(4, PaymentResult.USER_CANCEL);
        return true;
    }

    /**
     * 手动释放可能存在的SignPayLauncher，保证调起PayResult
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingLauncher != null) {
            // Cleared right after launching, so a second onDestroy cannot open the result page
            // twice.
            pendingLauncher.launchPayResult();
            pendingLauncher = null;
        }
    }

    public final void finishWithResult(int payStatus, PaymentResult pr) {
        // After the first call the activity is finishing, so any repeat call (for example a late
        // dialog click) returns here without calling the callback again.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The pay status doubles as the activity result code, e.g. 4 for a user cancel.
        activity.setResult(payStatus);
        activity.finish();
        if (intent != null && ((PaymentIntent) intent).callback != null) {
            ((PaymentIntent) intent).callback.onFinish(payStatus, pr);
        }
    }

    public final void startSignFlow(final ChannelList channels, final SignMethods methods) {
        // The order's game id, user type and order id are read from the PaymentIntent, so intent
        // must already be set when this runs.
        new PaymentTask(activity, ((PaymentIntent) intent).getGameId(), ((PaymentIntent) intent).getUserType(),
                ((PaymentIntent) intent).orderId, channels, methods) {
            @Override
            public void onSignMethodsLoaded(SignMethods signMethods, OrderInit orderInit) {
                // The page's listener captures the methods from this first load. If the page
                // already exists, the switch-method chooser keeps using the earlier methods.
                if (signDialog == null) {
                    signDialog = new SignPayPage(activity, orderInit, new SignMethodListener(signMethods, orderInit));
                    signDialog.onCreate();
                }

                //如果签名数大于一
                signDialog.showUnsignedState(signMethods != null && signMethods.methods != null && signMethods.methods.size() > 1);
                // Null here means either no methods were loaded or findAvailable found none usable
                // on this device.
                SignMethods.SignMethod defaultMethod = signMethods != null ? signMethods.findAvailable(activity) : null;
                if (defaultMethod == null) {
                    // With no usable method the page offers only one button, and it cancels the
                    // flow with status 4.
                    getToastDialog().showAlert(activity.getString(R.string.netease_mpay__network_err_server),
                            activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishWithResult(4, PaymentResult.USER_CANCEL);
                                }
                            });
                } else {
                    signDialog.showSignMethod(defaultMethod);
                }
            }

            @Override
            public void onPayMethodSelected(ChannelList.ChannelEntry payMethod, OrderInit orderInit) {
                if (signDialog == null) {
                    // This listener has no sign methods, so the method chooser would get null if
                    // the user switches.
                    signDialog = new SignPayPage(activity, orderInit, new SignMethodListener(null, orderInit));
                    signDialog.onCreate();
                }
                signDialog.showSignedMethod(payMethod);
            }

            @Override
            public void onPayMethodsError(final ChannelList channels, final SignMethods signMethods, TaskCallback.ErrorCode errorCode, String message) {
                // A logout error offers no retry and ends with status 3 and USER_LOGOUT.
                if (errorCode.isLogout()) {
                    getToastDialog().showAlert(message, activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishWithResult(3, PaymentResult.USER_LOGOUT);
                        }
                    });
                } else {
                    getToastDialog().showDialog(message, activity.getString(R.string.netease_mpay__retry),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The retry reuses the channels and methods from the failed
                                    // attempt instead of starting from null.
                                    startSignFlow(channels, signMethods);
                                }
                            },
                            activity.getString(R.string.netease_mpay__cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishWithResult(4, PaymentResult.USER_CANCEL);
                                }
                            }, false);
                }
            }
        }.execute();
    }

    /**
     * The SignPayPage callback for one order's methods and order info. As an inner class it reads
     * the presenter's activity, intent and dialog, and calls finishWithResult.
     */
    public class SignMethodListener implements SignPayPage.SignPayCallback {
        public SignMethods signMethods;
        public OrderInit orderInit;

        public SignMethodListener(SignMethods signMethods, OrderInit orderInit) {
            this.signMethods = signMethods;
            this.orderInit = orderInit;
        }

        @Override
        public void onSwitchMethod() {
            // Uses request code 3, so the choice returns through onActivityResult's
            // SignMethodResult branch and is shown on the page.
            ActivityLauncher.launch(activity,
                    ActivityLauncher.ActivityTarget.SignChannelSelectActivity,
                    new SignMethodsIntent(intent.getParams(), signMethods), null, 3);
        }

        @Override
        public void onMessage(String errorMsg) {
            getToastDialog().show(errorMsg);
        }


        @Override
        public void onClose() {
            finishWithResult(4, PaymentResult.USER_CANCEL);
        }

        @Override
        public void onConfirmSigned(ChannelList.ChannelEntry channel) {
            // A signed channel only needs its sign status checked; an unsigned one starts an
            // order-polling payment.
            if (channel.signed) {
                checkSignStatus();
            } else {
                if (orderInit != null && orderInit.payChannels != null && orderInit.payChannels.size() >= 1) {
                    // Only the first pay channel in the order info is used, even when several are
                    // listed.
                    OrderInit.PayChannel payChannel = orderInit.payChannels.get(0);
                    String orderId = ((PaymentIntent) intent).orderId;
                    String gameName = orderInit.gameName;
                    String payProductName = orderInit.orderName;
                    CommonConfig config = new GlobalConfigStore(activity).getCommonConfig();
                    // The polling interval and last time come from the global config for the
                    // QR_CODE_PAY_RESULT type set in the base class.
                    OrderPollingIntent loadIntent = new OrderPollingIntent(intent.getParams(), config.getInterval(resultType),
                            config.getLastTime(resultType), payChannel, orderId, gameName, payProductName);
                    ActivityLauncher.ActivityTarget type = ActivityLauncher.ActivityTarget.SignPayDispatchPayChannelActivity;
                    // Request code 2 brings the outcome back as a PayResult through
                    // onActivityResult.
                    ActivityLauncher.launch(activity, type, loadIntent, null,
                            2);
                } else {
                    // With no pay channel the user gets a toast and the page stays open.
                    toast(activity.getString(R.string.netease_mpay__network_err_server));
                }
            }
        }

        @Override
        public void loadIcon(ImageView image, String iconUrl, int defaultImageResId, int size) {
            ImageRequest request = new ImageRequest(iconUrl, size, size).setErrorResId(defaultImageResId);
            request.load(activity, ((PaymentIntent) intent).getGameId(), image);
        }

        @Override
        public void onConfirmSign(final SignMethods.SignMethod signMethod) {
            if (signMethod != null) {
                // The installed-app check applies only when the method names a package; an empty
                // package name skips it.
                if (!TextUtils.isEmpty(signMethod.packageName)
                        && !PackageUtils.isPackageInstalled(activity, signMethod.packageName)) {
                    toast(activity.getString(R.string.netease_mpay__need_install_app, signMethod.name));
                    return;
                }
                AppModes.ResponseType channel = signMethod.channel;
                // Only the URL and QR_CODE channels are handled. Any other channel, or a null
                // signMethod, falls through to the server-error toast at the end.
                if (AppModes.ResponseType.URL == channel) {
                    new SignRequestTask(activity, ((PaymentIntent) intent).getGameId(), ((PaymentIntent) intent).getUserType(), signMethod.type, new TaskCallback<SignUrlResponse>() {
                        @Override
                        public void onSuccess(SignUrlResponse signUrlResponse) {
                            // An empty URL, or a URL no app can open, gives a toast, and no
                            // launcher is saved.
                            if (TextUtils.isEmpty(signUrlResponse.getUrl()) || !WidgetUtils.openUrl(activity, signUrlResponse.getUrl())) {
                                toast(activity.getString(R.string.netease_mpay__sign_service_error));
                            } else {
                                // 保存下来，在 onDestroy 时调起签约结果页
                                SignPayLauncher launcher = new SignPayLauncher();
                                launcher.signSession = ((PaymentIntent) intent).orderId;
                                launcher.signMethod = signMethod;
                                pendingLauncher = launcher;
                            }
                        }

                        @Override
                        public void onError(TaskCallback.ErrorCode errorCode, String message) {
                            getToastDialog().show(message);
                        }
                    }).withCode(((PaymentIntent) intent).orderId).execute();
                    return;
                } else if (AppModes.ResponseType.QR_CODE == channel) {
                    // Opens the QR-code dispatch page with request code 2.
                    launchQrCodePay(signMethod, ((PaymentIntent) intent).orderId);
                    return;
                }
            }
            toast(activity.getString(R.string.netease_mpay__network_err_server));
        }

        public final void checkSignStatus() {
            // Checks the order's sign status. Success and "cancel" on the error dialog both open
            // the result page with no sign method.
            new SignReleaseTask(activity, ((PaymentIntent) intent).getGameId(), ((PaymentIntent) intent).getUserType(), ((PaymentIntent) intent).orderId, new TaskCallback<Void>() {
                @Override
                public void onSuccess(Void reserved) {
                    SignPayLauncher launcher = new SignPayLauncher();
                    launcher.signSession = ((PaymentIntent) intent).orderId;
                    launcher.signMethod = null;
                    // Launched at once, not saved in pendingLauncher, since no outside app was
                    // opened.
                    launcher.launchPayResult();
                }

                @Override
                public void onError(TaskCallback.ErrorCode errorCode, String message) {
                    getToastDialog().showDialog(message,
                            activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkSignStatus();
                                }
                            },
                            activity.getString(R.string.netease_mpay__cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling still moves on to the result page rather than
                                    // closing the flow.
                                    SignPayLauncher launcher = new SignPayLauncher();
                                    launcher.signSession = ((PaymentIntent) intent).orderId;
                                    launcher.signMethod = null;
                                    launcher.launchPayResult();
                                }
                            }, false);
                }
            }).execute();
        }

        @Override
        public void onBack() {
            // Back does the same as close: it cancels with status 4.
            onClose();
        }
    }
}
