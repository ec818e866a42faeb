/*
 * Exercises the SDK's login jobs from the app's user centre: guest login behind the rule checkbox,
 * a second start that logs in with the kept token, logout, the account page's input check, SMS
 * code login and the app's refusal of a forged SDK token. Every test gets a fresh MiniActivity on
 * an application set up by Host.install, while StandInServer.launch runs once for the class.
 * LoginSessionStore's singleton is not reset between tests, which is why the logout test waits on
 * both the SDK's and the app's session.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;
import announcement.LogoutClickListener;
import app.fennovio.MiniLoginPlugin;
import app.login.session.LoginSessionStore;
import e.a.a.a.plugin.ServiceRegistry;

import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;
import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.intent.AccountSelectIntent;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.AccountLoginTask;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.server.response.RelatedAccounts;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.SafeClickListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import start.Host;
import start.Screens;
import start.Wait;

/** The account SDK's login jobs, from the app's user centre button, with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Application app;
    /**
     * Rebuilt before every test; aSecondStartLogsInAgainWithTheKeptToken replaces it midway to
     * stand for a second start.
     */
    private MiniActivity mini;

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
        mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
    }

    /** Nobody is logged in: the user centre button opens the SDK's login screen (its channels from the server). */

    @Test
    public void guestLoginGivesTheAppItsSession() {
        Activity login = Screens.login(mini);
        // The guest row is found by its label text among the login type names rather than by a
        // fixed id.
        View guest = Screens.find(login.getWindow().getDecorView(), R.id.netease_mpay__login_type_name,
                login.getString(R.string.netease_mpay__login_channel_guest));
        // the rule is not agreed yet: the channel asks for it
        guest.performClick();
        assertFalse(LoginSessionStore.getInstance().isLoggedIn());
        login.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        // Idling the main looper for one MIN_CLICK_INTERVAL lets SafeClickListener accept the next
        // tap; without it the retry would be dropped and no session would start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SafeClickListener.MIN_CLICK_INTERVAL)); // a second tap that soon is ignored
        guest.performClick();
        Wait.until("the app's session", () -> LoginSessionStore.getInstance().isLoggedIn());
        assertNotNull(LoginSessionStore.getInstance().getUid());
    }

    @Test
    public void aSecondStartLogsInAgainWithTheKeptToken() {
        List<String> sdkLogins = new ArrayList<>();
        ((MpaySdkBridge) NcgLogHolder.logger).listeners.add(event -> {
            // Only onLoginSuccess events are kept, each as its uid, so the list's size counts SDK
            // logins and its entries can be compared.
            if ("onLoginSuccess".equals(event.optString("m"))) sdkLogins.add(event.optString("uid"));
        });
        Activity login = Screens.login(mini);
        Screens.channel(login, R.string.netease_mpay__login_channel_guest);
        Wait.until("the guest login", () -> sdkLogins.size() == 1);

        // a second start: a new screen makes a new SDK API, which holds no user; the device kept the account
        mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        // The new login screen shows the kept user, checked next, and its login button uses the
        // stored token instead of a channel.
        Activity again = Screens.login(mini);
        assertEquals(View.VISIBLE, again.findViewById(R.id.netease_mpay__login_with_user).getVisibility());
        again.findViewById(R.id.netease_mpay__login).performClick();
        Wait.until("the token login", () -> sdkLogins.size() == 2);
        // Equal uids show the second login reused the first account rather than making a new
        // guest.
        assertEquals(sdkLogins.get(0), sdkLogins.get(1));
    }

    @Test
    public void logoutEndsBothSessionsAndTheLoginScreenComesBack() {
        Activity login = Screens.login(mini);
        Screens.channel(login, R.string.netease_mpay__login_channel_guest);
        MpayApi sdk = ((MpaySdkBridge) NcgLogHolder.logger).mpayApi;
        // an earlier test's app session may still be there: the SDK's own login is waited for too
        Wait.until("both sessions", () -> sdk.user != null && LoginSessionStore.getInstance().isLoggedIn());

        // the user centre's log-out confirmation
        new LogoutClickListener(mini, result -> { }).onClick(null);
        // Both sessions are checked with no wait, so the listener's log-out ends the app session
        // and clears sdk.user before onClick returns.
        assertFalse(LoginSessionStore.getInstance().isLoggedIn());
        assertEquals(null, sdk.user);
        // The login screen reappears asynchronously, so the test waits for it before comparing its
        // class.
        Wait.until("the login screen again", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MpayLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountLoginAsksForTheEmptyField() {
        // Opens the account login page straight through ActivityLauncher with a hand-built intent,
        // so no server channel list is involved.
        ActivityLauncher.launch(mini, ActivityLauncher.ActivityTarget.UrsLoginActivity,
                new AccountSelectIntent(new AuthIntent(new BaseIntent.Params("YOUR_MPAY_GAME_ID", "login", new MpayConfig()), null, null, false),
                        null, null, null), null, 1);
        Activity page = Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Both fields are empty, so the tap must stop before any request and show the no-account
        // toast.
        page.findViewById(R.id.netease_mpay__login).performClick();
        assertEquals(page.getString(R.string.netease_mpay__login_err_no_input_account), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeLoginRefusesAWrongCode() {
        Activity login = Screens.login(mini);
        String mobile = "13900139000";
        Screens.sendCode(login, "YOUR_MPAY_GAME_ID", mobile);

        AtomicReference<String> wrong = new AtomicReference<>();
        // The callback stores whichever outcome comes, so the wait ends on success, error or
        // related accounts alike, and the assertion then tells them apart.
        new AccountLoginTask(login, "YOUR_MPAY_GAME_ID", "login", new LoginTask.LoginOptions(), mobile, "123456", callback(wrong)).execute();
        Wait.until("the refusal", () -> wrong.get() != null);
        assertEquals("The verification code is wrong or has expired", wrong.get());

        // the stand-in's SMS gateway: the number's last six digits reversed
        AtomicReference<String> right = new AtomicReference<>();
        // 13900139000 ends in 139000, which reversed gives 000931.
        new AccountLoginTask(login, "YOUR_MPAY_GAME_ID", "login", new LoginTask.LoginOptions(), mobile, "000931", callback(right)).execute();
        Wait.until("the login", () -> right.get() != null);
        assertTrue(right.get(), right.get().startsWith("uid "));
    }

    @Test
    public void theAppRefusesAnSdkTokenTheSdkNeverGave() throws Exception {
        MiniLoginPlugin plugin = ServiceRegistry.INSTANCE.getService(MiniLoginPlugin.class);
        // The uid and token were never issued by the SDK, so the app's session check refuses them.
        plugin.requestLogin(plugin.getConfig(ConfigKey.GAME_ID), new JSONObject().put("uid", "50001").put("token", "forged").put("devId", "d"), 0);
        // refused each time it is asked (retries included), then told to the user
        Wait.until("the refusal", () -> ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("session is not valid"));
        assertFalse(LoginSessionStore.getInstance().isLoggedIn());
    }

    /**
     * Maps each result to one string: "related" for related accounts, the server's message for
     * errors, and "uid " plus the uid on success, so one AtomicReference both ends the wait and
     * tells the case.
     */
    private static AccountLoginTask.LoginCallback callback(AtomicReference<String> outcome) {
        return new AccountLoginTask.LoginCallback() {
            @Override
            public void onAccountResult(RelatedAccounts relatedAccounts) {
                outcome.set("related");
            }

            @Override
            public void onError(TaskCallback.ErrorCode code, String message) {
                outcome.set(message);
            }

            @Override
            public void onSuccess(String userId, UserInfoResponse2 user) {
                outcome.set("uid " + user.uid);
            }
        };
    }

}
