/*
 * GET request for game info whose handlers route into the launcher: a successful response goes
 * through the network check and then the mobile-network check, and a failure goes to notifyError.
 */
package app.gaming.launcher;

import android.app.Activity;

import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;
import com.netease.android.zennorio.network.SimpleHttp;

import app.game.info.GameInfo;

public class LauncherHttpRequest extends SimpleHttp.GetRequest<GameInfo> {

    public LauncherHttpRequest(final GameLauncher.LauncherImpl impl, String url, final Activity activity) {
        super(url);
        launcher = impl;
        this.activity = activity;
        this.resultCallback =
                response -> {
                    // When checkNetwork returns true the response is dropped and
                    // checkMobileNetwork never sees it.
                    if (GameLauncher.LauncherImpl.checkNetwork(launcher, activity)) {
                        return;
                    }
                    GameLauncher.LauncherImpl.checkMobileNetwork(launcher, activity, response);
                };
        // The code and message reach notifyError unchanged.
        this.failureCallback =
                (code, msg) -> GameLauncher.LauncherImpl.notifyError(launcher, code, msg);
    }

    public final GameLauncher.LauncherImpl launcher;
    public final Activity activity;
}
