package com.netease.androidcrashhandler;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import com.netease.androidcrashhandler.anr.AnrProxy;
import com.netease.androidcrashhandler.entity.param.ParamsInfo;
import com.netease.androidcrashhandler.init.InitProxy;
import com.netease.androidcrashhandler.javacrash.JavaCrashCallBack;

/**
 * Stand-in for the maker's crash-reporting kit (not on Maven Central): only the members the app
 * calls. It keeps the report parameters in memory, hooks the default uncaught-exception handler to
 * pass Java crashes to the app's callback, starts the kit's ANR watch (AnrProxy, in the tree: its
 * report goes to the kit's folder and to the same callback) and remembers across starts whether the
 * last run crashed or hung. Nothing is uploaded.
 */
public final class NTCrashHunterKit {
    private static final NTCrashHunterKit KIT = new NTCrashHunterKit();
    private static final String PREFS = "nt_crash_hunter_kit";

    private Context context;
    private final ParamsInfo paramsInfo = new ParamsInfo();
    private JavaCrashCallBack javaCrashCallBack;
    private boolean lastTimeCrash;
    private boolean lastTimeAnr;
    private boolean hunting;
    private boolean userAgreed;

    public static NTCrashHunterKit sharedKit() {
        return KIT;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = this.context.getSharedPreferences(PREFS, 0);
        lastTimeCrash = sp.getBoolean("crashed", false);
        sp.edit().putBoolean("crashed", false).apply();
        File anr = new File(InitProxy.getInstance().sUploadFilePath, "crashhunter.anr");
        lastTimeAnr = anr.exists();
        anr.delete();
    }

    public Context getContext() {
        return context;
    }

    public boolean isLastTimeCrash() {
        return lastTimeCrash;
    }

    /** Whether the last run's ANR watch wrote a report (crashhunter.anr). */
    public boolean isLastTimeAnr() {
        return lastTimeAnr;
    }

    public void setParam(String key, String value) {
        paramsInfo.putParam(key, value);
    }

    public ParamsInfo getmCurrentParamsInfo() {
        return paramsInfo;
    }

    public void setJavaCrashCallBack(JavaCrashCallBack callBack) {
        this.javaCrashCallBack = callBack;
    }

    public synchronized void startHuntingCrash() {
        if (hunting) {
            return;
        }
        hunting = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                if (context != null) {
                    context.getSharedPreferences(PREFS, 0).edit().putBoolean("crashed", true).commit();
                }
                JavaCrashCallBack callBack = javaCrashCallBack;
                if (callBack != null) {
                    callBack.crashCallBack(throwable);
                }
            } catch (Throwable ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
        AnrProxy.getInstance().setJavaCrashCallBack(javaCrashCallBack);
        AnrProxy.getInstance().start();
    }

    /** Marks that the user accepted the agreement; reports would be allowed from now on. */
    public void throughUserAgreement() {
        userAgreed = true;
    }
}
