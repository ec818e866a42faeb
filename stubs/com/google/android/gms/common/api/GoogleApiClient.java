package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services sign-in (com.google.android.gms: play-services-auth is not served by Maven Central): only the members the app calls.
 * A client made with enableAutoManage connects at once: it is connected when Play services are
 * installed, and otherwise reports SERVICE_MISSING to its connection-failed listeners.
 */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    final Context context;
    final List<ConnectionCallbacks> callbacks;
    final List<OnConnectionFailedListener> failedListeners;
    boolean connected;

    GoogleApiClient(Builder builder) {
        context = builder.context;
        callbacks = builder.callbacks;
        failedListeners = builder.failedListeners;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                connected = code == ConnectionResult.SUCCESS;
                if (connected) {
                    for (ConnectionCallbacks c : callbacks) {
                        c.onConnected(null);
                    }
                } else {
                    for (OnConnectionFailedListener l : failedListeners) {
                        l.onConnectionFailed(new ConnectionResult(code));
                    }
                }
            }
        });
    }

    public static final class Builder {
        final Context context;
        final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        boolean autoManage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            // The activity is ignored, so the client connects once at build and never disconnects,
            // whereas the library follows the activity's start and stop.
            autoManage = true;
            return addOnConnectionFailedListener(listener);
        }

        public <O> Builder addApi(Api<O> api, O options) {
            // The API and its options are dropped, unlike the library, which connects the client
            // to each added API.
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            if (!failedListeners.contains(listener)) {
                failedListeners.add(listener);
            }
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(this);
            if (autoManage) {
                client.connect();
            }
            return client;
        }
    }
}
