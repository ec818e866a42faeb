/*
 * POST request to the given endpoint whose failure and result callbacks are the
 * IgnoreErrorListener and EmptyResponseCallbackA singletons.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;

public class FetchRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public FetchRequest(PaymentBallHandler handler, String endPoint) {
        super(endPoint);
        this.failureCallback = IgnoreErrorListener.INSTANCE;
        this.resultCallback = EmptyResponseCallbackA.INSTANCE;
    }
}
