/*
 * Logs the SDK's guest in through the login screen, then calls showRealnameDialog on the bridge
 * and follows the real-name page it starts. Every bridge event is appended to a
 * CopyOnWriteArrayList, which the waits stream over while the listener keeps appending. On the
 * page, a refused ID must put an error on the ID field alone. An accepted ID must switch the page
 * to its confirmation view, and confirming must report COMPLETED to the game with no logout. A
 * second call must answer VERIFIED and start nothing.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;
import app.login.session.LoginSessionStore;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.intent.BaseIntent;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StandInServer;
import start.Host;
import start.Screens;
import start.Wait;

/** The game's showRealnameDialog: the server's status check, the native real-name page
 * (input, the server's check, confirmation), the game's answer. */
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
        // Clears the activities the login started, so the next one started is the real-name page
        // and the final null check sees only what the second call starts.
        shadowOf(app).clearNextStartedActivities();

        // the server says the guest's real name is not confirmed: the real-name page opens
        bridge.showRealnameDialog();
        Wait.until("the real-name page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityLauncher.ActivityTarget.SetRealnameNativeActivity, BaseIntent.getActivityClass(opened));
        Activity screen = Robolectric.buildActivity(MpayLoginActivity.class, opened).setup().get();
        // current must be the real-name page itself, so the fields and buttons found below belong
        // to it.
        assertTrue(ActivityLauncher.ActivityTarget.current instanceof SetRealnameNativeActivity);
        EditText name = screen.findViewById(R.id.netease_mpay__realname_name);
        EditText id = screen.findViewById(R.id.netease_mpay__realname_id);
        View verify = screen.findViewById(R.id.netease_mpay__realname_verify);

        // the server checks the ID number: a wrong check digit is refused on its field
        name.setText("Han Meimei");
        // This first ID must be refused by the server, with the error set on the ID field only.
        id.setText("110105194912310021");
        verify.performClick();
        Wait.until("the refusal on the ID field", () -> id.getError() != null);
        assertEquals(null, name.getError());

        // a valid one: the confirmation page shows it; confirming records it
        id.setText("11010519491231002X");
        // Robolectric's clock is moved on one second, so the second submission comes a second
        // after the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        verify.performClick();
        // The confirmation view is found before the reply arrives. The wait polls its visibility
        // together with the input view being GONE, which together mean the page has switched.
        View confirm = screen.findViewById(R.id.netease_mpay__realname_update);
        Wait.until("the confirmation page", () -> confirm.getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.netease_mpay__realname_input).getVisibility() == View.GONE);
        // The confirmation shows the accepted ID through the realname_update_id format string.
        assertEquals(screen.getString(R.string.netease_mpay__realname_update_id, "11010519491231002X"),
                ((TextView) screen.findViewById(R.id.netease_mpay__realname_update_id)).getText().toString());
        screen.findViewById(R.id.netease_mpay__realname_positive).performClick();
        Wait.until("the game's answer", () -> events.stream().anyMatch(e -> "onSetRealnameCallback".equals(e.optString("m"))));
        // The first onSetRealnameCallback event is taken; its p1 carries the status.
        JSONObject answer = events.stream().filter(e -> "onSetRealnameCallback".equals(e.optString("m"))).findFirst().get();
        assertEquals(MpayApi.RealnameStatus.COMPLETED, answer.getInt("p1"));
        // the verified account stays logged in (the game is not logged out)
        assertTrue(events.stream().noneMatch(e -> "onLogout".equals(e.optString("m"))));

        // asked again, the server's status check answers VERIFIED with no page
        events.clear();
        // Events were cleared just before, so the answer read below comes from this second call.
        bridge.showRealnameDialog();
        Wait.until("the game's second answer", () -> events.stream().anyMatch(e -> "onSetRealnameCallback".equals(e.optString("m"))));
        assertEquals(MpayApi.RealnameStatus.VERIFIED, events.get(0).getInt("p1"));
        // Earlier intents were taken or cleared, so a null here means the second call started no
        // page.
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);
    }
}
