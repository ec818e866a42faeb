/*
 * Hosts the in-game mobile menu and drives a MobileMenuHandler through the view lifecycle. On
 * attach, it registers the handler on the global event bus. The first time, it also builds the
 * menu: it inflates the menu into the handler's container and wires up the network info panel, the
 * download and switch rows, and the quality view. On every attach it fetches settings and hooks
 * the voice channel listener. On detach it undoes the registrations, saves settings, winds down
 * the download manager and cancels a pending prompt. onLayout works out portrait or landscape from
 * the view's bounds and passes it to the quality view, the download rows and the info panel, each
 * of which only reacts to a change.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.commonui.view.IconButton;
import com.netease.android.zennorio.commonui.view.IconTextView;
import com.netease.android.zennorio.commonui.view.SwitchButton;
import com.netease.android.zennorio.commonui.view.SwitchImageView;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.cloudgame.gaming.core.MiniConfig;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.minigame.download.MiniDownloadData;
import app.input.mapping.GameInteractionHandler;
import app.gaming.session.BoolCallbacks;
import app.gaming.session.MiniV1ConfigStore;
import app.gaming.menu.MobileMenuHandler;
import app.http.cache.NetworkHelper;
import app.xlog.XLogFileUtil;
import common.util.ToastUtils;

public class MobileMenuView extends FrameLayout {
    /**
     * Created in the constructor and shared by all lifecycle callbacks; it owns the container, the
     * menu views and the sub-handlers that these methods fill in.
     */
    public final MobileMenuHandler defaultHandler;

    public MobileMenuView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.defaultHandler = new MobileMenuHandler(this, context);
    }

    @Override
    public final void onAttachedToWindow() {

        super.onAttachedToWindow();

        // The handler is registered on the global bus on every attach and unregistered in
        // onDetachedFromWindow, which keeps registrations balanced across reattachments.
        MobileMenuHandler handler = this.defaultHandler;

        ((DefaultEventBus) EventBuses.globalBus).register(handler);
        handler.updateFloatingBall(true);
        // The menu is built only while miniMenuView is null; once it is set, later attaches skip
        // to the settings fetch and reuse the existing views and listeners.
        if (handler.miniMenuView == null) {

            XLogFileUtil.logInfo("MobileMenuHandler", "initView");
            // Inflated with attachToRoot false and then added at index 0, so the menu comes first
            // in the container's child order and is drawn beneath children already present.
            View content = LayoutInflater.from(handler.container.getContext()).inflate(R.layout.gaming_mobile_view_menu, handler.container, false);

            handler.container.addView(content, 0);
            // Looked up through the container rather than the inflated root; every lookup below
            // hangs off this view, so the layout must contain this id.
            handler.miniMenuView = handler.container.findViewById(R.id.gaming_mobile_view_menu_layout);

            // A tap on the menu root goes to handler.onCloseClick.
            handler.miniMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.onCloseClick(v);
                }
            });

            MobileMenuHandler.NetworkInfoPanel infoPanel = handler.infoPanel;

            View menuView = handler.miniMenuView;
            if (menuView != null) {
                infoPanel.regionText = (TextView) menuView.findViewById(R.id.gaming_mobile_view_menu_region);

                infoPanel.delayText = (TextView) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_delay);
                infoPanel.detailPanel = handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_operation_layout);
                infoPanel.getTimeButton = (Button) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_charge);
                infoPanel.dividerView = handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_left);
                infoPanel.freeRow = handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_bg);


                View detailPanel = infoPanel.detailPanel;
                // expanded still holds its current value here (initial, or last set by onLayout).
                // When it is true, the expanded sizes are applied now: divider left margin 5dp and
                // detail panel width 150dp, matching the expanded branch in onLayout.
                if (detailPanel != null && infoPanel.expanded && infoPanel.dividerView != null) {
                    ViewGroup.LayoutParams layoutParams = infoPanel.dividerView.getLayoutParams();

                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = ToastUtils.dpToPx(5.0f);

                    ((ViewGroup.MarginLayoutParams) infoPanel.detailPanel.getLayoutParams()).width = ToastUtils.dpToPx(150.0f);
                }

                infoPanel.toggleView = handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_operation);

                // Because selected was just set, only the first branch runs here, giving bold text
                // (style 1 is Typeface.BOLD, 0 is NORMAL) with a 2dp shadow.
                infoPanel.toggleView.setSelected(true);
                View toggleView = infoPanel.toggleView;
                if (toggleView instanceof TextView) {
                    TextView textView = (TextView) toggleView;
                    if (toggleView.isSelected()) {
                        textView.setTypeface(Typeface.defaultFromStyle(1));
                        textView.setShadowLayer(ToastUtils.dpToPx(2), 0.0f, 0.0f, Color.parseColor("#422e24"));
                    } else {
                        textView.setTypeface(Typeface.defaultFromStyle(0));
                        textView.setShadowLayer(0.0f, 0.0f, 0.0f, Color.parseColor("#422e24"));
                    }
                }
                // A tap on the toggle goes to infoPanel.onCloseClick, and a tap on the exit view
                // goes to infoPanel.onBackClick.
                infoPanel.toggleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoPanel.onCloseClick(v);
                    }
                });

                ((IconTextView)  handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_exit)) .setOnClickListener(
                        new  View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                infoPanel.onBackClick(v);
                            }
                        });



                // The region label is filled only when the runtime request exists and has a
                // non-empty region name; the delay label is set to 0ms during the build.
                RuntimeRequest request = handler.sessionManager.getRuntimeRequest();
                if (request != null && infoPanel.regionText != null && !TextUtils.isEmpty(request.regionName)) {
                    infoPanel.regionText.setText("服务器:" + request.regionName);
                }
                if (infoPanel.delayText != null) {
                    infoPanel.delayText.setText("延时:0ms");
                }

                View faqView = handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_faq);
                faqView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static handler receives both the captured faq view and the clicked
                        // view.
                        MobileMenuHandler.NetworkInfoPanel.onFaqClick(faqView,v);
                    }
                });


                // The VIP, free-time and pay rows are only looked up and stored here; nothing in
                // this method sets their content.
                infoPanel.vipLabel = (TextView) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_no_free_vip);

                infoPanel.vipRow = handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_free_vip_layout);
                infoPanel.vipInfoText = (TextView) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_free_vip_text);
                infoPanel.nameText = (TextView) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_mini_free_time_name);
                infoPanel.freeTimeText = (TextView) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_mini_free_time_text);

                infoPanel.payRow = handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_mini_vip_layout);
                infoPanel.statusText = (TextView) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_mini_vip_name);
                infoPanel.payTimeText = (TextView) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_mini_vip_text);
                infoPanel.avatarText = (TextView) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_mini_vip_time_name);

                // The get-time button gets its click handler first. It is then hidden when
                // MiniConfig.isSupportTimeEnabled is false, the same flag that chooses the pay
                // path in the quality view.
                Button button = infoPanel.getTimeButton;
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            infoPanel.onGetTimeClick(v);
                        }
                    });


                    if (!MiniConfig.INSTANCE.isSupportTimeEnabled()) {
                        infoPanel.getTimeButton.setVisibility(View.GONE);
                    }
                }
            }

            MobileMenuHandler.MenuDownloadHandler menuDownloadHandler = handler.downloadHandler;
            View downloadMenuView = handler.miniMenuView;
            if (downloadMenuView != null) {

                // Download and switch rows are taken from the same menu root that the info panel
                // used.
                menuDownloadHandler.divider = downloadMenuView.findViewById(R.id.gaming_mobile_view_menu_operation_panel);
                menuDownloadHandler.statusRow = (LinearLayout) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_network_layout);

                View netSwitchView = handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_switch_net_stat);
                // The layout may supply this control as a SwitchButton or as a SwitchImageView.
                // Only the matching field and listener are set and the other stays unassigned; any
                // other view type gets no listener. The fps and hide-ball controls below follow
                // the same pattern.
                if (netSwitchView instanceof SwitchButton) {
                    menuDownloadHandler.netSwitch = (SwitchButton) netSwitchView;
                    menuDownloadHandler.netSwitch.setOnCheckedChangeListener((switchButton, checked, fromUser) ->
                            menuDownloadHandler.onNetSwitchChanged(switchButton, checked, fromUser));

                } else if (netSwitchView instanceof SwitchImageView) {
                    menuDownloadHandler.netSwitchImage = (SwitchImageView) netSwitchView;
                    menuDownloadHandler.netSwitchImage.setOnSwitchChangeListener((switchView, isOn, fromUser) ->
                            menuDownloadHandler.onNetCheckChanged(switchView, isOn, fromUser));

                }

                menuDownloadHandler.fpsRow = (LinearLayout) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_high_fps_layout);

                View fpsSwitchView = handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_high_fps_ball);
                if (fpsSwitchView instanceof SwitchButton) {
                    menuDownloadHandler.fpsSwitch = (SwitchButton) fpsSwitchView;
                    menuDownloadHandler.fpsSwitch.setOnCheckedChangeListener((switchButton, checked, fromUser) ->
                            menuDownloadHandler.onFpsSwitchChanged(switchButton, checked, fromUser));
                } else if (fpsSwitchView instanceof SwitchImageView) {
                    menuDownloadHandler.fpsSwitchImage = (SwitchImageView) fpsSwitchView;
                    menuDownloadHandler.fpsSwitchImage.setOnSwitchChangeListener((switchView, isOn, fromUser) ->
                            menuDownloadHandler.onFpsCheckChanged(switchView, isOn, fromUser));

                }

                menuDownloadHandler.buttonRow = (LinearLayout) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_hide_ball_layout);


                View hideBallView = handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_hide_ball);
                if (hideBallView instanceof SwitchButton) {

                    menuDownloadHandler.ballSwitch = (SwitchButton) hideBallView;
                    // The initial state comes from ToastUtils.isBallHidden and is applied before
                    // the listener is attached, so restoring it never reaches onBallSwitchChanged.
                    menuDownloadHandler.ballSwitch.setChecked(ToastUtils.isBallHidden(handler.container.getContext()));
                    menuDownloadHandler.ballSwitch.setOnCheckedChangeListener((switchButton, checked, fromUser) ->
                            menuDownloadHandler.onBallSwitchChanged(switchButton, checked, fromUser));


                } else if (hideBallView instanceof SwitchImageView) {
                    menuDownloadHandler.ballSwitchImage = (SwitchImageView) hideBallView;
                    menuDownloadHandler.ballSwitchImage.setIsOn(ToastUtils.isBallHidden(handler.container.getContext()));
                    menuDownloadHandler.ballSwitchImage.setOnSwitchChangeListener((switchView, isOn, fromUser) ->
                            menuDownloadHandler.onBallSwitchClicked(switchView, isOn, fromUser));
                }

                menuDownloadHandler.downloadPanel = (ConstraintLayout) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_download_layout);
                menuDownloadHandler.ballRow = (LinearLayout) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_download_layout_2);
                menuDownloadHandler.titleText = (TextView) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_download_title);

                menuDownloadHandler.actionButton = (IconButton) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_download_btn);

                menuDownloadHandler.subText = (TextView) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_download_tip);
                menuDownloadHandler.progressBar = (ProgressBar) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_download_progress_bar);
                menuDownloadHandler.arrowImage = (ImageView) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_download_red);

                // With this flag off, or with download data that fails isValid, the download panel
                // is hidden and the divider's top padding becomes 8dp while its other paddings are
                // kept; both branches do the same thing.
                boolean isOpenDownloadSwitch = MiniV1ConfigStore.INSTANCE.getBoolean("mini", "download_office_switch", false);
                XLogFileUtil.logInfo("MobileMenuHandler", "isOpenDownloadSwitch: " + isOpenDownloadSwitch);
                if (!isOpenDownloadSwitch) {
                    menuDownloadHandler.downloadPanel.setVisibility(View.GONE);
                    if (menuDownloadHandler.divider != null) {
                        menuDownloadHandler.divider.setPadding(menuDownloadHandler.divider.getPaddingLeft(), ToastUtils.dpToPx(8), menuDownloadHandler.divider.getPaddingRight(), menuDownloadHandler.divider.getPaddingBottom());
                    }
                } else {

                    // Missing config keys fall back to empty strings and a size of 0.
                    menuDownloadHandler.downloadInfo = new MiniDownloadData(

                            MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "apk_package", ""),
                            MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "apk_game_office_url", ""),
                            MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "apk_md5", ""),
                            MiniV1ConfigStore.INSTANCE.getLong("mini", "apk_size", 0L)
                    );



                    if (!menuDownloadHandler.downloadInfo.isValid()) {

                        XLogFileUtil.logError("MobileMenuHandler", "handleMiniDownload data invalid");
                        menuDownloadHandler.downloadPanel.setVisibility(View.GONE);

                        if (menuDownloadHandler.divider != null) {
                            menuDownloadHandler.divider.setPadding(menuDownloadHandler.divider.getPaddingLeft(), ToastUtils.dpToPx(8), menuDownloadHandler.divider.getPaddingRight(), menuDownloadHandler.divider.getPaddingBottom());
                        }

                    } else {
                        // Only valid data registers the handler with the download manager and
                        // NetworkHelper and prepares the download with false as the last argument;
                        // onDetachedFromWindow removes both listeners.
                        menuDownloadHandler.downloadManager.addListener(menuDownloadHandler);

                        NetworkHelper.INSTANCE.addListener(menuDownloadHandler);
                        menuDownloadHandler.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                menuDownloadHandler.onActionClick(v);
                            }
                        });
                        menuDownloadHandler.downloadManager.prepareDownload(handler.container.getContext(), menuDownloadHandler.downloadInfo, false);
                    }
                }

                // onLayout only calls setRowsOrientation when the orientation changes, so the
                // newly found rows are laid out here once with the last recorded value.
                menuDownloadHandler.setRowsOrientation(menuDownloadHandler.pendingFlag);
            }


            // The quality view comes from the inflated layout and receives the handler so its
            // clicks can hide the menu; the menu then starts hidden.
            handler.qualityView = (MobileMenuQualityView) handler.miniMenuView.findViewById(R.id.gaming_mobile_view_menu_quality);


            handler.qualityView.setHandle(handler);
            handler.setMenuVisible(View.GONE);


        }

        // Unlike the build above, this runs on every attach. Settings are fetched and applied
        // through applySettings, and the voice channel's listener is replaced with one that
        // forwards visibility to updateBallVisibility.
        handler.sessionManager.getSettings().fetchSettings(handler.sessionManager,
                (CommonSettingResponse response) -> handler.applySettings(response));

        ((GameInteractionHandler) handler.sessionManager.getVoiceChannel()).listener =

                new BoolCallbacks.BoolCallback() {
                    @Override
                    public void onResult(boolean visible) {
                        handler.updateBallVisibility(visible);
                    }
                }
        ;


    }

    @Override
    public final void onDetachedFromWindow() {
        // A context that is not an Activity counts as finishing, so the floating handler is
        // detached in that case. With an Activity, it is detached only when the Activity is
        // finishing.
        boolean finishing = true;
        if (getContext() instanceof Activity) {
            finishing = ((Activity) getContext()).isFinishing();

        }

        MobileMenuHandler handler = this.defaultHandler;

        ((DefaultEventBus) EventBuses.globalBus).unregister(handler);

        // Settings are saved on every detach, whether or not the menu was ever shown.
        handler.sessionManager.getSettings().saveSettings();

        MobileMenuHandler.MenuDownloadHandler menuDownloadHandler = handler.downloadHandler;
        // The listener is removed before release, and a download whose status equals 2 is paused
        // first; the NetworkHelper registration from onAttachedToWindow is dropped as well.
        menuDownloadHandler.downloadManager.removeListener(menuDownloadHandler);
        if (menuDownloadHandler.downloadStatus == 2) {
            menuDownloadHandler.downloadManager.pauseDownload();
        }
        menuDownloadHandler.downloadManager.release();

        NetworkHelper.INSTANCE.removeListener(menuDownloadHandler);


        // A queued prompt is removed from the main handler so it cannot run after the menu has
        // left the window.
        Runnable runnable = menuDownloadHandler.pendingDownloadPrompt;
        if (runnable != null) {
            CGApp app = CGApp.INSTANCE;

            CGApp.getMainHandler().removeCallbacks(runnable);
        }

        if (finishing) {
            handler.floatingHandler.detach();
        }
        super.onDetachedFromWindow();

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Portrait means narrower than tall: 1080x1920 gives true, 1920x1080 gives false, and a
        // square gives false.
        boolean orientationByScreenSize = (right - left) < (bottom - top);

        MobileMenuHandler handler = this.defaultHandler;

        boolean vertical = orientationByScreenSize;
        MobileMenuQualityView qualityView = handler.qualityView;
        // Null until onAttachedToWindow has built the menu; setOrientation itself ignores repeated
        // values.
        if (qualityView != null) {
            qualityView.setOrientation(vertical);
        }

        MobileMenuHandler.MenuDownloadHandler menuDownloadHandler = handler.downloadHandler;

        // pendingFlag keeps the latest orientation even before the rows exist, and
        // onAttachedToWindow applies it when it builds them.
        if (menuDownloadHandler.pendingFlag != vertical) {
            menuDownloadHandler.pendingFlag = vertical;
            menuDownloadHandler.setRowsOrientation(vertical);
        }

        MobileMenuHandler.NetworkInfoPanel infoPanel = handler.infoPanel;

        // expanded is reused as the portrait flag. Example: a switch to portrait sets the divider
        // margin to 5dp and the detail width to 150dp; landscape sets 57dp and 280dp. The sizes
        // change only when the divider, detail panel and freeRow all exist, but expanded is
        // updated either way.
        if (infoPanel.expanded != vertical) {
            infoPanel.expanded = vertical;
            View dividerView = infoPanel.dividerView;

            if (dividerView != null && infoPanel.detailPanel != null) {
                View freeRow = infoPanel.freeRow;

                if (freeRow != null) {
                    ViewGroup.MarginLayoutParams mvMarginLayoutParams = (ViewGroup.MarginLayoutParams) infoPanel.dividerView.getLayoutParams();
                    mvMarginLayoutParams.leftMargin = ToastUtils.dpToPx(infoPanel.expanded ? 5.0f : 57.0f);

                    ViewGroup.MarginLayoutParams mvMarginLayoutParams2 = (ViewGroup.MarginLayoutParams) infoPanel.detailPanel.getLayoutParams();
                    mvMarginLayoutParams2.width = ToastUtils.dpToPx(infoPanel.expanded ? 150.0f : 280.0f);

                    ViewGroup.LayoutParams bgParams = infoPanel.freeRow.getLayoutParams();
                    // freeRow's width becomes the divider's layout width plus the detail panel's
                    // new width; the divider's left margin is not included.
                    bgParams.width = mvMarginLayoutParams.width + mvMarginLayoutParams2.width;

                }

            }
        }
    }
}
