/*
 * Logs a failed idle-check request with its error code and message and does nothing else; having
 * no fields, it is shared through the single INSTANCE.
 */
package e.a.a.a.c.idle;

import common.util.text.path.KeyIndexer;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * 游戏空闲检测请求失败回调
 */
public final class IdleCheckErrorCallback implements SimpleHttp.FailureCallback {

    public static final IdleCheckErrorCallback INSTANCE = new IdleCheckErrorCallback();

    @Override
    public final void onFailure(int code, String errMsg) {
        KeyIndexer.logJoined("checkIsInputDetect error, ", code, ", ", errMsg, "UserIdleHandler");
    }
}
