/*
 * Plugin service holding the log tag that the account HTTP callbacks log under; registration does
 * nothing.
 */
package app.account.service.http;

import e.a.a.a.plugin.PluginBase.PluginService;

public final class AccountHttpService implements PluginService {
    public final String tag;

    public AccountHttpService() {
        tag = "AccountHttpService";
    }

    @Override
    public void onRegistered() {
    }

}
