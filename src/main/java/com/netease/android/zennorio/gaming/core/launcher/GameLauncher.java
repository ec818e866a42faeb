package com.netease.android.zennorio.gaming.core.launcher;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.android.cloudgame.plugin.export.data.TicketResponse;
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.network.SimpleHttp;

import java.util.concurrent.CopyOnWriteArraySet;

import app.activity2.ActivityTracker;
import app.cloud.game.client.latency.LatencyDetector;
import app.game.info.GameInfo;
import app.gaming.launcher.GamingDialogHelper;
import app.gaming.launcher.LauncherPrefs;
import app.gaming.launcher.SpeedTestStore;
import app.http.cache.NetworkHelper;
import app.http.cache.RuntimeEnv;
import app.login.session.LoginSessionStore;
import app.ui.contract.PlayerService;
import app.utils.DeviceInfo2;
import app.utils.GamingCallback;
import app.xlog.XLogFileUtil;
import app.zennorio.queue.request.EnqueueRequest;
import common.util.ToastUtils;
import e.a.a.a.plugin.ServiceRegistry;

/**
 * Game launcher: one shared instance whose status changes go to the registered listeners
 * (the entry screen, the start panel, the quick view).
 */
public interface GameLauncher {
    GameLauncher INSTANCE = new LauncherImpl();

    /** Stages of a game start, as shown to the user. */
    enum LauncherStatus {
        PENDING,
        BANDWIDTH_DETECTING,
        LATENCY_DETECTING,
        PENDING_TICKET,
        QUEUING,
        FAIL
    }

    /** Told of every status change of the launcher. */
    interface StatusListener {
        void onStatusChanged(LauncherStatus status, int netType, StatusInfo info);
    }

    /** Details of a status: the stage it came from, the server's code and message. */
    final class StatusInfo {
        public LauncherStatus status;
        public int code;
        public String message;

        /** Set while a cancel of the launch is still running; its callback runs once it is done. */
        public CancelAction cancelAction;

        public StatusInfo(LauncherStatus status, int code, String message) {
            this.status = status;
            this.code = code;
            this.message = message;
        }
    }

    /** Told when a pending cancel of the launch has finished. */
    interface CancelCallback {
        void run();
    }

    /** A cancel of the launch that is still running: callback, when set, runs once it is done. */
    final class CancelAction {
        public CancelCallback callback;
    }

    class LauncherImpl implements GameLauncher {
        // Listeners add and remove themselves from UI callbacks while a change is being told.
        public final CopyOnWriteArraySet<StatusListener> listeners = new CopyOnWriteArraySet<>();

        /** Tells every registered listener of the new status. */
        public final void notifyStatusChanged(LauncherStatus status, int netType, StatusInfo info) {
            for (StatusListener listener : listeners) {
                listener.onStatusChanged(status, netType, info);
            }
        }

        // ---- launch (session): pre-start, latency, network checks, queue and ticket ----
        public boolean launcherPreStarted;
        public boolean gamePreStarted;
        public boolean latencyDetectStarted;
        public LaunchParams mobileLaunch;
        public LatencyDetector latencyDetector;

        public LaunchParams createLaunchRequest(String gameType) {
            return new LaunchParams(gameType);
        }

        /**
         * Readies a launch: the push connection that carries the queue is started now, so joining
         * the queue later does not wait for it. With start, the listeners are told it is pending.
         */
        public LaunchParams launch(LaunchParams params, boolean start) {
            ServiceRegistry.getService("push", PlayerService.class).start();
            if (start) {
                notifyStatusChanged(LauncherStatus.PENDING, 0, new StatusInfo(LauncherStatus.PENDING, 0, null));
            }
            return params;
        }

        /** Fetches the game's info (GET /api/v2/games/{code}). */
        public void queryGame(String gameCode, SimpleHttp.ResultCallback2<GameInfo> callback, SimpleHttp.FailureCallback failure) {
            SimpleHttp.GetRequest<GameInfo> request = new SimpleHttp.GetRequest<GameInfo>(RuntimeEnv.format("/api/v2/games/%s", gameCode)) {
            };
            request.resultCallback = callback;
            request.failureCallback = failure;
            SimpleHttp.instance.execute(request);
        }

        /** The pre-started game gets a launch of its own kind, ready for when the user starts it. */
        public void onPreStartGameLoaded(Activity activity, String gameCode, String from, GameInfo gameInfo) {
            XLogFileUtil.logInfoObjects("GameLauncher", "pre start", gameCode, from, gameInfo.getGameType());
            LaunchParams params = createLaunchRequest(gameInfo.getGameType());
            params.gameCode = gameCode;
            launch(params, false);
        }

        public static void onPreStartGameFailed(int code, String msg) {
            XLogFileUtil.logErrorObjects("GameLauncher", "pre start failed", code, msg);
        }

        /** A region measured before, in this run or an earlier one, counts as a result. */
        public boolean hasLatencyResult() {
            return (latencyDetector != null && latencyDetector.getBestRegion() != null)
                    || !TextUtils.isEmpty(LauncherPrefs.prefs.getString("best_region", null));
        }

        /** Measures the game's regions; the fastest one is kept for joining the queue. */
        public void onLatencyGameLoaded(LatencyDetector detector, GameInfo gameInfo) {
            detector.detect(gameInfo.getGameCode(), region -> {
                if (region != null) {
                    LauncherPrefs.prefs.edit().putString("best_region", region).apply();
                }
            });
        }

        public static void onLatencyGameFailed(LatencyDetector detector, int code, String msg) {
            XLogFileUtil.logErrorObjects("GameLauncher", "latency detect failed", code, msg);
            detector.cancel();
        }

        /** Returns true (and tells the listeners of the failure) when there is no network. */
        public static boolean checkNetwork(LauncherImpl launcher, Activity activity) {
            if (NetworkHelper.INSTANCE.isNetworkConnected()) {
                return false;
            }
            notifyError(launcher, 0, activity.getString(R.string.gaming_network_unreachable));
            return true;
        }

        /** On a mobile network the user is told the game uses mobile data; the launch goes on. */
        public static void checkMobileNetwork(LauncherImpl launcher, Activity activity, GameInfo gameInfo) {
            if (NetworkHelper.INSTANCE.isMobileConnected()) {
                ToastUtils.showToast(R.string.gaming_toast_tips_when_mobile_network);
            }
            launcher.joinQueue(activity, gameInfo.getGameCode(), null);
        }

        /** Starts the launch of the given parameters and tells the listeners it is pending. */
        public Object startLaunch(LaunchParams params) {
            return launch(params, true);
        }

        /**
         * Asks the user to confirm the game before it starts, unless the account's "do not remind"
         * setting (noRemind) is on; a confirm goes on with the game, a cancel ends the launch.
         */
        public void confirmGameDialog(Activity activity, GamingCallback dispatcher, GameInfo gameInfo, Boolean noRemind) {
            if (Boolean.TRUE.equals(noRemind)) {
                dispatcher.resolve(gameInfo);
                return;
            }
            GamingDialogHelper.INSTANCE.showDialog(activity, gameInfo.getName(),
                    activity.getString(R.string.gaming_game_confirm_tip),
                    activity.getString(R.string.common_ok), activity.getString(R.string.gaming_quit_cancel),
                    v -> dispatcher.resolve(gameInfo), v -> dispatcher.reject(null),
                    dialog -> dispatcher.reject(null), true);
        }

        /**
         * A trial game goes on while it has free time left; when its limited free time is used
         * up the launch fails with the server's limit message.
         */
        public static void checkPlayable(LauncherImpl launcher, Activity activity, GameInfo gameInfo, GamingCallback dispatcher) {
            TrialGameRemainResp remain = gameInfo.getTrialRemain();
            if (remain != null && remain.isLimit() && remain.getTotalFreeTime() != null && remain.getTotalFreeTime() <= 0) {
                notifyError(launcher, 0, remain.getLimitMessage());
                dispatcher.reject(remain);
                return;
            }
            dispatcher.resolve(gameInfo);
        }

        /**
         * Gets a ticket for the game: the queue hands it out, so the game's queue is joined from
         * the screen in front.
         */
        public Object requestTicketFlow(String gameCode) {
            Activity activity = ActivityTracker.INSTANCE.getLastCreatedActivity();
            if (activity != null) {
                joinQueue(activity, gameCode, null);
            }
            return null;
        }

        /** The server has no free container for the launch: it fails with the server's message. */
        public Object onNoContainer(LaunchParams params, int code, String message) {
            notifyError(this, code, message);
            return null;
        }

        /** Ends a launch step: the dispatcher goes on with no value; the step's own value is dropped. */
        public static void finishWithNull(GamingCallback dispatcher, Object value) {
            dispatcher.resolve(null);
        }

        public static Object completeNull(GamingCallback dispatcher) {
            dispatcher.resolve(null);
            return null;
        }

        /** A step whose value nothing needs. */
        public static void ignore(Object value) {
        }

        public static void notifyError(LauncherImpl launcher, int code, String msg) {
            XLogFileUtil.logErrorObjects("GameLauncher", "launch failed", code, msg);
            launcher.notifyStatusChanged(LauncherStatus.FAIL, 0, new StatusInfo(LauncherStatus.PENDING_TICKET, code, msg));
        }

        /**
         * Sends an enqueue request on the push connection, in the given region or else the fastest
         * one measured; the queue's answers come back as push messages.
         */
        @Override
        public void joinQueue(Activity activity, String gameCode, String region) {
            if (TextUtils.isEmpty(gameCode)) {
                return;
            }
            if (TextUtils.isEmpty(region)) {
                region = latencyDetector != null && latencyDetector.getBestRegion() != null
                        ? latencyDetector.getBestRegion() : LauncherPrefs.prefs.getString("best_region", "");
            }
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            EnqueueRequest request = new EnqueueRequest(gameCode, region, DeviceInfo2.getCodecInfo(activity),
                    Math.max(width, height), Math.min(width, height));
            XLogFileUtil.logInfoObjects("GameLauncher", "enqueue", gameCode, region);
            ServiceRegistry.getService("push", PlayerService.class).send(request.toString());
            notifyStatusChanged(LauncherStatus.QUEUING, 0, new StatusInfo(LauncherStatus.QUEUING, 0, null));
        }

        /**
         * Opens the game screen for the ticket: mobile games in MobileActivity, the others in
         * RuntimeActivity, with the signed-in user's credentials.
         */
        @Override
        public void startGame(Activity activity, TicketResponse ticket) {
            LoginSessionStore session = LoginSessionStore.getInstance();
            RuntimeRequest request = RuntimeRequest.create();
            request.gameCode = ticket.gameCode;
            request.userId = session.getUid();
            request.token = session.getToken();
            request.encrypt = session.getSessionKey();
            request.socketUrl = ticket.gatewayUrl;
            request.quality = ticket.getQuality();
            request.bandwidth = ticket.bandwidth > 0 ? ticket.bandwidth : SpeedTestStore.getBandwidth();
            request.width = ticket.getWidth();
            request.height = ticket.getHeight();
            request.region = ticket.region;
            request.regionName = ticket.regionName;
            request.isPort = ticket.isPort();
            request.lastWidth = ticket.lastWidth;
            request.pc = !"mobile".equals(ticket.gameType) && !"cloud-mobile".equals(ticket.gameType);
            if (!request.isReady()) {
                notifyError(this, 0, null);
                return;
            }
            Intent intent = new Intent().setClassName(activity, request.pc
                    ? "com.netease.android.zennorio.gaming.RuntimeActivity"
                    : "com.netease.android.zennorio.gaming.MobileActivity");
            intent.putExtra("request", request);
            ToastUtils.startActivitySafely(activity, intent);
        }
    }

    // ---- launch (session) ----
    /** Puts the user in the queue of a game (in the given region when one is named). */
    void joinQueue(Activity activity, String gameCode, String region);

    /** Opens the game screen for a ticket handed out by the queue. */
    void startGame(Activity activity, TicketResponse ticket);

    /** One launch: the kind of game it is for, and its game code once known. */
    final class LaunchParams {
        public final String gameType;
        public String gameCode;

        public LaunchParams(String gameType) {
            this.gameType = gameType;
        }
    }
}
