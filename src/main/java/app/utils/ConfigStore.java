/*
 * Holds the app's customizable-settings preferences file and a fixed table of text keys per scene,
 * both built once when the class is loaded. getConfigString reads the stored string under the flat
 * key "scene_key". The static block calls CGApp.getApplication(), so the application object must
 * exist before this class is first touched. A null preferences object makes class loading fail
 * with an exception.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.android.zennorio.application.CGApp;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class ConfigStore {
    public static final ConfigStore instance;

    public static final SharedPreferences preferences;
    public static final HashMap<String, List<String>> textKeysByScene;

    static {
        instance = new ConfigStore();
        // Maps each scene name to the keys whose text can be configured for it; the lists from
        // Arrays.asList and listOf cannot grow.
        textKeysByScene = new HashMap<>();
        textKeysByScene.put("PCgame_free_time", Arrays.asList("exhausted_in_game_first",
                "exhausted_in_game_free", "exhausted_in_game_paid", "exitcloudpc_nodrive", "usehigh_nocoin"));
        textKeysByScene.put("game_free_time", Arrays.asList("exhausted_in_game_background",
                "exhausted_in_game_button1", "exhausted_in_game_button2"));
        textKeysByScene.put("hang_up_function_failure", Arrays.asList("hang_up_function_failure_text",
                "hang_up_function_failure_button1", "hang_up_function_failure_button2"));
        textKeysByScene.put("exitgame_room_recommend", CollectionsKt.listOf("time"));
        textKeysByScene.put("pop_up_window", CollectionsKt.listOf("introduction"));
        textKeysByScene.put("game_free_time_threebuttons", Arrays.asList("exhausted_in_game_background",
                "exhausted_in_game_button1", "exhausted_in_game_button2", "exhausted_in_game_button2_mark"));
        textKeysByScene.put("special_gamecode", CollectionsKt.listOf("netinfo_display"));
        textKeysByScene.put("lite_video_download", CollectionsKt.listOf("max_bandwidth_percent"));
        SharedPreferences prefs = CGApp.getApplication()
                .getSharedPreferences("cg_customize_settings_config", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "CGApp.getApplicationCont\u2026me, Context.MODE_PRIVATE)");
        preferences = prefs;
    }

    public final String getConfigString(String scene, String key, String defaultVal) {
        // The preference key joins scene and key with an underscore, so "pop_up_window" and
        // "introduction" read "pop_up_window_introduction"; absent keys give defaultVal.
        String result = preferences.getString(scene + "_" + key, defaultVal);
        if (result != null) {
            return result;
        } else {
            return defaultVal;
        }
    }
}
