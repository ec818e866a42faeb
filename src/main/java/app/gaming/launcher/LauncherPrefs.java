/*
 * Holds the private "game_launcher" preferences, opened once when the class first loads.
 */
package app.gaming.launcher;

import android.content.SharedPreferences;

import com.netease.android.zennorio.application.CGApp;

import kotlin.jvm.internal.Intrinsics;

public final class LauncherPrefs {

  static {
      SharedPreferences sp = CGApp.getApplication().getSharedPreferences("game_launcher", 0);
      // Mode 0 is MODE_PRIVATE, and this check throws if the lookup returned null, so prefs is
      // never null once loading succeeds.
      Intrinsics.checkNotNullExpressionValue(sp, "getApplicationContext().\u2026ME, Context.MODE_PRIVATE)");
      prefs = sp;
  }

  public static final SharedPreferences prefs;

}
