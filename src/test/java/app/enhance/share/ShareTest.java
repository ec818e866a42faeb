/*
 * Robolectric tests of the web page's share request. Each test opens MainActivity against the
 * server started once for the class, waits for its page, then calls the web view's share with a
 * JSON request. Results are read from the intent started for the share app, the latest toast, the
 * scripts the app runs in the page (kept by ShadowWebPage) and the media store. Which share apps
 * count as installed is set through Device in each test.
 */
package app.enhance.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import start.Device;
import start.Host;
import start.ShadowWebPage;
import start.Wait;

/** A page's share request: to the share apps through their SDKs, the app's message when one is missing, the poster saved. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Application app;
    private MainActivity activity;
    private List<String> page;

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
        Device.install(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Shares are made only after pageState reaches 3, the state the wait's label calls loaded.
        Wait.until("page loaded", () -> activity.webView.get().pageState == 3);
        // The same list object keeps growing as the app runs scripts in the page, so later reads
        // see each callback.
        page = ((ShadowWebPage) Shadow.extract(activity.webView.get().webView)).scripts;
    }

    private void share(String request) {
        activity.webView.get().share(request);
        Wait.until("share handled", () -> true);
    }

    @Test
    public void goesToQqWhenItIsInstalled() {
        // Marks the share app's package as installed, so the request is sent to that app instead
        // of being answered with a not-installed message.
        Device.installApp(app, "com.tencent.mobileqq");
        share("{\"type\":0,\"title\":\"Come and play\",\"url\":\"https://web.service.example/index.html\","
                + "\"channel\":[\"QQSession\"],\"direct_channel\":\"QQSession\"}");
        Intent toQq = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        assertEquals("Come and play", toQq.getStringExtra("title"));
        assertEquals("https://web.service.example/index.html", toQq.getStringExtra("targetUrl"));
        // The request's title and url travel as the title and targetUrl extras of the intent
        // started for that package.
        assertEquals(2, toQq.getIntExtra("cflag", 0));
    }

    @Test
    public void anAppNotInstalledGetsTheAppsMessage() {
        for (String[] app : new String[][]{{"WXSession", "enhance_share_wx_not_support"}, {"QQSession", "enhance_share_qq_not_support"},
                {"WBTimeline", "enhance_share_weibo_not_support"}, {"DouYin", "enhance_share_douyin_not_support"}}) {
            // Cleared on each round so that page.get(0) is the callback for this share, not for
            // the one before.
            page.clear();
            share("{\"type\":0,\"url\":\"https://web.service.example/\",\"channel\":[\"" + app[0] + "\"],\"direct_channel\":\"" + app[0] + "\"}");
            // The expected message is looked up by resource name, so the test follows whatever
            // text the app's string holds.
            int message = activity.getResources().getIdentifier(app[1], "string", activity.getPackageName());
            // The channel name is the assertion message, so a failure shows which of the four
            // channels broke.
            assertEquals(app[0], activity.getString(message), ShadowToast.getTextOfLatestToast());
            // With the app missing, the page hears a cancel with an empty channel and msg.
            assertEquals(app[0], "javascript:window.NCGJsBridge.onShare('{\"code\":\"cancel\",\"channel\":\"\",\"msg\":\"\"}')", page.get(0));
        }
    }

    @Test
    public void savesThePoster() throws Exception {
        // Grants the storage permission so the save path is not stopped by a permission request.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File poster = new File(app.getCacheDir(), "poster.png");
        // A small solid-colour PNG in the cache folder is enough here; its file URI is the poster
        // the request names.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(poster)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        share("{\"type\":2,\"poster\":\"" + poster.toURI() + "\",\"channel\":[\"CGSaveImage\"],\"direct_channel\":\"CGSaveImage\"}");
        // The save counts as done once a script naming CGPosterCGSaveImage has reached the page.
        Wait.until("poster saved", () -> page.stream().anyMatch(s -> s.contains("CGPosterCGSaveImage")));
        try (Cursor saved = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.TITLE}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            // The saved image's title is derived from the request's URI: the hashCode of the URI
            // string is appended to a fixed prefix, so a different URI gives a different title.
            assertEquals("Vendor-CG-Poster" + poster.toURI().toString().hashCode(), saved.getString(0));
        }
        assertEquals(activity.getString(com.netease.android.cloudgame.enhance.R.string.enhance_poster_save), ShadowToast.getTextOfLatestToast());
    }
}
