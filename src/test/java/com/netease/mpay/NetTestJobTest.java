/*
 * Makes a login fail three times against an unreachable account server, so that the third
 * failure's dialog offers the network test, then follows that test to its end and reads its
 * report. The service URL is a static that every later request reads. It is overridden only for
 * the three failing attempts and restored before the offer is accepted. The test screen is built
 * by hand from the intent the application recorded. It is watched until its status reads finished,
 * and the report dialog is checked for its DNS, HTTP and route lines.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.netease.android.zennorio.activity.MiniActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import start.Host;
import start.Wait;

/** The account server can't be reached three times in a row at a login: the SDK offers its network test, which runs its checks. */
@RunWith(RobolectricTestRunner.class)
public class NetTestJobTest {
    /**
     * Runs once for the class, so StandInServer is up before Host.install and before the first
     * request is sent.
     */
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void repeatedFailuresOfferTheNetworkTestWhichReportsEachCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        MiniActivity mini = Robolectric.buildActivity(MiniActivity.class).setup().get();
        String server = ServerUrls.serviceUrl;
        // The .invalid top-level domain is reserved and never resolves, so every user-centre
        // request in the loop fails.
        ServerUrls.serviceUrl = "https://unreachable.invalid/mpay";
        AlertDialog last = null;
        for (int attempt = 1; attempt <= 3; attempt++) {
            mini.userCenter(null);
            // Each attempt must see a new dialog. before holds the previous one (null on the first
            // pass), so the wait cannot be met by a dialog that was already there.
            AlertDialog before = last;
            Wait.until("the failure", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            last = ShadowAlertDialog.getLatestAlertDialog();
            // The first two failure dialogs are dismissed with their positive button. The third is
            // kept, because its message and button are what the lines below use.
            if (attempt < 3) last.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ServerUrls.serviceUrl = server;
        // Only the third consecutive failure carries the network-test offer. The two earlier
        // dialogs were dismissed, not checked.
        assertEquals(mini.getString(R.string.netease_mpay__network_err_goto_net_test), shadowOf(last).getMessage().toString());
        last.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Accepting the offer starts the test screen through the application, so its intent is
        // read from the application's shadow.
        Wait.until("the network test", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Robolectric records started activities but does not launch them, so the intent is built
        // into its host activity by hand.
        Activity test = Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView status = test.findViewById(R.id.netease_mpay__nettest_checking_status);
        Wait.until("the test's end", () -> test.getString(R.string.netease_mpay__login_nettest_status_finish).equals(status.getText().toString()));
        // The finished status together with 100% shows that every check has run before the report
        // is opened.
        assertEquals("100%", ((TextView) test.findViewById(R.id.netease_mpay__login_nettest_progress_percent)).getText().toString());

        test.findViewById(R.id.netease_mpay__check_report).performClick();
        String report = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The report is passed as the assertion message, so a failing check prints the whole text.
        assertTrue(report, report.contains("[dns] ok: api.paygate.example:"));
        assertTrue(report, report.contains("[http] ok: https://api.paygate.example/mpay/api/net_test -> 200"));
        assertTrue(report, report.contains("[route]\nconnect api.paygate.example"));
    }
}
