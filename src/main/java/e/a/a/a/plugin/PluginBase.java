/*
 * Holds plugin services keyed by the class each one is registered under. Subclasses supply
 * release.
 */
package e.a.a.a.plugin;

import app.xlog.XLogFileUtil;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class PluginBase {
    public final String tag = "IPlugin";
    public final HashMap<String, PluginService> services = new HashMap<>();

    public interface PluginService {
        void onRegistered();
    }

    public abstract void release();

    /**
     * Registers a service under its class name, and only the first registration for a name takes
     * effect. A later one is logged and skipped, and its onRegistered is not called.
     */
    public final <T extends PluginService> void registerService(Class<T> cls, T t) {
        if (t == null) {
            Intrinsics.checkNotNullParameter(null, "service");
            throw null;
        }
        synchronized (this.services) {
            if (!this.services.containsKey(cls.getName())) {
                XLogFileUtil.logInfo(this.tag, "register service " + cls.getName() + ", @" + t.hashCode());
                HashMap<String, PluginService> hashMap = this.services;
                String name = cls.getName();
                Intrinsics.checkNotNullExpressionValue(name, "serviceClass.name");
                hashMap.put(name, t);
                // onRegistered runs while the services lock is held, so a callback that registers
                // on this same plugin re-enters the lock on the same thread.
                t.onRegistered();
            } else {
                XLogFileUtil.logDebug(this.tag, cls.getName() + " already registered, skipping");
            }
        }
    }
}
