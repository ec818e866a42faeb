/*
 * Tracks the anti-addiction session of the role currently in game and reports its lifecycle to a
 * server through an EventQueue. enter() uploads an ENTER event and, on success, turns currentEvent
 * into a TIMING event; onTick() and timing() then refresh that event's online time from DotTimer,
 * and quit() or syncGameRoleStatusOnBind() turn it into a QUIT event. currentEvent and currentRole
 * are shared by all these paths and by the upload callbacks, which check isCurrentRole before
 * applying a reply. Upload failures are passed to handleError, which maps server codes onto
 * AasErrorType values for the AasCallback. setCallback must be called first, because it
 * initialises the queue and sets the callback that the success handlers invoke.
 */
package com.netease.mpay.anti_addiction;

import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.anti_addiction.request.AasEnterResponse;
import com.netease.mpay.anti_addiction.request.AasResponse;

/**
 * 专门针对防沉迷的角色管理器
 */
public class AntiAddictionManager implements DotTimer.TickListener {
    /**
     * Set by the first setCallback call so that any later call is ignored.
     */
    public boolean started;
    /**
     * Shared by every reporting path: events are either offered to it or uploaded through it with
     * a per-call ExecuteCallback.
     */
    public EventQueue eventQueue = new EventQueue();
    /**
     * The session event in progress: ENTER while the enter request is pending, TIMING once the
     * server accepted it, QUIT while it is being closed, and null when no role session is tracked.
     */
    public LoginSession currentEvent;
    /**
     * Role passed to enter(); it is kept even when anti-addiction is off for it, and quit clears
     * it only when clearRole is set and it matches currentEvent.
     */
    public SessionInfo currentRole;
    public AasCallback callback;
    /**
     * Taken from the role's clientLoginSn on enter or from setRoleName; empty values never
     * overwrite it, and it is sent with the realname check and query events.
     */
    public String roleName;


    public void quit(final int quitReason, final boolean clearRole) {
        Logger.log("quit >>> call " + quitReason, currentEvent, currentRole);
        // The timer is stopped before any early return, so it stays stopped even when there is no
        // session to close; its value becomes the final online time.
        final long now = DotTimer.getInstance().stop();
        if (currentEvent == null) {
            return;
        }

        // Only an entered or timing session can be quit, so a QUIT event left by
        // syncGameRoleStatusOnBind is not quit again.
        if (currentEvent.type != EventType.TIMING && currentEvent.type != EventType.ENTER) {
            return;
        }

        if (clearRole) {
            if (isCurrentRole(currentEvent)) {
                Logger.log("clear current role in aas");
                currentRole = null;
            }
        }

        // 填充当次时长，并上传
        currentEvent.setOnlineTime(now);
        // The anonymous Runnable is invoked directly with run(), so this block runs synchronously
        // on the caller's thread, as do the other Runnable blocks in this class.
        new Runnable() {
            @Override
            public void run() {
                // A TIMING event is converted in place and keeps the online time just set. An
                // ENTER event that never got a server reply is replaced by a new QUIT event with
                // zero online time.
                if (currentEvent.type == EventType.TIMING) {
                    currentEvent.type = EventType.QUIT;
                } else {
                    currentEvent = new LoginSession(EventType.QUIT, currentEvent);
                    currentEvent.setOnlineTime(0);
                }
                currentEvent.setQuitReason(quitReason);
                // 单独提交退出事件
                eventQueue.upload(currentEvent.copy(), new AntiExecutor.ExecuteCallback() {
                    @Override
                    public void onFinish(LoginSession event, AasResponse response) {
                        Logger.log("quit >>> onFinish", event, response);
                    }

                    @Override
                    public boolean onError(LoginSession event, int code, String msg, int resultCode) {
                        return handleError(event, code, msg);
                    }
                });

                // Cleared right after the upload is issued, so later ticks and timing() calls find
                // no session until the next enter().
                currentEvent = null;
            }
        }.run();
    }

    /**
     * Uploads a CHECK_QUERY event built from the account fields and the stored roleName, without
     * using currentRole; the caller's callback gets the result directly, so handleError is not
     * applied.
     */
    public void checkRealnameStatus(final String udid, final String sdkuid, final String loginChannel, final String platform, final String username, final AntiExecutor.ExecuteCallback resultCallback) {
        Logger.log("checkRealnameStatus >>> call", udid, sdkuid, loginChannel);
        new Runnable() {
            @Override
            public void run() {
                eventQueue.upload(new LoginSession(EventType.CHECK_QUERY, udid, sdkuid, loginChannel,
                        roleName, platform, username), resultCallback);
            }
        }.run();
    }

    // 角色在线时长打点
    public void timing() {
        Logger.log("timing >>> call");
        // Needs a session with a roleEnterSn, which the enter() success handler sets from the
        // server reply; before that, or after quit, nothing is sent.
        if (currentEvent == null || TextUtils.isEmpty(currentEvent.roleEnterSn)) {
            return;
        }

        // 填充当次时长，并上传
        new Runnable() {
            @Override
            public void run() {
                // Stopping the timer gives the online time for this report, and resume() at the
                // end restarts counting for the next TIMING event.
                long now = DotTimer.getInstance().stop();
                currentEvent.setOnlineTime(now);

                // 提交当前的事件
                eventQueue.upload(currentEvent.copy(), new AntiExecutor.ExecuteCallback() {
                    @Override
                    public void onFinish(LoginSession event, AasResponse response) {
                        Logger.log("timing >>> onFinish", response);
                        // The reply is applied only if the event still belongs to the current role
                        // and is a TIMING event. The server's roleEnterSn is written onto whatever
                        // currentEvent is at that moment, and its timing interval is added to the
                        // DotTimer.
                        if (response != null && isCurrentRole(event) && event.type == EventType.TIMING) {
                            AasEnterResponse resp = (AasEnterResponse) response;
                            currentEvent.setRoleEnterSn(resp.roleEnterSn);
                            DotTimer.getInstance().addTime(resp.getTimingInterval());

                            callback.onTimingSuccess(event, resp);
                        }
                    }

                    @Override
                    public boolean onError(LoginSession event, int code, String msg, int resultCode) {
                        return handleError(event, code, msg);
                    }
                });

                // 更新currentEvent，等待被提交
                LoginSession timing = new LoginSession(EventType.TIMING, currentEvent);
                timing.setOnlineTime(0);
                eventQueue.offer(timing);

                currentEvent = timing;

                // 继续记录时间
                DotTimer.getInstance().resume();
            }
        }.run();
    }

    /**
     * Uploads a QUERY for currentRole and passes any non-null reply to callback.onQuerySuccess;
     * errors go to handleError.
     */
    public void query() {
        Logger.log("onQuery >>> call");
        new Runnable() {
            @Override
            public void run() {
                Logger.log("onQuery >>> init done, ready to execute");

                LoginSession query = new LoginSession(EventType.QUERY, currentRole);
                eventQueue.upload(query, new AntiExecutor.ExecuteCallback() {
                    @Override
                    public void onFinish(LoginSession event, AasResponse response) {
                        Logger.log("onQuery >>> onFinish", response);
                        if (response == null) {
                            return;
                        }

                        callback.onQuerySuccess(event, response);
                    }

                    @Override
                    public boolean onError(LoginSession event, int code, String msg, int resultCode) {
                        return handleError(event, code, msg);
                    }
                });
            }
        }.run();
    }

    public void enter(final SessionInfo session) {
        Logger.log("enter >>> call", session);

        // The timer is stopped at once; its value is used as the final online time if a previous
        // TIMING session is being closed.
        final long now = DotTimer.getInstance().stop();
        currentRole = session;

        if (currentRole != null && !TextUtils.isEmpty(currentRole.clientLoginSn)) {
            roleName = currentRole.clientLoginSn;
        }

        // 非防沉迷角色
        if (currentRole == null || !currentRole.aasEnabled) {
            return;
        }

        // A TIMING session that is still running for the previous role is closed by offering a
        // QUIT copy that carries its online time.
        if (currentEvent != null && currentEvent.type == EventType.TIMING) {
            currentEvent.type = EventType.QUIT;
            currentEvent.setOnlineTime(now);
            eventQueue.offer(currentEvent.copy());
        }

        currentEvent = null;
        new Runnable() {
            @Override
            public void run() {
                // currentEvent holds the ENTER event while the request is pending, so quit() can
                // still close it.
                currentEvent = new LoginSession(EventType.ENTER, session);
                eventQueue.upload(currentEvent.copy(), new AntiExecutor.ExecuteCallback() {
                    @Override
                    public void onFinish(LoginSession event, AasResponse response) {
                        Logger.log("enter >>> onFinish", response);
                        // Replies are ignored when the event no longer matches currentRole by aid
                        // and roleid, or is not ENTER.
                        if (response == null || !isCurrentRole(event) || event.type != EventType.ENTER) {
                            return;
                        }

                        AasEnterResponse resp = (AasEnterResponse) response;
                        // 更新角色当前时间状态
                        currentRole.status = resp.status;

                        // 更新本地的角色信息
                        currentEvent = new LoginSession(EventType.TIMING, event);
                        currentEvent.setRoleEnterSn(resp.roleEnterSn);
                        currentEvent.setTimingStart(resp.serverNow);
                        eventQueue.offer(currentEvent.copy());

                        callback.onEnterSuccess(currentEvent, resp);
                    }

                    @Override
                    public boolean onError(LoginSession event, int code, String msg, int resultCode) {
                        // Errors for events that are not ENTER are returned as unhandled (false)
                        // and are not passed to handleError.
                        if (event.type != EventType.ENTER) {
                            return false;
                        }
                        return handleError(event, code, msg);
                    }
                });
            }
        }.run();
    }

    /**
     * 实名认证
     */
    public void syncRealnameStatus(final String udid, final String sdkuid, final String loginChannel, final String platform, final String username, final AntiExecutor.ExecuteCallback resultCallback) {
        Logger.log("syncRealnameStatus >>> call", udid, sdkuid, loginChannel);
        new Runnable() {
            @Override
            public void run() {
                // Same as checkRealnameStatus, except that it sends a QUERY event.
                eventQueue.upload(new LoginSession(EventType.QUERY, udid, sdkuid, loginChannel,
                        roleName, platform, username), resultCallback);
            }
        }.run();
    }

    /**
     * 绑定手机号触发
     */
    public void syncGameRoleStatusOnBind(final String sdkuid, final boolean verified, final int level, final boolean verify, final String idCard) {
        Logger.log("syncGameRoleStatusOnBind >>> call", sdkuid);
        // The timer is stopped first and resumed only on the path where the account has not
        // changed.
        final long now = DotTimer.getInstance().stop();
        if (currentEvent == null || currentRole == null) {
            return;
        }

        new Runnable() {
            @Override
            public void run() {
                // Locks on the class object, so only one caller at a time runs this block against
                // currentEvent.
                synchronized (AntiAddictionManager.class) {
                    // 账号未变化，直接返回
                    if (currentEvent.sdkuid.equals(sdkuid)) {
                        DotTimer.getInstance().resume();
                        return;
                    }

                    // Closes the current session the same way quit() does, with quit reason 4.
                    if (currentEvent.type == EventType.TIMING) {
                        currentEvent.type = EventType.QUIT;
                        currentEvent.onlineTime = now;
                    } else {
                        currentEvent = new LoginSession(EventType.QUIT, currentEvent);
                        currentEvent.setOnlineTime(0);
                    }

                    currentEvent.setQuitReason(4);
                    eventQueue.upload(currentEvent.copy(), new AntiExecutor.ExecuteCallback() {
                        @Override
                        public void onFinish(LoginSession event, AasResponse response) {
                            Logger.log("syncGameRoleStatusOnBind#quit >>> onFinish", event, response);
                            // 旧用户退出后触发更新状态
                            final SessionInfo OldRole = currentRole;
                            eventQueue.upload(new LoginSession(EventType.QUERY, OldRole.udid, sdkuid, OldRole.loginChannel,
                                    roleName, idCard, OldRole.username), new AntiExecutor.ExecuteCallback() {
                                @Override
                                public void onFinish(LoginSession event, AasResponse response) {
                                    Logger.log("syncGameRoleStatusOnBind#query >>> onFinish", event, response);
                                    // While a new ENTER is in flight the role fields are left
                                    // alone. Otherwise currentRole takes the new sdkuid,
                                    // verification, age level and aas flag from the method
                                    // arguments, and callback.onQuerySuccess is notified.
                                    boolean shouldUpdateRole = currentEvent != null && currentEvent.type == EventType.ENTER;
                                    if (!shouldUpdateRole) {
                                        // 实名未变化，直接返回
                                        if (currentRole == null || currentEvent != null && currentEvent.sdkuid.equals(sdkuid)) {
                                            return;
                                        }
                                        currentRole.sdkuid = sdkuid;
                                        currentRole.realNameVerified = verified;
                                        currentRole.ageLevel = level;
                                        currentRole.aasEnabled = verify;
                                        callback.onQuerySuccess(event, response);
                                    }
                                }

                                @Override
                                public boolean onError(LoginSession event, int code, String msg, int resultCode) {
                                    return handleError(event, code, msg);
                                }
                            });
                        }

                        @Override
                        public boolean onError(LoginSession event, int code, String msg, int resultCode) {
                            return handleError(event, code, msg);
                        }
                    });
                }
            }
        }.run();
    }

    /**
     * 定时器触发时添加时间日志到事件上
     */
    @Override
    public void onTick(int ticks, long duration) {
        // Each tick writes the DotTimer duration onto the TIMING event and offers a copy to the
        // queue, so progress is recorded between timing() uploads; ticks is only logged.
        Logger.log("onDot >>> current queue is:" + (eventQueue != null ? eventQueue.toString() : "empty"));
        if (currentEvent != null && currentEvent.type == EventType.TIMING) {
            Logger.log("onDot >>> call and process " + ticks + " " + duration, currentEvent, eventQueue);
            currentEvent.setOnlineTime(duration);
            eventQueue.offer(currentEvent.copy());
        }
    }

    /**
     * Only the first call has an effect. The queue's default callback ignores successes and sends
     * failures to handleError.
     */
    public void setCallback(AasCallback callback) {
        if (started) {
            return;
        }

        started = true;
        this.callback = callback;

        eventQueue.init(new AntiExecutor.ExecuteCallback() {
            @Override
            public void onFinish(LoginSession event, AasResponse response) {
                // 不用处理正常上报时的回调
            }

            @Override
            public boolean onError(LoginSession event, int code, String msg, int resultCode) {
                // 上报出错
                return handleError(event, code, msg);
            }
        });
    }

    /**
     * CHECK results go straight to authCallback: success reports false with the response's code,
     * resultCode and msg, and failure reports true and returns handled without calling
     * handleError.
     */
    public void check(final SessionInfo session, final AuthResultCallback authCallback) {
        Logger.log("check >>> call", session);
        LoginSession check = new LoginSession(EventType.CHECK, session);
        eventQueue.upload(check, new AntiExecutor.ExecuteCallback() {
            @Override
            public void onFinish(LoginSession event, AasResponse response) {
                Logger.log("check >>> onFinish", response);
                AasEnterResponse resp = (AasEnterResponse) response;
                authCallback.onAuthResult(false, resp.code, resp.resultCode, resp.msg);
            }

            @Override
            public boolean onError(LoginSession event, int code, String msg, int resultCode) {
                authCallback.onAuthResult(true, code, resultCode, msg);
                return true;
            }
        });
    }

    public void setRoleName(String roleName) {
        if (!TextUtils.isEmpty(roleName)) {
            this.roleName = roleName;
        }
    }

    /**
     * Returns false when it does not handle the error: for a null event, or for a code other than
     * 400 on an event that is not the current session. Otherwise it updates currentRole, maps the
     * code to an AasErrorType and reports it. Codes 200 and 400 also drop currentEvent and clear
     * the queue. Example: code 403 for the current session sets leftTime to 0 and reports
     * TIME_OUT_FOR_AAS.
     */
    public boolean handleError(LoginSession event, int code, String msg) {
        if (null == event) {
            return false;
        }
        // Code 400 is handled even for events outside the current session.
        if (400 != code) {
            // 只处理存在当前队列中的事件错误码
            if (null == currentEvent || !currentEvent.isSameSession(event)) {
                return false;
            }
        }
        if (null != currentRole) {
            // Code 200 turns anti-addiction off for the role. Every other handled code resets
            // leftTime to 0.
            if (code == 200) {
                currentRole.aasEnabled = false;
            } else {
                currentRole.leftTime = 0;
            }
        }

        switch (code){
            case 401:
            case 403:
            case 404:
            case 405:
            case 406:
            case 420: {
                if (callback != null) {
                    callback.onAASError(event, AasErrorType.TIME_OUT_FOR_AAS, msg);
                }
                break;
            }

            case 100: {
                if (callback != null) {
                    callback.onAASError(event, AasErrorType.USER_LOGOUT, msg);
                }
                break;
            }

            case 200: {
                currentEvent = null;
                eventQueue.clearAll();
                if (callback != null) {
                    callback.onAASError(event, AasErrorType.STOP_AAS, msg);
                }
                break;
            }

            // Resets all state and passes the failed event's JSON to onResetData; NORMAL is
            // reported only if the role still has anti-addiction enabled.
            case 400: {
                currentEvent = null;
                eventQueue.clearAll();
                String resetData = event.toJson();
                Logger.log("Reset Event Queue!!!");
                if (callback != null) {
                    callback.onResetData(resetData);
                }
                if (callback != null && currentRole != null && currentRole.aasEnabled) {
                    callback.onAASError(event, AasErrorType.NORMAL, msg);
                }
                break;
            }

            case 402: {
                if (callback != null) {
                    callback.onAASError(event, AasErrorType.FORCE_REAL_NAME, msg);
                }
                break;
            }

            default: {
                if (callback != null) {
                    callback.onAASError(event, AasErrorType.NORMAL, msg);
                }
                break;
            }
        }
        return true;
    }

    /**
     * Applies the new flags only when currentRole exists with the same sdkuid, and returns whether
     * it did; the pay argument is stored as aasEnabled.
     */
    public boolean updateRole(String sdkuid, boolean realName, boolean pay, int age) {
        if (currentRole != null && TextUtils.equals(currentRole.sdkuid, sdkuid)) {
            currentRole.aasEnabled = pay;
            currentRole.realNameVerified = realName;
            currentRole.ageLevel = age;
            // Sets leftTime to -1, whereas handleError sets it to 0.
            currentRole.leftTime = -1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches only QUIT, TIMING or ENTER events, and only when both aid and roleid equal those of
     * currentRole.
     */
    public final boolean isCurrentRole(LoginSession item) {
        return item != null && currentRole != null &&
                (item.type == EventType.QUIT || item.type == EventType.TIMING || item.type == EventType.ENTER)
                && (item.aid == currentRole.aid && TextUtils.equals(item.roleid, currentRole.roleid));
    }



    /**
     * 判断数据是否有更新
     * @param sdkuid 新的账号
     * @param realName 新的实名状态
     * @param pay 新的充值状态
     * @param age 新的年龄状态
     * @return true:数据有变更，否则没有变更
     */
    public boolean needsRoleUpdate(String sdkuid, boolean realName, boolean pay, int age) {
        // Reports a change when sdkuid is empty or there is no role, so a missing role always
        // counts as an update; pay is compared with aasEnabled.
        if (TextUtils.isEmpty(sdkuid)
                || currentRole == null
                || !TextUtils.equals(sdkuid, currentRole.sdkuid)
                || (pay != currentRole.aasEnabled)
                || (realName != currentRole.realNameVerified)
                || (age != currentRole.ageLevel)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing role counts as verified.
     */
    public boolean isRealNameVerified() {
        return currentRole == null || currentRole.realNameVerified;
    }

    /**
     * True only for a verified role that also has anti-addiction enabled.
     */
    public boolean isTimeLimited() {
        return currentRole != null && currentRole.realNameVerified && currentRole.aasEnabled;
    }

    /**
     * Compares ageLevel with 3; with no role the result is false.
     */
    public boolean isMaxTierLimit() {
        return currentRole != null && currentRole.ageLevel == 3;
    }

    /**
     * Receives the results of enter, timing and query uploads, plus the resets and errors raised
     * by handleError.
     */
    public interface AasCallback {
        // 更新解析过的服务端返回数据
        void onEnterSuccess(LoginSession session, AasEnterResponse resp);
        void onQuerySuccess(LoginSession session, AasResponse resp);
        void onTimingSuccess(LoginSession session, AasEnterResponse resp);
        void onResetData(String data);
        void onAASError(LoginSession session, AasErrorType errorType, String msg);

    }

    /**
     * Category that handleError picks from the server code: 100 gives USER_LOGOUT, 200 STOP_AAS,
     * 402 FORCE_REAL_NAME, 401, 403 to 406 and 420 TIME_OUT_FOR_AAS, and other codes NORMAL.
     */
    public enum AasErrorType {
        USER_LOGOUT,
        STOP_AAS,
        NORMAL,
        FORCE_REAL_NAME,
        TIME_OUT_FOR_AAS;
    }
}
