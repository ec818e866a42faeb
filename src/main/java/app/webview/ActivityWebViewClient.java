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
import r.n.j;

/**
 * Web client that refuses TLS errors and decides which URLs stay inside the WebView.
 */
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
            // Cancelling the load means a page with a certificate error is never shown.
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
        } else if (j.s(url, "weixin://wap/pay?", false, 2)) {
            // Payment links are handed to the external payment app
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        } else if (j.s(url, "alipays://platformapi/startApp?", false, 2)) {
            try {
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                intent2.setData(Uri.parse(url));
                activity.startActivity(intent2);
            } catch (Exception e2) {
            }
            return true;
        } else if (j.s(url, "http://", false, 2) || j.s(url, "https://", false, 2)) {
            return false;
        } else {
            return true;
        }
    }
}
