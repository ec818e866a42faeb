package com.netease.androidcrashhandler.entity.di;

import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.androidcrashhandler.entity.param.ParamsInfo;

import org.json.JSONObject;

/**
 * Stand-in for the crash kit's device info (the kit is not on Maven Central): it collects nothing
 * itself; the device fields are the parameters the app set on the kit.
 */
public final class DiProxy {
    private static final DiProxy INSTANCE = new DiProxy();

    public static DiProxy getInstance() {
        return INSTANCE;
    }

    public JSONObject getDiInfoJson() {
        ParamsInfo info = NTCrashHunterKit.sharedKit().getmCurrentParamsInfo();
        return info != null ? info.getmParamsJson() : null;
    }
}
