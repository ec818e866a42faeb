/*
 * Requests the result of an idle (hang-up) session and reacts to it through the shared GameWebView
 * state. The constructor wires both SimpleHttp callbacks. A failure resets the elapsed time and
 * runs onFinish; a result goes to handleHangUpResponse. If the state's cancelled flag is set by
 * the time either callback runs, nothing happens. Valid responses end in onFinish, except two
 * close codes that open a quit dialog and return without it.
 */
package app.gaming.ball;

import android.app.Activity;
import android.view.View;

import com.netease.android.zennorio.gaming.net.HangUpResponse;
import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;
import enhance.event.DefaultEventBus;
import enhance.event.EventBus;
import enhance.event.EventBuses;
import util.text.StringBuilderUtils;
import common.util.ToastUtils;

public class HangUpCallback2 extends SimpleHttp.GetRequest<HangUpResponse> {
    public final GameWebView hangUpState;
    public final Runnable onFinish;
    public final long elapsedMillis;

    public HangUpCallback2(GameWebView hangUpState, String url, Runnable onFinish, long elapsedMillis) {
        super(url);

        this.hangUpState = hangUpState;
        this.onFinish = onFinish;
        this.elapsedMillis = elapsedMillis;
        Runnable finishCallback = this.onFinish;
        this.failureCallback = (int code, String msg) -> {
            if (hangUpState.cancelled) {
                return;
            }
            // The elapsed time is reset even on failure, before onFinish runs.
            hangUpState.elapsedMillis = 0L;
            finishCallback.run();
        };
        Runnable finishRunnable = this.onFinish;
        long elapsedTime = this.elapsedMillis;

        this.resultCallback = (HangUpResponse result) -> this.handleHangUpResponse(finishRunnable, elapsedTime, result);
    }

    /**
     * Used as the pay button's click handler. It posts a ClientInfo event on the global bus and
     * ignores the clicked view.
     */
    public static void trackPcPayClick(View view) {
        EventBus bus = EventBuses.globalBus;
        ClientInfo event = new ClientInfo("time_pc_pay", false, true);
        ((DefaultEventBus) bus).post(event);
    }

    /**
     * 处理挂机回调
     */
    public void handleHangUpResponse(Runnable onFinish, long elapsedMillis, HangUpResponse response) {
        // A cancelled state turns a late response into a no-op: no reset, no toast or dialog, and
        // no onFinish.
        if (this.hangUpState.cancelled) {
            return;
        }
        // Every response that is not cancelled resets the elapsed time, valid or not.
        this.hangUpState.elapsedMillis = 0L;
        if (response.isInValidData()) {
            // Invalid data still finishes, and the skip is logged after onFinish has run.
            onFinish.run();
            XLogFileUtil.logVerboseObjects("invalid hang up response, skipping");
            return;
        }
        // The duration adds 15 seconds to end minus begin. For example, begin 1000 and end 1300
        // give 315 s, which is formatted as 5分钟.
        long durationSeconds = response.end - response.begin + 15L;
        if (response.isHalting()) {
            // The toast appears only when more than 60000 ms have elapsed. In both cases the
            // method falls through to onFinish.
            if (elapsedMillis > 60000L) {
                String message = StringBuilderUtils.newBuilder("欢迎回来，您刚刚共挂机").append(this.hangUpState.formatDuration(durationSeconds))
                        .toString();
                ToastUtils.showToast(message);
            }
        } else if (response.isClosed()) {
            int code = response.code;
            // 游戏时长不足
            if (code == 1208) {
                // This dialog takes the place of onFinish: the method returns after show. The pay
                // button posts the tracking event, and the later button finishes the activity.
                final QuitDialogController.QuitParams params = new QuitDialogController.QuitParams("由于您免费时长或云币耗尽，挂机中途中断，本次共挂机" + this.hangUpState.formatDuration(durationSeconds), null);
                View.OnClickListener payListener = HangUpCallback2::trackPcPayClick;
                params.confirmText = "马上续费";
                params.sureListener = payListener;
                View.OnClickListener laterListener = view -> {
                    // The activity is finished only when the clicked view's context is an Activity
                    // that is not already finishing.
                    if (view.getContext() instanceof Activity) {
                        Activity context = (Activity) view.getContext();
                        if (!context.isFinishing()) {
                            context.finish();
                        }
                    }
                };
                params.cancelText = "下次再说";
                params.cancelListener = laterListener;
                params.show();
                return;
            }

            // 挂机太久，游戏已自动关闭
            if (code == 3) {
                // Code 3 shows a single-button dialog whose OK finishes the activity; onFinish is
                // again not run.
                final QuitDialogController.QuitParams params = new QuitDialogController.QuitParams("由于您挂机太久没回来，游戏已经自动关闭，共挂机" + this.hangUpState.formatDuration(durationSeconds), null);
                View.OnClickListener okListener = view -> {
                    if (view.getContext() instanceof Activity) {
                        Activity context = (Activity) view.getContext();
                        if (!context.isFinishing()) {
                            context.finish();
                        }
                    }
                };
                params.confirmText = "好的";
                params.sureListener = okListener;
                params.show();
                return;
            }

        }

        // Reached by halting responses, closed responses with any other code, and responses that
        // are neither.
        onFinish.run();
    }


}
