/*
 * Identifies the current process by matching its pid against ActivityManager's list of running
 * processes. The derived name suffix and a main-process flag are cached in static fields. The
 * class can also finish all tracked activities before killing its own process.
 */
package app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.netease.android.zennorio.application.CGApp;

import app.activity2.ActivityTracker;
import app.xlog.XLogFileUtil;

import java.util.List;

public class ProcessUtils {
    public static Boolean isMainProcess;
    /**
     * Despite its name, this field caches the current process's name as read by getProcessName.
     */
    public static String mainProcessName;
    public static String processSuffix;

    public static String getProcessSuffix() {
        if (processSuffix != null) {
            return processSuffix;
        }
        String processName = getProcessName(android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName) && processName.contains(":")) {
            // Strips the package name and the separator, so for package 'com.x.app' the name
            // 'com.x.app:push' becomes 'push'.
            processSuffix = processName.substring(CGApp.getApplication().getPackageName().length() + 1);
        } else {
            processSuffix = "";
        }
        return processSuffix;
    }

    public static boolean isMainProcessCached() {
        if (isMainProcess != null) {
            return isMainProcess;
        }
        String mainProcessName = CGApp.getApplication().getPackageName();
        String currentProcess = ProcessUtils.mainProcessName;
        if (currentProcess == null) {
            currentProcess = getProcessName(android.os.Process.myPid());
            ProcessUtils.mainProcessName = currentProcess;
        }
        // If the lookup failed and returned an empty name, the process stays recorded as non-main
        // for the rest of its life.
        isMainProcess = mainProcessName.equals(currentProcess);
        return  isMainProcess;
    }

    public static String getProcessName(int pid) {
        String processName = "";
        try {
            ActivityManager am = (ActivityManager) CGApp.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            // Any failure, including a null service, is swallowed and yields an empty name.
            List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
            if (processList != null && !processList.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo info : processList) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return processName;
    }

    public static void killCurrentProcess() {
        try {
            // Activities are finished first and then the process kills itself; any exception is
            // only logged.
            ActivityTracker.INSTANCE.finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            XLogFileUtil.logThrowable(e);
        }
    }
}
