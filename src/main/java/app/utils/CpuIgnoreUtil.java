/*
 * Sets the volatile cpuIgnored flag to true only when the game code appears in the config list
 * cpu_ignore_game and the board CPU string appears in cpu_ignore_pending_texture. Each miss clears
 * the flag and logs the list it checked.
 */
package app.utils;

import android.content.Context;
import android.text.TextUtils;

import app.config.CustomizeSettingsConfig;
import app.ui.util.DeviceInfo;
import app.xlog.XLogFileUtil;
import kotlin.text.StringsKt;

import java.util.List;

public final class CpuIgnoreUtil {
    public static Boolean ignoreFlag;
    public static volatile boolean cpuIgnored;

    public static final void updateIgnoreState(Context context, String gameCode) {
        String gameIds = CustomizeSettingsConfig.INSTANCE.getStringOrDefault("hardware", "cpu_ignore_game", "");
        if (notIn(gameIds, gameCode)) {
            cpuIgnored = false;
            XLogFileUtil.logInfo("P1080Util", "notIn(" + gameIds + ", " + gameCode + ")");
            return;
        }

        String cpuKeyWords = CustomizeSettingsConfig.INSTANCE.getStringOrDefault("hardware", "cpu_ignore_pending_texture", "");
        String cpu = DeviceInfo.getBoardCpu(context);
        if (notIn(cpuKeyWords, cpu)) {
            cpuIgnored = false;
            XLogFileUtil.logInfo("P1080Util", "notIn(" + cpuKeyWords + ", " + cpu + ")");
            return;
        }

        XLogFileUtil.logInfo("P1080Util", "isIn(" + cpuKeyWords + " :" + cpu + " ," + gameIds + " :" + gameCode + ")");
        cpuIgnored = true;
    }

    /**
     * Returns true for an empty list. Otherwise it splits on commas and compares each piece
     * exactly, with no trimming or case folding, so for 'a, b' the value 'b' is not found because
     * the piece is ' b'.
     */
    public static final boolean notIn(String cpuLists, String cpu){
        if (TextUtils.isEmpty(cpuLists)) {
            return true;
        }

        List<String> cpuList = StringsKt.split(cpuLists, new String[]{","}, false, 0);
        for (String cpuName : cpuList) {
            if (TextUtils.equals(cpu, cpuName)) {
                return false;
            }
        }
        return true;
    }
}
