/*
 * Keeps server-defined customization settings in ConfigStore.preferences under keys built as group
 * + "_" + key, and reads them back as strings or floats. syncFromServer first refills the
 * scanCodes and screenShots lists from their cached comma strings on the main thread. It then
 * sends four requests: the two list syncs, a screenshot limit query and a bulk fetch of every
 * group named in ConfigStore.textKeysByScene. syncGroupKeys and fetchGroupKey refresh one group or
 * one key, and their listeners write results back into the same preferences, so later getString
 * calls see them. Nothing here waits for the responses.
 */
package app.config;

import android.text.TextUtils;

import app.http.cache.RuntimeEnv;
import app.utils.ConfigStore;
import app.xlog.XLogFileUtil;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.network.SimpleHttp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import common.util.text.path.KeyIndexer;

public final class CustomizeSettingsConfig {
    public static final CustomizeSettingsConfig INSTANCE = new CustomizeSettingsConfig();
    /**
     * Game codes split from the cached "cg_scan_code" string. The list is refilled on the main
     * thread through updateListFromString, and the same list object is handed to the scan code
     * sync listener.
     */
    public static final List<String> scanCodes = new ArrayList<>();
    /**
     * Same as scanCodes, but filled from "cg_screen_shot" and handed to the screenshot sync
     * listener.
     */
    public static final List<String> screenShots = new ArrayList<>();
    /**
     * Replaces a list's contents with the pieces of a comma string. It clears the list first, so a
     * null or empty value leaves the list empty. Example: "a,b，c" gives [a, b, c]. Empty pieces
     * are kept, so "a,,b" gives [a, "", b].
     */
    private static final class SplitListFiller implements Runnable {
        private final List<String> target;
        private final String value;

        public SplitListFiller(List target, String value) {
            this.target = target;
            this.value = value;
        }

        @Override
        public final void run() {
            List<String> list = this.target;
            list.clear();
            if (!TextUtils.isEmpty(this.value)) {
                // Both the ASCII "," and the full-width "，" act as delimiters, with case-sensitive
                // matching and no limit on the number of pieces.
                for (String str : StringsKt.split(this.value, new String[]{",", "，"}, false, 0)) {
                    list.add(str);
                }
            }
        }
    }

    /**
     * Reads group_key as a float and falls back to f when the value is missing, empty or not a
     * number. Example: a stored "1.5" gives 1.5f. A stored "abc" makes parseFloat throw
     * NumberFormatException, which is swallowed, so f is returned.
     */
    public final float getFloat(String str, String str2, float f) {
        String string = getString(str, str2);
        Float f2 = null;
        if (!TextUtils.isEmpty(string)) {
            try {
                if (string != null) {
                    f2 = Float.parseFloat(string);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
            } catch (NumberFormatException unused) {
            }
        }
        return f2 != null ? f2.floatValue() : f;
    }

    /**
     * Returns null when nothing is stored. The key matches what the sync listeners write: group
     * "special_gamecode" with key "netinfo_display" reads "special_gamecode_netinfo_display".
     */
    public final String getString(String str, String str2) {
        return ConfigStore.preferences.getString(str + "_" + str2, null);
    }

    /**
     * Returns str3 when the key is absent; the extra check also maps a null result to str3.
     */
    public final String getStringOrDefault(String str, String str2, String str3) {
        String string = ConfigStore.preferences.getString(str + "_" + str2, str3);
        return string != null ? string : str3;
    }

    /**
     * The lists are refreshed from the cache before any request is sent, so they hold the last
     * cached values whether or not the requests succeed.
     */
    public final void syncFromServer() {
        String string = ConfigStore.preferences.getString("cg_scan_code", null);
        String string2 = ConfigStore.preferences.getString("cg_screen_shot", null);
        List<String> list = scanCodes;
        updateListFromString(string, list);
        List<String> list2 = screenShots;
        updateListFromString(string2, list2);
        String format = RuntimeEnv.format("/api/v2/customize-settings/cloud_camera/gamecode");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "CGService.api(API.SCAN_CODE_CONFIG)");
        GroupMapRequest groupMapRequest = new GroupMapRequest(format, format);
        // The listener receives the preference key together with the live list it belongs to.
        groupMapRequest.successListener = new KeyValueSyncListener("cg_scan_code", list);
        groupMapRequest.failureCallback = ConfigErrorListener.instance;
        SimpleHttp.instance.execute(groupMapRequest);
        String format2 = RuntimeEnv.format("/api/v2/customize-settings/cloud_photo/gamecode");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format2, "CGService.api(API.SCREENSHOT_CONFIG)");
        GroupMapRequest groupMapRequest2 = new GroupMapRequest(format2, format2);
        groupMapRequest2.successListener = new KeyValueSyncListener("cg_screen_shot", list2);
        groupMapRequest2.failureCallback = ConfigErrorListener.instance;
        SimpleHttp.instance.execute(groupMapRequest2);
        String format3 = RuntimeEnv.format("/api/v2/customize-settings/cloud_hm_screenshot/limit");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format3, "CGService.api(API.SCREENSHOT_HM_LIMIT_CONFIG)");
        HMLimitRequest hMLimitRequest = new HMLimitRequest(format3, format3);
        // The limit response goes to HMLimitSuccessListener, and failures go to QueryErrorListener
        // instead of ConfigErrorListener.
        hMLimitRequest.successListener = HMLimitSuccessListener.INSTANCE;
        hMLimitRequest.failureCallback = QueryErrorListener.INSTANCE;
        SimpleHttp.instance.execute(hMLimitRequest);
        // The bulk request asks for all groups at once. The keys of textKeysByScene become the
        // "groups" parameter, e.g. keys {a, b} send ["a", "b"]. An empty map sends an empty list.
        SettingsRequest settingsRequest = new SettingsRequest(RuntimeEnv.format("/api/v1/group-customize-settings"));
        Map groups = ConfigStore.textKeysByScene;
        ArrayList arrayList = new ArrayList(groups.size());
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            arrayList.add((String) entry.getKey());
        }
        settingsRequest.params.put("groups", arrayList);
        settingsRequest.successListener = AllGroupsSyncListener.instance;
        settingsRequest.failureCallback = AllGroupsSyncErrorListener.instance;
        SimpleHttp.instance.execute(settingsRequest);
    }

    /**
     * True only when str is non-empty and equals one whole comma-separated piece of
     * special_gamecode_netinfo_display. Example: with "g1,g2" stored, "g2" gives true and "g"
     * gives false. A missing setting gives false.
     */
    public final boolean isNetInfoDisplay(String str) {
        boolean z;
        if (str == null || str.length() == 0) {
            z = true;
        } else {
            z = false;
        }
        boolean z2 = false;
        if (!z) {
            String string = getString("special_gamecode", "netinfo_display");
            if (string != null) {
                // Split the configured game codes on ASCII or full-width commas.
                List<String> arrayList = StringsKt.split(string, new char[]{',', '\uff0c'}, false, 0);
                if (arrayList.contains(str)) {
                    z2 = true;
                }
            }
        }
        return z2;
    }

    /**
     * Requests a single group by sending a one-element "groups" list. On success,
     * GroupSyncSuccessListener stores every field of that group.
     */
    public final void syncGroupKeys(final String str) {
        GroupSettingsRequest groupSettingsRequest = new GroupSettingsRequest(RuntimeEnv.format("/api/v1/group-customize-settings"));
        groupSettingsRequest.params.put("groups", CollectionsKt.listOf(str));
        groupSettingsRequest.successListener = new GroupSyncSuccessListener(str);
        groupSettingsRequest.failureCallback = GroupSyncErrorListener.INSTANCE;
        SimpleHttp.instance.execute(groupSettingsRequest);
    }

    /**
     * Fetches a single key; a null group or key throws before any request is built. The response
     * passes through ValueUnwrapCallback into ValueSaveCallback, which stores it under group_key
     * and then hands it to resultCallback2 when that is not null.
     */
    public final void fetchGroupKey(String str, String str2, SimpleHttp.ResultCallback2<String> resultCallback2) {
        if (str == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "group");
            throw null;
        } else if (str2 != null) {
            ValueSaveCallback valueSaveCallback = new ValueSaveCallback(str, str2, resultCallback2);
            KeyMapRequest keyMapRequest = new KeyMapRequest(str, str2, RuntimeEnv.format("/api/v2/customize-settings/%s/%s", str, str2));
            keyMapRequest.resultCallback = new ValueUnwrapCallback(valueSaveCallback);
            // The failure callback gets null as its first argument, followed by the group and key.
            keyMapRequest.failureCallback = new GroupQueryErrorCallback(null, str, str2);
            SimpleHttp.instance.execute(keyMapRequest);
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "key");
            throw null;
        }
    }

    /**
     * The fill is posted to the main thread, so the list may still hold its old contents when this
     * returns.
     */
    public final void updateListFromString(String str, List<String> list) {
        CGApp.runOnMainThread(new SplitListFiller(list, str));
    }

    /**
     * POST request that carries the group names in its params map.
     */
    private static final class GroupSettingsRequest extends SimpleHttp.PostRequest<String> {
        public GroupSettingsRequest(String url) {
            super(url);
        }
    }
    /**
     * Expects a JSON object keyed by group name and stores each field of this group's object as
     * group_field. Example: {"ui":{"color":"red"}} for group "ui" stores ui_color = "red". If the
     * group is absent, optJSONObject returns null; the resulting exception is caught and logged,
     * and stored values stay unchanged.
     */
    private static final class GroupSyncSuccessListener implements SimpleHttp.SuccessListener {
        private final String groupName;

        public GroupSyncSuccessListener(String str) {
            this.groupName = str;
        }

        @Override
        public final void onSuccess(String str) {
            String str2 = "CustomizeSettingsConfig";
            try {
                JSONObject optJSONObject = new JSONObject(str.toString()).optJSONObject(this.groupName);
                Iterator<String> keys = optJSONObject.keys();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keys, "groupJson.keys()");
                while (keys.hasNext()) {
                    String next = keys.next();
                    String str3 = this.groupName + '_' + next;
                    String optString = optJSONObject.optString(next);
                    XLogFileUtil.logInfo(str2, "syncGroupKeys, spKey = " + str3 + ", spValue = " + optString);
                    // Each key is written with its own apply call.
                    ConfigStore.preferences.edit().putString(str3, optString).apply();
                }
            } catch (Exception e2) {
                XLogFileUtil.logError(str2, "syncGroupKeys parse error, " + e2);
            }
        }
    }
    /**
     * Logs the failure code and message through KeyIndexer.logJoined and takes no other action.
     */
    private static final class GroupSyncErrorListener implements SimpleHttp.FailureCallback {
        public static final GroupSyncErrorListener INSTANCE = new GroupSyncErrorListener();

        @Override
        public final void onFailure(int i, String str) {
            KeyIndexer.logJoined("syncGroupKeys failure, code ", i, ", msg ", str, "CustomizeSettingsConfig");
        }
    }
    /**
     * Stores a fetched value under group_key before notifying the caller. Because apply updates
     * the in-memory preferences at once, a getString inside the caller's callback already sees the
     * new value.
     */
    private static final class ValueSaveCallback<T> implements SimpleHttp.ResultCallback2 {
        private final String group;
        private final String key;
        private final SimpleHttp.ResultCallback2 resultCallback;

        public ValueSaveCallback(String str, String str2, SimpleHttp.ResultCallback2 resultCallback2) {
            this.group = str;
            this.key = str2;
            this.resultCallback = resultCallback2;
        }

        @Override
        public void onResult(Object o) {
            String str = (String) o;
            if (str != null) {
                ConfigStore.preferences.edit().putString(this.group + "_" + this.key, str).apply();
                SimpleHttp.ResultCallback2 resultCallback2 = this.resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onResult(str);
                    return;
                }
                return;
            }
            // A null value throws instead of being stored or passed on.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
    }
}
