/*
 * Applies the reply to a quality-change request sent over the websocket. The work is posted to the
 * NetPoorHandler's tipView so it runs on that view's UI thread. Every reply clears
 * isReducingQuality. Only a ResultData reply stores the new quality on the RuntimeRequest, runs
 * the holder's optional action and announces a QualityEvent on the global bus.
 */
package app.gaming.ball;

import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.view.notify.NetPoorHandler;
import com.netease.android.cloudgame.gaming.ws.data.Data;
import com.netease.android.cloudgame.gaming.ws.data.ResultData;

import enhance.event.DefaultEventBus;
import enhance.event.EventBus;
import enhance.event.EventBuses;
import app.gaming.menu.GamingMenu;
import app.websocket.WebSocketManager;

public final class NetPoorDataListener implements WebSocketManager.DataCallback {
    public final NetPoorHandler handler;
    public final RuntimeRequest request;
    public final String quality;
    public final NetPoorHandler.RunnableHolder listener;

    public NetPoorDataListener(NetPoorHandler handler, RuntimeRequest request, String quality, NetPoorHandler.RunnableHolder listener) {
        this.handler = handler;
        this.request = request;
        this.quality = quality;
        this.listener = listener;
    }

    @Override
    public final void onData(final Data data) {
        this.handler.tipView.post((new Runnable() {
            @Override
            public final void run() {
                // Cleared for any reply, success or not, so another reduction can start.
                handler.isReducingQuality = false;
                if (data instanceof ResultData) {
                    request.quality = (quality);
                    // The action is read when the runnable runs, not when the listener is built,
                    // so an action set later is still picked up.
                    Runnable it = listener.action;
                    if (it != null) {
                        it.run();
                    }

                    EventBus bus = EventBuses.globalBus;
                    ((DefaultEventBus) bus).post(new GamingMenu.QualityEvent(quality));
                }
            }
        }));
    }
}
