/*
 * Plays the scanning device in QR login. Before each test a host and mini activity are set up and
 * the SDK bridge is kept. guestLogin logs the SDK's guest in through the login screen. The tests
 * ask StandInServer for a code as the showing device would and hand scanQrCode its scan URL. They
 * then walk the started screens: the code scanner, then the account choice, whose confirm or
 * other-login path must leave the code at status 2. The last test passes an unknown uuid and
 * checks the server's message and the end code 999.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.CaptchaRequest;
import com.netease.mpay.server.request.QrcodeQueryRequest;
import com.netease.mpay.server.response.CaptchaResponse;
import com.netease.mpay.server.response.QrLoginResponse2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import start.Host;
import start.Screens;
import start.Wait;

/**
 * The scanner side of QR login: this device, logged in, is handed the text of a login code that
 * another device shows (as the game's camera reads it); the SDK asks what the code is for, offers
 * the kept account, and confirms the code with that account's session.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanJobTest {
    /**
     * The game id that the showing device's code requests and status queries are sent under.
     */
    private static final String GAME = "YOUR_MPAY_GAME_ID";

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    private Application app;
    private MiniActivity mini;
    private MpaySdkBridge bridge;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
        mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        // After Host.install the logger holder holds the bridge. The tests use it to add listeners
        // and to reach its mpayApi.
        bridge = (MpaySdkBridge) NcgLogHolder.logger;
    }

    /** The SDK's guest logged in from the user centre button, and the app told of it. */
    private void guestLogin() {
        List<String> logins = new ArrayList<>();
        // Only uids from onLoginSuccess are kept. Each call adds its own listener and list, and
        // the wait ends at the first login.
        bridge.listeners.add(event -> {
            if ("onLoginSuccess".equals(event.optString("m"))) logins.add(event.optString("uid"));
        });
        Screens.channel(Screens.login(mini), R.string.netease_mpay__login_channel_guest);
        Wait.until("the guest's login", () -> !logins.isEmpty());
    }

    @Test
    public void aScannedLoginCodeIsConfirmedWithTheKeptAccount() throws Exception {
        guestLogin();

        // the other device shows a code
        CaptchaResponse code = new ServerRequestExecutor<CaptchaResponse>(app, GAME, null).execute(new CaptchaRequest(GAME, null));
        String text = ServerUrls.getServiceUrl() + "/api/qrcode/scan?uuid=" + code.uuid;
        // The text is built from the service URL, the scan path and the uuid, and must pass
        // isQrScanUrl just as a camera's text would.
        assertTrue(text, ServerUrls.isQrScanUrl(text));

        List<Integer> ends = new ArrayList<>();
        // The last argument receives the scan's end code, and the test waits on it after the
        // choice screen's result has been delivered.
        bridge.mpayApi.scanQrCode(text, null, null, ends::add);
        // Screens.started builds the activity started for the target. The scanner must exist
        // before the choice's result can be delivered to it.
        Activity scanner = Screens.started(app, ActivityLauncher.ActivityTarget.CodeScanActivity);
        // The choice intent is kept so that the choice's result goes back to the scanner against
        // the same intent.
        Intent chooseIntent = Screens.startedIntent(app, ActivityLauncher.ActivityTarget.ScanCodeLoginActivity);
        Activity choose = Robolectric.buildActivity(MpayLoginActivity.class, chooseIntent).setup().get();
        TextView chosen = choose.findViewById(R.id.netease_mpay__login_chosen_username);
        // A filled-in username shows that the account kept by guestLogin is offered.
        assertTrue(chosen.getText().length() > 0);

        choose.findViewById(R.id.netease_mpay__login_login).performClick();
        Wait.until("the code confirmed", choose::isFinishing);
        // Results between hand-built activities are delivered by hand; only then does the scanner
        // report its end code.
        shadowOf(scanner).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        Wait.until("the scanner's end", () -> !ends.isEmpty());
        assertEquals(Integer.valueOf(1), ends.get(0));

        // The server's own record of the code must read 2 after the confirmation made here.
        QrLoginResponse2 state = new ServerRequestExecutor<QrLoginResponse2>(app, GAME, null).execute(new QrcodeQueryRequest(GAME, code.uuid, "1"));
        assertEquals(2, state.status);
    }

    @Test
    public void anotherLoginFromTheCodesScreenConfirmsTheCodeWithThatLogin() throws Exception {
        guestLogin();
        CaptchaResponse code = new ServerRequestExecutor<CaptchaResponse>(app, GAME, null).execute(new CaptchaRequest(GAME, null));
        // No end callback is passed, because this test checks the server's state instead.
        bridge.mpayApi.scanQrCode(ServerUrls.getServiceUrl() + "/api/qrcode/scan?uuid=" + code.uuid, null, null, null);
        Screens.started(app, ActivityLauncher.ActivityTarget.CodeScanActivity);
        Activity choose = Screens.started(app, ActivityLauncher.ActivityTarget.ScanCodeLoginActivity);

        // "other login": the SDK's login screen, its channels only; its login confirms the code
        choose.findViewById(R.id.netease_mpay__login_with_other).performClick();
        // The other-login screen is taken from the application's started activities; picking guest
        // there must finish the choice screen.
        Screens.channel(Screens.started(app, ActivityLauncher.ActivityTarget.LoginActivity), R.string.netease_mpay__login_channel_guest);
        Wait.until("the code confirmed", choose::isFinishing);
        assertEquals(2, new ServerRequestExecutor<QrLoginResponse2>(app, GAME, null).execute(new QrcodeQueryRequest(GAME, code.uuid, "1")).status);
    }

    @Test
    public void aCodeTheServerDoesNotKnowEndsTheScanAsFailedAfterItsMessage() throws Exception {
        List<Integer> ends = new ArrayList<>();
        bridge.mpayApi.scanQrCode(ServerUrls.getServiceUrl() + "/api/qrcode/scan?uuid=no-such-code", null, null, ends::add);
        Screens.started(app, ActivityLauncher.ActivityTarget.CodeScanActivity);
        // the server's message (a progress dialog shows first, while the SDK asks the server)
        Wait.until("the scan's message", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog d && d.isShowing()
                && "unknown QR code".equals(String.valueOf(shadowOf(d).getMessage())));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The end code is awaited only after the message has been dismissed.
        Wait.until("the scanner's end", () -> !ends.isEmpty());
        assertEquals(Integer.valueOf(999), ends.get(0));
    }
}
