package app.push.client;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloud.push.R;
import com.netease.android.cloud.push.data.ResponseQueueSuccess;
import com.netease.android.zennorio.application.CGApp;

import app.zennorio.queue.request.DestroyTicketTipsRequest;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.PlayerService;
import app.ui.dialog.SimpleDialog;
import app.webrtc.camera.ViewUtils;

import common.util.ToastUtils;

/**
 * Refreshes the expiry countdown every second
 */
public final class QueueTimerTask implements Runnable {
    public final SimpleDialog dialog;
    public final PushActivity activity;
    public final ResponseQueueSuccess queueSuccess;

    public QueueTimerTask(PushActivity activity, SimpleDialog dialog,
                          ResponseQueueSuccess queueSuccess) {
        this.activity = activity;
        this.dialog = dialog;
        this.queueSuccess = queueSuccess;
    }

    @Override
    public void run() {
        // A dialog that is no longer showing ends the loop, because nothing is re-posted.
        if (dialog.isShowing()) {
            long timeSecondsLeft = queueSuccess.timeSecondsLeft();
            String query = activity.getString(R.string.push_game_queue_expire_tip, timeSecondsLeft);
            if (timeSecondsLeft > 0) {
                // Highlights the first digit-count plus one characters; for example, 45 seconds
                // left gives "45", so characters 0 to 3 are colored.
                dialog.messageText = ToastUtils.highlight(query, 0, String.valueOf(timeSecondsLeft).length() + 1, ViewUtils.getColorRes(R.color.queue_success_high_light_color));
                CGApp.INSTANCE.getMainHandler().postDelayed(this, 1000);
            } else {
                dialog.setTitleText(R.string.push_game_queue_quit_title);
                dialog.setMessage(R.string.push_game_queue_quit_tip);
                dialog.cancelText = ViewUtils.getStringRes(R.string.common_i_know);
                dialog.cancelListener2 = new ButtonClickListener(0, this);
                dialog.setSureButton(R.string.push_game_queue_again,
                        new ButtonClickListener(1, this));
                PlayerService service = ServiceRegistry.getService("push", PlayerService.class);
                String request = new DestroyTicketTipsRequest().toString();
                service.send(request);
            }
            // show is called on every tick so that the new text or expired state is applied.
            dialog.show();
        }
    }
}
