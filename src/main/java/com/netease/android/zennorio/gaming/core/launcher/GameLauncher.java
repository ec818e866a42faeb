/*
 * Runs the shared game start as a chain of steps: from the game's info through the trial check,
 * the confirm dialog, the network measurement and the enqueue over the push connection, to the
 * game screen opened for a ticket. Each step is a GamingCallback; its resolve runs the next step
 * and its reject ends the chain. Progress is broadcast as LauncherStatus values through
 * notifyStatusChanged. The best region is shared through the latest LatencyDetector field and the
 * "best_region" preference, both of which joinQueue reads. launch starts the push service that
 * joinQueue later sends on.
 */
package com.netease.android.zennorio.gaming.core.launcher;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.android.cloudgame.plugin.export.data.TicketResponse;
import com.netease.android.cloudgame.plugin.export.data.TrialGameRemainResp;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.launcher.BadNetworkState;
import app.gaming.launcher.IntentHolder;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.gaming.launcher.DialogCancelRunnable;
import app.gaming.launcher.DialogCancelTask;
import app.gaming.launcher.LaunchClickListener;
import app.gaming.launcher.LaunchClickListenerB;
import app.gaming.launcher.LaunchResultCallback;
import app.gaming.launcher.LaunchStepCallback;
import app.gaming.launcher.LauncherInvoker;
import app.gaming.launcher.LauncherStepCallback;
import app.gaming.launcher.QueueResultHandler;
import app.gaming.launcher.TrialRemainRequest;
import app.gaming.session.MiniV1ConfigStore;
import app.core.store.AccountStore;
import app.minigame.download.MiniDownloadData;
import app.ui.dialog.CustomDialog;
import com.netease.android.cloudgame.gaming.view.dialog.GameConfirmDialog;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.net.MediaServerResponse;
import com.netease.android.zennorio.gaming.view.dialog.BadNetworkDownloadDialog;
import com.netease.android.zennorio.gaming.view.dialog.GameBadNetworkDialog;
import e.a.a.a.c.gameconfig.GameConfigCacheService;
import e.a.a.a.c.gameconfig.GameConfigQuery;
import e.a.a.a.c.gameconfig.TrialConfigCheck;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import app.activity2.ActivityTracker;
import app.cloud.game.client.latency.LatencyDetector;
import app.game.info.GameInfo;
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
    /**
     * One LauncherImpl for the whole process. Every caller shares its listener set, its detector
     * and its queue handler.
     */
    GameLauncher INSTANCE = new LauncherImpl();

    /** Stages of a game start, as shown to the user. */
    enum LauncherStatus {
        PENDING,
        BANDWIDTH_DETECTING,
        LATENCY_DETECTING,
        PENDING_TICKET,
        QUEUING,
        /**
         * Sent only by notifyError, whose StatusInfo always records PENDING_TICKET as the stage.
         */
        FAIL
    }

    /** Told of every status change of the launcher. */
    interface StatusListener {
        /**
         * Every call in LauncherImpl passes 0 as netType.
         */
        void onStatusChanged(LauncherStatus status, int netType, StatusInfo info);
    }

    /** Details of a status: the stage it came from, the server's code and message. */
    final class StatusInfo {
        public LauncherStatus status;
        /**
         * 0 for failures found on the device (no network, a used-up trial, incomplete ticket
         * data). Server codes come in through onNoContainer.
         */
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

    /**
     * The rest of a launch that waits on the user (a bad-network dialog): its dispatcher is resolved
     * to go on, or rejected when the user cancels; the game code is what is measured again.
     */
    final class CancelCallbackHolder {
        public final GamingCallback dispatcher;
        public final String gameCode;

        public CancelCallbackHolder(GamingCallback dispatcher, String gameCode) {
            this.dispatcher = dispatcher;
            this.gameCode = gameCode;
        }
    }

    class LauncherImpl implements GameLauncher {
        // Listeners add and remove themselves from UI callbacks while a change is being told.
        public final CopyOnWriteArraySet<StatusListener> listeners = new CopyOnWriteArraySet<>();

        /** Tells every registered listener of the new status. */
        public final void notifyStatusChanged(LauncherStatus status, int netType, StatusInfo info) {
            // Iterates over a snapshot, so a listener that removes itself during its callback does
            // not disturb the loop. A set holds each listener once, so none is told twice.
            for (StatusListener listener : listeners) {
                listener.onStatusChanged(status, netType, info);
            }
        }

        // ---- launch (session): pre-start, latency, network checks, queue and ticket ----
        public boolean launcherPreStarted;
        public boolean gamePreStarted;
        public boolean latencyDetectStarted;
        public LaunchParams mobileLaunch;
        /**
         * The most recent detector from downloadMiniIfNeeded. hasLatencyResult and joinQueue
         * prefer its best region over the stored preference.
         */
        public LatencyDetector latencyDetector;

        public LaunchParams createLaunchRequest(String gameType) {
            // Only the type is set here. Callers fill in gameCode and, for a full start, activity
            // and ticketStep.
            return new LaunchParams(gameType);
        }

        /**
         * Readies a launch: the push connection that carries the queue is started now, so joining
         * the queue later does not wait for it. With start, the listeners are told it is pending.
         */
        public LaunchParams launch(LaunchParams params, boolean start) {
            // Runs on every launch, pre-start included, so the push service is already started
            // before a queue join sends on it.
            ServiceRegistry.getService("push", PlayerService.class).start();
            // onPreStartGameLoaded passes false, so a pre-start stays silent to the listeners;
            // startLaunch passes true.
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
            // The launch is built from the fetched game type. launch(params, false) only starts
            // the push service, and the params it returns are not kept here.
            LaunchParams params = createLaunchRequest(gameInfo.getGameType());
            params.gameCode = gameCode;
            launch(params, false);
        }

        /**
         * Only logs; a failed pre-start leaves no state behind.
         */
        public static void onPreStartGameFailed(int code, String msg) {
            XLogFileUtil.logErrorObjects("GameLauncher", "pre start failed", code, msg);
        }

        /** A region measured before, in this run or an earlier one, counts as a result. */
        public boolean hasLatencyResult() {
            // Either source is enough. For example, a new process with no detector yet still
            // reports true if an earlier run stored best_region.
            return (latencyDetector != null && latencyDetector.getBestRegion() != null)
                    || !TextUtils.isEmpty(LauncherPrefs.prefs.getString("best_region", null));
        }

        /** Measures the game's regions; the fastest one is kept for joining the queue. */
        public void onLatencyGameLoaded(LatencyDetector detector, GameInfo gameInfo) {
            // Only a non-null region is stored, so a failed measurement keeps the last good value
            // instead of clearing it.
            detector.detect(gameInfo.getGameCode(), region -> {
                if (region != null) {
                    LauncherPrefs.prefs.edit().putString("best_region", region).apply();
                }
            });
        }

        public static void onLatencyGameFailed(LatencyDetector detector, int code, String msg) {
            XLogFileUtil.logErrorObjects("GameLauncher", "latency detect failed", code, msg);
            // Cancels the detector that was passed in, whatever it had started.
            detector.cancel();
        }

        /** Returns true (and tells the listeners of the failure) when there is no network. */
        public static boolean checkNetwork(LauncherImpl launcher, Activity activity) {
            // A true result means the launch must stop, and the FAIL has already been sent; false
            // means the device is connected.
            if (NetworkHelper.INSTANCE.isNetworkConnected()) {
                return false;
            }
            notifyError(launcher, 0, activity.getString(R.string.gaming_network_unreachable));
            return true;
        }

        /** On a mobile network the user is told the game uses mobile data; the launch goes on. */
        public static void checkMobileNetwork(LauncherImpl launcher, Activity activity, GameInfo gameInfo) {
            // Only a hint: the toast neither waits nor asks, and the flow starts in both cases.
            if (NetworkHelper.INSTANCE.isMobileConnected()) {
                ToastUtils.showToast(R.string.gaming_toast_tips_when_mobile_network);
            }
            launcher.startGameFlow(activity, gameInfo);
        }

        /**
         * The steps of a launch once the game is known, each going on to the next: the trial's time
         * left (GET /api/v2/game_time_remain), the confirm dialog (skipped when the account asked not
         * to be reminded of this game's terms), the launch pending, the network quality against the
         * game's media servers, then the queue, which hands out the ticket.
         */
        public void startGameFlow(Activity activity, GameInfo gameInfo) {
            LaunchParams params = createLaunchRequest(gameInfo.getGameType());
            params.gameCode = gameInfo.getGameCode();
            params.activity = activity;
            // ticketStep is built first but runs only at the end, when downloadMiniIfNeeded
            // resolves it. A rejection there, such as a cancelled bad-network dialog, becomes a
            // FAIL with no message.
            params.ticketStep = new GamingCallback().onLaunch(new LauncherStepCallback(this, params))
                    .onCancel(reason -> notifyError(this, 0, null));
            // Runs LaunchStepCallback once the confirm dialog resolves or is skipped.
            GamingCallback confirmed = new GamingCallback().onLaunch(new LaunchStepCallback(this, params));
            // playable's cancel only logs, so a rejected trial check ends the chain here without a
            // further step or a FAIL from this handler.
            GamingCallback playable = new GamingCallback()
                    .onLaunch(value -> {
                        readNoRemind(activity, confirmed, gameInfo);
                        return null;
                    })
                    .onCancel(reason -> XLogFileUtil.logInfo("GameLauncher", "not playable " + params.gameCode));
            // The chain starts with this request, which is given playable; every later step hangs
            // off it.
            SimpleHttp.instance.execute(new TrialRemainRequest(this,
                    RuntimeEnv.format("/api/v2/game_time_remain?game_code=%s", params.gameCode), activity, gameInfo, playable));
        }

        /** Reads from the game config cache whether the confirm of this game may be skipped. */
        public void readNoRemind(Activity activity, GamingCallback dispatcher, GameInfo gameInfo) {
            GameConfigCacheService cache = ServiceRegistry.getService("gaming", GameConfigCacheService.class);
            // The config query runs on AccountStore's executor. Its result is posted back to the
            // main thread before LaunchResultCallback runs, so any UI that callback touches runs
            // on the main thread.
            AccountStore.AsyncTaskExecutor.submit(new GameConfigQuery(cache, gameInfo), new TrialConfigCheck(cache,
                    noRemind -> CGApp.getMainHandler().post(() -> new LaunchResultCallback(this, activity, dispatcher, gameInfo).onResult(noRemind)),
                    gameInfo));
        }

        /** Tells the listeners the launch is pending, then checks the network before the queue. */
        public Object startLaunch(LaunchParams params) {
            // Order matters: PENDING reaches the listeners before LATENCY_DETECTING, which
            // downloadMiniIfNeeded sends.
            launch(params, true);
            // The holder carries ticketStep, so a good network resolves straight into the ticket
            // step.
            downloadMiniIfNeeded(params.activity, new CancelCallbackHolder(params.ticketStep, params.gameCode));
            return params;
        }

        /**
         * Measures the game's media servers; a network that fails the best one's requirement offers
         * the full client's download (when the mini config has one) or the measured values, each
         * with a retry that measures again; a cancel ends the launch. A good network goes on.
         */
        public void downloadMiniIfNeeded(Activity activity, CancelCallbackHolder holder) {
            notifyStatusChanged(LauncherStatus.LATENCY_DETECTING, 0, new StatusInfo(LauncherStatus.LATENCY_DETECTING, 0, null));
            LatencyDetector detector = new LatencyDetector();
            // Replaces the field, so joinQueue and hasLatencyResult see this run's region.
            latencyDetector = detector;
            detector.detect(holder.gameCode, region -> {
                if (region != null) {
                    LauncherPrefs.prefs.edit().putString("best_region", region).apply();
                }
                MediaServerResponse server = detector.getBestServer();
                // Goes on without asking when there is no server result, when the server passes,
                // or when the screen is gone, since a dialog cannot be shown on a dead activity.
                if (server == null || server.pass() || !ActivityTracker.INSTANCE.isAlive(activity)) {
                    holder.dispatcher.resolve(region);
                    return;
                }
                BadNetworkState state = new BadNetworkState(true, SpeedTestStore.getBandwidth());
                XLogFileUtil.logInfo("GameLauncher", "bad network " + state);
                MiniDownloadData mini = new MiniDownloadData(
                        MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "apk_package", ""),
                        MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "apk_game_office_url", ""),
                        MiniV1ConfigStore.INSTANCE.getStringOrDefault("mini", "apk_md5", ""),
                        MiniV1ConfigStore.INSTANCE.getLong("mini", "apk_size", 0L));
                // The download dialog is used only when the config switch is on and
                // mini.isValid(); otherwise the dialog shows the measured server, latency and
                // bandwidth.
                CustomDialog dialog = MiniV1ConfigStore.INSTANCE.getBoolean("mini", "download_office_switch", false) && mini.isValid()
                        ? new BadNetworkDownloadDialog(activity, mini, new LaunchClickListener(this, activity, holder))
                        : new GameBadNetworkDialog(activity, server, state.latencyDetected, state.bps,
                                new LaunchClickListenerB(this, activity, holder));
                // Cancelling either dialog rejects the ticket step with the bad-network state,
                // which the ticketStep built in startGameFlow turns into a FAIL.
                dialog.setOnCancelListener(new DialogCancelTask(() -> holder.dispatcher.reject(state)));
                dialog.show();
            });
        }

        /**
         * Asks the user to confirm the game before it starts, unless the account's "do not remind"
         * setting (noRemind) is on; a confirm goes on with the game, a cancel ends the launch.
         */
        public void confirmGameDialog(Activity activity, GamingCallback dispatcher, GameInfo gameInfo, Boolean noRemind) {
            // Boolean.TRUE.equals treats null as false, so an unknown setting still shows the
            // dialog.
            if (Boolean.TRUE.equals(noRemind)) {
                dispatcher.resolve(gameInfo);
                return;
            }
            // A dead screen ends here with neither resolve nor reject, so the chain simply stops
            // and no FAIL is sent.
            if (!ActivityTracker.INSTANCE.isAlive(activity)) {
                return;
            }
            GameConfirmDialog dialog = new GameConfirmDialog(activity, gameInfo, new LauncherInvoker(dispatcher));
            // Back or a tap outside rejects with null; the confirm button resolves through
            // LauncherInvoker.
            dialog.setOnCancelListener(new DialogCancelRunnable(() -> dispatcher.reject(null)));
            dialog.show();
        }

        /**
         * A trial game goes on while it has free time left; when its limited free time is used
         * up the launch fails with the server's limit message.
         */
        public static void checkPlayable(LauncherImpl launcher, Activity activity, GameInfo gameInfo, GamingCallback dispatcher) {
            TrialGameRemainResp remain = gameInfo.getTrialRemain();
            // All conditions must hold. For example, isLimit true with a total free time of 0
            // fails, while a trial that is not limited, or one with a null total, goes on whatever
            // its time.
            if (remain != null && remain.isLimit() && remain.getTotalFreeTime() != null && remain.getTotalFreeTime() <= 0) {
                // The FAIL goes out before the reject, so listeners learn of the limit message
                // before the dispatcher's cancel runs.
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
            // Uses the most recently created screen, which need not be the one the launch started
            // on. With none, nothing is joined and null is returned all the same.
            Activity activity = ActivityTracker.INSTANCE.getLastCreatedActivity();
            if (activity != null) {
                // A null region makes joinQueue pick the measured one.
                joinQueue(activity, gameCode, null);
            }
            return null;
        }

        /** Tells the queue's answers to the screen that joined it (the place in the queue, or its error). */
        public QueueResultHandler queueResultHandler;

        /** The server has no free container for the launch: it fails with the server's message. */
        public Object onNoContainer(LaunchParams params, int code, String message) {
            // The server's code and message pass to the listeners unchanged; params is not used.
            notifyError(this, code, message);
            return null;
        }

        /** Ends a launch step: the dispatcher goes on with no value; the step's own value is dropped. */
        public static void finishWithNull(GamingCallback dispatcher, Object value) {
            // Whatever the step produced, the next step receives null.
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
            // Logged before the listeners are told.
            XLogFileUtil.logErrorObjects("GameLauncher", "launch failed", code, msg);
            // Listeners get FAIL as the status argument, while info.status records PENDING_TICKET.
            launcher.notifyStatusChanged(LauncherStatus.FAIL, 0, new StatusInfo(LauncherStatus.PENDING_TICKET, code, msg));
        }

        /**
         * Sends an enqueue request on the push connection, in the given region or else the fastest
         * one measured; the queue's answers come back as push messages.
         */
        @Override
        public void joinQueue(Activity activity, String gameCode, String region) {
            // An empty code sends nothing and leaves the status unchanged.
            if (TextUtils.isEmpty(gameCode)) {
                return;
            }
            if (TextUtils.isEmpty(region)) {
                // Region order: the argument, then this run's detector, then the stored
                // best_region, then an empty string.
                region = latencyDetector != null && latencyDetector.getBestRegion() != null
                        ? latencyDetector.getBestRegion() : LauncherPrefs.prefs.getString("best_region", "");
            }
            // Sizes go out as the long edge and then the short edge, so rotation does not change
            // them: 1080x2340 in portrait and 2340x1080 in landscape both send 2340, 1080.
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            EnqueueRequest request = new EnqueueRequest(gameCode, region, DeviceInfo2.getCodecInfo(activity),
                    Math.max(width, height), Math.min(width, height));
            XLogFileUtil.logInfoObjects("GameLauncher", "enqueue", gameCode, region);
            // Created on first use and kept from then on; its map gains one entry per request id.
            if (queueResultHandler == null) {
                queueResultHandler = new QueueResultHandler();
            }
            if (queueResultHandler.activityMap == null) {
                queueResultHandler.activityMap = new HashMap<>();
            }
            // A weak reference, so a pending request does not keep a closed screen alive. The
            // handler finds the screen again by the request id.
            queueResultHandler.activityMap.put(request.requestId, new WeakReference<>(activity));
            // Sent as the request's text form over the push connection that launch started.
            ServiceRegistry.getService("push", PlayerService.class).send(request.toString());
            // QUEUING is announced right after sending, before any answer arrives.
            notifyStatusChanged(LauncherStatus.QUEUING, 0, new StatusInfo(LauncherStatus.QUEUING, 0, null));
        }

        /**
         * Opens the game screen for the ticket: mobile games in MobileActivity, the others in
         * RuntimeActivity, with the signed-in user's credentials; the intent goes on the bus first
         * ("real start game"), where a screen may show the game itself instead (HomeActivity).
         */
        @Override
        public void startGame(Activity activity, TicketResponse ticket) {
            // The user's id, token and session key come from the current login session, not from
            // the ticket.
            LoginSessionStore session = LoginSessionStore.getInstance();
            RuntimeRequest request = RuntimeRequest.create();
            request.gameCode = ticket.gameCode;
            request.userId = session.getUid();
            request.token = session.getToken();
            request.encrypt = session.getSessionKey();
            request.socketUrl = ticket.gatewayUrl;
            request.quality = ticket.getQuality();
            // A ticket bandwidth of 0 or less falls back to the last value stored in
            // SpeedTestStore.
            request.bandwidth = ticket.bandwidth > 0 ? ticket.bandwidth : SpeedTestStore.getBandwidth();
            request.width = ticket.getWidth();
            request.height = ticket.getHeight();
            request.region = ticket.region;
            request.regionName = ticket.regionName;
            request.isPort = ticket.isPort();
            request.lastWidth = ticket.lastWidth;
            // Any type other than "mobile" or "cloud-mobile", null included, counts as PC and
            // opens RuntimeActivity.
            request.pc = !"mobile".equals(ticket.gameType) && !"cloud-mobile".equals(ticket.gameType);
            // An incomplete request ends the launch with a FAIL instead of opening a screen.
            if (!request.isReady()) {
                notifyError(this, 0, null);
                return;
            }
            Intent intent = new Intent().setClassName(activity, request.pc
                    ? "com.netease.android.zennorio.gaming.RuntimeActivity"
                    : "com.netease.android.zennorio.gaming.MobileActivity");
            intent.putExtra("request", request);
            // a screen that shows the game itself (HomeActivity, as a fragment) takes the intent
            IntentHolder holder = new IntentHolder(intent);
            ((DefaultEventBus) EventBuses.globalBus).post(holder);
            // The flag is read right after post returns, so only a subscriber that sets it during
            // the post stops the activity from starting.
            if (!holder.handled) {
                ToastUtils.startActivitySafely(activity, intent);
            }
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
        /**
         * Null until the caller sets it; createLaunchRequest leaves it unset.
         */
        public String gameCode;
        /** The screen the launch started from, and the step that gets the ticket once the checks pass. */
        public Activity activity;
        /**
         * Resolved by downloadMiniIfNeeded once the network check passes or is skipped.
         */
        public GamingCallback ticketStep;

        public LaunchParams(String gameType) {
            this.gameType = gameType;
        }
    }
}
