/*
 * Typed GET request for the idle check, whose result callbacks receive a GameInfo object.
 */
package e.a.a.a.c.idle;

import app.game.info.GameInfo;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * 游戏空闲检测请求
 */
public final class IdleCheckRequest extends SimpleHttp.GetRequest<GameInfo> {

    public IdleCheckRequest(String url, String table) {
        super(table);
    }
}
