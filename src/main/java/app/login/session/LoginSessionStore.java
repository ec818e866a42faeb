/*
 * Keeps the login session in a private SharedPreferences file and derives request data from it.
 * saveSession writes the URL, UID, token, key and debug flag, which the getters read back.
 * isLoggedIn checks the UID and token, and the header methods build common and bearer-auth HTTP
 * headers. createClient initialises NativeTools with the stored session key, and getInstance
 * lazily creates one shared store.
 */
package app.login.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.netease.android.zennorio.application.CGApp;

import app.utils.ProcessUtils;
import app.utils.StorageDirs;
import app.utils.NativeTools;
import app.utils.AppInfoUtils;
import app.utils.StringCodec;
import app.xlog.XLogFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class LoginSessionStore {

  public SharedPreferences prefs = null;

  public StringCodec client = null;

  public LoginSessionStore(Context applicationContext) {
    // With no context, prefs stays null, and the methods below read prefs without a check, so the
    // store needs a real context.
    if (applicationContext == null) {
      return;
    }
    this.prefs = applicationContext.getSharedPreferences("ENHANCE_PUSH_PERSISTENCE", Context.MODE_PRIVATE);
  }

  /**
   * Returns null when no session key is stored; otherwise it reuses one StringCodec and
   * reinitialises NativeTools with the current key on every call.
   */
  public final StringCodec createClient() {
    String key = getSessionKey();
    if (TextUtils.isEmpty(key)) {
      return null;
    }
    if (client == null) {
      client = new StringCodec();
    }
    NativeTools.init(key);
    return client;
  }


  public static LoginSessionStore instance;

  @SuppressLint("ApplySharedPref")
  public final void saveSession(Bundle data) {
    // Missing bundle entries are stored as empty strings or false; commit writes synchronously, so
    // the values are saved when this returns.
    prefs.edit()
        .putString("URL", data.getString("URL", ""))
        .putString("UID", data.getString("UID", ""))
        .putString("TOKEN", data.getString("TOKEN", ""))
        .putString("Full_Encrypt", data.getString("Full_Encrypt", ""))
        .putBoolean("IS_DEBUG", data.getBoolean("IS_DEBUG", false))
        .commit();
  }

  public final String getSessionKey() {
    // Full_Encrypt takes priority, and EID is the fallback; saveSession never writes EID.
    String key = prefs.getString("Full_Encrypt", "");
    if (TextUtils.isEmpty(key)) {
      key = prefs.getString("EID", "");
    }
    return key;
  }

  public final String getToken() {
    return prefs.getString("TOKEN", "");
  }

  public final String getUid() {
    return prefs.getString("UID", "");
  }

  public final boolean isLoggedIn() {
    return !(TextUtils.isEmpty(getUid()) || TextUtils.isEmpty(getToken()));
  }

  public final Map<String, String> getCommonHeaders() {
    HashMap<String, String> headerMap = new HashMap<>();
    StringBuilder builder = new StringBuilder();
    // The User-Agent is this base text, then ".channel" only if a channel exists, then "/version"
    // and the fixed NCGChannel suffix.
    builder.append("android SampleClient");

    CGApp app = CGApp.INSTANCE;
    String channel = AppInfoUtils.getChannel(CGApp.getApplication());
    if (!TextUtils.isEmpty(channel)) {
      builder.append(".").append(channel);
    }
    app = CGApp.INSTANCE;
    builder.append("/").append(AppInfoUtils.getVersionLabel(CGApp.getApplication()));
    builder.append(" NCGChannel(").append("dhxy_minimtk").append(")");
    headerMap.put("User-Agent", builder.toString());
    app = CGApp.INSTANCE;
    CGApp.getApplication();
    headerMap.put("X-Platform", String.valueOf(3));
    app = CGApp.INSTANCE;
    CGApp.getApplication();
    headerMap.put("X-Ver", String.valueOf(AppInfoUtils.getVersionCode()));
    return headerMap;
  }

  public final Map<String, String> getAuthHeaders() {
    // The map comes fresh from getCommonHeaders, so adding Authorization alters no other caller's
    // headers; an empty token yields "Bearer ".
    Map<String, String> map = getCommonHeaders();
    String bearerToken = new StringBuilder().append("Bearer ").append(getToken()).toString();
    map.put("Authorization", bearerToken);
    return map;
  }

  public static LoginSessionStore getInstance() {
    // The check is repeated under the class lock so that only one store is built, from the
    // application context.
    if (instance == null) {
      synchronized (LoginSessionStore.class) {
        if (instance == null) {
          CGApp app = CGApp.INSTANCE;
          instance = new LoginSessionStore(CGApp.getApplication());
        }
      }
    }
    return instance;
  }


  public void initXLog() {
    try {
      // xlog
      String suffix = ProcessUtils.getProcessSuffix();
      // The log file prefix gets an underscore and the process suffix only when a suffix exists,
      // so each process's files can be told apart.
      String logPrefix = TextUtils.isEmpty(suffix) ? "ZennoRio" : "ZennoRio_" + suffix;
      File logDir = StorageDirs.instance.getLogDir(true);
      CGApp app = CGApp.INSTANCE;
      XLogFileUtil.openXlog(
          CGApp.getApplication().getFilesDir().getAbsolutePath() + "/xlog/",
          logDir.getAbsolutePath(),
          logPrefix);
    } catch (Throwable any) {
      // Any Throwable is only written to logcat, so startup continues without xlog.
      Log.e("XLog XLog init fail", ":" + Log.getStackTraceString(any));
    }
  }
}
