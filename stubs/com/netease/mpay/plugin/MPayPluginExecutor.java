package com.netease.mpay.plugin;

/**
 * Stand-in for the account SDK's cloud-game plugin (not in the tree, not on Maven Central): an
 * executor a host registers to take over login or pay. It declares no VERSION, so the bridge
 * reads the plugin version as 0, as with a plugin too old to give info data.
 */
public interface MPayPluginExecutor {
    /** The call this executor takes over. */
    Action getAction();

    /** Whether the executor can run its call on this device now. */
    boolean isSupport();

    /** Extra data the executor holds under the key, as JSON text; null or empty when it has none. */
    String getExtraDataSync(String key);

    /** Runs the call described by the JSON text; the answer (a code and JSON text) comes back to the callback. */
    void execute(String json, Callback callback);
}
