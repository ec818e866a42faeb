/*
 * Supplies a UserInfoViewModel built from the application object as this module's product. Once
 * registered, it subscribes itself to both the contact bus and the global bus.
 */
package app.account;

import android.app.Application;

import enhance.event.DefaultEventBus;
import enhance.event.EventBus;
import enhance.event.EventBuses;
import app.game.info.UserInfoViewModel;
import app.ui.contract.ModuleProvider;

import com.netease.android.zennorio.application.CGApp;

public final class AccountKVModule implements ModuleProvider {
    public UserInfoViewModel database;

    public AccountKVModule() {
        Application application = CGApp.getApplication();
        this.database = new UserInfoViewModel(application);
    }

    @Override
    public UserInfoViewModel getModule() {
        return this.database;
    }

    @Override
    public void onRegistered() {
        // Registration is posted to the main handler, so both subscriptions happen on the main
        // thread after onRegistered has returned.
        CGApp.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                EventBus localBus = EventBuses.contactBus;
                ((DefaultEventBus) localBus).register(AccountKVModule.this);
                EventBus globalBus = EventBuses.globalBus;
                ((DefaultEventBus) globalBus).register(AccountKVModule.this);
            }
        });
    }
}
