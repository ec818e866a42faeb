/*
 * Fetches game info with a GET request and applies it to the gaming panel: the result marks the
 * shared LoadState as fetched, is broadcast on the global event bus, sets video and audio device
 * state, and shows the GPS tip in the container when GPS is enabled. Failures are ignored.
 */
package app.web.bridge;

import android.widget.FrameLayout;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.game.info.GameInfo;
import com.netease.android.zennorio.network.SimpleHttp;

public class WebPageRequest extends SimpleHttp.GetRequest<GameInfo> {
    public final LoadState state;
    public final GamingPanelController pageView;
    public final FrameLayout container;

    public void onGameInfo(GamingPanelController controller, FrameLayout layout, GameInfo gameInfo) {
        this.state.fetched = true;
        ((DefaultEventBus) EventBuses.globalBus).post(gameInfo);
        controller.setDeviceState(gameInfo.getEnableGameVideo(), gameInfo.getEnableGameAudio());
        if (gameInfo.getEnableGps()) {
            controller.showNotice(layout, gameInfo.getGpsTips());
        }
    }

    public WebPageRequest(LoadState loadState, String str, GamingPanelController gamingPanelController, FrameLayout frameLayout) {
        super(str);
        this.state = loadState;
        this.pageView = gamingPanelController;
        this.container = frameLayout;
        GamingPanelController controller = this.pageView;
        FrameLayout layout = this.container;
        // The lambda captures the controller and layout locals so onGameInfo receives them as
        // arguments.
        this.resultCallback = gameInfo -> onGameInfo(controller, layout, gameInfo);
        this.failureCallback = NoOpHttpCallback.INSTANCE;
    }
}
