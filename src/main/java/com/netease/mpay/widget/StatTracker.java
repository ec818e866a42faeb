/*
 * Records analytics events for SDK entry points and UI through a lazily created singleton, which
 * hands each event to an EventTracker core looked up by appId and channel. init must run first. It
 * sets started, writes the report, encryption, device id, app version and environment settings
 * into the ConfigManager for that key pair, and sets up the file store, config loading, init task
 * and page tracking once per core. The static track* helpers build parameter maps and pass them to
 * trackEventMap, which drops events while the tracker is not started and opens a session when none
 * exists. release clears started and the singleton, so later getInstance calls build a new,
 * unstarted tracker.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.mcount.LogLevel;
import com.netease.mpay.AppConfig;
import com.netease.mpay.BaseActivity;
import com.netease.mpay.Logger;
import com.netease.mpay.MpayApi;
import com.netease.mpay.data.AccountCacheStore;

import track.view.PageTracker;
import analytics.event.AssetConfigLoader;
import analytics.event.ClickListener;
import analytics.event.ConfigManager;
import analytics.event.EventTracker;
import sdk.core.analytics.InitTask;
import analytics.event.UploadTask;
import analytics.event.ViewLayoutListener;
import sdk.core.analytics.store.FileStore;
import sdk.core.analytics.store.Store;

import app.webrtc.camera.ViewUtils;

import common.util.text.path.KeyIndexer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatTracker {

    /**
     * Each constant is built with keyOf, so it holds its number as a decimal string (KEY_10 is
     * "10"). None of the listed numbers hits the 10001 case.
     */
    public static final class Keys {
        public static final String KEY_10 = keyOf(10);
        public static final String KEY_9 = keyOf(9);
        public static final String KEY_24 = keyOf(24);
        public static final String KEY_3 = keyOf(3);
        public static final String KEY_23 = keyOf(23);
        public static final String KEY_21 = keyOf(21);
        public static final String KEY_19 = keyOf(19);
        public static final String KEY_5 = keyOf(5);
        public static final String KEY_4 = keyOf(4);
        public static final String KEY_18 = keyOf(18);
        public static final String KEY_25 = keyOf(25);
    }

    /**
     * Segmentation attributes shared by setBaseInfo and setUserId. Each change sends the whole map
     * to the core through setSegmentation.
     */
    public final HashMap<String, Object> userParams = new HashMap<>();

    /**
     * Part of the core lookup key. Before init both appId and channel are unset, so getCore can
     * resolve a different core before init than after it.
     */
    public String appId;
    public String channel;

    /**
     * Set by init and cleared by release. While it is false, trackEventMap drops events and
     * getSession returns null.
     */
    public boolean started = false;
    /**
     * Copied into ConfigManager only inside init, so it must be set before init to take effect.
     * That copied value also decides whether init installs the click listener.
     */
    public boolean reportEnabled = false;

    /**
     * Created on first use by getInstance and set back to null by release.
     */
    public static StatTracker instance;

    /**
     * Entry types that start a user flow reset the core's session and sequence (only if the core
     * is initialized) and begin a new transaction before api_entry is logged. Any other type is
     * only logged. The reset and transaction run whether or not started is set, but the api_entry
     * event itself is dropped until init.
     */
    public static void trackApiEntry(Context context, String entryType) {
        switch (entryType) {
            case "pay":
            case "externalUserPay":
            case "authenticateUser":
            case "quickAuthenticateUser":
            case "backgroundAuthenticateUser":
            case "backgroundAuthenticateExternalUser":
            case "bindGuestUser":
            case "prepayNeteaseCoin":
            case "showRealnameDialog":
            case "showUserDialog":
                StatTracker tracker = getInstance();
                EventTracker core = tracker.getCore();
                // Locking on the core makes the session and sequence reset one step with respect
                // to other code that synchronizes on it, such as init's setup block.
                synchronized (core) {
                    if (core.isInitialized()) {
                        core.session = null;
                        core.sequence = 0;
                    }
                }
                tracker.getCore().beginTransaction(context);
                break;
            default:
                break;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", entryType);
        getInstance().trackEventMap(context, "api_entry", map);
    }

    public static void trackRegisterStart(Context context) {
        getInstance().trackEventMap(context, "register_start", null);
    }

    public static void trackRegisterFinish(Context context, String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        getInstance().trackEventMap(context, "register_finish", map);
    }

    public static void trackLoginStart(Context context) {
        // Login is marked in progress before the event is tracked, and trackLoginFinish clears the
        // mark, even when the events themselves are dropped.
        MpayApi.LoginState.setInProgress(true);
        getInstance().trackEventMap(context, "login_start", null);
    }

    public static void trackLoginFinish(Context context, String loginChannel, Integer type, String result) {
        MpayApi.LoginState.setInProgress(false);
        int accountCount = 0;
        // Counts the cached accounts for this login channel. Any failure along the call chain is
        // logged and leaves the count at 0.
        try {
            accountCount = new AccountCacheStore(context, loginChannel).getAccountStore().getAccountList().accounts.size();
        } catch (Exception e) {
            Logger.error(e);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        map.put("login_type", type);
        map.put("account_num", accountCount);

        getInstance().trackEventMap(context, "login_finish", map);
    }

    public static void trackCloudLoginStart(Context context) {
        getInstance().trackEventMap(context, "zennorio_login_start", null);
    }

    public static void trackCloudLoginFinish(Context context, String result, String reason) {

        HashMap<String, Object> map = KeyIndexer.mapOf("result", result, "reason", reason);
        getInstance().trackEventMap(context, "zennorio_login_finish", map);
    }

    public static void trackOrderStart(Context context, String orderId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);

        getInstance().trackEventMap(context, "order_start", map);
    }

    public static void trackOrderFinish(Context context, String orderId, String result) {
        HashMap<String, Object> map = KeyIndexer.mapOf("order_id", orderId, "result", result);
        getInstance().trackEventMap(context, "order_finish", map);
    }

    public static void trackCloudPayStart(Context context, String payMethod, String payOrder) {
        HashMap<String, Object> map = KeyIndexer.mapOf("payMethod", payMethod, "payOrder", payOrder);
        getInstance().trackEventMap(context, "zennorio_pay_start", map);
    }

    public static void trackCloudPayFinish(Context context, String payMethod, String payOrder, String result) {
        HashMap<String, Object> map = KeyIndexer.mapOf("payMethod", payMethod, "payOrder", payOrder);
        map.put("result", result);
        getInstance().trackEventMap(context, "zennorio_pay_finish", map);
    }

    public static void trackCbgStart(Context context) {
        getInstance().trackEventMap(context, "cbg_start", null);
    }

    public static void trackCbgFinish(Context context, String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        getInstance().trackEventMap(context, "cbg_finish", map);
    }

    /**
     * The result is passed in as the app id, so trackThirdAppDetail sends the event only when
     * result is non-empty, and the event's result field is then null.
     */
    public static void trackAppResult(Context context, String result) {
        trackThirdAppBasic(context, result, null);
    }

    /**
     * The first argument becomes the app id and the second becomes the result, with no error code
     * or message.
     */
    public static void trackThirdAppBasic(Context context, String basic, String extract) {
        trackThirdAppResult(context, basic, extract, null,null);
    }

    /**
     * Each key is trimmed and the map is serialized as one JSON object into extradata. An entry
     * whose put throws JSONException is logged and left out. A null map sends null extradata.
     */
    public static void trackThirdAppData(Context context, String appId, String result, Map<String, ?> data) {
        String extradata;
        if (data != null) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                try {
                    object.put(entry.getKey().trim(), entry.getValue());
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
            extradata = object.toString();
        } else {
            extradata = null;
        }
        trackThirdAppDetail(context, appId, result, null, null, extradata);
    }

    public static void trackThirdAppResult(Context context, String appId, String result, Integer errorCode, String errorMsg) {
        trackThirdAppDetail(context, appId, result, errorCode, errorMsg, null);
    }

    /**
     * All third-party variants end here. An empty or null appId drops the event. Null error fields
     * and a null extradata are still stored in the map as null values.
     */
    public static void trackThirdAppDetail(Context context, String appId, String result, Integer errorCode, String errorMsg, String extradata) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        HashMap<String, Object> map = KeyIndexer.mapOf("app", appId, "result", result);
        map.put("error_code", errorCode);
        map.put("error_msg", errorMsg);
        map.put("extradata", extradata);

        getInstance().trackEventMap(context, "third_app", map);
    }

    public static void trackLoadSkin(Context context, String from, int skinType, String url) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", from);
        map.put("code", skinType);
        map.put("version", url);
        getInstance().trackEventMap(context, "load_skin", map);
    }

    /**
     *
     * @param context 当前页面Context
     * @param pageName 页面名称
     * @param buttonName 点击按钮名称
     */
    public void trackClick(Context context, String pageName, String buttonName) {
        // Both names are required, and an empty one drops the click. Unlike the static helpers,
        // this records directly on the core without checking started or opening a session.
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(buttonName)) {
            return;
        }

        HashMap<String, Object> map = KeyIndexer.mapOf("page_name", pageName, "button_name", buttonName);
        getCore().recordEvent(context, "click", map);
    }

    /**
     * Only BaseActivity contexts supply a page name. Any other context logs nothing.
     */
    public void trackCurrentPage(Context context, String buttonName) {
        if (context instanceof BaseActivity) {
            trackClick(context, ((BaseActivity) context).getTrackName(context), buttonName);
        }
    }

    public void trackPage(Context context, String trackName) {
        EventTracker tracker = getCore();
        if (tracker == null) {
            throw null;
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("page_name", trackName);
            // Like trackClick, this records straight on the core, so it is not gated by started.
            tracker.recordEvent(context, "page", map);
        }
    }

    public void trackNetworkTest(Context context, String appId, String udid, String result, String f) {
        HashMap<String, Object> map = KeyIndexer.mapOf("game_id", appId, "device_id", udid);
        map.put("report", result);
        map.put("cv", f);
        getCore().recordEvent(context, "network-test", map);
    }

    public void trackAasErrorRecover(
            Context context,
            String appId,
            String installId,
            String loginChannel,
            String udid,
            String host1, String host2, String host3,
            String instanceId, String error) {
        // The map starts with a fixed client version and the game id. The remaining fields are
        // then added under their report keys.
        HashMap<String, Object> map = KeyIndexer.mapOf("cv", "a3.30.0", "game_id",
                appId);
        map.put("jf_game_id", installId);
        map.put("login_channel", loginChannel);
        map.put("udid", udid);
        map.put("main_host", host1);
        map.put("rules_host", host2);
        map.put("device_id", host3);
        map.put("user_id", instanceId);
        map.put("error_data", error);
        getCore().recordEvent(context, "aas_error_recover", map);
    }

    public void trackOnlineReport(Context context, String appId, String udid,
                                  String channel, String roleId,
                                  String ip, long[][] timeList, String version) {
        // Nothing is sent when timeList is null or empty. Each inner array gives its first two
        // values as start and stop, and null or shorter entries are skipped. For example,
        // {{100,200},{300}} reports one interval. role_id and host_id are added only when
        // non-null.
        if (timeList != null && timeList.length > 0) {
            HashMap<String, Object> map = KeyIndexer.mapOf("game_id", appId,
                    "device_id", udid);
            map.put("user_id", channel);
            if (null != roleId) {
                map.put("role_id", roleId);
            }
            if (null != ip) {
                map.put("host_id", ip);
            }
            JSONArray jsonArray = new JSONArray();
            for (long[] aTimeList : timeList) {
                if (aTimeList != null && aTimeList.length >= 2) {
                    JSONObject object = new JSONObject();

                    try {
                        object.put("start", aTimeList[0]);
                        object.put("stop", aTimeList[1]);
                        jsonArray.put(object);
                    } catch (JSONException e) {
                        Logger.error(e);
                    }
                }
            }
            map.put("online_intervals", jsonArray);
            map.put("cv", version);
            getCore().recordEvent(context, "mpay_online_report", map);
        }
    }

    /**
     * This is the shared path for the static helpers. Events before init are dropped, and a
     * missing session triggers beginTransaction so the event is recorded inside one.
     */
    public void trackEventMap(Context context, String eventType, HashMap<String, Object> params){
        if(!started){
            return;
        }
        if (getSession() == null) {
            getCore().beginTransaction(context);
        }
        getCore().recordEvent(context, eventType, params);
    }

    /**
     * A null id removes user_id instead of storing null. Either way the full map is sent to the
     * core again as its segmentation.
     */
    public synchronized void setUserId(String userId) {
        if (userId != null) {
            userParams.put("user_id", userId);
            getCore().setSegmentation(userParams);
        } else {
            userParams.remove("user_id");
            getCore().setSegmentation(userParams);
        }
    }

    /**
     * Clears every earlier attribute, including a user_id set by setUserId, before storing the
     * three values and sending the map to the core.
     */
    public void setBaseInfo(String udid, String installId, String userId) {
        userParams.clear();
        userParams.put("app_ver", udid);
        userParams.put("game_id", installId);
        userParams.put("udid", userId);
        getCore().setSegmentation(userParams);
    }

    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    /**
     * The offset goes to the core unchanged. ServerClock's ten-minute threshold is not applied on
     * this path.
     */
    public void setServerOffset(long offset) {
        getCore().setTimeOffset(offset);
    }

    public String getAppId() {
        return appId;
    }


    public String getChannel() {
        return channel;
    }

    /**
     * Returns null before init or after release, even if the core still holds a session.
     */
    public String getSession() {
        if (!started) {
            return null;
        }
        return getCore().session;
    }

    /**
     * A second call is ignored while started. appId and channel are assigned first so that every
     * getCore call below resolves the core, and so the ConfigManager, for the new key pair.
     */
    public void init(Context context, String appId, String channel, String deviceId, String appVersion) {
        if (started) {
            return;
        }
        started = true;
        this.appId = appId;
        this.channel = channel;
        EventTracker core = getCore();
        ConfigManager.getInstance(core.appKey, core.channel).reportEnabled = reportEnabled;
        core = getCore();
        ConfigManager.getInstance(core.appKey, core.channel).encrypt = true;
        core = getCore();
        ConfigManager.getInstance(core.appKey, core.channel).deviceId = deviceId;
        core = getCore();
        ConfigManager.getInstance(core.appKey, core.channel).appVersion = appVersion;
        core = getCore();
        // Environment 1 is kept, and every other value maps to 0.
        int environment = AppConfig.getEnvironment() == 1 ? 1 : 0;
        // The core's own started flag limits the store, config loading and page tracking setup to
        // once per core, even if a released tracker is initialized again with the same ids.
        synchronized (core) {
            if (!core.started) {
                core.started = true;
                core.session = null;
                ConfigManager.getInstance(core.appKey, core.channel).environment = environment;
                String storeName = ConfigManager.getInstance(core.appKey, core.channel).getStoreName();
                Store store = new FileStore();
                // Prefers the application context and falls back to the given context when that is
                // null. A null context leaves Store.appContext as it was.
                if (context != null && (Store.appContext = context.getApplicationContext()) == null) {
                    Store.appContext = context;
                }
                store.init(storeName);
                // The core starts with no time offset; setServerOffset can change it later.
                core.setTimeOffset(0L);

                //加载本地配置项
                core.executor.submit(new AssetConfigLoader(core, context, "mcount_mpay.json"));
                // Both setup tasks run on the core's executor rather than on the calling thread.
                core.executor.submit(new InitTask(core, context));
                core.registerPageTracking(context);
            }
        }

        //设置点击回调
        EventTracker tracker = getCore();
        if (tracker == null) {
            throw null;
        } else {
            // The listener only shows a toast with the page and button names in debug mode. It is
            // attached only when reporting is enabled in the ConfigManager.
            ClickListener listener = new ClickListener() {
                @Override
                public void onViewClicked(String pageName, String buttonName, Map<String, Object> eventAttr) {
                    if (AppConfig.debugMode) {
                        Toast.makeText(context, "页面名：" + pageName + ", 点击名：" + buttonName, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            if (ConfigManager.getInstance(tracker.appKey, tracker.channel).reportEnabled) {
                tracker.clickListener = listener;
            }
        }
    }

    /**
     * 页面/按钮 点击埋点
     */
    public void tagView(View view, String trackName) {
        EventTracker core = getCore();
        // Tagging needs an initialized core with page tracking. Otherwise, or with a null view or
        // an empty name, the call does nothing.
        if (core.isInitialized() && core.activityTracker != null) {
            if (view != null && !TextUtils.isEmpty(trackName)) {
                view.setTag(-65534, trackName);
            }
        }
    }

    /**
     * AdapterView的子项点击埋点
     */
    public void tagAdapterView(AdapterView adapterView, List<String> trackNames) {
        EventTracker core = getCore();
        if (core.isInitialized() && core.activityTracker != null) {
            PageTracker activityTracker = core.activityTracker;
            // The names list must match the item count one for one. For example, 3 names for an
            // adapter with 4 items logs a warning and sets no tag.
            if (adapterView != null && trackNames != null && !trackNames.isEmpty() && trackNames.size() == adapterView.getCount()) {
                adapterView.setTag(-65533, trackNames);
            } else {
                ViewUtils.warn(activityTracker.appKey, activityTracker.libTag, "AdapterView的item数量和List的大小不一致或为Null");
            }
        }
    }

    /**
     * RecyclerView的子项点击埋点
     */
    public void tagRecyclerView(RecyclerView recyclerView, List<String> trackNames) {
        EventTracker core = getCore();
        if (core.isInitialized() && core.activityTracker != null) {
            PageTracker activityTracker = core.activityTracker;
            // Same rule as for AdapterView, with the count taken from the RecyclerView's adapter.
            // A missing adapter also only logs a warning.
            if (recyclerView != null && trackNames != null && !trackNames.isEmpty() && recyclerView.getAdapter() != null &&
                    trackNames.size() == recyclerView.getAdapter().getItemCount()) {
                recyclerView.setTag(-65533, trackNames);
            } else {
                ViewUtils.warn(activityTracker.appKey, activityTracker.libTag, "RecyclerView的item数量和List的大小不一致或为Null");
            }
        }
    }

    /**
     * PopupWindow点击埋点
     */
    public void watchPopup(PopupWindow popupWindow) {
        EventTracker core = getCore();
        if (core == null) {
            throw null;
        } else if (popupWindow != null) {
            View layout = popupWindow.getContentView();
            ViewLayoutListener listener = new ViewLayoutListener(core, layout);
            ViewTreeObserver vto = layout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Overwrites the device id that init stored in the ConfigManager for the current core.
     */
    public void setExtra(String uuid) {
        EventTracker core = getCore();
        ConfigManager.getInstance(core.appKey, core.channel).deviceId = uuid;
    }

    /**
     * Resolves the core on every call from the current appId and channel, so the result changes
     * once init sets them. A null appId is replaced with an empty string and keeps that value.
     */
    public final EventTracker getCore() {
        if (this.appId == null)
            this.appId = "";

        return EventTracker.getInstance(this.appId, channel);
    }

    /**
     * Creates the tracker on first use under the class lock. After release, the next call creates
     * a new one.
     */
    public static StatTracker getInstance() {
        if (instance == null) {
            synchronized (StatTracker.class) {
                if (instance == null) {
                    instance = new StatTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 提交日志上传任务。
     */
    public void uploadPending(final Context context) {
        EventTracker tracker = getCore();
        // Skips the upload when the core is not initialized or reports itself disabled for this
        // context.
        if (!tracker.isInitialized() || tracker.isDisabled(context)) {
            return;
        }
        ExecutorService executor = tracker.executor;
        String appKey = tracker.appKey;
        String channelName = tracker.channel;
        // The Wi-Fi-only preference is read from the loaded config and handed to the upload task.
        boolean uploadFlag = ConfigManager.getInstance(appKey, channelName).getConfig(context).uploadOnlyWifi;
        synchronized (ViewUtils.class) {
            UploadTask task = new UploadTask(context, appKey, channelName, uploadFlag);
            // With no executor, the task is built but never run.
            if (executor != null) {
                executor.submit(task);
            }
        }
    }

    /**
     * 释放内存，停止上报
     */
    public void release(Context context) {
        // Only a started tracker is released. Clearing instance makes the next getInstance return
        // a new, unstarted tracker.
        if (!started) {
            return;
        }
        started = false;
        EventTracker tracker = getCore();
        if (tracker == null) {
            throw null;
        }
        instance = null;
    }

    /**
     * Returns the number as a decimal string (24 gives "24"), except 10001, which maps to "more".
     */
    public static String keyOf(int key) {
        switch (key) {
            case 10001:
                return "more";
            default:
                return String.valueOf(key);
        }
    }

    /**
     * 异常处理
     */
    public static void logError(Context context, String error) {
        EventTracker tracker = StatTracker.getInstance().getCore();
        if (tracker == null) {
            throw null;
        }
        // An unknown level name keeps DISABLED. The error is recorded only when the configured
        // level's ordinal is at least 2, and it goes directly to the core without checking
        // started.
        LogLevel level = LogLevel.DISABLED;
        try {
            level = LogLevel.valueOf(ConfigManager.getInstance(tracker.appKey, tracker.channel).getConfig(context).logLevel);
        } catch (IllegalArgumentException e) {
        }
        if (level.ordinal() >= 2) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("desc", error);
            tracker.recordEvent(context, "app_log_error", map);
        }
    }
}
