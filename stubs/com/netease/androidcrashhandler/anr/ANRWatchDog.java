package com.netease.androidcrashhandler.anr;

/**
 * Stand-in for the crash kit's ANR watchdog thread (see NTCrashHunterKit). The app only looks for
 * it among running threads to interrupt it; this stand-in never starts one.
 */
public class ANRWatchDog extends Thread {
}
