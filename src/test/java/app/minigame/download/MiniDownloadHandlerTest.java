/*
 * Follows the full game client from config to installer. The test waits for MiniV1ConfigStore to
 * hold the mini section and builds MiniDownloadData from its package, URL, MD5 and size. It runs
 * MiniDownloadImpl with an observer that records progress and completion. It then marks the
 * download complete in the store and resumes the quick screen as if a game had run. The
 * SimpleDialog install offer appears, and its confirm button starts the package installer with a
 * FileProvider URI.
 */
package app.minigame.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.netease.android.zennorio.activity.QuickActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.gaming.session.MiniV1ConfigStore;
import app.ui.dialog.SimpleDialog;
import standin.StandInServer;
import start.Host;
import start.Wait;

/**
 * The full game client: downloaded from what the mini config names (as the game menu builds its
 * download), checked, and offered for install on the quick screen after a game.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniDownloadHandlerTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void clientIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        QuickActivity activity = Robolectric.buildActivity(QuickActivity.class).setup().get();
        MiniV1ConfigStore store = MiniV1ConfigStore.INSTANCE;
        // The config arrives after the activity starts; an empty apk_package means it is not
        // synced yet, so the other keys are read only after this wait.
        Wait.until("the v1 config", () -> !store.getStringOrDefault("mini", "apk_package", "").isEmpty());
        MiniDownloadData data = new MiniDownloadData(store.getStringOrDefault("mini", "apk_package", ""),
                store.getStringOrDefault("mini", "apk_game_office_url", ""),
                store.getStringOrDefault("mini", "apk_md5", ""), store.getLong("mini", "apk_size", 0L));
        // Checks that the config gave usable download data before any download is attempted.
        assertTrue(data.isValid());

        MiniDownloadHandler.MiniDownloadImpl downloader = new MiniDownloadHandler().new MiniDownloadImpl();
        // One-element arrays let the anonymous observer write values the test thread reads back,
        // since captured locals must be effectively final.
        long[] progress = {0};
        boolean[] complete = {false};
        downloader.addListener(new MiniDownloadHandler.MiniDownloadObserver() {
            @Override public void onAlreadyInstalled() {}
            @Override public void onCancel2() {}
            @Override public void onComplete() { complete[0] = true; }
            // Any download error fails the test at once, carrying the reported message.
            @Override public void onError(int code, String message) { throw new AssertionError(message); }
            @Override public void onPaused(long downloaded, long total) {}
            @Override public void onProgress(long downloaded, long total) { progress[0] = downloaded; }
            @Override public void onReady(MiniDownloadData d) {}
            @Override public void onSizeKnown() {}
        });
        downloader.prepareDownload(app, data, false);
        Wait.until("the download", () -> complete[0]);
        // The last progress callback must report the full size: a 1,000-byte apk must end with
        // progress 1000.
        assertEquals(data.size, progress[0]);
        // Passes if the handler already regards the apk as downloaded or if the file on disk has
        // exactly the expected size.
        assertTrue(downloader.isApkDownloaded() || downloader.apkFile().length() == data.size);

        // the game menu marks it complete; back on the quick screen after a game, it is offered
        store.putBoolean("mini_store", "is_download_complete", true);
        // Setting gameLaunched before onResumed makes the resume count as a return from a game.
        activity.quickView.fragmentLife.gameLaunched = true;
        activity.quickView.onResumed();
        SimpleDialog[] offer = new SimpleDialog[1];
        Wait.until("the install offer", () -> {
            // Each poll scans every shown dialog and keeps the last SimpleDialog still showing.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof SimpleDialog && d.isShowing()) offer[0] = (SimpleDialog) d;
            }
            return offer[0] != null;
        });
        offer[0].sureView.performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI under the app's fileprovider authority, in
        // external_files/enhance, not a file path.
        assertEquals("content://" + app.getPackageName() + ".fileprovider/external_files/enhance/cg_mini_game_apk.apk",
                install.getDataString());
    }
}
