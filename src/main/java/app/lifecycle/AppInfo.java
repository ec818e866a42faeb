/*
 * Reads the app's package name, version code and version name from the package manager once, at
 * construction.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.log.Logger;

public final class AppInfo {

	public Context context;
    public String packageName = "";
	public String versionCode = "";
	public String versionName = "";


	public AppInfo(Context context) {
		// An activity is replaced by its application context so the stored reference does not keep
		// the activity.
		if (context instanceof Activity) {
			this.context = context.getApplicationContext();
		} else {
			this.context = context;
		}
		// If the lookup fails, the error is logged and the fields keep their empty-string
		// defaults.
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			this.packageName = pkgInfo.packageName;
			this.versionName = String.valueOf(pkgInfo.versionName);
			this.versionCode = String.valueOf(pkgInfo.versionCode);
			int targetSdkVersion = pkgInfo.applicationInfo.targetSdkVersion; // TODO 暂时没用
			String appName = String.valueOf(context.getPackageManager().
					getApplicationLabel(context.getApplicationInfo())); // TODO 暂时没用
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logThrowable(e);
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}
}
