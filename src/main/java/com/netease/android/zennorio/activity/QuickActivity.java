/*
 * Shows MiniQuickView full screen and handles the privacy step in one of two ways. When the
 * registry's DialogService is enabled, it reports and shows that dialog with a
 * MiniProtocolAcceptCallback; otherwise it falls back to ViewUtils.showProtocol. The start button
 * is hidden on pause. In the dialog path, onResume revives the view only once privacy has been
 * agreed.
 */
package com.netease.android.zennorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.netease.android.zennorio.enhance.analysis.ReportLevel;

import app.core.AppCore;
import app.activity.MiniProtocolAcceptCallback;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import e.a.a.a.plugin.ServiceRegistry;
import app.login.session.LoginSessionStore;
import app.ui.contract.DialogService;
import app.ui.contract.LoginService;
import app.base.ui.BaseActionBarActivity;
import announcement.MiniQuickView;
import app.webrtc.camera.ViewUtils;
import common.util.ToastUtils;

public final class QuickActivity extends BaseActionBarActivity {
    /**
     * This is null when the DialogService is disabled, and onResume uses that to choose between
     * the two privacy paths.
     */
    public DialogService protocolChecker;
    public MiniQuickView quickView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        ServiceRegistry.INSTANCE.getService(LoginService.class).createHooks(this);

        quickView = new MiniQuickView(this);
        // -1 is MATCH_PARENT, so the view fills the window in both dimensions.
        setContentView(this.quickView, new FrameLayout.LayoutParams(-1, -1));

        DialogService checker;
        // The service is always looked up, and isEnabled decides whether it is kept as the
        // protocol checker.
        if (!ServiceRegistry.INSTANCE.getService(DialogService.class).isEnabled()) {
            checker = null;
        } else {
            checker = ServiceRegistry.INSTANCE.getService(DialogService.class);
        }

        protocolChecker = checker;
        if (protocolChecker != null) {
            if (!ViewUtils.isPrivacyAgreed(this)) {
                ((ReporterImpl) UpgradeManager.getDownloader()).reportAction(ReportLevel.URGENT, "mini_protocol_dialog");
                DialogService dialog = protocolChecker;
                if (dialog != null) {
                    // Agreement is left to MiniProtocolAcceptCallback here; in the fallback branch
                    // the protocol's OK button records it.
                    dialog.show(
                            this,
                            new MiniProtocolAcceptCallback(this));
                }
            }
        } else if (!ViewUtils.isPrivacyAgreed(this)) {
            ViewUtils.showProtocol(this);
            AppCore.INSTANCE.onPrivacyAgreed();
        }

        ((ReporterImpl) UpgradeManager.getDownloader()).reportAction(ReportLevel.URGENT, "mini_open_app");
        if (!LoginSessionStore.getInstance().isLoggedIn()) {
            ((ReporterImpl) UpgradeManager.getDownloader()).reportAction(ReportLevel.NORMAL, "mini_login");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MiniQuickView view = quickView;
        if (view != null) {
            view.showStartButton(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MiniQuickView view;
        // In the dialog path, the view gets no onResumed call until agreement is recorded, so it
        // stays inactive while the protocol dialog is pending. In the fallback path it resumes
        // regardless.
        if (this.protocolChecker != null) {
            if (!ViewUtils.isPrivacyAgreed(this)) {
                return;
            }
            view = this.quickView;
            if (view == null) {
                return;
            }
        } else {
            view = this.quickView;
            if (view == null) {
                return;
            }
        }

        view.onResumed();
    }
}
