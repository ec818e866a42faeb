/*
 * Failure callback for the free-time-limit request. It puts the fixed run-out string into the
 * handler's htmlText view and makes the binding root visible, so the user still sees a limit
 * notice. It then logs the HTTP code and message.
 */
package app.gaming.ball;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.cloudgame.gaming.view.notify.FreeTimeLimitHandler;
import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;

import kotlin.jvm.internal.Intrinsics;

public final class FreeTimeLimitErrorListener implements SimpleHttp.FailureCallback {

    public final FreeTimeLimitHandler handler;

    @Override
    public final void onFailure(int code, String errorMessage) {
        TextView textView = handler.binding.htmlText;
        // The Intrinsics checks throw if a binding field is null, before any view is changed.
        Intrinsics.checkNotNullExpressionValue(textView, "binding.htmlText");
        textView.setText(CGApp.getResources().getString(R.string.gaming_free_time_limit_run_out));
        FrameLayout frameLayout = handler.binding.root;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.root");
        // 0 is View.VISIBLE; the notice is shown only after its text is set.
        frameLayout.setVisibility(0);
        XLogFileUtil.logError("FreeTimeLimitHandler", "api/v2/games/<game_code> invoke error, code = " + code + ", msg = " + errorMessage);
    }

    public FreeTimeLimitErrorListener(FreeTimeLimitHandler self) {
        handler = self;
    }
}
