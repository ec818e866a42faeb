package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;
import app.login.session.LoginSessionStore;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.intent.BaseIntent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import start.Host;
import start.Screens;
import start.Wait;

/** The game's showRealnameDialog: the server's status check, the real-name page, the game's answer. */
@RunWith(RobolectricTestRunner.class)
public class RealnameDialogTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void anUnverifiedUserVerifiesOnThePageAndTheGameHearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        MiniActivity mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        MpaySdkBridge bridge = (MpaySdkBridge) NcgLogHolder.logger;
        List<JSONObject> events = new CopyOnWriteArrayList<>();
        bridge.listeners.add(events::add);
        Activity login = Screens.login(mini);
        Screens.channel(login, R.string.netease_mpay__login_channel_guest);
        Wait.until("the app's session", () -> LoginSessionStore.getInstance().isLoggedIn());
        shadowOf(app).clearNextStartedActivities();

        // the server says the guest's real name is not confirmed: the real-name page opens
        bridge.showRealnameDialog();
        Wait.until("the real-name page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityLauncher.ActivityTarget.SetRealnameNativeActivity, BaseIntent.getActivityClass(opened));
        Robolectric.buildActivity(MpayLoginActivity.class, opened).setup();
        RealnameActivity page = (RealnameActivity) ActivityLauncher.ActivityTarget.current;
        WebView web = page.webView;
        Wait.until("the server's real-name page", () -> web.getUrl() != null && web.getUrl().contains("/mpay/web/realname"));

        // the page's form verifies the account, the page tells the SDK; the game hears 2 (completed now)
        String url = web.getUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("ticket=" + url.substring(url.indexOf("ticket=") + 7) + "&realname=Han+Meimei&id_num=11010519491231002X").getBytes());
        }
        assertEquals(200, c.getResponseCode());
        shadowOf(web).getWebChromeClient().onJsPrompt(web, url,
                new JSONObject().put("method", "onVerify").put("args", new JSONArray().put("{}")).toString(), "", new JsPromptResult(r -> { }));
        Wait.until("the game's answer", () -> events.stream().anyMatch(e -> "onSetRealnameCallback".equals(e.optString("m"))));
        JSONObject answer = events.stream().filter(e -> "onSetRealnameCallback".equals(e.optString("m"))).findFirst().get();
        assertEquals(MpayApi.RealnameStatus.COMPLETED, answer.getInt("p1"));
        // the verified account stays logged in (the game is not logged out)
        assertTrue(events.stream().noneMatch(e -> "onLogout".equals(e.optString("m"))));

        // asked again, the server's status check answers VERIFIED with no page
        events.clear();
        bridge.showRealnameDialog();
        Wait.until("the game's second answer", () -> events.stream().anyMatch(e -> "onSetRealnameCallback".equals(e.optString("m"))));
        assertEquals(MpayApi.RealnameStatus.VERIFIED, events.get(0).getInt("p1"));
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);
    }
}
