package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * POST request with empty failure and result callbacks; the handler argument is not used.
 */
public class RefreshRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public RefreshRequest(PaymentBallHandler handler, String endPoint) {
        super(endPoint);
        this.failureCallback = EmptyErrorCallbackA.INSTANCE;
        this.resultCallback = EmptyResponseCallbackB.INSTANCE;
    }
}
