/*
 * A PATCH request used to change a feedback's reply status. Its response is parsed as a plain
 * SimpleHttp.Response, and the caller fills params before executing it.
 */
package gaming.faq.feedback;

import com.netease.android.zennorio.network.SimpleHttp;

public final class MarkRepliedReadRequest extends SimpleHttp.PatchRequest<SimpleHttp.Response> {
    public MarkRepliedReadRequest(String url){
        super(url);
    }
}
