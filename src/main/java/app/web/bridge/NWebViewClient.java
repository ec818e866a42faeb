/*
 * Adapts WebView page events to the NWebView host: it tracks whether the current load failed,
 * passes the host page state 1 on start, 2 on a matching error and 3 on a clean finish, hands
 * bridge callbacks to the host's command handler, and blocks navigation to anything but http or
 * https.
 */
package app.web.bridge;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.netease.android.cloudgame.web.NWebView;

import app.xlog.XLogFileUtil;

public class NWebViewClient extends WebViewCallbackAdapter {
    public final NWebView.WebViewHost owner;
    public final NWebView outer;
    public boolean hasError;

    @Override
    public boolean shouldInterceptUrl(String url) {
        NWebView.UrlFilter f = owner.urlFilter;
        return f != null && f.accept(url);
    }

    @Override
    public void dispatchCallback(final String event, final String data) {
        final NWebView.WebViewHost self = owner;
        // The command is posted to the web view's queue and wrapped in runIfAlive, so
        // handleCommand runs from that queue, not on the calling thread.
        Runnable task = () -> NWebView.WebViewHost.handleCommand(self, event, data);
        Runnable post = () -> self.runIfAlive(task);
        self.webView.post(post);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap b) {
        GamepadBridge gb = owner.gamepad;
        if (gb != null) gb.release();
        XLogFileUtil.logVerboseObjects("NWebView", "onPageStarted", url);
        // A new load clears the flag, so only errors after this start affect onPageFinished.
        hasError = false;
        NWebView.WebViewHost.setPageState(owner, 1);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        XLogFileUtil.logErrorObjects("NWebView", "onReceivedError", failingUrl, errorCode, description);
        if (TextUtils.isEmpty(failingUrl)) {
            return;
        }
        // Dropping a slash before the query makes a/?x=1 and a?x=1 compare equal.
        String normalized = failingUrl.replace("/?", "?");
        boolean match = owner.url.replace("/?", "?").equals(normalized);
        if (!match) {
            WebViewHook l = outer.listener;
            match = (l != null) && l.shouldInterceptUrl(normalized);
        }
        // Only errors for the current page URL or a URL the listener intercepts mark the load as
        // failed.
        if (match) {
            hasError = true;
            NWebView.WebViewHost.setPageState(owner, 2);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        XLogFileUtil.logInfoObjects("NWebView", "shouldOverrideUrlLoading", url);
        boolean valid = !TextUtils.isEmpty(url)
                && (url.startsWith("https://") || url.startsWith("http://"));
        if (valid) {
            owner.url = url;
        }
        if (!valid) {
            XLogFileUtil.logVerboseObjects("NWebView", "invalid url,skipping", url);
        }
        // Returning true cancels the load: a tel: link is skipped, while an https link loads and
        // becomes the host's url.
        return !valid;
    }

    public NWebViewClient(NWebView.WebViewHost host, NWebView outer) {
        super();
        this.owner = host;
        this.outer = outer;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        XLogFileUtil.logVerboseObjects("NWebView", "onPageFinished", url);
        // An error seen since onPageStarted keeps state 2 even though the page finished.
        NWebView.WebViewHost.setPageState(owner, hasError ? 2 : 3);
    }
}
