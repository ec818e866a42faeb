/*
 * Turns a failed request into the same continuation as success: onFailure ignores the code and
 * message and invokes the stored callback.
 */
package announcement;

import com.netease.android.zennorio.network.SimpleHttp;

import kotlin.jvm.functions.Function0;

public final class StartFailureCallback implements SimpleHttp.FailureCallback {

    public final Function0 callback;

    public StartFailureCallback(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, String msg) {
        this.callback.invoke();
    }
}
