/*
 * Drives the SDK's login screen through third-party channels under Robolectric: a channel button
 * is tapped, the MpayLoginActivity it starts for result is built from that intent, and the
 * channel's answer is fed in either as an activity result or as an intent to the app's handler
 * activity. Once that screen finishes, back relays its result to the login screen. A login counts
 * only when an onLoginSuccess event carries the uid SdkThirdPartyEndpoints gives that channel
 * user, and LoginSessionStore reports a session. The login and opened fields link each tap to its
 * back, so back must follow the tap whose screen it waits for.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;
import app.login.session.LoginSessionStore;
import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.auth.DouYinHandlerActivity;
import com.netease.mpay.auth.YiXinHandlerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.SdkThirdPartyEndpoints;
import standin.StandInServer;
import start.Host;
import start.Screens;
import start.Wait;

/** The third-party sign-ins from the SDK's login screen: their SDKs' answers, exchanged with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    /**
     * The channels offered before this class changed them, as offerChannels returned them, so
     * offerAsBefore can put them back.
     */
    private static Integer[] offered;
    private Application app;
    private MiniActivity mini;
    /**
     * Opened by the first tap of a test and reused by later taps of the same test.
     */
    private Activity login;
    /**
     * The intent of the last tapped channel's screen; back hands it to receiveResult so the login
     * screen pairs the result with its request.
     */
    private Intent opened;
    /** The uids the SDK reported logged in to the game. */
    private final List<String> sdkLogins = new ArrayList<>();

    @BeforeClass
    public static void server() {
        StandInServer.launch();
        // Channels 19 and 21 are the ones whose keys the Yixin and Douyin tests declare; the set
        // holds for every test of the class.
        offered = SdkThirdPartyEndpoints.offerChannels(5, 4, 19, 21);
    }

    @AfterClass
    public static void offerAsBefore() {
        // Restores the earlier offer so test classes run later see the server's channels
        // unchanged.
        SdkThirdPartyEndpoints.offerChannels(offered);
    }

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
        mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        ((MpaySdkBridge) NcgLogHolder.logger).listeners.add(event -> {
            if ("onLoginSuccess".equals(event.optString("m"))) sdkLogins.add(event.optString("uid"));
        });
    }

    @Test
    public void googleSignInLogsInWithItsServerAuthCode() {
        // The Play Services package must look installed; without it the channel is refused, as the
        // next test shows.
        install("com.google.android.gms");
        Activity google = tap(R.string.netease_mpay__login_channel_google);
        // The screen asks Play Services for the sign-in as an activity for result; its answer
        // carries the server auth code SdkThirdPartyEndpoints issued for user g-1.
        ShadowActivity.IntentForResult signIn = shadowOf(google).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms", signIn.intent.getPackage());
        shadowOf(google).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("serverAuthCode", SdkThirdPartyEndpoints.authorize("google", "g-1")));
        // Returns only after the screen finishes, so the waits below see the result already
        // relayed.
        back(google);
        Wait.until("the SDK's login", () -> sdkLogins.contains(SdkThirdPartyEndpoints.uidOf("google", "g-1")));
        Wait.until("the app's session", () -> LoginSessionStore.getInstance().isLoggedIn());
    }

    @Test
    public void withoutPlayServicesGoogleIsRefusedWithTheScreensMessage() {
        // No package is installed, so the screen finishes at once and the latest toast must be its
        // own error string.
        back(tap(R.string.netease_mpay__login_channel_google));
        assertEquals(app.getString(R.string.netease_mpay__login_err_google_services), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookAnswerLogsInAsThatFacebookUser() {
        install("com.facebook.katana");
        Activity facebook = tap(R.string.netease_mpay__login_channel_facebook);
        ShadowActivity.IntentForResult login = shadowOf(facebook).getNextStartedActivityForResult();
        // The token issued for fb-1 goes with the same user_id, the pairing the server accepts.
        shadowOf(facebook).receiveResult(login.intent, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", SdkThirdPartyEndpoints.authorize("facebook", "fb-1")).putExtra("user_id", "fb-1"));
        back(facebook);
        Wait.until("the SDK's login", () -> sdkLogins.contains(SdkThirdPartyEndpoints.uidOf("facebook", "fb-1")));
        Wait.until("the app's session", () -> LoginSessionStore.getInstance().isLoggedIn());
    }

    @Test
    public void aFacebookTokenTheServerNeverIssuedForThatUserSignsNobodyIn() {
        install("com.facebook.katana");
        Activity facebook = tap(R.string.netease_mpay__login_channel_facebook);
        ShadowActivity.IntentForResult login = shadowOf(facebook).getNextStartedActivityForResult();
        // a token of another user
        shadowOf(facebook).receiveResult(login.intent, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", SdkThirdPartyEndpoints.authorize("facebook", "fb-2")).putExtra("user_id", "fb-3"));
        back(facebook);
        assertEquals("The Facebook login could not be verified, please log in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yixinAuthorizationCodeLogsIn() {
        install("im.yixin");
        // Declared before the tap, into the manifest metadata the screen reads.
        declareKey(19, "yixin-app-id");

        Activity yixin = tap(R.string.netease_mpay__login_channel_yixin);
        // Started intents are queued on the application; the loop drops earlier ones until it
        // reaches the one addressed to Yixin's package.
        Intent request = shadowOf(app).getNextStartedActivity();
        while (request != null && !"im.yixin".equals(request.getPackage())) request = shadowOf(app).getNextStartedActivity();
        // Yixin's answer to the app's entry screen: the code and the request's own transaction
        Intent answer = new Intent(app, YiXinHandlerActivity.class).putExtras(request.getExtras())
                .putExtra("_yxapi_baseresp_errcode", 0)
                .putExtra("_yxapi_sendauth_resp_code", SdkThirdPartyEndpoints.authorize("yixin", "yx-1"));
        // Building the handler activity with this intent replays Yixin's return to the app; the
        // request's extras are copied so the answer names the same transaction.
        Robolectric.buildActivity(YiXinHandlerActivity.class, answer).setup();
        back(yixin);
        Wait.until("the SDK's login", () -> sdkLogins.contains(SdkThirdPartyEndpoints.uidOf("yixin", "yx-1")));
        Wait.until("the app's session", () -> LoginSessionStore.getInstance().isLoggedIn());
    }

    @Test
    public void douyinAuthorizationCodeLogsIn() {
        install("com.ss.android.ugc.aweme");
        declareKey(21, "douyin-client-key");

        Activity douyin = tap(R.string.netease_mpay__login_channel_douyin);
        // As for Yixin, the first started intent for Douyin's package is the request.
        Intent request = shadowOf(app).getNextStartedActivity();
        while (request != null && !"com.ss.android.ugc.aweme".equals(request.getPackage())) request = shadowOf(app).getNextStartedActivity();
        // Douyin's answer to the app's entry screen: the code and the request's own state
        Intent answer = new Intent(app, DouYinHandlerActivity.class)
                .putExtra("_bytedance_params_type", 2).putExtra("_bytedance_params_error_code", 0)
                .putExtra("_bytedance_params_state", request.getStringExtra("_bytedance_params_state"))
                .putExtra("_bytedance_params_authcode", SdkThirdPartyEndpoints.authorize("douyin", "dy-1"));
        // The state copied from the request lets the handler match the answer to it.
        Robolectric.buildActivity(DouYinHandlerActivity.class, answer).setup();
        back(douyin);
        Wait.until("the SDK's login", () -> sdkLogins.contains(SdkThirdPartyEndpoints.uidOf("douyin", "dy-1")));
        Wait.until("the app's session", () -> LoginSessionStore.getInstance().isLoggedIn());
    }

    /** The app's key for the channel's SDK, as its manifest declares it. */
    private void declareKey(int channel, String key) {
        // The mutable ApplicationInfo of this app's package, whose metaData stands for the
        // manifest's meta-data entries.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        // For channel 19 the entry is MPAY_SDK_KEY_19.
        info.metaData.putString("MPAY_SDK_KEY_" + channel, key);
    }

    private void install(String packageName) {
        // A bare PackageInfo with only the package name is enough for the package manager to
        // report the app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Taps the channel on the login screen (opened once, its rules agreed once) and runs the screen it opens, focused as on a device. */
    private Activity tap(int channel) {
        if (login == null) login = Screens.login(mini);
        View rules = login.findViewById(R.id.netease_mpay__rule_unselected);
        // Clicked only while the unselected rules view is shown, so the agreement is given before
        // the channel button is pressed.
        if (rules != null) rules.performClick();
        // The button is found by its visible text under the decor view.
        View button = Screens.find(login.getWindow().getDecorView(), 0, login.getString(channel));
        button.performClick();
        opened = shadowOf(login).getNextStartedActivityForResult().intent;
        // Robolectric does not run started activities, so the channel's screen is built here from
        // the intent it was started with.
        return Robolectric.buildActivity(MpayLoginActivity.class, opened).setup().windowFocusChanged(true).get();
    }

    /** The screen's result, once it finishes, back to the login screen that opened it. */
    private void back(Activity screen) {
        Wait.until("the screen's result", screen::isFinishing);
        // The finished screen's result code and data go back under the intent that opened it.
        shadowOf(login).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
