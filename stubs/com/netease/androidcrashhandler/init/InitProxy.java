package com.netease.androidcrashhandler.init;

import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.androidcrashhandler.entity.param.ParamsInfo;

import org.json.JSONObject;

import java.io.File;

/**
 * Stand-in for the crash kit's start-up settings (the kit is not on Maven Central): the versions,
 * branch and host switch are read from the parameters the app set on the kit; the report files go
 * to a folder in the app's files; no upload address of its own is ever set.
 */
public final class InitProxy {
    private static final InitProxy INSTANCE = new InitProxy();

    /** Folder of the kit's report files. */
    public String sUploadFilePath;

    public static InitProxy getInstance() {
        InitProxy proxy = INSTANCE;
        if (NTCrashHunterKit.sharedKit().getContext() != null) {
            File dir = new File(NTCrashHunterKit.sharedKit().getContext().getFilesDir(), "crashhunter");
            dir.mkdirs();
            proxy.sUploadFilePath = dir.getAbsolutePath();
        }
        return proxy;
    }

    private static String param(String key) {
        ParamsInfo info = NTCrashHunterKit.sharedKit().getmCurrentParamsInfo();
        JSONObject json = info != null ? info.getmParamsJson() : null;
        return json != null ? json.optString(key, "") : "";
    }

    public boolean isHasSetUrl() {
        return false;
    }

    public String getEB() {
        return param("eb");
    }

    public String getEngineVersion() {
        return param("engine_version");
    }

    public String getResVersion() {
        return param("res_version");
    }

    public String getmBranch() {
        return param("branch");
    }
}
