package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK (com.facebook): only the members the app calls.
 * There is no Graph API here: a "me" request is answered from the access token alone, with the id
 * of the user it was issued to (no name, no email); a request without a token or user gets null.
 */
public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    final AccessToken accessToken;
    final GraphJSONObjectCallback callback;
    Bundle parameters = new Bundle();

    GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        // Stored but never read, so the fields asked for change nothing, unlike the Graph API,
        // which returns them.
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = null;
        if (accessToken != null && accessToken.getUserId() != null) {
            try {
                me = new JSONObject().put("id", accessToken.getUserId());
            } catch (JSONException e) {
                me = null;
            }
        }
        final JSONObject answer = me;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer, new GraphResponse(answer));
            }
        });
    }
}
