/*
 * Wraps another BaseIntent so it can be sent with two extra fields: whether the launch came
 * through the API, and which ActivityTarget should really handle it. toBundle builds the wrapped
 * intent's bundle and adds these two on top, so the receiver sees the inner intent's extras plus
 * the wrapper's.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.Logger;

public class ApiIntent extends BaseIntent {
    public BaseIntent nextIntent;

    @Override
    public Bundle toBundle() {
        Bundle bundle = nextIntent.toBundle();
        putBoolean(bundle, IntentExtra.FROM_API, fromApi);
        putInt(bundle, IntentExtra.REAL_ACTIVITY_CLASS, realActivityClass.ordinal());
        return bundle;
    }

    public ApiIntent(Intent intent) {
        super(intent);
        fromApi = getBoolean(intent, IntentExtra.FROM_API);
        try {
            // The target is stored as an ordinal. Any exception while reading or indexing it, such
            // as an out-of-range value, is logged and gives LoginActivity.
            realActivityClass = ActivityLauncher.ActivityTarget.values()[getInt(intent, IntentExtra.REAL_ACTIVITY_CLASS)];
        } catch (Exception e) {
            Logger.log(e);
            realActivityClass = ActivityLauncher.ActivityTarget.LoginActivity;
        }
    }

    public ApiIntent(Params params, boolean fromApi, ActivityLauncher.ActivityTarget realActivityClass, BaseIntent nextIntent) {
        super(params);
        this.fromApi = fromApi;
        this.realActivityClass = realActivityClass;
        this.nextIntent = nextIntent;
    }

    public boolean fromApi;
    public ActivityLauncher.ActivityTarget realActivityClass;

    @Override
    public void fillBundle(Bundle bundle) {
        putBoolean(bundle, IntentExtra.FROM_API, fromApi);
        putInt(bundle, IntentExtra.REAL_ACTIVITY_CLASS, realActivityClass.ordinal());
    }
}
