package gaming.faq.feedback;

import com.netease.android.cloudgame.network.SimpleHttp;

/**
 * POST request whose response body is untyped.
 */
public final class FaqReplyRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public FaqReplyRequest(String url) {
        super(url);
    }
}
