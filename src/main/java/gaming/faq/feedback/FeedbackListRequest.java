/*
 * A GET request whose response body is parsed into FeedbacksResponse; the caller builds the full
 * URL before creating it.
 */
package gaming.faq.feedback;

import com.netease.android.zennorio.gaming.data.FeedbacksResponse;
import com.netease.android.cloudgame.gaming.faq.FaqHistoryFragment;
import com.netease.android.zennorio.network.SimpleHttp;

public final class FeedbackListRequest extends SimpleHttp.GetRequest<FeedbacksResponse> {
    public FeedbackListRequest(final FaqHistoryFragment.FaqHistoryPresenter presenter, String url) {
        super(url);
    }
}
