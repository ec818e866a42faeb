/*
 * Builds the screen from the intent extras in onCreate and hands page events to the web and Chrome
 * clients, which are given the activity itself. Back walks the page history before leaving the
 * screen, and onDestroy drops pending messages before the WebView is destroyed.
 */
package com.netease.android.zennorio.plugin.link;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.android.zennorio.R;

import app.base.ui.BaseActionBarActivity;
import app.ui.decor.NormalActionBar;
import app.webview.ActivityChromeClient;
import app.webview.ActivityWebViewClient;

/**
 * A plain in-app browser for the page in the "URL" extra. The bar shows the "Title" extra, or the
 * page's own title when none is given; the progress bar hides a second after a page finishes.
 */
@Route(path = "/link/WebViewActivity")
public class WebViewActivity extends BaseActionBarActivity {
    /** The views of the screen. */
    public static final class ViewBinding {
        public final WebView webView;
        public final ProgressBar progressBar;

        public ViewBinding(WebView webView, ProgressBar progressBar) {
            this.webView = webView;
            this.progressBar = progressBar;
        }
    }

    public ViewBinding viewBinding;
    /**
     * Set false when a Title extra is given, so the fixed title is kept instead of the page's.
     */
    public boolean useWebTitle = true;
    /** Message 0 hides the progress bar (sent by ActivityChromeClient once a page is loaded). */
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // Any other message is consumed without effect; the null check covers a message arriving
        // before onCreate has built the views.
        if (msg.what == 0 && viewBinding != null) {
            viewBinding.progressBar.setVisibility(View.GONE);
        }
        return true;
    });

    public static ViewBinding getViewBinding(WebViewActivity activity) {
        return activity.viewBinding;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_webview_activity);
        // Built right after setContentView, since both views come from that layout.
        viewBinding = new ViewBinding((WebView) findViewById(R.id.link_web_view), (ProgressBar) findViewById(R.id.link_progress_bar));
        String title = getIntent().getStringExtra("Title");
        // An empty Title counts as none, and the page's title is used.
        if (!TextUtils.isEmpty(title)) {
            useWebTitle = false;
            NormalActionBar actionBar = getNormalActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
        WebView webView = viewBinding.webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.setWebChromeClient(new ActivityChromeClient(this));
        String url = getIntent().getStringExtra("URL");
        // With no URL extra the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's history; only at its first page does it leave the
        // screen.
        if (viewBinding != null && viewBinding.webView.canGoBack()) {
            viewBinding.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pending hide messages are dropped so none runs after the screen is gone.
        handler.removeMessages(0);
        if (viewBinding != null) {
            viewBinding.webView.destroy();
        }
        super.onDestroy();
    }
}
