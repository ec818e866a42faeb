/*
 * Runs a Facebook read-permission login and turns its outcome into an auth result dispatched
 * through the ClientUsernameIntent. startLogin clears the current token, creates a CallbackManager
 * and registers the callback field, so onActivityResult must only be called after startLogin. On
 * success, requestUserInfo fetches the user's id, name and email with a Graph 'me' request and
 * hands the id and token to a FacebookLoginTask, whose callback dispatches either a LoginResult2
 * or a ReasonResult. The cancel and error paths clear the token and dispatch immediately, and each
 * outcome is also reported to StatTracker.
 */
package com.netease.mpay.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.intent.ClientUsernameIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.ReasonResult;
import com.netease.mpay.intent.ResultCode1007;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.FacebookLoginTask;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.StatTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FacebookLoginHandler {

    public Activity activity;
    public ClientUsernameIntent resultHandler;
    public CallbackManager callbackManager;

    public FacebookLoginHandler(Activity activity, ClientUsernameIntent resultHandler) {
        this.activity = activity;
        this.resultHandler = resultHandler;
    }

    public void startLogin() {
        // Drops any token left from an earlier attempt before a new login begins.
        AccessToken.setCurrentAccessToken(null);
        callbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        // A new CallbackManager is created on each call, so only the manager from the latest
        // startLogin receives results forwarded by onActivityResult.
        loginManager.registerCallback(callbackManager, callback);
        List<String> permissions = Arrays.asList("public_profile", "email");
        loginManager.logInWithReadPermissions(activity, permissions);

        StatTracker.trackAppResult(activity, StatTracker.Keys.KEY_4);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager is created only in startLogin, so that call must come first.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        Logger.log("resultcode:" + resultCode);
    }

    public FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            Profile.fetchProfileForCurrentAccessToken();

            AccessToken curToken = loginResult.getAccessToken();
            // requestUserInfo captures curToken directly, so the async request does not depend on
            // the current token set on the next line.
            requestUserInfo(curToken);
            AccessToken.setCurrentAccessToken(curToken);

            StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_4, "success");
        }

        @Override
        public void onCancel() {
            AccessToken.setCurrentAccessToken(null);
            // ResultCode1007 carries the cancel outcome back through dispatchAuthResult.
            resultHandler.dispatchAuthResult(activity, new ResultCode1007());

            StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_4, "cancel");
        }

        @Override
        public void onError(FacebookException exception) {
            Logger.error(exception.getMessage());
            AccessToken.setCurrentAccessToken(null);
            // The user sees the fixed no-Facebook-user string; the exception message goes only to
            // the log and to the 'detailMessage' stat property.
            resultHandler.dispatchAuthResult(activity, new ReasonResult(activity.getString(R.string.netease_mpay__login_err_no_facebook_user), false));

            HashMap properties = new HashMap();
            properties.put("detailMessage", exception.getMessage());
            StatTracker.trackThirdAppData(activity, StatTracker.Keys.KEY_4, "fail", properties);
        }
    };

    /**
     * Asynchronous: onCompleted fires later, and only then is the FacebookLoginTask started, so
     * the auth result is dispatched from that callback chain.
     */
    public final void requestUserInfo(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // When no user object comes back, the attempt ends with the data-not-exist
                        // reason and no login task runs.
                        if (object != null) {
                            // Stored on the intent object shared with the caller before the task
                            // starts; optString yields an empty string when 'name' is absent.
                            resultHandler.clientUsername = object.optString("name");
                            new FacebookLoginTask(activity,
                                    resultHandler.getGameId(),
                                    resultHandler.getUserType(),
                                    resultHandler.getBindInfo(),
                                    object.optString("id"),
                                    accessToken,
                                    new LoginTask.LoginCallback() {
                                        @Override
                                        public void onSuccess(String username, UserInfoResponse2 bindInfo) {
                                            resultHandler.dispatchAuthResult(activity, new LoginResult2(username, bindInfo));
                                        }

                                        @Override
                                        public void onError(TaskCallback.ErrorCode errorCode, String reason) {
                                            // The flag is true only when this is a guest-bind flow
                                            // and the error code asks for logout.
                                            resultHandler.dispatchAuthResult(activity, new ReasonResult(reason, resultHandler.isGuestBind && errorCode.isLogout()));
                                        }
                                    }
                            ).execute();
                        } else {
                            resultHandler.dispatchAuthResult(activity, new ReasonResult(activity.getString(R.string.netease_mpay__err_login_data_not_exist), false));
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Limits the 'me' response to id, name and email; onCompleted reads only id and name.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();

    }

}
