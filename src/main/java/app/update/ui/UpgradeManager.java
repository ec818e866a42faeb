/*
 * Checks a server for a newer build, downloads the APK into app-private storage, verifies it by
 * MD5 and hands it to the package installer. One shared UpgradeController holds the state:
 * requestUpgrade fills an UpgradeResponse, and prepareDownload either reports a finished cached
 * download or queues a resumable DownloadRequest. As the FileCallback it receives download events,
 * saves resume state in the "enhance_upgrade_cache" preferences and passes each event on to the
 * registered UpgradeObservers. Versions the user skips are stored separately under
 * "ENHANCE_UPGRADE".
 */
package app.update.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.netease.android.zennorio.enhance.R;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;
import com.netease.android.zennorio.network.SimpleHttp;

import app.http.cache.DefaultDownloadManager;
import app.http.cache.DownloadRequest;
import app.http.cache.FileCallback;
import app.http.cache.Marker;
import app.http.cache.RuntimeEnv;
import app.utils.AppInfoUtils;
import app.utils.PackageNameUtils;
import app.xlog.XLogFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

import common.util.ToastUtils;

@SuppressWarnings({"WeakerAccess", "unused"})
public class UpgradeManager {

  public static final String TAG = UpgradeManager.class.getSimpleName();

  // Single shared instance; callers cast it to UpgradeController because UpgradeHandle declares no
  // methods.
  public static final UpgradeHandle controller = new UpgradeController();

  // In-memory copy of the saved resume record, reloaded by each prepareDownload; progress is a
  // byte count and lastModified a file timestamp used to spot a file changed since it was
  // recorded.
  public static class DownloadCache {

    public String downloadUrl;

    public long progress;

    public long lastModified;

    public String md5;
  }

  /** 版本检测回调 */
  public interface UpgradeResultCallback {

    /**
     * 检查更新结果
     *
     * @param response 更新信息
     */
    void onResult(UpgradeResponse response);

  }

  public interface UpgradeObserver {

    /** 开始下载 */
    void onDownloadStart(UpgradeResponse response);

    /** 下载进度更新 */
    void onProgress(long progress, long total);

    /** 下载暂停 */
    void onPaused();

    /** 取消下载 */
    void onCancelled();

    /** 下载成功 */
    void onSuccess();

    /**
     * 下载失败
     *
     * @param code 错误码
     * @param message 异常原因
     */
    void onError(int code, String message);
  }

  /** 下载处理 */
  public interface UpgradeHandle {
  }

  public static class UpgradeController implements UpgradeHandle, FileCallback {

    /**
     * A set, so an observer added twice is notified once; notification order is unspecified and
     * the set is not synchronized.
     */
    public final HashSet<UpgradeObserver> listeners = new HashSet<>(2);

    /**
     * Set by prepareDownload; while it is null the callbacks save nothing and onCheck rejects
     * every file.
     */
    public UpgradeResponse response;
    /**
     * Created on the first prepareDownload and reused afterwards.
     */
    public Marker manager;
    public final DownloadCache cache = new DownloadCache();

    public UpgradeController() {}

    public final String getDownloadDir() {
      return app.core2.UpgradeManager.getContext().getFilesDir().getPath() + File.separator
          + "enhance_upgrade";
    }

    /**
     * Always the same name, so each new download replaces the previous APK.
     */
    public final File getApkFile() {
      return new File(getDownloadDir(), "NCGUpgrade.apk");
    }

    /**
     * True only for a positive, non-forced version equal to the one saveVersion stored; the
     * default 0 matches nothing. Example: stored 120 and response 120 unforced gives true; the
     * same response with forceUpdate gives false.
     */
    private static boolean isVersionIgnored(UpgradeResponse response) {
      final boolean v = response.version > 0 && !response.forceUpdate
          && app.core2.UpgradeManager.getContext()
              .getSharedPreferences("ENHANCE_UPGRADE", 0)
              .getLong("V", 0) == response.version;
      return v;
    }

    /**
     * The argument is a string resource id, not a download error code.
     */
    public final String getErrorMessage(int code) {
      return app.core2.UpgradeManager.getContext().getString(code);
    }

    /**
     * 请求版本更新接口
     * @param context 上下文信息
     * @param channel 渠道信息
     * @param silentUpgrade 自动更新开关，自动更新时不展示toast
     * @param callback 回调
     * @param errorCallback 网络出错回调
     */
    public void requestUpgrade(Context context,final  String channel, final boolean silentUpgrade,
        final UpgradeResultCallback callback, final SimpleHttp.FailureCallback errorCallback) {
      final int versionCode = AppInfoUtils.getVersionCode();
      app.core2.UpgradeManager.getContext();
      SimpleHttp.GetRequest<UpgradeResponse> api =
          new SimpleHttp.GetRequest<UpgradeResponse>(RuntimeEnv.config.upgradeUrl) {
            {
              params.put("version_code", versionCode);
              params.put(
                  "package_name", app.core2.UpgradeManager.getContext().getPackageName());
              // A null or empty channel falls back to "dhxy_minimtk".
              params.put("ncg_channel", TextUtils.isEmpty(channel)? "dhxy_minimtk":channel);
              resultCallback =
                  response -> {
                    // 复位
                    response.hasUpgrade = false;

                    // Set before the skip check, so even a silent result for a skipped version
                    // tells the caller whether it is newer, while hasUpgrade stays false.
                    response.isNewVersion = response.version > versionCode;

                    // Silent checks of a skipped version return here with tips untouched and any
                    // downloaded APK kept.
                    if (silentUpgrade && isVersionIgnored(response)) {
                      callback.onResult(response);
                      return;
                    }
                    response.tips = TextUtils.isEmpty(response.tips) ? app.core2.UpgradeManager.getContext()
                        .getString(R.string.enhance_upgrade_need) : response.tips;

                    // Example: server 121 against installed 120 offers the upgrade; server 120
                    // instead deletes any leftover APK, as it is no newer than what is installed.
                    if (response.version > versionCode) {
                      response.hasUpgrade = true;
                    } else {
                      final File apkFile = getApkFile();
                      if (apkFile.exists()) {
                        apkFile.delete();
                      }
                    }
                    callback.onResult(response);
                  };
              failureCallback = (code, message) -> {
                // Only user-started checks show the toast; errorCallback is optional.
                if (!silentUpgrade) {
                  ToastUtils.showToast("网络连接错误[" + code + "]");
                }
                if (errorCallback != null) {
                  errorCallback.onFailure(code, message);
                }
              };
            }
          };
      SimpleHttp.instance.execute(api);
    }

    /**
     * 保存跳过的版本号
     * @param response 更新信息
     */
    public void saveVersion(UpgradeResponse response) {
      // Forced updates are never recorded, so they can't be skipped; one slot means a new skip
      // replaces the old one.
      if (response != null && response.version > 0 && !response.forceUpdate) {
        final SharedPreferences.Editor editor = app.core2.UpgradeManager.getContext()
            .getSharedPreferences("ENHANCE_UPGRADE", 0)
            .edit();
        editor.putLong("V", response.version);
        editor.apply();
      }
    }

    /**
     * 从浏览器打开url，并把url复制到剪贴板
     * @param context 上下文信息
     */
    public void openDownloadUrl(Context context, String debugUrl) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(debugUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failure to open the browser is swallowed; the URL is still copied and the toast still
        // shown.
        context.startActivity(intent);
      } catch (Exception ignored) {
      }
      ClipboardManager clipboard =
          (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("", debugUrl);
      if (clipboard != null) {
        clipboard.setPrimaryClip(clip);
      }
      ToastUtils.showToast("copied download url");
    }

    /**
     * With reload true the completed-download check is bypassed and the download restarts at byte
     * 0.
     */
    public void prepareDownload(UpgradeResponse response, boolean reload) {
      this.response = response;
      final File apkFile = getApkFile();
      
      // init cache
      cache.downloadUrl = app.core2.UpgradeManager.getContext()
          .getSharedPreferences("enhance_upgrade_cache", 0)
          .getString("url", "");
      cache.progress = app.core2.UpgradeManager.getContext()
          .getSharedPreferences("enhance_upgrade_cache", 0)
          .getLong("progress", 0);
      cache.lastModified = app.core2.UpgradeManager.getContext()
          .getSharedPreferences("enhance_upgrade_cache", 0)
          .getLong("last", 0);
      cache.md5 = app.core2.UpgradeManager.getContext()
          .getSharedPreferences("enhance_upgrade_cache", 0)
          .getString("md5", "");

      if (manager == null) {
        manager = new DefaultDownloadManager();
      }
      // check download completed
      if (!reload && !TextUtils.isEmpty(cache.downloadUrl)
          && !TextUtils.isEmpty(cache.md5)
          && cache.downloadUrl.equals(response.downloadUrl)
          && cache.md5.equals(response.md5)
          && cache.progress == response.size
          && cache.lastModified == apkFile.lastModified()) {
        for (UpgradeObserver l : listeners) {
          l.onDownloadStart(response);
        }

        for (UpgradeObserver l : listeners) {
          l.onSuccess();
        }
      } else {
        // Resumes from the stored byte count only when the URL matches and the file still exists
        // with the recorded timestamp; otherwise it starts at 0.
        DownloadRequest request = new DownloadRequest(response.downloadUrl, getDownloadDir(),
            "NCGUpgrade.apk", response.size, !reload && cache.downloadUrl.equals(response.downloadUrl)
            && apkFile.exists() && apkFile.isFile()
            && cache.lastModified == apkFile.lastModified()
            ? cache.progress
            : 0, 100 * 1024 * 1024);

        ((DefaultDownloadManager) manager).enqueue(request);
        ((DefaultDownloadManager) manager).callback = this;

        // Observers hear of the start only after the request is queued and this controller is set
        // as its callback.
        for (UpgradeObserver l : listeners) {
          l.onDownloadStart(response);
        }
      }
    }

    @Override
    public boolean onCheck(File apkFile) {
      boolean valid = false;
      if (response != null) {
        valid = checkFileMD5(response.md5, apkFile);
      }
      return valid;
    }

    /** 文件的MD5与期望值一致时返回true，期望值为空时返回false */
    private static boolean checkFileMD5(String md5, File file) {
      if (TextUtils.isEmpty(md5)) {
        return false;
      }
      return md5.equalsIgnoreCase(getFileMD5(file));
    }

    /** 计算文件的MD5，文件不可读或出错时返回空字符串 */
    private static String getFileMD5(File file) {
      if (file == null || !file.exists() || !file.isFile()) {
        return "";
      }
      byte[] buffer = new byte[8192];
      InputStream in = null;
      try {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        in = new FileInputStream(file);
        int read;
        // Reads 8 KB at a time until read returns -1 at end of file.
        while ((read = in.read(buffer)) > 0) {
          digest.update(buffer, 0, read);
        }
        // toString(16) drops leading zeros, so %32s left-pads with spaces that are then turned
        // into '0'. Example: a digest starting 0x0a gives 31 hex digits, padded to "0a…". The
        // caller compares ignoring case.
        return String.format("%32s", new BigInteger(1, digest.digest()).toString(16))
            .replace(' ', '0');
      } catch (NoSuchAlgorithmException ex) {
        ex.printStackTrace();
      } catch (IOException ex) {
        ex.printStackTrace();
      } finally {
        if (in != null) {
          try {
            in.close();
          } catch (IOException ignored) {
          }
        }
      }
      // Reached only after an exception; an empty string never equals a non-empty expected MD5, so
      // the check fails.
      return "";
    }

    @Override
    public void onRange(long progress, long total) {
      for (UpgradeObserver l : listeners) {
        l.onProgress(progress, total);
      }
    }

    @Override
    public void onProgress(int code, long progress) {
      if (response != null) {
        String downloadUrl = response.downloadUrl;
        long lastModified = getApkFile().lastModified();
        SharedPreferences.Editor edit = app.core2.UpgradeManager.getContext()
            .getSharedPreferences("enhance_upgrade_cache", 0)
            .edit();
        edit.putString("url", downloadUrl);
        edit.putLong("progress", progress);
        edit.putLong("last", lastModified);
        edit.putString("md5", "");
        edit.apply();
      }

      final String msg;
      switch (code) {
        case 3:
          msg = getErrorMessage(R.string.enhance_upgrade_err_no_space);
          break;
        case 2:
          msg = getErrorMessage(R.string.enhance_upgrade_err_net_error);
          break;
        case 4:
          msg = getErrorMessage(R.string.enhance_upgrade_err_check_error);
          break;
        case 1:
          msg = getErrorMessage(R.string.enhance_upgrade_err_user_cancel);
          break;
        case 6:
          msg = getErrorMessage(R.string.enhance_upgrade_connection_timeout);
          break;
        case 5:
          msg = getErrorMessage(R.string.enhance_upgrade_err_unknow_error);
          break;
        default:
          throw new IllegalArgumentException("unknown error code");
      }

      for (UpgradeObserver l : listeners) {
        l.onError(code, msg);
      }
    }

    @Override
    public void onStart(long progress) {
      if (response != null) {
        String downloadUrl = response.downloadUrl;
        long lastModified = getApkFile().lastModified();
        SharedPreferences.Editor edit = app.core2.UpgradeManager.getContext()
            .getSharedPreferences("enhance_upgrade_cache", 0)
            .edit();
        edit.putString("url", downloadUrl);
        edit.putLong("progress", progress);
        edit.putLong("last", lastModified);
        edit.putString("md5", "");
        edit.apply();
      }

      for (UpgradeObserver l : listeners) {
        l.onPaused();
      }
    }

    @Override
    public void onFile(File apkFile) {
      // Here the local lastModified holds the file length and progress holds the timestamp, so the
      // record gets the length under "progress" and the time under "last". It keeps the expected
      // MD5: the record prepareDownload checks against response.size.
      if (response != null) {
        String downloadUrl = response.downloadUrl;
        long lastModified = apkFile.length();
        long progress = apkFile.lastModified();
        String md5 = response.md5;

        SharedPreferences.Editor editCache = app.core2.UpgradeManager.getContext()
            .getSharedPreferences("enhance_upgrade_cache", 0)
            .edit();
        editCache.putString("url", downloadUrl);
        editCache.putLong("progress", lastModified);
        editCache.putLong("last", progress);
        editCache.putString("md5", md5);
        editCache.apply();
      }

      for (UpgradeObserver l : listeners) {
        l.onSuccess();
      }
    }

    public void installApk(Context context) {
      final File apkFile = getApkFile();

      // Does nothing when no APK has been downloaded.
      if (!apkFile.exists()) {
        return;
      }

      XLogFileUtil.logDebug(TAG, "current version : " + Build.VERSION.SDK_INT);
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setDataAndType(Uri.parse("file://" + apkFile.getPath()),
              "application/vnd.android.package-archive");
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        } catch (Exception ex) {
        }
      } else {
        Uri apkUri;
        try {
          final String CURRENT_PACKAGE_NAME = context.getPackageName();
          XLogFileUtil.logDebug(TAG,"current packageName : " + CURRENT_PACKAGE_NAME);

          // The authority must match a FileProvider declared by the app. getUriForFile throws
          // IllegalArgumentException when the file is outside the provider's configured paths.
          apkUri = FileProvider.getUriForFile(context,
              PackageNameUtils.getAuthority(), apkFile);
        } catch (IllegalArgumentException ex) {
          StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
          StrictMode.setVmPolicy(builder.build());
          apkUri = Uri.fromFile(apkFile);
        } catch (Throwable ex) {
          // Any other failure is logged and the user is sent to the download URL, or to h5Url when
          // none exists.
          XLogFileUtil.logThrowable(ex);
          openDownloadUrl(context,
              response != null && !TextUtils.isEmpty(response.downloadUrl)
                  ? response.downloadUrl
                  : RuntimeEnv.config.h5Url);
          return;
        }
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // Lets the installer read the content URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
          context.startActivity(intent);
        } catch (Exception ex) {
        }
      }
    }

    public void pauseDownload() {
      if (manager != null) {
        DownloadRequest request = ((DefaultDownloadManager) manager).request;
        if (request != null) {
          // Only sets a flag; the running download must notice it. Observers are told at once that
          // it is paused, even when nothing is running.
          request.paused = true;
        }
      }
      for (UpgradeObserver l : listeners) {
        l.onPaused();
      }
    }

    public void cancelDownload() {
      if (manager != null) {
        ((DefaultDownloadManager) manager).cancel();
      }
      // Observers are told it is cancelled even when no manager exists yet.
      for (UpgradeObserver l : listeners) {
        l.onCancelled();
      }
    }
  }
}
