/*
 * Handles queue events while the app is running, instead of through notifications. A queue success
 * starts PushActivity directly with the same extras the ticket notification's tap carries. A queue
 * status asks PushService to run in the foreground.
 */
package app.push.client;

import android.content.Context;
import android.content.Intent;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloud.push.PushService;
import com.netease.android.cloud.push.data.ResponseQueueSuccess;

import app.xlog.XLogFileUtil;

/**
 * Tells the user about the game queue in the app's own process: while queuing, the push service
 * runs in the foreground with its "queuing" notification; when the queue is over, the dialog that
 * starts the game opens.
 */
public final class QueueNotifier {
    private static final String TAG = "QueueNotifier";

    private QueueNotifier() {
    }

    /**
     * The ticket must not be null: unlike PushNotifier.notifyTicket, this path dereferences it
     * without a check.
     */
    public static void onQueueSuccess(Context context, ResponseQueueSuccess ticket) {
        // Expired tickets, tickets without a game and silent ones open nothing.
        if (!ticket.isValidTicket() || !ticket.shouldNotify()) {
            XLogFileUtil.logInfo(TAG, "queue success not shown");
            return;
        }
        // The action code travels as an enum ordinal, so PushActivity must map it back through the
        // same ActionCode order. NEW_TASK is needed because the context need not be an activity.
        Intent intent = new Intent(context, PushActivity.class)
                .putExtra("Action_Code", PushActivity.ActionCode.SHOW_QUEUE_SUCCESS.ordinal())
                .putExtra("Action_Json_Data", ticket.jsonString)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void onQueueStatus(Context context) {
        // The "foreground" extra tells PushService to show its queuing notification. Any exception
        // from the start is logged and swallowed, so callers never see a failure.
        Intent intent = new Intent(context, PushService.class).putExtra("foreground", true);
        try {
            context.startService(intent);
        } catch (Exception e) {
            // background starts may be refused
            XLogFileUtil.logErrorStack(TAG, e);
        }
    }
}
