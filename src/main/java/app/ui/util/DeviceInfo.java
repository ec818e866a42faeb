/*
 * Static helpers that read device traits, with no state shared between calls. They read the screen
 * pixels from the default display, an owner-execute flag parsed from `ls -l` output, the font
 * scale through reflection on a hidden system class, and the board name with a hardware fallback.
 * Each method swallows its failures and returns an empty string, false or 0 instead of throwing.
 */
package app.ui.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Device info collector
 */

public class DeviceInfo {
    public static String screenSize = null;
    /** The counting SDK's device id hash, worked out once per process (com.netease.mcount.ApiClient). */
    public static String cachedDeviceId = null;

    public static String getScreenSize(Context context) {
        String size = "";
        try {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // Gives for example "1080x2340"; any Throwable on the way leaves the empty string.
            size = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
        } catch (Throwable t) {
            // Ensure failsafe
        }
        return size;
    }

    /**
     * 判断文件是不是可执行文件
     */

    public static boolean isOwnerExecutable(final String file) {
        Process p = null;
        try {
            // The process is destroyed in finally whether or not a line was read.
            p = Runtime.getRuntime().exec("ls -l " + file);
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));//PROCESS OUTPUT
            String lineStr = br.readLine();
            if (lineStr != null && lineStr.length() >= 4) {
                // Index 3 of a mode string such as "-rwsr-xr-x" is the owner execute slot. It
                // holds 'x', or 's' when set-user-id is also set.
                char flag = lineStr.charAt(3);
                if (flag == 's' || flag == 'x')/**可執行的內容有，但是不一定是可執行檔*/
                    return true;
            }
        } catch (IOException ignored) {
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return false;
    }

    public static float getFontScale() {
        try {
            Configuration config = new Configuration();
            Class clz = Class.forName("android.app.ActivityManagerNative");
            // getDefault is static, so the receiver passed to invoke is ignored.
            Object Obj = clz.getMethod("getDefault").invoke(clz);
            config.updateFrom((Configuration) Obj.getClass().getMethod("getConfiguration").invoke(Obj));
            float fontScale = config.fontScale;
            return fontScale;
        } catch (Exception e) {
            // 0 means the scale could not be read, since a real font scale is positive.
            return 0f;
        }
    }

    /**
     * The board's chip name as the system reports it (for example "sdm845" or "mt6771"), the
     * hardware name when the board is not set, never null.
     */
    public static String getBoardCpu(Context context) {
        String board = Build.BOARD;
        if (board == null || board.length() == 0 || "unknown".equals(board)) {
            // An empty or "unknown" board is treated like a missing one.
            board = Build.HARDWARE;
        }
        return board != null ? board : "";
    }
}
