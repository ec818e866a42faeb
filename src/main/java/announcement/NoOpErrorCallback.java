/*
 * Shared failure callback that ignores both the error code and the message, for requests whose
 * failures need no handling.
 */
package announcement;

import com.netease.android.zennorio.network.SimpleHttp;

public final class NoOpErrorCallback implements SimpleHttp.FailureCallback {
    public static final NoOpErrorCallback INSTANCE = new NoOpErrorCallback();

    @Override
    public final void onFailure(int i, String str) {
    }
}
