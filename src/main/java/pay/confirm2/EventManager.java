/*
 * Singleton queue of pending payment-confirm events that shows one confirmation dialog at a time.
 * addEvent and removeEvent change the queue. showNextEvent queries the server for the head event
 * and, if it is still pending, builds the dialog through the host and shows it on the UI thread
 * via ShowDialogTask. dismissDialog drops the current event and calls showNextEvent again, so
 * events are presented in arrival order until the queue empties. A non-null currentEventId marks a
 * dialog in progress; isDialogShowing repairs that marker when the dialog has gone away without
 * dismissDialog.
 */
package pay.confirm2;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.netease.payconfirm.R;

import net.rentarex.TaskCallback;
import net.rentarex.Result;
import app.payconfirm.request.QueryEventRequest;
import app.payconfirm.response.QueryEventResponse;
import app.payconfirm.task.QueryEventTask;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventManager {
    public Activity activity;
    public ConfirmHost host;
    public boolean paused = false;
    /**
     * Set from the app lifecycle; while true, addEvent drops events whose source is "3" (push).
     */
    public boolean inBackground = false;
    /**
     * Insertion order decides display order, with element 0 as the head; it is changed only under
     * this object's lock.
     */
    public final List<String> eventQueue = new ArrayList<>();
    /**
     * Source of each queued event, keyed by event id; entries are added and removed together with
     * eventQueue.
     */
    public final Map<String, EventItem> eventMap = new ConcurrentHashMap<>();
    /**
     * Id of the event whose dialog is shown or being set up; null when there is none.
     */
    public String currentEventId = null;
    public ConfirmDialog dialog = null;
    public final DialogListener dialogListener = new EventDialogListener(this);
    public static volatile EventManager instance;

    /**
     * Remembers where an event came from ("3" for push and "4" for pull in this package); the id
     * argument is not stored.
     */
    public static final class EventItem {
        public String source;

        public EventItem(String eventId, String source) {
            this.source = source;
        }
    }

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    /**
     * An event already in the queue is ignored. A new event triggers display only when no dialog
     * is up and debug mode is off. In debug mode the host is notified and nothing is shown here.
     * With a dialog up, the event waits until dismissDialog advances the queue.
     */
    public final void addEvent(String eventId, String source) {
        synchronized (this) {
            Logger.logDebug("PayConfirm", String.format("Enter addEvent, eventId = %s, eventFrom = %s", eventId, source));
            if (this.inBackground && "3".equals(source)) {
                Logger.logDebug("PayConfirm", "receive eventId in background, ignore");
                return;
            }
            if (this.eventQueue.contains(eventId)) {
                Logger.logWarn("PayConfirm", "event has been in the queue, addEvent ignore");
                return;
            }
            synchronized (this) {
                this.eventQueue.add(eventId);
                this.eventMap.put(eventId, new EventItem(eventId, source));
            }
            if (isDialogShowing()) {
                Logger.logWarn("PayConfirm", "dialog is showing, notifyNewEventArrived ignore");
            } else if (PayConfig.getInstance().debugMode) {
                Logger.logDebug("EventManager", "Enter notifyGame");
                this.host.notifyGameEventReached();
            } else {
                // Only the head is queried, which can be an earlier event rather than the one just
                // added.
                showNextEvent();
            }
        }
    }

    /**
     * Removing the event currently on screen also closes its dialog, and dismissDialog then moves
     * on to the next event; removing any other event only drops it from the queue.
     */
    public final void removeEvent(String eventId) {
        synchronized (this) {
            synchronized (this) {
                this.eventQueue.remove(eventId);
                this.eventMap.remove(eventId);
            }
            if (isDialogShowing() && TextUtils.equals(eventId, this.currentEventId)) {
                dismissDialog(this.dialog.getDialog());
            }
        }
    }

    /**
     * Does nothing on an empty queue. The head stays in the queue while its query runs, so a slow
     * query keeps later events waiting.
     */
    public final synchronized void showNextEvent() {
        if (!this.eventQueue.isEmpty()) {
            final String str = this.eventQueue.get(0);
            new QueryEventTask(new QueryEventRequest(str), new TaskCallback<QueryEventResponse>() {
                @Override
                public final void onResult(Result<QueryEventResponse> result) {
                    if (result.success && result.data != null && result.data.status == 0) {
                        EventManager eventManager = EventManager.this;
                        final String queryEventId = str;
                        String msg = result.data.msg;
                        // Without an activity, the event stays at the head with no dialog and no
                        // retry until something else calls showNextEvent.
                        if (eventManager.activity != null) {
                            // If a dialog is already set up for another event, that one wins; this
                            // result is dropped and its event stays queued.
                            if (eventManager.currentEventId != null) {
                                Logger.logDebug("EventManager", "当前已显示弹框，不可再次调用");
                                return;
                            }
                            eventManager.currentEventId = queryEventId;
                            String okText = eventManager.activity.getString(R.string.netease_push_manage__ok);
                            String cancelText = eventManager.activity.getString(R.string.netease_push_manage__cancel);
                            Activity topActivity = eventManager.host.getTopActivity();
                            // A finishing or destroyed top activity cannot host the dialog, so the
                            // stored activity is used instead.
                            if (topActivity != null && (topActivity.isFinishing() || topActivity.isDestroyed())) {
                                topActivity = null;
                            }
                            if (topActivity == null) {
                                topActivity = eventManager.activity;
                            }
                            eventManager.dialog = eventManager.host.obtainConfirmDialog(topActivity);
                            // ShowDialogTask reads the manager's dialog when it runs on the UI
                            // thread, not when it is posted.
                            eventManager.activity.runOnUiThread(new ShowDialogTask(eventManager, msg, okText, cancelText));
                            return;
                        }
                        return;
                    }
                    // A failure, missing data or any status other than 0 drops this event and
                    // queries the next head; for example, queue [A, B] with A failing becomes [B],
                    // and B is queried.
                    EventManager.this.removeEvent(str);
                    EventManager.this.showNextEvent();
                }
            }).execute();
        }
    }

    /**
     * Returns true only when an event id is set and the dialog reports showing. If an id is set
     * but the dialog is missing or hidden, the id and dialog are cleared and false is returned, so
     * a dialog closed outside dismissDialog cannot block the queue; the event itself stays queued.
     */
    public final boolean isDialogShowing() {
        boolean isTextToastShowing = !TextUtils.isEmpty(currentEventId);
        boolean isDialogShowing = dialog != null && dialog.isShowing();
        if (isTextToastShowing && !isDialogShowing) {
            currentEventId = null;
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            return false;
        }
        return isTextToastShowing;
    }

    /**
     * Closes the current event's dialog, removes that event and shows the next. Nothing happens
     * when isDialogShowing is false, including the case where it has just cleared a stale id.
     */
    public final void dismissDialog(Dialog dialog) {
        synchronized (this) {
            if (!isDialogShowing()) {
                Logger.logDebug("EventManager", "当前未显示弹框");
                return;
            }
            // If the caller's Dialog differs from the recorded one, the caller's is closed too, so
            // neither stays on screen.
            if (this.dialog.getDialog() != dialog) {
                Logger.logWarn("EventManager", "当前显示的弹框与记录的弹框不一致");
                dialog.dismiss();
            }
            this.dialog.dismiss();
            this.dialog = null;
            String str = this.currentEventId;
            synchronized (this) {
                this.eventQueue.remove(str);
                this.eventMap.remove(str);
            }
            this.currentEventId = null;
            showNextEvent();
        }
    }
}
