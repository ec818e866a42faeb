/*
 * Registers an account on StandInServer, opens the login screen and starts the OAuth channel by
 * its code, because no button for it is shown. The OAuth page's intent is taken from the
 * application and hosted by hand. Its WebView is then watched until it reaches the server's
 * sign-in form. After a wrong password is refused and the right one is entered, the page's result
 * is handed back to the login screen by hand. The test ends once the app's session is logged in
 * under the registered name.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;
import app.login.session.LoginSessionStore;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.intent.BaseIntent;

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

/** The OAuth login channel: the SDK's OAuth page, the server's sign-in form, the account signed in. */
@RunWith(RobolectricTestRunner.class)
public class OauthLoginJobTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void anAccountSignsInOnTheOauthPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        MiniActivity mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        // an account the server holds (made on its registering page)
        assertEquals(200, Screens.post("https://api.paygate.example/mpay/web/register", "oauth_user", "oauth-pass").getResponseCode());
        Activity login = Screens.login(mini);
        // the OAuth channel the server offers (its button is not shown: ChannelConfig keeps it disabled),
        // started as the login screen starts a channel by its code
        ((LoginActivity) ActivityLauncher.ActivityTarget.current).startAuthByCode(25);
        // The channel launch is recorded on the application's shadow, which is why the login
        // activity's shadow is not used here.
        Wait.until("the OAuth page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent oauthIntent = shadowOf(app).getNextStartedActivity();
        // The target is checked before hosting, because BaseIntent carries it inside an intent
        // that MpayLoginActivity then builds.
        assertEquals(ActivityLauncher.ActivityTarget.UrsOAuthLoginActivity, BaseIntent.getActivityClass(oauthIntent));
        Activity oauth = Robolectric.buildActivity(MpayLoginActivity.class, oauthIntent).setup().get();
        // The page object is reached through ActivityTarget.current, read right after setup so
        // that it is the page just built.
        WebView web = ((OauthLoginPage) ActivityLauncher.ActivityTarget.current).webView;
        // The WebView loads asynchronously and getUrl stays null until a load starts, hence the
        // null check before endsWith.
        Wait.until("the server's sign-in form", () -> web.getUrl() != null && web.getUrl().endsWith("/mpay/web/oauth"));

        // a wrong password is refused; the right one signs the account in, the page hands it to the SDK
        assertEquals(400, Screens.post(web.getUrl(), "oauth_user", "wrong-pass").getResponseCode());
        Screens.signIn(web, "oauth_user", "oauth-pass");

        Wait.until("the OAuth page's end", oauth::isFinishing);
        // Robolectric does not pass results between hand-built activities, so the finished page's
        // code and intent are delivered to the login screen against the intent that started it.
        shadowOf(login).receiveResult(oauthIntent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
        Wait.until("the app's session", () -> LoginSessionStore.getInstance().isLoggedIn());
        // The nickname is read from the bridge's MpayApi user, which shows that the registered
        // account reached the app.
        assertEquals("oauth_user", ((MpaySdkBridge) NcgLogHolder.logger).mpayApi.user.nickname);
    }
}
