/*
 * Sets up process-wide state in two phases. attachBaseContext publishes the instance and a
 * main-thread Handler through CGApp, starts logging and registers each service class under a
 * string key in ServiceRegistry, so that lookups in onCreate and in the activities can resolve
 * them. onCreate initialises crash monitoring and ARouter in every process. Only the main process
 * then wires activity lifecycle tracking, the payment SDK, account callbacks, privacy handling and
 * a background cache clear, while the process with suffix "remote" on API 28+ disables WebView
 * instead. getAppConfig lazily builds the version and build-type description once.
 */
package com.netease.android.zennorio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.ViewTarget;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.utils.StorageUtil$clearCache$1;
import com.netease.dhxy1.cloudgame.R;
import com.netease.mpay.MpayApp;

import app.core.AppCore;
import app.debug.CrashMonitor;
import gaming.session.GameLaunchService;
import app.info.AppInfo;
import app.info.BaseApplication;
import app.activity2.ActivityTracker;
import app.lifecycle.ActivityObserver;
import app.xlog.XLogFileUtil;
import app.core2.PermissionRequester;
import app.core2.UpgradeManager;
import e.a.a.a.plugin.ServiceRegistry;
import app.account.AccountService;
import app.login.session.LoginSessionStore;
import app.flerken.FlerkenModule;
import app.plugin.image.ImageModule;
import app.webview.WebViewFeature;
import app.fennovio.MiniLoginPlugin;
import app.recharge.RechargePresenter;
import app.dialog.ActivityCallback;
import app.client.android.game.sdk.mpay.MpayHolder;
import app.utils.ProcessUtils;
import app.utils.SpBlockHelper;
import app.webrtc.camera.ViewUtils;
import app.client.android.push.service.PushService;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public class ZennoRioApplication extends BaseApplication {
    /**
     * Declared volatile so that the double-checked locking in getAppConfig hands other threads a
     * fully built AppInfo.
     */
    public volatile AppInfo sessionHolder = null;

    /**
     * Built once from the installed package's data and kept in sessionHolder.
     */
    @Override
    public AppInfo getAppConfig() {
        AppInfo info = sessionHolder;
        // The unlocked read skips synchronisation once the value is set; the second read inside
        // the lock stops two threads from both building it.
        if (info == null) {
            synchronized (this) {
                info = sessionHolder;
                if (info == null) {
                    String versionName = "";
                    int versionCode = 0;
                    try {
                        PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
                        // String.valueOf turns a null versionName into the text "null" rather than
                        // passing null on.
                        versionName = String.valueOf(pkg.versionName);
                        versionCode = pkg.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        XLogFileUtil.logThrowable(e);
                    }
                    // The build type comes from the debuggable flag of the installed manifest; for
                    // example, a debuggable build gives "debug" and debug=true, otherwise
                    // "release" and false.
                    boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                    info = new AppInfo(versionName, versionCode, getPackageName(), debug ? "debug" : "release", false, debug, versionName);
                    sessionHolder = info;
                }
            }
        }
        return info;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CGApp.application = this;
        CGApp.mainHandler = new Handler(Looper.getMainLooper());
        UpgradeManager.setApplication(this);
        LoginSessionStore.getInstance().initXLog();
        XLogFileUtil.logInfo("ZennoRioApplication", "attachBaseContext");
        // hookActivityThread is only scheduled below API 26, and it runs when the main thread goes
        // idle rather than immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            CGApp.runOnUiThreadIdle(SpBlockHelper::hookActivityThread);
        }
        // These registrations happen here, before onCreate, so the getService calls in onCreate
        // below run after every class is registered.
        ServiceRegistry.INSTANCE.register("push", PushService.class);
        ServiceRegistry.INSTANCE.register("account", AccountService.class);
        ServiceRegistry.INSTANCE.register("gaming", GameLaunchService.class);
        ServiceRegistry.INSTANCE.register("image", ImageModule.class);
        ServiceRegistry.INSTANCE.register("flerken", FlerkenModule.class);
        ServiceRegistry.INSTANCE.register("permission", PermissionRequester.class);
        ServiceRegistry.INSTANCE.register("link", WebViewFeature.class);
        ServiceRegistry.INSTANCE.register("pay", RechargePresenter.class);
        ServiceRegistry.INSTANCE.register("login", MiniLoginPlugin.class);
        ServiceRegistry.INSTANCE.register("protocol", ActivityCallback.class);
        MiniLoginPlugin loginPlugin = ServiceRegistry.INSTANCE.getService(MiniLoginPlugin.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XLogFileUtil.logInfo("ZennoRioApplication", "onCreate");

        // CrashMonitor and ARouter are set up in every process, before the branch on the process
        // name.
        CrashMonitor.INSTANCE.init(this);

        ARouter.init(this);

        // Everything in this branch runs only in the main process; other processes skip UI,
        // payment and account setup.
        if (ProcessUtils.isMainProcessCached()) {
            try {
                ViewTarget.setTagId(R.id.image_tag_id);
            } catch (IllegalArgumentException e) {
                // the tag id was already set
            }
            this.registerActivityLifecycleCallbacks(ActivityObserver.Holder.instance);
            this.registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
            MiniLoginPlugin loginPlugin = ServiceRegistry.INSTANCE.getService(MiniLoginPlugin.class);
            // The flag is set before the payment SDK's attachBaseContext and onCreate, which are
            // invoked here by hand with this application.
            MpayHolder.enabled = true;
            MpayApp.attachBaseContext(this, this);
            MpayApp.onCreate(this, this.getApplicationContext());

            // The account callback is attached to AppCore before the privacy check. Either a
            // stored privacy agreement or an existing login counts as agreement, so a logged-in
            // user triggers onPrivacyAgreed at once.
            ServiceRegistry.INSTANCE.getService(AccountService.class).addCallback(AppCore.INSTANCE, true);
            if (ViewUtils.isPrivacyAgreed(this) || LoginSessionStore.getInstance().isLoggedIn()) {
                AppCore.INSTANCE.onPrivacyAgreed();
            }

            // launches StorageUtil's cache clearing coroutine
            GlobalScope scope = GlobalScope.INSTANCE;
            // Launched on GlobalScope with the IO dispatcher: the work runs off the main thread,
            // is not tied to any lifecycle, and onCreate does not wait for it.
            CoroutineDispatcher dispatcher = Dispatchers.getIO();
            StorageUtil$clearCache$1 block = new StorageUtil$clearCache$1(null);
            CoroutineStart start = CoroutineStart.DEFAULT;
            BuildersKt.launch(scope, dispatcher, start, block);

        } else if (ProcessUtils.getProcessSuffix().equals("remote") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.disableWebView();
        }
    }
}
