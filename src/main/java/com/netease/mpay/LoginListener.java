/*
 * One-method listener that receives the activity in front when the credentials return.
 */
package com.netease.mpay;

import android.app.Activity;

/**
 * Told when a sign-in by another app has handed its credentials back, before the result goes to
 * the game; the host sets it on AppConfig.loginListener.
 */
public interface LoginListener {
    void onLogin(Activity activity);
}
