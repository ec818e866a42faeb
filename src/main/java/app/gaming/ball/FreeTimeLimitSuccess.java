/*
 * Result callback for the free-time-limit request. It takes the server's tryExpiredAlarm HTML, or
 * the fixed run-out string when that is missing or empty, and renders it into the handler's
 * htmlText view. It then adds URL spans to the text and makes the binding root visible.
 */
package app.gaming.ball;

import android.text.Html;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.cloudgame.gaming.view.notify.FreeTimeLimitHandler;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.FreeGameLimitResponse;

import app.ui.widget.UrlClickSpan;
import app.webrtc.camera.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class FreeTimeLimitSuccess implements SimpleHttp.ResultCallback2<FreeGameLimitResponse> {

    public final FreeTimeLimitHandler handler;

    @Override
    public void onResult(FreeGameLimitResponse obj) {
        FreeGameLimitResponse it = (FreeGameLimitResponse) obj;
        String tryExpiredAlarm;
        // A null response ends in an exception, so nothing is shown.
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        FreeGameLimitResponse.Params params = it.params;
        // A null params counts as empty. For example, params present with tryExpiredAlarm "" falls
        // back to the resource string.
        if (TextUtils.isEmpty(params != null ? params.tryExpiredAlarm : null)) {
            tryExpiredAlarm = CGApp.getResources().getString(R.string.gaming_free_time_limit_run_out);
        } else {
            tryExpiredAlarm = it.params != null ? it.params.tryExpiredAlarm : null;
        }
        TextView textView = handler.binding.htmlText;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.htmlText");
        // Html.fromHtml parses the text, so markup in the alarm is rendered rather than shown
        // literally.
        textView.setText(Html.fromHtml(tryExpiredAlarm));
        UrlClickSpan.Companion companion = UrlClickSpan.Companion;
        TextView spanTextView = handler.binding.htmlText;
        Intrinsics.checkNotNullExpressionValue(spanTextView, "binding.htmlText");
        // Span setup comes after setText so it works on the parsed text; it receives the green
        // colour and the handler.
        UrlClickSpan.Companion.applyUrlSpans(companion, spanTextView, true, ViewUtils.getColorRes(R.color.cloud_game_green), handler, null, 16);
        FrameLayout frameLayout = handler.binding.root;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.root");
        // 0 is View.VISIBLE; the root is shown only once the text and spans are in place.
        frameLayout.setVisibility(0);
    }

    public FreeTimeLimitSuccess(FreeTimeLimitHandler handler) {
        this.handler = handler;
    }
}
