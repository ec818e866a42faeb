/*
 * Plugin that registers one UIPushServiceImpl instance, created with the plugin, as its
 * PlayerService implementation.
 */
package app.client.android.push.service;

import app.push.client.UIPushServiceImpl;
import app.ui.contract.PlayerService;
import e.a.a.a.plugin.PluginBase;

/**
 * The "push" plugin. It holds the client side of the push connection as its {@link PlayerService};
 * the connection itself runs in the push process (com.netease.android.cloud.push.PushService), which
 * the player binds to on start().
 */
public final class PushService extends PluginBase {
    public final UIPushServiceImpl playerService = new UIPushServiceImpl();

    @Override
    public void release() {
        // Registers the field's instance under PlayerService.class, so a lookup by that interface
        // gets playerService.
        registerService(PlayerService.class, playerService);
    }
}
