/*
 * Shows a login QR code and polls the server until it is scanned and confirmed, then completes the
 * login with the code it returns. loadQrCode fetches the image through ImageLoadTask. On success
 * it shows QrCodeLoginPage and starts a QrLoginTask, which polls FetchDetailTask at the captcha's
 * interval. Poll results switch the view to QrCodeScanResultPage, and a confirmed status hands its
 * code to TicketLoginTask2, whose result is dispatched on the AuthIntent. qrCodeView and
 * qrLoginTask are the shared state; the page callbacks call dismissViews to stop polling and
 * destroy the page before going back, closing or retrying.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.ResultCode1007;
import com.netease.mpay.server.response.CaptchaResponse;
import com.netease.mpay.server.response.QrLoginResponse2;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.login2.FetchDetailTask;
import com.netease.mpay.login2.ImageLoadTask;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login2.TicketLoginTask2;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.view.login.BasePage;
import com.netease.mpay.view.login.PageCallback;
import com.netease.mpay.view.login.QrCodeLoginPage;
import com.netease.mpay.widget.PollingTask;

public class QrCodeLoginActivity extends BaseIntentActivity {
    /**
     * Starts as QrCodeLoginPage and is replaced by a QrCodeScanResultPage the first time
     * showStatus runs.
     */
    public BasePage qrCodeView;
    public com.netease.mpay.widget.PollingTask qrLoginTask;
    /**
     * Pixel sizes are read on the first loadQrCode and reused afterwards; zero means they have not
     * been read yet.
     */
    public int imageSize;
    public int iconSize;

    /**
     * Callbacks for the QR code page: back and close both tear down the page and polling before
     * leaving through triggerBack or openPending.
     */
    public PageCallback qrViewCallback = new PageCallback() {
        @Override
        public void onMessage(String text) {
            getToastDialog().show(text);
        }

        @Override
        public void onBack() {
            dismissViews(QrCodeLoginActivity.this);
            triggerBack();
        }

        @Override
        public void onClose() {
            dismissViews(QrCodeLoginActivity.this);
            openPending();
        }
    };

    /**
     * Callbacks for the scan-result page, which also offers a retry for an expired code.
     */
    public com.netease.mpay.view.login.QrCodeScanResultPage.Callback2 qrStatusCallback = new com.netease.mpay.view.login.QrCodeScanResultPage.Callback2() {
        @Override
        public boolean isCancelable() {
            return true;
        }

        @Override
        public void onBack() {
            dismissViews(QrCodeLoginActivity.this);
            triggerBack();
        }

        @Override
        public void onMessage(String text) {
            getToastDialog().show(text);
        }

        @Override
        public void onRetry() {
            dismissViews(QrCodeLoginActivity.this);
            // Null is passed instead of the old captcha, so retry after an expired code asks for a
            // new one.
            loadQrCode(null);
        }

        @Override
        public void onClose() {
            dismissViews(QrCodeLoginActivity.this);
            openPending();
        }
    };

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new AuthIntent(intent);
    }

    public QrCodeLoginActivity(androidx.fragment.app.FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadQrCode(null);
    }

    /**
     * Both fields are set to null, so a second call does nothing and showStatus later builds a
     * fresh page.
     */
    public static void dismissViews(QrCodeLoginActivity target) {
        if (target.qrLoginTask != null) {
            target.qrLoginTask.stop();
            target.qrLoginTask = null;
        }

        if (target.qrCodeView != null) {
            target.qrCodeView.onDestroy();
            target.qrCodeView = null;
        }
    }

    /**
     * onCreate and onRetry pass null. After an image failure, the retry dialog passes back the
     * captcha that came with it.
     */
    public final void loadQrCode(final CaptchaResponse code) {
        if (imageSize <= 0 || iconSize <= 0) {
            Resources res = activity.getResources();
            imageSize = res.getDimensionPixelSize(R.dimen.netease_mpay__img_qr_code_size);
            iconSize = res.getDimensionPixelSize(R.dimen.netease_mpay__icon_qr_code_size);
        }
        ImageLoadTask task = new ImageLoadTask(activity, ((AuthIntent) intent).getGameId(), ((AuthIntent) intent).getUserType(), code, imageSize, iconSize, new TaskCallback<ImageLoadTask.CaptchaResult>() {
            @Override
            public void onSuccess(ImageLoadTask.CaptchaResult result) {
                // A captcha without an image shows the retry dialog carrying that captcha; no page
                // is shown and no polling starts.
                if (result.image == null) {
                    showRetryDialog(activity.getString(R.string.netease_mpay__fetch_qrcode_fail), result.captcha);
                } else {
                    qrCodeView = new QrCodeLoginPage(activity, result, qrViewCallback);
                    qrCodeView.onCreate();

                    // Polling starts only after the page exists, using the captcha's uuid and poll
                    // interval.
                    qrLoginTask = new QrLoginTask(activity, result.captcha);
                    qrLoginTask.start();
                }
            }

            @Override
            public void onError(TaskCallback.ErrorCode error, String message) {
                // Task errors carry no captcha, so their retry starts from null.
                showRetryDialog(message, null);
            }

            public final void showRetryDialog(String message, final CaptchaResponse code) {
                getToastDialog().showDialog(message, activity.getString(R.string.netease_mpay__retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadQrCode(code);
                            }
                        }, activity.getString(R.string.netease_mpay__cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No page or polling exists on this path, so leaving needs no
                                // dismissViews.
                                triggerBack();
                            }
                        }, false
                );
            }
        });
        task.execute();
    }

    /**
     * Polls the QR code's status through a new FetchDetailTask on each round, sending the previous
     * status with each request.
     */
    public class QrLoginTask extends PollingTask {
        public CaptchaResponse qrCodeInfo;
        /**
         * Status of the previous poll as text, sent with the next request; null on the first poll.
         */
        public String lastStatus = null;

        public QrLoginTask(Activity activity, CaptchaResponse info) {
            super(activity, info.pollInterval);
            qrCodeInfo = info;
        }

        @Override
        public BaseTask createTask(TaskCallback taskCallback) {
            return new FetchDetailTask(activity, ((AuthIntent) QrCodeLoginActivity.this.intent).getGameId(), ((AuthIntent) QrCodeLoginActivity.this.intent).getUserType(), qrCodeInfo.uuid, lastStatus, taskCallback);
        }

        /**
         * Status 1 shows the scanned state. Status 2 with a non-empty login code starts
         * confirmLogin and returns true. Any other response changes only lastStatus and returns
         * false. Example: status 2 with code "abc" sets lastStatus to "2", calls
         * confirmLogin("abc") and returns true.
         */
        public boolean handleStatus(QrLoginResponse2 response) {
            if (response != null) {
                lastStatus = String.valueOf(response.status);
                switch (response.status) {
                    case 1:
                        showStatus(com.netease.mpay.view.login.QrCodeScanResultPage.ScanResult.LOGIN_QR_CODE_SCANNED);
                        break;
                    case 2:
                        if (response.loginInfo != null && !TextUtils.isEmpty(response.loginInfo.code)) {
                            confirmLogin(response.loginInfo.code);
                            return true;
                        }
                        break;
                }
            }
            return false;
        }

        @Override
        public boolean onPollResult(Object result) {
            return handleStatus((QrLoginResponse2) result);
        }

        @Override
        public void onTimeout() {}

        /**
         * Reuses the current scan-result page if there is one; otherwise creates one, which
         * replaces the login page reference in qrCodeView.
         */
        public final void showStatus(com.netease.mpay.view.login.QrCodeScanResultPage.ScanResult result) {
            if (!(qrCodeView != null && (qrCodeView instanceof com.netease.mpay.view.login.QrCodeScanResultPage))) {
                qrCodeView = new com.netease.mpay.view.login.QrCodeScanResultPage(QrCodeLoginActivity.this.activity, qrStatusCallback);
                qrCodeView.onCreate();
            }
            ((com.netease.mpay.view.login.QrCodeScanResultPage) qrCodeView).showScanResult(result);
        }

        @Override
        public void onError(TaskCallback.ErrorCode error, String message) {
            // An expired code stops polling and shows the expired state, where retry goes through
            // qrStatusCallback.onRetry; other errors go to PollingTask's own handling.
            if (TaskCallback.ErrorCode.ERR_QR_CODE_EXPIRED == error) {
                stop();
                showStatus(com.netease.mpay.view.login.QrCodeScanResultPage.ScanResult.QR_CODE_EXPIRED);
            } else {
                super.onError(error, message);
            }
        }

        /**
         * Exchanges the confirmed code for a session. On error, retry reruns the exchange with the
         * same token, and return dispatches ResultCode1007.
         */
        public final void confirmLogin(final String token) {
            TicketLoginTask2 task = new TicketLoginTask2(QrCodeLoginActivity.this.activity, ((AuthIntent) QrCodeLoginActivity.this.intent).getGameId(), ((AuthIntent) QrCodeLoginActivity.this.intent).getUserType(), token,
                    new LoginTask.LoginCallback() {
                        @Override
                        public void onError(TaskCallback.ErrorCode error, String message) {
                            QrCodeLoginActivity.this.getToastDialog().showDialog(message, QrCodeLoginActivity.this.activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmLogin(token);
                                }
                            }, QrCodeLoginActivity.this.activity.getString(R.string.netease_mpay__return), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((AuthIntent) QrCodeLoginActivity.this.intent).dispatchAuthResult(QrCodeLoginActivity.this.activity, new ResultCode1007());
                                }
                            }, false);
                        }

                        @Override
                        public void onSuccess(String sessionId, UserInfoResponse2 response) {
                            ((AuthIntent) QrCodeLoginActivity.this.intent).dispatchAuthResult(QrCodeLoginActivity.this.activity, new LoginResult2(sessionId, response));
                        }
                    });
            task.execute();
        }
    }

}
