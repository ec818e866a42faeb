/*
 * Listens for push results and shows a queue result dialog on the activity that made the matching
 * request. The constructor registers the listener, so each instance receives messages as soon as
 * it is built. Results are matched by id against activityMap, which holds weak references so
 * tracked activities can still be collected. An entry is removed once its id has been looked up.
 */
package app.gaming.launcher;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.android.cloud.push.data.DataQueueStatus;
import com.netease.android.cloud.push.data.ResponseAuth;
import com.netease.android.cloud.push.data.ResponseGetStatus;
import com.netease.android.cloud.push.data.ResponseQueue;
import com.netease.android.cloud.push.data.ResponseResult;

import app.activity2.ActivityTracker;
import app.gaming.dialog.QueueResultDialog;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.ObjectCallback;
import app.ui.contract.PlayerService;
import common.util.text.path.KeyIndexer;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class QueueResultHandler implements ObjectCallback {

    @Override
    public void onPushMessage(Object response, String tag) {
        // Null messages are ignored, and so is anything that is not a ResponseResult.
        if (response == null) {
            return;
        }
        if (response instanceof ResponseResult) {
            ResponseResult result = (ResponseResult) response;
            // With no map, or no tracked ids, nothing can match, so the result is dropped.
            if (activityMap == null || activityMap.isEmpty()) {
                return;
            }
            // Results without an id are skipped, and so are auth and get-status responses, even if
            // their id is tracked.
            if ((!TextUtils.isEmpty(result.id)) && !(result instanceof ResponseAuth) && !(result instanceof ResponseGetStatus)) {
                WeakReference<Activity> reference = activityMap.get(result.id);
                if (reference != null) {
                    Activity activity = reference.get();
                    // A collected or no longer alive activity gets no dialog, but its entry is
                    // still removed below.
                    if (activity != null && ActivityTracker.INSTANCE.isAlive(activity)) {
                        DataQueueStatus dataQueueStatus;
                        if (result instanceof ResponseQueue) {
                            dataQueueStatus = ((ResponseQueue) result).getDataQueueStatus();
                        } else {
                            // Any other result type is treated as a queue error, so a dialog is
                            // still shown.
                            dataQueueStatus = new DataQueueStatus();
                            dataQueueStatus.queueError = true;
                        }
                        boolean flag = false;
                        if (dataQueueStatus != null) {
                            // An error always shows the dialog; otherwise it shows when
                            // classNameMatches reports no match against the live room activity
                            // name.
                            if (dataQueueStatus.queueError ||
                                    !KeyIndexer.classNameMatches(activity,
                                            "activity.javaClass.name",
                                            "com.netease.android.zennorio.plugin.livegame.activity.LiveRoomActivity",
                                            false,
                                            2)) {
                                flag = true;
                            }

                            if (flag) {
                                new QueueResultDialog(dataQueueStatus, activity).show();
                            }
                        }
                    }
                    // Removed after one handled result, so a later result with the same id finds
                    // nothing.
                    activityMap.remove(result.id);
                }

            }
        }
    }

    public QueueResultHandler() {
        ServiceRegistry.getService("push", PlayerService.class).addListener(this);
    }

    /**
     * Keyed by result id. This class never fills it, so entries must be added from outside before
     * any result can match.
     */
    public HashMap<String, WeakReference<Activity>> activityMap;
}
