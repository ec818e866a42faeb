/*
 * Runs under the xlarge qualifier with native graphics, so the QR code is drawn into a bitmap with
 * real pixels that can be decoded. openQrScreen opens the login screen, picks the QR channel and
 * hosts the code's screen, recording every uid the bridge reports as logged in. The first test
 * decodes the code with ZXing to get its uuid. It then plays the other device directly through
 * ServerRequestExecutor: a device registration, a guest login, the web-login query that marks the
 * code scanned, and the confirmation with that guest's token. The second test sets
 * SdkLoginEndpoints.qrLifetime to zero and waits for the expired page.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ConfirmLoginRequest;
import com.netease.mpay.server.request.DeviceRequest;
import com.netease.mpay.server.request.GuestLoginRequest;
import com.netease.mpay.server.request.WebLoginRequest;
import com.netease.mpay.server.response.QrPayInfoResponse;
import com.netease.mpay.server.response.UserInfoResponse2;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.SdkLoginEndpoints;
import standin.StandInServer;
import start.Host;
import start.Screens;
import start.Wait;

/**
 * QR login, on a tablet (the only kind that offers it): the login screen shows a code; another device,
 * where an account is logged in, reads it as its camera would, scans and confirms it; this device then
 * logs in as that account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrLoginTest {
    /**
     * The game id that the other device's requests are sent under.
     */
    private static final String GAME = "YOUR_MPAY_GAME_ID";

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    private Application app;
    /**
     * Uids from onLoginSuccess events. JUnit creates a new test object for each method, so every
     * test starts with an empty list.
     */
    private final List<String> sdkLogins = new ArrayList<>();
    private Activity login;
    /**
     * The intent that opened the code's screen, kept so that screen's result can be delivered back
     * to the login screen against the same intent.
     */
    private android.content.Intent next;

    /** The login screen, from the user centre button with nobody logged in; its QR channel opens the code's screen. */
    private Activity openQrScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
        MiniActivity mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        ((MpaySdkBridge) NcgLogHolder.logger).listeners.add(event -> {
            if ("onLoginSuccess".equals(event.optString("m"))) sdkLogins.add(event.optString("uid"));
        });
        login = Screens.login(mini);
        Screens.channel(login, R.string.netease_mpay__login_channel_qrcode);
        // The code's screen may be recorded on the login activity's shadow or the application's.
        // The wait accepts either, and the next line takes the login's first.
        Wait.until("the QR screen", () -> shadowOf(login).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null);
        next = shadowOf(login).peekNextStartedActivity() != null
                ? shadowOf(login).getNextStartedActivity() : shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MpayLoginActivity.class, next).setup().get();
    }

    @Test
    public void aCodeShownHereAndConfirmedOnALoggedInDeviceLogsInItsAccount() throws Exception {
        Activity qr = openQrScreen();
        // The image view can exist before the code is drawn; only a BitmapDrawable means the
        // code's bitmap is in place.
        Wait.until("the code's image", () -> {
            ImageView image = qr.findViewById(R.id.netease_mpay__img_qr_code);
            return image != null && image.getDrawable() instanceof BitmapDrawable;
        });
        String scanned = read(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.netease_mpay__img_qr_code)).getDrawable()).getBitmap());
        // The decoded text must pass ServerUrls.isQrScanUrl. Its uuid parameter is what the
        // requests below name the code by.
        assertTrue(scanned, ServerUrls.isQrScanUrl(scanned));
        String uuid = android.net.Uri.parse(scanned).getQueryParameter("uuid");

        // the other device: its own guest, logged in
        UserAccount device = new ServerRequestExecutor<UserAccount>(app, GAME, null).execute(new DeviceRequest(GAME, "the-other-device"));
        UserInfoResponse2 other = new ServerRequestExecutor<UserInfoResponse2>(app, GAME, null)
                .execute(new GuestLoginRequest(GAME, device.deviceId, device.key, device.deviceUdid));
        // The code must be reported as a login code. After this query the screen here is expected
        // to show the scanned state.
        QrPayInfoResponse what = new ServerRequestExecutor<QrPayInfoResponse>(app, GAME, null).execute(new WebLoginRequest(uuid));
        assertEquals(QrPayInfoResponse.Type.LOGIN, what.type);
        Wait.until("the scanned state", () -> qr.findViewById(R.id.netease_mpay__qrcode_scanned_success) != null
                && qr.findViewById(R.id.netease_mpay__qrcode_scanned_success).getVisibility() == View.VISIBLE);
        // The confirmation carries the other guest's token, so the login here must come out as
        // that guest, which the final uid check proves.
        new ServerRequestExecutor<Void>(app, GAME, null).execute(new ConfirmLoginRequest(uuid, device.deviceId, other.token, null, null, false));

        // the code's screen ends with the login, and hands its result back to the login screen
        Wait.until("the QR screen's result", qr::isFinishing);
        // Robolectric does not pass results between hand-built activities, so the finished
        // screen's result is delivered to the login screen by hand.
        shadowOf(login).receiveResult(next, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        Wait.until("the login here", () -> !sdkLogins.isEmpty());
        assertEquals(other.uid, sdkLogins.get(0));
    }

    @Test
    public void aCodeNobodyConfirmedInTimeShowsTheExpiredPage() throws Exception {
        // A lifetime of 0 makes each new code expire at once. The field is static and shared by
        // every test, so finally restores 5 * 60 * 1000 = 300000 ms.
        SdkLoginEndpoints.qrLifetime = 0;
        try {
            Activity qr = openQrScreen();
            Wait.until("the expired page", () -> qr.findViewById(R.id.netease_mpay__qrcode_expired) != null
                    && qr.findViewById(R.id.netease_mpay__qrcode_expired).getVisibility() == View.VISIBLE);
            // No login was reported, since nobody confirmed the code.
            assertTrue(sdkLogins.isEmpty());
        } finally {
            SdkLoginEndpoints.qrLifetime = 5 * 60 * 1000;
        }
    }

    /** The text of the QR code in the picture, read as a camera's scanner reads it. */
    private static String read(Bitmap bitmap) throws Exception {
        // One ARGB int per pixel, width × height in all; a stride equal to the width packs the
        // rows without gaps.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance into black and white as a scanner does. decode
        // throws if no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
