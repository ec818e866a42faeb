/*
 * Robolectric tests of CrashMonitor. setUp reinitialises the monitor for each test. One test
 * throws from a worker thread and follows the activity that the crash handler starts; the other
 * leaves the main looper idle until a hang report file appears. Both read the crash kit's shared
 * state, so they rely on setUp having run init in the same process.
 */
package app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.android.zennorio.crash.EscapeTunnelActivity;
import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.androidcrashhandler.init.InitProxy;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Wait;

/** Crash reporting as CrashMonitor sets it up: a crash opens the escape tunnel, a hung main looper is reported. */
@RunWith(RobolectricTestRunner.class)
public class CrashMonitorTest {
    private Application app;

    /** The monitor is set up once a process; a test's Application is a new process here. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static flag first lets init set the monitor up again for this test's
        // Application.
        CrashMonitor.initialized = false;
        CrashMonitor.INSTANCE.init(app);
    }

    @Test
    public void crashOpensTheEscapeTunnelWithItsTrace() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("broken state in a worker");
        }, "worker");
        worker.start();
        // join waits until the worker has ended and its uncaught exception has been handled, so
        // the started activity is there to read.
        worker.join();
        Intent tunnel = shadowOf(app).getNextStartedActivity();
        assertEquals(EscapeTunnelActivity.class.getName(), tunnel.getComponent().getClassName());
        EscapeTunnelActivity activity = Robolectric.buildActivity(EscapeTunnelActivity.class, tunnel).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The trace is the second child of the first view in the activity's content, so a layout
        // change there breaks this lookup.
        TextView trace = (TextView) ((LinearLayout) content.getChildAt(0)).getChildAt(1);
        assertTrue(trace.getText().toString().contains("IllegalStateException: broken state in a worker"));
        // The crash kit's current parameters must carry an info field whose text includes
        // IS_LOGIN.
        assertTrue(NTCrashHunterKit.sharedKit().getmCurrentParamsInfo().getmParamsJson().optString("info").contains("IS_LOGIN"));
    }

    @Test
    public void hungMainLooperIsReported() throws Exception {
        File report = new File(InitProxy.getInstance().sUploadFilePath, "crashhunter.anr");
        // Any report left by an earlier run is deleted, so only a new one can satisfy the wait.
        report.delete();
        // Pending main-looper work runs first, so the watch starts from an idle queue.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(11_000); // the main thread does nothing else: two watch periods pass with no tick
        Wait.until("ANR report", report::exists);
        String text = new String(Files.readAllBytes(report.toPath()));
        // The test method's name appears only if the report holds the main thread's stack, which
        // is inside this method while it sleeps.
        assertTrue(text, text.contains("hungMainLooperIsReported"));
    }
}
