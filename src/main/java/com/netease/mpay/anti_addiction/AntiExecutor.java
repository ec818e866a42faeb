/*
 * Runs anti-addiction requests one at a time, in the order they are queued. execute wraps each
 * LoginSession in an AntiAddictionTask and queues it, and it starts a task only when none is
 * current, so at most one task is with the single-thread executor at a time. When a task succeeds
 * or fails, its callback polls the next task and hands it on, under the same monitor that execute
 * holds. Before a timing or quit task runs, it is skipped if its session lacks a role-enter
 * serial, or it is filled in from a just-finished enter response that carries one. reset drops
 * both the queue and the current task.
 */
package com.netease.mpay.anti_addiction;

import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.anti_addiction.request.AasEnterResponse;
import com.netease.mpay.anti_addiction.request.AasResponse;
import com.netease.mpay.anti_addiction.request.AntiAddictionTask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 单线程串行执行防沉迷请求的工具
 * <p>
 * 请求按加入的先后顺序执行，且不会并发执行
 */
public class AntiExecutor {

    /**
     * Created lazily by getInstance, under the class lock.
     */
    public static AntiExecutor instance;
    /**
     * Shared by all instances; its one worker thread runs submitted tasks one after another in
     * submission order.
     */
    public final static Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Pending tasks in FIFO order, read and written while holding this object's monitor.
     */
    public final ArrayDeque<AntiAddictionTask> taskQueue = new ArrayDeque<>();
    /**
     * The task in flight, or null when idle; execute starts a task only when this is null, which
     * keeps tasks from overlapping.
     */
    public AntiAddictionTask currentTask;

    public static AntiExecutor getInstance() {
        synchronized (AntiExecutor.class) {
            if (null == instance) {
                instance = new AntiExecutor();
            }
        }
        return instance;
    }

    /**
     * 重置
     */
    public synchronized void reset() {
        // With currentTask null, the next execute call starts its task at once instead of waiting
        // for a callback.
        this.currentTask = null;
        this.taskQueue.clear();
    }

    /**
     * 执行防沉迷鉴权请求
     */
    public synchronized void execute(final LoginSession session, final ExecuteCallback callback) {
        Logger.log("execute", session);
        // Each task gets its own callback, which closes over the session and caller callback
        // passed to this execute call.
        taskQueue.offer(new AntiAddictionTask(session, new AntiAddictionTask.Callback2() {
            @Override
            public void onResponse(AasResponse response) {
                Logger.log("last task execute success", session, response);

                if (callback != null) {
                    // The caller hears the result before the next task is examined or started.
                    callback.onFinish(session, response);
                }

                // check pending tasks
                synchronized (AntiExecutor.this) {
                currentTask = taskQueue.poll();
                if (currentTask != null) {
                    Logger.log("execute poll", currentTask);
                    LoginSession currentSession = currentTask.getListener();
                    Logger.log("execute and check 1", currentTask, currentSession, response);
                    // Only timing or quit sessions depend on the enter result; other tasks are
                    // submitted as they are.
                    if (currentSession != null && currentSession.isTimingOrQuit()) {
                        if (response instanceof AasEnterResponse) {
                            AasEnterResponse enterResponse = (AasEnterResponse) response;
                            String enterSn = enterResponse.roleEnterSn;
                            // The enter response has no serial, so each following queued task for
                            // the same session is finished with a null response and skipped. The
                            // loop stops at the first task of another session, or leaves
                            // currentTask null when the queue empties.
                            if (TextUtils.isEmpty(enterSn)) {
                                do {
                                    currentSession = currentTask.getListener();
                                    if (currentSession != null && currentSession.isSameSession(session)) {
                                        if (callback != null) {
                                            callback.onFinish(currentSession, null);
                                        }
                                        currentTask = taskQueue.poll();
                                        Logger.log("execute and check 2", currentTask, currentSession, response);
                                    } else {
                                        break;
                                    }
                                } while (currentTask != null);
                            } else {
                                Logger.log("execute update", currentTask, currentSession, response);
                                // The serial is present, so the next session is updated from the
                                // enter response before it is sent.
                                currentSession.updateFromResult(session, enterResponse);
                            }
                        }
                    }

                    // This path submits the task directly and does not run the executeNext check
                    // for a missing serial.
                    Logger.log("execute added to thread poll", currentTask, currentSession, response);
                    if (currentTask != null)
                        executor.execute(currentTask);
                }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, int errorType) {
                boolean innerStop = false;
                if (callback != null) {
                    // The caller decides: true stops the queue with currentTask null but pending
                    // tasks kept, so the next execute call resumes from the oldest pending task.
                    innerStop = callback.onError(session, errorCode, errorMessage, errorType);
                }
                synchronized (AntiExecutor.this) {
                if (innerStop) {
                    Logger.log("stop the AntiExecutor queue");
                    currentTask = null;
                } else if (taskQueue != null) {
                    // 不中断队列，继续执行下个任务
                    Logger.log("skip the error, execute next task : " + errorMessage);
                    currentTask = taskQueue.poll();
                    // The executeNext serial check applies to the next task here.
                    executeNext(callback);
                }
                }
            }
        }));
        // Start only when idle; otherwise the running task's callback reaches this task in turn.
        if (currentTask == null) {
            currentTask = taskQueue.poll();
            Logger.log("execute and check 3", currentTask);
            executeNext(callback);
        }
    }

    /**
     * 判断事件是否应该发送
     */
    public final void executeNext(ExecuteCallback callback) {
        // Null means the queue was empty; the executor stays idle until the next execute call.
        if (currentTask == null) return;
        LoginSession currentEvent = currentTask.getListener();
        if (currentEvent != null && currentEvent.isTimingOrQuit()) {
            String roleEnterSn = currentEvent.roleEnterSn;
            // Example: a quit session with an empty roleEnterSn is reported finished with null,
            // and the next task is tried recursively until one passes or the queue is empty.
            if (TextUtils.isEmpty(roleEnterSn)) {
                Logger.log("executeIgnoreInvalidEvent : discard invalid event", currentEvent);
                if (callback != null) {
                    callback.onFinish(currentEvent, null);
                }
                // 没有进入流水号的计时或退出事件直接丢弃
                currentTask = taskQueue.poll();
                executeNext(callback);
                return;
            }
        }
        // The caller must hold this object's monitor; execute and the onError block both do.
        executor.execute(currentTask);
    }

    /**
     * The boolean returned by onError tells the executor to stop the queue (true) or skip to the
     * next task (false).
     */
    public interface ExecuteCallback {
        void onFinish(LoginSession session, AasResponse response);

        boolean onError(LoginSession session, int code, String message, int action);
    }
}
