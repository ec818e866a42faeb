/*
 * Runs one background job per task object on a BaseAsyncTask worker and reports the outcome to a
 * TaskCallback on the main thread. execute creates the Worker only once. onPreExecute may show a
 * spinner, and doInBackground calls runInBackground with a fresh TaskContext over the game's
 * AccountCacheStore, wrapping the value or the error in TaskParams. onPostExecute then closes the
 * spinner before calling handleResult. The task and its worker share the worker, progressDialog
 * and flag fields, so progress, background and cancelable must be set before execute.
 */
package com.netease.mpay.login.base;

import android.app.Activity;
import android.app.ProgressDialog;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.DeviceRequest;

/**
 * A task of the account SDK: runInBackground does the work off the main thread with a
 * TaskContext (the game's account cache and its device user); the outcome comes back on the main
 * thread as TaskParams through handleResult, which hands it to the callback. showProgress makes
 * execute show a spinner while the task runs.
 */
public abstract class BaseTask<Data> {
    /**
     * The worker uses it to show the spinner, to open the AccountCacheStore and to read the
     * fallback failure text.
     */
    public Activity activity;
    public String gameId;
    public String userId;
    /** Marks a task meant to run once; execute runs every task once. */
    public boolean isCached;
    /**
     * Null until execute runs; once set, any later execute does nothing, and cancel has something
     * to stop.
     */
    public Worker worker;

    public TaskCallback<Data> callback;
    /**
     * Set by showProgress and read only in onPreExecute, so it takes effect only when set before
     * execute.
     */
    public boolean progress;
    public ProgressDialog progressDialog;
    /** Runs unseen: no spinner, whatever showProgress asked. */
    public boolean background;
    /**
     * Marks a task whose failure goes to its callback only, without an alert. The base shows no
     * alert of its own, so for now this only records the task's intent.
     */
    public boolean skipErrorAlert;
    /** Whether the spinner may be cancelled by the user (back). */
    public boolean cancelable;
    /** Marks a task that asks the server again rather than keep an earlier answer, and one that needs the network; nothing reads them yet. */
    public boolean forceRefresh;
    public boolean requiresNetwork;

    public BaseTask(Activity activity, String gameId, String userId, TaskCallback<Data> callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.userId = userId;
        this.callback = callback;
    }

    /** Shows a spinner from execute until the result is handled. */
    public void showProgress() {
        progress = true;
    }

    /** Runs on a worker thread; a ServerException (also thrown undeclared) ends the task as failed. */
    public abstract Data runInBackground(TaskContext context) throws ServerException;

    /**
     * Starts the task on the shared pool, once: many tasks start themselves when they are built and
     * their callers start them again, which would send their request twice.
     */
    public void execute() {
        // A second execute returns here, so one task object sends its request once at most and
        // cannot be run again after it finishes or is cancelled.
        if (worker != null) {
            return;
        }
        worker = new Worker();
        worker.executeOnPool();
    }

    /** Starts the task (execute) and gives it back. */
    public BaseTask start() {
        execute();
        return this;
    }

    /** Stops a started task: its result is handed to nobody. */
    public BaseTask cancel() {
        if (worker != null) {
            worker.cancel(true);
            // A finishing activity's dialog is not dismissed, but the field is cleared in either
            // case, so a later onPostExecute finds null and skips dismissing it.
            if (progressDialog != null) {
                if (progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        }
        return this;
    }

    /** Main thread: success goes to onSuccess, failure to onError with the code's category. */
    @SuppressWarnings("unchecked")
    public void handleResult(TaskParams<Data> params, TaskCallback callback) {
        // Uses the callback passed in rather than the field; a null callback drops the result
        // without notice.
        if (callback == null) {
            return;
        }
        // Success is checked first. Among failures, an attached ServerException decides the
        // category over the plain code, so code is read only for failures without one, such as the
        // -1 from an unexpected error.
        if (params.success) {
            callback.onSuccess(params.data);
        } else if (params.exception != null) {
            callback.onError(TaskCallback.ErrorCode.fromException(params.exception), params.message);
        } else {
            callback.onError(TaskCallback.ErrorCode.fromCode(params.code), params.message);
        }
    }

    public class Worker extends BaseAsyncTask<Void, TaskParams<Data>> {
        @Override
        protected void onPreExecute() {
            // No spinner is shown unless progress was requested, background is unset and the
            // activity is alive; the dialog is indeterminate and has no title or message.
            if (progress && !background && activity != null && !activity.isFinishing()) {
                progressDialog = ProgressDialog.show(activity, null, null, true, cancelable);
            }
        }

        @Override
        protected TaskParams<Data> doInBackground(Void... voids) {
            try {
                // Every run builds a new AccountCacheStore and TaskContext, so the device user
                // held by a context lasts only for that run.
                return new TaskParams<Data>().succeed(runInBackground(new TaskContext(new AccountCacheStore(activity, gameId))));
            } catch (Throwable t) {
                if (t instanceof ServerException) {
                    ServerException e = (ServerException) t;
                    // Keeps the server's own code and message and attaches the exception, so
                    // handleResult takes the category from the exception.
                    return new TaskParams<Data>().fail(e.getCode(), e.getErrorMessage(), e);
                }
                Logger.log(t);
                // Any other error is logged and reported as code -1 with the generic login-failed
                // text and no exception attached.
                return new TaskParams<Data>().fail(-1, activity.getString(R.string.netease_mpay__login_failed), null);
            }
        }

        @Override
        protected void onPostExecute(TaskParams<Data> params) {
            // The spinner is closed before handleResult, so the callback runs with no spinner left
            // showing.
            if (progressDialog != null) {
                if (progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
            handleResult(params, callback);
        }
    }

    /** What a running task works with: the game's account cache and the device user stored there. */
    public class TaskContext {
        public AccountCacheStore cacheStore;
        public UserAccount userAccount;
        public Account bindAccount;

        public TaskContext(AccountCacheStore cacheStore) {
            this.cacheStore = cacheStore;
        }

        /**
         * The device user this game uses, read from the cache once per task; the first time, the
         * device is registered with the account server (DeviceRequest) and the answer kept. Null
         * when that fails.
         */
        public UserAccount getUserAccount() {
            if (userAccount == null) {
                userAccount = cacheStore.getUserStore().getCurrentUser();
            }
            // Reached when the cache held no user: the device is registered with a random UUID as
            // its request id.
            if (userAccount == null) {
                try {
                    userAccount = new ServerRequestExecutor<UserAccount>(activity, gameId, userId)
                            .execute(new DeviceRequest(gameId, java.util.UUID.randomUUID().toString()));
                    // Saved before returning, so the next task, which builds a new context, loads
                    // this user from the cache instead of registering the device again.
                    cacheStore.getUserStore().save(userAccount);
                } catch (ServerException e) {
                    // A failed registration is only logged and leaves userAccount null, so the
                    // next call within the same run tries the cache and the registration again.
                    Logger.log(e);
                }
            }
            return userAccount;
        }

        /** The device user now signs in as this account: its uid and token. */
        public void updateAccount(Account account) {
            // Goes through getUserAccount, so it may register the device first; a null user or
            // account changes nothing. Only the in-memory user changes, because nothing in this
            // method saves it.
            UserAccount user = getUserAccount();
            if (user != null && account != null) {
                user.uid = account.uid;
                user.token = account.token;
            }
        }

        /** The guest account a login binds to, or null when it binds none. */
        public void setBindAccount(Account account) {
            // Starts null and is set only here.
            bindAccount = account;
        }
    }

    /** A task's outcome: success with its data, or a failure code and message. */
    public static class TaskParams<Data> {
        public boolean success;
        public Data data;
        public int code;
        public String message;
        public ServerException exception;

        /**
         * succeed and fail set every field that handleResult reads and return the same object, so
         * a result is built in one chained expression; succeed leaves code, message and exception
         * as they were.
         */
        public TaskParams<Data> succeed(Data data) {
            this.success = true;
            this.data = data;
            return this;
        }

        public TaskParams<Data> fail(int code, String message, ServerException exception) {
            this.success = false;
            this.code = code;
            this.message = message;
            this.exception = exception;
            return this;
        }
    }
}
