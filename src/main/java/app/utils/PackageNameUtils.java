package app.utils;

import android.content.Context;

import com.netease.android.cloudgame.application.CGApp;

/**
 * Returns the package name of the running application.
 */
public final class PackageNameUtils {
   public static final String getPackageName() {
      Context context = CGApp.getApplicationContext();
      String packageName = context.getPackageName();
      return packageName;
   }
}
