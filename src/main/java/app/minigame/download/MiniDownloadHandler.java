/*
 * Downloads a mini-game APK into the app's external files directory, verifies it, and either opens
 * the system installer or launches the installed game. MiniDownloadImpl is both the controller
 * that screens call and the FileCallback of its DefaultDownloadManager. Transfer events therefore
 * return through onStart, onRange, onCheck, onFile and onProgress, and are fanned out to every
 * registered observer. URL, progress, file time and MD5 are persisted in the mini_download_cache
 * preferences, so a later prepareDownload can skip a finished file or resume a partial one. The
 * expected call order is addListener, startDownload, prepareDownload, then installApk or
 * launchApp, and finally release.
 */
package app.minigame.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.R;

import app.gaming.launcher.SpeedTestStore;
import app.gaming.session.MiniV1ConfigStore;
import app.http.cache.DefaultDownloadManager;
import app.http.cache.Marker;
import app.http.cache.DownloadRequest;
import app.http.cache.FileCallback;
import app.utils.PackageNameUtils;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;

public class MiniDownloadHandler {
    /**
     * Commands a screen issues. Apart from the is/get/launch queries, MiniDownloadImpl reports
     * every result through MiniDownloadObserver callbacks rather than return values.
     */
    public interface MiniDownloadController {
        void addListener(MiniDownloadObserver listener);

        void cancelDownload();

        long getDownloadedSize();

        void installApk(Context context);

        boolean isApkDownloaded();

        boolean isAppInstalled(Context context, String packageName);

        boolean launchApp(Context context, String packageName);

        void pauseDownload();

        void prepareDownload(Context context, MiniDownloadData data, boolean isResume);

        void removeListener(MiniDownloadObserver listener);

        void resumeDownload();

        void startDownload(Context context, MiniDownloadData data);

        /** The screen that used the controller is gone: the download stops reporting to it. */
        void release();
    }

    /**
     * Every event goes to all registered observers in HashSet iteration order, so no ordering
     * between observers can be assumed.
     */
    public interface MiniDownloadObserver {
        void onAlreadyInstalled();

        void onCancel2();

        void onComplete();

        void onError(int code, String message);

        void onPaused(long downloaded, long total);

        void onProgress(long downloaded, long total);

        void onReady(MiniDownloadData data);

        void onSizeKnown();
    }

    /**
     * In-memory copy of the four values read from mini_download_cache at the start of
     * prepareDownload. Updates are written straight to the preferences, never back into this
     * object.
     */
    public static final class DownloadCache {
        public String url;
        /**
         * These fields are boxed, but after loading they hold the stored value or the default 0,
         * never null.
         */
        public Long progress;
        public Long lastModified;
        public String md5;
    }
    public final class MiniDownloadImpl implements MiniDownloadController, FileCallback {
        /**
         * Re-adding an observer keeps a single copy. Null entries are skipped by every dispatch
         * loop.
         */
        public final HashSet<MiniDownloadObserver> listeners;
        public final String apkFileName;
        public final String subDirectory;
        /**
         * Number of steps the total size is split into for persisting progress. A value of 100
         * means a save roughly every 1% of totalBytes.
         */
        public final int progressScale;
        /**
         * Index of the next progress step to persist. It starts at 1 and only grows, in onRange.
         */
        public int milestone;
        /**
         * Full APK size in bytes. Only startDownload sets it, and onRange measures its steps
         * against it.
         */
        public long totalBytes;
        /**
         * Last byte count reported by onRange. It is echoed in onPaused callbacks.
         */
        public long downloadedBytes;
        /**
         * Created lazily by prepareDownload, and cast to DefaultDownloadManager everywhere it is
         * used.
         */
        public Marker downloadTask;
        public final DownloadCache cache;
        /**
         * Set by prepareDownload. The persisting callbacks skip writing while it is null, and
         * onCheck verifies against its appId and md5.
         */
        public MiniDownloadData currentData;

        public MiniDownloadImpl() {
            this.listeners = new HashSet<>(2);
            this.cache = new DownloadCache();
            this.apkFileName = "cg_mini_game_apk.apk";
            this.subDirectory = "enhance";
            this.progressScale = 100;
            milestone = 1;
        }



        public final String getErrorMessage(int resId) {
            String message = CGApp.getApplication().getString(resId);
            Intrinsics.checkExpressionValueIsNotNull(message, "CGApp.getApplicationContext().getString(resId)");
            return message;
        }

        /**
         * Builds "<external files dir>/enhance". If getExternalFilesDir returns null,
         * StringBuilder appends the text "null" as the first path segment.
         */
        public final String apkDirectory() {
            StringBuilder builder = new StringBuilder();
            File externalFilesDir = CGApp.getApplication().getExternalFilesDir((String)null);
            String path = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;
            return builder.append(path).append(File.separator).append(this.subDirectory).toString();
        }

        public final File apkFile() {
            return new File(this.apkDirectory(), this.apkFileName);
        }

        @Override
        public boolean isApkDownloaded() {
            // Both the file on disk and the is_download_complete flag in MiniV1ConfigStore are
            // required, so a partial file alone gives false.
            File file = this.apkFile();
            return file.exists() && file.isFile() && MiniV1ConfigStore.INSTANCE.getBoolean("mini_store", "is_download_complete", false);
        }

        @Override
        public void prepareDownload(Context context, MiniDownloadData data, boolean isResume) {
            // A null context or null data makes the call a no-op, with no callback sent.
            if (data != null && context != null) {
                if (isAppInstalled(context, data.appId)) {
                    for (MiniDownloadObserver observer : listeners) {
                        if (observer != null) {
                            observer.onAlreadyInstalled();
                        }
                    }
                } else {
                    // Recorded before the cache check so that later callbacks persist and verify
                    // against this data.
                    currentData = data;
                    File apk = apkFile();
                    Application application = CGApp.getApplication();
                    // Mode 0 is MODE_PRIVATE. Missing keys load as "" and 0, so none of the boxed
                    // cache fields is null after this step.
                    SharedPreferences preferences = application.getSharedPreferences("mini_download_cache", 0);
                    cache.url = preferences.getString("url", "");
                    cache.progress = preferences.getLong("progress", 0L);
                    cache.lastModified = preferences.getLong("last", 0L);
                    cache.md5 = preferences.getString("md5", "");
                    if (downloadTask == null) {
                        downloadTask = new DefaultDownloadManager();
                    }

                    // Fast path for a fresh (non-resume) call. It applies when the cached URL
                    // matches, the cached progress equals the full size and the cached time equals
                    // the APK's current modification time. Observers then get onReady and
                    // onComplete, and nothing is enqueued. File.lastModified() returns 0 for a
                    // missing file, so a deleted APK fails the time check unless the cached time
                    // is also 0.
                    if (!isResume && !TextUtils.isEmpty(cache.url) && Intrinsics.areEqual(cache.url, data.downloadUrl)
                            && cache.progress != null && cache.progress == data.size
                            && cache.lastModified != null && cache.lastModified == apk.lastModified()) {
                        for (MiniDownloadObserver observer : listeners) {
                            if (observer != null) {
                                observer.onReady(data);
                            }
                        }

                        for (MiniDownloadObserver observer : listeners) {
                            if (observer != null) {
                                observer.onComplete();
                            }
                        }
                    } else {
                        // The cached progress is reused only if the apk's modification time is within 30 s of the cached one
                        boolean isSameTime = false;
                        // An exact match counts as the same time; otherwise the gap must be under
                        // 30000 ms. For example, a cached 1,000,000 against a file time of
                        // 1,025,000 differs by 25,000 and passes, while 1,040,000 would not.
                        if (cache.lastModified == null || cache.lastModified != apk.lastModified()) {
                            Long tempLastModified = cache.lastModified;
                            if (tempLastModified != null) {
                                isSameTime = Math.abs(tempLastModified - apk.lastModified()) < 30000;
                            }
                        } else {
                            isSameTime = true;
                        }

                        // Offset the request starts from. It stays 0 (download from the beginning)
                        // when isResume is true, the URL changed, the APK is missing or the time
                        // check failed. Otherwise it is the cached progress.
                        Long resumeFrom = 0L;
                        if (!isResume && !(!Intrinsics.areEqual(cache.url, data.downloadUrl)
                                || !apk.exists() || !apk.isFile() || !isSameTime)) {
                            resumeFrom = cache.progress;
                        }

                        if (cache.lastModified == null || cache.lastModified != apk.lastModified()) {
                            XLogFileUtil.logDebug("MiniDownloadHandler", "mCache.mLastModified: " + cache.lastModified + ", apk.lastModified(): " + apk.lastModified());
                        }

                        // The configured percentage (default 80) becomes a fraction, and the limit
                        // is that share of the measured bandwidth. For example, a bandwidth of
                        // 10,000,000 at 80 gives 8,000,000, in whatever unit SpeedTestStore
                        // reports.
                        double rate = (double)MiniV1ConfigStore.INSTANCE.getInt("mini", "download_bandwidth_rate", 80) / 100;
                        long limit = (long)((double)SpeedTestStore.getBandwidth() * rate);
                        XLogFileUtil.logInfo("MiniDownloadHandler", "rate:" + rate + " limit:" + limit);
                        Marker task = downloadTask;
                        if (task == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // The request targets the fixed apkDirectory/apkFileName, with the
                        // expected size, start offset and bandwidth limit.
                        DownloadRequest downloadRequest = new DownloadRequest(data.downloadUrl, this.apkDirectory(),  this.apkFileName, data.size, resumeFrom, limit);
                        ((DefaultDownloadManager) task).enqueue(downloadRequest);

                        // Registers this object as the manager's FileCallback, so its onStart,
                        // onRange, onCheck, onFile and onProgress receive the transfer events.
                        task = downloadTask;
                        if (task == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        ((DefaultDownloadManager) task).callback = this;

                        // onReady means the request was enqueued, not that the download has
                        // finished.
                        for (MiniDownloadObserver observer : listeners) {
                            if (observer != null) {
                                observer.onReady(data);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void startDownload(Context context, MiniDownloadData data) {
            // Enqueues nothing. It only checks installation and records the size that onRange's
            // save steps depend on, so it has to run before prepareDownload for those saves to
            // happen.
            if (data != null && context != null) {
                if (isAppInstalled(context, data.appId)) {
                    for (MiniDownloadObserver observer : listeners) {
                        if (observer != null) {
                            observer.onAlreadyInstalled();
                        }
                    }
                } else {
                    for (MiniDownloadObserver observer : this.listeners) {
                        long size = data.size;
                        // Assigned inside the loop, so totalBytes is updated only when at least
                        // one listener is registered.
                        this.totalBytes = size;
                        if (observer != null) {
                            observer.onSizeKnown();
                        }
                    }
                }
            }
        }

        @Override
        public long getDownloadedSize() {
            // Reads the persisted progress rather than downloadedBytes. It returns the last value
            // written by onStart, onRange, onFile or onProgress, and it survives a process
            // restart.
            return CGApp.getApplication().getSharedPreferences("mini_download_cache", 0).getLong("progress", 0L);
        }

        @Override
        public void resumeDownload() {
            Marker task = downloadTask;
            if (task != null) {
                DownloadRequest request = ((DefaultDownloadManager) task).request;
                if(request != null) {
                    request.paused = true;
                }
            }

            for (MiniDownloadObserver observer : listeners) {
                if (observer != null) {
                    observer.onPaused(downloadedBytes, totalBytes);
                }
            }
        }

        @Override
        public void pauseDownload() {
            // Calls pause and then stop on the manager. No observer is notified here.
            Marker task = downloadTask;
            if (task != null) {
                ((DefaultDownloadManager) task).pause();
            }

            task = downloadTask;
            if (task != null) {
                ((DefaultDownloadManager) task).stop();
            }
        }

        @Override
        public void cancelDownload() {
            Marker task = downloadTask;
            if (task != null) {
                ((DefaultDownloadManager) task).cancel();
            }

            // Observers get onCancel2 even when no task has been created yet.
            for (MiniDownloadObserver observer : listeners) {
                if (observer != null) {
                    observer.onCancel2();
                }
            }
        }

        @Override
        public void installApk(Context context) {
            // Does nothing if the APK is missing or context is null. Failures to open the
            // installer are swallowed, so callers get no signal that it did not open.
            File apk = apkFile();
            if (apk.exists() && context != null) {
                Intent intent = null;
                XLogFileUtil.logInfo("MiniDownloadHandler", "install, absolutePath = " + apk.getAbsolutePath());
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(Uri.parse("file://" + apk.getPath()), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }

                } else {
                    Uri uri;
                    try {
                        XLogFileUtil.logDebug("MiniDownloadHandler", "current packageName : " + context.getPackageName());
                        // From API 24 the APK is shared through the authority from
                        // PackageNameUtils. FileProvider throws IllegalArgumentException when the
                        // file lies outside its configured paths.
                        uri = FileProvider.getUriForFile(context, PackageNameUtils.getAuthority(), apk);
                        Intrinsics.checkExpressionValueIsNotNull(uri, "FileProvider.getUriForFi…tils.getAuthority(), apk)");
                    } catch (IllegalArgumentException e) {
                        StrictMode.setVmPolicy((new StrictMode.VmPolicy.Builder()).build());
                        uri = Uri.fromFile(apk);
                        Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.fromFile(apk)");
                    } catch (Throwable t) {
                        // Any other failure is logged, and the install is abandoned.
                        XLogFileUtil.logThrowable(t);
                        return;
                    }

                    try {
                        intent = new Intent("android.intent.action.VIEW");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The read grant lets the installer open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }

            }
        }

        @Override
        public boolean isAppInstalled(Context context, String appId) {
            // context must be non-null or this check throws. A null or empty appId reports "not
            // installed".
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (!(appId == null)) {
                if (!(appId.length() == 0)) {
                    try {
                        // A successful lookup means the package is installed.
                        // NameNotFoundException means it is not.
                        context.getPackageManager().getApplicationInfo(appId, 0);
                        return true;
                    } catch (PackageManager.NameNotFoundException e) {
                        return false;
                    }
                }
            }

            return false;
        }

        @Override
        public boolean launchApp(Context context, String appId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (!(appId == null)) {
                if (!(appId.length() == 0)) {
                    // Returns false when the package has no launcher intent, for example when it
                    // is not installed.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(appId);
                    if (intent != null) {
                        intent.setFlags(270532608);
                        context.startActivity(intent);
                        return true;
                    }
                    return false;
                }
            }

            return false;
        }

        @Override
        public void addListener(MiniDownloadObserver l) {
            this.listeners.add(l);
        }

        @Override
        public void removeListener(MiniDownloadObserver l) {
            this.listeners.remove(l);
        }

        @Override
        public void release() {
            // Observers are dropped first. downloadTask and currentData keep their references, so
            // a later prepareDownload reuses the same manager.
            this.listeners.clear();
            Marker task = downloadTask;
            if (task != null) {
                ((DefaultDownloadManager) task).release();
            }
        }

        @Override
        public void onRange(long downloaded, long total) {
            // Every report updates downloadedBytes and is forwarded as onProgress. Persisting
            // happens only at step boundaries.
            this.downloadedBytes = downloaded;

            for (MiniDownloadObserver observer : listeners) {
                if (observer != null) {
                    observer.onProgress(downloaded, total);
                }
            }

            // Persist the progress each time another 1/progressScale of the file is done
            if (downloaded > totalBytes / progressScale * milestone && downloaded < totalBytes) {
                // With totalBytes 5,000,000 and a scale of 100, each step is 50,000. Milestone 1
                // saves on the first report above 50,000, and milestone 2 then waits for more than
                // 100,000. A single report advances milestone by one even if it crosses several
                // steps. Nothing is saved while totalBytes is 0, and the final report (downloaded
                // == totalBytes) is left to onFile.
                if (currentData != null) {
                    SharedPreferences.Editor editor = CGApp.getApplication().getSharedPreferences("mini_download_cache", 0).edit();
                    editor.putString("url", currentData.downloadUrl);
                    editor.putLong("progress", downloaded);
                    editor.putLong("last", apkFile().lastModified());
                    editor.putString("md5", currentData.md5);
                    editor.apply();
                }
                milestone++;
            }
        }

        @Override
        public void onProgress(int code, long progress) {
            // Handled as the failure callback: the partial progress and the current file time are
            // saved with an empty md5, then the code is mapped to a message.
            if (currentData != null) {
                SharedPreferences.Editor editor = CGApp.getApplication().getSharedPreferences("mini_download_cache", 0).edit();
                editor.putString("url", currentData.downloadUrl);
                editor.putLong("progress", progress);
                editor.putLong("last", apkFile().lastModified());
                editor.putString("md5", "");
                editor.apply();
            }

            int messageId;
            switch(code) {
                case 1:
                    messageId = R.string.enhance_upgrade_err_user_cancel;
                    break;
                case 2:
                    messageId = R.string.enhance_upgrade_err_net_error;
                    break;
                case 3:
                    messageId = R.string.enhance_upgrade_err_no_space;
                    break;
                case 4:
                    messageId = R.string.enhance_upgrade_err_check_error;
                    break;
                case 5:
                    messageId = R.string.enhance_upgrade_err_unknow_error;
                    break;
                case 6:
                    messageId = R.string.enhance_upgrade_connection_timeout;
                    break;
                default:
                    // Codes outside 1 to 6 throw here, before any observer is told.
                    throw new IllegalArgumentException("unknown error code");
            }

            String errorMessage = this.getErrorMessage(messageId);

            for (MiniDownloadObserver observer : listeners) {
                if (observer != null) {
                    observer.onError(code, errorMessage);
                }
            }

        }

        @Override
        public void onStart(long progress) {
            // Saves the starting offset with the current file time and an empty md5, then reports
            // onPaused with the counts held so far.
            if (currentData != null) {
                SharedPreferences.Editor editor = CGApp.getApplication().getSharedPreferences("mini_download_cache", 0).edit();
                editor.putString("url", currentData.downloadUrl);
                editor.putLong("progress", progress);
                editor.putLong("last", apkFile().lastModified());
                editor.putString("md5", "");
                editor.apply();
            }

            for (MiniDownloadObserver observer : this.listeners) {
                if (observer != null) {
                    observer.onPaused(downloadedBytes, totalBytes);
                }
            }

        }

        @Override
        public void onFile(File file) {
            Intrinsics.checkParameterIsNotNull(file, "file");

            if (currentData != null) {
                SharedPreferences.Editor editor = CGApp.getApplication().getSharedPreferences("mini_download_cache", 0).edit();
                editor.putString("url", currentData.downloadUrl);
                // Stores the finished file's real length and modification time. A later
                // prepareDownload's fast path compares these with data.size and the APK's
                // lastModified.
                editor.putLong("progress", file.length());
                editor.putLong("last", file.lastModified());
                editor.putString("md5", currentData.md5);
                editor.apply();
            }

            for (MiniDownloadObserver observer : listeners) {
                if (observer != null) {
                    observer.onComplete();
                }
            }

        }

        /**
         * Accepts the file only if the package name read from the archive equals
         * currentData.appId. If an md5 is expected, the file's MD5 must also match it.
         */
        @Override
        public boolean onCheck(File file) {
            Intrinsics.checkParameterIsNotNull(file, "file");
            String packageName = null;
            String path = file.getAbsolutePath();

            if (path != null && path.length() != 0) {
                File apk = new File(path);
                if (apk.exists() && apk.isFile()) {
                    PackageInfo packageInfo = null;
                    try {
                        path = apk.getAbsolutePath();
                        // getPackageArchiveInfo returns null for a file that is not a readable
                        // APK, which leaves packageName null.
                        packageInfo = CGApp.getApplication().getPackageManager().getPackageArchiveInfo(path, 0);
                    } catch (Exception e) {
                        XLogFileUtil.logErrorStack("AppUtils", e);
                    }


                    if (packageInfo != null) {
                        packageName = packageInfo.packageName;
                    }
                }
            }

            XLogFileUtil.logDebug("MiniDownloadHandler", "package name:" + packageName);
            MiniDownloadData data = currentData;
            String appId = data != null ? data.appId : null;
            // TextUtils.equals treats two nulls as equal and a single null as unequal.
            if (!TextUtils.equals(appId, packageName)) {
                return false;
            }
            String expectedMd5 = data != null ? data.md5 : null;
            // When no md5 is expected, the package-name match alone is enough.
            if (expectedMd5 == null || expectedMd5.length() == 0) {
                return true;
            }
            String actualMd5 = fileMd5(file);
            XLogFileUtil.logDebug("MiniDownloadHandler", "md5:" + actualMd5 + ", expected:" + expectedMd5);
            // The comparison ignores case and any surrounding spaces in the expected value. A null
            // result from fileMd5 rejects the file.
            return actualMd5 != null && actualMd5.equalsIgnoreCase(expectedMd5.trim());
        }

        /**
         * Streams the file through MD5 in 8 KB chunks and returns 32 lowercase hex digits. Any
         * exception, such as a missing file or a read error, is logged and returns null.
         */
        private String fileMd5(File file) {
            try (InputStream in = new FileInputStream(file)) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : digest.digest()) {
                    // Masking with 0xff turns each byte into an int from 0 to 255, so it prints as
                    // exactly two digits; for example, byte -1 becomes "ff".
                    builder.append(String.format("%02x", b & 0xff));
                }
                return builder.toString();
            } catch (Exception e) {
                XLogFileUtil.logErrorStack("MiniDownloadHandler", e);
                return null;
            }
        }
    }

}
