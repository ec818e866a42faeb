/*
 * Static slot for an Android Context; it stays null until some code assigns it.
 */
package app.util.caller;

import android.content.Context;

public final class AppContextHolder {
    public static Context context = null;
}
