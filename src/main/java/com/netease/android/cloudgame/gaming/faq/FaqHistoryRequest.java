/*
 * Wraps a feedback-list URL in a JSON request whose result is typed as FeedbacksResponse.
 */
package com.netease.android.cloudgame.gaming.faq;

import com.netease.android.zennorio.gaming.data.FeedbacksResponse;
import com.netease.android.zennorio.network.SimpleHttp;

public final class FaqHistoryRequest extends SimpleHttp.JsonRequest<FeedbacksResponse> {

    public FaqHistoryRequest(String url) {
        super(url);
    }
}
