/*
 * GET request for GameInfo. On success it stores getCoinOnly in host.suppressTips and then calls
 * PaymentBallHandler.requestRecharge with a callback that runs host.refreshUserInfo. On failure it
 * makes the same requestRecharge call and leaves suppressTips unchanged.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

import app.game.info.GameInfo;

public class ProfileRequest extends SimpleHttp.GetRequest<GameInfo> {

    public final PaymentBallHandler host;

    public void handleResponse(GameInfo result) {
        this.host.suppressTips = result.getCoinOnly();
        PaymentBallHandler.requestRecharge(host, () -> this.host.refreshUserInfo());
    }

    public ProfileRequest(PaymentBallHandler handler, String endPoint) {
        super(endPoint);
        host = handler;
        this.resultCallback = this::handleResponse;
        this.failureCallback = (SimpleHttp.FailureCallback) (code, errorMessage) -> PaymentBallHandler.requestRecharge(host, () -> host.refreshUserInfo());
    }
}
