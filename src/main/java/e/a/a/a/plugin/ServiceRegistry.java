/*
 * Keeps a process-wide, insertion-ordered map from names to plugin instances and finds services
 * through it. register builds a plugin with its no-argument constructor, stores it under its name,
 * then calls its release hook. Lookups go by name, or by type through every plugin in registration
 * order, checking the plugin itself before its services map. The plugins map is guarded by its own
 * lock and each plugin's services map by that map's lock, so registration and lookups can run on
 * different threads.
 */
package e.a.a.a.plugin;

import app.xlog.XLogFileUtil;

import java.util.LinkedHashMap;

/**
 * The app's plugins by name. {@link #register} creates the plugin and lets it register its sub-services
 * ({@link PluginBase#release()} is the plugin's set-up hook, as its implementations show); lookups find
 * a plugin by its class, or a service that a plugin is or holds.
 */
public final class ServiceRegistry {
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();
    private static final String TAG = "ServiceRegistry";
    private static final LinkedHashMap<String, PluginBase> plugins = new LinkedHashMap<>();

    private ServiceRegistry() {
    }

    public static void register(String name, Class<? extends PluginBase> pluginClass) {
        PluginBase plugin;
        synchronized (plugins) {
            // A name that is already present keeps its first plugin; the second class is never
            // instantiated and no hook runs.
            if (plugins.containsKey(name)) {
                XLogFileUtil.logDebug(TAG, name + " already registered, skipping");
                return;
            }
            try {
                // A plugin needs an accessible no-argument constructor. Any reflective failure
                // becomes an IllegalStateException, and nothing is stored.
                plugin = pluginClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create plugin " + pluginClass.getName(), e);
            }
            plugins.put(name, plugin);
        }
        XLogFileUtil.logInfo(TAG, "register plugin " + name + ": " + pluginClass.getName());
        // The hook runs after the plugin is in the map and after the lock is released. Lookups
        // made during the hook can therefore find the plugin, and other threads are not held up
        // while it runs.
        plugin.release();
    }

    public static PluginBase getPlugin(String name) {
        synchronized (plugins) {
            PluginBase plugin = plugins.get(name);
            if (plugin == null) {
                throw new IllegalStateException("no plugin " + name);
            }
            return plugin;
        }
    }

    /** The plugin or service of that type, whichever plugin holds it. */
    public static <T> T getService(Class<T> cls) {
        synchronized (plugins) {
            // Plugins are tried in registration order, so when two provide the same type, the one
            // registered first wins.
            for (PluginBase plugin : plugins.values()) {
                T found = find(plugin, cls);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new IllegalStateException("no service " + cls.getName());
    }

    /** The service of that type that the named plugin is or holds. */
    public static <T> T getService(String name, Class<T> cls) {
        // An unknown name throws here from getPlugin, before any services are searched.
        PluginBase plugin = getPlugin(name);
        T found;
        synchronized (plugins) {
            found = find(plugin, cls);
        }
        if (found == null) {
            throw new IllegalStateException("no service " + cls.getName() + " in plugin " + name);
        }
        return found;
    }

    private static <T> T find(PluginBase plugin, Class<T> cls) {
        if (cls.isInstance(plugin)) {
            return cls.cast(plugin);
        }
        synchronized (plugin.services) {
            // Services are keyed by exact class name. Asking for a supertype or an interface finds
            // only a service stored under that name, never one stored under a subclass's name.
            Object service = plugin.services.get(cls.getName());
            return service == null ? null : cls.cast(service);
        }
    }
}
