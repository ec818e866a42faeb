/*
 * Receives the GameInfo result of an idle-check request and, only when getNoInputDetect() returns
 * true, marks the held UserIdleHandler as resumed and asks it to update its idle state.
 */
package e.a.a.a.c.idle;

import app.game.info.GameInfo;

import com.netease.android.zennorio.gaming.idle.UserIdleHandler;
import com.netease.android.zennorio.network.SimpleHttp;

/**
 * 游戏状态请求回调
 */
public final class IdleCheckCallback<T> implements SimpleHttp.ResultCallback2<GameInfo> {
    public final UserIdleHandler uploadHandler;

    public IdleCheckCallback(UserIdleHandler uploader) {
        uploadHandler = uploader;
    }

    @Override
    public void onResult(GameInfo o) {
        GameInfo info = (GameInfo) o;
        // A false flag ends here and leaves the handler's state unchanged.
        if (!info.getNoInputDetect()) {
            return;
        }
        uploadHandler.setResumed(true);
        uploadHandler.updateIdleState();
    }
}
