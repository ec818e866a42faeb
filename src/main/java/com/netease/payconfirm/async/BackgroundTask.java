/*
 * Runs work off the main thread and delivers its result on the main thread, in the AsyncTask
 * pattern. Each instance builds a worker callable and a future around it; postResult wraps the
 * result in a TaskResult and sends message code 1 to one main-looper InternalHandler shared by all
 * instances. That handler skips delivery if the task is cancelled, otherwise hands the result to
 * the fetch task's callback, then marks the task FINISHED. A bounded thread pool runs the work,
 * and a SerialExecutor feeds that pool one task at a time; sDefaultExecutor starts as the serial
 * one.
 */
package com.netease.payconfirm.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.rentarex.BaseTask;
import net.rentarex.CallableTask;
import net.rentarex.TaskFuture;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<Params, Progress, Result> {
    public static final Executor sSerialExecutor =
                new SerialExecutor((byte) 0);
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamped to the range 2 to 4: with 8 CPUs min(7, 4) gives 4; with 2 CPUs min(1, 4) gives 1,
     * raised to 2.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this is 17 threads.
     */
    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + this.threadNumber.getAndIncrement());
        }
    };
    /**
     * At most 32 runnables wait here; once it is full and all MAXIMUM_POOL_SIZE threads are busy,
     * ThreadPoolExecutor's default policy rejects new work with RejectedExecutionException.
     */
    public static final BlockingQueue<Runnable> sPoolWorkQueue =
                new LinkedBlockingQueue<Runnable>(32);
    public static final Executor THREAD_POOL_EXECUTOR;

    static {
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 30,
                    TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
        ((ThreadPoolExecutor) THREAD_POOL_EXECUTOR).allowCoreThreadTimeOut(true);
    }

    public final AtomicBoolean mCancelled;
    public final FutureTask<Result> mFuture;
    public final WorkerTask<Params, Result> mWorker;
    public final Handler mHandler;
    public volatile int mStatus;
    public final AtomicBoolean mTaskInvoked;
    public static volatile Executor sDefaultExecutor = sSerialExecutor;

    public static final class InternalHandler extends Handler {

        public InternalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            TaskResult<?> result = (TaskResult<?>) msg.obj;
            switch (msg.what) {
                case 1:
                    BackgroundTask<?, ?, ?> task = result.mTask;
                    // postResult always passes exactly one value, so index 0 is the result.
                    Object data = (Object) result.mData[0];

                    // The only subclass is the fetch task; deliver its result to the callback.
                    if (!task.mCancelled.get()) {
                        // Any other task type reaching this message would throw ClassCastException
                        // here.
                        BaseTask.FetchTask ftask = (BaseTask.FetchTask) task;
                        net.rentarex.Result rslt = (net.rentarex.Result) data;

                        if (ftask.baseTask.callback != null) {
                            ftask.baseTask.callback.onResult(rslt);
                        }
                    }

                    // Set even when the task was cancelled and nothing was delivered; case 1 then
                    // falls through to the break.
                    task.mStatus = State.FINISHED;
                default:
                    break;
            }
        }
    }

    public static final class State {
        public static final int PENDING = 1;
        public static final int RUNNING = 2;
        public static final int FINISHED = 3;
        public static final int[] sValues = new int[] {
            PENDING, RUNNING, FINISHED
        };

        protected State() {
        }

        public static int[] values() {
            // Returns a copy so callers cannot change the shared array.
            return (int[]) sValues.clone();
        }
    }

    public static final class SerialExecutor implements Executor {
        public Runnable mActive;
        public final ArrayDeque<Runnable> mTasks;

        public SerialExecutor(byte ignored) {
            this.mTasks = new ArrayDeque<Runnable>();
        }

        public final synchronized void scheduleNext() {
            // When the queue is empty mActive becomes null, which lets the next execute call start
            // the chain again.
            if ((this.mActive = (Runnable) this.mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(this.mActive);
            }
        }

        @Override
        public final synchronized void execute(final Runnable command) {
            this.mTasks.offer(new Runnable() {
                @Override
                public final void run() {
                    try {
                        command.run();
                    } finally {
                        // In a finally block, so a command that throws still hands control to the
                        // next queued one.
                        SerialExecutor.this.scheduleNext();
                    }
                }
            });
            // If a task is already active, its wrapper's finally block will pick this one up, so
            // at most one runs at a time.
            if (this.mActive == null) {
                scheduleNext();
            }
        }
    }

    public static final class TaskResult<Data> {
        public final BackgroundTask mTask;
        public final Data[] mData;

        public TaskResult(BackgroundTask task, Data... data) {
            this.mTask = task;
            this.mData = data;
        }
    }

    public abstract static class WorkerTask<Params, Result> implements Callable<Result> {
        public Params[] mParams;

        public WorkerTask(byte ignored) {
        }
    }

    public static InternalHandler sInternalHandler;

    public abstract Result doInBackground();

    public BackgroundTask() {
        final InternalHandler handler;
        this.mCancelled = new AtomicBoolean();
        this.mTaskInvoked = new AtomicBoolean();
        this.mStatus = State.PENDING;
        // Lazily creates the single shared handler under the class lock, so concurrent
        // constructors cannot build two.
        synchronized (BackgroundTask.class) {
            if (sInternalHandler == null) {
                sInternalHandler = new InternalHandler(Looper.getMainLooper());
            }
            handler = sInternalHandler;
        }
        mHandler = handler;
        this.mWorker = new CallableTask(this);
        this.mFuture = new TaskFuture(this, mWorker);
    }

    public final Result postResult(Result result) {
        // Code 1 matches the handler's only case; the result is also returned unchanged to the
        // caller.
        this.mHandler.obtainMessage(1, new TaskResult(this, result)).sendToTarget();
        return result;
    }
}
