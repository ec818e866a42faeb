/*
 * Checks with Robolectric that reports reach the server's analytics endpoints: behaviour logs and
 * page views from a MiniActivity start, client errors sent through ReporterImpl, and the uid those
 * errors carry across logouts. Each test first counts what AnalyticsEndpoints has already received
 * of a kind. It then waits through arrived only for entries past that count, so entries left by
 * earlier tests in the same process never satisfy a later check.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.netease.android.zennorio.activity.MiniActivity;

import app.ui.contract.AccountService;
import app.core2.UpgradeManager;
import e.a.a.a.plugin.ServiceRegistry;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AnalyticsEndpoints;
import standin.StandInServer;
import start.Host;
import start.Login;
import start.Wait;

/** The run's behaviour reports, client errors and analytics events reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ReporterImplTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void reportsOfTheStartReachTheServer() throws Exception {
        // Counts taken before the start; arrived searches only entries after them.
        int logs = AnalyticsEndpoints.received("behaviors_log").size();
        int events = AnalyticsEndpoints.received("flerken").size();
        Host.install(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MiniActivity.class).setup();

        // an urgent report is sent at once, with the common fields
        JsonObject open = arrived("behaviors_log", logs, "action", "mini_open_app");
        assertEquals("dhxy_minimtk", open.get("channel").getAsString());
        // the analytics SDK sends the page views
        JsonObject view = arrived("flerken", events, "event", "FLERKEN_page_view");
        assertEquals("com.netease.android.zennorio.activity.Mini", view.get("page_name").getAsString());
        // a normal report is kept on disk and sent five minutes after the last one (files younger than 5 s wait)
        Thread.sleep(5500);
        // Moves the main looper's clock on by five minutes, so the delayed send runs without a
        // real five-minute wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        arrived("behaviors_log", logs, "action", "mini_login");
    }

    @Test
    public void clientErrorsReachTheServer() {
        int before = AnalyticsEndpoints.received("client_errors").size();
        // The cast holds only while getDownloader hands back the ReporterImpl; start() is called
        // before the first report.
        ReporterImpl reporter = (ReporterImpl) UpgradeManager.getDownloader();
        reporter.start();
        reporter.reportClientError(1006, Map.of("reason", "gateway closed"));
        // The code is matched as the string "1006", because arrived compares getAsString values.
        JsonObject error = arrived("client_errors", before, "code", "1006");
        assertEquals("gateway closed", error.get("reason").getAsString());
        // sdk is not in the map passed in, so the reporter itself added it.
        assertEquals("apk", error.get("sdk").getAsString());
    }

    @Test
    public void afterALogoutReportsCarryTheNextUser() throws Exception {
        Host.install(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MiniActivity.class).setup();
        ServiceRegistry.getService(AccountService.class).logout();
        String first = Login.as("sdk-report-first");
        // One count serves both checks; the distinct codes 1101 and 1102 keep the two matches
        // apart.
        int before = AnalyticsEndpoints.received("client_errors").size();
        ((ReporterImpl) UpgradeManager.getDownloader()).reportClientError(1101, Map.of());
        assertEquals(first, arrived("client_errors", before, "code", "1101").get("uid").getAsString());

        ServiceRegistry.getService(AccountService.class).logout();
        String second = Login.as("sdk-report-second");
        ((ReporterImpl) UpgradeManager.getDownloader()).reportClientError(1102, Map.of());
        // After the second logout and login, the report must carry the second uid, not the first.
        assertEquals(second, arrived("client_errors", before, "code", "1102").get("uid").getAsString());
    }

    /** Waits for what the server got of that kind, after the first from, with that field's value. */
    private static JsonObject arrived(String kind, int from, String key, String value) {
        // A one-element array lets the lambda hand out the match, since a lambda can capture only
        // effectively final locals.
        JsonObject[] found = new JsonObject[1];
        Wait.until(kind + " " + value, () -> {
            List<JsonObject> got = AnalyticsEndpoints.received(kind);
            // Starts at index from, so entries older than the caller's count are skipped; when
            // several match, the last one wins.
            for (int i = from; i < got.size(); i++) {
                // has(key) comes first, so entries without the field are passed over instead of
                // failing on get.
                if (got.get(i).has(key) && value.equals(got.get(i).get(key).getAsString())) found[0] = got.get(i);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
