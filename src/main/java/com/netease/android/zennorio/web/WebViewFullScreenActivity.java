/*
 * Hosts an NWebView as the whole content of an action-bar activity, loading the URL and title
 * carried by the launching intent. onCreate builds the view and sends the starting intent through
 * onNewIntent, which shows or hides the action bar by title and loads the page. Back presses walk
 * the web history first, activity results go to the web view before the upgrade checker, and pause
 * and resume forward visibility to the page. URLs of game pages are routed through filterUrl,
 * which opens them in GameActivity and closes this screen.
 */
package com.netease.android.zennorio.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.android.cloudgame.web.NWebView;
import com.netease.android.zennorio.gaming.GameActivity;

import app.base.ui.BaseActionBarActivity;
import app.core2.UpgradeManager;
import app.http.cache.RuntimeEnv;
import app.ui.decor.NormalActionBar;
import androidx.appcompat.app.ActionBar;
import app.webrtc.camera.ViewUtils;

@Route(path = "/libgaming/WebViewFullScreenActivity")
public class WebViewFullScreenActivity extends BaseActionBarActivity {
    public NWebView webView;

    /**
     * The extra keys "Url" and "title" must match the ones read in onNewIntent.
     */
    public static void start(Context context, String title, String pageUrl) {
        Intent intent = new Intent(context, WebViewFullScreenActivity.class);
        intent.putExtra("Url", pageUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result the web view consumes never reaches the upgrade checker or the superclass.
        if (webView != null && webView.get().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        UpgradeManager.versionChecker.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history until none remains, then the activity handles it
        // normally.
        if (webView != null && webView.get().webView.canGoBack()) {
            webView.get().webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new NWebView(this, null);
        setContentView(webView);
        webView.get().webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Sends the launching intent through the same path as later intents, since the framework
        // calls onNewIntent only for intents delivered afterwards.
        onNewIntent(getIntent());

        webView.get().urlFilter = this::filterUrl;
    }

    // Game pages are opened in GameActivity instead of the web view.
    public boolean filterUrl(String url) {
        // Either marker may appear anywhere in the URL. For example, "…/indexapp.html?a=1" gets
        // the channel parameter appended, opens in GameActivity, and returns true.
        if (url.contains("run.html") || url.contains("indexapp.html")) {
            String link = ViewUtils.appendChannelParam(url);
            GameActivity.openGame(this, link, "land");
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Teardown goes through the wrapper's handler field, not through get().
            webView.handler.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String title = intent.getStringExtra("title");
        ActionBar titleBar = getSupportActionBar();
        // A null or empty title hides the action bar, and a non-empty one shows it and sets the
        // text.
        if (!TextUtils.isEmpty(title)) {
            if (titleBar != null) {
                titleBar.show();
            }
            NormalActionBar actionBar = getNormalActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        } else {
            if (titleBar != null) {
                titleBar.hide();
            }
        }

        String url = intent.getStringExtra("Url");
        if (TextUtils.isEmpty(url)) {
            // A missing or empty Url falls back to the configured H5 address with "?ver=1"
            // appended.
            url = RuntimeEnv.config.h5Url + "?ver=" + 1;
        }
        if (webView != null) {
            webView.get().loadPage(url);
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // Pause and resume tell the page about visibility before calling the superclass.
            webView.get().notifyHidden();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.get().notifyVisible();
        }
        super.onResume();
    }

}
