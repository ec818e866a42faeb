/*
 * Holds back anti-addiction operations while a real-name block is active. doBlock records the
 * first BlockSource; after that, shouldBlock and shouldBlockRealName return true and queue a
 * PendingOp instead of letting the caller run the operation. revokeBlock clears the source, swaps
 * in an empty list, and replays the held operations through AntiAddiction in the order they were
 * queued, after marking matching roles. restoreBlock runs the real-name flow again after one
 * second if the same block is still in place.
 */
package com.netease.mpay.anti_addiction;

import android.os.Handler;
import android.text.TextUtils;

import com.netease.mpay.Logger;

import java.util.ArrayList;

/**
 * 此类负责管理aas块的阻塞和唤醒
 */
public class BlockQueue {

    /**
     * Held operations in arrival order. revokeBlock and reset replace this list rather than clear
     * it, so a replay over the old list is unaffected.
     */
    public ArrayList<PendingOp> blockingQueue = new ArrayList<>();
    /**
     * Non-null means blocked. doBlock keeps only the first source, so a second doBlock while
     * blocked changes nothing.
     */
    public BlockSource blockSource = null;
    /**
     * Monitor object for blockingQueue and blockSource.
     */
    public final Boolean lock = true;


    /**
     * 设置阻塞来源，开始阻塞
     */
    public void doBlock(final BlockSource blockSource) {
        Logger.log("block the aas module caused by " + blockSource.reason);
        synchronized (lock) {
            // Keeping the first source also keeps its timestamp, which restoreBlock uses to
            // recognise this block.
            if (this.blockSource == null) {
                this.blockSource = blockSource;
            }
        }
    }

    /**
     * 阻塞来源为实名时，延迟后若仍被同一来源阻塞，则重新触发实名流程
     */
    public void restoreBlock() {
        Logger.log("restore AntiBlockQueue");
        boolean noDelay = false;
        final BlockSource source;
        synchronized (lock) {
            if (null == blockSource) {
                return;
            }
            source = blockSource;
            // Both enum reasons pass this test, so any active source leads to the delayed check.
            if (BlockReason.FORCE_REALNAME == source.reason ||
                    BlockReason.GUIDE_REALNAME == source.reason) {
                noDelay = true;
            }
        }
        if (noDelay) {
            // new Handler() binds to the calling thread's Looper, so restoreBlock has to be called
            // on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("restore AntiBlockQueue, check current block source");
                    BlockSource source2 = blockSource;
                    // Matching timestamps show the block was neither revoked nor replaced during
                    // the delay; after a revoke, blockSource is null and nothing happens.
                    if (null != source2 && source2.timestamp == source.timestamp) {
                        Logger.log("restore AntiBlockQueue, revoke block source");
                        if (BlockReason.FORCE_REALNAME == source.reason) {
                            // Forced real-name runs again through updateRealnameStatus; guided
                            // real-name runs through onRealName with the stored detail.
                            AntiAddiction.getInstance().updateRealnameStatus(null, null, "", true, true, false, true,
                                    0);
                        } else {
                            AntiAddiction.getInstance().onRealName(false, source.detail, false);
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * 解除鉴权阻塞时，有两种路径，一种是鉴权请求成功，另一种是鉴权请求失败
     */
    public void revokeBlock(String sdkuid, boolean isSucc, boolean isEnd) {
        Logger.log("revoke the aas module, stop");
        boolean noNeedTry = false;
        // This is read before the lock because blockSource is cleared inside it. For either
        // real-name reason, a successful auth drops queued timeout, no-time-left and
        // force-realname operations.
        if (null != blockSource && (BlockReason.FORCE_REALNAME == blockSource.reason ||
                BlockReason.GUIDE_REALNAME == blockSource.reason)) {
            noNeedTry = true;
        }
        ArrayList<PendingOp> cacheQueue = blockingQueue;
        synchronized (lock) {
            // Roles matching sdkuid are marked: success sets authCleared, and a non-final result
            // clears current. A failed final result (isSucc false, isEnd true) leaves them as they
            // are.
            if (cacheQueue != null && (isSucc || !isEnd)) {
                for (PendingOp op : cacheQueue) {
                    if (op.role != null && TextUtils.equals(op.role.sdkuid, sdkuid)) {
                        if (isSucc) {
                            op.role.authCleared = true;// 清除埋点鉴权标记
                        }
                        if (!isEnd) {
                            op.role.current = false;// 清除当前角色
                        }
                    }
                }
            }
            this.blockSource = null;
            // With nothing held, the block is lifted and the same list object is kept.
            if (blockingQueue == null || blockingQueue.size() <= 0) {
                return;
            }
            // A fresh list goes in before replay, so an operation queued again during replay by a
            // new block lands in it, not in the list being iterated.
            this.blockingQueue = new ArrayList<PendingOp>();
        }
        if (cacheQueue == null) {
            return;
        }
        // Replay happens outside the lock, so the AntiAddiction calls may call back into this
        // queue.
        for (PendingOp op : cacheQueue) {
            if (op == null) {
                continue;
            }
            switch (op.operation) {
                case ROLE_ENTER:
                    AntiAddiction.getInstance().roleEnter(op.role);
                    break;
                case ROLE_QUIT:
                    AntiAddiction.getInstance().roleQuit(op.option);
                    break;
                case NOTIFY_GAME_TIMEOUT:
                    // 因实名阻塞且鉴权成功时，忽略队列中的停服OP
                    if (!noNeedTry || !isSucc) {
                        AntiAddiction.getInstance().notifyGameTimeout();
                    }
                    break;
                case SHOW_NO_TIME_LEFT:
                    if (!noNeedTry || !isSucc) {
                        AntiAddiction.getInstance().showNoTimeLeftDialogImpl();
                    }
                    break;
                case FORCE_REAL_NAME:
                    if (!noNeedTry || !isSucc) {
                        AntiAddiction.getInstance().onRealName(true, op.realName, true);
                    }
                    break;
            }
        }
    }

    /**
     * aas模块获取当前已经待登录的role
     */
    public SessionInfo findEnterRole(String roleId) {
        // Only ROLE_ENTER operations with a role are searched, and the first one whose sdkuid
        // matches wins.
        synchronized (lock) {
            if (blockingQueue == null || blockingQueue.size() <= 0) {
                return null;
            }
            for (PendingOp pendingOp : blockingQueue) {
                if (OpType.ROLE_ENTER != pendingOp.operation || pendingOp.role == null) {
                    continue;
                }
                if (TextUtils.equals(roleId, pendingOp.role.sdkuid)) {
                    return pendingOp.role;
                }
            }
            return null;
        }
    }

    /**
     * 判断实名相关是否需要阻塞
     *
     * @param isForce    是否强制实名
     * @param detailInfo 实名详情
     * @return 是否需要阻塞
     */
    public boolean shouldBlockRealName(boolean isForce, String detailInfo) {
        Logger.log("check the blocking state, if it's in blocking mode, hold on real name");
        synchronized (lock) {
            if (this.blockSource == null) {
                Logger.log("do not need block, execute it");
                return false;
            }
            BlockReason reason = this.blockSource.reason;
            // Only GUIDE_REALNAME queues anything, and only a forced request not already queued;
            // under FORCE_REALNAME the request is blocked and dropped.
            switch (reason) {
                case GUIDE_REALNAME:
                    OpType opType = OpType.FORCE_REAL_NAME;
                    // shouldBlock makes the same hasQueued check, so at most one FORCE_REAL_NAME
                    // operation is held.
                    if (isForce && !hasQueued(opType)) {
                        Logger.log("add the force realname guide to blocking queue");
                        PendingOp pendingOp = new PendingOp();
                        pendingOp.operation = opType;
                        pendingOp.realName = detailInfo;
                        blockingQueue.add(pendingOp);
                    }
                    break;
            }
            Logger.log("block the operation");
            return true;
        }
    }

    /**
     * 是否在某类事件进行当中应该阻塞
     *
     * @param opType       事件类型
     * @param catchSession 可以捕获的session
     * @return 是否应该阻塞
     */
    public boolean shouldBlock(OpType opType, SessionInfo catchSession) {
        // -1 is passed as the option when the caller has none.
        return shouldBlock(opType, catchSession, -1);
    }

    /**
     * 是否在某类事件进行当中应该阻塞
     *
     * @param opType 事件类型
     * @return 是否应该阻塞
     */
    public boolean shouldBlock(OpType opType) {
        return shouldBlock(opType, null, -1);
    }

    /**
     * 是否在某类事件进行当中应该阻塞
     *
     * @param opType       事件类型
     * @param catchSession 可以捕获的session
     * @param option       option
     * @return 是否应该阻塞
     */
    public boolean shouldBlock(OpType opType, SessionInfo catchSession, int option) {
        Logger.log("check the blocking state, if it's in blocking mode, hold on: " + opType);
        synchronized (lock) {
            if (this.blockSource == null) {
                Logger.log("do not need block, execute directly");
                return false;
            }
            // These three operations are held at most once each: a duplicate is reported blocked
            // but not queued. ROLE_ENTER and ROLE_QUIT are queued on every call.
            switch (opType) {
                case SHOW_NO_TIME_LEFT:
                case NOTIFY_GAME_TIMEOUT:
                case FORCE_REAL_NAME:
                    if (hasQueued(opType)) {
                        Logger.log("block the operation and drop it directly");
                        return true;
                    }
            }
            PendingOp pendingOp = new PendingOp();
            pendingOp.operation = opType;
            pendingOp.role = catchSession;
            pendingOp.option = option;
            blockingQueue.add(pendingOp);
            Logger.log("block the operation and add it to the blocking queue");
            return true;
        }
    }

    /**
     * A linear scan; both callers hold the lock while calling it.
     */
    public final boolean hasQueued(OpType opType) {
        for (PendingOp pendingOp : blockingQueue) {
            if (pendingOp != null && pendingOp.operation == opType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Held operations are discarded without being replayed.
     */
    public void reset() {
        Logger.log("revoke the aas module, reset");
        blockingQueue = new ArrayList<PendingOp>();
        blockSource = null;
    }

    public enum OpType {
        ROLE_ENTER,
        ROLE_QUIT,
        SHOW_NO_TIME_LEFT,
        NOTIFY_GAME_TIMEOUT,
        FORCE_REAL_NAME,
    }

    // 阻塞队列的元素
    public static class PendingOp {
        public OpType operation;
        public SessionInfo role;
        public String realName;
        public int option;
    }

    public static class BlockSource {
        public BlockReason reason;
        public String detail;
        public long timestamp;

        public BlockSource(BlockReason reason, String detail) {
            this.reason = reason;
            this.detail = detail;
            // Creation time in milliseconds; restoreBlock compares it to tell one block from
            // another.
            this.timestamp = System.currentTimeMillis();
        }
    }

    public enum BlockReason {
        FORCE_REALNAME,
        GUIDE_REALNAME,
    }


}
