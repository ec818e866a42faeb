/*
 * Lets a host claim URLs before loading and attach a video view to a container, optionally
 * maximized.
 */
package app.web.bridge;

import android.widget.FrameLayout;

import com.netease.android.cloudgame.web.NWebView;

public interface WebViewHook {
    boolean shouldInterceptUrl(String url);

    void attachVideoView(FrameLayout container, boolean maximize, NWebView.WebViewHost libUtil);
}
