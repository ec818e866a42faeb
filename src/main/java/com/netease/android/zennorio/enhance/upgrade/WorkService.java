/*
 * Started service that owns the upgrade notification and lets taps on it drive the download and
 * the install. An ACTION_UPGRADE start registers a WorkServiceObserver with the shared controller.
 * When the intent also carries an UpgradeResponse, it creates the notification channel and a
 * progress notification builder. The static show methods later post that builder in a retry or
 * install form, with a PendingIntent that restarts this service with ACTION_UPGRADE_DOWNLOAD or
 * ACTION_UPGRADE_INSTALL. Those actions call back into the controller, and onDestroy removes the
 * observer.
 */
package com.netease.android.zennorio.enhance.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import com.netease.android.zennorio.enhance.R;

import app.update.ui.UpgradeManager;
import app.update.ui.WorkServiceObserver;
import app.xlog.XLogFileUtil;

import androidx.core.app.NotificationCompat;

public class WorkService extends Service {

  private static final String ACTION_UPGRADE = "action_upgrade";
  private static final String ACTION_UPGRADE_INSTALL = "action_upgrade_install";
  private static final String ACTION_UPGRADE_DOWNLOAD = "action_upgrade_download";
  /**
   * Has the same value as ACTION_UPGRADE and is used only as the extra key.
   */
  public static final String PARA_KEY = "action_upgrade";

  /**
   * All forms share NOTIFY_ID, so the retry and install forms replace the progress notification
   * rather than adding new ones. The shared request code with FLAG_CANCEL_CURRENT cancels the
   * previous tap action before a new one is made.
   */
  private static final int PENDING_REQ_CODE = 10;
  private static final int NOTIFY_ID = 100;
  private static final String CHANNEL_ID = "upgrade";

  /**
   * Created on the first ACTION_UPGRADE and reused after that; set back to null in onDestroy.
   */
  public UpgradeManager.UpgradeObserver listener;
  public NotificationCompat.Builder notificationBuilder;
  public NotificationManager notificationManager;

  /**
   * Set only by an ACTION_UPGRADE intent that carries a response. ACTION_UPGRADE_DOWNLOAD depends
   * on it and does nothing while it is null.
   */
  public UpgradeResponse upgradeResponse;

  /**
   * Exceptions from startService, such as a refused background start on newer Android versions,
   * are logged rather than thrown.
   */
  public static void start(final Context context, final UpgradeResponse upgradeResponse) {
    try {
      Intent intent = new Intent(context, WorkService.class);
      intent.setAction(ACTION_UPGRADE);
      intent.putExtra(PARA_KEY, upgradeResponse);
      context.startService(intent);
    } catch (RuntimeException e) {
      XLogFileUtil.logInfoObjects(ACTION_UPGRADE, e);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Hands the application to app.core2.UpgradeManager, which is a different class from the
    // app.update.ui.UpgradeManager used elsewhere in this service.
    app.core2.UpgradeManager.setApplication(getApplication());
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    XLogFileUtil.logInfo(ACTION_UPGRADE, "onStartCommand");
    // A sticky restart delivers a null intent, which is skipped. The new service object then has
    // no response or builder until another ACTION_UPGRADE arrives.
    if (intent != null) {
      String action = intent.getAction();
      if (ACTION_UPGRADE.equals(action)) {
        // The observer object is reused, but it is added to listeners again on every
        // ACTION_UPGRADE start.
        if (listener == null) {
          listener = new WorkServiceObserver(this);
        }
        ((UpgradeManager.UpgradeController) UpgradeManager.controller).listeners.add(listener);
        Object serial = intent.getSerializableExtra(PARA_KEY);
        if (serial instanceof UpgradeResponse) {
          this.upgradeResponse = (UpgradeResponse) serial;
          notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
          // Notification channels exist only from Android O on, and notifications posted to
          // CHANNEL_ID need the channel there.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getResources().getString(R.string.enhance_notify_downloading), NotificationManager.IMPORTANCE_HIGH);
            channel.setBypassDnd(true);
            channel.enableLights(true);
            channel.enableVibration(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setLightColor(Color.BLUE);
            manager.createNotificationChannel(channel);
          }
          notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
          // Stays ongoing until the retry or install form clears it; progress starts at 0 of 100.
          notificationBuilder.setOngoing(true);
          notificationBuilder.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()).toString());
          notificationBuilder.setContentText(getString(R.string.common_upgrade_downloading));
          notificationBuilder.setProgress(100, 0, false);
          notificationBuilder.setSmallIcon(R.drawable.enhance_icon);
          notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setPriority(NotificationManager.IMPORTANCE_HIGH);
          } else {
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
          }
        }
      } else if (ACTION_UPGRADE_INSTALL.equals(action)) {
        ((UpgradeManager.UpgradeController) UpgradeManager.controller).installApk(this);
      } else if (ACTION_UPGRADE_DOWNLOAD.equals(action)) {
        if (this.upgradeResponse != null) {
          ((UpgradeManager.UpgradeController) UpgradeManager.controller).prepareDownload(this.upgradeResponse, false);
        }
      }
    }
    // START_STICKY asks the system to recreate the service after it is killed.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    if (listener != null) {
      ((UpgradeManager.UpgradeController) UpgradeManager.controller).listeners.remove(listener);
      listener = null;
    }
    super.onDestroy();
  }

  /**
   * 展示更新失败通知
   */
  public static void showRetryNotification(WorkService s, String err) {
    // Tapping the notification restarts this service with ACTION_UPGRADE_DOWNLOAD, which calls
    // prepareDownload again with the stored response.
    PendingIntent n = PendingIntent.getService(s, PENDING_REQ_CODE,
            new Intent(s, WorkService.class).setAction(ACTION_UPGRADE_DOWNLOAD),
            PendingIntent.FLAG_CANCEL_CURRENT);
    // Nothing is posted if the builder was never made, that is, if no ACTION_UPGRADE with a
    // response reached this service.
    if (s.notificationBuilder != null) {
      s.notificationBuilder.setOngoing(false);
      s.notificationBuilder.setContentIntent(n);
      s.notificationBuilder.setContentText(s.getString(R.string.common_upgrade_click_retry_download));
      s.notificationBuilder.setContentText(err);
      s.showNotification();
    }
  }

  /**
   * 展示更新通知
   */
  public static void showInstallNotification(WorkService s) {
      ((UpgradeManager.UpgradeController) UpgradeManager.controller).installApk(s);
      // installApk has already been called once. Tapping the notification sends
      // ACTION_UPGRADE_INSTALL, which calls it again from onStartCommand.
      PendingIntent n = PendingIntent.getService(s, PENDING_REQ_CODE,
              new Intent(s, WorkService.class).setAction(ACTION_UPGRADE_INSTALL),
              PendingIntent.FLAG_CANCEL_CURRENT);
      if (s.notificationBuilder != null) {
          s.notificationBuilder.setOngoing(false);
          s.notificationBuilder.setContentIntent(n);
          s.notificationBuilder.setContentText(s.getString(R.string.common_upgrade_click_install));
          s.notificationBuilder.setProgress(100, 100, false);
          s.showNotification();
      }
  }

  public static void refreshNotification(WorkService s) {
      // Posts again whatever the builder holds at this moment.
      s.showNotification();
  }

  public final void showNotification() {
      // Both are set in onStartCommand, so this does nothing before an ACTION_UPGRADE with a
      // response has arrived.
      if (notificationManager != null && notificationBuilder != null) {
          notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
      }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

}
