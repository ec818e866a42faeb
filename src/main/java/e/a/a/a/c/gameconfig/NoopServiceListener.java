/*
 * Plugin module whose registration hook does nothing.
 */
package e.a.a.a.c.gameconfig;

import app.ui.contract.PluginModule;

public final class NoopServiceListener implements PluginModule {
  @Override
  public void onRegistered() {
  }
}
