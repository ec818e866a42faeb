/*
 * Identifies the device by a hashed ID and exchanges JSON with the backend over three endpoints:
 * /config, /client_info and /record. The constructor derives the ID once, as the MD5 hex of
 * ANDROID_ID or the build serial, and caches it in DeviceInfo.cachedDeviceId so that later
 * instances reuse it. Each request reads the server URL and shared identifiers from the
 * ConfigManager for the same appKey and channel, and sends through a ViewUtils retry helper with
 * 30-second timeouts. Only HTTP 200 or 201 with a body code of 0 counts as success; every other
 * outcome surfaces as ConfigException.
 */
package com.netease.mcount;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.netease.mcount.pair.HttpErrors.HttpException;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import app.webrtc.camera.ViewUtils;
import analytics.event.ConfigManager;
import app.net.httpdns.HttpRequest;
import app.net.httpdns.HttpResponse2;
import app.net.httpdns.NameValuePair;
import app.ui.util.DeviceInfo;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与应用后台接口交互，包括远程配置和记录上报
 *
 */
public class ApiClient {

    public Context context;
    public String appKey;
    /**
     * Set to 32 lowercase hex characters, because each of the 16 MD5 bytes is written as two
     * digits.
     */
    public String deviceId;
    public String channel;

    public ApiClient(Context context, String appKey, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;

        // 设备ID：ANDROID_ID 或序列号的 MD5 十六进制串，全局缓存
        String hashId = DeviceInfo.cachedDeviceId;
        // The ID is computed only when nothing is cached yet, so the first instance fixes the
        // value that later ones reuse.
        if (hashId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            String rawId;
            // ANDROID_ID is used only if it is non-null, non-empty, not the one excluded constant,
            // and at least 15 characters long; otherwise the code falls back to the hardware
            // serial.
            if (androidId != null && !androidId.equals("") && !androidId.equals("9774d56d682e549c") && androidId.length() >= 15) {
                rawId = "ANDROID_ID_4_LOGIN:" + androidId;
            } else {
                // From API 28 the serial comes from Build.getSerial, which needs READ_PHONE_STATE;
                // older releases read the Build.SERIAL field directly.
                if (Build.VERSION.SDK_INT >= 28) {
                    try {
                        boolean hasPermission;
                        try {
                            int targetSdk = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
                            // Apps targeting API 23 or higher are checked with ContextCompat,
                            // older targets with PermissionChecker; 0 is PERMISSION_GRANTED, and
                            // any lookup failure counts as no permission.
                            int result = targetSdk >= 23
                                    ? ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")
                                    : PermissionChecker.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
                            hasPermission = result == 0;
                        } catch (Exception e) {
                            hasPermission = false;
                        }
                        if (hasPermission) {
                            rawId = Build.getSerial();
                        } else {
                            rawId = null;
                        }
                    } catch (Exception e) {
                        rawId = null;
                    }
                } else {
                    rawId = Build.SERIAL;
                }
                // A serial shorter than 10 characters, or one made only of zeros, is discarded;
                // for example "0000000000" becomes empty once the zeros are removed and is
                // rejected.
                if (rawId == null || rawId.length() < 10 || rawId.replace("0", "").equals("")) {
                    rawId = null;
                }
                if (rawId != null) {
                    // The prefix keeps a serial-based hash distinct from an ANDROID_ID-based one,
                    // even when the raw text is the same.
                    rawId = "BUILD_SERIAL_4_LOGIN:" + rawId;
                }
            }
            // With no usable ID, every such device hashes the same fixed placeholder text and so
            // shares one device ID.
            byte[] bytes = (rawId == null ? "NULL_ID_4_LOGIN: (null)" : rawId).getBytes();
            byte[] digest = null;
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(bytes);
                digest = md5.digest();
            } catch (NoSuchAlgorithmException e) {
                // ignore
            }
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a";
                // the & 0xff mask turns a negative byte such as -1 into 255, which prints as "ff".
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(digest[i] & 0xff));
            }
            hashId = buffer.toString();
            DeviceInfo.cachedDeviceId = hashId;
        }
        this.deviceId = hashId;
    }

    /**
     * Sends the identifiers as name-value pairs to /config and builds ConfigData from the config
     * object of a successful response.
     */
    public ConfigManager.ConfigData fetchConfig() throws ConfigException {
        ConfigManager configManager = ConfigManager.getInstance(appKey, channel);
        String urlPath = configManager.getServerUrl() + "/config";
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        // 系列参数
        params.add(new com.netease.mcount.pair.NameValuePair("api_ver", String.valueOf(2)));
        params.add(new com.netease.mcount.pair.NameValuePair("app_key", appKey));
        // These optional values are added only when non-empty, whereas addCommonParams adds them
        // whenever they are non-null.
        if (!TextUtils.isEmpty(configManager.appVersion)) {
            params.add(new com.netease.mcount.pair.NameValuePair("sub_app_key", configManager.appVersion));
        }
        params.add(new com.netease.mcount.pair.NameValuePair("sdk_version", "a1.2.0"));
        params.add(new com.netease.mcount.pair.NameValuePair("device_id", deviceId));
        if (!TextUtils.isEmpty(configManager.deviceId)) {
            params.add(new com.netease.mcount.pair.NameValuePair("app_unique_id", configManager.deviceId));
        }
        if (!TextUtils.isEmpty(configManager.channel)) {
            params.add(new com.netease.mcount.pair.NameValuePair("app_channel", configManager.channel));
        }
        if (!TextUtils.isEmpty(configManager.carrier)) {
            params.add(new com.netease.mcount.pair.NameValuePair("login_channel", configManager.carrier));
        }

        // GDPR额外参数
        int gdpr = 0;
        // The gdpr value is always sent as 0.
        params.add(new com.netease.mcount.pair.NameValuePair("gdpr", String.valueOf(gdpr)));

        try {
            ViewUtils.debugLog(appKey, channel, "fetch: " + urlPath);
            HttpRequest request = new HttpRequest(0, urlPath, null, params);
            request.connectTimeout = 30 * 1000;
            request.readTimeout = 30 * 1000;
            HttpResponse2 response = ViewUtils.requestWithRetry(request, true);
            ViewUtils.debugLog(appKey, channel, "fetch resp: " + new String(response.body));
            // Any other status throws ConfigException with an empty description; a 200 or 201
            // whose body code is non-zero throws with the server's description instead.
            if (response.statusCode == 200 || response.statusCode == 201) {
                String rspText = new String(response.body);
                JSONObject rspJson = new JSONObject(rspText);
                int code = rspJson.getInt("code");
                if (code != 0) {
                    String description = rspJson.optString("description");
                    throw new ConfigException(description);
                }
                // A missing config object or required field raises JSONException, which is
                // rethrown as ConfigException carrying its message.
                JSONObject configJson = rspJson.getJSONObject("config");
                return parseConfig(configJson);
            } else {
                throw new ConfigException();
            }
        } catch (HttpException e) {
            ViewUtils.debugLog(appKey, channel, "fetch resp failed: " + e.getDetail());
            throw new ConfigException(e.getMessage());
        } catch (JSONException e) {
            throw new ConfigException(e.getMessage());
        }
    }

    /**
     * The ua argument is sent unchanged in the ua field; a JSONException while building the
     * payload returns silently and sends nothing.
     */
    public void postClientInfo(String ua) throws ConfigException {
        ConfigManager configManager = ConfigManager.getInstance(appKey, channel);
        String urlPath = configManager.getServerUrl() + "/client_info";
        JSONObject reqJson = new JSONObject();
        try {
            // 通用参数
            addCommonParams(reqJson);

            // client_info
            JSONObject clientInfo = new JSONObject();
            clientInfo.put("os", "Android");
            clientInfo.put("os_version", android.os.Build.VERSION.RELEASE);
            clientInfo.put("resolution", DeviceInfo.getScreenSize(context));
            clientInfo.put("brand", android.os.Build.BRAND);
            clientInfo.put("device_model", android.os.Build.MODEL);

            // The device is reported rooted if su exists in /system/bin or /system/xbin and
            // DeviceInfo.isOwnerExecutable returns true for it; any error leaves root false.
            boolean isRoot = false;
            try {
                File suFile = new File("/system/bin/su");
                isRoot = suFile.exists() && DeviceInfo.isOwnerExecutable("/system/bin/su");
                if (!isRoot) {
                    suFile = new File("/system/xbin/su");
                    isRoot = suFile.exists() && DeviceInfo.isOwnerExecutable("/system/xbin/su");
                }
            } catch (Exception e) {
                // ignore
            }
            clientInfo.put("root", isRoot);
            Locale sysLocale;
            // From API 24 the system locale is the first entry of LocaleList.getDefault, which can
            // differ from the app's Locale.getDefault; "zh" with "CN" gives "zh-CN", and an empty
            // country gives "zh-".
            if (Build.VERSION.SDK_INT >= 24) {
                sysLocale = LocaleList.getDefault().get(0);
            } else {
                sysLocale = Locale.getDefault();
            }
            clientInfo.put("os_language", sysLocale.getLanguage() + "-" + sysLocale.getCountry());
            Locale appLocale = Locale.getDefault();
            clientInfo.put("app_language", appLocale.getLanguage() + "-" + appLocale.getCountry());
            clientInfo.put("font", "");
            clientInfo.put("font_size", (double) DeviceInfo.getFontScale());
            clientInfo.put("ua", ua);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            clientInfo.put("dpi", (double) dm.density);

            ViewUtils.debugLog(appKey, channel, "postClientInfo : clientInfo = " + clientInfo);

            // client_info is sent as the string ViewUtils.base64Encode makes from the JSON text,
            // not as a nested object.
            reqJson.put("client_info", ViewUtils.base64Encode(clientInfo.toString()));
        } catch (JSONException e) {
            return;
        }

        try {
            ViewUtils.debugLog(appKey, channel, "fetch: " + urlPath + "\n" + reqJson);
            HashMap<String, String> header = new HashMap<>();
            header.put("Content-type", "application/x-www-form-urlencoded");
            // Both connect and read timeouts are 30000 ms, the same as in fetchConfig.
            HttpResponse2 response = ViewUtils.postWithRetry(urlPath, header, reqJson, 30 * 1000, 30 * 1000, true);
            ViewUtils.debugLog(appKey, channel, "fetch resp: " + new String(response.body));
            if (response.statusCode == 200 || response.statusCode == 201) {
                String rspText = new String(response.body);
                JSONObject rspJson = new JSONObject(rspText);
                int code = rspJson.getInt("code");
                if (code != 0) {
                    String description = rspJson.optString("description");
                    throw new ConfigException(description);
                }
            } else {
                throw new ConfigException();
            }
        } catch (HttpException e) {
            ViewUtils.debugLog(appKey, channel, "fetch resp failed: " + e.getDetail());
            throw new ConfigException(e.getMessage());
        } catch (JSONException e) {
            throw new ConfigException(e.getMessage());
        }
    }

    /**
     * Skips null records, records with a null or blank event name, and records whose timestamp is
     * zero or less.
     */
    public void postEvents(List<ConfigManager.EventRecord> localEvents) throws ConfigException {
        ConfigManager configManager = ConfigManager.getInstance(appKey, channel);
        String urlPath = configManager.getServerUrl() + "/record";

        JSONArray eventJsons = new JSONArray();
        if (localEvents != null && localEvents.size() >= 1) {
            for (ConfigManager.EventRecord record : localEvents) {
                boolean isValid = record != null && record.eventName != null
                        && !record.eventName.trim().equals("") && record.timestamp > 0;
                if (!isValid) {
                    continue;
                }

                JSONObject recordJson = new JSONObject();
                try {
                    recordJson.put("key", record.eventName);
                    recordJson.put("timestamp", record.timestamp);
                    recordJson.put("carrier", record.simOperator);
                    recordJson.put("network_type", record.networkType);
                    recordJson.put("vpn", record.connectionState);
                    // Integer division truncates, so for example 5000999 is sent as 5000.
                    recordJson.put("install_time", record.lastUpdateTime / 1000L); // 真实毫秒数转为秒

                    if (record.properties != null) {
                        recordJson.put("segmentation", record.properties);
                    }
                } catch (Exception e) {
                    // ignore
                }

                // A failing put is ignored and the partly filled record is still added.
                eventJsons.put(recordJson);
            }
        }
        // An empty or all-invalid list returns without any request, so the caller sees success.
        if (eventJsons.length() < 1) {
            return;
        }

        JSONObject reqJson = new JSONObject();
        try {
            // 通用参数
            addCommonParams(reqJson);

            // 事件数据
            ViewUtils.debugLog(appKey, channel, "postEvents : size = "
                    + eventJsons.length() + "; events = " + eventJsons);
            reqJson.put("events", ViewUtils.base64Encode(eventJsons.toString()));
        } catch (JSONException e) {
            return;
        }

        try {
            ViewUtils.debugLog(appKey, channel, "fetch: " + urlPath + "\n" + reqJson);
            HashMap<String, String> header = new HashMap<>();
            header.put("Content-type", "application/x-www-form-urlencoded");
            HttpResponse2 response = ViewUtils.postWithRetry(urlPath, header, reqJson, 30 * 1000, 30 * 1000, true);
            ViewUtils.debugLog(appKey, channel, "fetch resp: " + new String(response.body));
            if (response.statusCode == 200 || response.statusCode == 201) {
                String rspText = new String(response.body);
                JSONObject rspJson = new JSONObject(rspText);
                int code = rspJson.getInt("code");
                if (code != 0) {
                    String description = rspJson.optString("description");
                    throw new ConfigException(description);
                }
            } else {
                throw new ConfigException();
            }
        } catch (HttpException e) {
            ViewUtils.debugLog(appKey, channel, "fetch resp failed: " + e.getDetail());
            throw new ConfigException();
        } catch (JSONException e) {
            throw new ConfigException(e.getMessage());
        }
    }

    /**
     * enabled, upload_interval, upload_only_wifi, upload_batch, max_cache_items,
     * max_items_one_round, expire_time and base_transaction_id are required and throw
     * JSONException when missing; exclude_keys, log_level and timestamp are optional.
     */
    public static ConfigManager.ConfigData parseConfig(JSONObject configJson) throws JSONException {
        ConfigManager.ConfigData config = new ConfigManager.ConfigData();
        config.enabled = configJson.getBoolean("enabled");
        // The server value is multiplied by 1000, so 60 is stored as 60000.
        config.uploadIntervalSec = configJson.getInt("upload_interval") * 1000;
        config.uploadOnlyWifi = configJson.getBoolean("upload_only_wifi");
        config.uploadBatchSize = configJson.getInt("upload_batch");
        config.maxCacheItems = configJson.getInt("max_cache_items");
        config.maxItemsPerRound = configJson.getInt("max_items_one_round");
        config.expireTimeSec = configJson.getLong("expire_time");

        config.excludeKeys = new ArrayList<>();
        JSONArray excludeJsons = configJson.optJSONArray("exclude_keys");
        if (excludeJsons != null) {
            for (int i = 0; i < excludeJsons.length(); i++) {
                config.excludeKeys.add(excludeJsons.getString(i));
            }
        }

        config.baseTransactionId = configJson.getString("base_transaction_id");
        // A missing log_level defaults to the text DISABLED, which matches the name of a LogLevel
        // constant.
        config.logLevel = configJson.optString("log_level", "DISABLED");

        // A missing timestamp falls back to the current time in whole seconds.
        config.loadTimeSec = configJson.optLong("timestamp", System.currentTimeMillis() / 1000L);

        return config;
    }

    /**
     * Fields shared by the POST endpoints; the optional ConfigManager values are skipped only when
     * null, so an empty string is still sent.
     */
    public final void addCommonParams(JSONObject reqJson) throws JSONException {
        reqJson.put("api_ver", 2);
        reqJson.put("app_key", appKey);
        reqJson.put("device_id", deviceId);

        ConfigManager configManager = ConfigManager.getInstance(appKey, channel);
        if (configManager.deviceId != null) {
            reqJson.put("app_unique_id", configManager.deviceId);
        }
        if (configManager.channel != null) {
            reqJson.put("app_channel", configManager.channel);
        }
        if (configManager.carrier != null) {
            reqJson.put("login_channel", configManager.carrier);
        }
        reqJson.put("sdk_version", "a1.2.0");
    }

    /**
     * description holds the server or parser text; the standard exception message stays null
     * because neither constructor passes it to Exception.
     */
    public static final class ConfigException extends Exception {
        public String description = "";

        public ConfigException() {
            description = "";
        }

        public ConfigException(String description) {
            this.description = description;
        }
    }
}
