/*
 * Plugin service that starts cloud games and queries the user's playing sessions over SimpleHttp.
 * Launch entry points hand work to the shared GameLauncher instance, cast to LauncherImpl, whose
 * flags these methods set before doing the work so repeat calls skip it. Two launch paths also
 * file a startgame report. The private request and callback classes adapt SimpleHttp results: they
 * forward only to non-null callbacks, and a games-playing failure with code 1301 becomes an empty
 * list.
 */
package gaming.session;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.core.launcher.GameLauncher;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.TicketResponse;

import app.config.CustomizeSettingsConfig;
import e.a.a.a.c.gameconfig.GameConfigCacheService;
import e.a.a.a.c.gameconfig.GamePlayingService;
import e.a.a.a.c.gameconfig.NoopServiceListener;
import app.gaming.launcher.LauncherHttpRequest;
import app.gaming.launcher.LauncherPrefs;
import app.cloud.game.client.latency.LatencyDetector;
import app.xlog.XLogFileUtil;
import app.http.cache.RuntimeEnv;
import e.a.a.a.plugin.PluginBase;
import app.cloud.game.client.plugin.api.ApiConfig;
import app.ui.contract.PluginModule;
import app.ui.contract.TicketService;
import app.game.info.GameSession;
import app.webrtc.camera.ViewUtils;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏启动服务
 */
public final class GameLaunchService extends PluginBase implements TicketService {

    /**
     * Empty game codes are ignored. The given callback receives the response through a null-checking
     * wrapper.
     */
    @Override
    public void getPlayingGameStatus(String gameCode, SimpleHttp.ResultCallback2<SimpleHttp.Response> callback) {
        // TextUtils.isEmpty also treats null as empty, so for either input no request is made and
        // the callback is never called.
        if (TextUtils.isEmpty(gameCode)) {
            return;
        }
        // The request built here is a DELETE aimed at the user's games-playing entry for this one
        // code.
        GameDetailRequest request = new GameDetailRequest(gameCode, RuntimeEnv.format("/api/v2/users/@me/games-playing/" + gameCode));
        request.resultCallback = new NonNullResponseCallback<>(callback);
        SimpleHttp.instance.execute(request);
    }

    @Override
    public void startGame(Activity activity, String gameCode, String from) {
        // This path only joins the launcher's queue and, unlike the launch paths below, files no
        // startgame report.
        GameLauncher.INSTANCE.joinQueue(activity, gameCode, from);
    }

    @Override
    public void startGameWithTicket(Activity activity, TicketResponse ticket, String from) {
        // The game starts straight from an already issued ticket. from is used only in the report,
        // and the reported game code comes from the ticket.
        GameLauncher.INSTANCE.startGame(activity, ticket);
        // The report needs UpgradeManager.getDownloader() to be a ReporterImpl, or the cast below
        // throws ClassCastException. Both values pass through ViewUtils.nullToEmpty first.
        HashMap map = new HashMap<>();
        map.put("game_code", ViewUtils.nullToEmpty(ticket.gameCode));
        map.put("from", ViewUtils.nullToEmpty(from));
        ((ReporterImpl) UpgradeManager.getDownloader()).report(ReportLevel.NORMAL, "startgame", map);
    }

    @Override
    public void launchGame(Activity activity, String gameCode, String bandwidth, String from) {
        GameLauncher.LauncherImpl launcher = (GameLauncher.LauncherImpl) GameLauncher.INSTANCE;
        XLogFileUtil.logInfoObjects("GameLauncher", "start", gameCode, bandwidth);
        // The path version follows ApiConfig: for code abc with useV2Api() true, RuntimeEnv.format
        // gets /api/v2/games/%s and abc; otherwise it gets /api/v1/games/%s.
        LauncherHttpRequest request = new LauncherHttpRequest(launcher,
                RuntimeEnv.format((ApiConfig.getInstance().useV2Api() ? "/api/v2/" : "/api/v1/") + "games/%s", gameCode), activity);
        SimpleHttp.instance.execute(request);
        // The report is filed right after execute returns, not from the request's callbacks.
        HashMap map = new HashMap<>();
        map.put("game_code", ViewUtils.nullToEmpty(gameCode));
        map.put("from", ViewUtils.nullToEmpty(from));
        ((ReporterImpl) UpgradeManager.getDownloader()).report(ReportLevel.NORMAL, "startgame", map);
    }

    @Override
    public void preStartLauncher() {
        GameLauncher.LauncherImpl launcher = (GameLauncher.LauncherImpl) GameLauncher.INSTANCE;
        // launcherPreStarted is set before launch is called, so a second call skips the work even
        // if the first launch has not finished. The launch result is kept in mobileLaunch.
        if (!launcher.launcherPreStarted) {
            launcher.launcherPreStarted = true;
            launcher.mobileLaunch = launcher.launch(launcher.createLaunchRequest("mobile"), false);
        }
    }

    @Override
    public void preStartGame(Activity activity, String gameCode, String from) {
        GameLauncher.LauncherImpl launcher = (GameLauncher.LauncherImpl) GameLauncher.INSTANCE;
        // Two guards apply: the in-memory gamePreStarted flag stops repeats on this launcher, and
        // the stored pre_started preference stops them across app runs.
        if (!launcher.gamePreStarted) {
            launcher.gamePreStarted = true;
            // only pre-start once per installation
            if (!LauncherPrefs.prefs.getBoolean("pre_started", false)) {
                // The preference is written before the query starts, so a failed query is not
                // tried again on a later run.
                LauncherPrefs.prefs.edit().putBoolean("pre_started", true).apply();
                launcher.queryGame(gameCode, result -> launcher.onPreStartGameLoaded(activity, gameCode, from, result),
                        GameLauncher.LauncherImpl::onPreStartGameFailed);
            }
        }
    }

    @Override
    public void detectLatency() {
        GameLauncher.LauncherImpl launcher = (GameLauncher.LauncherImpl) GameLauncher.INSTANCE;
        if (!launcher.latencyDetectStarted) {
            launcher.latencyDetectStarted = true;
            // latencyDetectStarted stays set even when a latency result already exists, so later
            // calls do nothing in either case.
            if (!launcher.hasLatencyResult()) {
                XLogFileUtil.logInfo("GameLauncher", "silent latency detect");
                LatencyDetector detector = new LatencyDetector();
                // Both callbacks get the detector directly, so they use this instance whenever the
                // latencyDetector field is assigned below.
                launcher.queryGame("dhxy_minimtk", result -> launcher.onLatencyGameLoaded(detector, result),
                        (code, msg) -> GameLauncher.LauncherImpl.onLatencyGameFailed(detector, code, msg));
                launcher.latencyDetector = detector;
            }
        }
    }

    @Override
    public void fetchGamesPlaying(SimpleHttp.ResultCallback2<List<GameSession>> callback) {
        GamesPlayingRequest request = new GamesPlayingRequest(RuntimeEnv.format("/api/v2/users/@me/games-playing"));
        // GamesPlayingCallback casts the result to List and forwards it only when the given
        // callback is non-null.
        request.resultCallback = new GamesPlayingCallback<>(callback);
        // Failures reach the caller only for code 1301, as an empty list, and any other code
        // leaves the callback uncalled.
        request.failureCallback = new GamesPlayingErrorCallback(callback);
        SimpleHttp.instance.execute(request);
    }

    @Override
    public void release() {
        // Registers the games-playing, plugin-module and game-config-cache services with
        // PluginBase, then syncs four settings groups by key.
        registerService(GamePlayingService.class, new GamePlayingService());
        registerService(PluginModule.class, new NoopServiceListener());
        registerService(GameConfigCacheService.class, new GameConfigCacheService());

        CustomizeSettingsConfig.INSTANCE.syncGroupKeys("PCgame_free_time");
        CustomizeSettingsConfig.INSTANCE.syncGroupKeys("game_free_time");
        CustomizeSettingsConfig.INSTANCE.syncGroupKeys("mobile_startgame");
        CustomizeSettingsConfig.INSTANCE.syncGroupKeys("pc_startgame");
    }

    private static final class GameDetailRequest extends SimpleHttp.DeleteRequest<SimpleHttp.Response> {
        GameDetailRequest(String gameCode, String baseUrl) {
            super(baseUrl);
        }
    }

    /**
     * Raw-typed adapter: a result that is not a List throws ClassCastException at the cast before
     * any forwarding.
     */
    private static final class GamesPlayingCallback<T> implements SimpleHttp.ResultCallback2 {
        private final SimpleHttp.ResultCallback2 callback;

        public GamesPlayingCallback(final SimpleHttp.ResultCallback2 callback) {
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(Object o) {
            List it = (List) o;
            SimpleHttp.ResultCallback2 callback = this.callback;
            if (callback != null) {
                callback.onResult(it);
            }
        }
    }

    private static final class GamesPlayingRequest extends SimpleHttp.GetRequest<List<GameSession>> {
        GamesPlayingRequest(String baseUrl) {
            super(baseUrl);
        }
    }

    private static final class GamesPlayingErrorCallback implements SimpleHttp.FailureCallback {
        private final SimpleHttp.ResultCallback2 callback;

        GamesPlayingErrorCallback(final SimpleHttp.ResultCallback2 callback) {
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void onFailure(int code, String msg) {
            // Collections.emptyList() is immutable, so a caller that adds to the delivered list
            // gets UnsupportedOperationException.
            if (code == 1301) {
                SimpleHttp.ResultCallback2 callback = this.callback;
                if (callback != null) {
                    callback.onResult(Collections.emptyList());
                }
            }
        }
    }

    /**
     * The result is cast to SimpleHttp.Response before forwarding, so any other result type throws
     * ClassCastException here.
     */
    private static final class NonNullResponseCallback<T> implements SimpleHttp.ResultCallback2 {
        private final SimpleHttp.ResultCallback2 callback;

        NonNullResponseCallback(final SimpleHttp.ResultCallback2 callback) {
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(final Object o) {
            SimpleHttp.Response it = (SimpleHttp.Response) o;
            SimpleHttp.ResultCallback2 callback = this.callback;
            if (callback != null) {
                callback.onResult(it);
            }
        }
    }
}
