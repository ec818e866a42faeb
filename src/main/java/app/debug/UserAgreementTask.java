/*
 * Runnable that tells the crash kit the user agreement has been passed, through
 * throughUserAgreement, then logs that step under the CrashMonitor tag.
 */
package app.debug;

import app.xlog.XLogFileUtil;

import com.netease.androidcrashhandler.NTCrashHunterKit;

public final class UserAgreementTask implements Runnable {
    public static final UserAgreementTask INSTANCE = new UserAgreementTask();

    @Override
    public final void run() {
        NTCrashHunterKit.sharedKit().throughUserAgreement();
        XLogFileUtil.logInfo("CrashMonitor", "throughUserAgreement");
    }
}
