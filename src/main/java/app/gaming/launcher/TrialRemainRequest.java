/*
 * GET request for a game's remaining trial data that ends in the launcher's playability check
 * either way. On success the response is first stored on the game info through applyRemain. On
 * failure the code and message are ignored and the check runs on the game info as it stands.
 */
package app.gaming.launcher;

import android.app.Activity;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;

import app.game.info.GameInfo;
import app.utils.GamingCallback;

public class TrialRemainRequest extends SimpleHttp.GetRequest<TrialGameRemainResp> {

    public final GameLauncher.LauncherImpl launcher;
    public final Activity activity;
    public final GameInfo gameInfo;
    public final GamingCallback dispatcher;

    public TrialRemainRequest(final GameLauncher.LauncherImpl impl, String url, final Activity activity, final GameInfo gameInfo, final GamingCallback dispatcher) {
        super(url);
        launcher = impl;
        this.activity = activity;
        this.gameInfo = gameInfo;
        this.dispatcher = dispatcher;
        this.failureCallback =
                (code, msg) -> GameLauncher.LauncherImpl.checkPlayable(impl, activity, gameInfo, dispatcher);
        this.resultCallback =
                response -> applyRemain(gameInfo, activity, dispatcher, response);
    }

    public void applyRemain(GameInfo gameInfo, Activity activity, GamingCallback dispatcher, TrialGameRemainResp response) {
        // Must come before the check so that checkPlayable sees the updated remaining value.
        gameInfo.setTrialRemain(response);
        GameLauncher.LauncherImpl.checkPlayable(launcher, activity, gameInfo, dispatcher);
    }
}
