package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook Android SDK (com.facebook: the served aar cannot start without a Facebook app id in the manifest, which the app has not): only the members the app calls. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new com.facebook.login.LoginManager.Callbacks();
        }
    }
}
