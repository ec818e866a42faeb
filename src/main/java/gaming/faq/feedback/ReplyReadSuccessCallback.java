/*
 * After a reply is marked read, posts a new CoinsConstants object on the global event bus so that
 * subscribers to that type are notified. The shared instance is created once when the class loads.
 */
package gaming.faq.feedback;

import app.gaming.coins.CoinsConstants;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import com.netease.android.zennorio.network.SimpleHttp;

public final class ReplyReadSuccessCallback<T> implements SimpleHttp.ResultCallback2 {
    public static final ReplyReadSuccessCallback INSTANCE;
    @Override
    public void onResult(Object response) {
        // A fresh event object is posted on every success, and EventBuses.globalBus must be a
        // DefaultEventBus for the cast that follows.
        CoinsConstants coin = new CoinsConstants();
        ((DefaultEventBus) EventBuses.globalBus).post(coin);
    }

    static {
        ReplyReadSuccessCallback coins = new ReplyReadSuccessCallback<>();
        INSTANCE = coins;
    }
}
