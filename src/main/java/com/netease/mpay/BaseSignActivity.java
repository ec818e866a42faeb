/*
 * Polls the server for whether a sign method has been bound and whether an order has been paid,
 * shows a query page while polling and a result page once an outcome is known, then reports that
 * outcome. SignPayFlow keeps a ResultQueue of at most two QueueItems, the sign check first and the
 * pay check second, and each item's PollingTask passes its response to the static checkSignResult
 * or checkPayResult. Those checks either advance the queue by calling startPolling again or switch
 * the dialog to a result page through showResult. The queue object is also the lock for item
 * states, shared by startPolling, checkSignResult, notifyResult and release.
 */
package com.netease.mpay;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.netease.mpay.intent.ResultCode1003;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PollingIntent;
import com.netease.mpay.intent.SignResult;
import com.netease.mpay.login2.PayRequest;
import com.netease.mpay.login2.ProfileTask;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.ChannelList;
import com.netease.mpay.server.response.OrderStatusResponse;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.view.login.PageCallback;
import com.netease.mpay.view.login.PageSwitcher;
import com.netease.mpay.view.login.SignQueryPage;
import com.netease.mpay.view.login.SignResultPage;
import com.netease.mpay.widget.PollingTask;

import java.util.ArrayList;

/**
 * Subclasses choose the intent type T; the flow casts the intent to read polling interval and
 * timeout, game id, user type and page config.
 */
public abstract class BaseSignActivity<T extends PollingIntent> extends SignPayBasePresenter<T> {

    /**
     * One result session. The dialog field holds whichever page switcher is showing, query or
     * result, and is replaced when the other page type is needed.
     */
    public class SignPayFlow {

        public ResultQueue queue = new ResultQueue();

        public PageSwitcher dialog;

        /**
         * Latest event passed to showResult. The result page's refresh and dismiss callbacks read
         * this field, not the event the page was built with, so they act on the most recent
         * outcome.
         */
        private ResultEvent currentEvent;

        public SignPayFlow(final SignMethods.SignMethod signMethod, final String orderId) {

            // The sign item is added first so that, when both exist, startPolling runs the binding
            // check before the order check.
            if (signMethod != null) {
                queue.items.add(new QueueItem<>(ItemKind.SIGN_RESULT, signMethod, new PollingTask(activity, ((T)BaseSignActivity.this.intent).pollingInterval) {
                    @Override
                    public BaseTask createTask(TaskCallback callback) {
                        // Automatic polls pass false as the fourth argument, while the manual
                        // refresh in showResult passes true.
                        return new ProfileTask(activity, ((T)intent).getGameId(), ((T)intent).getUserType(), false, callback);
                    }

                    @Override
                    public boolean onPollResult(Object res) {
                        // The boolean goes back to PollingTask and is true only once the sign
                        // result is settled and the flow has moved on.
                        return checkSignResult((ChannelList) res);
                    }

                    public boolean checkSignResult(ChannelList channels) {
                        return BaseSignActivity.checkSignResult(SignPayFlow.this, channels, signMethod);
                    }

                    @Override
                    public void onTimeout() {
                        // A sign check that never finds the bound channel before the timeout ends
                        // on the unknown sign-only page.
                        showResult(new ResultEvent(SignResultPage.ResultState.SIGN_ONLY_UNKNOWN));
                    }

                }));
            }

            // A null or empty order id adds no pay item, so the queue can hold two items, one or
            // none.
            if (!TextUtils.isEmpty(orderId)) {
                queue.items.add(new QueueItem<>(ItemKind.PAY_RESULT, orderId, new PollingTask(activity, ((PollingIntent)intent).pollingInterval) {

                    @Override
                    public BaseTask createTask(final TaskCallback callback) {
                        return new PayRequest(activity,
                                ((PollingIntent) intent).getGameId(),
                                ((PollingIntent) intent).getUserType(),
                                orderId, false,
                                callback);
                    }

                    @Override
                    public boolean onPollResult(Object res) {
                        return checkPayResult((OrderStatusResponse) res);
                    }

                    public boolean checkPayResult(OrderStatusResponse orderStatus) {
                        return BaseSignActivity.checkPayResult(SignPayFlow.this, orderStatus);
                    }

                    @Override
                    public void onTimeout() {
                        // On timeout the order check shows the unknown pay page, which
                        // notifyResult later reports as pay unknown.
                        showResult(new ResultEvent(SignResultPage.ResultState.SIGN_PAY_UNKNOWN));
                    }
                }));
            }
        }

        /**
         * Starts the next pending check and shows the query page for it. The presenter calls it
         * first, and checkSignResult calls it again when a pay check is still waiting.
         */
        public void startPolling() {
            // A result page left from an earlier step is closed so that a fresh query page is
            // built.
            if (dialog != null && !dialog.isPageOf(SignQueryPage.class)) {
                dialog.close();
                dialog = null;
            }
            if (dialog == null) {
                dialog = new PageSwitcher<SignQueryPage, SignQueryPage.QueryState>() {
                    @Override
                    public SignQueryPage createPage() {
                        SignQueryPage view = new SignQueryPage(activity, new PageCallback() {
                            @Override
                            public void onMessage(String toast) {
                                getToastDialog().show(toast);
                            }

                            @Override
                            public void onBack() {
                                dismiss();
                            }

                            @Override
                            public void onClose() {
                                dismiss();
                            }

                            // Back or close on the query page stops all polling and clears the
                            // queue before finishing with ResultCode1003, so no poll callback runs
                            // after the screen is gone.
                            public final void dismiss() {
                                if (queue != null) {
                                    queue.release();
                                }
                                new ResultCode1003().finishWith(activity);
                            }
                        });
                        return view;
                    }

                    @Override
                    public void bindData(SignQueryPage view, SignQueryPage.QueryState queryState) {
                        view.showQueryState(queryState);
                    }
                };
            }
            if (queue != null) {

                SignQueryPage.QueryState state = null;
                long timeout = ((T)intent).pollingTimeout;
                // Locked on the queue, the same monitor as ResultQueue.release, so a release
                // cannot empty the list in the middle of this scan.
                synchronized (queue) {

                    // start the first item not yet polled, stop the ones before it
                    if (queue.items != null && queue.items.size() > 0) {
                        // Each item passed over before the first INIT one is marked QUERIED and
                        // stopped. With sign and pay items, the first call starts the sign item;
                        // the second call stops it and starts the pay item.
                        for (QueueItem item : queue.items) {
                            if (item == null) {
                                continue;
                            }
                            if (ItemState.INIT == item.state) {
                                item.state = ItemState.POLLING;
                                // Each item is given the intent's pollingTimeout when it starts,
                                // so each check gets its own timeout.
                                item.callback.setTimeout(timeout);
                                item.callback.start();
                                break;
                            } else {
                                item.state = ItemState.QUERIED;
                                item.callback.stop();
                            }
                        }
                    }
                }
                // Read after the lock is released. The page state depends only on how many items
                // exist and whether the second one has left INIT.
                QueueItem first = (queue.items != null && queue.items.size() > 0 ? queue.items.get(0) : null);
                QueueItem second = (queue.items != null && queue.items.size() > 1 ? queue.items.get(1) : null);
                if (first != null && second != null) {
                    // Example: sign and pay are queued. After the first call the pay item is still
                    // INIT, giving QUERY_SIGN_THEN_PAY. After checkSignResult calls again it is
                    // POLLING, giving QUERY_PAY_AFTER_SIGN.
                    state = ItemState.INIT != second.state ? SignQueryPage.QueryState.QUERY_PAY_AFTER_SIGN : SignQueryPage.QueryState.QUERY_SIGN_THEN_PAY;
                } else if (first != null){
                    if (first.kind == ItemKind.SIGN_RESULT) {
                        state = SignQueryPage.QueryState.QUERY_SIGN_ONLY;
                    } else if (first.kind == ItemKind.PAY_RESULT) {
                        state = SignQueryPage.QueryState.QUERY_PAY_ONLY;
                    }
                } else {
                    // An empty queue, for instance after release, still shows the page, with a
                    // null state.
                    state = null;
                }
                dialog.show(activity, ((PollingIntent)intent).getConfig(), state);
            }
        }

        /** Ends the flow without a result page: polling stops, the dialog closes, the screen finishes. */
        public void finish() {
            queue.release();
            if (dialog != null) {
                dialog.close();
                dialog = null;
            }
            activity.finish();
        }

        /**
         * Shows the result page for an event. An open result page switcher is reused and given the
         * new event; any other page is closed first.
         */
        public void showResult(final ResultEvent resultEvent) {
            currentEvent = resultEvent;
            if (dialog != null && !dialog.isPageOf(SignResultPage.class)) {
                dialog.close();
                dialog = null;
            }
            if (dialog == null) {
                dialog = new PageSwitcher<SignResultPage, ResultEvent>() {
                    @Override
                    public SignResultPage createPage() {
                        return new SignResultPage(activity, new SignResultPage.SignResultCallback() {
                            @Override
                            public void onRefresh() {
                                // Refresh picks the item to query again from the current state:
                                // the three SIGN_PAY states map to the pay item and every other
                                // state maps to the sign item.
                                ItemKind kind;
                                switch (currentEvent.state) {
                                    case SIGN_PAY_SUCCESS:
                                    case SIGN_PAY_FAILURE:
                                    case SIGN_PAY_UNKNOWN:
                                        kind = ItemKind.PAY_RESULT;
                                        break;
                                    default:
                                        kind = ItemKind.SIGN_RESULT;
                                }
                                QueueItem target = null;
                                boolean matched;
                                if (queue != null && queue.items != null) {
                                    // Items up to and including the matching one are marked
                                    // QUERIED and stopped, so the one-off request below does not
                                    // compete with an automatic poll. Items after the match keep
                                    // running.
                                    for (QueueItem item : queue.items) {
                                        if (item == null) {
                                            continue;
                                        }
                                        matched = (kind == item.kind);
                                        item.state = ItemState.QUERIED;
                                        if (item.callback != null) {
                                            item.callback.stop();
                                        }
                                        if (matched) {
                                            target = item;
                                            break;
                                        }
                                    }
                                }
                                // With no matching item, for example after release has cleared the
                                // queue, the page stays as it is.
                                if (target == null) {
                                    return;
                                }
                                final QueueItem target_ = target;
                                BaseTask task;
                                switch (target_.kind) {
                                    case SIGN_RESULT:
                                        task = new ProfileTask(activity, ((T) intent).getGameId(), ((T) intent).getUserType(), true, new TaskCallback<ChannelList>() {
                                            @Override
                                            public void onSuccess(ChannelList res) {
                                                // A settled result moves the flow on through the
                                                // same check the poller uses. An unsettled one only
                                                // shows a toast, and the page stays.
                                                if (!checkSignResult(SignPayFlow.this, res, (SignMethods.SignMethod)target_.payload)) {
                                                    BaseSignActivity.this.toast(activity.getString(R.string.netease_mpay__sign_unknown));
                                                }
                                            }

                                            @Override
                                            public void onError(TaskCallback.ErrorCode ec, String errMsg) {
                                                getToastDialog().show(errMsg);
                                            }
                                        });
                                        break;
                                    case PAY_RESULT:
                                        task = new PayRequest(activity, ((T) intent).getGameId(), ((T) intent).getUserType(), (String) target_.payload, true, new TaskCallback<OrderStatusResponse>() {
                                            @Override
                                            public void onSuccess(OrderStatusResponse res) {
                                                if (!checkPayResult(SignPayFlow.this, res)) {
                                                    BaseSignActivity.this.toast(activity.getString(R.string.netease_mpay__sign_pay_unknown));
                                                }
                                            }

                                            @Override
                                            public void onError(TaskCallback.ErrorCode ec, String errMsg) {
                                                getToastDialog().show(errMsg);
                                            }
                                        });
                                        break;
                                    default:
                                        return;

                                }
                                task.execute();
                            }

                            @Override
                            public void onMessage(String toast) {
                                getToastDialog().show(toast);
                            }

                            @Override
                            public void onBack() {
                                notifyResult();
                            }

                            @Override
                            public void onClose() {
                                notifyResult();
                            }

                            // Turns the state on the page into what the caller receives when the
                            // result page is dismissed by back or close.
                            public void notifyResult() {
                                // without a queue the outcome is reported as an unknown pay result
                                boolean containsQueried = true;
                                if (queue != null) {
                                    containsQueried = false;
                                    synchronized (queue) {
                                        if (queue.items != null) {
                                            for (QueueItem item : queue.items) {
                                                if (item != null && ItemKind.PAY_RESULT == item.kind) {
                                                    containsQueried = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Release has to come after the scan, because it empties the
                                    // list and a later scan would find no pay item. It also stops
                                    // any poll still running.
                                    queue.release();
                                }
                                PayResultDispatcher dispatcher = new PayResultDispatcher(activity, intent);
                                // Every report from this flow uses the GAME redirect.
                                PayResult.PayRedirect redirect = PayResult.PayRedirect.GAME;
                                SignResult.SignOutcome signOutcome = null;
                                // Pay states go straight to PayResultDispatcher and return.
                                switch (currentEvent.state) {
                                    case SIGN_PAY_SUCCESS:
                                        dispatcher.notifySuccess(redirect);
                                        return;
                                    case SIGN_PAY_FAILURE:
                                        dispatcher.notifyError(redirect, null);
                                        return;
                                    case SIGN_PAY_UNKNOWN:
                                        dispatcher.notifyUnknown(redirect);
                                        return;
                                    case SIGN_ONLY_SUCCESS:
                                        signOutcome = SignResult.SignOutcome.SUCCESS;
                                        break;
                                    case SIGN_ONLY_FAILURE:
                                        signOutcome = SignResult.SignOutcome.FAILURE;
                                        break;
                                    default:
                                        signOutcome = SignResult.SignOutcome.UNKNOWN;
                                        break;
                                }
                                // A sign-only state in a flow that also holds an order is reported
                                // as pay unknown, because the order was never settled. Example:
                                // the sign check times out while a pay item waits, so
                                // SIGN_ONLY_UNKNOWN is shown and it ends as pay unknown.
                                if (containsQueried) {
                                    new PayResultDispatcher(activity, intent).notifyUnknown(redirect);
                                } else  {
                                    if (signOutcome != null) {
                                        new SignResult(signOutcome).finishWith(activity);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void bindData(SignResultPage view, ResultEvent data) {
                        // A null event leaves the page's current content unchanged.
                        if (data != null) {
                            view.showResult(data.state, data.message);
                        }
                    }
                };
            }
            dialog.show(activity, ((PollingIntent)intent).getConfig(), resultEvent);
        }
    }

    /**
     * The ordered checks of one flow. The instance also serves as the lock for item states.
     */
    public static class ResultQueue {
        public ArrayList<QueueItem> items = new ArrayList<>();

        /**
         * Stops each remaining poller, drops its reference and empties the list, so later
         * startPolling, refresh or notify calls see no items. A second call finds the list empty
         * and does nothing.
         */
        public synchronized void release() {
            if (items == null) {
                return;
            }
            for (QueueItem item : items) {
                if (item == null || item.callback == null) {
                    continue;
                }
                item.callback.stop();
                item.callback = null;
            }
            items.clear();
        }
    }

    public static class ResultEvent {
        public SignResultPage.ResultState state;
        /**
         * Set only for pay failures, where checkPayResult copies the order's reason. Otherwise it
         * stays null.
         */
        public String message;

        public ResultEvent(SignResultPage.ResultState state) {
            this.state = state;
            this.message = null;
        }
    }

    public static class QueueItem<D extends Object> {
        public ItemKind kind;
        public D payload;
        /**
         * Set to null by ResultQueue.release, which then removes the item from the list.
         */
        public PollingTask<D> callback;
        /**
         * Starts at INIT. startPolling moves it to POLLING when it starts the item and to QUERIED
         * when it passes over it; onRefresh also sets QUERIED.
         */
        public ItemState state;

        public QueueItem(ItemKind kind, D payload, PollingTask callback) {
            this.kind = kind;
            this.payload = payload;
            this.callback = callback;
            this.state = ItemState.INIT;
        }
    }

    public enum ItemKind {
        SIGN_RESULT,
        PAY_RESULT,
    }

    /**
     * INIT means not started yet, POLLING means started by startPolling, and QUERIED means stopped
     * and no longer polled automatically.
     */
    public enum ItemState {
        INIT,
        POLLING,
        QUERIED,
    }

    /**
     * Created lazily by getOrCreateFlow and kept for the presenter's lifetime. The configuration
     * and focus handlers use it to restore the open page.
     */
    public SignPayFlow flow;

    public BaseSignActivity(androidx.fragment.app.FragmentActivity activity) {
        super(activity);
    }

    /**
     * Only the first call's arguments matter. Later calls return the existing flow and ignore
     * signMethod and orderId.
     */
    public SignPayFlow getOrCreateFlow(SignMethods.SignMethod signMethod, String orderId) {
        if (flow == null) {
            flow = new SignPayFlow(signMethod, orderId);
        }
        return flow;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (flow != null && flow.dialog != null) {
            // After a configuration change, the open page switcher gets the activity and config
            // again through resumePending.
            flow.dialog.resumePending(activity, ((PollingIntent)intent).getConfig());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The same hand-off runs when focus is regained. Losing focus does nothing.
        if (hasFocus && flow != null && flow.dialog != null) {
            flow.dialog.resumePending(activity, ((PollingIntent)intent).getConfig());
        }
    }

    /**
     * The sign result counts as settled only when the channel list contains the sign method's id.
     * Then a remaining INIT item, the pay check, is started through startPolling; otherwise the
     * sign-only success page is shown. Returns true when settled and false with the flow
     * unchanged. A null flow throws NullPointerException.
     */
    public static boolean checkSignResult(BaseSignActivity.SignPayFlow flow, ChannelList channels, SignMethods.SignMethod signMethod) {
        if (flow == null) {
            throw new NullPointerException();
        }
        boolean finish = false;
        if (channels != null && signMethod != null && channels.findChannel(signMethod.id) != null) {
            boolean polling = false;
            if (flow.queue != null) {
                synchronized (flow.queue) {
                    if (flow.queue.items != null) {
                        for (QueueItem item : flow.queue.items) {
                            if (item == null) {
                                continue;
                            }
                            if (ItemState.INIT == item.state) {
                                polling = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (polling) {
                flow.startPolling();
            } else {
                flow.showResult(new ResultEvent(SignResultPage.ResultState.SIGN_ONLY_SUCCESS));
            }
            finish = true;
        }
        return finish;
    }

    /**
     * A paid order shows pay success. A finished but unpaid order shows pay failure with the
     * server's reason. Any other status, or a null response, returns false and leaves the flow
     * unchanged.
     */
    public static boolean checkPayResult(BaseSignActivity.SignPayFlow flow, OrderStatusResponse orderStatus) {
        if (flow == null) {
            throw new NullPointerException();
        }
        boolean finish = false;
        if (orderStatus != null) {
            if (orderStatus.isPaid()) {
                flow.showResult(new ResultEvent(SignResultPage.ResultState.SIGN_PAY_SUCCESS));
                finish = true;
            } else if (orderStatus.isFinished()) {
                ResultEvent evt = new ResultEvent(SignResultPage.ResultState.SIGN_PAY_FAILURE);
                evt.message = orderStatus.reason;
                flow.showResult(evt);
                finish = true;
            }
        }
        return finish;
    }
}
