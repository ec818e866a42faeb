/*
 * An Activity that hosts a single NWebView filling the screen, with its orientation fixed from the
 * "Type" extra before the view is built. openGame packs the two extras that onCreate reads back.
 * startGameActivity does not open this page: it hands the game code to the registered
 * TicketService. Back presses, activity results and destruction go to the web view first, and fall
 * through to the Activity only when the page does not take them.
 */
package com.netease.android.zennorio.gaming;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.android.cloudgame.web.NWebView;

import app.rtc.RtcClient;
import app.ui.contract.TicketService;
import e.a.a.a.plugin.ServiceRegistry;

/**
 * Full-screen game page: the web game at the "Url" extra in one NWebView, in landscape for
 * "land" and portrait for "port" (the "Type" extra).
 */
public class GameActivity extends Activity {
    public NWebView webView;
    /** The stream client of a game that plays over RTC; null while the game runs only as a web page. */
    public RtcClient gameHelper;

    /**
     * Any type other than "port", null included, ends up in landscape in onCreate.
     */
    public static void openGame(Activity activity, String url, String type) {
        Intent intent = new Intent(activity, GameActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("Type", type);
        activity.startActivity(intent);
    }

    /** Starts the cloud game of the code: the game service's launch (its queue, then the game's screen). */
    public static void startGameActivity(Activity activity, String gameCode, String from) {
        ServiceRegistry.getService(TicketService.class).startGame(activity, gameCode, from);
    }

    /** Turns the screen back to portrait, e.g. while the game closes to a portrait page. */
    public final void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("Type");
        // Only an exact "port" chooses portrait. Null or any other value gives sensor landscape,
        // which can turn between the two landscape sides.
        setRequestedOrientation("port".equals(type)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        webView = new NWebView(this, null);
        setContentView(webView);
        String url = getIntent().getStringExtra("Url");
        // A null or empty url leaves the web view blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.get().loadPage(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view gets the first claim on every result; only the ones it does not handle
        // reach the superclass.
        if (webView != null && webView.get().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's history; the activity finishes only once there is
        // nothing left to go back to.
        if (webView != null && webView.get().webView.canGoBack()) {
            webView.get().webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The web content is destroyed before super.onDestroy runs, while the activity is
            // still being torn down.
            webView.get().destroy();
        }
        super.onDestroy();
    }
}
