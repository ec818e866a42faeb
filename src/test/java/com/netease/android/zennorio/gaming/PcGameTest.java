/*
 * Runs PC games on RuntimeActivity in landscape, starting each one through launchGame with the
 * "pc" kind, the confirm dialog and the ticket's push screen. One test sends a gamepad button
 * press and release through a registered InputDevice and looks for the gateway messages recorded
 * by GamingEndpoints. It then enters picture-in-picture from the menu. The other test uses up a
 * trial's minutes on the server side and expects the free-time notice and a closed session. The
 * single game screen is kept in a field so the teardown can destroy it before logging out.
 */
package com.netease.android.zennorio.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloudgame.gaming.view.dialog.GameConfirmDialog;
import com.netease.android.zennorio.activity.QuickActivity;
import com.netease.android.zennorio.gaming.view.menu.BallView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.util.ReflectionHelpers;

import app.input.mapping.InputLayoutUtils;
import app.login.session.LoginSessionStore;
import app.ui.contract.AccountService;
import app.ui.contract.LoginService;
import app.ui.contract.TicketService;
import app.ui.dialog.SimpleDialog;
import e.a.a.a.plugin.ServiceRegistry;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import standin.GamingEndpoints;
import standin.StandInServer;
import standin.State;
import start.Host;
import start.Login;
import start.Wait;

/**
 * The PC kind of game on its runtime screen, in landscape: a gamepad's input sent as the gateway
 * messages the code writes, picture-in-picture from the menu, and a trial's free-time notice once the
 * server ends the session for the day's minutes used up. (A class of its own: the app's sessions are
 * static, as in one process, and a mobile screen of another test may hold them.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PcGameTest {
    /**
     * The application the started intents and system services come from.
     */
    private Application app;
    /**
     * The one game screen a test opened, or null if the test failed before opening it.
     */
    private ActivityController<RuntimeActivity> screen;

    /**
     * Starts the server once per class; all tests share it.
     */
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Before
    public void freeServer() throws Exception {
        // Clears the sessions recorded by an earlier test.
        GamingEndpoints.reset();
        // each session starts as a process's first: with a screen size kept from another, the socket
        // opens before the screen attaches its video, and a quick offer finds none to answer it
        InputLayoutUtils.screenWidth = 0;
        InputLayoutUtils.screenHeight = 0;
        // Taken after the screen size is cleared, so the host installs with the new state.
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
        // Keeps an earlier test's dialog from satisfying the instanceof waits.
        ShadowDialog.reset();
    }

    @After
    public void logOut() {
        // the screen goes, and with it its hold on the session's messages
        if (screen != null) screen.pause().stop().destroy();
        ServiceRegistry.getService(LoginService.class).clearLoginInfo();
        ServiceRegistry.getService(AccountService.class).logout();
    }

    @Test
    public void aPcTrialEndsWithTheFreeTimeNoticeOnceItsMinutesAreUsedUp() throws Exception {
        QuickActivity quick = Robolectric.buildActivity(QuickActivity.class).setup().get();
        String uid = Login.as("sdk-trial-session");
        // Starts the trial game and returns only once its stream is shown.
        RuntimeActivity pc = playingPc(quick, "trial_pc", uid);

        // the day's 30 trial minutes played: the server ends the session, the game tells why
        GamingEndpoints.playTrial(State.byToken(LoginSessionStore.getInstance().getToken()), "trial_pc", 30);
        Wait.until("the free-time notice", () -> pc.findViewById(R.id.html_text) != null
                && pc.findViewById(R.id.html_text).isShown());
        // The session is already gone by the time the notice shows.
        assertNull(GamingEndpoints.sessionOf(uid));
        assertEquals("Today's 30 trial minutes are used up: come back tomorrow",
                ((TextView) pc.findViewById(R.id.html_text)).getText().toString());
        // Only the notice's quit button closes the screen.
        pc.findViewById(R.id.quit_btn).performClick();
        Wait.until("the screen closed", pc::isFinishing);
    }

    /** A PC game started from the quick screen, its ticket taken and its stream shown on the runtime screen. */
    private RuntimeActivity playingPc(QuickActivity quick, String gameCode, String uid) {
        // Launches the given game code as the "pc" kind, which opens the same confirm dialog as
        // the quick screen's start.
        ServiceRegistry.getService(TicketService.class).launchGame(quick, gameCode, "pc", "test");
        Wait.until("confirm", () -> ShadowDialog.getLatestDialog() instanceof GameConfirmDialog);
        ((GameConfirmDialog) ShadowDialog.getLatestDialog()).binding.btnEnterGame.performClick();
        Intent[] push = new Intent[1];
        // The one-element array carries the intent out of the lambda, and taking the next started
        // activity also removes it from the queue.
        Wait.until("the ticket", () -> (push[0] = shadowOf(app).getNextStartedActivity()) != null);
        Robolectric.buildActivity(PushActivity.class, push[0]).setup();
        Wait.until("the ticket's dialog", () -> ShadowDialog.getLatestDialog() instanceof SimpleDialog);
        ((SimpleDialog) ShadowDialog.getLatestDialog()).sureView.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The ticket must open RuntimeActivity, not the mobile screen.
        assertEquals(RuntimeActivity.class.getName(), intent.getComponent().getClassName());
        // Stored in the field so the teardown destroys it.
        screen = Robolectric.buildActivity(RuntimeActivity.class, intent).setup();
        RuntimeActivity pc = screen.get();
        // sessionOf is called again on each try until the session exists and its offer is
        // answered.
        Wait.until("the offer answered", () -> GamingEndpoints.sessionOf(uid) != null && GamingEndpoints.sessionOf(uid).answered);
        Wait.until("the stream shown", () -> !pc.findViewById(R.id.gaming_view_loading).isShown());
        return pc;
    }

    @Test
    public void thePcKindPlaysOnTheRuntimeScreen() throws Exception {
        QuickActivity quick = Robolectric.buildActivity(QuickActivity.class).setup().get();
        String uid = Login.as("sdk-pc");
        RuntimeActivity pc = playingPc(quick, "cloud_pc", uid);

        // a gamepad's button, pressed and let go
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("Gamepad");
        ReflectionHelpers.setField(pad, "mId", 7);
        ReflectionHelpers.setField(pad, "mSources", InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        InputManager inputs = (InputManager) app.getSystemService(Context.INPUT_SERVICE);
        // Registering the device lets a lookup by id 7 find it while the events are handled.
        shadowOf(inputs).addInputDevice(pad);
        // The events go to the content view's first child, the view that takes the game's input.
        View input = ((ViewGroup) pc.findViewById(android.R.id.content)).getChildAt(0);
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // Arguments in order: repeat 0, meta 0, device id 7, scan code 0, flags 0, with the
            // gamepad as source.
            KeyEvent button = new KeyEvent(now, now, action, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 7, 0, 0, InputDevice.SOURCE_GAMEPAD);
            ((ShadowInputEvent) Shadow.extract(button)).setDevice(pad);
            input.dispatchKeyEvent(button);
        }
        GamingEndpoints.Session session = GamingEndpoints.sessionOf(uid);
        // The test expects messages starting "112 0 0" and "114 0 0" for the press and the
        // release.
        Wait.until("gamepad input", () -> session.inputs.stream().anyMatch(i -> i.startsWith("112 0 0 "))
                && session.inputs.stream().anyMatch(i -> i.startsWith("114 0 0 ")));
        // Removes device 7 so it does not stay registered once the input check is done.
        shadowOf(inputs).removeInputDevice(7);

        // picture in picture from the menu
        ((DefaultEventBus) EventBuses.globalBus).post(new BallView.BallVisibilityEvent(true, true));
        Wait.until("the menu", () -> pc.findViewById(R.id.gaming_view_menu_pip) != null && pc.findViewById(R.id.gaming_view_menu_pip).isShown());
        // Entering picture-in-picture is checked right after the click, with no wait.
        pc.findViewById(R.id.gaming_view_menu_pip).performClick();
        assertTrue(pc.isInPictureInPictureMode());
    }

}
