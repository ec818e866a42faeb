/*
 * Keeps enter, timing and quit events deduplicated by key, persists them through GameEventStore,
 * and sends them one by one through the shared AntiExecutor. init reloads stored events and closes
 * any session left open, either by adding a quit event or by turning a trailing timing event into
 * one. It then requeues them and dispatches each without passing success responses to the caller.
 * upload offers a new event and drains the send order the same way, but does pass results on. An
 * event leaves storage only when its own request finishes or fails while it is still the entry for
 * its key; other event types skip the queue and go straight to the executor.
 */
package com.netease.mpay.anti_addiction;

import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.anti_addiction.request.AasResponse;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏事件的队列
 * <p>
 * 事件写入缓存，初始化时从缓存恢复未发送的事件并重新发送。
 */
public class EventQueue {

    /**
     * Keys waiting to be dispatched, drained by init and upload; a key can leave here while its
     * event stays stored until its request completes.
     */
    public final ArrayDeque<String> keyOrder = new ArrayDeque<>();
    /**
     * Keys of stored events in insertion order; getEvents and persistence follow this order.
     */
    public final ArrayList<String> keys = new ArrayList<>();
    /**
     * The latest event for each key; offering an event with the same key replaces the older one.
     */
    public final HashMap<String, LoginSession> eventsByKey = new HashMap<>();

    public final AntiExecutor executor;

    public EventQueue() {
        executor = AntiExecutor.getInstance();
    }

    /**
     * 初始化事件队列
     */
    public void init(AntiExecutor.ExecuteCallback callback) {
        Logger.log("EventQueue init");

        // 读取缓存的事件并补齐未闭合的事件
        ArrayList<LoginSession> globalSessions = GameEventStore.loadEvents();
        LoginSession prevSession = null;
        ArrayList<LoginSession> closedEventQueue = new ArrayList<>();
        int size = globalSessions.size();
        for (int index = 0; index < size; index++) {
            LoginSession currSession = globalSessions.get(index);
            // An enter event anywhere after the first position ends the scan, so it and every
            // later stored event are dropped.
            if (currSession.type == EventType.ENTER && index != 0) {
                // 进入事件只能是第一个事件
                break;
            }

            // Every restored quit event gets reason 1, the same value given to converted timing
            // events below.
            if (currSession.type == EventType.QUIT) {
                // 缓存中的退出事件统一设置退出原因
                currSession.setQuitReason(1);
            }
            // A change of session closes the previous one. An open enter gets a synthetic quit
            // with online time 0, and a trailing timing event becomes a quit.
            if (prevSession != null && !prevSession.isSameSession(currSession)) {
                if (prevSession.type == EventType.ENTER) {
                    // 补齐退出事件，在线时长无法获知，传0
                    LoginSession sessionPatch = new LoginSession(EventType.QUIT, prevSession);
                    sessionPatch.setOnlineTime(0);
                    closedEventQueue.add(sessionPatch);
                } else if (prevSession.type == EventType.TIMING) {
                    // 未闭合的计时事件转为退出事件
                    closedEventQueue.remove(prevSession);
                    prevSession.type = EventType.QUIT;
                    prevSession.setQuitReason(1);
                    closedEventQueue.add(prevSession);
                }
            }
            // 记录当前事件
            closedEventQueue.add(currSession);
            // 更新相对前一条日志的定义
            prevSession = currSession;
        }
        // The last stored event has no successor to close it, so the same rule runs here. Example:
        // [ENTER A] gains a patched QUIT A with time 0, and [ENTER A, TIMING A] ends with TIMING A
        // turned into QUIT A.
        if (prevSession != null) {
            // 处理最后一个未闭合的事件
            if (prevSession.type == EventType.ENTER) {
                // 补齐退出事件，在线时长无法获知，传0
                LoginSession sessionPatch = new LoginSession(EventType.QUIT, prevSession);
                sessionPatch.setOnlineTime(0);
                closedEventQueue.add(sessionPatch);
            } else if (prevSession.type == EventType.TIMING) {
                // 未闭合的计时事件转为退出事件
                closedEventQueue.remove(prevSession);
                prevSession.type = EventType.QUIT;
                prevSession.setQuitReason(1);
                closedEventQueue.add(prevSession);
            }
        }

        // 逐个入队，期间去重并写入缓存
        synchronized (EventQueue.class) {
            if (!closedEventQueue.isEmpty()) {
                for (LoginSession event : closedEventQueue) {
                    String key = event.getKey();
                    if (TextUtils.isEmpty(key)) continue;

                    // 存在同类事件去重处理
                    if (keys.contains(key) && keyOrder.contains(key)) {
                        keys.remove(key);
                        keyOrder.remove(key);
                        eventsByKey.remove(key);
                    }
                    keys.add(key);
                    keyOrder.offer(key);
                    eventsByKey.put(key, event);
                }
                // Saved once, after the whole batch.
                GameEventStore.saveEvents(getEvents());
            }
        }

        // 然后依次对所有事件分类处理、发送
        while (true) {
            // poll returns null on an empty deque, which isEmpty treats as empty, so the loop ends
            // there.
            String currentKey = keyOrder.poll();
            if (TextUtils.isEmpty(currentKey)) {
                break;
            }

            LoginSession listener = eventsByKey.get(currentKey);
            if (listener == null) continue;
            // localOnly is true, so success responses for restored events are not passed to the
            // caller's onFinish; errors still are.
            dispatch(listener, true, callback);
        }
    }

    /**
     * 清空事件队列
     */
    public String clearAll() {
        synchronized (EventQueue.class) {
            // The snapshot is taken before clearing, so the caller gets what was dropped.
            String allinfo = toString();
            Logger.log("clear queue >>>");
            keys.clear();
            keyOrder.clear();
            eventsByKey.clear();

            // The executor's pending tasks and current-task marker are dropped as well.
            executor.reset();

            // 移除了元素以后进行该操作
            GameEventStore.saveEvents(getEvents());
            return allinfo;
        }
    }

    /**
     * 添加事件至队列
     */
    public void offer(LoginSession event) {
        synchronized (EventQueue.class) {
            if (event == null) return;
            String key = event.getKey();
            if (TextUtils.isEmpty(key)) return;

            // 存在同类事件去重处理
            if (keys.contains(key)) {
                keys.remove(key);
                keyOrder.remove(key);
                eventsByKey.remove(key);
            }

            Logger.log("offer queue >>>", event);
            keys.add(key);
            keyOrder.offer(key);
            eventsByKey.put(key, event);

            //添加元素以后进行该操作
            GameEventStore.saveEvents(getEvents());

            Logger.log("offer queue >>> left data:" + toString());
        }
    }

    /**
     * 发送事件并处理逻辑
     */
    public void upload(LoginSession event, AntiExecutor.ExecuteCallback callback) {
        Logger.log("upload queue >>>", event);
        if (event == null) return;
        if (event.type == EventType.TIMING || event.type == EventType.QUIT || event.type == EventType.ENTER) {
            offer(event);
            // 处理逻辑
            while (true) {
                // Drains every key waiting in keyOrder, not just this event's, so events left by
                // earlier calls are sent too.
                String currentKey = keyOrder.poll();
                if (TextUtils.isEmpty(currentKey)) {
                    break;
                }

                LoginSession listener = eventsByKey.get(currentKey);
                if (listener == null) continue;
                dispatch(listener, false, callback);
            }
        } else {
            // Other event types are sent once without being stored, so they are not resent by a
            // later init.
            executor.execute(event, new AntiExecutor.ExecuteCallback() {
                @Override
                public void onFinish(LoginSession session, AasResponse response) {
                    if (callback != null)
                        callback.onFinish(session, response);
                }

                @Override
                public boolean onError(LoginSession session, int errorCode, String errorMessage, int action) {
                    return callback != null && callback.onError(session, errorCode, errorMessage, action);
                }
            });
        }
    }

    /**
     * 获取缓存的账号和角色对应的事件，非消息队列
     */
    public ArrayList<LoginSession> getEvents() {
        ArrayList<LoginSession> events = new ArrayList<>();
        for (String key : keys) {
            LoginSession mLoginSession = eventsByKey.get(key);
            if (mLoginSession == null) continue;
            events.add(mLoginSession);
        }
        return events;
    }

    /**
     * 组织回调
     */
    public final void dispatch(final LoginSession session, final boolean localOnly, final AntiExecutor.ExecuteCallback callback) {
        // Both paths first drop the event from storage, then pass the result on; onFinish with a
        // null response (skipped or discarded) stops after the removal.
        AntiExecutor.ExecuteCallback wrapCallback = new AntiExecutor.ExecuteCallback() {
            @Override
            public void onFinish(LoginSession session, AasResponse response) {
                Logger.log("left event >>> onFinish", response);
                removeIfCurrent(session);
                if (response == null) return;

                if (localOnly) return;
                if (callback != null) {
                    callback.onFinish(session, response);
                }
            }

            @Override
            public boolean onError(LoginSession session, int errorCode, String errorMessage, int action) {
                removeIfCurrent(session);
                if (callback != null)
                    return callback.onError(session, errorCode, errorMessage, action);
                else
                    return false;
            }
        };

        // 在线时长不大于0的计时事件不发送，直接当作完成
        if (session.type == EventType.TIMING && session.onlineTime <= 0) {
            wrapCallback.onFinish(session, null);
        } else {
            executor.execute(session, wrapCallback);
        }
    }

    private void removeIfCurrent(LoginSession sent) {
        synchronized (EventQueue.class) {
            // Identity check: if a newer event with the same key was offered while this one was in
            // flight, the newer one stays stored.
            if (eventsByKey.get(sent.getKey()) == sent) {
                removeEvent(this, sent);
            }
        }
    }

    /**
     * Removes the event from keys and eventsByKey but not from keyOrder. Returns the map entry
     * that was removed, or null when the key is empty.
     */
    public static LoginSession removeEvent(EventQueue mEventQueue, LoginSession event) {
        if (event == null) return null;
        synchronized (EventQueue.class) {
            String pollKey = event.getKey();
            if (!TextUtils.isEmpty(pollKey)) {
                mEventQueue.keys.remove(pollKey);
                event = mEventQueue.eventsByKey.remove(pollKey);

                Logger.log("poll from queue >>>", event);

                //移除元素以后进行该操作
                GameEventStore.saveEvents(mEventQueue.getEvents());

                Logger.log("poll queue >>> left data:" + mEventQueue.toString());
            } else {
                event = null;
            }
        }
        return event;
    }

    @Override
    public String toString() {
        return "ALL:" + keys.toString() +
                ",cache" + keyOrder.toString() +
                ",size=" + eventsByKey.size();
    }

    /**
     * 清空事件队列
     */
    public void reset() {
        // Unlike clearAll, this saves nothing, so stored events survive for the next init.
        executor.reset();
        keyOrder.clear();
        keys.clear();
        eventsByKey.clear();
    }

}
