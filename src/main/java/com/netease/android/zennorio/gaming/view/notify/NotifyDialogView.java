/*
 * Turns events posted on the global event bus into the in-game overlay UI on top of the game
 * screen: the loading screen, the quit dialog, the reconnect overlay, toasts, network status, idle
 * tips, upload progress and payment prompts. While attached to a window the view is registered
 * with the bus, the network listener and, in debug accounts, the RTC reporter, and it drops those
 * registrations on detach. Each helper is created lazily on the first event that needs it and kept
 * in a field, so later events reuse it. Error and close codes go through handleQuitCode, which
 * picks a dialog, overlay, restart or finish for each code and then reports the code. Retry
 * actions that arrive while loading is shown are queued and run once loading hides.
 */
package com.netease.android.zennorio.gaming.view.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.android.cloud.push.data.ResponseToast;
import com.netease.android.cloud.push.data.ResponseTopToast;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.cloudgame.gaming.ws.data.CloseData;
import com.netease.android.cloudgame.gaming.ws.data.ErrorData;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.LiveTicketResp;
import com.netease.android.cloudgame.gaming.view.notify.FreeTimeLimitHandler;
import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;
import app.input.mapping.InputLayoutUtils;
import app.gaming.session.GamingSession;
import app.gaming.session.RtcReporter;
import app.gaming.ball.ClientInfo;
import app.gaming.ball.GamingLoadingController;
import app.gaming.ball.NetStatView;
import app.gaming.ball.NotifyDialogClickListener;
import app.gaming.ball.NotifyErrorCallback;
import app.gaming.ball.PaymentBallHandler;
import app.gaming.ball.QuitDialogController;
import app.gaming.ball.ReconnectOverlay;
import app.gaming.ball.StatsOverlay;
import app.gaming.ball.TopNotifyBar;
import app.http.cache.NetworkHelper;
import app.http.cache.RuntimeEnv;
import app.xlog.XLogFileUtil;
import e.a.a.a.plugin.ServiceRegistry;
import data.flag.ReservedTypeB;
import app.ui.contract.AccountService;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import app.utils.DeviceInfo2;
import common.util.ToastUtils;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NotifyDialogView extends FrameLayout {

    /**
     * Attached in onAttachedToWindow; its pending tasks are cancelled in onDetachedFromWindow.
     */
    public final PaymentBallHandler lifecycleHelper = new PaymentBallHandler();

    /**
     * Added as a NetworkHelper listener only while the view is attached.
     */
    public final NewWorkChangeHandler workChangeHandler = new NewWorkChangeHandler();

    /**
     * Created on the first loading-state event that arrives while the view is attached.
     */
    public GamingLoadingController loadingHandler;

    public TopNotifyBar topToastView;

    /**
     * Starts true, so a RetryAction that arrives before any loading-state event is queued rather
     * than run at once.
     */
    public boolean loading = true;

    /**
     * Null until the first action is queued; its actions run in insertion order and the list is
     * cleared when loading becomes hidden.
     */
    public List<GamingLoadingController.RetryAction> pendingLoadingTasks;

    /**
     * While this dialog is showing, further quit params, mobile hang-up events and close codes are
     * ignored, and idle tips that would become visible are not shown.
     */
    public QuitDialogController quitDialog;

    /**
     * Its pending timeout runnable is removed from its main-thread handler on detach, so it cannot
     * fire after the view leaves the window.
     */
    public UploadHandler uploadHandler;

    /**
     * Hidden when loading finishes, its pending hide is cancelled on detach, and while it is
     * visible close codes are skipped.
     */
    public ReconnectOverlay reconnectHandler;

    /**
     * Only created when the account service reports debug mode; otherwise it stays null and the
     * RTC reporter is never touched.
     */
    public StatsOverlay gameStateListener;

    public NetPoorHandler netPoorHandler;

    public UserIdleTipHandler userIdleTipHandler;

    /**
     * Created on the first NetStatus event; it is registered then and again on each later attach.
     */
    public NetStatView netStatusView;

    public MobileHangUpHandler mobileHangUpHandler;

    public FreeTimeLimitHandler freeTimeLimitHandler;

    /**
     * Payload of net_status_change; connected is passed straight to the network status view.
     */
    public static final class NetStatus {

        public final boolean connected;

        public NetStatus(boolean connected) {
            this.connected = connected;
        }

    }

    public NotifyDialogView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Checked once at construction, so turning debug mode on later does not add the overlay to
        // this view.
        if (ServiceRegistry.getService(AccountService.class).isDebug()) {
            gameStateListener = new StatsOverlay(getContext(), this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((DefaultEventBus) EventBuses.globalBus).register(this);
        lifecycleHelper.attach(this);
        NetworkHelper.INSTANCE.addListener(workChangeHandler);
        if (gameStateListener != null) {
            ((RtcReporter) ToastUtils.getGamingSession(getContext()).getRtcReporter()).addListener(gameStateListener);
        }
        if (netStatusView != null) {
            netStatusView.register(getContext());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
        if (gameStateListener != null) {
            ((RtcReporter) ToastUtils.getGamingSession(getContext()).getRtcReporter()).removeListener(gameStateListener);
        }
        if (netStatusView != null) {
            netStatusView.unregister(getContext());
        }
        if (reconnectHandler != null) {
            reconnectHandler.cancelHide();
        }
        if (uploadHandler != null) {
            uploadHandler.mainHandler.removeCallbacks(uploadHandler.timeoutRunnable);
        }
        lifecycleHelper.cancelTasks();
        NetworkHelper.INSTANCE.removeListener(workChangeHandler);
        // Called last so every listener and pending callback is removed before the view is torn
        // down.
        super.onDetachedFromWindow();
    }

    /**
     * Counts 1512 codes across calls to handleQuitCode; nothing in this class resets it.
     */
    public int retryCount = 0;

    @Subscribe("on_loading_status_change")
    public void on(GamingLoadingController.LoadingState state) {
        // The flag and the queue are updated even when the view is detached, so a later
        // RetryAction is judged on the latest state.
        loading = state.visible;
        if (!loading) {
            // perform retry operation on loading state changed
            if (pendingLoadingTasks != null && !pendingLoadingTasks.isEmpty()) {
                for (GamingLoadingController.RetryAction task : pendingLoadingTasks) {
                    task.action.run();
                }
                // Cleared after the loop so each queued action runs at most once.
                pendingLoadingTasks.clear();
            }
        }

        if (state.visible) {
            // reset layout
            InputLayoutUtils.currentConfig = null;
        }

        // From here on only the UI is affected, so a detached view skips it.
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        if (loadingHandler == null) {
            loadingHandler = new GamingLoadingController();
        }
        loadingHandler.showLoading(this, state);
        // Hides any reconnect overlay once loading finishes, since the session is back.
        if (reconnectHandler != null && !state.visible) {
            reconnectHandler.hide();
        }
    }

    @Subscribe("on_loading_status_change")
    public void on(GamingLoadingController.RetryAction action) {
        // Example: an action arriving while loading is shown is held until a LoadingState with
        // visible false arrives, then runs; an action arriving after that runs at once.
        if (loading) {
            if (pendingLoadingTasks == null) {
                pendingLoadingTasks = new ArrayList<>();
            }
            pendingLoadingTasks.add(action);
        } else {
            action.action.run();
        }
    }

    @Subscribe("on_upload_event")
    public void on(UploadHandler.UploadEvent uploadEvent) {
        if (uploadHandler == null) {
            // Built on first use from the session's metrics, then reused for every later upload
            // event.
            uploadHandler = new UploadHandler(this, ToastUtils.getGamingSession(getContext()).getMetrics(), 0);
        }
        uploadHandler.updateStatus(uploadEvent);
    }

    @Subscribe("on_user_idle_tip")
    public void on(UserIdleTipHandler.VisibilityEvent visibilityEvent) {
        boolean quitVisible = quitDialog != null && quitDialog.isShowing();
        // Hide events always go through while attached, but a show event is blocked by a visible
        // quit dialog. Example: visible true while the quit dialog is showing gives false, so the
        // handler is not touched and no forced quit happens.
        boolean shown = ViewCompat.isAttachedToWindow(this) && (!visibilityEvent.getVisible() || !quitVisible);
        if (shown) {
            if (userIdleTipHandler == null) {
                userIdleTipHandler = new UserIdleTipHandler(this);
            }
            userIdleTipHandler.onVisibilityChanged(visibilityEvent);
            if (visibilityEvent.getForced()) {
                // A forced tip is treated as quit code 1002, which restarts the session and then
                // shows the idle quit dialog.
                handleQuitCode(1002, getContext(), this);
            }
        }
        // The callback is told whether the tip was handled, even when the view is detached.
        if (visibilityEvent.getCallback() != null) {
            visibilityEvent.getCallback().invoke(shown);
        }
    }

    @Subscribe("on_error")
    public void on(ErrorData errorData) {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        handleQuitCode(errorData.code, getContext(), this);
    }

    @Subscribe("on_close")
    public void on(CloseData closeData) {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        // A quit dialog or reconnect overlay already on screen takes precedence over the new close
        // code.
        boolean shown = (quitDialog != null && quitDialog.isShowing())
            || (reconnectHandler != null && reconnectHandler.isVisible());
        if (shown) {
            XLogFileUtil.logVerboseObjects("skipping close code:", closeData.code);
            return;
        }
        // Code 0 closes the activity without any dialog; with a non-Activity context it falls
        // through to handleQuitCode, which returns without acting.
        if (closeData.code == 0 && getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing()) {
                return;
            }
            activity.finish();
            return;
        }
        handleQuitCode(closeData.code, getContext(), this);
    }

    @Subscribe("on_change")
    public void on(ClientInfo info) {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        if (getContext() instanceof Activity) {
            try {
                Activity activity = (Activity) getContext();
                // the web page activity is looked up by its class name
                Intent intent = new Intent(activity, Class.forName("e.a.a.a.h.b"));
                UpgradeManager.getConfig();
                // Builds h5Url followed by /#/pay?paytype=, the platform, &referrer=run&from=m and
                // then the client id.
                intent.putExtra("URL", RuntimeEnv.config.h5Url + "/#/pay?paytype=" + info.platform + "&referrer=run&from=m" + info.clientId);
                activity.startActivity(intent);
                // When enabled is set, the game activity is closed once the page has been started.
                if (info.enabled) {
                    activity.finish();
                }
            } catch (ClassNotFoundException e) {
            }
        }
    }

    /**
     * A request made while handling quit code {@code mode} failed: the generic quit dialog names
     * that code, the failure's own code and message are only logged, and the quit code is
     * reported.
     */
    public final void showUnknownQuitReason(NotifyDialogView dialogView, Context context, View.OnClickListener listener,
                                            GamingSession session, int mode, int code, String message) {
        XLogFileUtil.logDebug("NotifyDialogView", "quit " + mode + " failed: " + code + " " + message);
        QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(context.getString(R.string.gaming_quit_reason_unknown, mode), listener);
        params.urgent = true;
        // Goes through on(QuitParams) directly, so it is dropped if the view is detached or a quit
        // dialog is already showing.
        dialogView.on(params);
        reportQuitCode(session, mode);
    }

    /**
     * Maps a quit code to UI and reports it. Codes 400 and 402 are ignored without a report, as is
     * any code when the context is not an Activity, the activity is finishing or the view is
     * detached. Otherwise the matching case runs and the code is reported at the end, except for
     * 1709, which returns early.
     */
    public final void handleQuitCode(int code, Context activity, NotifyDialogView dialogView) {
        XLogFileUtil.logDebug("NotifyDialogView", "code: " + code);
        if (code == 400 || code == 402) {
            return;
        }
        if (!(activity instanceof Activity)) {
            return;
        }
        Activity activityWrapper = (Activity) activity;
        if (activityWrapper.isFinishing() || !ViewCompat.isAttachedToWindow(dialogView)) {
            return;
        }
        // One listener serves as the quit action for every dialog built below.
        NotifyDialogClickListener onClickListener = new NotifyDialogClickListener(activityWrapper);

        GamingSession session = ToastUtils.getGamingSession(activity);
        switch (code) {
            case 0:
                // Code 0 shows nothing but is still reported.
                break;
            case 403: {
                QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(R.string.gaming_quit_reason_timeout, onClickListener);
                params.urgent = true;
                dialogView.on(params);
                break;
            }
            case 1002:
                // The tip is passed as the restart callback, so it is shown through that callback
                // rather than right away.
                session.restart(() -> showIdleQuitTip(onClickListener));
                break;
            case 1512:
                // after more than three attempts, give up and report it as 1501
                if (++retryCount > 3) {
                    String msg = activity.getString(R.string.gaming_quit_reason_unknown, code);
                    QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(msg, onClickListener);
                    params.urgent = true;
                    dialogView.on(params);
                    // Reassigned after the message is built, so the dialog shows 1512 while the
                    // report carries 1501.
                    code = 1501;
                } else {
                    session.onStop();
                }
                break;
            case 509:
                // Only a cloud PC session gets the restart overlay; any other session, or a
                // missing runtime request, gets the generic dialog.
                if (session.getRuntimeRequest() != null && session.getRuntimeRequest().isCloudPc()) {
                    dialogView.on(new ReconnectOverlay.ReconnectState(R.string.gaming_quit_reason_cloud_pc_restart));
                } else {
                    String msg = activity.getString(R.string.gaming_quit_reason_unknown, code);
                    QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(msg, onClickListener);
                    params.urgent = true;
                    dialogView.on(params);
                }
                break;
            case 1709: {
                // Shared by both branches below and by the reconnect request, with 1709 passed as
                // its code.
                SimpleHttp.FailureCallback failure = new NotifyErrorCallback(this, dialogView, activity, onClickListener, session, code);
                // Only when the session is not playing the user's own game is the socket closed
                // and a reconnect offered; otherwise the failure callback runs at once with an
                // empty message.
                if (session.getRuntimeRequest() != null && !session.getRuntimeRequest().isPlayingMyGame()) {
                    // The socket is quit before the dialog appears, so reconnecting depends on the
                    // new ticket below.
                    session.getSocket().quit();
                    QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(activity.getString(R.string.gaming_live_token_expire), null);
                    params.setCancelAction(R.string.gaming_quit, onClickListener);
                    params.setSureAction(R.string.gaming_reconnect, v -> {
                        SimpleHttp.getApi().request(LiveTicketResp.class, resp -> {
                            // A ticket counts as valid only when both the room id and the ticket
                            // are non-empty; it is stored on the runtime request and the session
                            // is stopped.
                            if (resp.getRoomId() != null && !TextUtils.isEmpty(resp.getRoomId())
                                && !TextUtils.isEmpty(resp.getLiveTicket())) {
                                session.getRuntimeRequest().liveTicket = resp.getLiveTicket();
                                session.onStop();
                            } else {
                                // The failure message joins the room id and ticket directly after
                                // the words invalid ticket.
                                failure.onFailure(1709, "invalid ticket" + resp.getRoomId() + resp.getLiveTicket());
                            }
                        }, failure);
                    });
                    dialogView.on(params);
                } else {
                    failure.onFailure(1709, "");
                }
                // Returns here, so the report at the end of the method is not sent for 1709.
                return;
            }
            case 1236:
                dialogView.on(new ReconnectOverlay.ReconnectState(R.string.gaming_quit_reason_cloud_pc_restart));
                break;
            case 1213: {
                QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(R.string.gaming_quit_reason_timeout, onClickListener);
                params.urgent = true;
                dialogView.on(params);
                break;
            }
            case 2013:
                // 2013 closes the activity directly with no dialog.
                finishActivity(onClickListener.context, dialogView);
                break;
            case 1208: {
                // The pay button posts a ClientInfo event, which the ClientInfo handler turns into
                // opening the payment page.
                View.OnClickListener payListener = NotifyDialogView::openFreePcPayment;
                QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(UpgradeManager.getContext().getString(R.string.gaming_payment_title_today_no_time),
                    UpgradeManager.getContext().getString(R.string.gaming_payment_sure_charge_first),
                    UpgradeManager.getContext().getString(R.string.gaming_payment_msg_free),
                    UpgradeManager.getContext().getString(R.string.gaming_payment_quit_game),
                    payListener,
                    onClickListener);
                params.urgent = true;
                dialogView.on(params);
                break;
            }
            case 2012:
                if (session.getRuntimeRequest() != null) {
                    String gameCode = session.getRuntimeRequest().gameCode;
                    // With a runtime request the free-time limit screen is shown for its game
                    // code; without one the generic dialog is used.
                    dialogView.on(new FreeTimeLimitHandler.GameEvent(gameCode, onClickListener));
                } else {
                    String info = activity.getString(R.string.gaming_quit_reason_unknown, code);
                    QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(info, onClickListener);
                    params.urgent = true;
                    dialogView.on(params);
                }
                break;
            case 2001: {
                QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(R.string.gaming_quit_reason_switch, onClickListener);
                params.urgent = true;
                dialogView.on(params);
                break;
            }
            case 2008: {
                QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(R.string.gaming_play_other_game_while_room_close, onClickListener);
                params.urgent = true;
                dialogView.on(params);
                break;
            }
            case 2009:
                ((DefaultEventBus) EventBuses.globalBus).post(new ReservedTypeB());
                finishActivity(onClickListener.context, null);
                break;
            default: {
                String info = activity.getString(R.string.gaming_quit_reason_unknown, code);
                QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(info, onClickListener);
                params.urgent = true;
                dialogView.on(params);
                break;
            }
        }
        // Uses the code as it stands after the switch, which may have been rewritten to 1501.
        reportQuitCode(session, code);
    }

    /**
     * The context must be an Activity; the view argument is not read.
     */
    public static void finishActivity(Context context, View view) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        ((Activity) context).finish();
    }

    /**
     * Does not finish the game activity, because the event's enabled value is false.
     */
    public static void openFreePcPayment(View view) {
        ((DefaultEventBus) EventBuses.globalBus).post(new ClientInfo("free_pc", false, true));
    }

    public final void reportQuitCode(GamingSession session, int code) {
        HashMap<String, String> extraLog = new HashMap<>();
        // Region and device fields are only added when a runtime request exists; otherwise the
        // code is reported with an empty map.
        if (session.getRuntimeRequest() != null) {
            extraLog.put("region", session.getRuntimeRequest().region);
            extraLog.put("region_name", session.getRuntimeRequest().regionName);
            extraLog.put("device_type", DeviceInfo2.getDeviceModelString());
        }
        ((ReporterImpl) UpgradeManager.getDownloader()).reportClientError(code, extraLog);
    }

    public void showIdleQuitTip(View.OnClickListener listener) {
        QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(R.string.gaming_idle_quit_game_tip, listener);
        params.urgent = true;
        // Calls on(QuitParams) directly, so the attach check and the single-dialog rule still
        // apply.
        on(params);
    }

    public void showLiveTicketError(NotifyDialogView dialogView, Context context, View.OnClickListener listener,
                                    GamingSession session, int code, int errorCode, String errorMsg) {
        // The dialog always names 1709, while the report uses the code argument.
        QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(
            context.getString(R.string.gaming_quit_reason_unknown, 1709), listener);
        params.urgent = true;
        dialogView.on(params);
        reportQuitCode(session, code);
    }

    @Subscribe("logic toast in game")
    public void on(ResponseToast toast) {
        // An empty message is dropped before any other check.
        if (TextUtils.isEmpty(toast.getMsg())) {
            return;
        }
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        // Only toasts marked for in-game display are shown; the rest are dropped.
        if (toast.isToastInGame()) {
            ToastUtils.showToast(toast.getMsg());
        }
    }

    @Subscribe("logic top toast in game")
    public void on(ResponseTopToast toast) {
        // A message with zero or negative duration is dropped, as is an empty one.
        if (TextUtils.isEmpty(toast.getMsg()) || toast.getDurationMs() <= 0) {
            return;
        }
        // Handed straight to the top-toast handler, which adds the attach check.
        on(new TopNotifyBar.NotifyMessage(toast.getMsg(), toast.getDurationMs()));
    }

    @Subscribe("on_quit_event")
    public void on(QuitDialogController.QuitParams quitParams) {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        // Only one quit dialog at a time; params that arrive while it shows are dropped, not
        // queued.
        if (quitDialog != null && quitDialog.isShowing()) {
            return;
        }
        if (quitDialog == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // With a non-null root, inflate adds the layout to this view and returns this view, so
            // the controller is given this view.
            quitDialog = new QuitDialogController(layoutInflater.inflate(R.layout.gaming_view_notify_quit, this));
        }
        quitDialog.show(quitParams);
    }

    @Subscribe("on_top_toast")
    public void on(TopNotifyBar.NotifyMessage notifyMessage) {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        if (topToastView == null) {
            // Created once and reused, so each message replaces what the bar shows.
            topToastView = new TopNotifyBar();
        }
        topToastView.show(notifyMessage, this);
    }

    @Subscribe("on_free_time_limit")
    public void on(FreeTimeLimitHandler.GameEvent gameEvent) {
        if (freeTimeLimitHandler == null) {
            // Created without checking attachment, unlike most handlers here.
            freeTimeLimitHandler = new FreeTimeLimitHandler(this);
        }
        freeTimeLimitHandler.show(gameEvent);
    }

    @Subscribe("on_mobile_hang_out_event")
    public void on(MobileHangUpHandler.Event event) {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        // A showing quit dialog blocks the hang-up corner mark update.
        if (quitDialog != null && quitDialog.isShowing()) {
            return;
        }
        if (mobileHangUpHandler == null) {
            mobileHangUpHandler = new MobileHangUpHandler(this);
        }
        mobileHangUpHandler.refreshCouponCornerMark(event);
    }

    @Subscribe("reconnect_status_change")
    public void on(ReconnectOverlay.ReconnectState state) {
        if (reconnectHandler == null) {
            // Created on first use and reused for every later reconnect state.
            reconnectHandler = new ReconnectOverlay();
        }
        reconnectHandler.show(this, state);
    }

    @Subscribe("on_net_poor")
    public void on(NetPoorHandler.RunnableHolder holder) {
        if (netPoorHandler == null) {
            // Receives every poor-network event, even when the view is detached.
            netPoorHandler = new NetPoorHandler(this);
        }
        netPoorHandler.onNetQualityEvent(holder);
    }

    @Subscribe("net_status_change")
    public void on(NetStatus status) {
        if (netStatusView == null) {
            // The first event creates and registers the view; later attaches register it again
            // through onAttachedToWindow.
            netStatusView = new NetStatView(getContext(), this);
            netStatusView.register(getContext());
        }
        // Shows or hides the status view according to the connected flag in the event.
        netStatusView.setShown(status.connected);
    }

}
