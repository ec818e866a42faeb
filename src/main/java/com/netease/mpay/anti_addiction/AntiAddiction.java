/*
 * Enforces play-time limits for one game activity. init stores the activity, hosts and a wrapper
 * around the caller's callback, then hands role entry, quit and foreground changes to an
 * AntiAddictionManager, whose enter, timing, query and error results come back to the AasCallback
 * methods here. Each enter or timing response starts DotTimer and queues delayed tasks on one
 * DelayedTaskScheduler under string ids: "1" background quit, "2" next timing report, "3"
 * countdown refresh, "4" time-out and "5" left-time toast. Dialogs are posted to the UI thread.
 * While the game activity is paused, DialogCache keeps one pending dialog to replay on resume, and
 * BlockQueue can hold real-name work. Volatile flags such as gameQuit, aasError, dialogPending and
 * noTimeLeftPending are shared between scheduler tasks, UI runnables and callers, so init must run
 * before the role and dialog methods.
 */
package com.netease.mpay.anti_addiction;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.anti_addiction.request.AasEnterResponse;
import com.netease.mpay.anti_addiction.request.AasGuideResult;
import com.netease.mpay.anti_addiction.request.AasResponse;
import com.netease.mpay.anti_addiction.wigdet.ConfirmDialog;
import com.netease.mpay.anti_addiction.wigdet.CountdownFloatWindow;
import com.netease.mpay.anti_addiction.wigdet.CountdownToast;
import com.netease.mpay.anti_addiction.wigdet.NtSdkTagParser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 实现防沉迷处理的主要类型
 */
public class AntiAddiction implements ForegroundMonitor.ForegroundListener, AntiAddictionManager.AasCallback {
    /**
     * Lazily created singleton. onGameQuit sets it back to null, so the next getInstance call
     * builds a fresh object with new manager, scheduler and caches.
     */
    public static AntiAddiction instance;

    /**
     * Holds delayed and repeating tasks under string ids. stopTiming resets it, and onForeground
     * cancels the background task "1".
     */
    public final DelayedTaskScheduler scheduler = new DelayedTaskScheduler();
    /**
     * Holds hosts, session, flags such as adultFlag, minorFlag and needLogin, and the real-name
     * texts. Many methods stop early when isResultOk() is true or isHostReachable() is false.
     */
    public final RoleInfo config = new RoleInfo();
    /**
     * Set when the server closes the module (AAS_CLOSE or status 4) and by onGameQuit. It stops
     * foreground and background handling, toast scheduling and the no-time-left dialog. roleEnter
     * clears it for a new enabled role.
     */
    public volatile boolean gameQuit;
    /**
     * Makes init run only once. A second call, even with a different activity or host, changes
     * nothing until onGameQuit clears this flag.
     */
    public volatile boolean initialized;

    /**
     * True once the left-time toast has been shown. scheduleTiming queues no further toast while
     * it is set, and stopTiming clears it.
     */
    public volatile boolean countdownShown;

    /**
     * Can hold role entry, the no-time-left dialog and real-name requests until released. It is
     * reset on role quit, account binding and some real-name updates.
     */
    public final BlockQueue realnameController = new BlockQueue();
    /**
     * Wrapper built in init around the caller's callback. It adds a DotTimer reset on logout and
     * clears loginInfo when a real-name check is reported.
     */
    public AasCallback aasCallback;
    /**
     * Supplied through setRealNameDialog. onRealName does nothing while it is null.
     */
    public ConfirmCallback realNameDialog;

    public AntiAddictionManager aasManager = new AntiAddictionManager();
    /**
     * Set by the background task after it quit the session, so that onForeground enters again with
     * the manager's current role.
     */
    public volatile boolean quitOnBackground;
    /**
     * Latest server or fallback message. showQuitDialog, showFriendlyTip and the no-time-left
     * dialog display it.
     */
    public String errorMessage;
    /**
     * Set by onAASError. It stops foreground and background handling until roleEnter, or a KEEP or
     * RESTART query result, clears it.
     */
    public volatile boolean aasError;
    public OnAASHandleExtraDataListener extraDataListener;
    public CountdownFloatWindow countdownFloat;
    public CountdownToast leftTimeFloat;
    /**
     * Set by showTimeLeftDialog while the under-age tip dialog is open. That dialog's close
     * listener clears it, and roleQuit does too.
     */
    public volatile boolean roleQuitting;
    /**
     * Also set by showTimeLeftDialog, but cleared only by stopTiming, the logout wrapper and
     * roleQuit. The tip therefore appears once per session, not once per timing report.
     */
    public volatile boolean dialogPending;
    /**
     * Set by notifyGameTimeout. showNoTimeLeftDialog uses it once and clears it.
     */
    public volatile boolean noTimeLeftPending;
    /**
     * Keeps dialogs back while the game activity is paused. onActivityPaused and onActivityResume
     * switch its enabled flag.
     */
    public final DialogCache dialogCache = new DialogCache();
    /**
     * The real-name confirm dialog opened by showNoTimeLeftDialogInner2. checkRealnameStatus
     * dismisses it under the instance lock.
     */
    public volatile Dialog dialog;

    public Activity gameActivity;

    /**
     * Set by checkRealnameWithSn from its sdkUid, roleId and serverName arguments, and read by
     * checkRealnameStatus. The wrapper clears it whenever onRealnameChecked is delivered.
     */
    public volatile LoginInfo loginInfo;
    public static class ActivityStateHelper {
        /**
         * True for a null, finishing or destroyed activity. Callers check it before posting UI
         * work so that nothing is posted to a dead activity.
         */
        public static boolean isActivityGone(Activity activity) {
            return activity == null || (activity.isFinishing()) || activity.isDestroyed();
        }
    }

    public static class LoginInfo {
        public String sdkUid;
        public String loginSn;
        public String platform;

        public LoginInfo(String sdkUid, String loginSn, String platform) {
            this.sdkUid = sdkUid;
            this.loginSn = loginSn;
            this.platform = platform;
        }
    }

    /**
     * Stores at most one deferred dialog as a type code, as the executeCached switch shows: 1000
     * no-time-left, 1001 quit, 1002 real-name, 1003 friendly tip. All writes lock
     * DialogCache.class.
     */
    public static class DialogCache {
        public boolean enabled = true;

        public int pendingType = -1;
        public boolean forceRealname;
        public String realnameMessage;

        public DialogCache() {
        }

        /**
         * Returns false while enabled, so the caller shows its dialog now. Otherwise it returns
         * true and stores the type only when the slot is empty or holds a real-name request.
         * Another dialog thus replaces a pending real-name request, but the first non-real-name
         * type wins: paused, blockDialog(1001) then blockDialog(1000) leaves 1001 pending.
         */
        public boolean blockDialog(int type) {
            Logger.log("enter blockDialog in MethodCache " + type);
            synchronized (DialogCache.class) {
                if (enabled) {
                    return false;
                }
                if (pendingType == -1 || pendingType == 1002) {
                    Logger.log("enter blockDialog and cache the dialog");
                    pendingType = type;
                }
            }
            Logger.log("enter blockDialog, do block");
            return true;
        }

        public void clearCache() {
            Logger.log("enter clear in MethodCache");
            synchronized (DialogCache.class) {
                pendingType = -1;
                forceRealname = false;
                realnameMessage = null;
            }
        }

        /**
         * Clears the slot only when it holds a real-name request (1002), so a pending quit,
         * no-time-left or tip dialog survives a real-name update.
         */
        public void clearRealnameCache() {
            Logger.log("enter clearRealname in MethodCache");
            synchronized (DialogCache.class) {
                if (pendingType == 1002) {
                    pendingType = -1;
                    forceRealname = false;
                    realnameMessage = null;
                }
            }
        }

        /**
         * onActivityResume calls this after setting enabled inside the DialogCache.class lock. The
         * replayed method's blockDialog therefore returns false and its dialog shows. Dispatch
         * goes through getInstance, so after onGameQuit it reaches the new instance.
         */
        public final void executeCached() {
            Logger.log("enter exec in MethodCache");
            if (pendingType == -1 || !enabled) {
                return;
            }
            switch (pendingType) {
                case 1001:
                    AntiAddiction.getInstance().showQuitDialog();
                    break;
                case 1000:
                    AntiAddiction.getInstance().showNoTimeLeftDialogImpl();
                    break;
                case 1002:
                    // Replays the stored real-name request with checkBlock true, so BlockQueue can
                    // still hold it.
                    AntiAddiction.getInstance().onRealName(forceRealname, realnameMessage, true);
                    break;
                case 1003:
                    AntiAddiction.getInstance().showFriendlyTip();
                    break;
            }
            // The replayed methods only post UI work, so the slot is emptied here and not by them.
            pendingType = -1;
        }
    }

    /**
     * Action codes. onQuerySuccess compares server exception codes with them, onResetData reports
     * AAS_CLOSE, and showNoTimeLeftDialogInner2 and checkRealnameStatus read actions against them.
     */
    public static final int AAS_KEEP = 0;
    public static final int AAS_CLOSE = 1;
    public static final int AAS_RESTART = 2;
    public static final int AAS_LOGOUT = 3;
    public static final int AAS_UNKNOWN = 4;

    public AntiAddiction() {
    }

    public OnAASHandleExtraDataListener getOnAASHandleExtraDataListener() {
        return extraDataListener;
    }

    /**
     * 设置防沉迷模块处理extra data的listener
     */
    public void setOnAASHandleExtraDataListener(OnAASHandleExtraDataListener listener) {
        extraDataListener = listener;
    }

    public String getGameId() {
        return config.getRealName();
    }

    public String getApiKey() {
        return config.getIdCard();
    }

    public RoleInfo getConfig() {
        return config;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * 启动防沉迷模块
     *
     * @param callback 防沉迷结果回调
     */
    public synchronized void init(
            final Activity activity,
            final String mainHost,
            final String backupHost,
            final String sessionId,
            final String gameRole,
            final String accountName,
            final String accountToken,
            final AasCallback callback
    ) {
        // Repeated init calls are ignored until onGameQuit resets the flag.
        if (initialized) {
            return;
        }

        // The field is public and may be set to null from outside. A new manager is created in
        // that case before anything uses it.
        if (null == aasManager) {
            aasManager = new AntiAddictionManager();
        }
        // Clears flags left by an earlier session that would otherwise block dialogs or foreground
        // handling.
        initialized = true;
        noTimeLeftPending = false;
        aasError = false;
        roleQuitting = false;

        gameActivity = activity;
        config.updateHosts(mainHost, backupHost, sessionId, gameRole, accountName, accountToken);
        // Passes the optional and forced real-name texts from resources into config.
        config.fillAccount(activity.getString(R.string.netease_mpay__anti_addiction_realname_verify_optional_msg),
                activity.getString(R.string.netease_mpay__anti_addiction_realname_verify_force_msg));

        // Every event is forwarded to the caller's callback. Some also update local state before
        // or after forwarding.
        aasCallback = new AasCallback() {
            @Override
            public void onTimeout() {
                callback.onTimeout();
            }

            @Override
            public void onLogout() {
                // The game hears about the logout first. dialogPending is cleared next so the tip
                // can show for the next role.
                callback.onLogout();
                dialogPending = false;
                DotTimer timer = DotTimer.getInstance();
                // Locks the timer because queryAASLeftTime reads these fields under the same lock.
                // A running timer is left as it is, and the reset is only logged as refused.
                synchronized (timer) {
                    if (timer.initialized && !timer.isNotSet()) {
                        if (timer.running) {
                            Logger.log("DotTimer is running, cannot be reset");
                        } else {
                            // durationMs -1 with zeroed counters returns the timer to its empty
                            // state.
                            timer.durationMs = -1L;
                            timer.tickCount = 0;
                            timer.lastStartMs = 0L;
                            timer.accumulatedMs = 0L;
                        }
                    }
                }
            }

            @Override
            public void onTipDialogQuit() {
                callback.onTipDialogQuit();
            }

            @Override
            public void onReset(int code, String error) {
                callback.onReset(code, error);
            }

            @Override
            public void onRealnameChecked(boolean aasOpened, boolean quitOnTimeout) {
                // Cleared before forwarding. A later checkRealnameStatus without a new
                // checkRealnameWithSn then reports false.
                AntiAddiction.this.loginInfo = null;
                callback.onRealnameChecked(aasOpened, quitOnTimeout);
            }

            @Override
            public void onRealnameRequest(boolean isAgeValid, boolean isToVerify) {
                callback.onRealnameRequest(isAgeValid, isToVerify);
            }

            @Override
            public void onLeftTime(boolean refresh, long leftTime) {
                callback.onLeftTime(refresh, leftTime);
            }
        };

        NtSdkTagParser.OnSpanClickListener.registerAASCallback(aasCallback);
        // Enter, timing, query and error results from the manager come back to this object's
        // AasCallback methods below.
        aasManager.setCallback(this);

        // start, stop and setElapsed calls later in this class rely on this init. Until the timer
        // is initialized, queryAASLeftTime returns null.
        DotTimer.getInstance().init(scheduler, 10, aasManager, "6");
        leftTimeFloat = new CountdownToast(gameActivity);
        countdownFloat = new CountdownFloatWindow(gameActivity);
        // Clicking real-name on the countdown window asks for optional, non-forced verification,
        // and BlockQueue checks still apply.
        countdownFloat.setListener(new CountdownFloatWindow.CountdownListener() {
            @Override
            public void onRealnameClick() {
                onRealName(false, config.optionalRealnameMsg, true);
            }
        });

        // Registers for the onForeground and onBackground callbacks.
        ForegroundMonitor.addListener(this);
    }

    /**
     * Static, so it can run from the application before any instance exists.
     */
    public static void onApplicationCreate(Application application) {
        ForegroundMonitor.register(application);
        GameEventStore.init(application);
    }

    /**
     * 获取防沉迷模块的单例
     */
    public static AntiAddiction getInstance() {
        // The class lock ensures that concurrent first calls create only one instance.
        synchronized (AntiAddiction.class) {
            if (instance == null) {
                instance = new AntiAddiction();
            }
        }
        return instance;
    }

    /**
     * Timing is stopped first, which resets the scheduler, so no queued task reaches the manager
     * after its queue and role are cleared. Nulling instance makes later getInstance callers,
     * including DialogCache replays, get a new object.
     */
    public void onGameQuit() {
        stopTiming();
        AntiAddictionManager manager = aasManager;
        // The event queue is nulled after reset; the manager is not usable until a new init creates
        // one.
        manager.eventQueue.reset();
        manager.eventQueue = null;
        manager.currentRole = null;
        manager.currentEvent = null;
        manager.started = false;
        initialized = false;
        gameQuit = true;
        dialogCache.clearCache();
        instance = null;
    }

    public void roleQuit(final int reason) {
        Logger.log("Enter roleQuit: reason=" + reason);
        // Cleared before the closed-module check, so even a skipped quit re-opens
        // showTimeLeftDialog.
        roleQuitting = false;
        if (config.isResultOk()) {
            Logger.log("aas is closed");
            return;
        }

        // Queued real-name work is dropped even when the quit request below is skipped.
        realnameController.reset();

        if (config.isHostReachable() && !gameQuit) {
            // Quits with the caller's reason and confirmation requested. Timing, cached dialogs
            // and dialogPending are cleared only when that request is sent.
            aasManager.quit(reason, true);
            stopTiming();
            dialogCache.clearCache();
            dialogPending = false;
        }
    }

    public void roleEnter(SessionInfo role) {
        // Clearing the error first lets foreground and background handling resume for the new
        // role.
        aasError = false;
        // Enters only for an enabled role while the module is open and the host is reachable. In
        // every other case, including a null role, the game is told Integer.MAX_VALUE left, the
        // same value reported when the server closes the module.
        if (null != role && role.aasEnabled && !config.isResultOk() && config.isHostReachable()) {
            // BlockQueue may hold the entry, for example while a real-name request is pending. It
            // then returns true and nothing is sent.
            if (realnameController.shouldBlock(BlockQueue.OpType.ROLE_ENTER, role)) {
                return;
            }
            // The branch requires aasEnabled, so this always clears gameQuit left over from an
            // earlier role.
            gameQuit = !role.aasEnabled;
            aasManager.enter(role);
        } else {
            Logger.info(String.format("roleEnter ignore: %s %s", config.isResultOk(), config.isHostReachable()));
            aasCallback.onLeftTime(false, Integer.MAX_VALUE);
        }
    }

    public void timing(long elapsed) {
        LoginSession lastEvent = aasManager.currentEvent;
        // A timing report starts, and runs synchronously, only when the manager's last event was a
        // timing event. After an enter or a cleared event nothing happens.
        if (lastEvent != null && lastEvent.type == EventType.TIMING) {
            new TimingStartTask(aasManager, elapsed).run();
        }
    }

    public synchronized void syncRoleStatusOnBind(String gameId, boolean real_username_verified, int tier, boolean status_on, String role) {
        Logger.log("Enter syncRoleStatusOnBind ");
        // Returns while the module is closed. Otherwise timing, queued real-name work and cached
        // dialogs are cleared even when the host is unreachable or the game has quit; only the
        // server sync is gated.
        if (config.isResultOk()) {
            Logger.log("aas is closed");
            return;
        }

        stopTiming();
        realnameController.reset();
        dialogCache.clearCache();
        if (config.isHostReachable() && !gameQuit) {
            aasManager.syncGameRoleStatusOnBind(gameId, real_username_verified, tier, status_on, role);
        }
    }

    // ForegroundListener 回调

    /**
     * 进入前台回调
     */
    @Override
    public void onForeground(Activity activity) {
        if (gameQuit || aasError) {
            return;
        }
        Logger.log("onForeground");
        // The background task has already quit the session, so coming back enters again with the
        // stored role and skips the cancel below.
        if (quitOnBackground) {
            aasManager.enter(aasManager.currentRole);

            quitOnBackground = false;
            return;
        }

        // Back before the delayed background quit fired, so that pending task "1" is cancelled.
        scheduler.cancelTask("1");
    }

    /**
     * 回到后台回调
     */
    @Override
    public void onBackground(Activity activity) {
        if (gameQuit || aasError) {
            return;
        }
        Logger.log("onBackground，no quit ");
        // Quits with reason 7 and no confirmation after 60 units of time in the background. The id
        // "1" lets onForeground cancel it, and the flag makes a later foreground enter again.
        scheduler.scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log("onBackground， quit !");
                quitOnBackground = true;
                aasManager.quit(7, false);
                stopTiming();
            }
        }, 60, "1", true);
    }

    public void onActivityPaused(Activity activity) {
        // Only the game activity counts. Other activities of the app pausing do not defer dialogs.
        if (activity == gameActivity) {
            Logger.log("enter onPause in MethodCache");
            synchronized (DialogCache.class) {
                dialogCache.enabled = false;
            }
        }
    }

    public void onActivityResume(Activity activity) {
        if (activity == gameActivity) {
            Logger.log("enter onResume in MethodCache");
            // Locks the instance, then DialogCache.class, the same order as
            // showNoTimeLeftDialogImpl, whose blockDialog call locks DialogCache.class while the
            // instance lock is held.
            synchronized (this) {
                synchronized (DialogCache.class) {
                    dialogCache.enabled = true;
                    dialogCache.executeCached();
                }
            }
            // Releases BlockQueue work only after any cached dialog has been dispatched.
            realnameController.restoreBlock();
        }
    }

    // AntiAddictionManager.AasCallback 回调
    @Override
    public void onResetData(String message) {
        if (aasCallback != null) {
            aasCallback.onReset(AAS_CLOSE, message);
        }
    }

    @Override
    public void onQuerySuccess(LoginSession event, AasResponse result) {
        // Assumes query results are AasGuideResult; both exceptionCode and status come from it.
        int expCode = ((AasGuideResult) result).exceptionCode;

        final int status = ((AasGuideResult) result).status;
        if (status == 4) {
            // 状态为4时视为需要退出游戏
            expCode = AAS_CLOSE;
        }

        // CLOSE ends timing and reports unlimited time. KEEP and RESTART clear the error and enter
        // again with the current role. LOGOUT goes through the wrapper. AAS_UNKNOWN and other
        // codes do nothing. Example: status 4 with exceptionCode 0 is handled as CLOSE.
        switch (expCode) {
            case AAS_CLOSE:
                gameQuit = true;
                stopTiming();
                aasCallback.onLeftTime(false, Integer.MAX_VALUE);
                break;
            case AAS_RESTART:
            case AAS_KEEP:
                aasError = false;
                aasManager.enter(aasManager.currentRole);
                break;
            case AAS_LOGOUT:
                aasCallback.onLogout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAASError(LoginSession event, AntiAddictionManager.AasErrorType errCode, String message) {
        Logger.log("onAASError", event, errCode, message);
        // Set before the quit check, so foreground and background handling stop even when no
        // dialog follows.
        aasError = true;
        if (gameQuit || gameActivity == null) {
            return;
        }

        // Every error stops timing, including types that end in the default branch.
        stopTiming();
        switch (errCode) {
            // Reports 0 seconds left and keeps the earlier errorMessage when the new one is empty.
            // The tip's button then logs out.
            case USER_LOGOUT:
                if (aasCallback != null) {
                    aasCallback.onLeftTime(true, 0);
                }
                if (!TextUtils.isEmpty(message)) {
                    errorMessage = message;
                }
                showFriendlyTip();
                break;
            // Either shows the no-time-left dialog or notifies the game of a timeout, as
            // checkShowNoTimeLeftDialog decides.
            case NORMAL:
            case TIME_OUT_FOR_AAS:
                if (!TextUtils.isEmpty(message)) {
                    errorMessage = message;
                }
                checkShowNoTimeLeftDialog();
                break;
            // Falls back to the internal-error text. Clearing role and event makes
            // queryAASLeftTime return null and timing() do nothing until the next enter.
            case FORCE_REAL_NAME:
                errorMessage = TextUtils.isEmpty(message) ?
                        gameActivity.getString(R.string.netease_mpay__anti_addiction_internal_error) :
                        message;
                aasManager.currentRole = null;
                aasManager.currentEvent = null;
                if (aasCallback != null) {
                    aasCallback.onLeftTime(true, 0);
                }
                showQuitDialog();
                break;
            case STOP_AAS:
                // Reports unlimited time without any dialog.
                aasCallback.onLeftTime(false, Integer.MAX_VALUE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs after every successful enter or timing report with time left. The toast is queued once
     * per cycle, while not quit and countdownShown is false: with 0 < left < 900 it shows left - 5
     * after 5 (600 gives 595), with left >= 900 it shows 899 after left - 899 (3600 gives 899
     * after 2701), and otherwise no toast. Task "4" fires when the time runs out, and task "2"
     * requests the next report.
     */
    public final void scheduleTiming(final LoginSession event, final AasEnterResponse result) {
        Logger.log("scheduleNextTiming: " + result.getTimingInterval(), event);
        if (!gameQuit && !countdownShown && gameActivity != null) {
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result.onlineTimeLeft > 0 && result.onlineTimeLeft < 900) {
                        scheduler.scheduleDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null == gameActivity) {
                                    return;
                                }
                                gameActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFloat(result.onlineTimeLeft - 5);
                                    }
                                });
                            }
                        }, 5, "5", true);
                    } else if (result.onlineTimeLeft >= 900) {
                        scheduler.scheduleDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null == gameActivity) {
                                    return;
                                }
                                gameActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFloat(899);
                                    }
                                });
                            }
                        }, result.onlineTimeLeft - 899, "5", true);
                    } else {
                        return;
                    }
                }
                private void showFloat(final long leftTime) {
                    final String toastMessage = result.msgTip;
                    leftTimeFloat.setDuration(leftTime);
                    leftTimeFloat.setListener(new CountdownToast.CountdownToastListener() {
                        @Override
                        public void onRealnameRequested() {
                            onRealName(false, config.optionalRealnameMsg, true);
                        }

                        @Override
                        public void onUrsRealnameRequested() {
                            if (null == aasCallback) {
                                return;
                            }
                            aasCallback.onRealnameRequest(false, false);
                        }
                    });

                    leftTimeFloat.show(toastMessage, 0, DensityUtils.DpConverter.dpToPx(gameActivity, 40));
                    countdownShown = true;
                }
            });
        }
        // Shows the countdown window on every call, whatever countdownShown says. It applies only
        // to adults without real-name verification.
        showLeftTimeFloat(result);

        // Fires when onlineTimeLeft is used up. The timer is given the full elapsed amount, the
        // session is quit with reason 2 without confirmation, timing stops, and the dialog or
        // timeout path runs.
        scheduler.scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                DotTimer.getInstance().stop();
                DotTimer.getInstance().setElapsed(result.onlineTimeLeft);
                DotTimer.getInstance().addTime(0);
                aasManager.quit(2, false);
                stopTiming();
                checkShowNoTimeLeftDialog();
            }
        }, result.onlineTimeLeft, "4", true);
        // After the report interval the timer records that interval and the manager reports
        // timing. Its success comes back to onTimingSuccess, which calls this method again and
        // repeats the cycle.
        scheduler.scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log("scheduleNextTiming reach", event);
                DotTimer.getInstance().stop();
                DotTimer.getInstance().setElapsed(result.getTimingInterval());
                aasManager.timing();
            }
        }, result.getTimingInterval(), "2", true);
    }

    @Override
    public void onEnterSuccess(final LoginSession event, final AasEnterResponse result) {
        Logger.info(String.format("aas enter success, onlineTimeLeft: %d seconds", result.onlineTimeLeft));
        // Result codes 0 and 1 show the under-age tip without a close option, code 4 shows it with
        // one, and other codes show none.
        if (0 == result.resultCode || 1 == result.resultCode) {
            showTimeLeftDialog(result.onlineTimeLeft, false);
        } else if (4 == result.resultCode) {
            showTimeLeftDialog(result.onlineTimeLeft, true);
        }

        // Unlike onTimingSuccess, this overwrites errorMessage even with an empty message.
        errorMessage = result.msg;

        // With no time left the session ends at once (reason 2, no confirmation), and the
        // countdown window shows the zero value. Otherwise the game gets the remaining seconds,
        // DotTimer starts from them, and the tasks are queued.
        if (result.onlineTimeLeft <= 0) {
            endSession(2, false);
            showLeftTimeFloat(result);
        } else {
            if (aasCallback != null) {
                aasCallback.onLeftTime(true, result.onlineTimeLeft);
            }
            DotTimer.getInstance().start(result.onlineTimeLeft);
            scheduleTiming(event, result);
        }
    }

    @Override
    public void onTimingSuccess(LoginSession event, AasEnterResponse result) {
        Logger.info(String.format("aas timing success, onlineTimeLeft: %d seconds", (result == null ? 0 : result.onlineTimeLeft)));
        // An empty message keeps the previous errorMessage. This path shows no tip dialog and does
        // not restart DotTimer, unlike onEnterSuccess.
        if (!TextUtils.isEmpty(result.msg)) {
            errorMessage = result.msg;
        }

        if (result.onlineTimeLeft <= 0) {
            endSession(2, false);
            showLeftTimeFloat(result);
        } else {
            if (aasCallback != null) {
                aasCallback.onLeftTime(true, result.onlineTimeLeft);
            }
            scheduleTiming(event, result);
        }
    }

    public void checkShowNoTimeLeftDialog() {
        LoginSession lastEvent = aasManager.currentEvent;
        // Shows the dialog directly when the last event was an enter, meaning time ran out at
        // entry, or when setAutoTimeoutAlert(true) set needLogin. Otherwise the game is told
        // through onTimeout and may call showNoTimeLeftDialog later.
        if ((lastEvent != null && lastEvent.type == EventType.ENTER) || config.needLogin) {
            showNoTimeLeftDialogImpl();
        } else {
            notifyGameTimeout();
        }
    }

    /**
     * Shared teardown for quit, error and logout paths. It stops DotTimer and resets every
     * scheduler task, including the repeating countdown "3" and the background quit "1".
     */
    public final void stopTiming() {
        DotTimer.getInstance().stop();
        if (scheduler != null) {
            scheduler.resetTimer();
        }
        // showLeftTimeFloat shows the window only for adultFlag, so it is only dismissed under the
        // same flag, on the UI thread.
        if (null != countdownFloat && null != gameActivity && config.adultFlag) {
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdownFloat.dismiss();
                }
            });
        }

        // Clearing these lets the next enter show the toast and tip again and drops any pending
        // no-time-left request.
        countdownShown = false;
        dialogPending = false;
        noTimeLeftPending = false;
    }


    public final void endSession(int reason, boolean needsConfirm) {
        // The quit request goes out before the local timers are cleared.
        aasManager.quit(reason, needsConfirm);
        stopTiming();
    }

    /**
     * Reports 0 seconds left even when the activity is gone. The dialog choice runs on the UI
     * thread: BlockQueue may hold it, an unverified account gets forced real-name, a time-limited
     * verified account gets a quit notice, and a verified account without a time limit gets no
     * dialog.
     */
    public synchronized void showNoTimeLeftDialogImpl() {
        if (gameQuit) {
            return;
        }
        if (aasCallback != null) {
            aasCallback.onLeftTime(true, 0);
        }

        if (ActivityStateHelper.isActivityGone(gameActivity)) {
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (realnameController.shouldBlock(BlockQueue.OpType.SHOW_NO_TIME_LEFT)) {
                    return;
                }
                if (!aasManager.isRealNameVerified()) {
                    // Forced real-name uses the server message when there is one, else the
                    // configured forced text.
                    onRealName(
                            true,
                            TextUtils.isEmpty(errorMessage) ? config.forceRealnameMsg : errorMessage,
                            true
                    );
                } else if (aasManager.isTimeLimited()) {
                    // While paused this is cached as type 1000, and executeCached calls this
                    // method again on resume.
                    if (dialogCache.blockDialog(1000)) {
                        return;
                    }
                    String message = TextUtils.isEmpty(errorMessage) ? gameActivity.getString(R.string.netease_mpay__anti_addiction_force_quit_msg)
                            : errorMessage;
                    // At the top tier the dialog offers real-name verification or logout instead
                    // of the simple notice.
                    if (aasManager.isMaxTierLimit()) {
                        InvalidRealnameDialog.show(gameActivity, message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        aasCallback.onRealnameRequest(false, false);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        stopTiming();
                                        aasCallback.onLogout();
                                    }
                                });
                    } else {
                        // The logout is sent before the notice appears. The notice's button stops
                        // timing and sends it again.
                        aasCallback.onLogout();
                        ConfirmDialog.showSimple(gameActivity, gameActivity.getString(R.string.netease_mpay__anti_addiction_friendly_tip),
                                message,
                                gameActivity.getString(R.string.netease_mpay__anti_addiction_iknow), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        stopTiming();
                                        aasCallback.onLogout();
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * 当查询到帐号没有游玩时长后显示提示框
     */
    public synchronized void showNoTimeLeftDialog() {
        // For the game to call after onTimeout. It works once per notifyGameTimeout; a game that
        // has already quit just drops the pending request.
        if (gameQuit) {
            noTimeLeftPending = false;
            return;
        }
        if (noTimeLeftPending) {
            noTimeLeftPending = false;
            showNoTimeLeftDialogImpl();
        } else {
            Logger.info("showNoTimeLeftDialog is not available");
        }
    }

    /**
     * 当游戏计时时间结束时，应调用此方法
     */
    public void notifyGameTimeout() {
        if (null != aasCallback) {
            // Set before onTimeout runs, so the game may call showNoTimeLeftDialog from inside
            // that callback.
            noTimeLeftPending = true;
            aasCallback.onTimeout();
        }
    }

    public final void showTimeLeftDialog(final long timeLeft, final boolean hasClose) {
        // Applies only to minors with a session id, shows no more than one tip at a time, and
        // shows it at most once until dialogPending is cleared.
        if (roleQuitting || !getConfig().minorFlag || dialogPending ||
                TextUtils.isEmpty(getConfig().sessionId)) {
            return;
        }

        if (ActivityStateHelper.isActivityGone(gameActivity)) {
            return;
        }
        // Both flags are set before posting, so a second call arriving before the dialog opens
        // returns early.
        roleQuitting = true;
        dialogPending = true;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnadultTipDialog.show(gameActivity, getConfig().sessionId, timeLeft, new UnadultTipDialog.CloseListener() {
                    @Override
                    public void onResult(boolean quitGame) {
                        // The game hears of a quit only when the user chose it; closing clears
                        // roleQuitting either way.
                        if (quitGame) {
                            aasCallback.onTipDialogQuit();
                        }
                        roleQuitting = false;
                    }
                }, hasClose, getConfig().roleId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's extra button asks the game to start its own real-name flow.
                        aasCallback.onRealnameRequest(false, false);
                    }
                });
            }
        });
    }

    public final void showLeftTimeFloat(final AasEnterResponse result) {
        // Shown only for adults without real-name verification, the case stopTiming's dismiss also
        // checks.
        if (!config.adultFlag) {
            return;
        }
        if (aasManager.isRealNameVerified()) {
            return;
        }

        if (ActivityStateHelper.isActivityGone(gameActivity)) {
            return;
        }
        Logger.log(String.format("showLeftTimingFloat: %b, %b, %b",
                aasManager.isRealNameVerified(),
                aasManager.isTimeLimited(),
                aasManager.isMaxTierLimit()));

        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final long timeLeft = result.onlineTimeLeft;
                final long startTime = SystemClock.elapsedRealtime();
                countdownFloat.show(timeLeft);
                // Every 3 units the remaining time is recomputed from the monotonic clock rather
                // than counted down. Example: timeLeft 600 and 125 seconds elapsed gives 600 - 125
                // = 475; below zero it shows 0. Task "3" repeats until stopTiming resets the
                // scheduler.
                scheduler.scheduleRepeating(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityStateHelper.isActivityGone(gameActivity)) {
                            return;
                        }
                        gameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long leftTime = timeLeft - ((SystemClock.elapsedRealtime() - startTime) / 1000);
                                countdownFloat.updateTime(leftTime > 0 ? leftTime : 0);
                            }
                        });
                    }
                }, 3, "3", true);
            }
        });
    }

    /**
     * 显示防沉迷模块消息
     *
     * @param title   标题
     * @param message 消息内容
     * @return true表示防沉迷模块弹窗提示，false表示未弹窗
     */
    public boolean showAASDialog(
            final String title,
            final String message,
            final NtSdkTagParser.OnSpanClickListener onSpanClickListener,
            final String button1,
            final DialogInterface.OnClickListener buttonClick1,
            final String button2,
            final DialogInterface.OnClickListener buttonClick2) {
        // Returns false only for a missing or dead activity. true means the dialog was posted, not
        // that it is visible yet.
        if (ActivityStateHelper.isActivityGone(gameActivity)) {
            return false;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConfirmDialog.showWithSpans(
                        gameActivity, title, message, onSpanClickListener, button1, buttonClick1, button2, buttonClick2);
            }
        });
        return true;
    }

    public final void showQuitDialog() {
        // While paused this is cached as type 1001. Its only button logs out, using the current
        // errorMessage.
        if (dialogCache.blockDialog(1001)) {
            return;
        }
        if (ActivityStateHelper.isActivityGone(gameActivity)) {
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConfirmDialog.showSimple(gameActivity, gameActivity.getString(R.string.netease_mpay__anti_addiction_friendly_tip),
                        errorMessage,
                        gameActivity.getString(R.string.netease_mpay__anti_addiction_quit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                aasCallback.onLogout();
                            }
                        });
            }
        });
    }

    /**
     * Handles a check result with action codes. AAS_KEEP and AAS_UNKNOWN open a verify dialog: for
     * UNKNOWN confirming asks the game for real-name, for KEEP it opens the real-name dialog.
     * Other actions show an information notice that reports no verification. A dead activity
     * reports that result at once.
     */
    public synchronized void showNoTimeLeftDialogInner2(int action, String message) {
        if (null == aasCallback) {
            return;
        }
        if (ActivityStateHelper.isActivityGone(gameActivity)) {
            aasCallback.onRealnameChecked(false, false);
            return;
        }
        final String displayMessage = message;
        final boolean isAction = (action != AAS_KEEP);
        final boolean verify = (action == AAS_UNKNOWN);
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAction || verify) {
                    if (ActivityStateHelper.isActivityGone(gameActivity)) {
                        return;
                    }
                    // Posted a second time from the UI thread. The dialog is stored under the
                    // instance lock, so checkRealnameStatus can dismiss it.
                    gameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message = TextUtils.isEmpty(displayMessage) ? config.optionalRealnameMsg : displayMessage;
                            synchronized (AntiAddiction.this) {
                                dialog = ConfirmDialog.show(gameActivity, gameActivity.getString(R.string.netease_mpay__anti_addiction_friendly_tip),
                                        message,
                                        gameActivity.getString(R.string.netease_mpay__anti_addiction_verify), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (verify) {
                                                    aasCallback.onRealnameRequest(true, true);
                                                    return;
                                                }
                                                // Goes through onRealName with fromDialog true,
                                                // which calls onConfirm directly and skips
                                                // BlockQueue and DialogCache.
                                                onRealName(false, config.optionalRealnameMsg, false, true);
                                            }
                                        }, gameActivity.getString(R.string.netease_mpay__anti_addiction_close), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // setDismissOnClick(false) keeps the dialog open
                                                // after a click, so the close button dismisses it
                                                // and clears the stored reference itself.
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                aasCallback.onRealnameChecked(false, false);
                                                AntiAddiction.this.dialog = null;
                                            }
                                        }).setDismissOnClick(false).getDialog();
                            }
                        }
                    });
                } else {
                    String toastMessage = TextUtils.isEmpty(displayMessage) ?
                            gameActivity.getString(R.string.netease_mpay__anti_addiction_check_quit_msg) : displayMessage;
                    ConfirmDialog.showSimple(gameActivity, gameActivity.getString(R.string.netease_mpay__anti_addiction_friendly_tip),
                            toastMessage,
                            gameActivity.getString(R.string.netease_mpay__anti_addiction_iknow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    aasCallback.onRealnameChecked(false, false);
                                }
                            });
                }
            }
        });
    }

    public final void showFriendlyTip() {
        // While paused this is cached as type 1003. It checks only for a null activity, and its
        // button logs out.
        if (dialogCache.blockDialog(1003)) {
            return;
        }
        if (null == gameActivity) {
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConfirmDialog.showSimple(gameActivity, gameActivity.getString(R.string.netease_mpay__anti_addiction_friendly_tip),
                        errorMessage,
                        gameActivity.getString(R.string.netease_mpay__anti_addiction_iknow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                aasCallback.onLogout();
                            }
                        });
            }
        });
    }

    /**
     * For callers outside a dialog; the fromDialog path is not used.
     */
    public void onRealName(boolean force, String message, boolean checkBlock) {
        onRealName(force, message, checkBlock, false);
    }

    public void onRealName(final boolean force, final String message, final boolean checkBlock, final boolean fromDialog) {
        if (realNameDialog == null || ActivityStateHelper.isActivityGone(gameActivity)) {
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // From a dialog, confirm is called with true and no block or cache checks.
                if (fromDialog) {
                    realNameDialog.onConfirm(true, force, message);
                    return;
                }
                // BlockQueue may hold the request when checkBlock is set. Replays from DialogCache
                // pass true, so they are checked again.
                if (checkBlock && realnameController.shouldBlockRealName(force, message)) {
                    return;
                }
                // 游戏界面不可见时缓存实名请求，恢复后再处理
                boolean blocked = true;
                Logger.log("enter blockRealname in MethodCache");
                synchronized (DialogCache.class) {
                    if (dialogCache.enabled) {
                        blocked = false;
                    } else if (dialogCache.pendingType == -1
                            || 1002 == dialogCache.pendingType && !dialogCache.forceRealname) {
                        Logger.log("enter blockRealname and cache the realname");
                        dialogCache.pendingType = 1002;
                        dialogCache.forceRealname = force;
                        dialogCache.realnameMessage = message;
                    }
                }
                if (blocked) {
                    Logger.log("enter blockRealname, do block");
                    return;
                }
                // When onConfirm returns true, BlockQueue records the request with its reason and
                // message so later real-name work waits.
                if (realNameDialog.onConfirm(false, force, message)) {
                    realnameController.doBlock(new BlockQueue.BlockSource(
                            force ? BlockQueue.BlockReason.FORCE_REALNAME : BlockQueue.BlockReason.GUIDE_REALNAME, message));
                }
            }
        });
    }

    /**
     * 设置时长耗尽时的处理方式
     *
     * @param value true：直接显示无剩余时长提示框；false：通知游戏超时
     */
    public void setAutoTimeoutAlert(boolean value) {
        // checkShowNoTimeLeftDialog reads this flag when time runs out.
        config.needLogin = value;
    }

    /**
     * 设置防沉迷模块状态
     */
    public void setAASMode(
            int state,
            int tipState,
            boolean unadultFlag,
            String customVerify,
            String version,
            boolean underwaterModel) {
        config.updateStatus(state, tipState, unadultFlag, customVerify, version, underwaterModel);
    }

    /**
     * 设置未实名提示文案
     */
    public void setUnRealNameText(String altVerifyMissingRealname, String altVerifyUnderRealname) {
        config.setAccount(altVerifyMissingRealname, altVerifyUnderRealname);
    }

    /**
     * 设置防沉迷模块实名回调
     *
     * @param callback 参见{@link ConfirmCallback ConfirmCallback}
     */
    public void setRealNameDialog(ConfirmCallback callback) {
        realNameDialog = callback;
    }

    /**
     * 手动更新游戏主服务器地址
     *
     * @param host 服务器地址
     */
    public void updateMainHost(String host) {
        config.setMainHost(host);
    }

    /**
     * 更新倒计时悬浮窗的位置
     */
    public void updateAasCountdownPosition(int left, int top, int right, int bottom) {
        RoleInfo config = this.config;
        // Ignored for non-adults, the only case in which the countdown window is shown. The bounds
        // are stored in config before the window is told to update.
        if (!config.adultFlag) {
            return;
        }
        config.countdownLeft = left;
        config.countdownTop = top;
        config.countdownRight = right;
        config.countdownBottom = bottom;
        CountdownFloatWindow countdownFloat = this.countdownFloat;
        if (countdownFloat != null) {
            countdownFloat.updatePosition();
        }
    }

    /**
     * 手动更新游戏实名结果状态
     */
    public void updateRealnameStatus(
            String gameId,
            String cardOn,
            String username,
            boolean phoneOn,
            boolean userOn,
            boolean realname,
            boolean realOn,
            int mode) {
        Logger.log(String.format("updateRealnameStatus : %b, %b, %d", realname, realOn, mode));
        // Acts only when a phone or real-name result is reported. Otherwise the call is ignored,
        // and a closed module only drops queued work and cached dialogs.
        if (phoneOn || realname) {
            if (config.isResultOk()) {
                Logger.log("aas is closed");
                realnameController.reset();
                dialogCache.clearCache();
                return;
            }

            // needsRoleUpdate is asked before updateRole applies the new values; both results
            // decide the path below.
            boolean quitAts = aasManager.needsRoleUpdate(gameId, realname, realOn, mode);
            boolean gameSwitched = aasManager.updateRole(gameId, realname, realOn, mode);
            // With a game id and either no user flag or real-name done: verified updates sync with
            // the server, and unverified ones release BlockQueue directly. Otherwise the role may
            // be cleared and the game is logged out.
            if (!TextUtils.isEmpty(gameId) && (!userOn || realname)) {
                if (realname) {
                    // Asks realnameController for the role entry it holds under this game id.
                    SessionInfo role = realnameController.findEnterRole(gameId);
                    if (null == role) {
                        dialogCache.clearRealnameCache();
                        realnameController.reset();
                        // When the role switched and needs a new status, the session ends with
                        // reason 8 and a query follows. Its result arrives in onQuerySuccess.
                        if (gameSwitched && quitAts) {
                            Logger.log("quit the aas process, and query the new status");
                            endSession(8, false);
                            aasManager.query();
                        } else {
                            // This sync's result is ignored: success is a no-op and errors return
                            // false.
                            aasManager.syncRealnameStatus(config.getToken(), gameId, config.getPhone(), cardOn, username, new AntiExecutor.ExecuteCallback() {
                                @Override
                                public void onFinish(LoginSession event, AasResponse result) {
                                    // no-op
                                }

                                @Override
                                public boolean onError(LoginSession event, int errCode, String errMsg, int errMsgRes) {
                                    return false;
                                }
                            });
                        }
                    } else {
                        // Syncs with the held role's own fields. Success and error both clear the
                        // cached real-name dialog and release BlockQueue for the game id.
                        aasManager.syncRealnameStatus(role.udid, role.sdkuid, role.loginChannel, role.platform, role.username,
                                new AntiExecutor.ExecuteCallback() {
                                    @Override
                                    public void onFinish(LoginSession event, AasResponse result) {
                                        Logger.log("sync realname status done:", event, result);
                                        dialogCache.clearRealnameCache();
                                        realnameController.revokeBlock(gameId, realname, realOn);
                                    }

                                    @Override
                                    public boolean onError(LoginSession event, int errCode, String errMsg, int errMsgRes) {
                                        Logger.log("sync realname status error: " + errCode + ", " + errMsg, event);
                                        dialogCache.clearRealnameCache();
                                        realnameController.revokeBlock(gameId, realname, realOn);
                                        return false;
                                    }
                                });
                    }
                } else {
                    realnameController.revokeBlock(gameId, realname, realOn);
                }
            } else {
                // A switched role drops timing, queued work and cached dialogs before the logout.
                if (gameSwitched) {
                    stopTiming();
                    realnameController.reset();
                    dialogCache.clearCache();
                }
                if (aasCallback != null) {
                    aasCallback.onLogout();
                }
            }
        } else {
            Logger.log("force realname present, ignore the guide realname result");
        }
    }

    /**
     * 查询离本次游戏防沉迷时长结束的剩余时间
     *
     * @return JSON格式的剩余时间：{“leftTime”:时长,"isRealname":是否已实名}，时长单位：秒
     */
    public String queryAASLeftTime() {
        // Returns null when the module is closed, the host is unreachable, there is no enabled
        // current role, or the timer has no value.
        if (config.isResultOk() || !config.isHostReachable()) {
            return null;
        }

        AntiAddictionManager manager = aasManager;
        HashMap<String, Object> result = null;
        // Locks the manager, then the timer; this keeps currentRole stable while both are read.
        synchronized (manager) {
            if (manager.currentRole != null && manager.currentRole.aasEnabled) {
                long leftTime;
                // A stored zero is reported as 0 without asking the timer.
                if (manager.currentRole.leftTime == 0) {
                    leftTime = manager.currentRole.leftTime;
                } else {
                    // 由计时器推算剩余秒数，计时器不可用时为-1
                    DotTimer timer = DotTimer.getInstance();
                    synchronized (timer) {
                        if (!timer.initialized || timer.isNotSet()) {
                            leftTime = -1L;
                        } else {
                            // Remaining seconds are the timer's total budget (held in
                            // milliseconds) minus the seconds already counted, e.g. durationMs
                            // 3600000 and 1200 elapsed seconds give 3600 - 1200 = 2400; a negative
                            // result is clamped to 0.
                            leftTime = timer.durationMs / 1000L - timer.getElapsedSeconds();
                            if (leftTime < 0L) {
                                leftTime = 0L;
                            }
                        }
                    }
                }
                if (leftTime >= 0L) {
                    result = new HashMap<>();
                    result.put("leftTime", leftTime);
                    result.put("isRealname", manager.currentRole.realNameVerified);
                }
            }
        }

        // Example output with 2400 seconds left and no real-name:
        // {"leftTime":2400,"isRealname":false}.
        return result == null ? null : new JSONObject(result).toString();
    }

    public void checkRealnameStatus(final String sdkUid, final String platform) {
        Logger.info("checkRealnameStatus: sdkUid: " + sdkUid + ", platform: " + platform);
        // Dismisses any verify dialog from showNoTimeLeftDialogInner2 before checking.
        synchronized (this) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }

        // The arguments must match the sdkUid and platform (serverName) stored by
        // checkRealnameWithSn. Every path ends in onRealnameChecked, which clears loginInfo
        // through the wrapper, so each stored login allows one check.
        if (TextUtils.isEmpty(sdkUid) || TextUtils.isEmpty(platform)
                || loginInfo == null || !TextUtils.equals(loginInfo.sdkUid, sdkUid)
                || !TextUtils.equals(loginInfo.platform, platform)) {
            aasCallback.onRealnameChecked(false, false);
            return;
        }

        aasManager.checkRealnameStatus(config.getToken(), sdkUid, config.getPhone(), platform, loginInfo.loginSn, new AntiExecutor.ExecuteCallback() {
            @Override
            public void onFinish(LoginSession event, AasResponse result) {
                AasGuideResult guideResult = ((AasGuideResult) result);
                boolean authSuccess = guideResult.isAuthSuccess();

                // Success gives (true, false) and forced real-name gives (false, true). Guided
                // real-name gives true as the second value unless the action is AAS_LOGOUT. All
                // other results and errors give (false, false).
                if (authSuccess) {
                    aasCallback.onRealnameChecked(true, false);
                } else if (guideResult.isForceRealname()) {
                    aasCallback.onRealnameChecked(false, true);
                } else if (guideResult.isGuideRealname()) {
                    aasCallback.onRealnameChecked(false, guideResult.getAction() != AAS_LOGOUT);
                } else {
                    aasCallback.onRealnameChecked(false, false);
                }

            }

            @Override
            public boolean onError(LoginSession event, int errCode, String errMsg, int errMsgRes) {
                aasCallback.onRealnameChecked(false, false);
                return false;
            }
        });
    }

    /**
     * 更新客户端登录标识
     *
     * @param clientSn 登录标识
     */
    public void updateAasClientLoginSn(String clientSn) {
        aasManager.setRoleName(clientSn);
    }

    /**
     * 按登录标识检查实名状态
     */
    public void checkRealnameWithSn(
            String clientSn,
            int sdkType,
            String sdkUid,
            String roleLevel,
            int serverId,
            String serverName,
            String roleId) {
        StringBuilder sb = new StringBuilder();
        sb.append("checkRealnameWithSn: ").append(clientSn);
        sb.append(", aid:").append(sdkType);
        sb.append(", sdkUid:").append(sdkUid);
        sb.append(", roleId:").append(roleLevel);
        sb.append(", hostId:").append(serverId);
        Logger.info(sb.toString());
        updateAasClientLoginSn(clientSn);
        // roleId becomes the login serial and serverName the platform, which checkRealnameStatus
        // later compares with its platform argument.
        loginInfo = new LoginInfo(sdkUid, roleId, serverName);

        SessionInfo session = SessionInfo.create(clientSn, sdkType, sdkUid, roleLevel, serverId, serverName, roleId);
        aasManager.check(session, new AuthResultCallback() {
            @Override
            public void onAuthResult(boolean all, int stateCode, int action, String tips) {
                // When all is true the result becomes a dialog by action code. A 400 with empty
                // tips uses the network-error text if the activity is alive. When all is false the
                // game is told (true, false).
                if (all) {
                    if (stateCode == 400 && TextUtils.isEmpty(tips) && !ActivityStateHelper.isActivityGone(gameActivity)) {
                        tips = gameActivity.getString(R.string.netease_mpay__anti_addiction_network_error);
                    }
                    showNoTimeLeftDialogInner2(action, tips);
                } else if (null != aasCallback) {
                    aasCallback.onRealnameChecked(true, false);
                }
            }
        });
    }
}
