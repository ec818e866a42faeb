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

   /**
    * The FileProvider authority the app shares its files (installers, images) under: the package
    * name with ".fileprovider".
    */
   public static final String getAuthority() {
      return getPackageName() + ".fileprovider";
   }
}
