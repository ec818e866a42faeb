/*
 * Hosts a game screen's notification overlays and routes global event-bus events to handlers that
 * are created on first use and draw into this frame. Attaching registers with the global bus and
 * the network helper, adds the debug stats overlay to the RTC reporter, registers any existing
 * net-status handler, and shows the loading state. Detaching undoes these steps and cancels
 * pending timers. Many handlers drop events while detached, and dialog-style events are also
 * dropped while the quit dialog is showing. Close and error codes lead into handleQuitReason,
 * which picks a quit dialog, a session restart or finishing the activity, and then reports the
 * code.
 */
package com.netease.android.zennorio.gaming.view.notify;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import app.utils.DeviceInfo2;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;
import app.gaming.session.GamingSession;
import app.gaming.session.RtcReporter;
import app.input.mapping.InputLayoutUtils;
import app.gaming.ball.ClientInfo;
import app.gaming.ball.GamingLoadingController;
import app.gaming.ball.MiniDownloadGameHandler;
import app.gaming.ball.GamingNetworkDialogView;
import app.gaming.ball.NetStatView;
import app.http.cache.NetworkHelper;
import app.gaming.ball.NotifyClickListener;
import app.gaming.ball.PaymentBallHandler;
import app.gaming.ball.QuitDialogController;
import app.gaming.ball.ReconnectOverlay;
import app.gaming.ball.StatsOverlay;
import app.gaming.ball.TopNotifyBar;
import app.xlog.XLogFileUtil;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.AccountService;
import app.ui.contract.PayService;
import data.flag.CountFlag;
import data.flag.ReservedTypeB;
import app.webrtc.camera.ViewUtils;

import com.netease.android.cloud.push.data.ResponseToast;
import com.netease.android.cloud.push.data.ResponseTopToast;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.cloudgame.gaming.core.MiniConfig;
import com.netease.android.cloudgame.gaming.view.notify.FreeTimeLimitHandler;
import com.netease.android.cloudgame.gaming.view.notify.LiteVideoTipsHandler;
import com.netease.android.cloudgame.gaming.view.notify.UploadHandler;
import com.netease.android.cloudgame.gaming.ws.data.CloseData;
import com.netease.android.cloudgame.gaming.ws.data.ErrorData;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import androidx.core.view.ViewCompat;
import common.util.ToastUtils;

public final class MobileNotifyView extends FrameLayout {

    /**
     * Attached to this view on attach; its pending tasks are cancelled on detach.
     */
    public final PaymentBallHandler lifecycleHandler = new PaymentBallHandler();

    /**
     * Kept in a field so the same instance can be removed from NetworkHelper on detach.
     */
    public final NewWorkChangeHandler networkChangeHandler = new NewWorkChangeHandler();

    // model and view
    public MobileHangUpHandler hangUpHandler;
    public FreeTimeLimitHandler freeTimeHandler;
    public UserIdleTipHandler userIdleHandler;
    public UploadHandler uploadHandler;
    public GamingLoadingController loadingHandler;
    public ReconnectOverlay reconnectHandler;
    public TopNotifyBar topToastHandler;
    public QuitDialogController quitView;
    public NetStatView notifyDialogHandler;
    public StatsOverlay cloudTipHandler;
    public MiniDownloadGameHandler miniDownloadHandler;
    public GamingNetworkDialogView mobileRemindHandler;
    public LiteVideoTipsHandler liteVideoHandler;

    public MobileNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Created only when the account service reports debug; otherwise it stays null and attach
        // and detach skip the reporter listener.
        if (ServiceRegistry.getService(AccountService.class).isDebug()) {
            cloudTipHandler = new StatsOverlay(getContext(), this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((DefaultEventBus) EventBuses.globalBus).register(this);

        lifecycleHandler.attach(this);
        NetworkHelper.INSTANCE.addListener(networkChangeHandler);

        if (cloudTipHandler != null) {
            RtcReporter reporter = (RtcReporter) ToastUtils.getGamingSession(getContext()).getRtcReporter();
            reporter.addListener(cloudTipHandler);
        }

        // Null on the first attach, because it is created by the first net-status event, which
        // registers it itself. Later re-attaches register it here again.
        if (notifyDialogHandler != null) {
            notifyDialogHandler.register(getContext());
        }

        // Called directly rather than posted to the bus. It shows the loading overlay and clears
        // the input layout config.
        on(new GamingLoadingController.LoadingState(true));
    }

    @Override
    public void onDetachedFromWindow() {
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);

        if (cloudTipHandler != null) {
            RtcReporter reporter = (RtcReporter) ToastUtils.getGamingSession(getContext()).getRtcReporter();
            reporter.removeListener(cloudTipHandler);
        }

        if (notifyDialogHandler != null) {
            notifyDialogHandler.unregister(getContext());
        }

        if (reconnectHandler != null) {
            reconnectHandler.cancelHide();
        }

        if (uploadHandler != null) {
            uploadHandler.stopTimeout();
        }

        lifecycleHandler.cancelTasks();
        NetworkHelper.INSTANCE.removeListener(networkChangeHandler);
        super.onDetachedFromWindow();
    }

    public static void onFreeLoseClick(View v) {
        ((DefaultEventBus) EventBuses.globalBus).post(new ClientInfo("mobile_freelose", true, true));
    }

    public static void onVipEndClick(View v) {
        ((DefaultEventBus) EventBuses.globalBus).post(new ClientInfo("mobile_vipend", true, true));
    }

    public static void finishActivity(Context context, View v) {
        // Casts the context to Activity, so callers must pass an Activity context; the view
        // argument is not read.
        if (((Activity) context).isFinishing()) return;

        ((Activity) context).finish();
    }

    /**
     * Counts code-1512 events over this view's lifetime; no shown code resets it.
     */
    public int retryCount = 0;

    public final void handleQuitReason(int reason, Context context, MobileNotifyView view) {
        // Codes 400 and 402 are ignored completely: no dialog and no report.
        if (reason == 400 || reason == 402) return;
        // Also returns without reporting when the context is not a live Activity or the view is
        // detached.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        if (!ViewCompat.isAttachedToWindow(view)) return;

        NotifyClickListener listener = new NotifyClickListener(context);
        GamingSession session = ToastUtils.getGamingSession(context);
        QuitDialogController.QuitParams data = null;

        switch (reason) {
            // Code 0 shows no dialog, but it is still reported below.
            case 0:
                break;
            case 403:
            case 1213:
                data = new QuitDialogController.QuitParams(R.string.gaming_quit_reason_timeout, listener);
                break;
            // Builds a dialog that cannot be dismissed by tapping outside. If support time is
            // disabled, the sure button posts a download event whose callback finishes the
            // activity. Otherwise it opens the recharge dialog, whose last callback runs the quit
            // listener.
            case 1208:
                data = new QuitDialogController.QuitParams();
                data.title = UpgradeManager.getContext().getString(R.string.gaming_continue_game_no_time);
                data.setSureAction(R.string.gaming_obtain_more_time, v -> {
                    if (!MiniConfig.INSTANCE.isSupportTimeEnabled()) {
                        view.on(new MiniDownloadGameHandler.DownloadEvent(true, () -> {
                            finishActivity(context, v);
                            return Unit.INSTANCE;
                        }));
                    } else {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing()) return;
                        ServiceRegistry.getService(PayService.class).showRechargeDialog(activity, null, () -> {
                        }, () -> listener.onClick(null));
                    }
                });
                data.setCancelAction(R.string.common_cancel, listener);
                data.dismissOnOutside = false;
                break;
            // The first three 1512 events only stop the session and are reported as 1512. From the
            // fourth on, the code becomes 1501, which is both shown in the unknown-reason dialog
            // and reported. Example: retryCount goes 1, 2, 3 (stop each time), then 4 (dialog for
            // 1501).
            case 1512:
                if (++retryCount <= 3) {
                    session.onStop();
                    break;
                }
                reason = 1501;
                data = new QuitDialogController.QuitParams(
                    context.getString(R.string.gaming_quit_reason_unknown, 1501), listener);
                break;
            // Restarts the session and shows the idle tip once the restart callback runs. The
            // early return means 1002 is never reported.
            case 1002:
                session.restart(() -> {
                    showIdleQuitTip(listener);
                });
                return;
            // Codes 2006 and 2005 use sure handlers that post a ClientInfo with enabled set.
            // on(ClientInfo) then opens the recharge dialog and finishes the activity.
            case 2006:
                data = new QuitDialogController.QuitParams("您的云手机体验资格已到期", "成为会员",
                    "签到可领云手机体验资格\n或成为会员获得会员版云手机", "取消",
                    MobileNotifyView::onFreeLoseClick, listener);
                break;
            case 2005: {
                SpannableStringBuilder message = ToastUtils.highlight(
                    "您的会员已过期7天以上，已回收云手机\n续费会员可再次获得会员版云手机", "已过期7天以上");
                data = new QuitDialogController.QuitParams("温馨提示", "马上续费", message, "取消",
                    MobileNotifyView::onVipEndClick, listener);
                break;
            }
            case 2001:
                data = new QuitDialogController.QuitParams(
                    R.string.gaming_quit_reason_switch, listener);
                break;
            case 2008:
                data = new QuitDialogController.QuitParams(
                    R.string.gaming_play_other_game_while_room_close, listener);
                break;
            // Posts the flag event and finishes the activity with no dialog; the code is still
            // reported.
            case 2009:
                ((DefaultEventBus) EventBuses.globalBus).post(new ReservedTypeB());
                finishActivity(listener.context, null);
                break;
            // Any unlisted code shows the unknown-reason dialog with the code formatted into its
            // text.
            default:
                data = new QuitDialogController.QuitParams(
                    context.getString(R.string.gaming_quit_reason_unknown, reason), listener);
        }
        if (data != null) {
            // Even when marked urgent, on(data) drops the dialog if a quit dialog is already
            // showing.
            data.urgent = true;

            view.on(data);
        }

        // Region and device fields are added only when the session has a runtime request;
        // otherwise an empty map is reported.
        Map<String, String> ext = new HashMap<>();
        if (session.getRuntimeRequest() != null) {
            ext.put("region", session.getRuntimeRequest().region);
            ext.put("region_name", session.getRuntimeRequest().regionName);
            ext.put("device_type", DeviceInfo2.getDeviceModelString());
        }
        ReporterImpl reporter = (ReporterImpl) UpgradeManager.getDownloader();
        reporter.reportClientError(reason, ext);
    }

    /**
     * Used after the 1002 restart; it goes through on(data), so the attach and quit-dialog checks
     * still apply.
     */
    public void showIdleQuitTip(View.OnClickListener listener) {
        QuitDialogController.QuitParams data = new QuitDialogController.QuitParams(R.string.gaming_idle_quit_game_tip, listener);
        data.urgent = true;
        on(data);
    }

    @Subscribe("on_mini_download_game_event")
    public void on(MiniDownloadGameHandler.DownloadEvent event) {
        // Ignored while detached or while the quit dialog is showing, so quit dialogs take
        // priority.
        if (!ViewCompat.isAttachedToWindow(this)) return;
        if (quitView != null && quitView.isShowing()) return;
        if (miniDownloadHandler == null) {
            miniDownloadHandler = new MiniDownloadGameHandler(this);
        }
        miniDownloadHandler.handleEvent(event);
    }

    @Subscribe("on_upload_event")
    public void on(UploadHandler.UploadEvent event) {
        if (uploadHandler == null) {
            // Created on the first event with the session's metrics; detach stops its timeout.
            uploadHandler = new UploadHandler(this, ToastUtils.getGamingSession(getContext()).getMetrics(), 0);
        }

        uploadHandler.updateStatus(event);
    }

    @Subscribe("on_user_idle_tip")
    public void on(UserIdleTipHandler.VisibilityEvent event) {
        boolean quitShowing = quitView != null && quitView.isShowing();
        // When attached, a hide event is always handled. A show event is handled only when no quit
        // dialog is up. A forced event also sends code 1002 into handleQuitReason, which restarts
        // the session.
        boolean handled = ViewCompat.isAttachedToWindow(this) && (!event.getVisible() || !quitShowing);
        if (handled) {
            if (userIdleHandler == null) {
                userIdleHandler = new UserIdleTipHandler(this);
            }

            userIdleHandler.onVisibilityChanged(event);
            if (event.getForced()) {
                handleQuitReason(1002, getContext(), this);
            }
        }
        // The callback runs even when detached, and it tells the sender whether the event was
        // handled.
        if (event.getCallback() != null) {
            event.getCallback().invoke(handled);
        }

    }

    @Subscribe("on_quit_event")
    public void on(QuitDialogController.QuitParams data) {
        if (!ViewCompat.isAttachedToWindow(this)) return;
        if (quitView != null && quitView.isShowing()) return;

        if (quitView == null) {
            // Inflating with this frame as root adds the quit layout into this view, and the
            // controller is built once and reused.
            quitView = new QuitDialogController(LayoutInflater.from(getContext()).inflate(R.layout.gaming_view_notify_quit, this));
        }

        quitView.show(data);
    }

    @Subscribe("on_top_toast")
    public void on(TopNotifyBar.NotifyMessage message) {
        if (!ViewCompat.isAttachedToWindow(this)) return;
        if (topToastHandler == null) {
            topToastHandler = new TopNotifyBar();
        }
        topToastHandler.show(message, this);
    }

    @Subscribe("reconnect_status_change")
    public void on(ReconnectOverlay.ReconnectState event) {
        if (reconnectHandler == null) {
            reconnectHandler = new ReconnectOverlay();
        }

        reconnectHandler.show(this, event);
    }

    @Subscribe("on_loading_status_change")
    public void on(GamingLoadingController.LoadingState event) {
        // The input config is cleared even while detached, because the attach check comes after.
        if (event.visible) {
            // clear config in loading
            InputLayoutUtils.currentConfig = null;
        }
        if (!ViewCompat.isAttachedToWindow(this)) return;
        if (loadingHandler == null) {
            loadingHandler = new GamingLoadingController();
        }

        loadingHandler.showLoading(this, event);
    }

    @Subscribe("net_status_change")
    public void on(NotifyDialogView.NetStatus event) {
        // Created and registered on the first event; onAttachedToWindow registers it again on
        // later attaches.
        if (notifyDialogHandler == null) {
            notifyDialogHandler = new NetStatView(getContext(), this);
            notifyDialogHandler.register(getContext());
        }

        notifyDialogHandler.setShown(event.connected);
    }

    @Subscribe("on_change")
    public void on(ClientInfo info) {
        if (!ViewCompat.isAttachedToWindow(this)) return;
        Activity activity = ViewUtils.getActivity(getContext());

        if (activity != null) {
            // The recharge dialog is always opened; the activity is finished only when
            // info.enabled is true.
            ServiceRegistry.getService(PayService.class).showRechargeDialog(activity, null, null, null);
            if (info.enabled) {
                activity.finish();
            }
        }
    }

    @Subscribe("on_close")
    public void on(CloseData data) {
        if (!ViewCompat.isAttachedToWindow(this)) return;
        // A close is logged and skipped while the quit dialog or the reconnect overlay is visible,
        // so neither gets replaced.
        if (quitView != null && quitView.isShowing() ||
            reconnectHandler != null && reconnectHandler.isVisible()) {
            XLogFileUtil.log("skipping close code:", data.code);
            return;
        }

        // A non-zero code goes to handleQuitReason, as does a non-Activity context, which that
        // method then ignores. Code 0 in an Activity finishes it unless it is already finishing.
        if (data.code != 0 || !(getContext() instanceof Activity)) {
            handleQuitReason(data.code, getContext(), this);
        } else {
            if (((Activity) getContext()).isFinishing()) return;
            ((Activity) getContext()).finish();
        }
    }

    @Subscribe("on_error")
    public void on(ErrorData data) {
        if (!ViewCompat.isAttachedToWindow(this)) return;

        // An error code is handled even if the quit dialog is up. Any new dialog is then dropped
        // by on(data), but the code is still reported.
        handleQuitReason(data.code, getContext(), this);
    }

    @Subscribe("logic toast in game")
    public void on(ResponseToast responseToast) {
        // Empty messages are dropped before the attach check. Others are shown only when attached
        // and flagged for in-game display.
        if (TextUtils.isEmpty(responseToast.getMsg())) {
            return;
        }
        if (ViewCompat.isAttachedToWindow(this) && responseToast.isToastInGame()) {
            ToastUtils.showToast(responseToast.getMsg());
        }
    }

    @Subscribe("logic top toast in game")
    public void on(ResponseTopToast responseTopToast) {
        // A top toast needs a message, a positive duration and the in-game flag. It is then sent
        // through on(NotifyMessage), which applies the attach check.
        if (TextUtils.isEmpty(responseTopToast.getMsg())
            || responseTopToast.getDurationMs() <= 0 || !responseTopToast.isToastInGame()) {
            return;
        }
        on(new TopNotifyBar.NotifyMessage(responseTopToast.getMsg(), responseTopToast.getDurationMs()));
    }

    @Subscribe("on_free_time_limit")
    public void on(FreeTimeLimitHandler.GameEvent event) {
        // Handled whether or not the view is attached, and not blocked by the quit dialog.
        if (freeTimeHandler == null) {
            freeTimeHandler = new FreeTimeLimitHandler(this);
        }
        freeTimeHandler.show(event);
    }

    @Subscribe("on_mobile_hang_out_event")
    public void on(MobileHangUpHandler.Event event) {
        if (!ViewCompat.isAttachedToWindow(this)) return;
        // Ignored while detached or while the quit dialog is showing. The handler is created
        // lazily and refreshes its corner mark for each event.
        if (quitView != null && quitView.isShowing()) return;
        if (hangUpHandler == null) {
            hangUpHandler = new MobileHangUpHandler(this);
        }
        hangUpHandler.refreshCouponCornerMark(event);
    }

    @Subscribe("on_net_poor")
    public void on(NetPoorHandler.RunnableHolder event) {
        // Handled regardless of attach state; netPoorHandler is declared below and starts null.
        if (netPoorHandler == null) {
            netPoorHandler = new NetPoorHandler(this);
        }
        netPoorHandler.onNetQualityEvent(event);
    }

    public NetPoorHandler netPoorHandler;

    @Subscribe("on_mini_mobile_network_remind_event")
    public void on(GamingNetworkDialogView.NetworkDialogParams event) {
        if (!ViewCompat.isAttachedToWindow(this)) return;
        if (quitView != null && quitView.isShowing()) return;

        // Created lazily and shown only when attached with no quit dialog up.
        if (mobileRemindHandler == null) {
            mobileRemindHandler = new GamingNetworkDialogView(this);
        }
        mobileRemindHandler.show(event);
    }

    @Subscribe("on_lite_video_save_event")
    public void on(CountFlag event) {
        if (!ViewCompat.isAttachedToWindow(this)) return;
        if (quitView != null && quitView.isShowing()) return;

        // Follows the same attach and quit-dialog gating as the other dialog-style events.
        if (liteVideoHandler == null) {
            liteVideoHandler = new LiteVideoTipsHandler(this);
        }
        liteVideoHandler.show(event);
    }
}
