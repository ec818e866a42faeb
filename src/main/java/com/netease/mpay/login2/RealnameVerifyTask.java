/*
 * Checks a real name and id number with the server and reports to a VerifyCallback instead of the
 * usual task callback. When the request fails with a ServerException, runInBackground reads which
 * field the server named and keeps it in errorField. handleResult wraps the base result handling
 * so that onFailure receives that field along with the error. errorField is written on the
 * background path before the exception is rethrown, and is read later in the error callback.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login.base.BaseTask.TaskParams;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.RealNameVerifyRequest;
import com.netease.mpay.server.response.RealNameResponse;

import org.json.JSONObject;

public class RealnameVerifyTask extends BaseTask {

    /**
     * Which input the server blamed; errorField stays null when the server named neither of these.
     */
    public static enum ErrorField {
        ID_NUM,
        REALNAME
    }

    public static interface VerifyCallback {
        void onFailure(TaskCallback.ErrorCode errorCode, String goalDesc, ErrorField errorField);
        void onSuccess(RealNameResponse response);
    }

    public String realname;
    public String idNum;
    public String mobile;
    public String code;
    public String token;
    public ErrorField errorField;
    public VerifyCallback callback;

    public RealnameVerifyTask(Activity activity, String gameId, String gameGoal, String realname, String idNum,
                              String mobile, String code, String token, VerifyCallback callback) {
        // No TaskCallback is given to the base class; results reach the VerifyCallback only
        // through handleResult.
        super(activity, gameId, gameGoal, null);
        this.realname = realname;
        this.idNum = idNum;
        this.mobile = mobile;
        this.code = code;
        this.token = token;
        errorField = null;
        this.callback = callback;
    }

    @Override
    public Object runInBackground(TaskContext taskContext) throws ServerException {

        try {
            return new ServerRequestExecutor<RealNameResponse>(activity, gameId, userId).execute(
                new RealNameVerifyRequest(taskContext.getUserAccount().deviceId, userId, token, realname, code, idNum));
        } catch (Exception e) {
            if (e instanceof ServerException) {
                JSONObject jo = ((ServerException) e).getJson();
                // A ServerException without JSON, or with any other field name, leaves errorField
                // null.
                String invalidField = jo == null ? null : jo.optString("invalid_field");
                // remember which field the server rejected
                if (TextUtils.equals(invalidField, "id_num")) {
                    errorField = ErrorField.ID_NUM;
                } else if (TextUtils.equals(invalidField, "realname")) {
                    errorField = ErrorField.REALNAME;
                }
            }
            // The exception is rethrown unchanged after the field is recorded, including
            // exceptions that are not ServerException.
            throw e;
        }
    }

    @Override
    public void handleResult(TaskParams params, TaskCallback callback) {
        // The callback argument is ignored; a new adapter forwards both outcomes to the
        // VerifyCallback when one was set.
        super.handleResult(params, new TaskCallback<RealNameResponse>() {

            @Override
            public void onError(ErrorCode errorCode, String goalDesc) {
                if (null != RealnameVerifyTask.this.callback) {
                    RealnameVerifyTask.this.callback.onFailure(errorCode, goalDesc, errorField);
                }
            }

            @Override
            public void onSuccess(RealNameResponse response) {
                if (null != RealnameVerifyTask.this.callback) {
                    RealnameVerifyTask.this.callback.onSuccess(response);
                }
            }
        });
    }
}
