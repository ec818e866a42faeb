/*
 * Application subclass whose onCreate delegates to a static onCreate, so another Application can
 * run the same start-up by passing itself. Start-up runs in this order: anti-addiction setup,
 * logger configuration, activity lifecycle registration, then push receiver registration.
 */
package com.netease.mpay;

import android.app.Application;
import android.content.Context;

import com.netease.mpay.anti_addiction.AntiAddiction;

import pay.confirm2.PushReceiver;
import app.lifecycle.ActivityObserver;
import app.log.LogConfig;
import app.log.Logger;

public class MpayApp extends Application {

    public MpayApp() {
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The instance serves as both the application and the context argument.
        onCreate( this, this);
    }

    /**
     * Forwards the context and game id to the handler's initSdk; neither onCreate calls it.
     */
    public static void initBattleNet (Context applicationCtx, String gameId)
    {
        BattleNetLoginHandler.initSdk(applicationCtx, gameId);
    }

    /**
     * Does nothing with either argument.
     */
    public static void attachBaseContext(Application application, Context attachBaseContext)
    {
    }

    /**
     * Static start-up hook, also run by {@link #onCreate()}.
     * @param application Application
     * @param context Context
     */
    public static void onCreate(Application application, Context context)
    {
        AntiAddiction.onApplicationCreate(application);

        //配置日志
        Logger.config = new LogConfig(5, "[%p-%l-%c]-#%t:%m");

        Logger.logDebug("PayConfirm", "Enter onAppCreate");
        // Lifecycle registration is skipped for a null application, while AntiAddiction and
        // PushReceiver still receive the value as passed.
        if(application != null) {
             application.registerActivityLifecycleCallbacks(ActivityObserver.Holder.instance);
        }

        PushReceiver.register(application);

    }
}
