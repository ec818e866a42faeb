/*
 * Serves as a splash-style launcher screen. It shows the privacy protocol when it has not been
 * agreed, lays out the cover, registers itself as a GameLauncher status listener for its lifetime
 * and reports open and login actions. The three View-taking methods reset the server dialog, open
 * the user centre and show the recharge dialog through the registry. Launcher failures surface as
 * toasts, and orientation changes toggle the cover view.
 */
package com.netease.android.zennorio.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;
import com.netease.dhxy1.cloudgame.R;

import app.core.AppCore;
import app.ui.dialog2.BaseDialog2;
import app.xlog.XLogFileUtil;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import e.a.a.a.plugin.ServiceRegistry;
import app.login.session.LoginSessionStore;
import app.ui.contract.LoginService;
import app.ui.contract.PayService;
import app.base.ui.BaseActionBarActivity;
import app.webrtc.camera.ViewUtils;
import common.util.ToastUtils;

public final class MiniActivity extends BaseActionBarActivity implements GameLauncher.StatusListener {
    public View coverView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the same relaunch guard as in the other launcher activities: a launcher MAIN
        // intent on a non-root instance finishes it.
        if (!this.isTaskRoot()) {
            Intent intent = this.getIntent();
            if (intent.hasCategory("android.intent.category.LAUNCHER")) {
                if ("android.intent.action.MAIN".equals(intent.getAction())) {
                    this.finish();
                    return;
                }
            }
        }

        ToastUtils.setImmersive(this);

        // The protocol's OK button records the agreement; a start without it shows the protocol again.
        if (!ViewUtils.isPrivacyAgreed(this)) {
            ViewUtils.showProtocol(this);
            AppCore.INSTANCE.onPrivacyAgreed();
        }

        setContentView(R.layout.splash_activity);
        coverView = findViewById(R.id.app_cover);

        ((GameLauncher.LauncherImpl) GameLauncher.INSTANCE).listeners.add(this);
        ServiceRegistry.INSTANCE.getService(LoginService.class).createHooks(this);
        ((ReporterImpl) UpgradeManager.getDownloader()).reportAction(ReportLevel.URGENT, "mini_open_app");
        if (!LoginSessionStore.getInstance().isLoggedIn()) {
            ((ReporterImpl) UpgradeManager.getDownloader()).reportAction(ReportLevel.NORMAL, "mini_login");
        }
    }

    @Override
    public void onDestroy() {
        ((GameLauncher.LauncherImpl) GameLauncher.INSTANCE).listeners.remove(this);
        super.onDestroy();
    }

    public final void server(View view) {
        BaseDialog2.reset();
    }

    public final void userCenter(View view) {
        ServiceRegistry.INSTANCE.getService(LoginService.class).openUserCenter();
    }

    public final void vip(View view) {
        // DEFAULT and CANCEL are passed as the two pay callbacks; only CANCEL logs anything.
        ServiceRegistry.INSTANCE.getService(PayService.class).showRechargeDialog(this, null, PayResultCallback.DEFAULT, PayResultCallback.CANCEL);
    }

    @Override
    public void onStatusChanged(GameLauncher.LauncherStatus status, int netType, GameLauncher.StatusInfo info) {
        XLogFileUtil.logInfo("SplashActivity", "onGameLauncherStatus " + status);
        // A failure is toasted only when info is present, its own status is not QUEUING, its code
        // is not 1208 and it carries a message. For example, FAIL with code 1208 stays silent.
        // Other statuses are only logged.
        if (status == GameLauncher.LauncherStatus.FAIL && info != null) {
            if (info.status != GameLauncher.LauncherStatus.QUEUING && info.code != 1208 && !TextUtils.isEmpty(info.message)) {
                ToastUtils.showToast(info.message);
                return;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (coverView != null) {
            View cover = coverView;
            // Portrait shows the cover at once. Any other orientation, or a null configuration,
            // posts a CoverUpdateTask to the view's queue instead.
            if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT/* 竖屏 */) {
                cover.setVisibility(View.VISIBLE);
            } else {
                cover.post(new CoverUpdateTask(cover));
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
