/*
 * Web view client for a WebViewActivity. It logs and cancels any load that hits an SSL error. For
 * each URL it decides whether the WebView loads it: http and https stay in the WebView, two
 * payment-app URL schemes are opened in an external app through a VIEW intent, and every other
 * scheme is blocked.
 */
package app.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.android.zennorio.plugin.link.WebViewActivity;

import app.xlog.XLogFileUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ActivityWebViewClient extends WebViewClient {
    public final WebViewActivity activity;

    public ActivityWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        } else if (handler == null) {
            Intrinsics.checkNotNullParameter(null, "handler");
            throw null;
        } else if (error == null) {
            Intrinsics.checkNotNullParameter(null, "error");
            throw null;
        } else {
            XLogFileUtil.logError("WebViewUtils", "ssl error: " + error);
            // cancel() aborts the request instead of continuing past the SSL error.
            handler.cancel();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        } else if (url == null) {
            Intrinsics.checkNotNullParameter(null, "url");
            throw null;
        } else if (StringsKt.startsWith(url, "weixin://wap/pay?", false)) {
            // Payment links are handed to the external payment app
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
            }
            // Both payment branches return true even when startActivity throws, for example when
            // no app handles the scheme, so the WebView never tries to load these URLs itself.
            return true;
        } else if (StringsKt.startsWith(url, "alipays://platformapi/startApp?", false)) {
            try {
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                intent2.setData(Uri.parse(url));
                activity.startActivity(intent2);
            } catch (Exception e2) {
            }
            return true;
        } else if (StringsKt.startsWith(url, "http://", false) || StringsKt.startsWith(url, "https://", false)) {
            // false lets the WebView load the URL itself.
            return false;
        } else {
            return true;
        }
    }
}
