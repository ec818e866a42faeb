/*
 * A POST request whose response is parsed as a plain SimpleHttp.Response; only the target URL is
 * set here.
 */
package gaming.faq.feedback;

import com.netease.android.zennorio.network.SimpleHttp;

public final class FaqReplyRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public FaqReplyRequest(String url) {
        super(url);
    }
}
