package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook Android SDK (com.facebook): only the members the app calls.
 * A login is handed to the Facebook app for a result; its answer (extras "access_token" and
 * "user_id") comes back through the CallbackManager. Without the Facebook app there is no login
 * (no web login either): the registered callback gets an error at once. It signs nobody in.
 */
public class LoginManager {
    static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    static final String ACTION_LOGIN = "com.facebook.katana.platform.PLATFORM_SERVICE";
    /** The request code of the login's result (this stand-in's own). */
    public static final int REQUEST_CODE = 0xFB01;
    static final LoginManager INSTANCE = new LoginManager();

    Callbacks callbacks;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        callbacks = (Callbacks) manager;
        callbacks.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final Callbacks target = callbacks;
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            activity.startActivityForResult(new Intent(ACTION_LOGIN).setPackage(FACEBOOK_PACKAGE)
                    .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null && target.callback != null) {
                    target.callback.onError(new FacebookException("Facebook is not installed"));
                }
            }
        });
    }

    /** The login's answer, read from the Facebook app's result. */
    public static class Callbacks implements CallbackManager {
        FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return false;
            }
            String token = data == null ? null : data.getStringExtra("access_token");
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(token)) {
                callback.onError(new FacebookException(data == null ? "no answer" : data.getStringExtra("error")));
            } else {
                // The new token is not made current, so AccessToken.getCurrentAccessToken is
                // unchanged, while the SDK's login sets it.
                callback.onSuccess(new LoginResult(new AccessToken(token, data.getStringExtra("user_id"))));
            }
            return true;
        }
    }
}
