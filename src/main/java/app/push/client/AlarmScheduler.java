/*
 * Keeps the push connection alive while a user is logged in, using a repeating AlarmManager
 * broadcast to AlarmReceiver and a periodic JobScheduler job handled by AwakePushJobService.
 * schedule arms both and stores the PendingIntent and callback in the static instance, and
 * cancelScheduled disarms both and clears it. ensureRunning reads that shared instance to restart
 * the push client in place, starts PushService when there is none, and tears the schedule down
 * once nobody is logged in.
 */
package app.push.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.netease.android.cloud.push.AlarmReceiver;
import com.netease.android.cloud.push.AwakePushJobService;
import com.netease.android.cloud.push.PushService;

import app.login.session.LoginSessionStore;
import app.xlog.XLogFileUtil;

public class AlarmScheduler {

  /**
   * Set by schedule and cleared by cancelScheduled; while it is null, ensureRunning starts
   * PushService through an Intent instead.
   */
  public static AlarmScheduler instance;
  public final PendingIntent alarmIntent;
  public final Callback2 callback;

  public AlarmScheduler(Callback2 pushUtils, PendingIntent alarmIntent) {
    this.callback = pushUtils;
    this.alarmIntent = alarmIntent;
  }

  /**
   * Returns whether a user is logged in, or false when anything inside throws, including a
   * ClassCastException when callback is not a PushService. With a stored instance and a login, a
   * running client gets start() and a stopped one reconnects with default extras.
   */
  public static boolean ensureRunning(Context context) {
    try {
      if (instance != null && instance.callback != null) {
        PushService pushService = (PushService) instance.callback;
        if (LoginSessionStore.getInstance().isLoggedIn()) {
          if (pushService.pushClient.isRunning()) {
            pushService.pushClient.start();
          } else {
            pushService.connectPush(pushService.buildDefaultExtras());
          }
        }
      } else if (LoginSessionStore.getInstance().isLoggedIn()) {
        XLogFileUtil.logDebug(AlarmScheduler.class.getSimpleName(), "persistence start");
        Intent intent = new Intent(context, PushService.class);
        try {
          context.startService(intent);
        } catch (Exception e) {
        }
      } else {
        // Reached only with no usable instance and no login; with a stored instance, a logged-out
        // user leaves the schedule untouched.
        AlarmScheduler.cancelScheduled(context);
      }
      return LoginSessionStore.getInstance().isLoggedIn();
    } catch (Throwable throwable) {
      XLogFileUtil.logThrowable(throwable);
    }
    return false;
  }

  public static void cancelScheduled(Context context) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (instance != null) {
      alarmManager.cancel(instance.alarmIntent);
      instance = null;
    } else {
      // The PendingIntent is looked up rather than created: FLAG_NO_CREATE yields null when no
      // matching broadcast exists, and then only the job is cancelled.
      PendingIntent pending = PendingIntent.getBroadcast(context, 0,
              new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE
                      | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
      if (pending != null) {
        alarmManager.cancel(pending);
      }
    }
    cancelJob(context);
  }

  public static void schedule(Context context, Callback2 pushUtils) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent alarmReceiver = new Intent(context, AlarmReceiver.class);
    PendingIntent alarmIntent =
            PendingIntent.getBroadcast(context, 0, alarmReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
    // First fires now, then about every 5 * 60 * 1000 = 300000 ms; inexact delivery lets the
    // system batch it, and RTC_WAKEUP wakes the device.
    alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis(),
            5 * 60 * 1000,
            alarmIntent);
    instance = new AlarmScheduler(pushUtils, alarmIntent);

    startJob(context);

  }

  private static void startJob(Context context) {

    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // cancelJob(Context) derives its id from the string in the trailing comment; the two must
    // agree for cancelScheduled to reach this job.
    int jobId = -520398038;// "Awake_Push_Service".hashCode();
    cancelJob(jobScheduler, jobId);

    JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(context.getPackageName(), AwakePushJobService.class.getName()));
    // Runs every 10 * 60 * 1000 = 600000 ms, and only while some network is available.
    builder.setPeriodic(10 * 60 * 1000);
    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
    JobInfo info = builder.build();
    jobScheduler.schedule(info);
  }

  private static void cancelJob(Context context) {
    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    int jobId = "Awake_Push_Service".hashCode();
    cancelJob(jobScheduler, jobId);
  }

  private static void cancelJob(JobScheduler jobScheduler, int jobId) {
    jobScheduler.cancel(jobId);
  }

  /**
   * Has no methods; ensureRunning casts the stored value to PushService, so schedule must be given
   * a PushService.
   */
  public interface Callback2 {
  }
}
