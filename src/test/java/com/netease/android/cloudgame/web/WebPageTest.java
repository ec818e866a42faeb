/*
 * Checks the app's web pages in Robolectric against the launched server. It covers which address
 * MainActivity opens and which it accepts from intents, the bridge interfaces and script it adds,
 * the answers to bridge calls, and which origins may drive the bridge or get the camera. It also
 * follows the pages reached by a page command, a push notice, an ARouter link, the game overlay
 * and a location request. open() installs the host, builds MainActivity and waits for pageState to
 * reach 3. Answers are read from the scripts ShadowWebPage records for the page, through answer(),
 * which skips the delayed resume alert.
 */
package com.netease.android.cloudgame.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.netease.android.cloudgame.gaming.R;

import com.netease.android.cloud.push.NotifyActivity;
import com.netease.android.zennorio.plugin.link.LandscapeWebViewActivity;
import com.netease.android.zennorio.web.WebViewFullScreenActivity;

import java.util.ArrayList;
import java.util.List;

import app.activity.MainActivity;
import e.a.a.a.plugin.ServiceRegistry;
import app.fennovio.MiniLoginPlugin;
import app.push.client.PushNotifier;
import enhance.webview.WebViewContainer;
import app.web.bridge.BridgeWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import standin.StandInServer;
import start.Host;
import start.Login;
import start.ShadowWebPage;
import start.Wait;

/** The app's web pages: the address they open, the bridge the app adds, and the bridge calls a page makes. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    /**
     * Shared start for tests that need MainActivity's page to reach pageState 3 before they act.
     */
    private static MainActivity open() throws Exception {
        Host.install(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until("page loaded", () -> activity.webView.get().pageState == 3);
        return activity;
    }

    @Test
    public void anotherAppsStartOpensNoPageOffTheWebHost() throws Exception {
        Host.install(RuntimeEnvironment.getApplication());
        // The URL extra points off the web host, as a start from another app would.
        Intent outside = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("URL", "https://elsewhere.example/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, outside).setup().get();
        BridgeWebView page = activity.webView.get().webView;
        // Neither the first start nor onNewIntent with that URL moves the page off the web host's
        // address with ver=1.
        assertEquals("https://web.service.example?ver=1", page.getUrl());
        activity.onNewIntent(outside);
        assertEquals("https://web.service.example?ver=1", page.getUrl());
        // A URL on the web host, sent through onNewIntent, is loaded.
        activity.onNewIntent(new Intent().putExtra("URL", "https://web.service.example/#/faq"));
        assertEquals("https://web.service.example/#/faq", page.getUrl());
    }

    /** The last script the app handed the page, but for the resume call (half a second after the screen resumes, so it may come after). */
    private static String answer(BridgeWebView page) {
        // Shadow.extract gives the ShadowWebPage bound to this page, whose scripts list records
        // each script in the order it was handed over.
        List<String> scripts = ((ShadowWebPage) Shadow.extract(page)).scripts;
        // Walks backwards, so the newest script that is not the resume alert wins; with none, ""
        // makes the callers' contains checks fail and Wait keeps polling.
        for (int i = scripts.size() - 1; i >= 0; i--) {
            if (!scripts.get(i).endsWith("alert('resume')")) return scripts.get(i);
        }
        return "";
    }

    @Test
    public void mainPageOpensWithTheBridgeAndAnswersTheLoggedInUser() throws Exception {
        MainActivity activity = open();
        BridgeWebView page = activity.webView.get().webView;
        assertEquals("https://web.service.example?ver=1", page.getUrl());
        assertNotNull(shadowOf(page).getJavascriptInterface("NCGHandler"));
        assertNotNull(shadowOf(page).getJavascriptInterface("NCGPush"));
        // ShadowWebPage.HIDDEN among the scripts shows that the bridge script was handed to the
        // page.
        assertTrue("the bridge script went to the page", ((ShadowWebPage) Shadow.extract(page)).scripts.contains(ShadowWebPage.HIDDEN));

        // The account SDK is set up before Login.as, so the bridge has a logged-in user to answer
        // with.
        ServiceRegistry.INSTANCE.getService(MiniLoginPlugin.class).setup(activity); // the account SDK, set up for the activity
        String uid = Login.as("sdk-web");
        // The callback id 7 comes back in the answer as invokeCallback('7', which is what the wait
        // looks for.
        activity.webView.get().invokeAsync("getLoginInfo", "", 7);
        Wait.until("login info", () -> answer(page).contains("invokeCallback('7'"));
        assertTrue(answer(page), answer(page).contains("\"uid\":\"" + uid + "\""));

        activity.webView.get().invokeAsync("getAuthToken", "", 8);
        Wait.until("auth token", () -> answer(page).contains("invokeCallback('8'"));
        // The token must be exactly 32 lowercase hex characters.
        assertTrue(answer(page), answer(page).matches(".*\"auth_token\":\"[0-9a-f]{32}\".*"));
    }

    @Test
    public void aPageAsksForAnotherPageInTheFullScreenView() throws Exception {
        MainActivity activity = open();
        // The message nests three levels of JSON strings: arg1 holds url and param, and param
        // holds the title, hence the layered escaping.
        activity.webView.get().dispatchMessage("2", "{\"method\":\"page\",\"arg1\":\"{\\\"url\\\":\\\"https://web.service.example/index.html#/message/5\\\","
                + "\\\"param\\\":\\\"{\\\\\\\"title\\\\\\\":\\\\\\\"Messages\\\\\\\"}\\\"}\"}");
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // still gets it.
        Wait.until("page command", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewFullScreenActivity.class.getName(), started.getComponent().getClassName());
        WebViewFullScreenActivity full = Robolectric.buildActivity(WebViewFullScreenActivity.class, started).setup().get();
        assertEquals("https://web.service.example/index.html#/message/5", full.webView.get().webView.getUrl());
        // The title comes from the param the page command passed.
        assertEquals("Messages", ((TextView) full.findViewById(R.id.actionbar_title)).getText().toString());
    }

    @Test
    public void onlyTheAppsOwnPagesDriveTheBridgeAndGetTheCamera() throws Exception {
        MainActivity activity = open();
        BridgeWebView page = activity.webView.get().webView;
        String call = "{\"method\":\"page\",\"arg1\":\"{\\\"url\\\":\\\"https://web.service.example/index.html#/message/6\\\"}\"}";
        // The same page call sent twice: first from another origin, then from the page's own URL.
        shadowOf(page).getWebChromeClient().onJsAlert(page, "https://elsewhere.example/", call, new JsPromptResult(r -> { }));
        shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), call, new JsPromptResult(r -> { }));
        Wait.until("page command", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WebViewFullScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only one activity was started, so the call from the other origin opened nothing.
        assertNull("the other page's call opened a page too", shadowOf(activity).getNextStartedActivity());

        List<String> answers = new ArrayList<>();
        // The loop order sets the order of answers: the other origin is asked first, then the web
        // host.
        for (String origin : new String[]{"https://elsewhere.example/", "https://web.service.example/"}) {
            shadowOf(page).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                @Override
                public Uri getOrigin() {
                    return Uri.parse(origin);
                }

                @Override
                public String[] getResources() {
                    // Only the camera (video capture) is requested, so grant or deny covers just
                    // that resource.
                    return new String[]{RESOURCE_VIDEO_CAPTURE};
                }

                @Override
                public void grant(String[] resources) {
                    answers.add(origin + " granted");
                }

                @Override
                public void deny() {
                    answers.add(origin + " denied");
                }
            });
        }
        // Only the web host's origin is granted the camera.
        assertEquals(List.of("https://elsewhere.example/ denied", "https://web.service.example/ granted"), answers);
    }

    @Test
    public void aNoticeOpensItsMessagePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        // A message notice with msg_id 42; that id appears below in the page's address.
        new PushNotifier().showNotification(app, "{\"op\":\"message\",\"data\":{\"msg_id\":\"42\",\"title\":\"New message\",\"content\":\"Hello\"}}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        // Sending the notice's PendingIntent records the started activity on the application's
        // shadow.
        notice.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, tapped).setup().get();
        // NotifyActivity goes on to open the full-screen web page for the message.
        Intent page = shadowOf(notify).getNextStartedActivity();
        assertEquals(WebViewFullScreenActivity.class.getName(), page.getComponent().getClassName());
        WebViewFullScreenActivity full = Robolectric.buildActivity(WebViewFullScreenActivity.class, page).setup().get();
        Wait.until("message page loaded", () -> full.webView.get().pageState == 3);
        assertEquals("https://web.service.example/index.html#/message/42", full.webView.get().webView.getUrl());
    }

    @Test
    public void theLinkPagesShowThePageAndItsTitle() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigates by the ARouter path with the page address in the URL extra.
        ARouter.getInstance().build("/link/LandscapeWebViewActivity")
                .withString("URL", "https://policy.example/license/refund_policy").navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        LandscapeWebViewActivity link = Robolectric.buildActivity(LandscapeWebViewActivity.class, started).setup().get();
        // Polls because the action bar takes its title from the loaded page.
        Wait.until("title", () -> "Refund policy".equals(((TextView) link.findViewById(R.id.actionbar_title)).getText().toString()));
        assertEquals("https://policy.example/license/refund_policy", link.viewBinding.webView.getUrl());
        // The activity's screen orientation is landscape, as read from the package manager's
        // record for it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                link.getPackageManager().getActivityInfo(link.getComponentName(), 0).screenOrientation);
    }

    @Test
    public void theGameMenusPageOverlayShowsItsPage() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewContainer overlay = new WebViewContainer(game);
        game.setContentView(overlay);
        // The progress view shows while the HTML loads and hides once the page is shown.
        overlay.loadHtml("<html><head><title>Event</title></head><body>Today's event</body></html>");
        assertEquals(View.VISIBLE, overlay.progressView.getVisibility());
        Wait.until("page shown", () -> overlay.progressView.getVisibility() == View.GONE);
        // The inline HTML is loaded under the web host's address with seq=100.
        assertEquals("https://web.service.example?seq=100", overlay.webView.getUrl());
        assertEquals(View.GONE, overlay.errorView.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void aPageGetsTheDevicesLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location and sets a GPS fix before the activity opens, so the page's request
        // finds a location.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.125);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MainActivity activity = open();
        BridgeWebView page = activity.webView.get().webView;

        // Message "1" carries a reason text; the answer arrives as a location_info message.
        activity.webView.get().dispatchMessage("1", "to show the games near you");
        Wait.until("location", () -> answer(page).contains("location_info"));
        // Longitude comes first, then latitude, each with six decimals: 120.125 becomes 120.125000
        // and 30.25 becomes 30.250000.
        assertEquals("javascript:window.NCGJsBridge.onMessage('location_info','120.125000 30.250000')", answer(page));
    }
}
