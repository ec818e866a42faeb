/*
 * Uploads a game role for a server account. runInBackground checks that role info and role_id
 * exist, validates the role and host ids, and records them in FeedbackActivity's memory cache. If
 * role upload is enabled, it then uses the role cache or sends the request and caches the role.
 * The message field is updated along the way, and handleResult passes it with the result to
 * resultListener.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.FeedbackActivity;
import com.netease.mpay.R;
import com.netease.mpay.RoleIdValidator;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login.base.BaseTask.TaskParams;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.RoleUploadRequest;
import com.netease.mpay.server.response.RoleUploadResponse;

import java.util.HashMap;
import java.util.Map;

public class RoleUploadTask extends BaseTask {

    public HashMap<String,String> roleInfo;
    /**
     * Starts as the warning text and becomes the uploaded or already-uploaded text plus the server
     * name. Listeners receive whatever value it holds when the task finishes.
     */
    public String message;

    public interface RoleUploadListener{
        void onRoleUploadSuccess(RoleUploadResponse response, String message);
        void onRoleUploadError(TaskCallback.ErrorCode errorCode, String errorMsg, String message);
    }
    public Account serverInfo;
    public RoleUploadListener resultListener;
    public RoleUploadTask(Activity activity,
                          String appId,
                          String token,
                          Account serverInfo,
                          Map<String, String> roleInfo,
                          RoleUploadListener listener) {
        super(activity, appId, token, null);
        // A copy is kept, so later changes to the caller's map do not change what is uploaded;
        // null stays null and makes runInBackground fail.
        this.roleInfo = roleInfo == null ? null : new HashMap<>(roleInfo);
        this.resultListener = listener;
        this.serverInfo = serverInfo;
        this.message = this.activity.getString(R.string.netease_mpay__warnning);
        forceRefresh = true;
        requiresNetwork = true;
    }

    @Override
    public Object runInBackground(final TaskContext globalContext) throws ServerException {
        if(roleInfo == null){
            throw new ServerException.ErrorBuilder().withMessage(activity.getString(R.string.netease_mpay__role_info_empty));
        }
        if(TextUtils.isEmpty(roleInfo.get("role_id"))){
            throw new ServerException.ErrorBuilder().withMessage(activity.getString(R.string.netease_mpay__role_id_empty));
        }

        // Validation runs before the role is recorded in the memory cache or uploaded.
        RoleIdValidator.validate(roleInfo.get("role_id"), roleInfo.get("host_id"));
        FeedbackActivity.MemoryCache.getInstance().put(this.gameId,
                roleInfo.get("role_id"),
                roleInfo.get("host_id"));

        // If role upload is disabled, response stays null and the listener's success callback
        // receives null with the warning message.
        RoleUploadResponse response = null;
        if(globalContext.cacheStore.getConfigStore().getAccountData().roleUploadEnabled){
            // A role already cached for this server uid is not sent again; the response is built
            // locally from roleInfo.
            if(globalContext.cacheStore.getRoleCache().contains(serverInfo.uid, roleInfo)){
                message = activity.getString(R.string.netease_mpay__role_upload) + serverInfo.name;
                response = new RoleUploadResponse(roleInfo);
            } else {
                try {
                    response = (new ServerRequestExecutor<RoleUploadResponse>(activity,
                            gameId,
                            userId)).execute(
                            new RoleUploadRequest(serverInfo.uid,
                                    globalContext.getUserAccount().deviceId,
                                    globalContext.getUserAccount().key,
                                    serverInfo.token,
                                    roleInfo));
                    // The role is cached only after a successful request, so the next identical
                    // upload takes the cache branch.
                    globalContext.cacheStore.getRoleCache().put(serverInfo.uid, roleInfo);
                    message = activity.getString(R.string.netease_mpay__role_uploaded) + serverInfo.name;
                } catch (ServerException e) {
                    // Server errors are rethrown with code -1 while keeping the server's error
                    // message.
                    throw new ServerException(-1, e.getErrorMessage());
                }
            }
        }
        return response;
    }

    @Override
    public void handleResult(TaskParams result, TaskCallback callback) {
        // The callback argument is not used; results go to resultListener together with the
        // current message.
        super.handleResult(result, new TaskCallback<RoleUploadResponse>() {
            @Override
            public void onError(ErrorCode errorCode, String errorMessage) {
                if(resultListener != null){
                    resultListener.onRoleUploadError(errorCode, errorMessage, message);
                }
            }

            @Override
            public void onSuccess(RoleUploadResponse result) {
                if(resultListener != null){
                    resultListener.onRoleUploadSuccess(result, message);
                }
            }
        });
    }
}
