/*
 * Runs a server queue before login. It polls the queue endpoint, shows a waiting board while the
 * server reports "enter" or "queuing", and ends with a token on "success" or with a failure or
 * cancel result. onRequest builds one ResponseCallback, then submits the first poll on the
 * background executor without a key or host. An "enter" reply saves its EnterResponse so that
 * later polls from onStart carry its key and host. finish is the only place a result is published:
 * it raises the cancelled flag, sets the waiter and dismisses the board on the UI thread.
 */
package com.netease.mpay.server.listener;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.server.AppModes;
import com.netease.mpay.server.queue.QueueRequest;
import com.netease.mpay.server.response.queue.EnterResponse;
import com.netease.mpay.view.widget.QueueBoardDialog;
import com.netease.mpay.widget.BackgroundExecutor;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.http.DownloadException;
import com.netease.mpay.widget.http.Request;
import com.netease.mpay.widget.http.HttpTransportHolder;
import com.netease.mpay.widget.http.HttpTransportHolder.ResponseCallback;

import org.json.JSONException;

public class EnterQueueTask extends TaskBase<String, TaskResult> {

    /**
     * Generic text used for every transport, HTTP-code and parse failure.
     */
    public final String errorMessage;
    /**
     * Set from the latest "enter" reply; onStart needs it to poll again.
     */
    public EnterResponse enterResponse;
    public QueueBoardDialog queueDialog;
    public ResponseCallback queueCallback;
    /**
     * Read and written under the EnterQueueTask class lock; once true, onLine ignores further
     * replies.
     */
    public Boolean cancelled;

    public EnterQueueTask(Activity activity, String appId, String token) {
        super(activity, appId, token);
        errorMessage = activity.getString(R.string.netease_mpay__network_err_server_status);
        enterResponse = null;
        queueDialog = null;
        queueCallback = null;
        cancelled = false;
    }

    /**
     * Marks the task cancelled before publishing the result so that late onLine callbacks see
     * the flag and do not call finish again.
     */
    public final void finish(TaskResult taskResult) {
        synchronized (EnterQueueTask.class) {
            cancelled = true;
        }
        waiter.setResult(taskResult);
        // The board is dismissed and cleared on the UI thread, where it was created. The check is
        // repeated inside the Runnable because the activity may be destroyed before the Runnable
        // runs.
        if (!WidgetUtils.isActivityDestroyed(activity) && queueDialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!WidgetUtils.isActivityDestroyed(activity) && queueDialog != null) {
                        queueDialog.dismiss();
                        queueDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Builds a queue request for the token and adds the key and host from an earlier "enter" reply
     * when one is given. It sends the request with a 10 s connect and 30 s read timeout, and
     * replies go to callback. If sending throws DownloadException, the task finishes with the
     * generic error.
     */
    public static void startPolling(EnterQueueTask queueTask, String token, EnterResponse enterResponse, ResponseCallback callback) {
        QueueRequest queueRequest = new QueueRequest(token);
        if (enterResponse != null) {
            queueRequest.setKeyAndHost(enterResponse.key, enterResponse.host);
        }
        try {
            HttpTransportHolder.getHttpTransport().request(
                    new Request(
                            queueRequest.method,
                            queueRequest.buildUrl(queueTask.activity, queueTask.appId),
                            queueRequest.getHeaders(queueTask.activity),
                            queueRequest.getParams(queueTask.activity))
                            .setConnectTimeout(10 * 1000)
                            .setReadTimeout(30 * 1000)
                            .setListener(callback)
            );
        } catch (DownloadException e) {
            queueTask.finish(new TaskResult.Builder().withMessage(queueTask.errorMessage));
        }
    }

    @Override
    public void onRequest(final String token) {

        queueCallback = new ResponseCallback() {

            @Override
            public void onStart() {
                // Without a saved "enter" reply there is no key and host to poll with, so the task
                // fails instead of polling again.
                if (null == enterResponse || null == queueCallback) {
                    finish(new TaskResult.Builder().withMessage(EnterQueueTask.this.errorMessage));
                    return;
                }
                startPolling(EnterQueueTask.this, token, enterResponse, queueCallback);
            }

            @Override
            public void onError() {
                // Ends the task with the generic error message; a success result is built only in
                // onLine from a "success" status.
                finish(new TaskResult.Builder().withMessage(errorMessage));
            }

            @Override
            public boolean isCancelled() {
                // Reports cancelled as soon as any result has been published, including a success.
                return waiter.getResult() != null;
            }

            @Override
            public synchronized void onLine(int code, String response) {
                // Checked under the same lock that finish uses, so a reply that arrives after
                // finish is dropped rather than finishing a second time.
                synchronized (EnterQueueTask.class) {
                    if(cancelled) {
                        return;
                    }
                }
                try {
                    // A non-success HTTP code ends the task with the generic error without reading
                    // the body.
                    if (!AppModes.isSuccessCode(code)) {
                        finish(new TaskResult.Builder().withMessage(errorMessage));
                        return;
                    }

                    // "success" finishes with type 0 and the server's token as data. "enter" saves
                    // the reply and shows the board, and "queuing" only refreshes the board's wait
                    // number and time. Any other status fails with the server's own message.
                    EnterResponse enterResponse = new EnterResponse(response);
                    if (TextUtils.equals(enterResponse.status, "success")) {
                        TaskResult taskResult = new TaskResult(0);
                        taskResult.data = enterResponse.token;
                        finish(taskResult);
                        return;
                    }

                    if (TextUtils.equals(enterResponse.status, "enter")) {
                        EnterQueueTask.this.enterResponse = enterResponse;
                        showQueueDialog(activity, enterResponse.waitNumber, enterResponse.waitTime);
                    } else if (TextUtils.equals(enterResponse.status, "queuing")) {
                        showQueueDialog(activity, enterResponse.waitNumber, enterResponse.waitTime);
                    } else {
                        finish(new TaskResult.Builder().withMessage(enterResponse.message));
                    }
                } catch (JSONException e) {
                    finish(new TaskResult.Builder().withMessage(errorMessage));
                }
            }

            private void showQueueDialog(final Activity activity, final long waitNumber, final long waitTime) {
                if (WidgetUtils.isActivityDestroyed(activity)) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first reply creates and shows the board, and later replies update it
                        // in place. Cancelling on the board finishes the task with type 2.
                        if (queueDialog == null) {
                            queueDialog = new QueueBoardDialog(activity, waitNumber, waitTime, new QueueBoardDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    finish(new TaskResult(2));
                                }
                            });
                            queueDialog.show();
                        } else {
                            queueDialog.updateWaitInfo(waitNumber, waitTime);
                        }
                    }
                });
            }
        };
        // The first poll runs off the UI thread with a null enterResponse, so it goes out without
        // a key and host.
        BackgroundExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                startPolling(EnterQueueTask.this, token, null, queueCallback);
            }
        });
    }
}
