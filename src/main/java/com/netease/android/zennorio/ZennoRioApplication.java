package com.netease.android.zennorio;

import android.content.Context;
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
import app.client.android.game.lifecycle.ActivityWatcher;
import app.xlog.XLogFileUtil;
import app.core2.PermissionRequester;
import app.core2.UpgradeManager;
import e.a.a.a.plugin.ServiceRegistry;
import app.account.AccountService;
import app.client.android.game.plugin.common.AccountPrefUtil;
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

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineStart;

import s.a.e0;
import s.a.i0;
import s.a.m;
import s.a.n;
import s.a.n0;
import s.a.p0;
import s.a.r0;

/**
 * Only one application instance exists per process, so each process runs this setup once.
 */
public class ZennoRioApplication extends BaseApplication {
    public volatile AppInfo sessionHolder = null;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set first so later calls in attachBaseContext can reach the application and main-thread
        // handler.
        CGApp.application = this;
        CGApp.mainHandler = new Handler(Looper.getMainLooper());
        UpgradeManager.setApplication(this);
        AccountPrefUtil.getInstance().init();
        XLogFileUtil.logInfo("ZennoRioApplication", "attachBaseContext");
        // SpBlockHelper setup is deferred to idle time and only done below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            CGApp.runWhenIdle(SpBlockHelper::init);
        }
        // Every service is registered before any get() call; get() below and in activities depends
        // on these names being present.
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
        MiniLoginPlugin loginPlugin = ServiceRegistry.INSTANCE.get(MiniLoginPlugin.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XLogFileUtil.logInfo("ZennoRioApplication", "onCreate");

        CrashMonitor.INSTANCE.init(this);

        ARouter.init(this);

        // Main process only: UI hooks, payment SDK and account wiring are skipped in other
        // processes.
        if (ProcessUtils.isMainProcessCached()) {
            try {
                // Glide accepts the tag id only once per process, so a second set throws
                // IllegalArgumentException, which is ignored here.
                ViewTarget.setTagId(R.id.image_tag_id);
            } catch (IllegalArgumentException e) {
                // the tag id was already set
            }
            this.registerActivityLifecycleCallbacks(ActivityWatcher.INSTANCE);
            this.registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
            MiniLoginPlugin loginPlugin = ServiceRegistry.INSTANCE.get(MiniLoginPlugin.class);
            MpayHolder.enabled = true;
            // MpayApp gets the application both as its base context and as the app; its attach
            // step must run before its onCreate.
            MpayApp.attachBaseContext(this, this);
            MpayApp.onCreate(this, this.getApplicationContext());

            ServiceRegistry.INSTANCE.get(AccountService.class).addCallback(AppCore.INSTANCE, true);
            // A logged-in user is treated as having agreed, so core startup proceeds even when the
            // privacy flag is unset.
            if (ViewUtils.isPrivacyAgreed(this) || AccountPrefUtil.getInstance().isLoggedIn()) {
                AppCore.INSTANCE.onPrivacyAgreed();
            }

            // launches StorageUtil's cache clearing coroutine
            s.a.c0 scope = s.a.c0.a;
            n dispatcher = s.a.u_2.b;
            StorageUtil$clearCache$1 block = new StorageUtil$clearCache$1(null);
            CoroutineStart start = CoroutineStart.DEFAULT;
            CoroutineContext context = m.b(scope, dispatcher);
            r0 coroutine;
            // DEFAULT start is never lazy, so the r0 branch is the one taken.
            if (start.isLazy()) {
                coroutine = new n0(context, block);
            } else {
                coroutine = new r0(context, true);
            }
            // The context carries no parent job in practice, so the else branch normally sets a
            // detached handle.
            i0 parentJob = coroutine.c_3.get(i0.p);
            if (parentJob != null) {
                parentJob.start();
                s.a.v_2 handle = parentJob.E(coroutine);
                coroutine._parentHandle = handle;
                // If the coroutine has already completed, the parent link is dropped at once.
                if (!(coroutine.o() instanceof e0)) {
                    handle.a();
                    coroutine._parentHandle = p0.a;
                }
            } else {
                coroutine._parentHandle = p0.a;
            }
            start.invoke(block, coroutine, coroutine);

        } else if (ProcessUtils.getProcessSuffix().equals("remote") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.disableWebView();
        }
    }
}
