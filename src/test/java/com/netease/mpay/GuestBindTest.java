/*
 * Checks that binding a logged-in guest to a phone keeps the account's uid while changing its type
 * and name. After the guest login, MpayApi.bindGuestUser starts the bind screen. The test then
 * plays the system's part: it builds each started activity from its intent and fills in the
 * number, the SMS code and the password. It hands each finished screen's result back to the one
 * that started it, innermost first. The onGuestBindSuccess event, caught by a listener on
 * MpaySdkBridge, marks the end.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;
import app.login.session.LoginSessionStore;

import com.netease.android.zennorio.activity.MiniActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

/** A logged-in guest binds the account to a phone: the game's bindGuestUser, the number, its SMS code. */
@RunWith(RobolectricTestRunner.class)
public class GuestBindTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void theGuestBecomesThePhonesAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        MiniActivity mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        List<JSONObject> events = new CopyOnWriteArrayList<>();
        ((MpaySdkBridge) NcgLogHolder.logger).listeners.add(events::add);

        // the guest login from the user centre button
        Activity login = Screens.login(mini);
        Screens.channel(login, R.string.netease_mpay__login_channel_guest);
        Wait.until("the app's session", () -> LoginSessionStore.getInstance().isLoggedIn());
        MpayApi sdk = ((MpaySdkBridge) NcgLogHolder.logger).mpayApi;
        // Kept before the bind so the final check can show the uid did not change.
        String guestUid = sdk.user.uid;

        // the game asks for the bind screen; the number, then the service rule
        sdk.bindGuestUser();
        // The bind screen starts asynchronously, so the test peeks until it is recorded and only
        // then takes its intent.
        Wait.until("the bind screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(app).getNextStartedActivity();
        Activity bind = Robolectric.buildActivity(MpayLoginActivity.class, bindIntent).setup().get();
        // Its last six digits are 137000, which reversed give the code 000731 typed on the code
        // screen.
        String mobile = "13700137000";
        ((EditText) bind.findViewById(R.id.netease_mpay__mobile_editor)).setText(mobile);
        bind.findViewById(R.id.netease_mpay__login_login).performClick();
        Wait.until("the rule dialog", () -> Screens.showing(R.id.netease_mpay__alert_positive, null) != null);
        // Looked up again after the wait, because the wait's lambda cannot hand back the dialog it
        // found.
        Dialog rule = Screens.showing(R.id.netease_mpay__alert_positive, null);
        rule.findViewById(R.id.netease_mpay__alert_positive).performClick();

        // the code screen sends the SMS; the stand-in's gateway: the number's last six digits reversed
        // other screens may start meanwhile (Robolectric lists every start): each is found by its target
        Activity code = Screens.started(app, ActivityLauncher.ActivityTarget.MobileLoginActivity);
        ((EditText) code.findViewById(R.id.netease_mpay__sms_editor).findViewById(R.id.netease_mpay__editor)).setText("000731");
        // the phone's new account sets its password, as a new mobile account does
        Activity pass = Screens.started(app, ActivityLauncher.ActivityTarget.MobileSetPassActivity);
        ((EditText) pass.findViewById(R.id.netease_mpay__pass_editor).findViewById(R.id.netease_mpay__input)).setText("bind-pass-1");
        pass.findViewById(R.id.netease_mpay__set).performClick();
        Wait.until("the password screen's end", pass::isFinishing);
        // Robolectric does not pass results between these activities by itself, so the password
        // screen's result is delivered to the code screen by hand, then the code screen's to the
        // bind screen; the code screen finishes only after receiving it, which is why its wait
        // follows this line.
        shadowOf(code).receiveResult(pass.getIntent(), shadowOf(pass).getResultCode(), shadowOf(pass).getResultIntent());
        Wait.until("the code screen's end", code::isFinishing);
        shadowOf(bind).receiveResult(code.getIntent(), shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());

        Wait.until("the bind", () -> events.stream().anyMatch(e -> "onGuestBindSuccess".equals(e.optString("m"))));
        assertEquals(guestUid, sdk.user.uid);
        // the same account, now the phone's: its masked number is its name
        assertEquals(7, sdk.user.type);
        // The nickname keeps the number's first three and last four digits, 137 and 7000, with the
        // middle masked.
        assertEquals("137****7000", sdk.user.nickname);
    }
}
