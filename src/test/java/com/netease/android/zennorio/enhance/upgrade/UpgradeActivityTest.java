/*
 * Runs the upgrade check against the server for the channel dhxy_minimtk. A published newer
 * release opens UpgradeActivity, whose download ends in an install intent. An unchanged version
 * answers hasUpgrade false and starts nothing, and a forced release offers only quit. Each test
 * publishes its release before check() and withdraws it once the screen is open, so the release is
 * gone for the tests that follow. Download listeners are cleared in setUp because the controller
 * is shared across tests.
 */
package com.netease.android.zennorio.enhance.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.netease.dhxy1.cloudgame.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import app.update.ui.UpgradeManager;
import standin.StandInServer;
import standin.UpgradeEndpoints;
import start.Host;
import start.Wait;

/**
 * The upgrade check as the web page's bridge asks for it (app.core2.UpgradeManager.checkUpgrade): the
 * server's newer release opens UpgradeActivity, whose download ends in the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {
    private Application application;

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        Host.install(application);
        // the observers of downloads that earlier tests left in the process
        ((UpgradeManager.UpgradeController) UpgradeManager.controller).listeners.clear();
    }

    private UpgradeActivity check() {
        // Passes no callback; the activity this check starts is the only result looked at.
        app.core2.UpgradeManager.checkUpgrade(application, "dhxy_minimtk", false, null);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled.
        Wait.until("the upgrade screen", () -> (started[0] = shadowOf(application).getNextStartedActivity()) != null);
        assertEquals(UpgradeActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(UpgradeActivity.class, started[0]).setup().get();
    }

    @Test
    public void newerReleaseIsDownloadedAndHandedToTheInstaller() {
        // Version 2, not forced; the returned Apk holds the bytes the downloaded file must match.
        UpgradeEndpoints.Apk apk = UpgradeEndpoints.publish(application.getPackageName(), 2, false, "Version 2");
        UpgradeActivity activity = check();
        UpgradeEndpoints.withdraw(application.getPackageName(), 2);
        // A release that is not forced labels the quit button with the ignore text.
        assertEquals(application.getString(R.string.enhance_upgrade_ignore), ((Button) activity.findViewById(R.id.enhance_upgrade_quit)).getText().toString());

        activity.findViewById(R.id.enhance_upgrade_start).performClick();
        Host.follow(application);
        // The progress bar and the installer start are read only after state reaches 4.
        Wait.until("download done", () -> activity.state == 4);
        // the progress the download reported, shown on the screen
        assertEquals(100, activity.progressBar.getProgress());
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI under the package's own fileprovider authority,
        // pointing at files/enhance_upgrade/NCGUpgrade.apk, with the package-archive MIME type.
        assertEquals("content://" + application.getPackageName() + ".fileprovider/files/enhance_upgrade/NCGUpgrade.apk", install.getData().toString());
        // A file length equal to the published bytes shows that the whole package was written.
        assertEquals(apk.bytes.length, new java.io.File(application.getFilesDir(), "enhance_upgrade/NCGUpgrade.apk").length());
    }

    @Test
    public void sameVersionOpensNothing() {
        UpgradeResponse[] answer = new UpgradeResponse[1];
        // With nothing published, the callback receives a response whose hasUpgrade is false.
        app.core2.UpgradeManager.checkUpgrade(application, "dhxy_minimtk", false, response -> answer[0] = response);
        Wait.until("the answer", () -> answer[0] != null);
        assertFalse(answer[0].hasUpgrade);
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void forcedReleaseCanOnlyQuit() {
        UpgradeEndpoints.publish(application.getPackageName(), 3, true, "Version 3");
        UpgradeActivity activity = check();
        UpgradeEndpoints.withdraw(application.getPackageName(), 3);
        Button quit = activity.findViewById(R.id.enhance_upgrade_quit);
        assertEquals(application.getString(R.string.enhance_upgrade_quit), quit.getText().toString());
        // Back is ignored on a forced release, so the screen does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        quit.performClick();
        // Quit kills the process; ShadowProcess only records the kill of the current pid, so the
        // test run goes on.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
