/*
 * Failure handler for the screenshot limit query. It logs the code and message under the
 * CustomizeSettingsConfig tag and does nothing else.
 */
package app.config;

import com.netease.android.zennorio.network.SimpleHttp;

import common.util.text.path.KeyIndexer;

public final class QueryErrorListener implements SimpleHttp.FailureCallback {
    public static final QueryErrorListener INSTANCE = new QueryErrorListener();

    @Override
    public final void onFailure(int i, String str) {
        KeyIndexer.logJoined("query fail,code ", i, ", errMsg ", str, "CustomizeSettingsConfig");
    }
}
