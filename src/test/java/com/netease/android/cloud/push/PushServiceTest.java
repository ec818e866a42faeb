/*
 * Tests the push connection that follows login, against PushEndpoints on the server that
 * StandInServer launches. Before each test, the setup notes the size of StandInServer.SEEN,
 * installs the host, starts MiniActivity and logs in. It then waits until PushEndpoints reports
 * the user's connection authenticated, and after each test the account logs out. Tests push
 * messages through PushEndpoints and watch the app's reaction through Robolectric shadows: toasts,
 * notifications, started activities and dialogs. They also check requests in the SEEN log and
 * uploads recorded by AnalyticsEndpoints. Advancing the main looper's clock fires the keep-alive
 * alarm.
 */
package com.netease.android.cloud.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.android.zennorio.db.AccountKey;

import app.login.session.LoginSessionStore;
import app.ui.dialog.SimpleDialog;
import app.web.bridge.BridgeWebView;
import app.web.bridge.InvokeAsyncHandler;
import app.ui.contract.AccountService;
import e.a.a.a.plugin.ServiceRegistry;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AnalyticsEndpoints;
import standin.PushEndpoints;
import standin.StandInServer;
import standin.State;
import start.Host;
import start.Login;
import start.Wait;

/** Push after login: the connection, what the server sends, keep-alive and reconnect, log upload, logout. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private Application app;
    private State.User user;
    /**
     * Where this test's part of the server log begins; usersFetched skips entries before it.
     */
    private int seen;

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Before
    public void loginAndConnect() throws Exception {
        seen = StandInServer.SEEN.size();
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
        Robolectric.buildActivity(MiniActivity.class).setup();
        Login.as("sdk-push");
        // The server-side user is found by the token the login stored, tying later PushEndpoints
        // calls to this app session.
        user = State.byToken(LoginSessionStore.getInstance().getToken());
        Wait.until("push connection authenticated", () -> PushEndpoints.connected(user));
    }

    /** The app's session store outlives a test's Application: a user left logged in would bind before Host.install. */
    @After
    public void logout() {
        // Being an @After method, it also runs when a test fails, so the next setup always starts
        // logged out.
        ServiceRegistry.getService(AccountService.class).logout();
    }

    @Test
    public void showsTheToastAndTheMessageTheServerSends() throws Exception {
        PushEndpoints.send(user, "toast", json("{\"msg\":\"Server says hi\",\"scene\":1,\"platforms\":[3]}"));
        Wait.until("toast", () -> "Server says hi".equals(ShadowToast.getTextOfLatestToast()));

        // each notice opens its own message, not the newest one
        String id = PushEndpoints.message(user, "New message", "Your reward has arrived").get("msg_id").getAsString();
        PushEndpoints.message(user, "Second note", "Queue is short now");
        Wait.until("notifications", () -> notification("New message") != null && notification("Second note") != null);
        // The older notice is tapped after both are posted, so opening the newer message would
        // fail the page check below.
        notification("New message").contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(), tapped.getComponent().getClassName());
        // NotifyActivity is built from the tapped intent; it must start the message page and
        // finish itself.
        Activity notify = Robolectric.buildActivity(NotifyActivity.class, tapped).setup().get();
        Intent page = shadowOf(app).getNextStartedActivity();
        // The page URL must end with the message route and the first message's id, as in
        // .../index.html#/message/ followed by that msg_id.
        assertTrue(page.getStringExtra("Url").endsWith("/index.html#/message/" + id));
        assertTrue(notify.isFinishing());
    }

    @Test
    public void aMessageWithoutItsDataLeavesTheConnectionServing() throws Exception {
        // Sent with null data; the toast sent right after shows the connection still handles
        // messages.
        PushEndpoints.send(user, "microphone_status", null);
        PushEndpoints.send(user, "toast", json("{\"msg\":\"Still here\",\"scene\":1,\"platforms\":[3]}"));
        Wait.until("toast", () -> "Still here".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void queueSuccessOpensTheDialogThatStartsTheGame() throws Exception {
        PushEndpoints.send(user, "queue_success",
                json("{\"ticket\":\"t1\",\"game_code\":\"dhxy_minimtk\",\"region\":\"cg-east\",\"time_left\":60,\"game_type\":\"mobile\"}"));
        Wait.until("queue success prompt", () -> {
            // peek leaves the intent queued so the next step can take it with
            // getNextStartedActivity.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && PushActivity.class.getName().equals(next.getComponent().getClassName());
        });
        PushActivity prompt = Robolectric.buildActivity(PushActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertFalse(prompt.isFinishing());
        // After setup, the prompt must stay open with its first dialog showing.
        assertTrue(prompt.openDialogs.iterator().next().isShowing());
    }

    @Test
    public void paidOrderRefreshesTheUser() throws Exception {
        // Waits for the fetch that follows login and lets any others settle for 500 ms, so the
        // count taken next is a steady baseline.
        Wait.until("the user fetched after the push login", () -> usersFetched() > 0);
        Thread.sleep(500);
        int fetched = usersFetched();
        PushEndpoints.send(user, "order_paid", json("{\"order_id\":\"o1\",\"status\":\"paid\"}"));
        Wait.until("user fetched again", () -> usersFetched() > fetched);
    }

    @Test
    public void notificationPromptOfAWebPageOpensTheSettings() {
        // With notifications turned off, the web page's request to enable them leads to a prompt
        // instead.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        new InvokeAsyncHandler(new BridgeWebView(app)).modifyNotify("{\"isOpen\":true}", 0);
        // The prompt is the PushActivity the bridge call queued, built from that intent.
        PushActivity prompt = Robolectric.buildActivity(PushActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SimpleDialog dialog = (SimpleDialog) prompt.openDialogs.iterator().next();
        assertTrue(dialog.isShowing());
        dialog.sureView.performClick();
        // Confirming the prompt must open the system's per-app notification settings.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void comesBackAfterTheServerDropsIt() {
        PushEndpoints.drop(user);
        // The test waits until the server sees the drop before advancing time, so the alarm finds
        // the connection closed.
        Wait.until("dropped", () -> !PushEndpoints.connected(user));
        // the keep-alive alarm (every 5 minutes) finds the connection closed and reconnects
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Wait.until("reconnected", () -> PushEndpoints.connected(user));
    }

    @Test
    public void uploadsTheLogsTheServerAsksFor() {
        int before = AnalyticsEndpoints.received("uploaded_logs").size();
        long now = System.currentTimeMillis();
        // The window runs from an hour ago (3,600,000 ms) to a minute ahead (60,000 ms), covering
        // logs written during this test.
        PushEndpoints.uploadLog(user, now - 3600_000, now + 60_000, 1);
        Wait.until("logs uploaded", () -> AnalyticsEndpoints.received("uploaded_logs").size() > before);
        // The first report after the baseline is this test's one.
        JsonObject report = AnalyticsEndpoints.received("uploaded_logs").get(before);
        assertEquals(user.id, report.get("user_id").getAsString());
        String url = report.get("url").getAsString();
        JsonObject upload = null;
        // The report's url must match an upload AnalyticsEndpoints recorded; if several match, the
        // last wins.
        for (JsonObject u : AnalyticsEndpoints.received("uploads")) if (u.get("url").getAsString().equals(url)) upload = u;
        assertNotNull("the file the report names was uploaded", upload);
        assertTrue(upload.get("size").getAsInt() > 0);
    }

    @Test
    public void settingsPushedAreKeptInTheUsersDatabase() throws Exception {
        AccountService account = ServiceRegistry.getService(AccountService.class);
        PushEndpoints.send(user, "push_user_single_config", json("{\"room_black_phone\":true}"));
        Wait.until("setting kept", () -> account.getBoolean(AccountKey.room_black_phone, false));
        account.logout(); // closes the user's database
        Wait.until("logged out", () -> !PushEndpoints.connected(user));
        // Logging in as the same user again reopens the database, so reading the value back shows
        // it was stored there.
        Login.as("sdk-push");
        Wait.until("setting read back from the database", () -> account.getBoolean(AccountKey.room_black_phone, false));
    }

    @Test
    public void logoutStopsIt() {
        // Logging out must close the connection on the server side.
        ServiceRegistry.getService(AccountService.class).logout();
        Wait.until("connection closed", () -> !PushEndpoints.connected(user));
    }

    /** How often the app asked for its user since this test logged in. */
    private int usersFetched() {
        // Entries before this test's baseline are skipped; each GET of the user's @me resource
        // counts once.
        return (int) StandInServer.SEEN.stream().skip(seen)
                .filter("GET api.service.example/api/v2/users/@me"::equals).count();
    }

    /**
     * Returns the first posted notification whose title extra equals the given title, or null;
     * notification("Second note") finds the second message's notice.
     */
    private Notification notification(String title) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        return null;
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
