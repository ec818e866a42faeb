package app.utils;

import android.content.Context;

import com.netease.android.zennorio.application.CGApp;

/**
 * Returns the package name of the running application.
 */
public final class PackageNameUtils {
   public static final String getPackageName() {
      Context context = CGApp.getApplication();
      String packageName = context.getPackageName();
      return packageName;
   }
}
