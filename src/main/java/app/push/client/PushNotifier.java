/*
 * Every notice ends in the private notify, which needs a title or a body. On API 26 and later it
 * first creates the package's push channel. It then posts an auto-cancelling notification and logs
 * a refused post instead of throwing. Raw push text is parsed into a response: queue successes go
 * to notifyTicket, and messages with a notice go to the counter-numbered showNotification. Ticket
 * notices always use TICKET_NOTIFICATION_ID, so a newer ticket replaces the older one and cancel
 * removes it. Ordinary notices draw ids from a static counter shared by all instances.
 * foregroundNotificationId is only stored here, for the push service to use.
 */
package app.push.client;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.netease.android.cloud.push.NotifyActivity;
import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloud.push.R;
import com.netease.android.cloud.push.data.DataTicket;
import com.netease.android.cloud.push.data.Response;
import com.netease.android.cloud.push.data.ResponseMessage;
import com.netease.android.cloud.push.data.ResponseQueueSuccess;
import com.netease.android.zennorio.application.CGApp;

import app.xlog.XLogFileUtil;

/**
 * Shows the push notifications: messages from the push connection, the "queue is over" ticket and
 * notices a web page asks for. foregroundNotificationId is the push service's own foreground
 * notification, kept here so the service can drop the previous one.
 */
public final class PushNotifier {
    private static final String TAG = "PushNotifier";
    /** The ticket notification has one fixed id, so a newer ticket replaces it and cancel() finds it. */
    public static final int TICKET_NOTIFICATION_ID = 10001;
    /**
     * Starts one above the ticket id, so ordinary notices never reuse it; the first notice gets
     * 10002, the next 10003. Being static, the counter is shared by every PushNotifier.
     */
    private static int nextNotificationId = 10002;

    /**
     * Neither read nor written in this class.
     */
    public int foregroundNotificationId;

    /**
     * A raw push message: a message notice or a queue ticket is shown, while notifications are
     * enabled (the "sien" switch of the push service); other messages show nothing.
     */
    public void showNotification(Context context, String message) {
        // Preferences mode 0 is private. If "sien" was never written, the default true lets
        // notifications through.
        if (!context.getSharedPreferences("enhance_notify_push", 0).getBoolean("sien", true)) {
            return;
        }
        Response response = Response.from(message);
        // A queue success is itself a DataTicket, so the parsed response goes straight to
        // notifyTicket. Any other response type, or a message without a notice, posts nothing.
        if (response instanceof ResponseQueueSuccess) {
            notifyTicket(context, (ResponseQueueSuccess) response);
        } else if (response instanceof ResponseMessage && ((ResponseMessage) response).notifyMessage != null) {
            ResponseMessage msg = (ResponseMessage) response;
            // msg_id tells NotifyActivity which message to open when the notice is tapped.
            Intent intent = new Intent(context, NotifyActivity.class).putExtra("msg_id", msg.notifyMessage.id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // the notice's id is its tap's request code: each notice keeps its own message
            showNotification(context, msg.notifyMessage.title, msg.notifyMessage.content,
                    PendingIntent.getActivity(context, nextNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /** A notice with a title, a text and what a tap opens; each notice gets its own id. */
    public static void showNotification(Context context, String title, String body, PendingIntent contentIntent) {
        // Post-increment: the notice takes the counter's current value, which the raw-message path
        // has just used as the request code. With the counter at 10005, both are 10005 and the
        // counter moves to 10006.
        notify(context, nextNotificationId++, title, body, contentIntent);
    }

    /**
     * A ticket whose queue is over: a tap opens the dialog that starts the game. Tickets that are
     * expired, have no game or are marked silent are not shown.
     */
    public static void notifyTicket(Context context, DataTicket ticket) {
        // Covers a null ticket as well; a skipped ticket leaves any ticket notice already shown in
        // place.
        if (ticket == null || !ticket.isValidTicket() || !ticket.shouldNotify()) {
            XLogFileUtil.logInfo(TAG, "ticket not notified");
            return;
        }
        Intent intent = new Intent(context, PushActivity.class)
                .putExtra("Action_Code", PushActivity.ActionCode.SHOW_QUEUE_SUCCESS.ordinal())
                .putExtra("Action_Json_Data", ticket.jsonString)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code and notification id are the same fixed value. With FLAG_UPDATE_CURRENT, the
        // newest ticket's JSON replaces the extras of the single pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, TICKET_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The seconds left are formatted once, when posting; the shown text does not count down
        // afterwards.
        String body = context.getString(R.string.push_game_queue_expire_tip, ticket.timeSecondsLeft());
        notify(context, TICKET_NOTIFICATION_ID, context.getString(R.string.push_game_queue_success), body, contentIntent);
    }

    /** Removes the ticket notification (the ticket was used or given up). */
    public static void cancel() {
        // Uses the application context, so callers need none. It removes only the ticket notice,
        // never ordinary ones.
        NotificationManagerCompat.from(CGApp.INSTANCE.getApplication()).cancel(TICKET_NOTIFICATION_ID);
    }

    private static void notify(Context context, int id, String title, String body, PendingIntent contentIntent) {
        // Skipped only when both are empty; a title with no body, or a body with no title, is
        // still posted.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
            return;
        }
        // One channel per package, named after the package with ".CHANNEL_ID_PUSH" appended.
        String channelId = context.getPackageName() + ".CHANNEL_ID_PUSH";
        // Channels exist only from API 26. The channel is created once with high importance, and
        // later calls find it and skip creation.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId,
                        context.getString(R.string.push_notification_channel), NotificationManager.IMPORTANCE_HIGH));
            }
        }
        // Below API 26 the compat builder ignores the channel id. Auto-cancel removes the notice
        // when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.enhance_notify)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        try {
            // Posting under an id already shown replaces that notification instead of adding a
            // second one.
            NotificationManagerCompat.from(context).notify(id, builder.build());
        } catch (SecurityException e) {
            // POST_NOTIFICATIONS not granted
            XLogFileUtil.logErrorStack(TAG, e);
        }
    }
}
