/*
 * Singleton SimpleHttp failure callback with an empty onFailure; every code and message passed in
 * is dropped.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

public final class IgnoreFailureListener implements SimpleHttp.FailureCallback {

    public static final IgnoreFailureListener INSTANCE = new IgnoreFailureListener();

    private IgnoreFailureListener() {
    }

    @Override
    public final void onFailure(int code, String msg) {
    }

}
