/*
 * Persists the latest bandwidth measurement, with its time and a network label, in private
 * "speed_test" preferences, and reads the bandwidth back.
 */
package app.gaming.launcher;

import android.content.SharedPreferences;
import android.net.NetworkInfo;

import com.netease.android.zennorio.application.CGApp;

import app.http.cache.NetworkHelper;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class SpeedTestStore {

  public static final void saveSpeedTest(long bandwidth) {
      // Bandwidth, timestamp and label share one editor and are saved together by the apply call
      // below.
      SharedPreferences.Editor editor = prefs.edit().putLong("bandwidth", bandwidth)
          .putLong("test_time", System.currentTimeMillis());
      NetworkInfo info = NetworkHelper.INSTANCE.getActiveNetworkInfo2();
      String net = "";
      if (info != null) {
          Object[] args = new Object[2];
          String typeName = info.getTypeName();
          args[0] = typeName == null ? "" : typeName;
          String subtypeName = info.getSubtypeName();
          if (subtypeName != null) {
              net = subtypeName;
          }
          args[1] = net;
          // Type and subtype produce e.g. "MOBILE[LTE]", a null type or subtype becomes an empty
          // part, and with no active network the label stays "".
          net = String.format("%s[%s]", Arrays.copyOf(args, 2));
          Intrinsics.checkNotNullExpressionValue(net, "java.lang.String.format(format, *args)");
      }

      // apply writes to disk asynchronously, but the in-memory preferences reflect the new values
      // at once.
      editor.putString("network", net).apply();
  }

  public static final long getBandwidth() {
      // Returns 0 when no test has been saved yet.
      return prefs.getLong("bandwidth", 0L);
  }

  public static final SharedPreferences prefs;

  static {
      SharedPreferences sp = CGApp.getApplication().getSharedPreferences("speed_test", 0);
      Intrinsics.checkNotNullExpressionValue(sp, "getApplicationContext().\u2026ST, Context.MODE_PRIVATE)");
      prefs = sp;
  }
}
