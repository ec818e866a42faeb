/*
 * This failure callback ignores the error code and message. It opens the game through
 * GameActivity.startGameActivity with the stored activity, game code and source, so a failed
 * request still leads into the game.
 */
package gaming.session;

import android.app.Activity;

import com.netease.android.zennorio.gaming.GameActivity;
import com.netease.android.zennorio.network.SimpleHttp;

public final class ActivityLaunchCallback implements SimpleHttp.FailureCallback {
    public final Activity activity;
    public final String gameCode;
    public final String from;

    public ActivityLaunchCallback(Activity activity, String gameCode, String from) {
        this.activity = activity;
        this.gameCode = gameCode;
        this.from = from;
    }

    @Override
    public final void onFailure(int code, String msg) {
        GameActivity.startGameActivity(activity, gameCode, from);
    }
}
