package app.ui.contract;

import e.a.a.a.plugin.PluginBase;

/**
 * A sub-service a plugin registers; it has no members besides the registration hook.
 */
public interface PluginModule extends PluginBase.PluginService {
}
