/*
 * Lets the player pick one of four stream qualities (bluray, high, middle, low) from a row of
 * IconButtons and sends the choice to the GamingSession. All four buttons share one click
 * listener, which reads the quality string from the button's tag. Non-bluray picks, and bluray
 * picks that config allows, go straight to changeQuality. Other bluray picks first ask for user
 * info over the global event bus and then go through checkBluRayAccess. changeQuality sends the
 * quality to the session and, on the UI thread, shows a toast, moves the highlight through
 * updateQualitySelection and stores the choice; the MobileMenuHandler given to setHandle hides the
 * menu after each click.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.zennorio.commonui.view.IconButton;
import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.cloudgame.gaming.core.MiniConfig;
import com.netease.android.cloudgame.gaming.ws.data.Data;
import com.netease.android.cloudgame.gaming.ws.data.ResultData;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.gaming.session.CommonSettingsManager;
import app.gaming.session.GamingSession;
import app.gaming.session.MiniV1ConfigStore;
import app.gaming.ball.MiniDownloadGameHandler;
import app.gaming.ball.PaymentBallHandler;
import app.gaming.ball.QuitDialogController;
import app.gaming.menu.GameInfoCallback;
import app.gaming.menu.MobileMenuHandler;
import app.http.cache.RuntimeEnv;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.PayService;
import app.webrtc.camera.ViewUtils;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import kotlin.Unit;
import common.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MobileMenuQualityView extends LinearLayout {

    /**
     * Menu owner supplied by setHandle; while it is null, clicks still change quality but the menu
     * stays open.
     */
    @Nullable
    public MobileMenuHandler defaultHandler;

    /**
     * Holds the flag passed to setIsVip; it is only read when a quality click is reported as
     * is_vip.
     */
    public boolean mIsT;

    /**
     * Last quality string passed to updateQualitySelection, recorded even when the buttons were
     * not ready yet or the value was empty.
     */
    @Nullable
    public String defaultMedia;
    /**
     * Cached orientation, so setOrientation(boolean) only touches the layout when the value
     * changes; false corresponds to HORIZONTAL.
     */
    public boolean defaultIsV;
    public IconButton defaultBlu;

    @NonNull
    public IconButton defaultHigh;
    @NonNull
    public IconButton defaultMiddle;
    @NonNull
    public IconButton defaultLow;

    /**
     * Button that currently shows the selected icon; its compound drawables are cleared before
     * another button gets the icon.
     */
    @Nullable
    public IconButton selectedQuality;

    public MobileMenuQualityView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mIsT = false;
        defaultMedia = null;
        defaultIsV = false;
        // Inflates the four quality buttons into this layout; the findViewById calls below rely on
        // this having run first.
        LayoutInflater.from(context).inflate(R.layout.gaming_mobile_menu_layout_quality, this);

        final GamingSession session = ToastUtils.getGamingSession(context);
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String str;
                if (v.getTag() instanceof String) {
                    str = (String) v.getTag();
                    // Example: tag "high" always switches. Tag "bluray" switches directly when
                    // MiniConfig enables blu-ray or this store flag is true; otherwise it goes
                    // through the user-info request below.
                    boolean isOpenBandwidthSwitch = MiniV1ConfigStore.INSTANCE.getBoolean("mini_store", "is_open_bandwidth_switch", false);
                    if (!"bluray".equals(str) || MiniConfig.INSTANCE.isBluRayEnabled() || isOpenBandwidthSwitch) {
                    	MobileMenuQualityView.changeQualityFor(MobileMenuQualityView.this, session, str);
                    } else {

                        // The event carries a callback, so whichever subscriber answers supplies
                        // the UserInfoResponse that checkBluRayAccess uses to choose between
                        // switching and fetching game info.
                        PaymentBallHandler.UserInfoSyncEvent userInfoSyncEvent = new PaymentBallHandler.UserInfoSyncEvent(response -> checkBluRayAccess(session, str, response));

                        // nobody answered the user info request: switch directly
                        if (((ArrayList) ((DefaultEventBus) EventBuses.globalBus).post(userInfoSyncEvent)).isEmpty()) {
                            changeQuality(session, str);
                        }


                        // The click is reported whether or not a subscriber answered; the params
                        // stay empty when the session has no runtime request.
                        HashMap params = new HashMap<>();
                        if (session.getRuntimeRequest() != null) {
                            params.put("game_code", session.getRuntimeRequest().gameCode);
                            params.put("is_vip", MobileMenuQualityView.this.mIsT);
                            params.put("game_type", "mobile");
                        }
                        ((ReporterImpl) UpgradeManager.getDownloader()).reportNormal("quality_use_click", params);
                    }
                }
                // Runs after every click, tagged or not; 8 is View.GONE.
                if (MobileMenuQualityView.this.defaultHandler != null) {
                    MobileMenuQualityView.this.defaultHandler.setMenuVisible(8);
                }
            }
        };


        this.defaultBlu = (IconButton) findViewById(R.id.gaming_mobile_view_menu_check_bul_ray);
        // Each tag is the exact string sent to the session and matched in updateQualitySelection,
        // so tags and switch cases must stay in step.
        this.defaultBlu.setTag("bluray");
        this.defaultBlu.setOnClickListener(clickListener);

        this.defaultHigh = (IconButton) findViewById(R.id.gaming_mobile_view_menu_check_high);
        this.defaultHigh.setTag("high");
        this.defaultHigh.setOnClickListener(clickListener);

        this.defaultMiddle = (IconButton) findViewById(R.id.gaming_mobile_view_menu_check_middle);
        this.defaultMiddle.setTag("middle");
        this.defaultMiddle.setOnClickListener(clickListener);

        this.defaultLow = (IconButton) findViewById(R.id.gaming_mobile_view_menu_check_low);

        this.defaultLow.setTag("low");
        this.defaultLow.setOnClickListener(clickListener);

        // defaultMedia is still null here, so this call only records null and returns at the empty
        // check; no button starts highlighted.
        updateQualitySelection(this.defaultMedia);

        // defaultIsV is already false, so this returns at once and the inflated layout keeps its
        // own orientation until MobileMenuView.onLayout passes true.
        setOrientation(this.defaultIsV);
    }

    public final void setHandle(MobileMenuHandler handler) {
        this.defaultHandler = handler;
    }

    public void setIsVip(boolean isVip) {
        this.mIsT = isVip;
    }

    /**
     * Reports the pay prompt, then shows a confirm dialog whose title depends on
     * MiniConfig.isSupportTimeEnabled. The same params map is reused for the confirm and close
     * reports, so all three events carry the same game fields.
     */
    public final void showPayDialog(GamingSession session) {
        HashMap params = new HashMap();
        if (session.getRuntimeRequest() != null) {
            params.put("game_code", session.getRuntimeRequest().gameCode);
            params.put("game_type", "mobile");
        }
        ((ReporterImpl) UpgradeManager.getDownloader()).report(ReportLevel.NORMAL, "quality_pay", params);

        boolean vipEnabled = MiniConfig.INSTANCE.isSupportTimeEnabled();

        QuitDialogController.QuitParams dialogParams = new QuitDialogController.QuitParams();

        dialogParams.title = getContext().getString(vipEnabled ? R.string.gaming_enjoy_blu_ray_need_vip : R.string.gaming_enjoy_blu_ray_need_download);
        View.OnClickListener sureListener = (view) -> {
            onBluRayPayClick(params, vipEnabled, view);
        };
        dialogParams.confirmText = "立即切换";
        dialogParams.sureListener  =  sureListener;

        dialogParams.cancelText = "暂不";
        View.OnClickListener closeListener = (view) -> {
            reportCloseClick(params, view);
        };
        dialogParams.cancelListener  =  closeListener;

        dialogParams.show();


    }


    /**
     * Static so the dialog's cancel lambda can call it; it only reports, and the view argument is
     * not read.
     */
    public static void reportCloseClick(HashMap params, View view) {
        ((ReporterImpl) UpgradeManager.getDownloader()).report(ReportLevel.NORMAL, "quality_click_close", params);
    }


    /**
     * Static forwarder to changeQuality for the anonymous click listener.
     */
    public static void changeQualityFor(MobileMenuQualityView view, GamingSession gamingSession, String str) {
        view.changeQuality(gamingSession , str);
    }

    /**
     * Static forwarder to showPayDialog; the response argument is not used.
     */
    public static void showPayDialogFor(MobileMenuQualityView menuview, GamingSession gamingsession, UserInfoResponse response) {
        menuview.showPayDialog(gamingsession);
    }

    /**
     * A null response, or one with bluray set, switches right away. Otherwise, when the session
     * has a runtime request, a GameInfoCallback for /api/v2/games/<gameCode> is run through
     * SimpleHttp with this view, the quality and the response. Without a runtime request, nothing
     * further happens.
     */
    public void checkBluRayAccess(GamingSession gamingSession, String str, UserInfoResponse response) {

        if(response == null || response.bluray){
            changeQuality(gamingSession , str);
            return;
        }

        if (gamingSession.getRuntimeRequest() != null) {
            String url = RuntimeEnv.format("/api/v2/games/%s", gamingSession.getRuntimeRequest().gameCode);
            GameInfoCallback gameInfoCallback = new GameInfoCallback(this,url,gamingSession,str,response);
            SimpleHttp.instance.execute(gameInfoCallback);

        }

    }

    /**
     * Confirm handler of the pay dialog. After the report, nothing happens if the view has no
     * Activity. With vipEnabled false, it posts a DownloadEvent(true, ...) whose callback posts a
     * DownloadEvent(false, ...) with a no-op callback. With vipEnabled true, it opens the
     * PayService recharge dialog with null extra arguments.
     */
    public void onBluRayPayClick(HashMap params, boolean vipEnabled, View view) {

        ((ReporterImpl) UpgradeManager.getDownloader()).report(ReportLevel.NORMAL, "quality_click_pay", params);

        Activity activity = ViewUtils.getViewActivity(this);
        if (activity != null) {
            if (!vipEnabled) {
                MiniDownloadGameHandler.DownloadEvent downloadEvent = new MiniDownloadGameHandler.DownloadEvent(true, () -> {
                    DefaultEventBus defaultEventBus = (DefaultEventBus) EventBuses.globalBus;
                    MiniDownloadGameHandler.DownloadEvent downloadEvent2 = new MiniDownloadGameHandler.DownloadEvent(false, () -> {
                        return Unit.INSTANCE;
                    });
                    defaultEventBus.post(downloadEvent2);
                    return Unit.INSTANCE;
                });
                downloadEvent.topText = ViewUtils.getStringRes(R.string.gaming_blu_ray_download_tips);
                downloadEvent.quitText = ViewUtils.getStringRes(R.string.common_close_dialog);
                ((DefaultEventBus) EventBuses.globalBus).post(downloadEvent);
            } else {
                ServiceRegistry registry = ServiceRegistry.INSTANCE;
                PayService payService = ServiceRegistry.getService(PayService.class);
                payService.showRechargeDialog(activity, null, null, null);
            }
        }

    }

    /**
     * Does nothing for a null session. The reply handling is posted to this view, so the toast and
     * button changes run on the UI thread. A ResultData reply counts as success and moves the
     * highlight; any other reply shows the failure toast. The runtime request's quality and the
     * saved setting are written in both cases.
     */
    public final void changeQuality(GamingSession gamingSession , String str) {
        if(gamingSession == null){
            return;
        }
        gamingSession.sendQualityData(str, (Data data) -> post(() -> {
            int i = data instanceof ResultData ? 1 : 0;
            ToastUtils.showToast(i != 0 ? R.string.gaming_quality_success : R.string.gaming_quality_fail);
            if (i != 0) {
                MobileMenuQualityView.this.updateQualitySelection(str);
            }
            if (gamingSession.getRuntimeRequest() != null) {
                gamingSession.getRuntimeRequest().quality = str;
            }
            CommonSettingsManager.saveQuality(str);
        }));

        return ;
    }

    /**
     * Records the value first, then stops unless all four buttons exist and the value is
     * non-empty. Example: "middle" marks only defaultMiddle selected, clears the icon on the
     * previous selectedQuality and gives defaultMiddle the selected icon. An unknown value
     * deselects all four and clears the old icon, but selectedQuality keeps pointing at the old
     * button.
     */
    public final void updateQualitySelection(@Nullable String selectQuality) {
        this.defaultMedia = selectQuality;
        if (this.defaultBlu == null) return;
        if (this.defaultHigh == null) return;
        if (this.defaultMiddle == null) return;
        if (this.defaultLow == null) return;
        if (TextUtils.isEmpty(selectQuality)) return;

        this.defaultBlu.setSelected("bluray".equals(selectQuality));
        this.defaultHigh.setSelected("high".equals(selectQuality));
        this.defaultMiddle.setSelected("middle".equals(selectQuality));
        this.defaultLow.setSelected("low".equals(selectQuality));

         if(this.selectedQuality != null){
             this.selectedQuality.setCompoundDrawables(null,null,null,null);
        }
        if(selectQuality == null){
            return ;
        }
        switch (selectQuality) {
            case "bluray":
                this.defaultBlu.setIcon(R.drawable.gaming_icon_quality_selected);
                this.selectedQuality = this.defaultBlu;
                return;
            case "high":
                this.defaultHigh.setIcon(R.drawable.gaming_icon_quality_selected);
                this.selectedQuality = this.defaultHigh;
                return;
            case "middle":
                this.defaultMiddle.setIcon(R.drawable.gaming_icon_quality_selected);
                this.selectedQuality = this.defaultMiddle;
                return;
            case "low":
                this.defaultLow.setIcon(R.drawable.gaming_icon_quality_selected);
                this.selectedQuality = this.defaultLow;
                return;
            default:
                return;
        }

    }


    /**
     * Overload taking a boolean: true maps to VERTICAL and false to HORIZONTAL. A repeat of the
     * cached value returns without touching LinearLayout, which matters because
     * MobileMenuView.onLayout calls this on every layout pass.
     */
    public void setOrientation(boolean vertical) {
        if (this.defaultIsV == vertical) {
            return;
        }
        this.defaultIsV = vertical;
        super.setOrientation(vertical ? VERTICAL : HORIZONTAL);
    }

}
