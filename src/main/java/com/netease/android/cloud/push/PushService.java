/*
 * Background service that keeps a push connection through PushClientImpl and relays incoming
 * messages to bound clients. onStartCommand may promote it to the foreground. It then connects
 * using credentials from the intent or the login session and schedules AlarmScheduler wake-ups.
 * Each message from the client's listener is posted to the main handler. There it is broadcast to
 * callbacks registered over the IPushService binder, or queued while none exist. It is then shown
 * as a notification and may start a log-upload job. The binder's stop cancels the schedule and the
 * client.
 */
package com.netease.android.cloud.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.netease.android.cloud.push.data.Response;
import com.netease.android.cloud.push.data.ResponseUploadLog;
import com.netease.android.zennorio.application.CGApp;

import app.push.client.AlarmScheduler;
import app.push.client.PushClientImpl;
import app.push.client.PushNotifier;
import app.push.client.PushServiceInterface;
import app.login.session.LoginSessionStore;
import app.http.cache.RuntimeEnv;
import app.push.IPushCallback;
import app.push.IPushService;
import app.xlog.XLogFileUtil;

import java.util.ArrayList;

import androidx.core.app.NotificationCompat;

public class PushService extends Service implements AlarmScheduler.Callback2, PushServiceInterface.Listener {
    /**
     * Callbacks registered by bound clients. Each broadcast over this list must be bracketed by
     * beginBroadcast and finishBroadcast.
     */
    public final RemoteCallbackList<IPushCallback> callbacks = new RemoteCallbackList<>();
    public final PushServiceInterface pushClient = new PushClientImpl();
    public Handler mainHandler;

    /**
     * Binder handed out in onBind. It forwards sends to the push client and manages the callback
     * list.
     */
    public final IPushService.Stub remoteBinder = new IPushService.Stub() {

        @Override
        public void start(String payload) {
            XLogFileUtil.logDebug("PushService", ":remote send:" + payload);
            pushClient.send(payload);
        }

        @Override
        public void unregisterCallback(IPushCallback callback) {
            PushService.this.callbacks.unregister(callback);
        }

        // isRunning and setDebug share the "sien" flag in the "enhance_notify_push" preferences,
        // which reads true until it is set.
        @Override
        public boolean isRunning() {
            return CGApp.getApplication().getSharedPreferences("enhance_notify_push", 0).getBoolean("sien", true);
        }

        @Override
        public void setDebug(boolean enabled) {
            CGApp.getApplication().getSharedPreferences("enhance_notify_push", 0).edit().putBoolean("sien", enabled).apply();
        }

        // Messages queued while no callback was registered are replayed through onMessage. Each
        // replayed message is broadcast again, notified again and rechecked for a log request.
        @Override
        public void registerCallback(IPushCallback callback) {
            PushService.this.callbacks.register(callback);
            // 回调第一次连接到远端的消息
            for (String msg : pendingMessages) {
                onMessage(msg);
            }
            // Clearing right away is safe for the replays, because each posted task already holds
            // its own message.
            PushService.this.pendingMessages.clear();
        }

        // Returns this process's pid rather than a status value.
        @Override
        public int getStatus() {
            return android.os.Process.myPid();
        }

        // Stops keep-alive and the connection, then reinitialises logging through
        // LoginSessionStore.
        @Override
        public void stop() {
            XLogFileUtil.logInfo("PushService", ":remote stop");
            stopPushService(PushService.this);
            LoginSessionStore.getInstance().initXLog();
        }
    };

    /**
     * Cancels the alarm keep-alive, then stops the push client.
     */
    public static void stopPushService(PushService service) {
        // stop keep alive
        AlarmScheduler.cancelScheduled(service);
        service.pushClient.stop();
    }

    public final PushNotifier notifier = new PushNotifier();

    /**
     * Filled inside onMessage's posted task when no callback exists, and drained by
     * registerCallback.
     */
    public ArrayList<String> pendingMessages = new ArrayList<>();

    /**
     * All handling is posted to the main handler, so broadcasts, queueing and notifications happen
     * in posting order on one thread.
     */
    @Override
    public synchronized void onMessage(final String message) {
        CGApp.getMainHandler().post(
                () -> {
                    try {
                        int N = callbacks.beginBroadcast();
                        // With no callback registered, the message is kept for replay in
                        // registerCallback. The notification below is still shown.
                        if (N == 0) {
                            pendingMessages.add(message);
                        } else {
                            for (int i = 0; i < N; i++) {
                                try {
                                    // A failing callback is only logged, and the remaining
                                    // callbacks still receive the message.
                                    callbacks.getBroadcastItem(i).onMessage(message);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // ignored
                    } finally {
                        // finishBroadcast runs even if the loop throws, as RemoteCallbackList
                        // requires after beginBroadcast.
                        callbacks.finishBroadcast();
                    }
                    notifier.showNotification(PushService.this, message);
                    // A server request for the logs is carried out by UploadLogJobService, on the
                    // network the request asks for.
                    Response response = Response.from(message);
                    if (response instanceof ResponseUploadLog) {
                        JobScheduler jobs = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                        // The fixed job id means a new upload request replaces any pending one.
                        // The job waits for the network type named in the message and carries the
                        // request's parameters as extras.
                        jobs.schedule(new JobInfo.Builder("Upload_Log_Service".hashCode(), new ComponentName(PushService.this, UploadLogJobService.class))
                                .setRequiredNetworkType(((ResponseUploadLog) response).getNetwork())
                                .setExtras(((ResponseUploadLog) response).parseBundle()).build());
                    }
                }
        );
    }

    /**
     * Fallback credentials from the current login session, stored under the same keys that
     * connectPush reads.
     */
    public final Bundle buildDefaultExtras() {
        Bundle extras = new Bundle();
        extras.putString("UID", LoginSessionStore.getInstance().getUid());
        extras.putString("URL", RuntimeEnv.config.pushUrl);
        extras.putString("TOKEN", LoginSessionStore.getInstance().getToken());
        extras.putString("Full_Encrypt", LoginSessionStore.getInstance().getSessionKey());
        return extras;
    }

    /**
     * A sticky restart can deliver a null intent. That case is handled by the default-extras
     * fallback below.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoginSessionStore.getInstance().initXLog();
        XLogFileUtil.logInfo("PushService", "onStartCommand");
        if (mainHandler == null) {
            mainHandler = new Handler(getMainLooper());
        }

        // With "foreground" set, the service posts an ongoing low-importance notification and
        // becomes a foreground service.
        if (intent != null && intent.getBooleanExtra("foreground", false)) {
            String title = getString(R.string.enhance_queue_title);
            String description = getString(R.string.enhance_queue_description);
            String channelId = getPackageName() + ".CHANNEL_ID_FOREGROUND";
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // On API 26 and up, the channel is created only if it does not exist yet.
                if (manager != null && manager.getNotificationChannel(channelId) == null) {
                    NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_LOW);
                    channel.setDescription(description);
                    manager.createNotificationChannel(channel);
                }
                builder = new NotificationCompat.Builder(this, channelId);
            } else {
                builder = new NotificationCompat.Builder(this, (String) null);
            }
            builder.setOngoing(true);
            builder.setSmallIcon(R.drawable.enhance_notify);
            builder.setContentTitle(title);
            builder.setContentText(description);
            Notification notification = builder.build();
            // The clock is cast to int before the remainder is taken modulo 10000. A zero result
            // becomes 1, because startForeground does not accept id 0.
            int notificationId = (int) System.currentTimeMillis() % 10000;
            if (notificationId == 0) {
                notificationId = 1;
            }
            startForeground(notificationId, notification);
            // An earlier foreground notification with a different id is cancelled, so only the
            // latest one remains.
            int lastNotificationId = notifier.foregroundNotificationId;
            if (notificationId != lastNotificationId && lastNotificationId != 0) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(notifier.foregroundNotificationId);
            }
            notifier.foregroundNotificationId = notificationId;
        }

        // Intent extras are used only when both UID and TOKEN are non-empty. Otherwise all values,
        // including URL, come from the session.
        boolean shouldUseDefaultExtras = intent == null || intent.getExtras() == null
                || TextUtils.isEmpty(intent.getExtras().getString("UID"))
                || TextUtils.isEmpty(intent.getExtras().getString("TOKEN"));
        connectPush(shouldUseDefaultExtras ? buildDefaultExtras() : intent.getExtras());
        return START_STICKY;
    }

    public final void connectPush(Bundle extras) {
        String serverUrl = extras.getString("URL");
        String userId = extras.getString("UID");
        String encryptKey = extras.getString("Full_Encrypt");
        String token = extras.getString("TOKEN");
        // Without URL, UID or TOKEN, nothing connects and no alarm is scheduled. An empty
        // encryption key is still passed on.
        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return;
        }

        pushClient.startService(serverUrl, userId, encryptKey, token, 3);

        // A scheduling failure is only logged, and the already started connection stays up.
        try {
            AlarmScheduler.schedule(this, this);
        } catch (Throwable e) {
            XLogFileUtil.logThrowable(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return remoteBinder;
    }

    /**
     * The listener added here is removed in onDestroy, so messages reach onMessage for the whole
     * service lifetime.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        XLogFileUtil.logInfo("PushService", "onCreate");
        pushClient.addListener(this);
    }

    @Override
    public void onDestroy() {
        XLogFileUtil.logInfo("PushService", "onDestroy");
        pushClient.removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
