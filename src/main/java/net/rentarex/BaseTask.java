/*
 * Runs one BaseRequest off the main thread. execute wraps the work in a FetchTask and hands its
 * future to the shared background executor. FetchTask checks the global config, builds headers and
 * common parameters, merges host-supplied parameters, sends the request through the HTTP executor
 * and converts the reply with the request's parseResponse. Every path returns a Result, with code
 * 4 for a config that is not ready and 3 for a network error.
 */
package net.rentarex;

import android.text.TextUtils;

import com.netease.payconfirm.async.BackgroundTask;
import com.netease.payconfirm.widget.net.BasicNameValuePair;
import com.netease.payconfirm.widget.net.NetException;

import pay.confirm2.ConfirmHost;
import pay.confirm2.ConfirmManager;
import pay.confirm2.PayConfig;
import pay.confirm2.ServiceUrls;
import app.log.Logger;
import app.net.DefaultHttpExecutor;
import app.net.HttpResponse2;
import app.net.NameValue;
import app.webrtc.camera.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

public class BaseTask<Data> {
    public TaskCallback<Data> callback;
    public BaseRequest<Data> request;

    public BaseTask(BaseRequest<Data> request, TaskCallback<Data> callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * Each call builds a new FetchTask; the checks below throw IllegalStateException only if that
     * task is already running or finished, and any other non-pending state passes through.
     */
    public final void execute() {
        FetchTask task = new FetchTask();
        Void[] params = new Void[0];
        Executor executor = BackgroundTask.sDefaultExecutor;
        if (task.mStatus != BackgroundTask.State.PENDING) {
            switch (task.mStatus) {
                case BackgroundTask.State.RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case BackgroundTask.State.FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        // The empty parameter array is stored on the worker before the future is submitted to the
        // executor.
        task.mStatus = BackgroundTask.State.RUNNING;
        task.mWorker.mParams = params;
        executor.execute(task.mFuture);
    }

    public final class FetchTask extends BackgroundTask {
        public final BaseTask<Data> baseTask = BaseTask.this;
        @Override public final Result<Data> doInBackground() {

			BaseRequest<Data> request = BaseTask.this.request;
            Result<Data> result;
			final PayConfig config = PayConfig.getInstance();
			// Ready means app id, app key and channel are all non-empty.
			boolean ready = !TextUtils.isEmpty(config.appId) && !TextUtils.isEmpty(config.appKey)
					&& !TextUtils.isEmpty(config.channel);
			if (!ready) {
				Logger.logDebug("PayConfirm", "fetch: gameId or deviceId null");
				// 除了没appKey但是有appId且需要重试以外,其他情况直接失败
				if (!request.shouldRetry() || !TextUtils.isEmpty(PayConfig.getInstance().appKey) || TextUtils.isEmpty(PayConfig.getInstance().appId)) {
					result = new Result<Data>();
					result.setError(4, "confirm sdk not ready");
					return result;
				}
			}
            // Reaching here without a ready config requires appId set, appKey empty and
            // shouldRetry true; device_id is then left out below.
            try {
                // Prepare parameters.
                int type = request.type;
                String url = ServiceUrls.baseUrl + request.path;
                HashMap<String, String> headers = BaseRequest.buildHeaders();
				// convert parameters as NameValuePairs.
				String gameId = PayConfig.getInstance().appId;
				String deviceId = PayConfig.getInstance().appKey;
				ArrayList<NameValue> params = new ArrayList<NameValue>();
				// Base parameters are added first, so they take precedence over host-supplied ones
				// with the same name.
				params.add(new BasicNameValuePair("game_id", gameId));
				if (!TextUtils.isEmpty(deviceId)) {
					params.add(new BasicNameValuePair("device_id", deviceId));
				}
				params.add(new BasicNameValuePair("cp", "a"));
				params.add(new BasicNameValuePair("cv", PayConfig.getInstance().channel));
				String gameVersionCode = PayConfig.getInstance().sdkContext.versionCode;
				if (!TextUtils.isEmpty(gameVersionCode)) {
					params.add(new BasicNameValuePair("gv", gameVersionCode));
				}
				String gameVersionName = PayConfig.getInstance().sdkContext.versionName;
				if (!TextUtils.isEmpty(gameVersionName)) {
					params.add(new BasicNameValuePair("gvn", gameVersionName));
				}
				ConfirmHost confirmHost = ConfirmManager.getInstance().host;
				if (confirmHost!=null){
					List<NameValue> commonParams = confirmHost.getCommonParams();
					if (commonParams!=null) {
						// Each host parameter is compared by name against the list as it grows, so
						// it is dropped if a base parameter or an earlier host parameter already
						// uses that name; e.g. host entries game_id and foo add only foo.
						for (NameValue commonParam : commonParams) {
							boolean exists = false;
							for (NameValue param : params) {
								if (param!=null && commonParam!=null && TextUtils.equals(param.getName(), commonParam.getName())) {
									exists = true;
									break;
								}
							}
							if (!exists) {
								params.add(commonParam);
							}
						}
					}
				}
				// Request-specific parameters stay in a separate list and are passed to the HTTP
				// executor alongside the common ones.
				ArrayList<NameValue> requestParams = request.getParams();
                // Fetch data asynchronously.
                DefaultHttpExecutor executor = new DefaultHttpExecutor();
                HttpResponse2 response = executor.execute(type, url, headers, params, requestParams);
                // Parse response data by request specified data type.
                result = request.parseResponse(response);
			} catch (NetException e) {
				Logger.logThrowable(e);
                result = new Result<Data>();
				result.setError(3, ViewUtils.getServerErrorMessage());
            }
            return result;
        }
    }

}
