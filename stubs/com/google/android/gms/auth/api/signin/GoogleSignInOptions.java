package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Play services sign-in (com.google.android.gms: play-services-auth is not served by Maven Central, and play-services-base's GoogleApiClient takes only the sign-in API that library implements): only the members the app calls. */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    /** The server client id a server auth code is asked for; null asks for none. */
    public final String serverClientId;

    GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        String serverClientId;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
