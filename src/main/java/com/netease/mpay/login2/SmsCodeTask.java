/*
 * Requests an SMS verification code from the server and reports the outcome to an SmsCallback.
 * runInBackground sends code and type with the user uuid. handleResult first lets BaseTask process
 * the result, then calls one of three listener methods.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login.base.BaseTask.TaskParams;
import com.netease.mpay.server.AppModes;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.SendVerifySmsRequest;

/**
 * 发送短信验证码。
 */
public class SmsCodeTask extends BaseTask<Object> {
    public String code;
    public int type;
    public SmsCallback listener;

    @Override
    public Object runInBackground(TaskContext context) throws ServerException {
        // The server reply is discarded; success means only that no exception was thrown.
        new ServerRequestExecutor<Object>(activity, gameId, userId)
                .execute(new SendVerifySmsRequest(context.getUserAccount().uuid, code, type));

        return null;
    }

    public SmsCodeTask(Activity activity, String gameId, String userId, String code, int type, SmsCallback listener) {
        super(activity, gameId, userId, null);
        this.code = code;
        this.type = type;
        this.listener = listener;
        super.showProgress();
    }

    @Override
    public void handleResult(TaskParams<Object> params, TaskCallback callback) {
        // Called before the listener, so the handling in BaseTask always runs first.
        super.handleResult(params, callback);

        if (params.success) {
            listener.onSuccess();
        } else if (!AppModes.isLocalError(params.code)) {
            ServerException.KeyValue kv = null;
            try {
                // A missing exception, or data of another type, leaves kv null, so onError may
                // receive null.
                kv = (ServerException.KeyValue) params.exception.data;
            } catch (ClassCastException e) {
                // ignore
            } catch (NullPointerException e) {
                //ignore
            }
            listener.onError(params.message, kv);
        } else {
            listener.onFailure(params.message);
        }
    }

    public interface SmsCallback {
        void onSuccess();

        void onFailure(String error);

        void onError(String error, ServerException.KeyValue extra);
    }
}
