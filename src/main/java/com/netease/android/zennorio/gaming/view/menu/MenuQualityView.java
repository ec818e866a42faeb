/*
 * Builds the in-game picture quality menu: five tagged options share one click listener that maps
 * each tag to a quality string. Auto is saved locally at once. High, middle and low go straight to
 * setQuality. Bluray first posts a user-info event on the global bus, whose callback runs
 * selectQuality; that either switches or shows a membership dialog. Switching sends the quality
 * through the gaming session and, on the UI thread when the reply arrives, updates the stored
 * settings and the marked option, while updateSelection and updateTextStyle keep each option's
 * selected and bold state in step.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.cloudgame.gaming.ws.data.ResultData;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.gaming.session.CommonSettingsManager;
import app.gaming.session.GamingSession;
import app.gaming.ball.ClientInfo;
import app.gaming.ball.PaymentBallHandler;
import app.gaming.ball.QuitDialogController;
import app.gaming.menu.GamingMenu;

import java.util.ArrayList;
import java.util.HashMap;

import common.util.ToastUtils;

public final class MenuQualityView extends RelativeLayout {
    /**
     * Menu that owns this panel; when set, any click on an option hides the menu.
     */
    public GamingMenu handle;
    public View blurayCheck;
    public View highCheck;
    public View middleCheck;
    public View lowCheck;
    public View autoCheck;

    public MenuQualityView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.gaming_menu_layout_quality, this);

        // The session is captured once here and shared by every click through the listener.
        final GamingSession session = ToastUtils.getGamingSession(context);
        OnClickListener listener = view -> {
            // Only the option views carry String tags, set below, so the tag alone tells which
            // quality was picked.
            if (view.getTag() instanceof String) {
                String quality = (String) view.getTag();
                // Auto sends nothing to the session: it stores the auto flag, shows success and
                // reselects right away, so updateSelection finds the flag set and marks only the
                // auto option.
                if ("auto".equals(quality)) {
                    ToastUtils.showToast(getContext().getString(R.string.gaming_quality_success));
                    CommonSettingsManager.saveQualityAuto(true);
                    updateSelection(quality);
                    reportQuality(quality);
                } else if ("bluray".equals(quality)) {
                    // nobody handled the user info request: switch directly
                    Object result = ((DefaultEventBus) EventBuses.globalBus).post(new PaymentBallHandler.UserInfoSyncEvent((userInfoResponse) -> selectQuality(session, quality, userInfoResponse)));
                    if (((ArrayList) result).isEmpty()) {
                        setQuality(session, quality);
                    }
                } else {
                    setQuality(session, quality);
                }
            }
            // The menu closes right after the click, before any reply from the session arrives.
            if (handle != null) {
                handle.setMenuShown(GONE);
            }
        };

        blurayCheck = findViewById(R.id.gaming_view_menu_check_bul_ray);
        // Tags must match the strings compared in the listener and in updateSelection.
        blurayCheck.setTag("bluray");
        blurayCheck.setOnClickListener(listener);
        highCheck = findViewById(R.id.gaming_view_menu_check_high);
        highCheck.setTag("high");
        highCheck.setOnClickListener(listener);
        middleCheck = findViewById(R.id.gaming_view_menu_check_middle);
        middleCheck.setTag("middle");
        middleCheck.setOnClickListener(listener);
        lowCheck = findViewById(R.id.gaming_view_menu_check_low);
        lowCheck.setTag("low");
        lowCheck.setOnClickListener(listener);
        autoCheck = findViewById(R.id.gaming_view_menu_check_auto);
        autoCheck.setTag("auto");
        autoCheck.setOnClickListener(listener);

        // Initial marking comes from the quality in the runtime request; with no request, no
        // option is marked until a click.
        if (session.getRuntimeRequest() != null) {
            updateSelection(session.getRuntimeRequest().quality);
        }
    }

    /**
     * Called from the bluray path with the user info from the bus; a null response is treated like
     * a member and switches directly.
     */
    public void selectQuality(GamingSession session, String quality, UserInfoResponse userInfoResponse) {
        if (userInfoResponse == null || userInfoResponse.bluray) {
            reportQuality(quality);
            // The reply is handled on the UI thread through post, since it touches views and
            // toasts; data counts as success only if it is a ResultData.
            session.sendQualityData(quality, data -> post(() -> {
                CommonSettingsManager.saveQualityAuto(false);
                boolean result = data instanceof ResultData;
                ToastUtils.showToastDuration(getContext().getString(result ? R.string.gaming_quality_success : R.string.gaming_quality_fail), 0);
                if (result) {
                    updateSelection(quality);
                }
                if (session.getRuntimeRequest() != null) {
                    session.getRuntimeRequest().quality = quality;
                }
                CommonSettingsManager.saveQuality(quality);
            }));
        } else {
            // When bluray is false the pay dialog is shown instead; these params are shared by the
            // quality_pay, quality_click_pay and quality_click_close reports.
            final HashMap<String, Object> params = new HashMap<>();
            if (session.getRuntimeRequest() != null) {
                params.put("game_code", session.getRuntimeRequest().gameCode);
                params.put("game_type", "pc");
            }
            ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "quality_pay", params);

            QuitDialogController.QuitParams quitParams = new QuitDialogController.QuitParams();
            quitParams.title = "成为会员即可享受蓝光极致画质。";

            View.OnClickListener onPayClickListener = view -> onPayClick(params, userInfoResponse, view);
            quitParams.confirmText = "立即切换";
            quitParams.sureListener = onPayClickListener;

            View.OnClickListener oCloseClick = view -> onCloseClick(params, view);
            quitParams.cancelText = "暂不";
            quitParams.cancelListener = oCloseClick;

            quitParams.show();
        }
        // quality_use_click is reported on both branches; its params stay empty unless both the
        // runtime request and the user info exist.
        HashMap<String, Object> params = new HashMap<>();
        if (session.getRuntimeRequest() != null && userInfoResponse != null) {
            params.put("game_code", session.getRuntimeRequest().gameCode);
            params.put("is_vip", userInfoResponse.isPcVip());
            params.put("game_type", "pc");
        }
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "quality_use_click", params);
    }

    /**
     * Only reached from the dialog built when bluray is false, where userInfoResponse is non-null.
     * The ClientInfo label is ddl_pc for a PC VIP and free_pc otherwise.
     */
    public static void onPayClick(HashMap<String, Object> params, UserInfoResponse userInfoResponse, View view) {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "quality_click_pay", params);
        ((DefaultEventBus) EventBuses.globalBus).post(new ClientInfo(userInfoResponse.isPcVip() ? "ddl_pc" : "free_pc", false, true));
    }

    public static void onCloseClick(HashMap<String, Object> params, View view) {
        ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "quality_click_close", params);
    }

    public final void reportQuality(String quality) {
        HashMap<String, String> params = new HashMap<>();
        params.put("quality", quality);
        ((ReporterImpl) UpgradeManager.getDownloader()).report(ReportLevel.NORMAL, "click_quality", params);
    }

    /**
     * Common switch path for every choice except auto. The auto flag is cleared and the quality is
     * stored and written into the runtime request whatever the reply, but the marked option
     * changes only on success.
     */
    public final void setQuality(GamingSession session, String quality) {
        reportQuality(quality);
        session.sendQualityData(quality, data -> post(() -> {
            CommonSettingsManager.saveQualityAuto(false);
            boolean result = data instanceof ResultData;
            ToastUtils.showToastDuration(getContext().getString(result ? R.string.gaming_quality_success : R.string.gaming_quality_fail), 0);
            if (result) {
                updateSelection(quality);
            }
            if (session.getRuntimeRequest() != null) {
                session.getRuntimeRequest().quality = quality;
            }
            CommonSettingsManager.saveQuality(quality);
        }));
    }

    /**
     * Returns early on an empty quality or before the option views are found. The stored
     * quality_auto flag overrides the argument: with the flag set, a call with high marks auto and
     * unmarks high.
     */
    public final void updateSelection(String selectedQuality) {
        if (blurayCheck == null
                || highCheck == null
                || middleCheck == null
                || lowCheck == null
                || TextUtils.isEmpty(selectedQuality)) {
            return;
        }

        String actualQuality = UpgradeManager.getContext()
                .getSharedPreferences("gaming_common", Context.MODE_PRIVATE)
                .getBoolean("quality_auto", false) ? "auto" : selectedQuality;

        blurayCheck.setSelected("bluray".equals(actualQuality));
        updateTextStyle((TextView) blurayCheck);

        highCheck.setSelected("high".equals(actualQuality));
        updateTextStyle((TextView) highCheck);

        middleCheck.setSelected("middle".equals(actualQuality));
        updateTextStyle((TextView) middleCheck);

        lowCheck.setSelected("low".equals(actualQuality));
        updateTextStyle((TextView) lowCheck);

        autoCheck.setSelected("auto".equals(actualQuality));
        updateTextStyle((TextView) autoCheck);
    }

    // selected ? bold : normal
    public final void updateTextStyle(TextView textView) {
        // A selected option also gets a 4dp dark shadow; radius 0 clears it for the others.
        if (textView == null) {
            return;
        }
        if (textView.isSelected()) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setShadowLayer(ToastUtils.dpToPx(4), 0, 0, Color.parseColor("#0b0a09"));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setShadowLayer(0, 0, 0, Color.parseColor("#0b0a09"));
        }
    }

    public final void setHandle(GamingMenu handle) {
        this.handle = handle;
    }
}
