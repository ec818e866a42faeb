/*
 * Creates the single Flerken tracker on demand and keeps it in a public field that stays null
 * until init() runs.
 */
package app.flerken;

import android.app.Application;

import com.netease.android.zennorio.application.CGApp;
import com.netease.gpdd.flerken.Flerken;

import app.http.cache.RuntimeEnv;
import app.xlog.XLogFileUtil;
import e.a.a.a.plugin.PluginBase;

/**
 * The "flerken" plugin: holds the event tracker. It has no sub-services; the tracker is made by
 * {@link #init()}, which runs once the user has agreed to the privacy terms (AppCore).
 */
public final class FlerkenModule extends PluginBase {
    /*
     * Flerken stores its first five arguments as the event's project, project secret, log API, log
     * user and log token (FlerkenEvent). The analytics project and its keys are not in the tree:
     * placeholders like the tree's other app keys; the log API lies on the app's API host.
     */
    private static final String PROJECT = "YOUR_FLERKEN_PROJECT";
    private static final String PROJECT_SECRET = "YOUR_FLERKEN_PROJECT_SECRET";
    private static final String LOG_USER = "YOUR_FLERKEN_LOG_USER";
    private static final String LOG_TOKEN = "YOUR_FLERKEN_LOG_TOKEN";

    public Flerken flerken;

    /**
     * release() does nothing, so once the tracker is made it is kept.
     */
    @Override
    public void release() {
    }

    /**
     * Being synchronized, together with the null check, makes init() run once: a second or
     * concurrent call returns with the tracker already set.
     */
    public synchronized void init() {
        if (flerken != null) {
            return;
        }
        Application app = CGApp.INSTANCE.getApplication();
        XLogFileUtil.logInfo("FlerkenModule", "init");
        // The log address is the app's API host plus /api/v2/flerken/logs, as RuntimeEnv.format
        // builds it.
        flerken = new Flerken(app, PROJECT, PROJECT_SECRET, RuntimeEnv.format("/api/v2/flerken/logs"),
                LOG_USER, LOG_TOKEN, true, true);
    }
}
