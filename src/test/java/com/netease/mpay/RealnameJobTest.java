/*
 * Drives a guest login while SdkLoginEndpoints.realnameRequired makes the login answer ask for
 * real-name verification, then follows the whole chain. The SDK starts its real-name activity,
 * whose WebView loads the server's realname page. The form is posted straight to that page's URL,
 * and a JavaScript prompt calling onVerify tells the SDK the account is verified. The flag is a
 * static shared with the server for the whole JVM, so this test sets it and the @After method
 * clears it.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import app.login.session.LoginSessionStore;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.intent.BaseIntent;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkLoginEndpoints;
import standin.StandInServer;
import start.Host;
import start.Screens;
import start.Wait;

/** Real-name verification after a login: the SDK's real-name page, the server's form, the account's state. */
@RunWith(RobolectricTestRunner.class)
public class RealnameJobTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; the SDK, submit and get all reach it over HTTP.
        StandInServer.launch();
    }

    @After
    public void off() {
        // Runs even when the test fails midway, so later tests in the same JVM get ordinary logins
        // without the real-name step.
        SdkLoginEndpoints.realnameRequired = false;
    }

    @Test
    public void aLoginThatNeedsTheRealNameOpensItsPageAndTheServerVerifiesIt() throws Exception {
        // Set before the login screen opens, so the guest login below already gets the real-name
        // answer.
        SdkLoginEndpoints.realnameRequired = true;
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        MiniActivity mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        Activity login = Screens.login(mini);
        Screens.channel(login, R.string.netease_mpay__login_channel_guest);

        // the login answer says the account's real name is missing: the real-name page opens
        Wait.until("the real-name page", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Takes the intent the wait only peeked at; Robolectric creates no activity from it, so
        // the test builds one itself next.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityLauncher.ActivityTarget.SetRealnameActivity, BaseIntent.getActivityClass(opened));
        // Building MpayLoginActivity with this intent makes its presenter, which
        // ActivityTarget.current then holds and which is cast to RealnameActivity.
        Activity screen = Robolectric.buildActivity(MpayLoginActivity.class, opened).setup().get();
        RealnameActivity page = (RealnameActivity) ActivityLauncher.ActivityTarget.current;
        WebView web = page.webView;
        Wait.until("the server's real-name page", () -> web.getUrl() != null && web.getUrl().contains("/mpay/web/realname"));
        // The app session is still absent here: the login waits on the verification before it goes
        // on.
        assertTrue(!LoginSessionStore.getInstance().isLoggedIn());

        // the page's side: a wrong ID number is refused, the right one verifies the account
        assertEquals(400, submit(web.getUrl(), "Li Lei", "110101199003070000"));
        // Both posts use the page's own ticket; the server answers the first ID number with 400
        // and this one with 200, and only the accepted one changes the account.
        assertEquals(200, submit(web.getUrl(), "Li Lei", "11010519491231002X"));
        // The prompt result's receiver does nothing; only the prompt handler's effect on the SDK
        // is checked.
        JsPromptResult answer = new JsPromptResult(r -> { });
        // The prompt text is the JSON call {"method":"onVerify","args":["{}"]}, handed to the
        // WebChromeClient as the page's script would hand it.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(),
                new JSONObject().put("method", "onVerify").put("args", new org.json.JSONArray().put("{}")).toString(), "", answer);

        // the SDK keeps the account as set, the page closes and the login goes on to the app's session
        assertTrue(page.realnameOrder.realnameSet);
        assertTrue(screen.isFinishing());
        Wait.until("the app's session", () -> LoginSessionStore.getInstance().isLoggedIn());
        // Asks the server for the account's security state with the uid and token the SDK's
        // realname order carries, so the check reads the server's record and not only the SDK's
        // flag.
        JSONObject security = get("https://api.paygate.example/mpay/devices/d/users/" + page.realnameOrder.uid
                + "/security?token=" + page.realnameOrder.token);
        assertEquals(1, security.getInt("realname_status"));
    }

    /** The page's form, as its browser sends it: the status of the answer. */
    private static int submit(String pageUrl, String name, String idNumber) throws Exception {
        // Keeps everything after "ticket=", 7 being that prefix's length: for
        // ".../mpay/web/realname?ticket=abc" it gives "abc", and any later parameter would be kept
        // with it.
        String ticket = pageUrl.substring(pageUrl.indexOf("ticket=") + 7);
        HttpURLConnection c = (HttpURLConnection) new URL(pageUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // Only the name is URL-encoded, so "Li Lei" goes as "Li+Lei"; the ticket and ID number
            // are written as they came.
            out.write(("ticket=" + ticket + "&realname=" + URLEncoder.encode(name, StandardCharsets.UTF_8)
                    + "&id_num=" + idNumber).getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode returns a 4xx status rather than throwing, so the refusal comes back as
        // 400; the body is never read.
        return c.getResponseCode();
    }

    /**
     * A plain GET; getInputStream throws IOException on an error status, so a refused request
     * fails the test instead of yielding JSON.
     */
    private static JSONObject get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
