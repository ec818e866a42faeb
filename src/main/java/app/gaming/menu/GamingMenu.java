/*
 * Runs the in-game overlay menu that opens from the floating ball. On the first visible ball event
 * it inflates the menu layout into the given container, and the inner MenuHandler binds the menu's
 * views and click actions. setMenuShown is the single path for showing or hiding the menu: showing
 * registers the handler for RTC delay snapshots, and hiding unregisters it, resets the session and
 * re-attaches the ball. The @Subscribe overloads of on(...) react to bus events, mostly by
 * creating an overlay view on first use and adding it to the same container. Settings fetched
 * through the session are pushed into the controls and onto the global bus by applySettings.
 */
package app.gaming.menu;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.android.cloud.push.data.ResponsePlayingPopupTime;
import com.netease.android.zennorio.commonui.view.IconTextView;
import com.netease.android.zennorio.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;
import com.netease.android.zennorio.gaming.view.menu.BallView;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.gaming.view.menu.MenuKeyBoardMouseMode;
import com.netease.android.zennorio.gaming.view.menu.MenuQualityView;
import com.netease.android.zennorio.gaming.view.menu.MenuSeekBarView;
import com.netease.android.zennorio.gaming.view.menu.MenuSwitchView;
import com.netease.android.zennorio.gaming.view.notify.NotifyDialogView;
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;
import com.netease.android.cloudgame.web.NWebView;

import e.a.a.a.plugin.ServiceRegistry;
import app.game.info.GameInfo;
import app.game.info.GameSession;
import app.ui.contract.AccountService;
import app.ui.contract.TicketService;
import app.web.bridge.PcPaymentHandler;
import app.gaming.ball.PaymentBallHandler;
import app.gaming.ball.ClientInfo;
import app.gaming.ball.GamingLoadingController;
import app.gaming.session.GameQuitUtil;
import app.gaming.session.PipManager;
import app.gaming.session.GamingSession;
import app.gaming.session.RtcReporter;
import app.input.mapping.InputLayoutUtils;
import app.config.IndependentConfig;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;
import enhance.webview.WebViewContainer;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import common.util.ToastUtils;

import java.util.List;

import androidx.core.view.ViewCompat;

public final class GamingMenu {

    /**
     * Exists from construction, but its view fields stay null until init runs after the menu is
     * first inflated.
     */
    public final MenuHandler menuHandler= new MenuHandler();
    /**
     * Looked up from the constructor's context; refreshSettings and setMenuVisible check it for
     * null before use.
     */
    public final GamingSession gamingSession;
    public final FrameLayout container;
    /**
     * Attached to the container whenever the menu is hidden (updateBallVisibility) and told
     * hideIfDetached when the menu opens or the ball hint is turned off.
     */
    public final BallView.FloatingHandler floatingHandler;
    // 菜单组件
    public View menuView;
    /**
     * These controls are bound in MenuHandler.init and stay null before it runs, which is why
     * applySettings checks each one.
     */
    public MenuSwitchView netStatSwitch;
    public MenuSwitchView shakeSwitch;
    public MenuSwitchView haltSwitch;
    public MenuSwitchView audioInputSwitch;
    public MenuSeekBarView opacitySeekBar;
    public MenuSeekBarView sensitivitySeekBar;
    public MenuKeyBoardMouseMode keyboardMouseMode;
    public MenuQualityView qualityView;
    /**
     * Created lazily by showHtmlPage or by an HtmlEvent, whichever comes first, and shared by
     * both.
     */
    public WebViewContainer htmlView;
    public KeySelectorView keySelector;
    public PlanSelectorView planSelector;
    /**
     * Sticky: once any user-info response reports a PC VIP, it stays true for the life of this
     * menu.
     */
    public boolean pcVip = false;
    /**
     * Created on the first PaymentEvent and reused for later ones.
     */
    public PcPaymentHandler paymentHelper = null;

    /**
     * The playUrl from updateFloatingBall; it is recorded in IndependentConfig when the menu hides
     * after a user tap.
     */
    public String ballUrl2 = "";
    /**
     * Set to true by an animated (user-tapped) ball event; this class only ever sets it to true.
     */
    public boolean ballTapped = false;
    /**
     * Tri-state: null means not yet known, and isLiveHidden treats null as hidden. It is decided
     * once, from the first user-info response that arrives while the live container is attached.
     */
    public Boolean liveHidden = null;
    /**
     * Taken from GameInfo.getCoinOnly and passed to getMenuMessage when building the VIP text.
     */
    public boolean gameJoined = false;
    /**
     * Web view for push popups: created once and reused for each later push message.
     */
    public NWebView urlView;
    /**
     * Web view for the activity page: replaced on each non-empty token in openRunWebView.
     */
    public NWebView runWebView;

    /**
     * Binds the menu's child views and click actions. It is also the RTC snapshot listener,
     * registered only while the menu is visible, so it can refresh the delay text.
     */
    public final class MenuHandler implements RtcReporter.SnapshotListener {

        public TextView delayView;
        public IconTextView vipView;
        public TextView idView;
        public View operationView;
        public View liveContainer;
        public View liveView;
        public View liveHintView;

        public View commonMenuView;
        /**
         * Both values are written by updateFloatingBall. The activity entry and listenRunToken act
         * only when the flag is true and the URL is non-empty.
         */
        public boolean ballEnabled = false;
        public String ballUrl = "";


        /**
         * Does nothing until init has found all three views. setMenuShown always passes true, so
         * each show or hide returns the menu to the operation tab with its common settings panel
         * visible.
         */
        public final void setOperationSelected(boolean selected) {
            if (operationView != null && commonMenuView != null && liveContainer != null) {
                operationView.setSelected(selected);
                commonMenuView.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Switches input to the simple keyboard with no mouse, then closes the menu.
         */
        public void onKeyboardClick(View v) {
            InputView.KeyBoardConfig config = new InputView.KeyBoardConfig(InputView.KeyBoardType.SIMPLE_KEYBOARD,
                    InputView.MouseType.NONE);
            ((DefaultEventBus) EventBuses.globalBus).post(config);
            setMenuShown(View.GONE);
        }

        /**
         * The activity passed to the quit check is resolved from the clicked view; the menu is
         * hidden first.
         */
        public void onExitClick(View v) {
            setMenuShown(View.GONE);
            GameQuitUtil.checkAndQuit(ViewUtils.getViewActivity(v));
        }

        /**
         * Bound in init to the view with id gaming_view_menu_share.
         */
        public void onCloseClick(View v) {
            setMenuShown(View.GONE);
        }

        /**
         * showHtmlPage also hides the menu, so no explicit close is needed here.
         */
        public void onHelpClick(View v) {
            showHtmlPage(UpgradeManager.getConfig().faqUrl());
        }

        public void onOperationClick(View v) {
            setOperationSelected(true);
        }

        /**
         * Asks the ticket service for the games being played; the answer is handled in
         * onPlayingGames.
         */
        public void onShareClick(View v) {
            ServiceRegistry.getService(TicketService.class).fetchGamesPlaying(this::onPlayingGames);
        }


        public void onActivityClick(View v) {
            listenRunToken();
        }

        /**
         * The token arrives asynchronously in openRunWebView. updateFloatingBall also wraps this
         * method in a RetryAction, so the guard is re-checked whenever that action runs.
         */
        public final void listenRunToken() {
            if (ballEnabled && !TextUtils.isEmpty(ballUrl)) {
                ServiceRegistry.getService(AccountService.class).getAuthToken(this::openRunWebView);
            }
        }

        /**
         * Hides the menu first, then enters picture-in-picture with a 16:9 aspect from the clicked
         * view. The report carries the game code, or an empty string when there is no runtime
         * request.
         */
        public void onSmallPlayClick(View v) {
            setMenuShown(View.GONE);
            PipManager.enterPipFromView(v, new Point(16,9));
            ((ReporterImpl) UpgradeManager.getDownloader()).reportTexts("smallplay_click",
                    gamingSession.getRuntimeRequest() == null ? "" : gamingSession.getRuntimeRequest().gameCode
            );
        }


       /**
        * Static so it can be bound as MenuHandler::onVipClick without an instance; it posts a
        * ClientInfo tagged "menu_pc".
        */
       public static void onVipClick(View v) {
            ((DefaultEventBus) EventBuses.globalBus).post(new ClientInfo("menu_pc",
                    false, true));
       }

        /**
         * Looks only at the first session, so an empty list or a null first entry does nothing.
         * Otherwise it closes the menu, dismisses the live hint once and persists that it was
         * clicked, then reports "floating_live".
         */
        public void onPlayingGames(List<GameSession> sessions) {
            if(!sessions.isEmpty()) {
                GameSession s= sessions.get(0);
                if (s!= null) {
                    XLogFileUtil.logInfoFormatted("MenuHandler", "playing games:%s", s.gameCode);
                    setMenuShown(View.GONE);
                    if (liveHintView != null && liveHintView.getVisibility() != View.GONE) {
                        liveHintView.setVisibility(View.GONE);
                        ToastUtils.setLiveHintClicked(liveHintView.getContext());
                    }
                    ((ReporterImpl) UpgradeManager.getDownloader()).reportNormal("floating_live", null);
                }
            }
        }

       public void openRunWebView(String token) {
            if (!TextUtils.isEmpty(token)){
                // Unlike the popup view, a new transparent web view is added on every non-empty
                // token, replacing the previous one. An empty token adds nothing.
                if (runWebView != null) {
                    // The old view's handler is destroyed before the view is removed, so at most
                    // one run web view stays in the container.
                    runWebView.handler.destroy();
                    container.removeView(runWebView);
                }
                runWebView = new NWebView(container.getContext(), null);
                runWebView.get().init();
                runWebView.get().setTransparent();
                // The view is added before the URL is built, so if parsing throws, the new empty
                // view remains in the container and only the error is logged.
                container.addView(runWebView);
                try {
                    // The two parameters are appended after any existing query; for example, a
                    // ballUrl ending in ?a=1 becomes ...?a=1&from=run&token=<token>.
                    Uri.Builder b = Uri.parse(ballUrl).buildUpon();
                    b.appendQueryParameter("from", "run");
                    b.appendQueryParameter("token", token);
                    runWebView.get().loadPage(b.toString());
                    runWebView.bringToFront();
                    setMenuShown(View.GONE);
                } catch (Exception e) {
                    XLogFileUtil.logThrowable(e);
                }
            }
       }

        /**
         * Called once, right after the first inflation. The first block binds views, listeners and
         * cutout padding; the second binds the settings controls and requests the session
         * settings.
         */
        void init() {
            if (menuView != null) {
                delayView = menuView.findViewById(R.id.gaming_view_menu_summary);
                LinearLayout leftLayout = menuView.findViewById(R.id.gaming_view_menu_left);

                operationView = menuView.findViewById(R.id.gaming_view_menu_operation);
                View keyboardView = menuView.findViewById(R.id.gaming_view_menu_virtual_key);
                View exitView = menuView.findViewById(R.id.gaming_view_menu_exit);
                View helpView = menuView.findViewById(R.id.gaming_view_menu_faq);
                liveContainer = menuView.findViewById(R.id.gaming_view_menu_live_container);
                liveView = menuView.findViewById(R.id.gaming_view_menu_live);
                liveHintView = menuView.findViewById(R.id.gaming_view_menu_live_hint);
                commonMenuView = menuView.findViewById(R.id.gaming_menu_common);
                View activityView = menuView.findViewById(R.id.gaming_view_menu_activity);


                // The keyboard, exit, help, close and pip views are used without null checks, so
                // the layout must contain these ids.
                keyboardView.setOnClickListener(this::onKeyboardClick);
                exitView.setOnClickListener(this::onExitClick);
                View closeView = menuView.findViewById(R.id.gaming_view_menu_share);
                closeView.setOnClickListener(this::onCloseClick);
                helpView.setOnClickListener(this::onHelpClick);

                View pipView = menuView.findViewById(R.id.gaming_view_menu_pip);
                pipView.setOnClickListener(this::onSmallPlayClick);
                // The picture-in-picture entry is shown only when PipManager reports it available
                // for this view.
                pipView.setVisibility(PipManager.isPipAvailable(pipView)? View.VISIBLE: View.GONE);

                if (operationView != null) {
                    operationView.setSelected(true);
                    operationView.setOnClickListener(this::onOperationClick);
                }

                if (liveContainer != null) {
                    Context c = liveContainer.getContext();
                    // The hint is shown unless the stored flag says it was already clicked; a null
                    // context also shows it.
                    if (c == null || !ToastUtils.isLiveHintClicked(c)) {
                        liveHintView.setVisibility(View.VISIBLE);
                    }
                    liveContainer.setOnClickListener(this::onShareClick);
                    // liveHidden is usually still null at this point, so the container starts
                    // hidden until a user-info response decides.
                    liveContainer.setVisibility(isLiveHidden() ? View.GONE : View.VISIBLE);
                }

                if(activityView != null ) {
                    // Visibility is decided only here, from the values updateFloatingBall set
                    // before the first inflation; if the condition fails, the view keeps its
                    // layout default.
                    if (ballEnabled && !TextUtils.isEmpty(ballUrl)) {
                        activityView.setVisibility(View.VISIBLE);
                        activityView.setOnClickListener(this::onActivityClick);
                    }
                }


                // The cutout may be on either side in landscape, so the larger of the left and
                // right insets is used. For example, left 0 and right 80 give 80: the left panel
                // grows by 80, each entry gets 80 left padding, and the hint shifts by 20dp plus
                // 80.
                int safeInsetLeft=0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // When there are no root insets or no cutout, the inset stays 0 and no layout
                    // is adjusted.
                    if( (menuView.getRootWindowInsets() != null)) {
                        if (menuView.getRootWindowInsets().getDisplayCutout() != null) {
                            safeInsetLeft = Math.max(menuView.getRootWindowInsets().getDisplayCutout().getSafeInsetLeft(), menuView.getRootWindowInsets().getDisplayCutout().getSafeInsetRight());
                        }
                    }
                }
                if (safeInsetLeft > 0 && leftLayout.getLayoutParams() != null) {
                    ViewGroup.LayoutParams params = leftLayout.getLayoutParams();
                    params.width += safeInsetLeft;
                    leftLayout.setLayoutParams(params);
                    operationView.setPadding(safeInsetLeft, 0,0, 0);
                    liveView.setPadding(safeInsetLeft, 0, 0, 0);
                    liveHintView.setTranslationX(ToastUtils.dpToPx(20) + safeInsetLeft);
                    closeView.setPadding(safeInsetLeft, 0,0, 0);
                    keyboardView.setPadding(safeInsetLeft, 0,0, 0);
                    exitView.setPadding(safeInsetLeft, 0,0, 0);
                    helpView.setPadding(safeInsetLeft, 0,0, 0);
                    pipView.setPadding(safeInsetLeft, 0,0, 0);

                }

                // Looked up in the container rather than in menuView. It first shows the user id;
                // a non-empty phone from a user-info response later replaces it.
                idView = container.findViewById(R.id.gaming_view_menu_id);
                if (gamingSession.getRuntimeRequest() != null) {
                    if (idView != null) {
                        idView.setText(container.getContext().getString(R.string.gaming_view_menu_id, gamingSession.getRuntimeRequest().userId));
                    }
                }
                vipView = menuView.findViewById(R.id.gaming_view_menu_vip);
                // A limit message from on(TrialGameRemainResp) removes this listener again.
                vipView.setOnClickListener(MenuHandler::onVipClick);

                if(gamingSession.getRuntimeRequest() != null) {
                    // Sessions that are gamepad-only hide the virtual keyboard entry.
                    if (gamingSession.getRuntimeRequest().onlyGamePad) {
                        keyboardView.setVisibility(View.GONE);
                    }
                }

            }

            if (menuView != null) {
                netStatSwitch = menuView.findViewById(R.id.gaming_view_menu_net_stat);
                shakeSwitch = menuView.findViewById(R.id.gaming_view_menu_shake);
                haltSwitch = menuView.findViewById(R.id.gaming_view_menu_allow_halt);
                opacitySeekBar = menuView.findViewById(R.id.gaming_view_menu_opacity);
                sensitivitySeekBar = menuView.findViewById(R.id.gaming_view_menu_sensitivity);
                keyboardMouseMode = menuView.findViewById(R.id.gaming_view_menu_keyboard_mouse_mode);
                // Both views get a back-reference to this menu.
                keyboardMouseMode.setHandle(GamingMenu.this);
                qualityView = menuView.findViewById(R.id.gaming_view_menu_quality);
                qualityView.setHandle(GamingMenu.this);
                audioInputSwitch = menuView.findViewById(R.id.gaming_view_menu_audio_input);
                // The session's settings (fetched once, then cached) are delivered to applySettings.
                gamingSession.getSettings().fetchSettings(gamingSession, GamingMenu.this::applySettings);
            }
        }

        @Override
        public final void onSnapshot(RtcReporter.RtcSnapshot report) {
            if ((delayView != null && ViewCompat.isAttachedToWindow(delayView)) && (menuView != null && menuView.getVisibility() == View.VISIBLE)
                    && container.isAttachedToWindow()
            ) {
                RuntimeRequest r = gamingSession.getRuntimeRequest();
                RtcReporter.StatsSnapshot dr = (RtcReporter.StatsSnapshot) report;
                dr.setDelayText(delayView, r);
            }
        }


        /** Drops the web views the menu added to the container; called when the Activity ends. */
        public final void release() {
            if (runWebView != null) {
                container.removeView(runWebView);
                // Nulling the fields lets the next token or push message create fresh views.
                runWebView = null;
            }
            if (urlView != null) {
                container.removeView(urlView);
                urlView = null;
            }
        }

        // hidden on cloud PCs and while the live state is unknown or disabled
        public final boolean isLiveHidden() {
            // For example, with a non-cloud-PC request and liveHidden false, the result is false
            // and the live entry is shown.
            return (gamingSession.getRuntimeRequest() != null && gamingSession.getRuntimeRequest().isCloudPc())
                    || liveHidden == null || liveHidden;
        }

    }

    /**
     * Creates the shared container on first use. The page is reloaded only when the requested URL
     * differs from the last one recorded, so reopening the same help page keeps its state. Either
     * way the page is made visible and the menu is hidden.
     */
    private void showHtmlPage(String url) {
        if (htmlView == null) {
            htmlView = new WebViewContainer(container.getContext());
            container.addView(htmlView);
        }
        if (!url.equals(htmlView.url)) {
            htmlView.webView.reload();
            htmlView.webView.loadUrl(url);
            htmlView.url = url;
        }
        htmlView.setVisibility(View.VISIBLE);
        setMenuShown(View.GONE);
    }


    /**
     * Stores both URLs for later use. An immediate open is queued for mode "always", or for "once"
     * when clicked is true; any other mode queues nothing. For PC games with a game code, it also
     * asks for game info with this::on as the callback.
     */
    public void updateFloatingBall(boolean enabled, boolean clicked, String url, String playUrl, String mode) {
        ballUrl2 = playUrl;
        menuHandler.ballEnabled = enabled;
        menuHandler.ballUrl = url;
        if ("always".equals(mode) || ("once".equals(mode) && clicked)) {
            if(enabled && !TextUtils.isEmpty(url)) {
                ((DefaultEventBus) EventBuses.globalBus).post(new GamingLoadingController.RetryAction(menuHandler::listenRunToken));
            }
        }

        if(gamingSession.getRuntimeRequest() != null && gamingSession.getRuntimeRequest().gameCode != null) {
            if (gamingSession.getRuntimeRequest().pc) {
                ((DefaultEventBus) EventBuses.globalBus).post(new PaymentBallHandler.GameInfoEvent(this::on));
            }
        }
    }

    /**
     * Runs on every hide. The ball's side mode follows the stored new-menu flag. ballUrl2 is
     * recorded under "menu_ball_activity_array", with 10 passed as the third argument, only after
     * a user tap.
     */
    public final void updateBallVisibility() {
        floatingHandler.attachTo(container);
        floatingHandler.setSideMode(ToastUtils.isMenuNew(container.getContext()));
        if(!TextUtils.isEmpty(ballUrl2) && ballTapped) {
            IndependentConfig.INSTANCE.existsOrInsert(ballUrl2, "menu_ball_activity_array", 10);
        }

    }

    /** Applies the session's current settings to the menu. */
    public final void refreshSettings() {
        if (gamingSession != null) {
            applySettings(gamingSession.getSettings().settings);
        }
    }

    /**
     * Safe to call before the menu exists, because each control is null-checked; the bus events
     * and static input fields are updated in every case.
     */
    public final void applySettings(CommonSettingResponse settings) {
        if (netStatSwitch != null) {
            netStatSwitch.updateFromSetting(settings);
        }

        if (shakeSwitch != null) {
            shakeSwitch.updateFromSetting(settings);
        }

        if (haltSwitch != null) {
            haltSwitch.updateFromSetting(settings);
        }

        if (audioInputSwitch != null) {
            audioInputSwitch.updateFromSetting(settings);
        }

        if (opacitySeekBar != null) {
            opacitySeekBar.updateProgress(settings);
        }

        if (sensitivitySeekBar != null) {
            sensitivitySeekBar.updateProgress(settings);
        }


        if (keyboardMouseMode != null) {
            // The keyboard and mouse types and prompts come from the session settings, not from
            // the settings argument.
            keyboardMouseMode.keyBoardType = keyboardMouseMode.session.getSettings().getKeyboardType();
            keyboardMouseMode.mouseType = keyboardMouseMode.session.getSettings().getMouseType();
            if(keyboardMouseMode.keyHelpView!=null) {
                String text = keyboardMouseMode.session.getSettings().settings.getKeyPrompt();
                keyboardMouseMode.keyHelpView.setTag(text);
                // An empty prompt makes the help icon INVISIBLE rather than GONE, so the row keeps
                // its layout space.
                keyboardMouseMode.keyHelpView.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
            }
            if(keyboardMouseMode.mouseHelpView!=null) {
                String text = keyboardMouseMode.session.getSettings().settings.getMousePrompt();
                keyboardMouseMode.mouseHelpView.setTag(text);
                keyboardMouseMode.mouseHelpView.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
            }
            if (keyboardMouseMode.session.getRuntimeRequest() != null && keyboardMouseMode.session.getRuntimeRequest().onlyGamePad) {
                // Gamepad-only sessions downgrade KEY_MOUSE to JOY_PAD with no mouse; any other
                // keyboard type is kept as is.
                if(keyboardMouseMode.keyBoardType == InputView.KeyBoardType.KEY_MOUSE) {
                    keyboardMouseMode.keyBoardType = InputView.KeyBoardType.JOY_PAD;
                    keyboardMouseMode.mouseType =   InputView.MouseType.NONE;
                }
            }
            keyboardMouseMode.updateViews();
        }
        // The sensitivity and haptic values are static fields shared with the input layout code.
        InputLayoutUtils.scale = settings.getMouseSensitivity();

        ((DefaultEventBus) EventBuses.globalBus).post(new InputView.AlphaEvent(CommonSettingResponse.progress2Alpha(settings.keyTransparency)));
        ((DefaultEventBus) EventBuses.globalBus).post(new InputView.KeyNameVisibleEvent(ToastUtils.isKeyNameVisible(container.getContext())));
        InputLayoutUtils.hapticEnabled = settings.isHapticFeedback();

        // Only a true value posts an event; false leaves the current network display unchanged.
        if (settings.showNetwork) {
            ((DefaultEventBus) EventBuses.globalBus).post(new NotifyDialogView.NetStatus(true));
        }

        ((DefaultEventBus) EventBuses.globalBus).post(new InputView.KeyBoardConfig(
                gamingSession.getSettings().getKeyboardType(),
                gamingSession.getSettings().getMouseType()
        ));
        // Each time settings are applied, the camera flag is cleared if it is set.
        if (ViewUtils.isCameraEnabled(container.getContext())) {
            ViewUtils.setCameraEnabled(container.getContext(), false);
        }
    }

    @Subscribe("on push message")
    public
    void on(ResponsePlayingPopupTime response){
        if(response.isInValidData()){
            return;
        }
        if(urlView==null){
            urlView = new NWebView(container.getContext(), null);
            urlView.get().init();
            container.addView(urlView);
        }
        try{
            Uri.Builder builder = Uri.parse(response.url).buildUpon();
            builder.appendQueryParameter("uid", ServiceRegistry.getService(AccountService.class).getUserId());
            builder.appendQueryParameter("platform", "2");
            builder.appendQueryParameter("t", String.valueOf(System.currentTimeMillis()));
            urlView.get().loadPage(builder.toString());
            urlView.bringToFront();
        }catch (Exception e){
            XLogFileUtil.logThrowable(e);
        }
    }

    @Subscribe("on_ball_tap")
    final public void on(final BallView.BallVisibilityEvent event) {
        if (event.visible) {
            if(menuView == null) {
                menuView = LayoutInflater.from(container.getContext()).inflate(R.layout.gaming_view_menu, container, false);
                // Added at index 0, so overlays added later (web views, selectors) are drawn above
                // the menu.
                container.addView(menuView, 0);
                menuView = container.findViewById(R.id.gaming_view_menu_layout);
                // A tap on the menu's background closes it.
                menuView.setOnClickListener(v -> setMenuShown(View.GONE));
                menuHandler.init();
            }
            setMenuShown(View.VISIBLE);
            ((DefaultEventBus) EventBuses.globalBus).post(new PaymentBallHandler.TrialRemainEvent(this::on));
            ((DefaultEventBus) EventBuses.globalBus).post(new PaymentBallHandler.UserInfoSyncEvent(this::on));
            floatingHandler.hideIfDetached();
            if (event.animated) {
                ballTapped = true;
                Context context = container.getContext();
                if (context != null) {
                    if (ToastUtils.isMenuNew(context)) {
                        ToastUtils.setMenuNew(context, false);
                    }
                }
                ((ReporterImpl) UpgradeManager.getDownloader()).reportNormal("floating", null);
            }
        } else {
            setMenuShown(View.GONE);
        }
    }


    @Subscribe("on select key")
    public
    void on(KeySelectorView.SelectRequest selectRequest){
        if(keySelector==null){
            keySelector = new KeySelectorView(container.getContext());
            container.addView(keySelector);
        }
        if(keySelector!=null) {
            keySelector.setSelectRequest(selectRequest);
        }
    }

    @Subscribe("on load html")
    public void on(GamingMenu.HtmlEvent event) {
        if (TextUtils.isEmpty(event.url)) {
            return;
        }

        if (htmlView == null) {
            htmlView = new WebViewContainer(container.getContext());
            container.addView(htmlView);
        }

        htmlView.loadHtml(event.url);
    }

    @Subscribe("on_payment")
    public void on(GamingMenu.PaymentEvent event){
        if (paymentHelper == null) {
            paymentHelper = new PcPaymentHandler();
        }
        paymentHelper.onPayment(event.payload ,container.getContext(), s -> gamingSession.sendInput("134", s));
    }

    @Subscribe("on select plan")
    public
    void on(PlanSelectorView.PlanAction action) {
        if(planSelector == null) {
            Context context = container.getContext();
            planSelector = new PlanSelectorView(context);
            container.addView(planSelector);
        }
        if (planSelector != null) {
            planSelector.setRequest(action);
            planSelector.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe("on_game_info")
    public void on(GameInfo info) {
        gameJoined = info.getCoinOnly();
    }

    @Subscribe("on_trial_remain")
    final public void on(final TrialGameRemainResp resp) {
        if(gamingSession.getRuntimeRequest() != null ) {
            if (menuHandler.vipView != null && resp != null)  {
                if (resp.isLimit()) {
                    if (!TextUtils.isEmpty(resp.getLimitMessage())) {
                        menuHandler.vipView.setText(resp.getLimitMessage());
                        menuHandler.vipView.setTag(resp);
                        menuHandler.vipView.setOnClickListener(null);
                        return;
                    }
                } else if (resp.isDaily()) {
                    if (!TextUtils.isEmpty(resp.getDailyMessage())) {
                        menuHandler.vipView.setTag(resp);
                        menuHandler.vipView.setText(resp.getDailyMessage());
                        return;
                    }
                }
                menuHandler.vipView.setTag(null);
            }
        }
    }


    @Subscribe("on_user_info")
    final public void on(final UserInfoResponse resp) {
        if (menuHandler.liveContainer != null && ViewCompat.isAttachedToWindow(menuHandler.liveContainer)) {
            if (liveHidden == null && resp != null) {
                // Hidden when GamePlaying exists and either the live feature cannot be controlled
                // or the tags contain "nolive"; a null GamePlaying gives false.
                liveHidden = resp.GamePlaying!=null && ( !resp.GamePlaying.liveCanControl ||
                        (resp.GamePlaying.gameTags!=null && resp.GamePlaying.gameTags.contains("nolive")));
                menuHandler.liveContainer.setVisibility(menuHandler.isLiveHidden() ? View.GONE : View.VISIBLE);
            }
        }
        if (menuHandler.vipView != null && ViewCompat.isAttachedToWindow(menuHandler.vipView)) {
            if (resp != null) {
                pcVip = pcVip || resp.isPcVip();
                String msg = resp.getMenuMessage(pcVip, gameJoined);
                menuHandler.vipView.setVisibility(!TextUtils.isEmpty(msg) ? View.VISIBLE : View.GONE);
                menuHandler.vipView.setSelected(pcVip);
                // A non-null tag means on(TrialGameRemainResp) set a trial message, which the menu
                // message must not overwrite.
                if (menuHandler.vipView.getTag() == null) {
                    menuHandler.vipView.setText(msg);
                }
                if(menuHandler.idView != null) {
                    if (!TextUtils.isEmpty(resp.phone)) {
                        menuHandler.idView.setText(menuHandler.idView.getContext().getString(R.string.gaming_view_menu_id, resp.phone));
                    }
                }
            } else {
                menuHandler.vipView.setVisibility(View.GONE);
            }
        }
        if(gamingSession.getRuntimeRequest() != null) {
            if (resp != null && qualityView != null) {
                // The quality selection is re-synced from the runtime request on each non-null
                // response.
                qualityView.updateSelection(gamingSession.getRuntimeRequest().quality);
            }
        }
    }

    public GamingMenu(FrameLayout container, Context context) {
        this.container = container;
        floatingHandler = new BallView.FloatingHandler();
        gamingSession = ToastUtils.getGamingSession(context);
    }

    /**
     * Showing registers the handler for RTC snapshots. Any other visibility unregisters it and
     * resets the session, which happens on every hide, including repeated hides.
     */
    public final void setMenuVisible(int visibility) {
        if (menuView != null) {
            menuView.setVisibility(visibility);
        }
        if (visibility == View.VISIBLE) {
            if (gamingSession != null) {
                ((RtcReporter) gamingSession.getRtcReporter()).addListener(menuHandler);
            }
        } else {
            if (gamingSession != null) {
                ((RtcReporter) gamingSession.getRtcReporter()).removeListener(menuHandler);
                gamingSession.reset();
            }
        }
    }

    /**
     * The ball is attached only while the menu is absent or not visible, so the ball and the open
     * menu never show together through this path.
     */
    public final void setBallHintVisible(boolean visible) {
        if (visible) {
            if (menuView == null || menuView.getVisibility() != View.VISIBLE) {
                floatingHandler.attachTo(container);
            }
        } else {
            floatingHandler.hideIfDetached();
        }
    }

    /**
     * Every show or hide returns to the operation tab, and a hide also restores the floating ball.
     */
    public final void setMenuShown(int visibility) {
        setMenuVisible(visibility);
        menuHandler.setOperationSelected(true);
        if(visibility != View.VISIBLE){
            updateBallVisibility();
        }
    }

    @Subscribe("on quality change")
    public
    void on(GamingMenu.QualityEvent event){
        // Ignored until the menu has been inflated and the quality view bound.
        if(qualityView!=null){
            qualityView.updateSelection(event.quality);
        }
    }

    /**
     * Bus event carrying a quality value to select in the menu's quality view.
     */
    public static final class QualityEvent {

        public final String quality;

        public QualityEvent(String q) {
            quality = q;
        }
    }


    /**
     * Bus event asking the menu to load a URL into its shared HTML container.
     */
    public static final class HtmlEvent {

        public final String url;

        public HtmlEvent(String url) {
            this.url = url;
        }
    }


    /**
     * Bus event whose payload is handed to the PC payment handler.
     */
    public static final class PaymentEvent{
        public final String payload;

        public PaymentEvent(String payload) {
            this.payload = payload;
        }
    }

}
