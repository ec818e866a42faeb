/*
 * Holds process-wide video codec and EGL flags, derived by matching a remotely fetched blacklist
 * against this device's CPU and GPU names. updateConfig recomputes the flags from the current
 * config and can start fetchBlacklist. The fetch parses the response, stores the raw list in
 * SharedPreferences, then on the main thread sets config and calls updateConfig(false), which does
 * not fetch again. Both methods return at once on API level 23 (M) and above, so on those devices
 * the flags keep their constructor defaults.
 */
package com.netease.android.zennorio.gaming.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import app.utils.DeviceInfo2;
import app.login.session.LoginSessionStore;
import app.gaming.session.SilentErrorCallback;
import app.core2.UpgradeManager;
import app.xlog.XLogFileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class CGRtcConfig {

    public final static CGRtcConfig instance = new CGRtcConfig();
    public CGRtcConfigData config;
    public String cpuModel;
    public String gpuModel;
    public boolean enableEgl2Cpu;
    public boolean disableH265;
    public boolean useEglH264;
    public boolean useEglH265;

    /**
     * These defaults are exactly what updateConfig restores when a channel or uid match exempts
     * the device.
     */
    public CGRtcConfig() {
        config = null;
        gpuModel = null;
        cpuModel = null;
        enableEgl2Cpu = false;
        disableH265 = false;
        useEglH264 = true;
        useEglH265 = true;
    }

    public final void fetchBlacklist(){
        if (isSdkSupported()){
            return;
        }
        // The instance initializer of the anonymous request wires both callbacks; failures go to a
        // silent error callback, so a failed fetch leaves the current config and flags unchanged.
        SimpleHttp.GetRequest<SimpleHttp.Response> request = new SimpleHttp.GetRequest<SimpleHttp.Response>(UpgradeManager.getConfig().apiUrl("/api/v2/customize-settings/gaming_rtc_android/blacklist")) {
            {
                failureCallback = SilentErrorCallback.INSTANCE;
                successListener = this::onBlacklist;
            }

            // The body must be a JSON object whose val field is itself a JSON string encoding
            // CGRtcConfigData; if either parse step fails, it logs and returns without changing
            // anything.
            public void onBlacklist(String data) {
                String val = "";
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    val = jsonObject.optString("val");
                }catch (JSONException e){
                    XLogFileUtil.logThrowable(e);
                    return;
                }
                // A missing or empty val is treated as no blacklist and leaves config as it was.
                if(TextUtils.isEmpty(val)){
                    return;
                }
                final CGRtcConfigData resultData;
                try{
                    resultData = new Gson().fromJson(val,CGRtcConfigData.class);
                }catch (JsonParseException e){
                    XLogFileUtil.logErrorStack(CGRtcConfig.class.getSimpleName(),e);
                    return;
                }
                // The raw val string is saved under key "val" only after Gson has accepted it.
                UpgradeManager.getContext().getSharedPreferences("VideoSinkAdapter",Context.MODE_PRIVATE).edit().putString("val",val).apply();
                // config and the flags are written on the main thread; passing false keeps
                // updateConfig from starting another fetch.
                SimpleHttp.instance.mainHandler.post(() -> {
                    config = resultData;
                    updateConfig(false);
                });
            }
        };
        SimpleHttp.instance.execute(request);
    }

    /**
     * Matches are exact and case-sensitive; a null item never matches, and an empty list returns
     * false.
     */
    public final boolean containsItem(final String[] items, final String item){
        for (String findItem:items) {
            if (findItem.equals(item)){
                return true;
            }
        }
        return false;
    }

    public final boolean isSdkSupported(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * While config is still null, only the device names are resolved and logged; the flags change
     * only once a config is present.
     */
    public final void updateConfig(boolean doRequest) {
        if (isSdkSupported()){
            return;
        }
        // The CPU and GPU names are looked up once and cached in the fields for later calls.
        if (gpuModel == null) {
            gpuModel = DeviceInfo2.getGpuRenderer(UpgradeManager.getContext());
        }
        if (cpuModel == null) {
            cpuModel = DeviceInfo2.getCpuName(UpgradeManager.getContext());
        }
        XLogFileUtil.logInfoObjects(CGRtcConfig.class.getSimpleName(),gpuModel,cpuModel);
        if (config != null) {
            String uid = LoginSessionStore.getInstance().getUid();
            // Only the last character of the uid is compared with disableUid, e.g. uid "10086"
            // becomes "6" and matches the list "3,6"; a null or empty uid is left unchanged.
            if (!TextUtils.isEmpty(uid)){
                uid = uid.substring(uid.length() - 1);
            }
            // A channel or uid hit exempts the device: all four flags return to their defaults
            // regardless of the CPU and GPU lists.
            if(containsItem(config.getDisableChannel(),"dhxy_minimtk") || containsItem(config.getDisableUid(),uid)){
                disableH265 = false;
                enableEgl2Cpu = false;
                useEglH264 = true;
                useEglH265 = true;
            }else{
                // Otherwise each flag comes from its own list, e.g. disableH265Cpu "X,Y" with
                // cpuModel "Y" sets disableH265 true, and a GPU listed in disableH264EglGpu sets
                // useEglH264 false.
                disableH265 = containsItem(config.getDisableH265Cpu(),cpuModel);
                enableEgl2Cpu = containsItem(config.getEnableEgl2Cpu(),cpuModel);
                useEglH265 = !containsItem(config.getDisableH265EglGpu(),gpuModel);
                useEglH264 = !containsItem(config.getDisableH264EglGpu(),gpuModel);
            }
            DeviceInfo2.cacheCodecSupport(disableH265);
            XLogFileUtil.logInfoObjects(CGRtcConfig.class.getSimpleName(),"cpu:" + cpuModel + ",gpu:" + gpuModel + ",disableH265:" + disableH265 + ",enableEgl2Cpu:" + enableEgl2Cpu + ",useEglH264:" + useEglH264 + ",useEglH265:" + useEglH265 + ",uid:" + uid, "dhxy_minimtk");
        }
        if (doRequest) {
            fetchBlacklist();
        }
    }

    /**
     * Mirrors the decoded val object; each list field is one comma-separated string that its
     * getter splits.
     */
    public static final class CGRtcConfigData extends SimpleHttp.Response {
        @SerializedName("disableUid")
        public String disableUid;
        @SerializedName("enableEgl2Cpu")
        public String enableEgl2Cpu;
        @SerializedName("disableH265Cpu")
        public String disableH265Cpu;
        @SerializedName("disableH264EglGpu")
        public String disableH264EglGpu;
        @SerializedName("disableH265EglGpu")
        public String disableH265EglGpu;
        @SerializedName("disableChannel")
        public String disableChannel;

        /**
         * Null or empty input yields an empty array; otherwise the string is split on commas
         * without trimming, so "a, b" gives " b", which does not match "b".
         */
        public final String[] splitList(final String str){
            if(str == null || TextUtils.isEmpty(str)){
                return new String[0];
            }
            return str.split(",");
        }

        public String[] getDisableChannel() {
            return splitList(disableChannel);
        }

        public String[] getDisableH264EglGpu() {
            return splitList(disableH264EglGpu);
        }

        public String[] getDisableH265Cpu() {
            return splitList(disableH265Cpu);
        }

        public String[] getDisableH265EglGpu() {
            return splitList(disableH265EglGpu);
        }

        public String[] getDisableUid() {
            return splitList(disableUid);
        }

        public String[] getEnableEgl2Cpu() {
            return splitList(enableEgl2Cpu);
        }
    }

}
