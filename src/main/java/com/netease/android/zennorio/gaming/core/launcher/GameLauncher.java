package com.netease.android.zennorio.gaming.core.launcher;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Game launcher: one shared instance whose status changes go to the registered listeners
 * (the entry screen, the start panel, the quick view).
 */
public interface GameLauncher {
    GameLauncher INSTANCE = new LauncherImpl();

    /** Stages of a game start, as shown to the user. */
    enum LauncherStatus {
        PENDING,
        BANDWIDTH_DETECTING,
        LATENCY_DETECTING,
        PENDING_TICKET,
        QUEUING,
        FAIL
    }

    /** Told of every status change of the launcher. */
    interface StatusListener {
        void onStatusChanged(LauncherStatus status, int netType, StatusInfo info);
    }

    /** Details of a status: the stage it came from, the server's code and message. */
    final class StatusInfo {
        public LauncherStatus status;
        public int code;
        public String message;

        public StatusInfo(LauncherStatus status, int code, String message) {
            this.status = status;
            this.code = code;
            this.message = message;
        }
    }

    class LauncherImpl implements GameLauncher {
        // Listeners add and remove themselves from UI callbacks while a change is being told.
        public final CopyOnWriteArraySet<StatusListener> listeners = new CopyOnWriteArraySet<>();

        /** Tells every registered listener of the new status. */
        public final void notifyStatusChanged(LauncherStatus status, int netType, StatusInfo info) {
            for (StatusListener listener : listeners) {
                listener.onStatusChanged(status, netType, info);
            }
        }
    }
}
