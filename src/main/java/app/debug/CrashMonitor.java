/*
 * Sets up crash reporting through NTCrashHunterKit once per process and then starts the bundled
 * modules. init sets the report parameters, installs CrashCallback, starts crash hunting and stops
 * the ANR watchdog outside the main process. CrashCallback gathers the maps from every provider
 * registered with addCrashInfoProvider and writes them as one JSON string into the current report
 * parameters. The listeners set is locked on itself both when providers are added and while a
 * crash is collected. setUid adds the user id to the same parameter set.
 */
package app.debug;

import android.content.Context;

import androidx.collection.ArraySet;

import app.utils.AppInfoUtils;
import app.utils.ProcessUtils;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import com.netease.android.zennorio.application.CGApp;
import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.androidcrashhandler.anr.ANRWatchDog;
import com.netease.androidcrashhandler.entity.param.ParamsInfo;
import com.netease.androidcrashhandler.javacrash.JavaCrashCallBack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class CrashMonitor implements MonitorHost {
    public static final CrashMonitor INSTANCE = new CrashMonitor();
    public static volatile boolean crashReportingEnabled;
    /**
     * The flag is set before any setup work, so a second init call returns at once even if the
     * first failed partway.
     */
    public static volatile boolean initialized;
    public static final ArraySet<CrashInfoProvider> listeners = new ArraySet<>(0);
    /**
     * The modules are started in this order at the end of init.
     */
    public static final CrashModule[] modules = {new ExtraCrashModule(), new StrictModeWatcher(), new BlockDetector()};

    /**
     * On a Java crash, logs the throwable and writes the merged provider info. When two providers
     * use the same key, the one iterated later wins, and ArraySet order decides which that is.
     */
    public static final class CrashCallback implements JavaCrashCallBack {
        public static final CrashCallback INSTANCE = new CrashCallback();

        @Override
        public final void crashCallBack(Throwable th) {
            String str = "CrashMonitor";
            XLogFileUtil.logErrorObjects(str, "Crash Found!", th);
            Map hashMap = new HashMap();
            // Collect extra crash info from all registered providers.
            synchronized (CrashMonitor.listeners) {
                Iterator it = CrashMonitor.listeners.iterator();
                while (true) {
                    Iterator aVar = it;
                    if (!aVar.hasNext()) {
                        break;
                    }
                    Map info = ((CrashInfoProvider) aVar.next()).getInfo();
                    if (info != null) {
                        hashMap.putAll(info);
                    }
                }
            }
            try {
                // Errors while writing the parameter are swallowed, so they do not escape the
                // crash callback.
                NTCrashHunterKit.sharedKit().getmCurrentParamsInfo().putParam("info", new JSONObject(hashMap).toString());
            } catch (Throwable th3) {
            }
        }
    }

    /**
     * Keeps the ANR watchdog only in the main process. In other processes, it interrupts every
     * ANRWatchDog thread found directly in the current thread group.
     */
    public final void checkAnrWatchDog() {
        if (ProcessUtils.isMainProcessCached()) {
            XLogFileUtil.logInfoObjects("CrashMonitor", "ui process,keep ANRWatchDog", Integer.valueOf(android.os.Process.myPid()));
            return;
        }
        Thread currentThread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(currentThread, "Thread.currentThread()");
        ThreadGroup threadGroup = currentThread.getThreadGroup();
        // activeCount is an estimate; enumerate fills at most the array's length and leaves unused
        // slots null, and instanceof rejects those null slots.
        Thread[] threadArr = threadGroup != null ? new Thread[threadGroup.activeCount()] : new Thread[0];
        if (threadGroup != null) {
            // Passing false limits the scan to threads directly in this group, not in its
            // subgroups.
            threadGroup.enumerate(threadArr, false);
        }
        int length = threadArr.length;
        for (int i = 0; i < length; i++) {
            Thread thread = threadArr[i];
            if (thread instanceof ANRWatchDog) {
                thread.interrupt();
                XLogFileUtil.logInfoObjects("CrashMonitor", "not ui process,stop ANRWatchDog", Integer.valueOf(android.os.Process.myPid()));
            }
        }
    }

    public final void init(Context context) {
        if (!initialized) {
            initialized = true;
            // Any failure in the kit setup is swallowed, and the modules below are still started.
            try {
                NTCrashHunterKit.sharedKit().init(context);
                boolean isLastTimeCrash = NTCrashHunterKit.sharedKit().isLastTimeCrash();
                boolean isLastTimeAnr = NTCrashHunterKit.sharedKit().isLastTimeAnr();
                StringBuilder sb = new StringBuilder();
                sb.append("isLastTimeCrash:");
                sb.append(isLastTimeCrash);
                sb.append(" isLastTimeAnr:");
                sb.append(isLastTimeAnr);
                XLogFileUtil.logInfo("CrashMonitor", sb.toString());
                NTCrashHunterKit.sharedKit().setParam("project", "YOUR_PROJECT_ID");
                NTCrashHunterKit.sharedKit().setParam("appkey", "YOUR_APP_KEY");
                NTCrashHunterKit sharedKit = NTCrashHunterKit.sharedKit();
                CGApp cGApp = CGApp.INSTANCE;
                // "info" is set to the app start time, formatted with a time-zone offset.
                sharedKit.setParam("info", ViewUtils.toTimeStr(CGApp.startTimeMillis, "yyyy-MM-dd'T'HH:mm:ssZ"));
                // The fixed prefix is joined with the version name and code, e.g. name 1.2 and
                // code 5 give "dhxy_minimtk_1.2_5".
                NTCrashHunterKit.sharedKit().setParam("engine_version", "dhxy_minimtk_" + AppInfoUtils.getVersionName() + '_' + AppInfoUtils.getVersionCode());
                NTCrashHunterKit resKit = NTCrashHunterKit.sharedKit();
                context.getApplicationContext();
                resKit.setParam("res_version", String.valueOf(AppInfoUtils.getVersionCode()));
                // The callback is installed before startHuntingCrash, so crashes caught after
                // hunting starts include provider info.
                NTCrashHunterKit.sharedKit().setJavaCrashCallBack(CrashCallback.INSTANCE);
                NTCrashHunterKit.sharedKit().startHuntingCrash();
                checkAnrWatchDog();
                XLogFileUtil.logInfo("CrashMonitor", "start monitor");
            } catch (Throwable th) {
            }
            // Each module receives this singleton as its host.
            for (CrashModule init : modules) {
                init.init(context, INSTANCE);
            }
        }
    }

    /**
     * Adds a provider whose info is merged into every later crash report.
     */
    public static void addCrashInfoProvider(CrashInfoProvider provider) {
        synchronized (listeners) {
            listeners.add(provider);
        }
    }

    /**
     * Puts the user id into the current report parameters. A null parameter set or any kit error
     * is ignored.
     */
    public final void setUid(String str) {
        try {
            ParamsInfo paramsInfo = NTCrashHunterKit.sharedKit().getmCurrentParamsInfo();
            if (paramsInfo != null) {
                paramsInfo.putParam("uid", str);
            }
        } catch (Throwable th) {
        }
    }
}
