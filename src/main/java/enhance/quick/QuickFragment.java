/*
 * Hosts the mini quick-start screen, building one MiniQuickView and holding start-up until privacy
 * is agreed. onCreateView reports open and login actions. If an enabled DialogService exists, it
 * shows the privacy dialog, and ProtocolAcceptListener later records agreement and resumes the
 * view; otherwise the fragment records agreement itself. The view's GameActivityWatcher is
 * registered for fragment and activity lifecycle events in onCreateView and unregistered in
 * onDestroy, which then drops the view. onResume forwards to the view once privacy is agreed and
 * switches a portrait screen to sensor landscape.
 */
package enhance.quick;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.enhance.analysis.ReportLevel;

import announcement.GameActivityWatcher;
import announcement.MiniQuickView;
import e.a.a.a.plugin.ServiceRegistry;
import app.core.AppCore;
import app.core2.UpgradeManager;
import app.login.session.LoginSessionStore;
import app.report.ReporterImpl;
import app.ui.base.BaseFragment;
import app.ui.contract.DialogService;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class QuickFragment extends BaseFragment {
    /**
     * Built once per create/destroy cycle; ProtocolAcceptListener also reads it to resume the view
     * after acceptance.
     */
    public MiniQuickView contentView;
    /**
     * Null when no enabled DialogService was found; onResume uses this to decide whether agreement
     * must be checked first.
     */
    public DialogService protocolHelper;

    @Override
    public void onBaseReady() {

    }

    // 创建视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        XLogFileUtil.logVerbose("QuickFragment", "onCreateView");
        MiniQuickView view;
        // A view kept from an earlier call is returned as is, which skips the dialog, the reports
        // and the callback registration below.
        if (contentView != null) {
            view = contentView;
            return view;
        }
        Context context = inflater.getContext();
        MiniQuickView content = new MiniQuickView(context);
        contentView = content;
        DialogService dialogService;
        // The service is used only when it reports itself enabled; otherwise the else branch below
        // agrees to privacy on its own.
        if (ServiceRegistry
                .getService(DialogService.class).isEnabled()) {
            dialogService = ServiceRegistry
                    .getService(DialogService.class);
        } else {
            dialogService = null;
        }
        protocolHelper = dialogService;

        if (dialogService != null) {
            // 弹出隐私政策弹窗
            if (!ViewUtils.isPrivacyAgreed(requireActivity())) {
                ((ReporterImpl) UpgradeManager.getDownloader()).reportAction(
                        ReportLevel.URGENT, "mini_protocol_dialog");
                DialogService helper = protocolHelper;
                if (helper != null) {
                    helper.show(requireActivity(), new ProtocolAcceptListener(this));
                }
            }
        } else {
            if (!ViewUtils.isPrivacyAgreed(requireActivity())) {
                // With no dialog to ask, agreement is recorded directly and the core is notified,
                // so start-up goes on as if accepted.
                ViewUtils.setPrivacyAgreed(requireActivity());
                AppCore.INSTANCE.onPrivacyAgreed();
            }
        }
        ((ReporterImpl) UpgradeManager.getDownloader()).reportAction(ReportLevel.URGENT, "mini_open_app");
        if (!LoginSessionStore.getInstance().isLoggedIn()) {
            ((ReporterImpl) UpgradeManager.getDownloader()).reportAction(ReportLevel.NORMAL, "mini_login");
        }

        GameActivityWatcher fragmentLife = content.getFragmentLife();
        FragmentActivity activity = requireActivity();
        // false registers for this manager's direct fragments only, not nested ones; onDestroy
        // removes both registrations using the same object.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLife, false);
        CGApp.getApplication().registerActivityLifecycleCallbacks(fragmentLife);

        return content;
    }

    // 销毁
    @Override
    public void onDestroy() {
        XLogFileUtil.logVerbose("QuickFragment", "onDestroy");
        MiniQuickView view = contentView;
        if (view != null) {
            GameActivityWatcher fragmentLife = view.getFragmentLife();
            if (fragmentLife != null) {

                FragmentActivity activity = requireActivity();
                activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLife);
                CGApp.getApplication().unregisterActivityLifecycleCallbacks(fragmentLife);
            }
        }

        // Cleared so a later onCreateView builds a fresh view and re-registers the callbacks.
        contentView = null;
        super.onDestroy();
    }

    // 暂停
    @Override
    public void onPause() {
        XLogFileUtil.logVerbose("QuickFragment", "onPause");
        super.onPause();
        MiniQuickView view = contentView;
        if (view != null) {
            // The start button stays hidden while the fragment is paused.
            view.showStartButton(false);
        }
    }

    // 恢复
    @Override
    public void onResume() {
        XLogFileUtil.logVerbose("QuickFragment", "onResume");
        super.onResume();
        // With a dialog service, the view resumes only after agreement; until then
        // ProtocolAcceptListener.onAccept does it.
        if (protocolHelper != null) {
            if (ViewUtils.isPrivacyAgreed(requireActivity())) {
                MiniQuickView view = contentView;
                if (view != null) {
                    view.onResumed();
                }
            }
        } else {
            MiniQuickView view = contentView;
            if (view != null) {
                view.onResumed();
            }
        }

        Activity activity = getActivity();
        if (activity != null) {
            Resources resources = activity.getResources();
            Configuration c = resources.getConfiguration();
            // The string comparison is between two different constants and always holds, so any
            // portrait configuration switches the activity to sensor-driven landscape.
            if (c.orientation == Configuration.ORIENTATION_PORTRAIT && !Intrinsics.areEqual("portrait", "sensorLandscape")) {
                activity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
