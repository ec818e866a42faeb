/*
 * Drives a mobile game session end to end against the server that StandInServer runs. Each test
 * logs in, starts the game through the confirm dialog and the ticket's push screen, then checks
 * the session state that GamingEndpoints records for that user: the stream size, input messages,
 * quality, hang-up, idle quit and the final quit. The class tracks every game screen it opens, and
 * the teardown destroys them and logs out. This keeps one test's screens and login from reaching
 * the sessions of the next test.
 */
package com.netease.android.zennorio.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloudgame.gaming.view.dialog.GameConfirmDialog;
import com.netease.android.zennorio.activity.HomeActivity;
import com.netease.android.zennorio.activity.QuickActivity;
import com.netease.android.zennorio.gaming.view.menu.BallView;
import com.netease.android.zennorio.gaming.view.notify.MobileHangUpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import announcement.PlayGameCallback;
import app.ui.contract.AccountService;
import app.ui.contract.LoginService;
import app.ui.dialog.SimpleDialog;
import e.a.a.a.plugin.ServiceRegistry;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import gaming.session.MobileGameFragment;
import standin.GamingEndpoints;
import standin.StandInServer;
import start.Host;
import start.Login;
import start.Wait;

/**
 * The game's session once the queue hands out the ticket: the gateway's auth with the stream's size,
 * the offer answered, touch and key input sent as the gateway messages the code writes, a quality
 * change, and the quit that ends the session on the server; under HomeActivity the game is a fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSessionTest {
    /**
     * The application the shadows read started activities from; set fresh in each setup.
     */
    private Application app;
    /** The game screens a test opened: they go at its end, and with them their hold on the session's messages. */
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    /**
     * Runs once per class, so every test shares one launched server and resets only its recorded
     * state.
     */
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Before
    public void freeServer() throws Exception {
        // Clears the sessions recorded by an earlier test, so sessionOf(uid) only ever sees this
        // test's session.
        GamingEndpoints.reset();
        // Sets the counts of the game the start button launches to zero before each test, so every
        // session here starts from the same server setup.
        GamingEndpoints.setStandInPlayers("dhxy_minimtk", 0, 0);
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
        // Without this, getLatestDialog could return an earlier test's dialog, and the instanceof
        // waits below could pass before their own dialog appears.
        ShadowDialog.reset();
    }

    @After
    public void logOut() {
        // Walks each recorded screen through the lifecycle in order (pause, stop, destroy) before
        // the login is cleared.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        ServiceRegistry.getService(LoginService.class).clearLoginInfo();
        ServiceRegistry.getService(AccountService.class).logout();
    }

    /** From a screen with the quick view: the start after login, the confirm, and the ticket's "enter". */
    private void startAndEnter(Activity from) {
        // Calls the start button's after-login callback with success, which opens the game's
        // confirm dialog.
        new PlayGameCallback(from).onResult(true);
        Wait.until("confirm", () -> ShadowDialog.getLatestDialog() instanceof GameConfirmDialog);
        ((GameConfirmDialog) ShadowDialog.getLatestDialog()).binding.btnEnterGame.performClick();
        Intent[] push = new Intent[1];
        // A lambda cannot assign a local, so a one-element array carries the intent out.
        // getNextStartedActivity takes the intent off the queue, so the assignment keeps the
        // intent that ended the wait.
        Wait.until("the ticket", () -> (push[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Running the push screen with the ticket's intent is what brings up the SimpleDialog
        // whose sure button enters the game.
        Robolectric.buildActivity(PushActivity.class, push[0]).setup();
        Wait.until("the ticket's dialog", () -> ShadowDialog.getLatestDialog() instanceof SimpleDialog);
        ((SimpleDialog) ShadowDialog.getLatestDialog()).sureView.performClick();
    }

    /**
     * Every screen built here is recorded, so the teardown destroys it even when an assertion
     * fails first.
     */
    private <T extends Activity> T screen(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Down time and event time are both now, and the meta state is 0. The event is recycled after
     * dispatch because obtain takes it from a shared pool.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void playsAndQuits() throws Exception {
        // The quick screen is set up before the login and serves as the activity the start flow
        // runs from.
        QuickActivity quick = Robolectric.buildActivity(QuickActivity.class).setup().get();
        String uid = Login.as("sdk-session");
        startAndEnter(quick);
        // After the ticket's sure click, the next started intent is the one that opens the game
        // screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        MobileActivity game = screen(MobileActivity.class, intent);
        // Both sides of the check call sessionOf again on each try, because the session only
        // exists after the socket connects.
        Wait.until("the offer answered", () -> GamingEndpoints.sessionOf(uid) != null && GamingEndpoints.sessionOf(uid).answered);
        GamingEndpoints.Session session = GamingEndpoints.sessionOf(uid);
        // the stream is asked for at the ticket's height, its long side in the screen's proportion
        assertEquals(720, session.height);
        View screen = game.getWindow().getDecorView();
        int longSide = Math.max(screen.getWidth(), screen.getHeight());
        // Multiplying before dividing keeps the integer division to one truncation. For example, a
        // 2340 by 1080 view gives 2340 * 720 / 1080 = 1560.
        assertEquals(longSide * 720 / Math.min(screen.getWidth(), screen.getHeight()), session.width);

        // Input is only sent once the loading view is gone, that is, once the stream is shown.
        Wait.until("the stream shown", () -> !game.findViewById(R.id.gaming_view_loading).isShown());
        touch(screen, MotionEvent.ACTION_DOWN, 100, 200);
        touch(screen, MotionEvent.ACTION_UP, 100, 200);
        // The key events go straight to the activity's key handler with its runtime controller,
        // not through view dispatch.
        game.keyHandler.handleKeyboardEvent(game.runtimeController, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        game.keyHandler.handleKeyboardEvent(game.runtimeController, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // matches() needs the whole message to fit one side of the alternation: three numbers
        // ending in 0 and starting with 1 to 3, or a 104 or 105 prefix. The four messages come
        // from two touches and two keys.
        Wait.until("touch and key input", () -> session.inputs.stream().filter(i -> i.matches("[1-3] \\d+ \\d+ 0|10[45] .*")).count() >= 4);
        assertTrue(session.inputs.stream().anyMatch(i -> i.startsWith("1 ")));
        assertTrue(session.inputs.stream().anyMatch(i -> i.startsWith("3 ")));
        assertTrue(session.inputs.stream().anyMatch(i -> i.startsWith("104 ")));
        assertTrue(session.inputs.stream().anyMatch(i -> i.startsWith("105 ")));

        ((DefaultEventBus) EventBuses.globalBus).post(new BallView.BallVisibilityEvent(true, true));
        // The menu's views are only looked up after the visibility event, so the check first waits
        // for the view to exist.
        Wait.until("the menu", () -> game.findViewById(R.id.gaming_mobile_view_menu_check_low) != null);
        game.findViewById(R.id.gaming_mobile_view_menu_check_low).performClick();
        Wait.until("quality low", () -> "low".equals(session.quality));

        // Back does not leave directly: it shows a SimpleDialog, and only its sure button ends the
        // session.
        game.onBackPressed();
        Wait.until("the quit dialog", () -> ShadowDialog.getLatestDialog() instanceof SimpleDialog);
        ((SimpleDialog) ShadowDialog.getLatestDialog()).sureView.performClick();
        // Waits for both the server's session and the screen to be gone, since each finishes on
        // its own schedule.
        Wait.until("the session ended", () -> GamingEndpoints.sessionOf(uid) == null && game.isFinishing());
        assertNull(GamingEndpoints.sessionOf(uid));
    }

    /** The game screen of a logged-in user, its stream shown. */
    private MobileActivity playing(String uid) {
        // A new quick screen is the start point; it is not added to the tracked screens.
        startAndEnter(Robolectric.buildActivity(QuickActivity.class).setup().get());
        MobileActivity game = screen(MobileActivity.class, shadowOf(app).getNextStartedActivity());
        // The same two waits as in playsAndQuits, so every caller gets a game whose offer is
        // answered and whose stream is shown.
        Wait.until("the offer answered", () -> GamingEndpoints.sessionOf(uid) != null && GamingEndpoints.sessionOf(uid).answered);
        Wait.until("the stream shown", () -> !game.findViewById(R.id.gaming_view_loading).isShown());
        return game;
    }

    @Test
    public void aHangUpRunsOnTheServerAndIsToldOnReturn() throws Exception {
        Robolectric.buildActivity(QuickActivity.class).setup();
        String uid = Login.as("sdk-hang-up");
        MobileActivity game = playing(uid);
        // The game's own intent is kept so the same game screen can be opened again after this one
        // closes.
        Intent again = game.getIntent();
        ((DefaultEventBus) EventBuses.globalBus).post(new MobileHangUpHandler.Event("dhxy_minimtk", true, "test"));
        // The panel view may not exist yet, so the check tests for null before it tests isShown.
        Wait.until("the hang-up panel", () -> game.findViewById(R.id.gaming_hang_up_settings_layout) != null
                && game.findViewById(R.id.gaming_hang_up_settings_layout).isShown());
        assertEquals("Hang-up time left: 30 minutes",
                ((TextView) game.findViewById(R.id.gaming_hang_up_time_left_text)).getText().toString());
        ((TextView) game.findViewById(R.id.gaming_hang_up_edittext)).setText("10");
        // With 10 typed as the minutes, the server records 10 * 60 = 600 seconds, which the
        // assertion below checks.
        game.findViewById(R.id.gaming_hang_up_start_btn).performClick();
        Wait.until("the hang-up's notice", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gaming_hang_up_after_btn) != null);
        assertEquals(600, GamingEndpoints.hangUpStarted(uid));
        // The notice's button closes the game screen while the hang-up keeps running on the
        // server.
        ShadowDialog.getLatestDialog().findViewById(R.id.gaming_hang_up_after_btn).performClick();
        Wait.until("the screen closed", game::isFinishing);

        // back in the game, the hang-up ends and its minutes are told once
        screen(MobileActivity.class, again);
        Wait.until("the hang-up's time", () -> "Hang up last hang up time: 10".equals(ShadowToast.getTextOfLatestToast()));
        // The server's hang-up reads 0 once the game is back, showing the reopen ended it.
        assertEquals(0, GamingEndpoints.hangUpStarted(uid));
    }

    @Test
    public void theGamesMessageToTheAccountSdkIsAnsweredAsInput15() throws Exception {
        Robolectric.buildActivity(QuickActivity.class).setup();
        String uid = Login.as("sdk-business");
        playing(uid);
        GamingEndpoints.Session session = GamingEndpoints.sessionOf(uid);
        // command 9: the game's message to the SDK, a one-chunk Base64 message of channel 0
        String message = java.util.Base64.getEncoder().encodeToString("{\"m\":\"queryAASLeftTime\"}".getBytes("UTF-8"));
        // The message is sent from the server side, as though the game had sent command 9 over the
        // session.
        GamingEndpoints.input(session, "9 0,1,k1," + message);
        // The Base64 alphabet has no comma, so the text after the last comma is exactly the
        // answer's payload. The test decodes it and looks for onQueryAASLeftTime.
        Wait.until("the SDK's answer", () -> session.inputs.stream().anyMatch(i -> i.startsWith("15 0,1,")
                && new String(java.util.Base64.getDecoder().decode(i.substring(i.lastIndexOf(',') + 1))).contains("onQueryAASLeftTime")));
    }

    @Test
    public void anIdlePlayerIsWarnedThenQuit() throws Exception {
        Robolectric.buildActivity(QuickActivity.class).setup();
        String uid = Login.as("sdk-idle");
        MobileActivity game = playing(uid);
        // no input for the idle time (25 minutes unless the settings say otherwise): the tip; the time
        // counts from the user's answer, which may come in later, so the clock goes on a minute a try
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(26));
        // The lambda is checked again on each try, and each failed try moves the clock on one more
        // minute until the tip shows.
        Wait.until("the idle tip", () -> {
            if (game.findViewById(R.id.gaming_user_idle_tip) != null && game.findViewById(R.id.gaming_user_idle_tip).isShown()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            return false;
        });
        // The tip alone does not end anything: the server still has the session.
        assertTrue(GamingEndpoints.sessionOf(uid) != null);
        // and no input for the tip's time: the session is quit on the server
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Wait.until("the session quit", () -> GamingEndpoints.sessionOf(uid) == null);
    }

    @Test
    public void homeShowsTheGameAsAFragment() throws Exception {
        // The controller is kept so this test can destroy the home screen itself, because it is
        // not in the tracked list.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        String uid = Login.as("sdk-session-home");
        startAndEnter(home);
        Wait.until("the offer answered", () -> GamingEndpoints.sessionOf(uid) != null && GamingEndpoints.sessionOf(uid).answered);
        // Under the home screen, the game opens as MobileGameFragment on top, not as its own
        // activity.
        assertTrue(home.topFragment instanceof MobileGameFragment);
        Intent next = shadowOf(app).getNextStartedActivity(); // the full client's install may follow
        // Passes if no intent follows, or if the only one has no component, so no explicit game
        // screen was started.
        assertTrue("no game screen of its own", next == null || next.getComponent() == null);
        // the home screen goes, and with it its hold on the game's start
        screen.pause().stop().destroy();
    }
}
