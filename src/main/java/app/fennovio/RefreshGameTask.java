/*
 * Shared, stateless Runnable whose every run looks up the AccountService in ServiceRegistry and
 * calls its refreshGame method.
 */
package app.fennovio;

import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.AccountService;

public final class RefreshGameTask implements Runnable {
    public static final RefreshGameTask instance = new RefreshGameTask();

    @Override
    public final void run() {
        ServiceRegistry registry = ServiceRegistry.INSTANCE;
        ServiceRegistry.getService(AccountService.class).refreshGame();
    }
}
