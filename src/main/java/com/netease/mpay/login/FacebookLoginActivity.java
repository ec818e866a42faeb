/*
 * Hosts the Facebook sign-in flow inside a FragmentActivity. onCreate builds a
 * FacebookLoginHandler from the parsed ClientUsernameIntent, starts the login and shows a progress
 * dialog. Activity results are forwarded to that handler, whose callback manager produces the
 * final auth result. The dialog is dismissed when the login is cancelled and whenever onStart
 * runs.
 */
package com.netease.mpay.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.BaseIntentActivity;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.ClientUsernameIntent;
import com.netease.mpay.widget.LoginProgressDialog;

public class FacebookLoginActivity extends BaseIntentActivity {

    public Activity hostActivity;
    public FacebookLoginHandler facebookHandler;
    public LoginProgressDialog loadingDialog;

    public FacebookLoginActivity(FragmentActivity activity) {
        super(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast matches the ClientUsernameIntent type that parseIntent below returns.
        facebookHandler = new FacebookLoginHandler(hostActivity, (ClientUsernameIntent) intent);
        facebookHandler.startLogin();
        // 创建并显示ProgressDialog
        loadingDialog = LoginProgressDialog.create(hostActivity, false);
        loadingDialog.show();
    }

    @Override
    public BaseIntent parseIntent(Intent i) {
        return new ClientUsernameIntent(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult status) {
        if (resultCode == Activity.RESULT_CANCELED) {
            // 取消登录时取消加载框
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        // Forwarded for every result code; facebookHandler is set only in onCreate, so this
        // assumes onCreate has already run.
        facebookHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        // Any loading dialog still showing is dismissed here as well as on cancel.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
