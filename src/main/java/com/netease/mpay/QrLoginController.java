/*
 * Shows a QR code for signing and polls the server until the code is signed, expires or polling
 * times out. requestQrCode fetches a code image and ticket, shows the image, and swaps any running
 * QrScanCallback for a new one on that ticket. The poller turns each new sign status into a view
 * state or a finishing result, and the scanned flag it sets changes what back press does. When the
 * intent carries an order id, the code is requested for that order, the back button is hidden and
 * back press is swallowed.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.OrderPollingIntent2;
import com.netease.mpay.intent.ResultCode1003;
import com.netease.mpay.intent.SignResult;
import com.netease.mpay.intent.VoidResult;
import com.netease.mpay.login2.QrCodeTask;
import com.netease.mpay.login2.SignStatusTask;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.view.login.SignQrCodePage;
import com.netease.mpay.widget.PollingTask;
import com.netease.mpay.widget.image.ImageRequest;

import androidx.fragment.app.FragmentActivity;

public class QrLoginController extends SignPayBasePresenter {

    public SignQrCodePage scanView;
    public QrScanCallback scanCallback;
    /**
     * Set by the poller once the code is scanned. After that, back press is consumed without
     * finishing.
     */
    public boolean scanned;

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new OrderPollingIntent2(intent);
    }

    public QrLoginController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scanned = false;
        scanView = new SignQrCodePage(activity, ((OrderPollingIntent2)intent).signMethod, viewListener);
        scanView.onCreate();

        // The first request may retry through a dialog. Later refreshes from the view only toast
        // their errors.
        requestQrCode(true);
    }

    @Override
    public boolean onBackPressed() {
        // Every branch returns true, so the back press is always consumed here.
        if (((OrderPollingIntent2) intent).hasOrderId()) {
            return true;
        }
        // Before a scan, back finishes with VoidResult. After a scan, it does nothing and leaves
        // the poller to finish the activity.
        if (!scanned) {
            new VoidResult().finishWith(activity);
        }
        return true;
    }

    public SignQrCodePage.QrCodeListener viewListener = new SignQrCodePage.QrCodeListener() {
        @Override
        public void onRefresh() {
            requestQrCode(false);
        }

        @Override
        public void onMessage(String msg) {
            getToastDialog().showMessage(msg);
        }

        @Override
        public void loadQrCode(ImageView coderView, String url, int errorImageId, final int size) {
            // The image is requested square, size by size, with the given fallback image shown on
            // error.
            ImageRequest request = new ImageRequest(url, size, size).setErrorResId(errorImageId);
            request.load(activity, ((OrderPollingIntent2) intent).getGameId(), coderView);
        }

        @Override
        public boolean isBackVisible() {
            return !((OrderPollingIntent2) intent).hasOrderId();
        }

        @Override
        public void onClose() {
            new VoidResult().finishWith(activity);
        }

        @Override
        public void onBack() {
            // The view's back button finishes with ResultCode1003. onClose and hardware back
            // finish with VoidResult instead.
            new ResultCode1003().finishWith(activity);
        }
    };

    public final void requestQrCode(final boolean mayRetry) {
        QrCodeTask task = new QrCodeTask(activity, ((OrderPollingIntent2) intent).getGameId(), ((OrderPollingIntent2) intent).getUserType(), ((OrderPollingIntent2) intent).signMethod.type, scanView.getQrCodeSize(), new TaskCallback<QrCodeTask.QrCodeResult>() {
            @Override
            public void onSuccess(QrCodeTask.QrCodeResult qrCodeResult) {
                // A result without a bitmap is treated as a service error, not a success.
                if (qrCodeResult != null && qrCodeResult.bitmap != null) {
                    if (scanView != null) {
                        scanView.showQrCodeImage(qrCodeResult.bitmap);
                        // The previous poller is stopped before the new ticket's poller starts, so
                        // a refresh leaves only the newest ticket being polled.
                        if (scanCallback != null) {
                            scanCallback.stop();
                        }
                        scanCallback = new QrScanCallback(qrCodeResult.uid);
                        scanCallback.start();
                    }
                } else {
                    showError(activity.getString(R.string.netease_mpay__sign_service_error));
                }
            }

            @Override
            public void onError(ErrorCode code, String error) {
                showError(error);
            }

            public final void showError(String error) {
                // Retry calls requestQrCode again with the same flag, so the dialog can come back
                // on repeated failures. Cancel finishes with a failed SignResult when an order id
                // exists, and with VoidResult otherwise.
                if (mayRetry) {
                    getToastDialog().showDialog(error, activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            requestQrCode(mayRetry);
                        }
                    }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            (((OrderPollingIntent2) intent).hasOrderId()
                                    ? new SignResult(SignResult.SignOutcome.FAILURE)
                                    : new VoidResult()).finishWith(activity);
                        }
                    }, false);
                } else {
                    getToastDialog().showMessage(error);
                }
            }
        });

        // With an order id, the code request is tied to that order before the task runs.
        if (((OrderPollingIntent2) intent).hasOrderId()) {
            task.withQrCode(((OrderPollingIntent2) intent).orderId);
        }
        task.execute();
    }

    /**
     * Polls SignStatusTask for one ticket at the intent's polling interval. Each poll result goes
     * to onPollResult, whose return value tells PollingTask whether polling should stop.
     */
    public class QrScanCallback extends PollingTask {

        public SignStatusTask.SignStatus lastState;
        public String ticket;

        public QrScanCallback(String ticket) {
            super(QrLoginController.this.activity, ((OrderPollingIntent2) QrLoginController.this.intent).pollingInterval);
            this.ticket = ticket;
            // Because no state has been seen yet, the first non-null status is always handled.
            lastState = null;
        }

        @Override
        public BaseTask createTask(TaskCallback callback) {
            return new SignStatusTask(QrLoginController.this.activity, ((OrderPollingIntent2) QrLoginController.this.intent).getGameId(), ((OrderPollingIntent2) QrLoginController.this.intent).getUserType(), ticket, false, callback);
        }

        /**
         * A timeout finishes with SignOutcome.UNKNOWN rather than FAILURE.
         */
        @Override
        public void onTimeout() {
            (new SignResult(SignResult.SignOutcome.UNKNOWN)).finishWith(QrLoginController.this.activity);
        }

        // Returns true once polling should stop.
        public boolean onStateChanged(SignStatusTask.SignStatus state) {
            boolean end = false;
            // Null or repeated statuses return false without touching the view. Example: SCANNED,
            // SCANNED, SIGNED handles the scan once and then finishes on SIGNED.
            if (state == null || state == lastState) {
                return end;
            }

            switch (state) {
                case NO_SIGN_QR_CODE_SCANNED:
                    scanned = true;
                    if (scanView != null) {
                        scanView.showState(SignQrCodePage.QrState.SCANNED);
                    }
                    if (scanCallback != null) {
                        // The intent's polling timeout is applied only once the code is scanned.
                        scanCallback.setTimeout(((OrderPollingIntent2) QrLoginController.this.intent).pollingTimeout);
                    }
                    break;
                case NO_SIGN_QR_CODE_NO_SCAN:
                    // Not scanned, or no longer (the scanner cancelled): polling the same ticket goes
                    // on, and lastState is updated, so a later scan is handled again.
                    break;
                case SIGNED:
                    (new SignResult(SignResult.SignOutcome.SUCCESS)).finishWith(QrLoginController.this.activity);
                    end = true;
                    break;
                // An expired code stops polling but does not finish the activity. A refresh from
                // the view then requests a new code and ticket.
                case NO_SIGN_QR_CODE_EXPIRED: {
                    if (scanView != null) {
                        scanView.showState(SignQrCodePage.QrState.EXPIRED);
                    }
                    end = true;
                }
                break;
                default:
                    break;
            }
            // lastState is updated for every handled status, including those that end polling.
            lastState = state;
            return end;
        }

        @Override
        public boolean onPollResult(Object result) {
            return onStateChanged((SignStatusTask.SignStatus) result);
        }
    }
}
