package com.facebook;

/** Stand-in for the Facebook Android SDK (com.facebook: the served aar cannot start without a Facebook app id in the manifest, which the app has not): only the members the app calls. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
