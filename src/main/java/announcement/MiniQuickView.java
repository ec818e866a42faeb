/*
 * A FrameLayout for the mini launch screen: it inflates and binds its views, shows the app
 * version, starts the remote config requests and registers for account callbacks. onResumed picks
 * one of three actions from the flags in fragmentLife: starting a game after a full-game check
 * through GameStartCallback, handling a pending login, or showing the start button. While
 * attached, it listens to the global event bus and to launcher status changes, which drive the
 * start text, the progress row and failure toasts. Detaching undoes these registrations.
 * syncFailed, set by the mini config failure callback, makes the next resume retry the sync.
 */
package announcement;

import android.app.Activity;
import common.util.ToastUtils;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.gaming.core.MiniConfig;
import com.netease.android.cloudgame.gaming.core.MiniV1ConfigSyncListener;
import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;
import com.netease.android.cloudgame.mini.MiniQuickView$1;
import com.netease.android.cloudgame.mini.MiniQuickView$checkDownloadThenLoginThenStartGame$$inlined$let$lambda$1;
import com.netease.android.cloudgame.mini.R;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;
import app.gaming.session.MiniConfigErrorListener;
import app.gaming.session.StringHttpRequest;
import app.imageloader.GlideImageLoader;
import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderHolder;
import app.xlog.XLogFileUtil;
import app.cloud.game.base.mini.databinding.MiniQuickLayoutBinding;
import app.http.cache.HttpClient;
import cloud.game.base.lib.mini.UpgradeEvent;
import app.http.cache.RuntimeEnv;
import e.a.a.a.plugin.ServiceRegistry;
import app.login.session.LoginSessionStore;
import app.game.info.FreeTimeConfig;
import app.ui.contract.AccountLifecycle;
import app.ui.contract.AccountService;
import app.ui.contract.LoginService;
import app.ui.contract.TicketService;
import app.config.GroupSettingsErrorListener;
import app.config.GroupSettingsListener;
import app.config.GroupSettingsRequest;
import app.webrtc.camera.ViewUtils;
import app.zennorio.queue.request.DequeueRequest;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MiniQuickView extends FrameLayout implements GameLauncher.StatusListener, AccountLifecycle {

    /**
     * Set only by the fetchMiniConfig failure callback; onResumed clears it and syncs again.
     */
    public boolean syncFailed;
    /**
     * Shared with fragmentLife and passed to the upgrade check in on(UpgradeEvent).
     */
    public final UpgradeManager loginFlow = new UpgradeManager();
    /**
     * Its gameLaunched and pendingLogin flags are read and cleared in onResumed, with gameLaunched
     * taking precedence.
     */
    public final GameActivityWatcher fragmentLife = new GameActivityWatcher(loginFlow);
    /**
     * Assigned once in the constructor; every later access still checks for null before use.
     */
    public MiniQuickLayoutBinding viewHolder;

    public MiniQuickView(Context context) {
        super(context, null, 0);
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is the container that is searched below.
        View view = LayoutInflater.from(context).inflate(R.layout.mini_quick_layout, this);
        // id always holds the last ID looked up; if any lookup returns null, the nested ifs fall
        // through and the exception names that ID, e.g. mini_go_login when the login frame is
        // missing.
        int id = R.id.mini_bg;
        ImageView miniBg = (ImageView) view.findViewById(id);
        if (miniBg != null) {
            id = R.id.mini_game_start;
            LinearLayout miniGameStart = (LinearLayout) view.findViewById(id);
            if (miniGameStart != null) {
                id = R.id.mini_go_login;
                FrameLayout miniGoLogin = (FrameLayout) view.findViewById(id);
                if (miniGoLogin != null) {
                    id = R.id.mini_go_login_text;
                    TextView miniGoLoginText = (TextView) view.findViewById(id);
                    if (miniGoLoginText != null) {
                        id = R.id.mini_start_desc;
                        TextView miniStartDesc = (TextView) view.findViewById(id);
                        if (miniStartDesc != null) {
                            id = R.id.mini_start_progress;
                            ProgressBar miniStartProgress = (ProgressBar) view.findViewById(id);
                            if (miniStartProgress != null) {
                                id = R.id.mini_version;
                                TextView miniVersion = (TextView) view.findViewById(id);
                                if (miniVersion != null) {
                                    this.viewHolder = new MiniQuickLayoutBinding(view, miniBg, miniGameStart, miniGoLogin,
                                            miniGoLoginText, miniStartDesc, miniStartProgress, miniVersion);
                                    FrameLayout goLogin = this.viewHolder.miniGoLogin;
                                    if (goLogin != null) {
                                        ViewUtils.setOnClickFast(goLogin, new MiniQuickView$1(this));
                                    }
                                    MiniQuickLayoutBinding viewHolder = this.viewHolder;
                                    if (viewHolder != null) {
                                        TextView versionText = viewHolder.miniVersion;
                                        if (versionText != null) {
                                            versionText.setText(CGApp.getAppConfig().versionName);
                                        }
                                    }
                                    // Config requests start as soon as the view is built, before
                                    // it is attached.
                                    syncConfig();
                                    // Registers for login and logout callbacks;
                                    // onDetachedFromWindow removes it.
                                    ServiceRegistry.getService(AccountService.class).addCallback(this, false);
                                    // Returning here skips the missing-view exception below.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onAccountLogin(String userId) {
        // Each login refreshes the mini config from the server.
        MiniConfig.INSTANCE.syncFromServer("mini", null);
    }

    public final void onResumed() {
        // The flag is cleared before resyncing, so only a new failure sets it again, giving one
        // retry per failure.
        if (syncFailed) {
            syncFailed = false;
            XLogFileUtil.logInfo("MiniQuickView", "last sync config fail, sync again.");
            syncConfig();
        }
        GameActivityWatcher fragmentLife = this.fragmentLife;
        // The else-if chain runs at most one of the three actions per resume.
        if (fragmentLife.gameLaunched) {
            // Cleared first so that a later resume does not start the game a second time.
            fragmentLife.gameLaunched = false;
            Context context1 = getContext();
            // Without an Activity context, the flag is still consumed and nothing starts.
            if ((context1 instanceof Activity ? (Activity) context1 : null) != null) {
                Context context2 = getContext();
                // startGame serves as both the success continuation and the failure action, so the
                // game proceeds even if the full-game lookup fails.
                MiniQuickView$checkDownloadThenLoginThenStartGame$$inlined$let$lambda$1 startGame = new MiniQuickView$checkDownloadThenLoginThenStartGame$$inlined$let$lambda$1(this);
                HttpClient api = SimpleHttp.getApi();
                String gameId = ServiceRegistry.getService(LoginService.class).getConfig(ConfigKey.GAME_ID);
                api.fetchFullGameInfo(FreeTimeConfig.class, gameId,
                        ServiceRegistry.getService(LoginService.class).getConfig(ConfigKey.APP_CHANNEL),
                        new GameStartCallback<>(context2, startGame), new StartFailureCallback(startGame));
            }
        } else if (fragmentLife.pendingLogin) {
            // Already logged in: stored login info is cleared and the account logged out before a
            // fresh login starts; otherwise only the login UI is shown.
            fragmentLife.pendingLogin = false;
            LoginSessionStore prefUtil = LoginSessionStore.getInstance();
            if (prefUtil.isLoggedIn()) {
                ServiceRegistry.getService(LoginService.class).clearLoginInfo();
                ServiceRegistry.getService(AccountService.class).logout();
                startLogin();
            } else {
                Context context1 = getContext();
                Activity activity = context1 instanceof Activity ? (Activity) context1 : null;
                if (activity != null) {
                    ServiceRegistry.getService(LoginService.class).showLogin(new PlayGameCopyCallback(activity));
                }
            }
        } else {
            MiniQuickLayoutBinding viewHolder = this.viewHolder;
            if (viewHolder != null) {
                LinearLayout gameStart = viewHolder.miniGameStart;
                // Visibility 0 is View.VISIBLE: while the progress row is showing, a start is in
                // progress and the start text is left alone.
                if (gameStart != null && gameStart.getVisibility() == 0) {
                    return;
                }
            }
            showStartButton(true);
        }
    }

    /**
     * Does nothing unless the context is an Activity; the play-game callback is wrapped in a login
     * check callback.
     */
    public final void startLogin() {
        Context context = getContext();
        Activity activity = !(context instanceof Activity) ? null : (Activity) context;
        if (activity != null) {
            PlayGameCallback playGameCallback = new PlayGameCallback(activity);
            ServiceRegistry.getService(LoginService.class).login(activity, new LoginCheckCallback(playGameCallback));
        }
    }

    /**
     * Fires four independent asynchronous requests. Only the last one (fetchMiniConfig) sets
     * syncFailed on failure, so failures of the other three cause no retry on resume.
     */
    public final void syncConfig() {
        SimpleHttp.Request request = new StringHttpRequest(RuntimeEnv.format("/api/v1/micro_configs"));
        String gameId = ServiceRegistry.getService(LoginService.class).getConfig(ConfigKey.GAME_ID);
        request.params.put("game_id", gameId);
        String appChannel = ServiceRegistry.getService(LoginService.class).getConfig(ConfigKey.APP_CHANNEL);
        request.params.put("app_channel", appChannel);
        request.successListener = new MiniV1ConfigSyncListener("mini", null);
        request.failureCallback = new MiniConfigErrorListener(null);
        SimpleHttp.instance.execute(request);
        // The same endpoint is called twice with one group each, and each call has a listener
        // keyed by its own group name.
        SimpleHttp.Request request2 = new GroupSettingsRequest(RuntimeEnv.format("/api/v1/group-customize-settings"));
        List groups = kotlin.collections.CollectionsKt.listOf("customize_non_op_time");
        request2.params.put("groups", groups);
        request2.successListener = new GroupSettingsListener("customize_non_op_time");
        request2.failureCallback = GroupSettingsErrorListener.instance;
        SimpleHttp.instance.execute(request2);
        SimpleHttp.Request request3 = new GroupSettingsRequest(RuntimeEnv.format("/api/v1/group-customize-settings"));
        List groups2 = kotlin.collections.CollectionsKt.listOf("customize_non_op_notice_time");
        request3.params.put("groups", groups2);
        request3.successListener = new GroupSettingsListener("customize_non_op_notice_time");
        request3.failureCallback = GroupSettingsErrorListener.instance;
        SimpleHttp.instance.execute(request3);
        HttpClient api = SimpleHttp.getApi();
        String gameId2 = ServiceRegistry.getService(LoginService.class).getConfig(ConfigKey.GAME_ID);
        api.fetchMiniConfig(FreeTimeConfig.class, gameId2,
                ServiceRegistry.getService(LoginService.class).getConfig(ConfigKey.APP_CHANNEL),
                new SimpleHttp.ResultCallback2() {
            @Override
            public void onResult(Object resp) {
                FreeTimeConfig config = (FreeTimeConfig) resp;
                // The background image is replaced only when the config has an HTTPS background;
                // otherwise the layout's default stays.
                if (config.hasHttpsBackground()) {
                    MiniQuickLayoutBinding viewHolder = MiniQuickView.this.viewHolder;
                    if (viewHolder != null) {
                        ImageView bg = viewHolder.miniBg;
                        if (bg != null) {
                            ImageLoader loader = ImageLoaderHolder.loader;
                            Context context = bg.getContext();
                            String url = config.background;
                            if (url == null) {
                                Intrinsics.throwNpe();
                            }
                            ((GlideImageLoader) loader).loadUrl(context, bg, url, R.drawable.mini_bg);
                        }
                    }
                }
                // Ticket pre-start runs only when the config asks for it, whether or not the user
                // is logged in.
                if (config.needTicket) {
                    ServiceRegistry.getService(TicketService.class).preStartLauncher();
                }
                LoginSessionStore prefUtil = LoginSessionStore.getInstance();
                // Logged-out users with a resolvable activity get a game pre-start with fixed
                // arguments.
                if (!prefUtil.isLoggedIn()) {
                    Activity activity = ViewUtils.getViewActivity(MiniQuickView.this);
                    if (activity != null) {
                        ServiceRegistry.getService(TicketService.class).preStartGame(activity, "dhxy_minimtk", "mobile");
                    }
                }
            }
        }, new SimpleHttp.FailureCallback() {
            @Override
            public final void onFailure(int code, String msg) {
                // Only records the failure; the retry waits for the next onResumed.
                MiniQuickView.this.syncFailed = true;
            }
        });
    }

    /**
     * Does nothing while the start text is off-window or the login UI is showing. visible selects
     * VISIBLE (0) or INVISIBLE (4), so the text keeps its layout space, and the wording follows
     * the current login state.
     */
    public final void showStartButton(boolean visible) {
        MiniQuickLayoutBinding viewHolder = this.viewHolder;
        if (viewHolder != null) {
            TextView goLoginText = viewHolder.miniGoLoginText;
            if (goLoginText != null) {
                if (!androidx.core.view.ViewCompat.isAttachedToWindow(goLoginText)) {
                    return;
                }
                if (ServiceRegistry.getService(LoginService.class).isLoginShowing()) {
                    return;
                }
                MiniQuickLayoutBinding viewHolder1 = this.viewHolder;
                if (viewHolder1 != null) {
                    TextView startText = viewHolder1.miniGoLoginText;
                    if (startText != null) {
                        startText.setVisibility(visible ? 0 : 4);
                        if (visible) {
                            LoginSessionStore prefUtil = LoginSessionStore.getInstance();
                            startText.setText(prefUtil.isLoggedIn() ? R.string.mini_click_to_start : R.string.mini_click_to_login);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStatusChanged(GameLauncher.LauncherStatus status, int progress, GameLauncher.StatusInfo statusInfo) {
        // Failures whose info reports QUEUING get neither the retry nor a toast.
        if (status == GameLauncher.LauncherStatus.FAIL && statusInfo != null
                && statusInfo.status != GameLauncher.LauncherStatus.QUEUING) {
            if (statusInfo.code == 1208) {
                // Retry once the pending cancel action finishes, or right away if there is none
                Runnable runnable = new RetryRunnable(statusInfo, this, statusInfo);
                GameLauncher.CancelAction cancelAction = statusInfo.cancelAction;
                if (cancelAction != null) {
                    cancelAction.callback = new LauncherCallback(runnable);
                } else {
                    runnable.run();
                }
            } else if (!TextUtils.isEmpty(statusInfo.message)) {
                // Any other failure only toasts its message, and only when the message is
                // non-empty.
                ToastUtils.showToast(statusInfo.message);
            }
        }
        if (!androidx.core.view.ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        // These four statuses count as starting: the start text is hidden and the progress row
        // shown (0); any other status hides the row as GONE (8) without bringing back the start
        // text.
        boolean starting = status == GameLauncher.LauncherStatus.PENDING
                || status == GameLauncher.LauncherStatus.BANDWIDTH_DETECTING
                || status == GameLauncher.LauncherStatus.LATENCY_DETECTING
                || status == GameLauncher.LauncherStatus.PENDING_TICKET;
        if (starting) {
            showStartButton(false);
        }
        MiniQuickLayoutBinding viewHolder = this.viewHolder;
        if (viewHolder != null) {
            LinearLayout gameStart = viewHolder.miniGameStart;
            if (gameStart != null) {
                gameStart.setVisibility(starting ? 0 : 8);
            }
        }
        MiniQuickLayoutBinding viewHolder1 = this.viewHolder;
        if (viewHolder1 != null) {
            TextView startDesc = viewHolder1.miniStartDesc;
            if (startDesc != null) {
                // Style 0 is Typeface.NORMAL; the description always reads speed testing, whatever
                // the status.
                startDesc.setTypeface(Typeface.create("sans-serif-medium", 0));
            }
        }
        MiniQuickLayoutBinding viewHolder2 = this.viewHolder;
        if (viewHolder2 != null) {
            TextView startDesc = viewHolder2.miniStartDesc;
            if (startDesc != null) {
                startDesc.setText(R.string.gaming_speed_testing);
            }
        }
        MiniQuickLayoutBinding viewHolder3 = this.viewHolder;
        if (viewHolder3 != null) {
            ProgressBar progressBar = viewHolder3.miniStartProgress;
            if (progressBar != null) {
                // The progress bar shows the raw progress value passed in.
                progressBar.setProgress(progress);
            }
        }
    }

    @Subscribe("onRequestDequeue")
    public final void on(DequeueRequest event) {
        showStartButton(true);
    }

    @Override
    public void onAttachedToWindow() {
        // Bus and launcher registration happen here and are undone in onDetachedFromWindow, so a
        // detached view gets no events.
        super.onAttachedToWindow();
        ((DefaultEventBus) EventBuses.globalBus).register(this);
        ((GameLauncher.LauncherImpl) GameLauncher.INSTANCE).listeners.add(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
        ((GameLauncher.LauncherImpl) GameLauncher.INSTANCE).listeners.remove(this);
        ServiceRegistry.getService(AccountService.class).removeCallback(this);
    }

    @Subscribe("onUpgrade")
    public final void on(UpgradeEvent event) {
        Context context = getContext();
        Activity activity = !(context instanceof Activity) ? null : (Activity) context;
        if (activity != null) {
            // Checks for an upgrade only when the context is an Activity; the upgrade event
            // carries no data that is used.
            UpgradeManager.checkUpgradeDefault(loginFlow, activity, false, null, 4);
        }
    }

    /**
     * Static forwarder to startLogin.
     */
    public static final void access$startLogin(MiniQuickView miniQuickView) {
        miniQuickView.startLogin();
    }

    /**
     * Static forwarder used by RetryRunnable to show the start button again.
     */
    public static final void access$showStartButton(MiniQuickView miniQuickView, boolean visible) {
        miniQuickView.showStartButton(visible);
    }

    @Override
    public void onAccountLogout() {}

    @Override
    public void onAccountRefresh() {}

    public final GameActivityWatcher getFragmentLife() {
        return fragmentLife;
    }
}
