/*
 * POST request to the given action, with its reply typed as a VoteResult.
 */
package app.gaming.ball;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.VoteResult;

public final class VoteRequest extends SimpleHttp.PostRequest<VoteResult> {
    public VoteRequest(String action) {
        super(action);
    }
}
