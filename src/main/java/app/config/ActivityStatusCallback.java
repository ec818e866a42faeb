/*
 * Receives a parsed activity banner and forwards it to a five-argument callback, adding a flag
 * that tells whether the activity id is new. The flag comes from
 * IndependentConfig.INSTANCE.existsOrInsert with the list key "menu_ball_activity_array" and the
 * argument 10. A false result from existsOrInsert marks the id as new.
 */
package app.config;

import app.game.info.ActivityBanner;

import com.netease.android.zennorio.network.SimpleHttp;

public final class ActivityStatusCallback<T> implements SimpleHttp.ResultCallback2 {
    public final IndependentConfig.Callback2 callback;

    public ActivityStatusCallback(IndependentConfig.Callback2 jsCallback) {
        this.callback = jsCallback;
    }

    @Override
    public void onResult(Object o) {
        ActivityBanner activityBanner = (ActivityBanner) o;
        if (activityBanner != null) {
            String str = activityBanner.activityId;
            if (str != null) {
                boolean isNew = !IndependentConfig.INSTANCE.existsOrInsert(str, "menu_ball_activity_array", 10);
                this.callback.onResult(true, isNew, activityBanner.activityUrl, str, activityBanner.appearance);
                return;
            }
            // A banner without an id still gets a reply: false for both flags and empty strings
            // for url, id and appearance.
            this.callback.onResult(false, false, "", "", "");
            return;
        }
        // A null result throws here, so the callback is not called.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "it");
        throw null;
    }
}
