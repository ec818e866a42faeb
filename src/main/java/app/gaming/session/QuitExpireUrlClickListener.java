/*
 * Handles a tap on a link in the expiry quit text. It logs the URL and, when the URL is not empty,
 * opens it through ARouter's full-screen web view route with the activity as context. An empty or
 * null URL is only logged.
 */
package app.gaming.session;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.ui.widget.UrlClickSpan.OnUrlClickListener;
import app.xlog.XLogFileUtil;

public final class QuitExpireUrlClickListener implements OnUrlClickListener {

    public final Activity activity;

    public QuitExpireUrlClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrlClick(View widget, String url) {
        XLogFileUtil.logInfo("GameQuitUtil", "click quitCloudPcExpire text url " + url);
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance()
                .build("/libgaming/WebViewFullScreenActivity")
                .withString("Url", url)
                .navigation(activity);
        }
    }
}
