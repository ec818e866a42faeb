/*
 * Bridges a request result to a PaymentBallHandler.GameInfoEvent: the result is cast to GameInfo
 * and passed to the event's callback field.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

import app.game.info.GameInfo;

public final class GameInfoResultCallback implements SimpleHttp.ResultCallback2 {

    public final app.gaming.ball.PaymentBallHandler.GameInfoEvent callback;

    public GameInfoResultCallback(app.gaming.ball.PaymentBallHandler.GameInfoEvent callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        // A result of any other type throws ClassCastException here, before that callback is
        // reached.
        GameInfo it = (GameInfo) result;
        this.callback.callback.accept(it);
    }
}
