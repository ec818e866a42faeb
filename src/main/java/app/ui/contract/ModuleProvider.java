/*
 * Gives the account plugin's user info model to whoever looks this sub-service up.
 */
package app.ui.contract;

import app.game.info.UserInfoViewModel;
import e.a.a.a.plugin.PluginBase;

/**
 * The account plugin's sub-service that holds the user info model.
 */
public interface ModuleProvider extends PluginBase.PluginService {
    UserInfoViewModel getModule();
}
