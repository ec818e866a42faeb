/*
 * Checks the image plugin's gallery under Robolectric. Each test writes solid-colour PNGs into the
 * cache directory and adds them to the device's pictures. It then opens the gallery through a
 * service and rebuilds the activity the caller started for a result. The first test clicks a
 * thumbnail, confirms in the preview and hands the preview's result back, so the gallery finishes
 * with the same path. The second test goes through a page's upload prompt and checks the uploaded
 * file's address, size and colour. Setup order is the server once per class, then Host, Device and
 * the read permission before any picture is written.
 */
package com.netease.android.cloudgame.plugin.image.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService;
import com.netease.android.cloudgame.plugin.image.viewer.ImagePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.activity.MainActivity;
import app.fennovio.MiniLoginPlugin;
import e.a.a.a.plugin.ServiceRegistry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import start.Device;
import start.Host;
import start.Login;
import start.ShadowWebPage;
import start.Wait;

/** The gallery lists the pictures on the device; a picked one is previewed, or uploaded for a page. */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {
    /**
     * Taken fresh in every setup; picture files are written under its cache directory and
     * registered against it.
     */
    private Application app;

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any test, so the logins, page loads and uploads all have
        // a server to talk to.
        StandInServer.launch();
    }

    @Before
    public void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Installed before every test because each test gets a fresh application from Robolectric.
        Host.install(app);
        Device.install(app);
        // Granted in setup, so each test already holds read access to external storage when the
        // gallery opens.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Writes a 64x48 bitmap filled with one colour as PNG, where the quality of 100 is ignored
     * because PNG is lossless. The upload test later checks these same 64x48 dimensions and this
     * colour.
     */
    private File picture(String name, int color) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered only after the try block has closed the stream, so the whole file is on disk
        // when it is added.
        Device.addPicture(app, file);
        return file;
    }

    /** The gallery the activity started for a result, opened with the intent ARouter built. */
    private static ImageGalleryActivity gallery(Activity from) {
        // Polls because the start may come later than the call that asked for it; peek leaves the
        // start queued for the get on the next line.
        Wait.until("gallery started", () -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Robolectric records a started activity but does not launch it, so the gallery is built
        // from the recorded intent and taken through its lifecycle up to resume.
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, started.intent).setup().get();
        // Returns only once the adapter holds at least one item, so callers can safely use item 0.
        Wait.until("thumbnails", () -> gallery.thumbnailAdapter.getItemCount() > 0);
        return gallery;
    }

    @Test
    public void listsThePicturesAndPreviewsThePickedOne() throws Exception {
        picture("first.png", Color.BLUE);
        picture("second.png", Color.RED);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With GO_TO_PREVIEW set to true and request code 5, a picked thumbnail leads to the
        // preview screen before the gallery returns.
        ServiceRegistry.INSTANCE.getService("image", IViewImageService.class)
                .openGallery(caller, new Intent().putExtra("GO_TO_PREVIEW", true), 5);
        ImageGalleryActivity gallery = gallery(caller);
        // Exactly the two pictures written above, first.png and second.png.
        assertEquals(2, gallery.thumbnailAdapter.getItemCount());

        // A RecyclerView has no child views until it is measured and laid out; a 320x480 layout
        // makes the first thumbnail exist as child 0.
        gallery.views.recyclerView.measure(0, 0);
        gallery.views.recyclerView.layout(0, 0, 320, 480);
        gallery.views.recyclerView.getChildAt(0).performClick();
        // The click starts the preview for a result, and its intent carries the clicked ImageInfo
        // under PREVIEW_IMAGE_ITEM.
        Intent preview = shadowOf(gallery).getNextStartedActivityForResult().intent;
        ImageInfo shown = preview.getParcelableExtra("PREVIEW_IMAGE_ITEM");
        assertTrue(shown.path, shown.path.endsWith(".png"));
        ImagePreviewActivity previewActivity = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        previewActivity.findViewById(com.netease.android.cloudgame.plugin.image.R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(previewActivity).getResultCode());

        // Results are not delivered between built activities, so the preview's OK result is passed
        // back by hand. The gallery then finishes and returns the same item under
        // SELECTED_IMAGE_ITEM.
        shadowOf(gallery).receiveResult(preview, Activity.RESULT_OK, shadowOf(previewActivity).getResultIntent());
        assertTrue(gallery.isFinishing());
        ImageInfo picked = shadowOf(gallery).getResultIntent().getParcelableExtra("SELECTED_IMAGE_ITEM");
        assertEquals(shown.path, picked.path);
    }

    @Test
    public void aPagesUploadSendsThePickedPictureAndGetsItsAddress() throws Exception {
        picture("shot.png", Color.GREEN);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceRegistry.INSTANCE.getService(MiniLoginPlugin.class).setup(activity); // the account SDK, set up for the activity
        Login.as("sdk-upload");
        // The page message below is sent only after pageState has reached 3.
        Wait.until("page loaded", () -> activity.webView.get().pageState == 3);

        activity.webView.get().dispatchMessage("291", "");
        // the app asks first, and the user chooses to pick a picture
        View sure = activity.findViewById(com.netease.android.cloudgame.gaming.R.id.gaming_view_upload_sure);
        Wait.until("upload prompt", sure::isShown);
        sure.performClick();
        ImageGalleryActivity gallery = gallery(activity);
        // Picks the first item through onItemClick directly, with no layout or click; it is the
        // only picture this test wrote.
        gallery.onItemClick(gallery.thumbnailAdapter.items.get(0));
        // Hands the gallery's result to the web activity by hand, which lets the upload proceed.
        shadowOf(activity).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        // The scripts the app evaluated on the page, as ShadowWebPage records them; the upload's
        // answer arrives as one of them.
        List<String> page = ((ShadowWebPage) Shadow.extract(activity.webView.get().webView)).scripts;
        Pattern uploaded = Pattern.compile(".*onMessage\\('cg_upload_image','(https://[^']+)'\\)");
        Wait.until("upload", () -> page.stream().anyMatch(s -> uploaded.matcher(s).matches()));
        // A new matcher has no groups until matches() runs, which the assertTrue below does before
        // group(1) is read.
        Matcher url = uploaded.matcher(page.stream().filter(s -> uploaded.matcher(s).matches()).findFirst().get());
        assertTrue(url.matches());
        Bitmap kept; // the picture, as the app compressed it
        try (InputStream in = new URL(url.group(1)).openStream()) {
            kept = BitmapFactory.decodeStream(in);
        }
        // The same 64x48 as written, and still green at the centre pixel (32,24). Green above 200
        // with red and blue below 50 leaves room for compression loss.
        assertEquals(64, kept.getWidth());
        assertEquals(48, kept.getHeight());
        int pixel = kept.getPixel(32, 24);
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 200 && Color.red(pixel) < 50 && Color.blue(pixel) < 50);
    }
}
