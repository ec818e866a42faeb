/*
 * Forwards both calls unchanged to AndroidX's ContextCompat and ActivityCompat.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands for the pre-AndroidX support library's ActivityCompat, which arouter-api (made before
 * AndroidX) calls to open a page; an AndroidX build maps it to AndroidX's class (Jetifier), as this does.
 */
public final class ActivityCompat {
    private ActivityCompat() {
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
