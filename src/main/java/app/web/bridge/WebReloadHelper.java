/*
 * Reloads the host's current page when its url is non-empty; the clicked view is not used.
 */
package app.web.bridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.android.cloudgame.web.NWebView;

public final class WebReloadHelper {
    public LinearLayout layout;

    public static void handleReloadClick(NWebView.WebViewHost host, View view) {
        if (!TextUtils.isEmpty(host.url)) {
            host.loadPage(host.url);
        }
    }
}
