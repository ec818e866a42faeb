package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services sign-in (com.google.android.gms: play-services-auth is not served by Maven Central): only the members the app calls.
 * The sign-in intent goes to Play services' account chooser; its answer carries the server auth
 * code (extra "serverAuthCode") or nothing, which is a failed sign-in. Nobody is signed in here
 * unless that screen answers.
 */
public class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    public static final class GoogleSignInApi {
        static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
        static final String EXTRA_SERVER_AUTH_CODE = "serverAuthCode";

        public Intent getSignInIntent(GoogleApiClient client) {
            // Ignores the client and its options, so no server client id goes along, unlike Play
            // services.
            return new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms");
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String code = data == null ? null : data.getStringExtra(EXTRA_SERVER_AUTH_CODE);
            return new GoogleSignInResult(code == null ? null : new GoogleSignInAccount(code), new Status(code == null ? 12501 : 0));
        }

        public PendingResult<Status> signOut(GoogleApiClient client) {
            // Reports success at once and signs nobody out, unlike Play services.
            return new PendingResult<>(new Status(0));
        }
    }
}
