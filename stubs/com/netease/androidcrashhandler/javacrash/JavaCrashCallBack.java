package com.netease.androidcrashhandler.javacrash;

/**
 * Stand-in for the crash kit's Java-crash callback (see NTCrashHunterKit).
 */
public interface JavaCrashCallBack {
    void crashCallBack(Throwable throwable);
}
