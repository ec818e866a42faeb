/*
 * Tests the start of a mobile game from the quick screen once the user is logged in. The flow runs
 * through PlayGameCallback or launchGame, then the confirm dialog, the queue dialog that shows the
 * user's place, the push screen's ticket, and the game screen's intent. Other tests cover a trial
 * refused for lack of time, a network that fails its latency requirement and is retried, and
 * leaving the queue. Each test starts from reset server state, a fresh quick screen and no
 * recorded dialog, and logs out at the end.
 */
package com.netease.android.zennorio.gaming.core.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloudgame.gaming.view.dialog.GameConfirmDialog;
import com.netease.android.zennorio.activity.QuickActivity;
import com.netease.android.zennorio.gaming.MobileActivity;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.view.dialog.GameBadNetworkDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import announcement.PlayGameCallback;
import app.gaming.dialog.QueueResultDialog;
import app.login.session.LoginSessionStore;
import app.ui.contract.AccountService;
import app.ui.contract.LoginService;
import app.ui.contract.TicketService;
import app.ui.dialog.SimpleDialog;
import e.a.a.a.plugin.ServiceRegistry;
import standin.GamingEndpoints;
import standin.StandInServer;
import standin.StartEndpoints;
import app.gaming.session.MiniV1ConfigStore;
import com.netease.android.cloudgame.gaming.core.MiniV1Config;
import standin.State;
import start.Host;
import start.Login;
import start.Wait;

/**
 * The quick screen's start once logged in (PlayGameCallback, what the start button calls after the
 * login): the game's info and trial time, the confirm, the queue over the push WebSocket with the place
 * shown and updated, and the ticket that opens the game screen on the gateway it names.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    /**
     * The application whose started intents the tests read.
     */
    private Application app;
    /**
     * The quick screen built before each test, which every launch here runs from.
     */
    private QuickActivity quick;

    /**
     * Starts the server once for the class.
     */
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Before
    public void quickScreen() throws Exception {
        // Clears the server's sessions and queue from an earlier test.
        GamingEndpoints.reset();
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
        quick = Robolectric.buildActivity(QuickActivity.class).setup().get();
        // Reset after the quick screen is built, so a dialog from the screen's own setup does not
        // count as the latest one.
        ShadowDialog.reset();
    }

    @After
    public void logOut() {
        ServiceRegistry.getService(LoginService.class).clearLoginInfo();
        ServiceRegistry.getService(AccountService.class).logout();
    }

    /** The start button's game after the login, confirmed. */
    private void startAndConfirm() {
        new PlayGameCallback(quick).onResult(true);
        Wait.until("confirm", () -> ShadowDialog.getLatestDialog() instanceof GameConfirmDialog);
        GameConfirmDialog confirm = (GameConfirmDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog must name the game the start button launches.
        assertEquals("Westward Journey", confirm.binding.tvTitle.getText().toString());
        confirm.binding.btnEnterGame.performClick();
    }

    @Test
    public void queuesThenOpensTheGameOnItsTicket() throws Exception {
        String uid = Login.as("sdk-game-start");
        startAndConfirm();

        // two containers are taken and one player waits: the place goes from 2 to 1, then the ticket
        List<String> places = new ArrayList<>();
        Intent[] started = new Intent[1];
        Wait.until("the queue's end", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof QueueResultDialog && d.isShowing()) {
                String info = ((TextView) d.findViewById(R.id.queue_info)).getText().toString();
                // A text is added only when it differs from the last one recorded, so repeated
                // checks of the same place add nothing.
                if (places.isEmpty() || !places.get(places.size() - 1).equals(info)) places.add(info);
            }
            // The wait ends on the first started intent, which is kept through the array.
            return (started[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        // Exactly two places, 2 and then 1, are shown before the ticket.
        assertEquals(List.of("No. 2 in the queue, about 1 min to wait", "No. 1 in the queue, about 1 min to wait"), places);
        assertEquals(PushActivity.class.getName(), started[0].getComponent().getClassName());

        // Running the push screen with the ticket's intent shows the dialog that enters the game.
        Robolectric.buildActivity(PushActivity.class, started[0]).setup();
        Wait.until("the ticket's dialog", () -> ShadowDialog.getLatestDialog() instanceof SimpleDialog);
        ((SimpleDialog) ShadowDialog.getLatestDialog()).sureView.performClick();
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(MobileActivity.class.getName(), game.getComponent().getClassName());
        // The game screen gets its request as a serializable extra under "request".
        RuntimeRequest request = (RuntimeRequest) game.getSerializableExtra("request");
        assertEquals("dhxy_minimtk", request.gameCode);
        // The socket URL is the gateway's base plus the ticket the server gave this user's
        // session.
        assertEquals("wss://gateway.service.example/gateway/" + GamingEndpoints.sessionOf(uid).ticket, request.socketUrl);
    }

    @Test
    public void aTrialWithNoTimeLeftIsRefusedWithItsLimit() throws Exception {
        Login.as("sdk-game-trial");
        // The trial's 30 minutes are counted as used before the launch.
        GamingEndpoints.playTrial(State.byToken(LoginSessionStore.getInstance().getToken()), "trial_mobile", 30);
        ServiceRegistry.getService(TicketService.class).launchGame(quick, "trial_mobile", "mobile", "test");
        // Waits for the toast that starts with the limit text, then checks the full text,
        // including the 30 minutes.
        Wait.until("the refusal", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("本日限制时长"));
        assertEquals("本日限制时长:30分钟", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any confirm dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof GameConfirmDialog);
    }

    @Test
    public void aBadNetworkIsShownAndRetried() throws Exception {
        // the measured values are offered, not the full client (the game's mini config, synced at the login, turns it off)
        StartEndpoints.V1_DEFAULTS.put("download_office_switch", false);
        // The switch is turned off both in the defaults and in every game's mini config.
        StartEndpoints.MINI_V1.values().forEach(config -> config.put("download_office_switch", false));
        MiniV1Config.INSTANCE.syncFromServer("mini", null);
        // The default of true means only a synced false ends the wait.
        Wait.until("the config", () -> !MiniV1ConfigStore.INSTANCE.getBoolean("mini", "download_office_switch", true));
        String uid = Login.as("sdk-game-network");
        // no measured latency passes a requirement of 0 ms
        GamingEndpoints.setLatencyRequired("dhxy_minimtk", 0);
        startAndConfirm();
        Wait.until("the bad network's dialog", () -> ShadowDialog.getLatestDialog() instanceof GameBadNetworkDialog);
        Dialog bad = ShadowDialog.getLatestDialog();
        // Row 2, cell 2 of the network table shows the requirement as "<0ms".
        assertEquals("<0ms", ((TextView) ((TableRow) ((TableLayout) bad.findViewById(R.id.network_table)).getChildAt(2)).getChildAt(2)).getText().toString());
        // Place 0 means the launch has not entered the queue.
        assertEquals(0, GamingEndpoints.queuePlace(uid));
        // the network gets better: the retry measures again and the launch goes on to the queue
        GamingEndpoints.setLatencyRequired("dhxy_minimtk", 300);
        // After retry, the launch measures again against the 300 ms requirement, and a place above
        // 0 shows it reached the queue.
        bad.findViewById(R.id.retry_btn).performClick();
        Wait.until("the queue", () -> GamingEndpoints.queuePlace(uid) > 0);
    }

    @Test
    public void leavingTheQueueGivesThePlaceUp() throws Exception {
        String uid = Login.as("sdk-game-leave");
        startAndConfirm();
        Wait.until("the place", () -> ShadowDialog.getLatestDialog() instanceof QueueResultDialog);
        // With the server reset, this user is second in the queue.
        assertEquals(2, GamingEndpoints.queuePlace(uid));
        // The queue dialog's sure button leaves the queue.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        Wait.until("the queue left", () -> GamingEndpoints.queuePlace(uid) == 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After leaving, the quick screen shows its login text again.
        assertTrue(quick.findViewById(R.id.mini_go_login_text).getVisibility() == android.view.View.VISIBLE);
    }
}
