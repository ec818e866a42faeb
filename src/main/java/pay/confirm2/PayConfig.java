/*
 * Process-wide singleton of mutable settings shared across the confirm package: the push switch,
 * push token, account list, debug flag and app context holder. getContext returns null until
 * initialized is set, so ConfirmManager skips persisting to preferences before then.
 */
package pay.confirm2;

import android.content.Context;

import app.lifecycle.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class PayConfig {
    public boolean initialized;
    public AppInfo sdkContext;
    public String channel;
    public String appId;
    public String appKey;
    public String ngToken;
    /**
     * Starts as true and is overwritten by each successful pull response in SwitchConfigCallback.
     */
    public boolean ngPushEnabled = true;
    public List<String> accountList = new ArrayList<>();
    public boolean debugMode = false;
    public static volatile PayConfig instance;

    public static PayConfig getInstance() {
        if (instance == null) {
            synchronized (PayConfig.class) {
                if (instance == null) {
                    instance = new PayConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the context only after initialized is true, so sdkContext is not dereferenced before
     * then.
     */
    public Context getContext() {
        if (!this.initialized) {
            return null;
        }
        return this.sdkContext.context;
    }
}
