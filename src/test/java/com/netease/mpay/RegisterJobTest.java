/*
 * Goes from the login screen's account channel to the account login page, then through its
 * register link to the register activity, whose WebView loads the server's register form. The form
 * is tried with direct posts through Screens.post, and the second name is signed in through
 * Screens.signIn. The pages are built by hand from each started intent, and their results are
 * passed down by hand with receiveResult, from register page to account page to login screen. The
 * test ends once the app session exists under the new name.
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

/** Registering from the account login page: the SDK's register page, the server's form, the new account signed in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    @BeforeClass
    public static void server() {
        // Started once before the test; the SDK and the direct posts reach it over HTTP.
        StandInServer.launch();
    }

    @Test
    public void aNewAccountIsMadeOnTheRegisterPageAndSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        MiniActivity mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        Activity login = Screens.login(mini);
        Screens.channel(login, R.string.netease_mpay__login_channel_urs);
        Wait.until("the account login page", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The account page is built from the intent the channel click started, and its register
        // click then starts the next intent.
        Intent ursIntent = shadowOf(app).getNextStartedActivity();
        Activity urs = Robolectric.buildActivity(MpayLoginActivity.class, ursIntent).setup().get();

        // the page's register link opens the SDK's register page, which loads the server's form
        urs.findViewById(R.id.netease_mpay__register).performClick();
        Wait.until("the register page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent registerIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityLauncher.ActivityTarget.RegistrationActivity, BaseIntent.getActivityClass(registerIntent));
        Activity register = Robolectric.buildActivity(MpayLoginActivity.class, registerIntent).setup().get();
        // ActivityTarget.current holds the presenter the build above created, so it is read only
        // after setup and cast to RegisterActivity.
        WebView web = ((RegisterActivity) ActivityLauncher.ActivityTarget.current).webView;
        Wait.until("the server's register form", () -> web.getUrl() != null && web.getUrl().endsWith("/mpay/web/register"));

        // a taken name is refused; a new one makes the account, whose user the page hands to the SDK
        assertEquals(200, Screens.post(web.getUrl(), "reg_user_1", "secret-1").getResponseCode());
        // The first post made reg_user_1 with 200; the same name again gets 400 even with another
        // password, and the test then signs in with a name not yet used.
        assertEquals(400, Screens.post(web.getUrl(), "reg_user_1", "secret-2").getResponseCode());
        Screens.signIn(web, "reg_user_2", "secret-2");

        // the new account is signed in: the pages close with it and the game's login follows
        Wait.until("the register page's end", register::isFinishing);
        // Each finished page's result code and intent go to the page below it with that page's own
        // launch intent, top first, so each lower page sees the answer it started the upper one
        // for.
        shadowOf(urs).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        Wait.until("the account login page's end", urs::isFinishing);
        shadowOf(login).receiveResult(ursIntent, shadowOf(urs).getResultCode(), shadowOf(urs).getResultIntent());
        Wait.until("the app's session", () -> LoginSessionStore.getInstance().isLoggedIn());
        // The bridge's MpayApi holds the signed-in user; its nickname must be the second, newly
        // made name, not the taken one.
        assertEquals("reg_user_2", ((MpaySdkBridge) NcgLogHolder.logger).mpayApi.user.nickname);
    }
}
